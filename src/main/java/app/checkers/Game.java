package app.checkers;

public class Game extends e0.e_2 {
    public j0.g_2 batch;
    public v0.b_2 viewport;
    public v0.b_2 hudViewport;
    public TapInputHandler input;
    public i0.j_2 background;
    public i0.j_2 title;
    public i0.j_2 buttonUp;
    public i0.j_2 buttonDown;
    public i0.j_2 buttonChecked;
    public i0.j_2 piecesImage;
    public i0.j_2 wheelBig;
    public i0.j_2 wheelSmall;
    public i0.j_2 onePlayerImage;
    public i0.j_2 twoPlayersImage;
    public i0.j_2 shareButton;
    public i0.j_2 starButton;
    public i0.j_2 arrowsImage;
    public i0.j_2 questionButton;
    public j0.b_2 font;
    public com.badlogic.gdx.graphics.g2d.freetype.a_2 fontGenerator;
    public ConnectionSink bluetooth;
    public EventSink platformServices;
    public AdController game;

    public Game(AdController game,
                          ConnectionSink bluetoothController, EventSink platform) {
        this.game = game;
        this.bluetooth = bluetoothController;
        this.platformServices = platform;
    }

    /**
     * Builds the batch, viewports, input handler, font and textures, then opens the first screen.
     */
    @Override // e0.e_2
    public void a() {
        batch = new j0.g_2();
        e0.f_2.a.c(3);
        ((e0.b_2)e0.f_2.c).b(4, true);

        // Both viewports use the same 768 by 1366 size and are updated with the same two values
        // from e0.f_2.b.
        hudViewport = new v0.c_2(768.0f, 1366.0f);
        hudViewport.c(((f0.n_2)e0.f_2.b).b,((f0.n_2)e0.f_2.b).c_4, true);
        viewport = new v0.a_2(768.0f, 1366.0f);
        viewport.c(((f0.n_2)e0.f_2.b).b,((f0.n_2)e0.f_2.b).c_4, true);
        // Input is handled through viewport, not hudViewport.
        input = new TapInputHandler((com.badlogic.gdx.graphics.OrthographicCamera) viewport.getCamera());
        fontGenerator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(e0.f_2.d.a("DejaVuSans.ttf"));
        com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter parameter = new com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter();
        // FreeType size is in pixels. The font is generated once here and kept in a field.
        parameter.size = 47;
        font = fontGenerator.generateFont(parameter);
        background = new i0.j_2("menu/menu_background.jpg");
        title = new i0.j_2("menu/menu_title.png");
        buttonUp = new i0.j_2("menu/menu_button_up.png");
        buttonDown = new i0.j_2("menu/menu_button_down.png");
        buttonChecked = new i0.j_2("menu/menu_button_checked.png");
        piecesImage = new i0.j_2("menu/menu_checkers_pieces.png");
        wheelBig = new i0.j_2("menu/menu_wheel_big.png");
        wheelSmall = new i0.j_2("menu/menu_wheel_small.png");
        onePlayerImage = new i0.j_2("menu/menu_one_player_image.png");
        twoPlayersImage = new i0.j_2("menu/menu_two_players_image.png");
        shareButton = new i0.j_2("menu/share_button.png");
        starButton = new i0.j_2("menu/star_button.png");
        arrowsImage = new i0.j_2("menu/white_arrows.png");
        questionButton = new i0.j_2("menu/question_button.png");
        e0.m_2 preferences =  e0.f_2.a.d("Settings");
        // On the very first run the flag is cleared and the settings screen is shown.
        if (((f0.s_2)preferences).a.getBoolean("firstTimeAppRun", true)) {
            f0.s_2 settings = (f0.s_2) preferences;
            // The flag is written before the settings screen opens, so later runs go straight to
            // MenuScreen.
            settings.b("firstTimeAppRun", false);
            settings.a();
            d(new SettingsScreen(this));
            // Returning here keeps MenuScreen from replacing SettingsScreen.
            return;
        }
        d(new MainMenuScreen2(this));
    }

    @Override // e0.e_2
    public void b() {
    }


    /**
     * Nothing is forwarded while the field a is null.
     */
    @Override // e0.e_2
    public void c() {
        e0.n_2 screen = (e0.n_2) a;
        if (screen != null) {
            screen.d(((f0.n_2)e0.f_2.b).h);
        }
    }
}
