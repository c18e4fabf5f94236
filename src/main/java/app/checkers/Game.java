/*
 * Sets up the libGDX application that every screen uses. create builds one shared SpriteBatch, two
 * viewports over the same 768 by 1366 world, a tap handler on the fit viewport's camera, a font
 * generator and all the menu textures, then picks the first screen from a saved flag. Screens read
 * these public fields instead of loading their own. MenuScreen casts the three platform objects
 * passed to the constructor to their concrete classes.
 */
package app.checkers;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Game extends com.badlogic.gdx.Game {
    /**
     * Shared with menuStage in MenuScreen; a Stage given a batch does not own it, so disposing
     * that stage leaves this batch usable.
     */
    public SpriteBatch batch;
    public Viewport viewport;
    public Viewport hudViewport;
    public TapInputHandler input;
    public Texture background;
    public Texture title;
    public Texture buttonUp;
    public Texture buttonDown;
    public Texture buttonChecked;
    public Texture piecesImage;
    public Texture wheelBig;
    public Texture wheelSmall;
    public Texture onePlayerImage;
    public Texture twoPlayersImage;
    public Texture shareButton;
    public Texture starButton;
    public Texture arrowsImage;
    public Texture questionButton;
    public BitmapFont font;
    /**
     * Left open after create, since MenuScreen generates its own font from it at size 48 with
     * FontCharacters.DEFAULT.
     */
    public FreeTypeFontGenerator fontGenerator;
    public ConnectionSink bluetooth;
    public EventSink platformServices;
    public AdController ads;

    /**
     * MenuScreen casts ads to InterstitialAdController, bluetoothController to BluetoothController
     * and platform to PlatformServices, so any other implementation fails there with
     * ClassCastException.
     */
    public Game(AdController ads,
                          ConnectionSink bluetoothController, EventSink platform) {
        this.ads = ads;
        this.bluetooth = bluetoothController;
        this.platformServices = platform;
    }

    /**
     * Builds the batch, viewports, input handler, font and textures, then opens the first screen.
     */
    @Override
    public void create() {
        batch = new SpriteBatch();
        // LOG_DEBUG lets debug calls, such as those from MenuScreen's Logger, reach the log.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        Gdx.input.setCatchKey(Keys.BACK, true);

        // Both viewports use the same 768 by 1366 size and are updated with the same two values
        // from Gdx.graphics.
        hudViewport = new StretchViewport(768.0f, 1366.0f);
        hudViewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        viewport = new FitViewport(768.0f, 1366.0f);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // Input is handled through viewport, not hudViewport.
        input = new TapInputHandler((OrthographicCamera) viewport.getCamera());
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("DejaVuSans.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // FreeType size is in pixels. The font is generated once here and kept in a field.
        parameter.size = 47;
        font = fontGenerator.generateFont(parameter);
        // The textures are loaded once here and shared by all screens; MenuScreen's disposeScreen
        // leaves them alone.
        background = new Texture("menu/menu_background.jpg");
        title = new Texture("menu/menu_title.png");
        buttonUp = new Texture("menu/menu_button_up.png");
        buttonDown = new Texture("menu/menu_button_down.png");
        buttonChecked = new Texture("menu/menu_button_checked.png");
        piecesImage = new Texture("menu/menu_checkers_pieces.png");
        wheelBig = new Texture("menu/menu_wheel_big.png");
        wheelSmall = new Texture("menu/menu_wheel_small.png");
        onePlayerImage = new Texture("menu/menu_one_player_image.png");
        twoPlayersImage = new Texture("menu/menu_two_players_image.png");
        shareButton = new Texture("menu/share_button.png");
        starButton = new Texture("menu/star_button.png");
        arrowsImage = new Texture("menu/white_arrows.png");
        questionButton = new Texture("menu/question_button.png");
        // The same "Settings" preferences are read again by MenuScreen to build GameSettings for
        // each new game.
        Preferences preferences = Gdx.app.getPreferences("Settings");
        // On the very first run the flag is cleared and the settings screen is shown.
        if (preferences.getBoolean("firstTimeAppRun", true)) {
            // The flag is written before the settings screen opens, so later runs go straight to
            // MenuScreen.
            preferences.putBoolean("firstTimeAppRun", false);
            preferences.flush();
            setScreen(new SettingsScreen(this));
            // Returning here keeps MenuScreen from replacing SettingsScreen.
            return;
        }
        setScreen(new MenuScreen(this));
    }

    @Override
    public void dispose() {
    }
}
