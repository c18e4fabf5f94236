package r0;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

/**
 * Adapter: libGDX's Image under its short generated name; hands every call on to the real class.
 * g is its visibility; s is its scaling, taken on at the next validate when q is set.
 */
public class i_2 extends Image implements p0.b_2 {
    /** visible */
    public boolean g = true;
    /** scaling */
    public Scaling s;
    /** needsLayout: set with s, as setScaling does */
    public boolean q;

    public i_2(Texture texture) {
        super(texture);
    }

    @Override
    public void validate() {
        if (q) {
            q = false;
            setScaling(s);
        }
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
}
