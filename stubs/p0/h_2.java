package p0;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Adapter: libGDX's Stage under its short generated name; hands every call on to the real class.
 * a is its viewport, b its batch and d its root group (installed as the real root).
 */
public class h_2 extends Stage {
    /** viewport */
    public final v0.b_2 a;
    /** batch */
    public final Batch b;
    /** root */
    public final e_2 d;

    public h_2(v0.b_2 viewport) {
        super(viewport);
        a = viewport;
        b = getBatch();
        d = new e_2();
        setRoot(d);
    }

    public h_2(v0.b_2 viewport, Batch batch) {
        super(viewport, batch);
        a = viewport;
        b = getBatch();
        d = new e_2();
        setRoot(d);
    }

    /** act(float) */
    public void i(float delta) {
        act(delta);
    }

    /** draw() */
    public void n() {
        draw();
    }

    /** dispose() */
    public void m() {
        dispose();
    }
}
