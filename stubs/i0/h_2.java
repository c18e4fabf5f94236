package i0;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Adapter: libGDX's Pixmap under its short generated name; hands every call on to the real class.
 * The colour field b (RGBA8888) is the one fill() uses, as in the real class.
 */
public class h_2 extends Pixmap {
    /** color, RGBA8888 */
    public int b;

    public h_2(int width, int height, Pixmap.Format format) {
        super(width, height, format);
    }

    /** setColor(Color) */
    public void l(Color color) {
        setColor(color);
        b = Color.rgba8888(color);
    }

    /** fill() */
    public void e() {
        setColor(b);
        fill();
    }

    /** Pixmap.Format: an enum, so its constant is held here. */
    public static class a_2 {
        public static final Pixmap.Format RGBA8888 = Pixmap.Format.RGBA8888;
    }
}
