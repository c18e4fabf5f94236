package j0;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** Adapter: libGDX's SpriteBatch under its short generated name; hands every call on to the real class. */
public class g_2 extends SpriteBatch {
    /** begin() */
    public void a() {
        begin();
    }

    /** end() */
    public void d() {
        end();
    }
}
