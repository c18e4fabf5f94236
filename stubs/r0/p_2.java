package r0;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/** Adapter: libGDX's Stack under its short generated name; hands every call on to the real class. */
public class p_2 extends Stack implements p0.b_2 {
    /** addActor(Actor) */
    public void N(p0.b_2 actor) {
        addActor((Actor) actor);
    }
}
