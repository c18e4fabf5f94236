package e0;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * Adapter: libGDX's Game under its short generated name; the real lifecycle calls reach the short
 * ones: create() is a(), dispose() is b(), render() is c(), setScreen(Screen) is d(Screen), and the
 * field a mirrors the current screen. It also keeps the e0.f_2 statics filled, and hands the input
 * processor written to e0.f_2.c.P on to the real input.
 */
public abstract class e_2 extends Game {
    /** Game.screen */
    public Screen a;
    private InputProcessor appliedInput;

    /** create() */
    public abstract void a();

    /** dispose() */
    public void b() {
        super.dispose();
    }

    /** render() */
    public void c() {
        super.render();
    }

    /** setScreen(Screen) */
    public void d(Screen screen) {
        setScreen(screen);
    }

    @Override
    public void create() {
        f_2.fill(true);
        appliedInput = null;
        a();
        applyInput();
    }

    @Override
    public void render() {
        f_2.frame();
        applyInput();
        c();
        applyInput();
    }

    @Override
    public void resume() {
        f_2.fill(false);
        super.resume();
    }

    @Override
    public void dispose() {
        b();
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
        a = screen;
    }

    /** A processor newly written to e0.f_2.c.P becomes the real input processor. */
    private void applyInput() {
        InputProcessor processor = f_2.c.P;
        if (processor != appliedInput) {
            appliedInput = processor;
            Gdx.input.setInputProcessor(processor);
        }
    }
}
