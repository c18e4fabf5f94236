/*
 * Runs one RFCOMM link at a time over three kinds of thread: AcceptThread waits for an incoming
 * socket, ConnectThread dials a chosen device, and ConnectedThread reads from the open socket.
 * Every path that yields a socket ends in connected(), which cancels the other threads and sets
 * state 3. The state moves to 1 in start(), 2 in connect(), 3 in connected() and 0 when the link
 * drops or is stopped, and each change goes through setState, which reports it to handler as
 * message 1. Received bytes reach handler as message 2 and dial failures as message 5.
 */
package app.checkers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

public class BluetoothChatService {
    /**
     * Both the listening side and the dialling side use this id, so two devices can only pair up
     * when both run with the same value.
     */
    public static final UUID APP_UUID;
    public AcceptThread acceptThread;
    public boolean acceptEnabled;
    public final BluetoothAdapter adapter;
    public ConnectThread connectThread;
    public ConnectedThread connectedThread;
    public final Handler handler;
    /**
     * Written only through setState, and read under this object's lock in write and in
     * BluetoothController.getState.
     */
    public int state;

    
    /**
     * Listens for an incoming connection until the service reaches state 3. serverSocket stays
     * null if listen() failed, and run() then ends at once.
     */
    public class AcceptThread extends Thread {
        public String socketType;
        public final BluetoothServerSocket serverSocket;

        /**
         * The secure flag only picks the socketType label used in logs and the thread name; both
         * values listen with the same service name and APP_UUID.
         */
        public AcceptThread(boolean secure) {
            this.socketType = secure ? "Secure" : "Insecure";
            BluetoothServerSocket bluetoothServerSocket = null;
            try {
                bluetoothServerSocket = BluetoothChatService.this.adapter.listenUsingRfcommWithServiceRecord("BluetoothChatSecure", BluetoothChatService.APP_UUID);
            } catch (IOException e) {
                Log.e("BluetoothChatService", "Socket Type: " + this.socketType + "listen() failed", e);
            }
            this.serverSocket = bluetoothServerSocket;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            Log.d("BluetoothChatService", "Socket Type: " + this.socketType + "BEGIN mAcceptThread" + this);
            setName("AcceptThread" + this.socketType);
            BluetoothSocket bluetoothSocket = null;
            while (BluetoothChatService.this.state != 3) {
                try {
                    // accept() blocks until a device connects; cancel() closing serverSocket makes
                    // it throw IOException, which ends the loop.
                    bluetoothSocket = this.serverSocket.accept();
                } catch (IOException e) {
                    Log.e("BluetoothChatService", "Socket Type: " + this.socketType + "accept() failed", e);
                    break;
                } catch (NullPointerException e) {
                    // listen() had failed, so there is nothing to accept on.
                    break;
                }
                if (bluetoothSocket != null) {
                    synchronized (BluetoothChatService.this) {
                        int currentState = BluetoothChatService.this.state;
                        // State 0 skips straight to the close() below, as does state 3, while
                        // states 1 and 2 take the branch that calls connected().
                        if (currentState != 0) {
                            // Listening or connecting: take over the incoming connection.
                            if (currentState == 1 || currentState == 2) {
                                BluetoothChatService.this.acceptEnabled = false;
                                bluetoothSocket.getRemoteDevice();
                                // connected() is synchronized on the same service, whose lock this
                                // thread already holds, so it re-enters; it cancels this
                                // AcceptThread, closing serverSocket, and sets state 3, so the
                                // loop condition then ends the thread.
                                BluetoothChatService.this.connected(bluetoothSocket, this.socketType);
                                continue;
                            }
                            if (currentState != 3) {
                                continue;
                            }
                        }
                        try {
                            bluetoothSocket.close();
                        } catch (IOException e) {
                            Log.e("BluetoothChatService", "Could not close unwanted socket", e);
                        }
                    }
                }
            }
            Log.i("BluetoothChatService", "END mAcceptThread, socket Type: " + this.socketType);
        }

