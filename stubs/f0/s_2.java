package f0;

import android.content.SharedPreferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;

/** Adapter: libGDX's AndroidPreferences under its short generated name; hands every call on to the real class. */
public class s_2 extends AndroidPreferences implements e0.m_2 {
    /** sharedPrefs, the store the real class reads and writes */
    public final SharedPreferences a;

    public s_2(SharedPreferences preferences) {
        super(preferences);
        this.a = preferences;
    }

    /** putBoolean(String, boolean) */
    public void b(String key, boolean value) {
        putBoolean(key, value);
    }

    /** putInteger(String, int) */
    public void c(String key, int value) {
        putInteger(key, value);
    }

    /** flush() */
    public void a() {
        flush();
    }
}
