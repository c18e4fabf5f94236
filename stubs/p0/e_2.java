package p0;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** Adapter: libGDX's Group under its short generated name; hands every call on to the real class. */
public class e_2 extends Group implements b_2 {
    /** addActor(Actor) */
    public void N(b_2 actor) {
        addActor((Actor) actor);
    }
}
