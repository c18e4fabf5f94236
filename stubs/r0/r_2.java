package r0;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Adapter: libGDX's TextButton under its short generated name; hands every call on to the real
 * class. y is its fillParent (handed on at each validate) and g its visibility.
 */
public class r_2 extends TextButton implements p0.b_2 {
    /** fillParent */
    public boolean y;
    /** visible */
    public boolean g = true;

    public r_2(String text, a_2 style) {
        super(text, a_2.sync(style));
    }

    @Override
    public void validate() {
        setFillParent(y);
        super.validate();
    }

    @Override
    public boolean isVisible() {
        return g;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        g = visible;
    }

    /** Adapter: TextButtonStyle; a is up, b down, c checked, d font. */
    public static class a_2 extends TextButtonStyle {
        public Drawable a;
        public Drawable b;
        public Drawable c;
        public j0.b_2 d;

        static a_2 sync(a_2 style) {
            style.up = style.a;
            style.down = style.b;
            style.checked = style.c;
            style.font = style.d;
            return style;
        }
    }
}
