package i0;

import com.badlogic.gdx.graphics.Color;

/** Adapter: libGDX's Color constants under their short generated names. */
public class a_2 {
    /** Color.DARK_GRAY (the scroll knob) */
    public static final Color h = Color.DARK_GRAY;
    /** Color.BLACK (the font colour) */
    public static final Color i = Color.BLACK;
}
