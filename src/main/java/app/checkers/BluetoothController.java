/*
 * Turns Bluetooth activity into strings on the messages queue for other code to read. Discovery
 * broadcasts become "foundBluetoothDevice##name--address" or "btDiscovery##finished", and service
 * events handled on the looper thread become "state##old--new", received text, or "toast##text".
 * write ends outgoing text with "TT", and the handler splits incoming data on the same marker. The
 * service field is not set in this class: connect, write and stop need it assigned first, while
 * getState reports -1 until then.
 */
package app.checkers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yahapps.checkers.AndroidLauncher;
import com.yahapps.checkers.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class BluetoothController implements ConnectionSink {
    public AndroidLauncher activity;
    public BluetoothAdapter adapter;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.bluetooth.device.action.FOUND".equals(action)) {
                // A device with no name is appended as the text "null" by StringBuilder.
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // Bonded devices (state 12) are not reported.
                if (bluetoothDevice.getBondState() != 12) {
                    Queue<String> queue = BluetoothController.this.messages;
                    StringBuilder entry = new StringBuilder("foundBluetoothDevice##");
                    entry.append(bluetoothDevice.getName());
                    entry.append("--");
                    entry.append(bluetoothDevice.getAddress());
                    queue.add(entry.toString());
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                BluetoothController.this.messages.add("btDiscovery##finished");
            }
        }
    };
    public BluetoothChatService service;
    public Queue<String> messages;

     /**
      * Runs a Looper on its own thread so that MessageHandler's handleMessage executes there
      * rather than on the caller's thread.
      */
     public class BluetoothLooperThread extends Thread {
        public MessageHandler handler;
         public class MessageHandler extends Handler {
            /** The start of a message whose "TT" has not been read yet. */
            public String pending = "";

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                Queue<String> queue;
                StringBuilder entry;
                int what = message.what;
                // Message 1 comes from setState with arg2 as the old state and arg1 as the new
                // one, so a switch from 1 to 3 gives "state##1--3".
                if (what == 1) {
                    queue = BluetoothController.this.messages;
                    entry = new StringBuilder("state##");
                    entry.append(message.arg2);
                    entry.append("--");
                    entry.append(message.arg1);
                } else if (what == 2) {
                    // Received data may hold several messages, each ended by "TT", and may end
                    // inside one, whose start waits in pending for the next read.
                    String[] parts = (pending + new String((byte[]) message.obj, 0, message.arg1)).split("TT", -1);
                    // split with limit -1 keeps a trailing empty string: "abcTTdeTTf" with empty
                    // pending queues "abc" and "de" and keeps "f", while "abcTT" leaves pending
                    // empty.
                    pending = parts[parts.length - 1];
                    for (String part : Arrays.asList(parts).subList(0, parts.length - 1)) {
                        // Empty parts, such as the one between "TTTT", are not queued.
                        if (!part.isEmpty()) {
                            BluetoothController.this.messages.add(part);
                        }
                    }
                    return;
                } else {
                    // Messages other than 1, 2 and 5 are ignored.
                    if (what != 5) {
                        return;
                    }
                    queue = BluetoothController.this.messages;
                    entry = new StringBuilder("toast##");
                    entry.append(message.getData().getString("toast"));
                }
                queue.add(entry.toString());
            }
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            Looper.prepare();
            // handler is null until this runs, and it is bound to the Looper prepared on this
            // thread.
            this.handler = new MessageHandler();
            Looper.loop();
        }
    }

    public BluetoothController(AndroidLauncher androidLauncher) {
        this.activity = androidLauncher;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        // messages starts empty, and service is left null here.
        this.messages = new LinkedList<>();
    }

    public void connect(String address) {
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
            // reported through MessageBoard instead of a connect attempt.
            service.connect(adapter.getRemoteDevice(address));
        } catch (IllegalArgumentException e) {
            MessageBoard.INSTANCE.showMainMessage(activity.getResources().getString(R.string.unable_connect));
        }
    }

    public void write(String text) {
        // "TT" ends each message for the receiver's split, so text containing "TT" arrives as two
        // messages; the platform default charset encodes it, matching the decoding in
        // MessageHandler.
        byte[] bytes = (text+"TT").getBytes();
        service.write(bytes);
    }

    public int getState() {
        BluetoothChatService service = this.service;
        if (service == null) {
            return -1;
        }
        int state;
        // Reads state under the service's own lock, the same one setState holds.
        synchronized (service) {
            state = service.state;
        }
        return state;
    }

    public void stop() {
        BluetoothChatService service = this.service;
        // Requires service to be set, since synchronizing on null throws NullPointerException.
        // Like start() it drops the dial and the open link, but it also cancels the listener and
        // ends in state 0.
        synchronized (service) {
            Log.d("BluetoothChatService", "stopBluetoothService");
            BluetoothChatService.ConnectThread connectThread = service.connectThread;
            if (connectThread != null) {
                connectThread.cancel();
                service.connectThread = null;
            }
            BluetoothChatService.ConnectedThread connectedThread = service.connectedThread;
            if (connectedThread != null) {
                connectedThread.cancel();
                service.connectedThread = null;
            }
            BluetoothChatService.AcceptThread acceptThread = service.acceptThread;
            if (acceptThread != null) {
                acceptThread.cancel();
                service.acceptThread = null;
            }
            service.setState(0);
        }
    }
}
