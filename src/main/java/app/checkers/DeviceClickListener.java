/*
 * On a click, hands the Bluetooth address given at construction to the BluetoothController held in
 * screen.game.bluetooth, which connects to it; the cast throws ClassCastException if that field
 * holds another type.
 */
package app.checkers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class DeviceClickListener extends ClickListener {
    public final String address;
    public final BluetoothScreen screen;

    public DeviceClickListener(BluetoothScreen screen, String address) {
        this.screen = screen;
        this.address = address;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ((BluetoothController) screen.game.bluetooth).connect(address);
    }
}
