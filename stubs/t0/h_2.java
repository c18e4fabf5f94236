package t0;

import com.badlogic.gdx.utils.Logger;

/** Adapter: libGDX's Logger under its short generated name; a is its tag and b its level. */
public class h_2 extends Logger {
    /** tag */
    public final String a;
    /** level */
    public final int b;

    public h_2(String tag, int level) {
        super(tag, level);
        this.a = tag;
        this.b = level;
    }
}
