package s0;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Adapter: libGDX's ClickListener under its short generated name; a click (clicked) reaches l.
 * The event is not passed on (no listener reads it).
 */
public class d_2 extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        l(null, x, y);
    }

    /** clicked(InputEvent, float, float) */
    public void l(p0.f_2 event, float x, float y) {
    }
}
