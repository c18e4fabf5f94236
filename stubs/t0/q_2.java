package t0;

import com.badlogic.gdx.utils.Scaling;

/** Adapter: libGDX's Scaling constants under their short generated names. */
public class q_2 {
    /** Scaling.contain (keeps the aspect ratio inside the cell) */
    public static final Scaling c = Scaling.contain;
}
