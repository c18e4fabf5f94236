package r0;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** Adapter: libGDX's Button under its short generated name; hands every call on to the real class. */
public class b_2 extends Button implements p0.b_2 {
    public b_2(a_2 style) {
        super(a_2.sync(style));
    }

    /** Adapter: ButtonStyle; a is up. */
    public static class a_2 extends ButtonStyle {
        public Drawable a;

        static a_2 sync(a_2 style) {
            style.up = style.a;
            return style;
        }
    }
}
