package r0;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Adapter: libGDX's ScrollPane under its short generated name; hands every call on to the real
 * class. g is its visibility.
 */
public class n_2 extends ScrollPane implements p0.b_2 {
    /** visible */
    public boolean g = true;

    public n_2(Actor widget, a_2 style) {
        super(widget, a_2.sync(style));
    }

    /** setScrollingDisabled(boolean x, boolean y) */
    public void f0(boolean x, boolean y) {
        setScrollingDisabled(x, y);
    }

    /** setFadeScrollBars(boolean) */
    public void d0(boolean fadeScrollBars) {
        setFadeScrollBars(fadeScrollBars);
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

    /** Adapter: ScrollPaneStyle; a is background, b is vScrollKnob. */
    public static class a_2 extends ScrollPaneStyle {
        public Drawable a;
        public Drawable b;

        static a_2 sync(a_2 style) {
            style.background = style.a;
            style.vScrollKnob = style.b;
            return style;
        }
    }
}
