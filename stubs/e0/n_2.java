package e0;

import com.badlogic.gdx.Screen;

/**
 * Adapter: libGDX's Screen under its short generated name. Each short method and its real twin
 * call each other by default, so a screen overrides one set (short names a() to f(), or the real
 * show() to hide()) and libGDX's Game and the short-named Game both reach it. A screen must
 * override one of each pair. dispose() has no short name.
 */
public interface n_2 extends Screen {
    /** show() */
    default void a() {
        show();
    }

    /** pause() */
    default void b() {
        pause();
    }

    /** resume() */
    default void c() {
        resume();
    }

    /** render(float) */
    default void d(float delta) {
        render(delta);
    }

    /** resize(int, int) */
    default void e(int width, int height) {
        resize(width, height);
    }

    /** hide() */
    default void f() {
        hide();
    }

    @Override
    default void show() {
        a();
    }

    @Override
    default void pause() {
        b();
    }

    @Override
    default void resume() {
        c();
    }

    @Override
    default void render(float delta) {
        d(delta);
    }

    @Override
    default void resize(int width, int height) {
        e(width, height);
    }

    @Override
    default void hide() {
        f();
    }

    @Override
    default void dispose() {
    }
}
