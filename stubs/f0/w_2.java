package f0;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

/**
 * Adapter: libGDX's DefaultAndroidInput under its short generated name, kept in e0.f_2.c. It
 * wraps the real input instead of extending it, so the launcher needs no createInput override: a
 * processor written to P is handed to the real Gdx.input by e0.e_2 (after create, and before and
 * after each render); setCatchKey goes straight to the real input.
 */
public class w_2 implements e0.b_2 {
    /** processor */
    public InputProcessor P;

    /** setCatchKey(int, boolean) */
    @Override
    public void b(int keycode, boolean catchKey) {
        Gdx.input.setCatchKey(keycode, catchKey);
    }
}
