/*
 * Runs the Bluetooth lobby for a two-device checkers game. It starts the controller's looper
 * thread and chat service, then lets the player list bonded devices, scan for new ones, become
 * discoverable or read instructions, and finally hands off to the game or back to the menu. The
 * constructor builds four full-screen tables on gameStage and wires their click listeners; the
 * integer state records which table is shown, and both the listeners and render update it. Each
 * render drains the controller's message queue of "type##payload" strings to react to connection
 * state, discovered devices, the version handshake and the settings exchange. Every switch to
 * another screen is preceded by disposeResources.
 */
package app.checkers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.Scaling;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;

/**
 * One screen instance covers the whole lobby, swapping visible tables instead of screens; it owns
 * its fonts, scroll textures and stages and releases them through disposeResources rather than
 * dispose.
 */
public class BluetoothScreen implements Screen {
    public final Logger log = new Logger("BluetoothScreen", Logger.DEBUG);
    public final Game game;
    public final Stage menuStage;
    public final Stage gameStage;
    public final BitmapFont titleFont;
    public final BitmapFont buttonFont;
    public final BitmapFont bodyFont;

    public final BackKeyListener inputProcessor;
    public final LabelStyle labelStyle;
    public final TextButtonStyle buttonStyle;
    /**
     * Shown only while the controller reports state 1, re-evaluated every frame in render while
     * the main table is up.
     */
    public final Label waitingLabel;
    public final TextButton discoverButton;
    public final Table mainTable;
    public final Label statusLabel;
    /**
     * Holds the rows of devices found by scanning, shown in the lower scroll pane; the bonded
     * devices go in a separate local table.
     */
    public final Table pairedTable;
    /**
     * Address-to-name map of devices found in the current scan, used to drop duplicate discovery
     * reports; cleared each time a scan starts.
     */
    public final LinkedHashMap<String, String> foundDevices;
    public final TextButton scanButton;
    public final Label scanStatusLabel;
    public final Table scanTable;
    public final Table connectingTable;

    public final Table instructionsTable;
    public final Texture knobTexture;
    public final Texture backTexture;

    /**
     * Which table is visible: 1 main menu, 2 instructions, 3 device lists, 4 connecting. render
     * uses it to decide what the back key does and whether to refresh the main-menu widgets.
     */
    public int state = 1;
    /**
     * Replaced with a fresh map of bonded devices on every Connect click, so it reflects the
     * adapter at that moment.
     */
    public LinkedHashMap<String, String> pairedDevices;

