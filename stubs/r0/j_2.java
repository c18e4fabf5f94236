package r0;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Adapter: libGDX's Label under its short generated name; hands every call on to the real class.
 * g is its visibility and f its touchability (1 enabled, 2 disabled, 3 children only).
 */
public class j_2 extends Label implements p0.b_2 {
    /** visible */
    public boolean g = true;
    /** touchable */
    public int f = 1;

    public j_2(String text, a_2 style) {
        super(text, a_2.sync(style));
    }

    /** setText(CharSequence) */
    public void S(String text) {
        setText(text);
    }

    /** setAlignment(int) */
    public void Q(int alignment) {
        setAlignment(alignment);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && f != 1) {
            return null;
        }
        return super.hit(x, y, touchable);
    }

    @Override
    public Touchable getTouchable() {
        return f == 1 ? Touchable.enabled : f == 2 ? Touchable.disabled : Touchable.childrenOnly;
    }

    @Override
    public boolean isTouchable() {
        return f == 1;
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

    /** Adapter: LabelStyle; a is font. */
    public static class a_2 extends LabelStyle {
        public j0.b_2 a;

        static a_2 sync(a_2 style) {
            style.font = style.a;
            return style;
        }
    }
}
