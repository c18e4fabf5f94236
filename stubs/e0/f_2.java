package e0;

import android.content.Context;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.files.FileHandle;

/**
 * Adapter: libGDX's Gdx statics under their short generated names. They hold objects with the
 * short-named members, bound to the real Gdx.* by e0.e_2 before the game's a() runs and again on
 * every resume (AndroidApplication.onResume reassigns Gdx.*).
 */
public class f_2 {
    /** Gdx.app */
    public static App a;
    /** Gdx.graphics: width, height and delta time, copied each frame */
    public static f0.n_2 b;
    /** Gdx.input */
    public static f0.w_2 c;
    /** Gdx.files */
    public static FileAccess d;

    /** Binds to the current Gdx.*; fresh also starts a new input mirror (a new app). */
    static void fill(boolean fresh) {
        a = new App(Gdx.app);
        d = new FileAccess(Gdx.files);
        if (fresh || b == null) {
            b = new f0.n_2();
        }
        if (fresh || c == null) {
            c = new f0.w_2();
        }
        frame();
    }

    /** Copies the graphics values the game reads. */
    static void frame() {
        b.b = Gdx.graphics.getWidth();
        b.c_4 = Gdx.graphics.getHeight();
        b.h = Gdx.graphics.getDeltaTime();
    }

    /** Gdx.app under its short names. */
    public static class App {
        public final Application app;

        App(Application app) {
            this.app = app;
        }

        /** setLogLevel(int) */
        public void c(int logLevel) {
            app.setLogLevel(logLevel);
        }

        /** getPreferences(String), as AndroidApplication builds it */
        public m_2 d(String name) {
            return new f0.s_2(((AndroidApplicationBase) app).getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
        }

        /** debug(String, String) */
        public void h(String tag, String message) {
            app.debug(tag, message);
        }
    }

    /** Gdx.files under its short names. */
    public static class FileAccess {
        public final Files files;

        FileAccess(Files files) {
            this.files = files;
        }

        /** internal(String) */
        public FileHandle a(String path) {
            return files.internal(path);
        }
    }
}
