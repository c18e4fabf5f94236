package v0;

import com.badlogic.gdx.utils.Scaling;

/** Adapter: libGDX's FitViewport under its short generated name (a ScalingViewport with Scaling.fit, as the real one). */
public class a_2 extends b_2 {
    public a_2(float worldWidth, float worldHeight) {
        super(Scaling.fit, worldWidth, worldHeight);
    }
}
