/*
 * Captures the Android back key for polling. keyDown sets a flag when BACK arrives and consumes
 * the event, and isBackPressed reads and clears that flag. All other input is reported as not
 * handled.
 */
package app.checkers;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

public class BackKeyListener implements InputProcessor {

	public boolean backPressed;

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			backPressed = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return keycode == Keys.BACK;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Read-and-clear: one press yields true on the next poll and false on any later poll until
	 * BACK is pressed again.
	 */
	public boolean isBackPressed() {
		boolean oldValue = backPressed;
		backPressed = false;
		return oldValue;
	}

}