    public BluetoothScreen(Game game) {
        this.game = game;
        // The ad controller is reached through a cast of game.ads, so game.ads must be an
        // InterstitialAdController or construction fails.
        InterstitialAdController adController = (InterstitialAdController) game.ads;
        // runOnUiThread hands the runnable to the Android activity's UI thread instead of running
        // it on the calling thread.
        adController.activity.runOnUiThread(new BannerShowRunnable(adController));
        // One parameter object is reused for all three fonts, so each generateFont call sees the
        // size and characters set up to that point.
        final FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = 45;
        parameter.color = Color.BLACK;
        // Title font at size 45, used by the large labels and the main menu buttons.
        titleFont = game.fontGenerator.generateFont(parameter);
        parameter.size = 18;
        bodyFont = game.fontGenerator.generateFont(parameter);
        // Extra glyphs are appended only after the title and body fonts exist, so only buttonFont,
        // generated next, can draw them; device names and button text rely on this font.
        parameter.characters += "\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u042c\u044c\u042d\u044d\u042e\u044e\u042f\u044f\u0391\u03b1\u0392\u03b2\u0393\u03b3\u0394\u03b4\u0395\u03b5\u0396\u03b6\u0397\u03b7\u0398\u03b8\u0399\u03b9\u039a\u03ba\u039b\u03bb\u039c\u03bc\u039d\u03bd\u039e\u03be\u039f\u03bf\u03a0\u03c0\u03a1\u03c1\u03a3\u03c3/\u03c2\u03a4\u03c4\u03a5\u03c5\u03a6\u03c6\u03a7\u03c7\u03a8\u03c8\u03a9\u03c9\u05d0\u05d1\u05d2\u05d3\u05d4\u05d5\u05d6\u05d7\u05d8\u05d9\u05db\u05da\u05dc\u05de\u05dd\u05e0\u05df\u05e1\u05e2\u05e4\u05e3\u05e6\u05e5\u05e7\u05e8\u05e9\u05ea\u0600\u0601\u0602\u0603\u0606\u0607\u0608\u0609\u060a\u060b\u060c\u060d\u060e\u060f\u25cc\u0610\u25cc\u0611\u25cc\u0612\u25cc\u0613\u25cc\u0614\u25cc\u0615\u25cc\u0616\u25cc\u0617\u25cc\u0618\u25cc\u0619\u25cc\u061a\u061b\u061e\u061f\u0620\u0621\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u063b\u063c\u063d\u063e\u063f\u0640\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u0649\u064a\u25cc\u064b\u25cc\u064c\u25cc\u064d\u25cc\u064e\u25cc\u064f\u25cc\u0650\u25cc\u0651\u25cc\u0652\u25cc\u0653\u25cc\u0654\u25cc\u0655\u25cc\u0656\u25cc\u0657\u25cc\u0658\u25cc\u0659\u25cc\u065a\u25cc\u065b\u25cc\u065c\u25cc\u065d\u25cc\u065e\u25cc\u065f\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u066a\u066b\u066c\u066d\u066e\u066f\u25cc\u0670\u0671\u0672\u0673\u25cc\u0674\u0675\u0676\u0677\u0678\u0679\u067a\u067b\u067c\u067d\u067e\u067f\u0680\u0681\u0682\u0683\u0684\u0685\u0686\u0687\u0688\u0689\u068a\u068b\u068c\u068d\u068e\u068f\u0690\u0691\u0692\u0693\u0694\u0695\u0696\u0697\u0698\u0699\u069a\u069b\u069c\u069d\u069e\u069f\u06a0\u06a1\u06a2\u06a3\u06a4\u06a5\u06a6\u06a7\u06a8\u06a9\u06aa\u06ab\u06ac\u06ad\u06ae\u06af\u06b0\u06b1\u06b2\u06b3\u06b4\u06b5\u06b6\u06b7\u06b8\u06b9\u06ba\u06bb\u06bc\u06bd\u06be\u06bf\u06c0\u06c1\u06c2\u06c3\u06c4\u06c5\u06c6\u06c7\u06c8\u06c9\u06ca\u06cb\u06cc\u06cd\u06ce\u06cf\u06d0\u06d1\u06d2\u06d3\u06d4\u06d5\u25cc\u06d6\u25cc\u06d7\u25cc\u06d8\u25cc\u06d9\u25cc\u06da\u25cc\u06db\u25cc\u06dc\u06dd\u06de\u25cc\u06df\u25cc\u06e0\u25cc\u06e1\u25cc\u06e2\u25cc\u06e3\u25cc\u06e4\u06e5\u06e6\u25cc\u06e7\u25cc\u06e8\u06e9\u25cc\u06ea\u25cc\u06eb\u25cc\u06ec\u25cc\u06ed\u06ee\u06ef\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u06fa\u06fb\u06fc\u06fd\u06fe\u06ff";
        parameter.size = 33;
        // Button font at size 33 with the extended character set; used for device name buttons,
        // the Back button and the rules texts.
        buttonFont = game.fontGenerator.generateFont(parameter);

        ((BluetoothController) game.bluetooth).messages.clear();
        BluetoothController bluetoothController = ((BluetoothController) game.bluetooth);

        // The message queue has just been cleared so no entry from an earlier session is processed
        // here. The looper thread has to be running and have built its handler before
        // BluetoothChatService is created, because the service is given that handler; hence the
        // polling loop below with 5 ms sleeps.
        BluetoothController.BluetoothLooperThread bluetoothLooperThread = bluetoothController.new BluetoothLooperThread();
        bluetoothLooperThread.start();
        // wait until the looper thread has created its handler
        while (bluetoothLooperThread.handler == null) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        (bluetoothController.service = new BluetoothChatService(bluetoothLooperThread.handler)).start();

        // menuStage only draws the background and is never given to the input multiplexer, so it
        // receives no input.
        menuStage = new Stage(game.hudViewport);
        gameStage = new Stage(game.viewport, game.batch);
        // BackKeyListener comes first so it sees the back key before gameStage; render reads the
        // flag it records.
        InputMultiplexer multiplexer = new InputMultiplexer();
        inputProcessor = new BackKeyListener();
        multiplexer.addProcessor(inputProcessor);
        multiplexer.addProcessor(gameStage);
        Gdx.input.setInputProcessor(multiplexer);
        // catch the back key
        Gdx.input.setCatchKey(Keys.BACK, true);

        // The background image is the only actor on menuStage, drawn before gameStage each frame.
        final Image mainBackImage = new Image(game.background);
        menuStage.addActor(mainBackImage);

        final TextureRegionDrawable upDrawable = new TextureRegionDrawable(game.buttonUp);
        final TextureRegionDrawable downDrawable = new TextureRegionDrawable(game.buttonDown);
        final TextButtonStyle titleButtonStyle = new TextButtonStyle();
        titleButtonStyle.up = upDrawable;
        titleButtonStyle.down = downDrawable;
        titleButtonStyle.font = titleFont;

        final Image logoImage = new Image(game.piecesImage);
        logoImage.setScaling(Scaling.contain);

        labelStyle = new LabelStyle();
        labelStyle.font = bodyFont;

        final LabelStyle titleLabelStyle = new LabelStyle();
        titleLabelStyle.font = titleFont;

        // Visibility of this label is driven from render by the controller's state, not by the
        // listeners.
        waitingLabel = new Label("Waiting For Connection", titleLabelStyle);
        final Actor connectButton = new TextButton("Connect", titleButtonStyle);
        discoverButton = new TextButton("Discover me", titleButtonStyle);
        final Actor instructionsButton = new TextButton("Instructions", titleButtonStyle);

        final LabelStyle buttonLabelStyle = new LabelStyle();
        buttonLabelStyle.font = buttonFont;
        final Label rulesLabel = new Label("The rules determine by the rules on \nthe device that initiate the connection", buttonLabelStyle);

        // Main menu table: logo, waiting label, Connect, Discover me, Instructions and the rules
        // note, stacked top-aligned with fixed sizes and 80-unit gaps.
        mainTable = new Table(null);
        mainTable.setFillParent(true);
        mainTable.align(Align.top);
        Cell logoCell = mainTable.add(logoImage);
        logoCell.width(557);
        logoCell.height(100);
        logoCell.padTop(150);
        logoCell.padBottom(80);
        logoCell.row();

        Cell waitingCell = mainTable.add(waitingLabel);
        waitingCell.padBottom(80);
        waitingCell.row();

        Cell connectCell = mainTable.add(connectButton);
        connectCell.width(350);
        connectCell.height(100);
        connectCell.padBottom(80);
        connectCell.row();

        Cell discoverCell = mainTable.add(discoverButton);
        discoverCell.width(350);
        discoverCell.height(100);
        discoverCell.padBottom(80);
        discoverCell.row();

        Cell instructionsButtonCell = mainTable.add(instructionsButton);
        instructionsButtonCell.width(350);
        instructionsButtonCell.height(100);
        instructionsButtonCell.padBottom(80);
        instructionsButtonCell.row();

        Cell rulesCell = mainTable.add(rulesLabel);
        rulesCell.padBottom(80);
        rulesCell.row();

        // All four tables are added to gameStage and stay there; only their visibility changes
        // between states.
        gameStage.addActor(mainTable);

        // Text is set when Connect is clicked, to either the empty-list message or the heading of
        // the bonded list.
        statusLabel = new Label(null, titleLabelStyle);

        // Bonded-device rows, rebuilt on each Connect click and shown in the upper scroll pane.
        final Table pairedDevicesTable = new Table(null);
        pairedDevicesTable.align(Align.top);

        pairedTable = new Table(null);
        pairedTable.align(Align.top);

        // A 10x30 solid knob for the vertical scroll bar.
        Pixmap knob = new Pixmap(10, 30, Pixmap.Format.RGBA8888);
        knob.setColor(Color.DARK_GRAY);
        knob.fill();
        // A 700-wide background, the same width as the device rows and the scan button cell.
        Pixmap back = new Pixmap(700, 30, Pixmap.Format.RGBA8888);
        // Packs the truncated values 162, 92 and 26 into bits 16-23, 8-15 and 0-7 of the int
        // passed to setColor.
        back.setColor((int) 162.94499F << 16 | (int) 92.055F << 8 | (int) 26.01F);
        back.fill();
        ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle();
        // Textures copy the pixmap data, so the pixmaps can be disposed right after; the textures
        // themselves live until disposeResources.
        knobTexture = new Texture(knob);
        backTexture = new Texture(back);
        knob.dispose();
        back.dispose();
        scrollPaneStyle.vScrollKnob = new TextureRegionDrawable(knobTexture);
        scrollPaneStyle.background = new TextureRegionDrawable(backTexture);

        // Both panes share one style; horizontal scrolling is off and the bar stays visible
        // instead of fading.
        final ScrollPane leftScroll = new ScrollPane(pairedDevicesTable, scrollPaneStyle);
        leftScroll.setScrollingDisabled(true, false);
        leftScroll.setFadeScrollBars(false);

        final ScrollPane rightScroll = new ScrollPane(pairedTable, scrollPaneStyle);
        rightScroll.setScrollingDisabled(true, false);
        rightScroll.setFadeScrollBars(false);
        // Hidden until a scan actually starts, and hidden again when Connect is clicked after the
        // scan has finished.
        rightScroll.setVisible(false);

        foundDevices = new LinkedHashMap<>();
        scanButton = new TextButton("SCAN FOR DEVICES", titleButtonStyle);

        // Shares the stack cell with scanButton; the listeners keep just one of the two visible at
        // a time, except after a failed scan, where both the error label and a hidden button are
        // left.
        scanStatusLabel = new Label("", titleLabelStyle);
        scanStatusLabel.setVisible(false);
        final Stack statusGroup = new Stack();
        statusGroup.addActor(scanButton);
        statusGroup.addActor(scanStatusLabel);

        // Device-list table (state 3): status heading, bonded list, scan control and found list,
        // in that order from top.
        scanTable = new Table(null);
        scanTable.setFillParent(true);
        scanTable.align(Align.top);

        Cell statusCell = scanTable.add(statusLabel);
        statusCell.padTop(20);
        statusCell.padBottom(20);
        statusCell.align(Align.left);
        statusCell.row();

        Cell leftScrollCell = scanTable.add(leftScroll);
        leftScrollCell.height(500);
        leftScrollCell.padBottom(30);
        leftScrollCell.row();

        Cell statusGroupCell = scanTable.add(statusGroup);
        statusGroupCell.width(700);
        statusGroupCell.height(100);
        statusGroupCell.row();

        Cell rightScrollCell = scanTable.add(rightScroll);
        rightScrollCell.height(500);
        rightScrollCell.padBottom(30);
        rightScrollCell.row();
        // Hidden until Connect succeeds in the permission check.
        scanTable.setVisible(false);
        gameStage.addActor(scanTable);

        // Shown alone (state 4) while the controller reports a connection attempt in progress.
        final Label connectingLabel = new Label("Connecting...", titleLabelStyle);
        connectingTable = new Table(null);
        connectingTable.setFillParent(true);
        connectingTable.add(connectingLabel);
        connectingTable.setVisible(false);
        gameStage.addActor(connectingTable);

        final Label instructionsLabel = new Label("Bluetooth game instructions", titleLabelStyle);
        final Label instructionsText = new Label("To initiate connection press the connect\n" +
                "button and choose device to connect to\n" +
                "or wait for connection to get connected\n" +
                "\n" +
                "Notes:\n" +
                "\n" +
                "If the devices hasn't connected\n" +
                "before (paired) press the Discover me\n" +
                "button so the second device will be\n" +
                "able to see the device in the devices list\n" +
                "\n" +
                "The rules determine by the rules on\n" +
                "the device that initiate the connection\n" +
                "\n" +
                "On devices with android 10 and above\n" +
                "the device location setting has to be on\n" +
                "to scan for devices\n", buttonLabelStyle);
        // topLeft keeps the multi-line text anchored to the top of its tall 1020-unit cell.
        instructionsText.setAlignment(Align.topLeft);

        // Smaller button style shared by Back and by every device row button.
        buttonStyle = new TextButtonStyle();
        buttonStyle.up = upDrawable;
        buttonStyle.down = downDrawable;
        buttonStyle.font = buttonFont;
        final Actor backButton = new TextButton("Back", buttonStyle);

        // Instructions table (state 2), left via its Back button or the hardware back key.
        instructionsTable = new Table(null);
        instructionsTable.setVisible(false);
        instructionsTable.setFillParent(true);
        instructionsTable.align(Align.top);
        Cell instructionsCell = instructionsTable.add(instructionsLabel);
        instructionsCell.padTop(20);
        instructionsCell.row();

        Cell instructionsTextCell = instructionsTable.add(instructionsText);
        instructionsTextCell.height(1020);
        instructionsTextCell.padTop(30);
        instructionsTextCell.row();

        Cell backCell = instructionsTable.add(backButton);
        backCell.width(200);
        backCell.height(65);
        backCell.align(Align.left);
        backCell.row();
        gameStage.addActor(instructionsTable);

        // Builds the device-list view. Without location permission it shows a message and stays in
        // state 1.
        connectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final BluetoothController controller = (BluetoothController) game.bluetooth;
                boolean permissionGranted = checkLocationPermission(controller);

                // The receiver is registered for found-device and discovery-finished broadcasts on
                // each successful click, before any scan is started from this view.
                if (permissionGranted) {
                    final LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
                    // Bonded devices are read straight from the default adapter; a null or empty
                    // set leaves lhm empty and the "No paired devices" text is shown.
                    Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                    if (bondedDevices != null && bondedDevices.size() > 0) {
                        for (BluetoothDevice device : bondedDevices) {
                            lhm.put(device.getAddress(), device.getName());
                        }
                    }
                    IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                    controller.activity.registerReceiver(controller.receiver, foundFilter);
                    IntentFilter finishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                    controller.activity.registerReceiver(controller.receiver, finishedFilter);
                    pairedDevices = lhm;
                    // Clearing before rebuilding keeps repeated clicks from stacking duplicate
                    // rows.
                    pairedDevicesTable.clearChildren(true);

                    // a previous scan has finished, show the scan button again
                    if (scanStatusLabel.isVisible() && !((BluetoothController) game.bluetooth).adapter.isDiscovering()) {
                        // Resets the scan area to its initial look and drops stale rows; if
                        // discovery is still running, the found list and its label are kept as
                        // they are.
                        scanStatusLabel.setVisible(false);
                        rightScroll.setVisible(false);
                        scanButton.setVisible(true);
                        pairedTable.clearChildren(true);
                    }

                    if (pairedDevices.isEmpty()) {
                        statusLabel.setText("No paired devices");
                    } else {
                        statusLabel.setText("Paired devices:");
                        for (final String address : pairedDevices.keySet()) {
                            final String deviceName = pairedDevices.get(address);
                            // Each row is a Group: the name button fills the group and the address
                            // label sits on top at x=500.
                            Group deviceRow = new Group();
                            final Label addressLabel = new Label(address, labelStyle);
                            addressLabel.setPosition(500, 4);
                            // The label ignores touches so a tap on the address still reaches the
                            // name button beneath it.
                            addressLabel.setTouchable(Touchable.disabled);
                            final TextButton nameButton = new TextButton(deviceName, buttonStyle);
                            // Bonded rows call connect directly with the captured address, while
                            // scanned rows use DeviceClickListener.
                            nameButton.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    ((BluetoothController) game.bluetooth).connect(address);
                                }
                            });
                            nameButton.setFillParent(true);
                            deviceRow.addActor(nameButton);
                            deviceRow.addActor(addressLabel);
                            // Row cells are 700x70 with a 20-unit gap, matching the scroll pane
                            // background width.
                            Cell deviceCell = pairedDevicesTable.add(deviceRow);
                            deviceCell.width(700);
                            deviceCell.height(70);
                            deviceCell.padBottom(20);
                            deviceCell.row();
                        }
                    }

                    scanTable.setVisible(true);
                    mainTable.setVisible(false);
                    // State 3 makes the back key return to the main table.
                    state = 3;
                } else {
                    // The permission request has already been issued by checkLocationPermission;
                    // this only tells the player why nothing opened.
                    MessageBoard.INSTANCE.showMainMessage("Allow location permission");
                }
            }
        });

        // Ensure device is discoverable by others
        discoverButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final BluetoothController bluetoothController = ((BluetoothController) game.bluetooth);
                // Already-discoverable devices skip the request; render also hides this button in
                // that mode.
                if (bluetoothController.adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                    final Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                    // Asks the system for a discoverable period of 300 seconds.
                    discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                    // requireNonNull makes a missing activity fail here with a
                    // NullPointerException rather than inside startActivity.
                    Objects.requireNonNull(bluetoothController.activity).startActivity(discoverableIntent);
                }
            }
        });

        // open instructions screen
        instructionsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mainTable.setVisible(false);
                instructionsTable.setVisible(true);
                // State 2 makes the back key in render close the instructions the same way as this
                // button's counterpart.
                state = 2;
            }
        });

        // close instructions screen and open main screen
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mirrors the back-key branch for state 2 in render.
                mainTable.setVisible(true);
                instructionsTable.setVisible(false);
                state = 1;
            }
        });

        // Starts a fresh discovery; results arrive later as foundBluetoothDevice and btDiscovery
        // messages handled in render.
        scanButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                scanButton.setVisible(false);
                // Clearing the map lets devices from an earlier scan be listed again; the
                // found-row table is cleared only by the reset in the Connect listener.
                foundDevices.clear();

                // scan for devices around
                final BluetoothController controller = (BluetoothController) game.bluetooth;
                // A running discovery is cancelled first so startDiscovery begins a new one
                // instead of returning while the old one continues.
                if (controller.adapter.isDiscovering()) {
                    controller.adapter.cancelDiscovery();
                }
                boolean started = controller.adapter.startDiscovery();

                // On success the label and found list appear; the scan button stays hidden until a
                // later Connect click finds discovery stopped.
                if (started) {
                    scanStatusLabel.setVisible(true);
                    rightScroll.setVisible(true);
                    scanStatusLabel.setText("Scanning For Devices...");
                } else {
                    String error = "Fail Scanning For Devices";
                    // Above SDK P, a failed start gets an extra hint to turn on location.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        error += "\nPlease enable location setting";
                    }
                    // On failure the found-list pane stays hidden and only the error text is
                    // shown.
                    scanStatusLabel.setText(error);
                    scanStatusLabel.setVisible(true);
                }
            }
        });
    }

    /**
     * show, pause, resume and hide only log; setup happens in the constructor.
     */
    @Override
    public void show() {
        log.debug("show");
    }

    @Override
    public void pause() {
        log.debug("pause");
    }

    @Override
    public void resume() {
        log.debug("resume");
    }

    @Override
    public void render(float delta) {
        // The back key steps back one level: instructions or device lists return to the main
        // table, and from the main table the controller is stopped and the menu screen replaces
        // this one.
        if (inputProcessor.isBackPressed()) {
            if (state == 2) {
                instructionsTable.setVisible(false);
                mainTable.setVisible(true);
                state = 1;
            } else if (state == 3) {
                scanTable.setVisible(false);
                mainTable.setVisible(true);
                state = 1;
            } else {
                ((BluetoothController) game.bluetooth).stop();

                // If we're already discovering, stop it
                if (((BluetoothController) game.bluetooth).adapter.isDiscovering()) {
                    ((BluetoothController) game.bluetooth).adapter.cancelDiscovery();
                }
                // Resources are released before setScreen, so this screen's fonts and stages are
                // gone once the menu takes over.
                disposeResources();
                game.setScreen(new MenuScreen(game));
            }

            // After the screen has been replaced, the rest of render must not run against disposed
            // stages, so it returns here.
            if (!game.getScreen().equals(this)) {
                return;
            }
        }

        // Only in the main menu: the adapter is polled every frame because the discoverable mode
        // can change outside the app.
        if (state == 1) {
            // show the discover button only while the device is not discoverable
            if (!discoverButton.isVisible() && ((BluetoothController) game.bluetooth).adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                // Each branch flips visibility only when it is out of step, so the button is not
                // reset every frame.
                discoverButton.setVisible(true);
            } else if (discoverButton.isVisible() && ((BluetoothController) game.bluetooth).adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                discoverButton.setVisible(false);
            }

            // The waiting label is shown only while the controller's state is 1.
            waitingLabel.setVisible(((BluetoothController) game.bluetooth).getState() == 1);
        }

        // Messages are handled until the queue is empty or a screen switch breaks out of the loop.
        String s;
        String[] messages;
        // The label lets the switch cases leave the whole loop, since a plain break would only end
        // the switch.
        messageLoop:
        while (!((BluetoothController) game.bluetooth).messages.isEmpty()) {
            // poll can return null if the queue was emptied between the isEmpty check and this
            // call; such entries are skipped.
            s = ((BluetoothController) game.bluetooth).messages.poll();

            if (s == null) continue;

            try {
                // Every message is "type##payload"; anything that does not split into exactly two
                // parts is dropped, e.g. "toast##a##b".
                messages = s.split("##");
                if (messages.length != 2) continue;

                GameSettings gameSettings;
                // Each case ends in continue or break messageLoop, so control never falls through
                // to the next case.
                switch (messages[0]) {
                    // Payload is "previous--current" controller states, e.g. "2--3" means a
                    // connection attempt has turned into a connection.
                    case "state":
                        String[] values = messages[1].split("--");
                        if (values.length == 2) {
                            int previousState = Integer.parseInt(values[0]);
                            int currentState = Integer.parseInt(values[1]);

                            // the device that initiated the connection starts the version check
                            if (currentState == 3 && ((BluetoothController) game.bluetooth).service.acceptEnabled) {
                                // Only the side whose service has acceptEnabled set sends
                                // versionCheck when state 3 is reached, so the handshake starts
                                // from one side.
                                String versionMessage = "versionCheck##" + ((PlatformServices) game.platformServices).getVersionCode();
                                ((BluetoothController) game.bluetooth).write(versionMessage);
                            }

                            // Current state 2 means a connection attempt is in progress, so the
                            // connecting table replaces the device lists.
                            if (currentState == 2) {
                                scanTable.setVisible(false);
                                connectingTable.setVisible(true);
                                state = 4;
                            }

                            // the connection attempt failed, go back to the devices list
                            if (previousState == 2 && currentState == 1) {
                                // The visibility check makes this revert only when this screen had
                                // switched to the connecting view.
                                if (connectingTable.isVisible()) {
                                    connectingTable.setVisible(false);
                                    scanTable.setVisible(true);
                                    state = 3;
                                }
                            }
                        }
                        continue;
                    // Received by the side that did not start the handshake: it always replies
                    // with its own version, then leaves for the menu if the versions differ.
                    case "versionCheck":
                        // A non-numeric payload throws NumberFormatException, which the catch
                        // below turns into a dropped message.
                        int otherAppVersion = Integer.parseInt(messages[1]);
                        String versionMessage = "versionCheckResponse##" + ((PlatformServices) game.platformServices).getVersionCode();
                        ((BluetoothController) game.bluetooth).write(versionMessage);

                        // On a match nothing more happens here; this side waits for the settings
                        // message.
                        if (otherAppVersion != ((PlatformServices) game.platformServices).getVersionCode()) {
                            checkGameVersion(otherAppVersion);
                            ((BluetoothController) game.bluetooth).stop();
                            disposeResources();
                            game.setScreen(new MenuScreen(game));
                            break messageLoop;
                        }
                        continue;
                    // Received by the side that sent versionCheck. On a match it sends its
                    // settings and starts the game with them; otherwise it shows the mismatch and
                    // returns to the menu. Both paths leave this screen.
                    case "versionCheckResponse":
                        int otherAppVersion2 = Integer.parseInt(messages[1]);

                        if (otherAppVersion2 == ((PlatformServices) game.platformServices).getVersionCode()) {
                            // send game settings
                            Preferences settings = Gdx.app.getPreferences("Settings");
                            // The settings sent and the settings used locally are read from the
                            // same "Settings" preferences, so both devices play by the sender's
                            // rules.
                            GameSettings gameSettings2 = new GameSettings(settings);
                            // Eight dash-separated fields with their defaults; for example
                            // defaults with playsWhite true and p1MovesFirst true give
                            // "settings##2-1-false-false-8-true-1-false". The colour field is 1 or
                            // 2 and the last field is negated before sending.
                            String gameSettingsMessage = "settings##" + settings.getInteger("mustCaptureInt", 2) +
                                    "-" + settings.getInteger("flyingKingsInt", 1) + "-" +
                                    settings.getBoolean("menCaptureBackwards", false) + "-" +
                                    settings.getBoolean("whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", false) +
                                    "-" + settings.getInteger("boardSize", 8) + "-" +
                                    settings.getBoolean("lightSquareOnPlayersNearRight", true) +
                                    "-" + (gameSettings2.playsWhite() ? 1 : 2) + "-" + !gameSettings2.p1MovesFirst;

                            ((BluetoothController) game.bluetooth).write(gameSettingsMessage);
                            disposeResources();
                            // Mode 3 is passed to CheckersScreen on both devices when a Bluetooth
                            // game starts.
                            game.setScreen(new CheckersScreen(this.game, 3, gameSettings2));
                        } else {
                            checkGameVersion(otherAppVersion2);
                            ((BluetoothController) game.bluetooth).stop();
                            disposeResources();
                            game.setScreen(new MenuScreen(game));
                        }
                        // Leaves the loop because this screen has just been disposed and replaced.
                        break messageLoop;
                    // Received by the side that answered versionCheck. The eight fields are parsed
                    // in the order they were built above, and the literal 2 is inserted as the
                    // fifth GameSettings argument.
                    case "settings":
                        values = messages[1].split("-");
                        // Any other field count leaves the screen as it is and drops the message.
                        if (values.length == 8) {
                            // start the game with the received settings
                            gameSettings = new GameSettings(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                                    Boolean.parseBoolean(values[2]), Boolean.parseBoolean(values[3]),
                                    2, Integer.parseInt(values[4]), Boolean.parseBoolean(values[5]),
                                    Integer.parseInt(values[6]), Boolean.parseBoolean(values[7]));
                            // Dispose and switch happen only after every field has parsed, so a
                            // bad number throws before anything is released.
                            disposeResources();
                            game.setScreen(new CheckersScreen(this.game, 3, gameSettings));
                            break messageLoop;
                        }
                        continue;
                    // Payload is "name--address"; a name that itself contains "--" gives more than
                    // two parts and the device is ignored.
                    case "foundBluetoothDevice":
                        values = messages[1].split("--");
                        if (values.length == 2) {
                            String name;
                            // The literal text "null" becomes the display name "no name".
                            if (values[0].equals("null")) name = "no name";
                            else name = values[0];
                            String address = values[1];
                            // Discovery can report the same device more than once; only the first
                            // report adds a row.
                            if (foundDevices.containsKey(address)) continue;
                            foundDevices.put(address, name);

                            final Group deviceRow = new Group();
                            final TextButton nameButton = new TextButton(name, buttonStyle);
                            // Unlike bonded rows, scanned rows get a DeviceClickListener bound to
                            // this screen and the address.
                            nameButton.addListener(new DeviceClickListener(this, address));
                            final Label addressLabel = new Label(address, labelStyle);
                            addressLabel.setPosition(500, 4);
                            addressLabel.setTouchable(Touchable.disabled);
                            nameButton.setFillParent(true);
                            deviceRow.addActor(nameButton);
                            deviceRow.addActor(addressLabel);
                            // Rows go into the found-device table in the lower pane, with the same
                            // 700x70 layout as the bonded rows.
                            Cell deviceCell = pairedTable.add(deviceRow);
                            deviceCell.width(700);
                            deviceCell.height(70);
                            deviceCell.padBottom(20);
                            deviceCell.row();
                        }
                        continue;
                    // Only the payload "finished" changes the label, chosen by whether this scan
                    // found anything.
                    case "btDiscovery":
                        if (messages[1].equals("finished")) {
                            if (foundDevices.isEmpty()) {
                                scanStatusLabel.setText("No New Devices Discovered");
                            } else {
                                scanStatusLabel.setText("Discovered Devices:");
                            }
                        }
                        continue;
                    // Shows the payload text as an on-screen message.
                    case "toast":
                        MessageBoard.INSTANCE.showMainMessage(messages[1]);
                        continue;
                    default:
                        continue;
                }
            } catch (Exception e) {
                // Any parse or cast failure drops just this message; the loop moves on to the next
                // one.
                continue;
            }
        }

        // Both stages act every frame, including on frames where no message arrived.
        menuStage.act(delta);

        gameStage.act(delta);

        // apply(false) sets each viewport without recentring its camera; the background stage is
        // drawn first so the lobby tables appear over it.
        menuStage.getViewport().apply(false);
        menuStage.draw();
        gameStage.getViewport().apply(false);
        gameStage.draw();
        // The message board is drawn last with gameStage's batch, on top of every table.
        gameStage.getBatch().begin();
        MessageBoard.INSTANCE.drawMessage(game, gameStage.getBatch());

        gameStage.getBatch().end();
    }

    @Override
    public void hide() {
        log.debug("hide");
    }

    /**
     * Left empty: resources are released by disposeResources, which runs before each screen switch
     * in this class.
     */
    @Override
    public void dispose() {
    }

    /**
     * No resize handling; the stages keep the viewports they were built with.
     */
    @Override
    public void resize(int width, int height) {

    }

    /**
     * Disposes the fonts, the scroll textures and both stages but does not stop the controller, so
     * callers stop it where needed. It is always followed by setScreen, and the screen must not
     * render afterwards.
     */
    public void disposeResources() {
        log.debug("dispose");

        // Each font was generated by this screen, so it is disposed here.
        titleFont.dispose();
        buttonFont.dispose();
        bodyFont.dispose();
        knobTexture.dispose();
        backTexture.dispose();

        // gameStage was given game.batch, which the Stage does not own, while menuStage created
        // its own batch, which its dispose releases.
        gameStage.dispose();
        menuStage.dispose();
    }

    /**
     * Shows which side is older; equal versions show nothing. For example, another version of 5
     * against a local 4 gives "your game version is lower".
     */
    public final void checkGameVersion(int otherAppVersion) {
        if (otherAppVersion > ((PlatformServices) game.platformServices).getVersionCode()) {
            MessageBoard.INSTANCE.showMainMessage("your game version is lower");
        } else if (otherAppVersion < ((PlatformServices) game.platformServices).getVersionCode()) {
            MessageBoard.INSTANCE.showMainMessage("your game version is higher");
        }
    }

    // requests the location permission needed to scan for devices, returns whether it is already granted
    private boolean checkLocationPermission(BluetoothController controller) {
        // Returns true at once below API level M; otherwise it returns false after issuing a
        // permission request, so the caller must wait for a later click to proceed.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M && i.a_2.a(controller.activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            Activity activity = controller.activity;
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
            if (sdkInt >= 23) {
                if (activity instanceof h.c_2) {
                    ((h.c_2) activity).a(1);
                }
                // The request code 1 is used for the fine-location request.
                activity.requestPermissions(permissions, 1);
            } else if (activity instanceof h.b_2) {
                new Handler(Looper.getMainLooper()).post(new h.a_2(permissions, activity, 1));
            }
            // False here means the permission was missing when the click happened, even if the
            // player grants it in the dialog that follows.
            return false;
        }
        return true;
    }
}
