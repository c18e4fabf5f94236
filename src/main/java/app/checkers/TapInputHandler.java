/*
 * Records touch presses and releases as Tap objects in world coordinates. touchDown and touchUp
 * unproject the screen point through the camera and append to taps in arrival order. The list is
 * not cleared here, so whoever reads it must remove handled taps. Back key events are reported as
 * handled but not recorded, and drag, move, scroll and typed input are declined.
 */
package app.checkers;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class TapInputHandler implements InputProcessor
{
    
    public TapInputHandler(OrthographicCamera camera)
    {
        this.camera = camera;
    }

    @Override
    public boolean touchDown(final int x, final int y, final int pointer, final int button)
    {
        // Unprojecting maps the screen point, whose y grows downward, into the camera's world
        // space, so taps share units with what is drawn.
        Vector3 coordinates = new Vector3(x, y, 0);
        this.camera.unproject(coordinates);
        // down true marks a press; pointer and button are dropped, so presses from different
        // fingers look alike.
        taps.add(new Tap(coordinates.x, coordinates.y, true));
        return true;
    }

    @Override
    public boolean touchUp(final int x, final int y, final int pointer, final int button)
    {
        Vector3 coordinates = new Vector3(x, y, 0);
        this.camera.unproject(coordinates);
        taps.add(new Tap(coordinates.x, coordinates.y, false));
        return true;
    }
    
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }
    
    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }
    
    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }
    
    @Override
    public boolean keyDown(final int keyCode)
    {
        // BACK is reported as handled without being recorded.
        return keyCode == Keys.BACK;
    }

    @Override
    public boolean keyUp(final int keyCode)
    {
        return keyCode == Keys.BACK;
    }

    @Override
    public boolean keyTyped(final char character)
    {
        return false;
    }

    /**
     * Inner, not static, so each Tap keeps a reference to the handler that made it.
     */
    public class Tap
    {

        public Tap(float x, float y, boolean down)
        {
            this.x = x;
            this.y = y;
            this.down = down;
        }

        public float x;
        public float y;
        public boolean down;
    }

    /**
     * Grows by one entry per press and one per release.
     */
    public final ArrayList<Tap> taps = new ArrayList<>();
    public final OrthographicCamera camera;

}
