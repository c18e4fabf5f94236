package p0;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Adapter: libGDX's Actor under its short generated name. An interface, because the widget
 * adapters must extend the real widgets; every actor adapter implements it and the methods go to
 * the real Actor. The fields g (visible) and f (touchable) live on the adapters that use them.
 */
public interface b_2 {
    /** addListener(EventListener) */
    default boolean m(EventListener listener) {
        return ((Actor) this).addListener(listener);
    }

    /** setColor(float, float, float, float) */
    default void D(float r, float g, float b, float a) {
        ((Actor) this).setColor(r, g, b, a);
    }

    /** setPosition(float, float) */
    default void G(float x, float y) {
        ((Actor) this).setPosition(x, y);
    }
}