        /**
         * Called from connected() and stop(); the NullPointerException catch covers a serverSocket
         * left null by a failed listen().
         */
        public void cancel() {
            Log.d("BluetoothChatService", "Socket Type" + this.socketType + "cancel " + this);
            try {
                this.serverSocket.close();
            } catch (IOException e) {
                Log.e("BluetoothChatService", "Socket Type" + this.socketType + "close() of server failed", e);
            } catch (NullPointerException e) {
            }
        }
    }

    

    public class ConnectThread extends Thread {
        public String socketType;
        public final BluetoothSocket socket;

        /**
         * socket stays null if creation fails; run() then hits a NullPointerException at
         * connect(), which the generic catch turns into connectionFailed.
         */
        public ConnectThread(BluetoothDevice bluetoothDevice) {
            BluetoothSocket bluetoothSocket;
            this.socketType = "Secure";
            try {
                bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(BluetoothChatService.APP_UUID);
            } catch (IOException e) {
                Log.e("BluetoothChatService", "Socket Type: " + this.socketType + "create() failed", e);
                bluetoothSocket = null;
            }
            this.socket = bluetoothSocket;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            Log.i("BluetoothChatService", "BEGIN mConnectThread SocketType:" + this.socketType);
            setName("ConnectThread" + this.socketType);
            // Discovery is stopped first because a running scan slows down connect().
            BluetoothChatService.this.adapter.cancelDiscovery();
            try {
                this.socket.connect();
            } catch (IOException e) {
                try {
                    this.socket.close();
                } catch (IOException closeException) {
                    Log.e("BluetoothChatService", "unable to close() " + this.socketType + " socket during connection failure", closeException);
                }
                // connectionFailed posts the toast message and calls start(), so a failed dial
                // falls back to listening in state 1.
                BluetoothChatService.connectionFailed(BluetoothChatService.this);
                return;
            } catch (Exception e) {
                BluetoothChatService.connectionFailed(BluetoothChatService.this);
                return;
            }
            // connectThread is cleared before calling connected(), because connected() cancels any
            // current connectThread, which would close the very socket that just connected.
            synchronized (BluetoothChatService.this) {
                BluetoothChatService.this.connectThread = null;
            }
            BluetoothChatService.this.connected(this.socket, this.socketType);
        }

        public void cancel() {
            try {
                BluetoothSocket bluetoothSocket = this.socket;
                if (bluetoothSocket != null) {
                    bluetoothSocket.close();
                }
            } catch (IOException e) {
                Log.e("BluetoothChatService", "close() of connect " + this.socketType + " socket failed", e);
            }
        }
    }

    
    public class ConnectedThread extends Thread {
        public final InputStream inputStream;
        public final OutputStream outputStream;
        public final BluetoothSocket socket;

        

