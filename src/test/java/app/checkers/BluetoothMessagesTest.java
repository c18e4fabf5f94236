/*
 * Checks the Bluetooth message layer beneath the full jobs: the controller's handler turns Android
 * messages into strings on its queue, and the lobby and game screens drain that queue each frame.
 * Malformed strings must be dropped while the screen stays. Helpers from BluetoothJobsTest supply
 * the peer and the handshake, and a shadow adapter that cannot listen shows that the accept thread
 * ends.
 */
package app.checkers;

import static app.checkers.BluetoothJobsTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** The Bluetooth messages the jobs rest on: how they are queued, split, parsed and dropped. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMessagesTest {
    static AppRunner lobby() {
        // Cleared first, since lobby-based tests read the shared main message.
        MessageBoard.INSTANCE.mainMessage = null;
        AppRunner app = new AppRunner(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.tap("Bluetooth");
        return app;
    }

    @Test
    public void handlerQueuesStatesDataSplitOnTTAndToastsOnly() {
        AppRunner app = new AppRunner(false);
        BluetoothController controller = (BluetoothController) app.game().bluetooth;
        // Built directly so the test calls handleMessage on its own thread; nothing here is posted
        // to a looper.
        BluetoothController.BluetoothLooperThread.MessageHandler handler = controller.new BluetoothLooperThread().new MessageHandler();
        // what 1 with arg1 3 and arg2 1 is queued as "state##1--3".
        handler.handleMessage(Message.obtain(null, 1, 3, 1));
        // Only the bytes read count; empty parts between terminators are dropped.
        byte[] data = "move##1-2-3-4TTTTstate##exitTTstale".getBytes();
        // A length 5 short of the array cuts off "stale", and the empty part between the two
        // terminators of "TTTT" leaves nothing in the queue.
        handler.handleMessage(Message.obtain(null, 2, data.length - 5, -1, data));
        Message toast = Message.obtain(null, 5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        toast.setData(bundle);
        handler.handleMessage(toast);
        // what 4 queues nothing, so only the toast from what 5 follows the data entries.
        handler.handleMessage(Message.obtain(null, 4, 1, 1));
        // The queue keeps arrival order.
        assertEquals(Arrays.asList("state##1--3", "move##1-2-3-4", "state##exit", "toast##Unable to connect device"),
            new ArrayList<>(controller.messages));
        app.stop();
    }

    /** A device whose Bluetooth cannot listen for connections. */
    @Implements(BluetoothAdapter.class)
    public static class ListenFails extends ShadowBluetoothAdapter {
        @Implementation
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            // Throwing here makes the accept thread fail when it tries to listen.
            throw new IOException("listen failed");
        }
    }

    @Test
    @Config(shadows = ListenFails.class)
    public void lobbyThatCannotListenStopsTheListener() throws Exception {
        AppRunner app = lobby();
        BluetoothChatService.AcceptThread listener = ((BluetoothController) app.game().bluetooth).service.acceptThread;
        // Gives the thread up to 2 seconds to end after the listen failure.
        listener.join(2000);
        assertFalse(listener.isAlive());
        app.stop();
    }

    @Test
    public void lobbyDropsMalformedMessagesAndNamesTheNewerVersion() {
        AppRunner app = lobby();
        BluetoothScreen screen = (BluetoothScreen) app.screen();
        BluetoothController controller = (BluetoothController) app.game().bluetooth;
        // The first four strings are malformed in different ways and must be ignored while the
        // screen stays; a found device named null is listed as "no name" under its address, and
        // the toast becomes the main message.
        controller.messages.addAll(Arrays.asList("versionCheck##new", "settings##2-1-false-false-8-true-1",
            "settings##2-1##x", "state##1", "foundBluetoothDevice##null--00:11:22:33:44:88", "toast##Hello"));
        // One frame drains the whole queue.
        app.frames(1);
        assertSame(screen, app.screen());
        assertEquals("no name", screen.foundDevices.get("00:11:22:33:44:88"));
        assertEquals("Hello", message());

        // A higher remote version reports this side as lower, and a lower one as higher.
        screen.checkGameVersion(2);
        assertEquals("your game version is lower", message());
        screen.checkGameVersion(0);
        assertEquals("your game version is higher", message());
        // Cleared so the null below proves that equal versions post nothing.
        MessageBoard.INSTANCE.mainMessage = null;
        screen.checkGameVersion(1);
        assertNull(message());
        app.stop();
    }

    @Test
    public void gameMirrorsRemoteMovesAndDropsMalformedOnes() throws Exception {
        AppRunner app = lobby();
        BluetoothJobsTest.Peer peer = BluetoothJobsTest.incoming(app);
        // The other device moves first.
        CheckersScreen game = BluetoothJobsTest.acceptGame(app, peer, "2-1-false-false-8-true-2-false");
        // Five malformed moves come before one valid move; send adds the last terminator, so the
        // queue sees six complete messages.
        peer.send("move##2-2-3TTmove##x-2-3-3TTmove##2-2-3-3-4TTmove##9-9-8-8TTmove#2-2-3-3TTmove##2-2-3-3");
        // Mirrored on 8 rows, the valid one runs from (5, 5) to (4, 4).
        BluetoothJobsTest.until(app, () -> game.board.cells[4][4] == '2' && game.pendingMoves.isEmpty());
        assertEquals('b', game.board.cells[5][5]);
        float square = 710f / 8;
        app.tapScreen(2 * square + 29 + square / 2, 1366 - (2 * square + 328 + square / 2));
        app.tapScreen(3 * square + 29 + square / 2, 1366 - (3 * square + 328 + square / 2));
        assertEquals("move##2-2-3-3TT", peer.received(app));
        // Its jump from (3, 3) over (4, 4) to (5, 5) is (4, 4) over (3, 3) to (2, 2) here.
        peer.send("move##3-3-5-5-4-4");
        BluetoothJobsTest.until(app, () -> game.board.cells[2][2] == '2' && game.pendingMoves.isEmpty());
        assertEquals('b', game.board.cells[3][3]);
        assertEquals('b', game.board.cells[4][4]);
        // Counts the '1' cells in every row; 11 of them remain after the jump.
        long men = Arrays.stream(game.board.cells).flatMapToInt(row -> new String(row).chars()).filter(c -> c == '1').count();
        assertEquals(11, men);
        app.stop();
    }
}
