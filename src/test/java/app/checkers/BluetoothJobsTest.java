/*
 * Drives the app's Bluetooth features end to end under Robolectric: each test taps through the
 * menu with AppRunner while a Peer plays the remote device on a shadow socket. Peer.send writes a
 * message plus the "TT" terminator from its own executor. Peer.received polls the socket's output
 * sink through until, which runs app frames until a condition holds. incoming and acceptGame chain
 * these into the usual start: the lobby accepts a connection, the version handshake runs, then the
 * settings arrive and open a CheckersScreen. MessageBoard is a shared singleton, so its main
 * message is cleared before every test.
 */
package app.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

/** The Bluetooth jobs run from the main menu, with the test playing the other device. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {
    /**
     * The permission the lobby asks for before listing devices; tests grant it through the shadow
     * application so Connect goes on to the device list.
     */
    static final String FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    /** The other device at the far end of a socket: its writes come from a thread of its own. */
    static class Peer {
        final BluetoothSocket socket;
        /**
         * One thread for all of this peer's writes keeps them in order and off the test thread; it
         * lives until shut down, as the last game test does to end a connection.
         */
        final ExecutorService thread = Executors.newSingleThreadExecutor();

        Peer(BluetoothSocket socket) {
            this.socket = socket;
        }

        void send(String text) throws Exception {
            // Blocks on get() until the bytes are in the socket's input feeder, so a following
            // until sees them; a failure in the write surfaces here as an ExecutionException.
            thread.submit(() -> {
                // Every message ends with the "TT" terminator that the app splits incoming data
                // on.
                shadowOf(socket).getInputStreamFeeder().write((text + "TT").getBytes());
                return null;
            }).get();
        }

        /** What the app has written, once it has written something. */
        String received(AppRunner app) throws Exception {
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            // Runs app frames until the app has written at least one byte; a read error fails the
            // test instead of being swallowed.
            until(app, () -> {
                try {
                    return sink.available() > 0;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            // Takes only what is available now, so output the app writes later is left for the
            // next call.
            byte[] bytes = new byte[sink.available()];
            sink.read(bytes);
            return new String(bytes);
        }
    }

    /** Frames, with the app's threads given time, until the condition holds (at most ~6 s). */
    static void until(AppRunner app, BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each step, so one that already holds costs no frame; 600
        // steps of a 10 ms sleep plus a frame give the roughly 6 second limit.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            app.frames(1);
        }
        // Evaluated once more so a failure carries app.describe() as its message.
        assertTrue(app.describe(), condition.getAsBoolean());
        app.frames(1); // lays out a screen that has just opened
    }

    static String message() {
        // Returns null when no main message is posted rather than throwing.
        return MessageBoard.INSTANCE.mainMessage == null ? null : MessageBoard.INSTANCE.mainMessage.text;
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    static BluetoothController controller(AppRunner app) {
        return (BluetoothController) app.game().bluetooth;
    }

    /** Another device connects to the lobby: the app accepts it. */
    static Peer incoming(AppRunner app) throws InterruptedException {
        BluetoothChatService service = controller(app).service;
        // The shadow server socket of the lobby's accept thread reports a device connecting from
        // this address and hands back the socket the Peer writes into; the lobby must already be
        // open so acceptThread exists.
        Peer peer = new Peer(shadowOf(service.acceptThread.serverSocket).deviceConnected(adapter().getRemoteDevice("00:11:22:33:44:55")));
        // Accepting counts as done only once the service state reaches 3.
        until(app, () -> service.state == 3);
        return peer;
    }

    /** An accepted device passes the version check and sends its settings: the game opens. */
    static CheckersScreen acceptGame(AppRunner app, Peer peer, String settings) throws Exception {
        peer.send("versionCheck##1");
        // The app answers with its own version, 1, whatever version it was sent, as the handshake
        // test also shows with version 2.
        assertEquals("versionCheckResponse##1TT", peer.received(app));
        // The settings are dash-separated values; once the app reads them it opens the board.
        peer.send("settings##" + settings);
        until(app, () -> app.screen() instanceof CheckersScreen);
        return (CheckersScreen) app.screen();
    }

    @Before
    public void clearMessage() {
        // Shared across tests in one JVM, so a message left by an earlier test would otherwise
        // satisfy or spoil this one's assertions.
        MessageBoard.INSTANCE.mainMessage = null;
    }

    @Test
    public void menuBluetoothButtonNeedsAnEnabledAdapter() {
        // With no adapter at all the menu only posts a message.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        AppRunner app = new AppRunner(false);
        app.tap("Bluetooth");
        assertEquals("Bluetooth is not available", message());
        app.stop();

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        app = new AppRunner(false);
        // Supported but off: the tap stays on the menu and starts the system request to enable
        // Bluetooth; once enabled, the same tap opens the lobby.
        shadowOf(adapter()).setEnabled(false);
        app.tap("Bluetooth");
        assertTrue(app.screen() instanceof MenuScreen);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app.activity).getNextStartedActivity().getAction());
        shadowOf(adapter()).setEnabled(true);
        app.tap("Bluetooth");
        assertTrue(app.screen() instanceof BluetoothScreen);
        app.find("Waiting For Connection");
        app.stop();
    }

    @Test
    public void lobbyListsConnectsScansAndGoesBackPerPage() throws Exception {
        AppRunner app = new AppRunner(false);
        shadowOf(adapter()).setEnabled(true);
        app.tap("Bluetooth");
        // Without location permission the first Connect asks for it and posts a message instead of
        // listing devices.
        app.tap("Connect");
        assertEquals("Allow location permission", message());
        assertEquals(FINE_LOCATION, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app.activity.getApplication()).grantPermissions(FINE_LOCATION);
        app.tap("Connect");
        app.find("No paired devices");
        app.back();

        BluetoothDevice paired = adapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(paired).setName("Paired Phone");
        shadowOf(adapter()).setBondedDevices(Collections.singleton(paired));
        app.tap("Connect");
        app.find("Paired devices:");
        app.find("Paired Phone");
        app.tap("SCAN FOR DEVICES");
        app.find("Scanning For Devices...");
        BluetoothDevice found = adapter().getRemoteDevice("00:11:22:33:44:77");
        shadowOf(found).setName("Found Phone");
        // Broadcasts are delivered on the main looper, so it is idled before the frames redraw the
        // list with the found device.
        app.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        app.activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();
        app.frames(2);
        app.find("Discovered Devices:");

        // The device does not answer: "Connecting..." while it tries, then the list again.
        BluetoothSocket socket = found.createRfcommSocketToServiceRecord(BluetoothChatService.APP_UUID);
        // connect() on this socket now blocks until the socket is closed, which makes the attempt
        // fail and lets the test see "Connecting..." in between.
        shadowOf(socket).blockConnect();
        app.tap("Found Phone");
        until(app, () -> app.texts().contains("Connecting..."));
        socket.close();
        until(app, () -> app.texts().contains("[Found Phone]"));
        // The failure comes back as a message, and the list returns with the device's name in
        // brackets.
        assertEquals("Unable to connect device", message());

        // Instructions are left once with their Back button and once with the back key, and both
        // return to the lobby.
        app.back();
        app.tap("Instructions");
        app.find("Bluetooth game instructions");
        app.tap("Back");
        app.tap("Instructions");
        app.back();
        app.tap("Discover me");
        Intent discoverable = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
        // Discoverable for 300 seconds, read with 0 as the fallback so a missing extra fails.
        assertEquals(300, discoverable.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
        app.back();
        assertTrue(app.screen() instanceof MenuScreen);
        // Leaving the lobby for the menu brings the controller back to state 0.
        assertEquals(0, controller(app).getState());
        app.stop();
    }

    @Test
    public void handshakeComparesVersionsThenTheConnectingSideSendsItsSettings() throws Exception {
        AppRunner app = new AppRunner(false);
        shadowOf(adapter()).setEnabled(true);
        app.tap("Bluetooth");
        Peer newer = incoming(app);
        // A peer claiming version 2 still gets version 1 back, and the app then quits to the menu
        // saying its own version is lower.
        newer.send("versionCheck##2");
        assertEquals("versionCheckResponse##1TT", newer.received(app));
        until(app, () -> app.screen() instanceof MenuScreen);
        assertEquals("your game version is lower", message());

        BluetoothDevice other = adapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("Other");
        shadowOf(adapter()).setBondedDevices(Collections.singleton(other));
        shadowOf(app.activity.getApplication()).grantPermissions(FINE_LOCATION);
        app.tap("Bluetooth");
        app.tap("Connect");
        app.tap("Other");
        // A socket for the same device and service UUID serves as this peer's end of the outgoing
        // connection.
        Peer peer = new Peer(other.createRfcommSocketToServiceRecord(BluetoothChatService.APP_UUID));
        // The connecting side opens the handshake, and only after the response does it send its
        // settings.
        assertEquals("versionCheck##1TT", peer.received(app));
        peer.send("versionCheckResponse##1");
        String settings = peer.received(app);
        until(app, () -> app.screen() instanceof CheckersScreen);
        CheckersScreen game = (CheckersScreen) app.screen();
        assertEquals(3, game.gameMode);
        // Saved defaults; this side plays Black (1), so the other side gets White (2) and the
        // other first move.
        assertEquals("settings##2-1-false-false-8-true-2-" + !game.settings.p1MovesFirst + "TT", settings);
        app.stop();
    }

    @Test
    public void gameSendsLocalTurnsPlaysMirroredRemoteOnesAndEndsWhenTheOtherLeaves() throws Exception {
        AppRunner app = new AppRunner(false);
        shadowOf(adapter()).setEnabled(true);
        app.tap("Bluetooth");
        Peer peer = incoming(app);
        // The other device plays White and gives this one the first move.
        CheckersScreen game = acceptGame(app, peer, "2-1-false-false-8-true-1-true");
        assertEquals(1, game.settings.p1PieceColor);
        // Square 88.75: row 2, column 2 is hit at x = 29 + 2.5 * 88.75 = 250.875 and y = 1366 -
        // (328 + 221.875) = 816.125, the same centre GameJobsTest.tap computes.
        float square = 710f / 8;
        app.tapScreen(2 * square + 29 + square / 2, 1366 - (2 * square + 328 + square / 2));
        app.tapScreen(3 * square + 29 + square / 2, 1366 - (3 * square + 328 + square / 2));
        // The local step from (2, 2) to (3, 3) is sent in this board's own coordinates.
        assertEquals("move##2-2-3-3TT", peer.received(app));

        // Its (2, 0) to (3, 1) is (5, 7) to (4, 6) here.
        peer.send("move##2-0-3-1");
        // Mirroring takes 7 minus each coordinate on 8 rows; the wait ends only when the piece has
        // landed, its start square is 'b' and no move is left queued.
        until(app, () -> game.board.cells[4][6] == '2' && game.board.cells[5][7] == 'b' && game.pendingMoves.isEmpty());
        peer.send("state##exit");
        until(app, () -> app.screen() instanceof MenuScreen);
        assertEquals("Other Device Has Left", message());

        app.tap("Bluetooth");
        Peer second = incoming(app);
        acceptGame(app, second, "2-1-false-false-8-true-2-false");
        // Once the peer's executor is shut down, the app must give up the game and report the lost
        // connection.
        second.thread.shutdown();
        until(app, () -> app.screen() instanceof MenuScreen);
        assertEquals("Connection Lost", message());
        app.stop();
    }
}
