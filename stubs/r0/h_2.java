package r0;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

/**
 * Adapter: libGDX's HorizontalGroup under its short generated name; hands every call on to the
 * real class. The field F is its space, handed on before each size computation and layout.
 */
public class h_2 extends HorizontalGroup implements p0.b_2 {
    /** space */
    public float F;

    /** addActor(Actor) */
    public void N(p0.b_2 actor) {
        addActor((Actor) actor);
    }

    @Override
    public float getPrefWidth() {
        space(F);
        return super.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        space(F);
        return super.getPrefHeight();
    }

    @Override
    public void layout() {
        space(F);
        super.layout();
    }
}
