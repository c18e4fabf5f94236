package e0;

import com.badlogic.gdx.Preferences;

/** Adapter: libGDX's Preferences under its short generated name (the type that e0.f_2.a.d returns). */
public interface m_2 extends Preferences {
}
