package j0;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/** Adapter: libGDX's BitmapFont under its short generated name; hands every call on to the real class. */
public class b_2 extends BitmapFont {
    public b_2(BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
        super(data, pageRegions, integer);
    }

    /** dispose() */
    public void a() {
        dispose();
    }
}
