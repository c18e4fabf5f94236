package app.checkers;

/**
 * A tap connects to the address given at construction.
 */
public class DeviceClickListener extends s0.d_2 {
    public final String address;
    public final BluetoothScreen screen;

    public DeviceClickListener(BluetoothScreen screen, String address) {
        this.screen = screen;
        this.address = address;
    }

    @Override
    public void l(p0.f_2 event, float x, float y) {
        ((BluetoothController) screen.game.bluetooth).connect(address);
    }
}
