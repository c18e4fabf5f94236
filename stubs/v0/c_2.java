package v0;

import com.badlogic.gdx.utils.Scaling;

/** Adapter: libGDX's StretchViewport under its short generated name (a ScalingViewport with Scaling.stretch, as the real one). */
public class c_2 extends b_2 {
    public c_2(float worldWidth, float worldHeight) {
        super(Scaling.stretch, worldWidth, worldHeight);
    }
}
