package i0;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/** Adapter: libGDX's Texture under its short generated name; hands every call on to the real class. */
public class j_2 extends Texture {
    public j_2(String internalPath) {
        super(internalPath);
    }

    public j_2(Pixmap pixmap) {
        super(pixmap);
    }
}
