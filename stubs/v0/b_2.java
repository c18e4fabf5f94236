package v0;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/** Adapter: libGDX's (Scaling)Viewport under its short generated name; hands every call on to the real class. */
public class b_2 extends ScalingViewport {
    public b_2(Scaling scaling, float worldWidth, float worldHeight) {
        super(scaling, worldWidth, worldHeight);
    }

    /** update(int, int, boolean) */
    public void c(int screenWidth, int screenHeight, boolean centerCamera) {
        update(screenWidth, screenHeight, centerCamera);
    }

    /** apply(boolean) */
    public void a(boolean centerCamera) {
        apply(centerCamera);
    }
}
