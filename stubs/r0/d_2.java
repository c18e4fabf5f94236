package r0;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;

/**
 * Adapter: libGDX's Cell under its short generated name. A wrapper, because Table makes its own
 * cells: every call goes on to the real cell, and B is the table it belongs to.
 */
public class d_2 {
    private final Cell<?> cell;
    /** table */
    public final q_2 B;

    d_2(Cell<?> cell, q_2 table) {
        this.cell = cell;
        this.B = table;
    }

    /** align(int) */
    public d_2 b(int align) {
        cell.align(align);
        return this;
    }

    /** height(float) */
    public d_2 d(float height) {
        cell.height(height);
        return this;
    }

    /** padBottom(float) */
    public d_2 f(float padBottom) {
        cell.padBottom(padBottom);
        return this;
    }

    /** padLeft(float) */
    public d_2 g(float padLeft) {
        cell.padLeft(padLeft);
        return this;
    }

    /** padTop(float) */
    public d_2 h(float padTop) {
        cell.padTop(padTop);
        return this;
    }

    /** width(float) */
    public d_2 k(float width) {
        cell.width(width);
        return this;
    }
}
