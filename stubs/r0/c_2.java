package r0;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;

/** Adapter: libGDX's ButtonGroup under its short generated name; hands every call on to the real class. */
public class c_2<T extends Button> extends ButtonGroup<T> {
    /** add(T...) */
    public void a(T[] buttons) {
        add(buttons);
    }

    /** setChecked(String): checks the TextButton with this text */
    public void b(String text) {
        setChecked(text);
    }
}
