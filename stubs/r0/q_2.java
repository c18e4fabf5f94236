package r0;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Adapter: libGDX's Table under its short generated name; hands every call on to the real class.
 * E is its cell defaults, Y its align, y its fillParent and g its visibility; Y and y are handed
 * on at each validate, before the real one lays the table out.
 */
public class q_2 extends Table implements p0.b_2 {
    /** cellDefaults */
    public final d_2 E;
    /** align */
    public int Y;
    /** fillParent */
    public boolean y;
    /** visible */
    public boolean g = true;

    public q_2(Skin skin) {
        super(skin);
        E = new d_2(defaults(), this);
        Y = getAlign();
    }

    /** add(Actor) */
    public d_2 a0(p0.b_2 actor) {
        return new d_2(add((Actor) actor), this);
    }

    /** row() */
    public void r0() {
        row();
    }

    /** padTop(float) */
    public void q0(float padTop) {
        padTop(padTop);
    }

    /** padLeft(float) */
    public void p0(float padLeft) {
        padLeft(padLeft);
    }

    /** clearChildren(boolean) */
    public void R(boolean unfocus) {
        clearChildren(unfocus);
    }

    @Override
    public void validate() {
        if (getAlign() != Y) {
            align(Y);
        }
        setFillParent(y);
        super.validate();
    }

    @Override
    public boolean isVisible() {
        return g;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        g = visible;
    }
}