        /**
         * If the streams cannot be obtained, the failure is only logged and the fields stay null.
         */
        public ConnectedThread(BluetoothSocket bluetoothSocket, String socketType) {
            Log.d("BluetoothChatService", "create ConnectedThread: " + socketType);
            this.socket = bluetoothSocket;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                inputStream = bluetoothSocket.getInputStream();
                outputStream = bluetoothSocket.getOutputStream();
            } catch (IOException e) {
                Log.e("BluetoothChatService", "temp sockets not created", e);
            }
            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            Log.i("BluetoothChatService", "BEGIN mConnectedThread");
            // Each read fills at most 1024 bytes; arg1 carries the count actually read, so the
            // receiver must use only that prefix of the copy.
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    // Message 2 carries a copy of the bytes read from the socket, since the next read
                    // refills the buffer before the handler's thread may have read it.
                    BluetoothChatService.this.handler.obtainMessage(2, this.inputStream.read(buffer), -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    Log.e("BluetoothChatService", "disconnected", e);
                    // A failed read, including one caused by cancel() closing the socket, sets
                    // state 0 and ends the thread; listening is not restarted here.
                    BluetoothChatService.this.setState(0);
                    return;
                }
            }
        }

        public void cancel() {
            try {
                this.socket.close();
            } catch (IOException e) {
                Log.e("BluetoothChatService", "close() of connect socket failed", e);
            }
        }
    }

    static {
        APP_UUID = UUID.fromString("d6b0d7fb-306f-402d-9492-2a821e54459b");
    }

    public BluetoothChatService(Handler handler) {
        this.state = 0;
        this.acceptEnabled = true;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
    }

    /**
     * Sending before the assignment lets this.state still supply the previous value as arg2.
     */
    public synchronized void setState(int newState) {
        Log.d("BluetoothChatService", "setState() " + this.state + " -> " + newState);
        // Message 1: arg1 is the new state, arg2 the previous one.
        this.handler.obtainMessage(1, newState, this.state).sendToTarget();
        this.state = newState;
    }

    /**
     * Drops any dial or open link and enters state 1; an AcceptThread already running is kept
     * rather than replaced, so repeated calls start at most one listener.
     */
    public synchronized void start() {
        Log.d("BluetoothChatService", "startBluetoothService");
        ConnectThread connectThread = this.connectThread;
        if (connectThread != null) {
            connectThread.cancel();
            this.connectThread = null;
        }
        ConnectedThread connectedThread = this.connectedThread;
        if (connectedThread != null) {
            connectedThread.cancel();
            this.connectedThread = null;
        }
        setState(1);
        if (this.acceptThread == null) {
            AcceptThread acceptThread = new AcceptThread(true);
            this.acceptThread = acceptThread;
            acceptThread.start();
        }
    }

    /**
     * A pending dial is cancelled only in state 2, and any open link is closed; the AcceptThread
     * keeps running, so an incoming connection can still win. The lock held here keeps the new
     * thread out of its synchronized block and out of start() until setState(2) has run, so state
     * 2 cannot overwrite a later state.
     */
    public synchronized void connect(BluetoothDevice bluetoothDevice) {
        Log.d("BluetoothChatService", "connect to: " + bluetoothDevice);
        if (this.state == 2 && this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        ConnectThread connectThread = new ConnectThread(bluetoothDevice);
        this.connectThread = connectThread;
        connectThread.start();
        setState(2);
    }

    /**
     * Each of the three thread fields is cancelled and cleared before a new ConnectedThread takes
     * bluetoothSocket, so afterwards the service references only that reader, and state becomes 3.
     */
    public synchronized void connected(BluetoothSocket bluetoothSocket, String socketType) {
        Log.d("BluetoothChatService", "connected, Socket Type:" + socketType);
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }
        ConnectedThread connectedThread = new ConnectedThread(bluetoothSocket, socketType);
        this.connectedThread = connectedThread;
        connectedThread.start();
        setState(3);
    }

    /**
     * The thread reference is taken under the lock but the write runs outside it, so a blocking
     * write does not hold up state changes. Outside state 3 the bytes are dropped silently, and a
     * write error is only logged.
     */
    public void write(byte[] bytes) {
        ConnectedThread connectedThread;
        synchronized (this) {
            if (this.state != 3) {
                return;
            }
            connectedThread = this.connectedThread;
        }
        Objects.requireNonNull(connectedThread);
        try {
            connectedThread.outputStream.write(bytes);
        } catch (IOException e) {
            Log.e("BluetoothChatService", "Exception during write", e);
        }
    }

    

    /**
     * Posts message 5 with the text under key "toast", which BluetoothController turns into a
     * "toast##" entry, then restarts listening via start().
     */
    public static void connectionFailed(BluetoothChatService bluetoothChatService) {
        Message message = bluetoothChatService.handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        message.setData(bundle);
        bluetoothChatService.handler.sendMessage(message);
        bluetoothChatService.start();
    }
}
