package e0;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/** Adapter: libGDX's InputMultiplexer under its short generated name; hands every call on to the real class. */
public class j_2 extends InputMultiplexer {
    /** addProcessor(InputProcessor) */
    public void i(InputProcessor processor) {
        addProcessor(processor);
    }
}
