package p0;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Adapter: libGDX's InputEvent under its short generated name. It is only the type of the first
 * parameter of s0.d_2.l, which no listener reads; the bridge passes null.
 */
public class f_2 extends InputEvent {
}
