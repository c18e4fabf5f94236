package s0;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** Adapter: libGDX's TextureRegionDrawable under its short generated name. */
public class j_2 extends TextureRegionDrawable {
    public j_2(Texture texture) {
        super(texture);
    }
}
