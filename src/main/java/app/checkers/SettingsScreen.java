/*
 * Builds and runs a settings screen with three pages shown one at a time on one UI stage: the main
 * list (difficulty, piece color, rule variant), a custom-rules editor, and a read-only description
 * of a variant's rules. The constructor loads saved values from preferences into public fields,
 * builds every widget up front and wires click listeners that only change those fields or switch
 * which page table is visible, tracked by page. The six rule fields are shared by the variant
 * buttons through applyVariant and by the custom-rules page, and the variant id is recomputed from
 * them through MessageBoard when the custom page closes. Nothing is written back until Save, which
 * flushes preferences, disposes the screen and opens the menu; Back and the device back key on
 * page one leave without saving.
 */
package app.checkers;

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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;



/**
 * Screen whose state lives in public fields, read and written by anonymous click listeners, by
 * render and by the static showVariantRules.
 */
public class SettingsScreen implements Screen {
    public final Game game;
    public final BitmapFont titleFont;
    public final BitmapFont labelFont;
    public final BitmapFont smallFont;
    /**
     * Preferences store named "Settings"; the keys read in the constructor must match those
     * written by Save, because each new screen instance takes its starting values only from here.
     */
    public final Preferences preferences = Gdx.app.getPreferences("Settings");
    /**
     * Capture rule code shared by the button groups and showVariantRules: 1 Off, 2 Any, 3 Maximum;
     * 2 when nothing is saved.
     */
    public int mustCapture;
    /**
     * Flying-kings code: 1 Off, 2 Immediate, 3 Anywhere; 1 when nothing is saved.
     */
    public int flyingKings;
    public boolean menCaptureBackwards;
    public boolean continueCaptureAsKing;
    /**
     * Difficulty level 1 to 5, equal to the button labels so the matching button can be selected
     * by its text.
     */
    public int difficulty;
    /**
     * Board side length; the custom page offers 8, 10 and 12.
     */
    public int boardSize;
    public boolean lightSquareOnNearRight;
    /**
     * Player one piece color code: 1 Black, 2 White, 3 Random.
     */
    public int pieceColor;
    /**
     * Variant id as keyed in MessageBoard.variants; the eight named buttons use ids 2 to 9. It is
     * never saved, only derived from the six rule fields or set by applyVariant.
     */
    public int variant;
    /**
     * The background stage is drawn first with the HUD viewport, and the UI stage is drawn over it
     * with the game viewport.
     */
    public final Stage backgroundStage;
    public final Stage uiStage;
    /**
     * Added to the input multiplexer ahead of uiStage so it sees key events first; render polls it
     * for the back key.
     */
    public final BackKeyListener backKeyListener;
    /**
     * Faint image visible only on page 1; each sub-page hides it and each close shows it again.
     */
    public final Image overlay;
    /**
     * Kept as a field so closeCustomRules can re-check the button matching the recomputed variant.
     */
    public final ButtonGroup<TextButton> variantGroup;
    /**
     * Page 1 table. The three page tables all fill the stage, and only the one matching page is
     * visible.
     */
    public final Table settingsTable;
    public final Table customRulesTable;
    public final Label variantNameLabel;
    public final Label variantRulesLabel;
    public final Table variantRulesTable;
    /**
     * Vertical scroll knob texture shared by both scroll panes; created here and released in
     * dispose.
     */
    public final Texture scrollKnob;
    // 1: settings, 2: custom rules, 3: rules of a game variant
    public int page;
    /**
     * Debug-level logger, used only by hide and dispose.
     */
    public final Logger logger = new Logger("SettingsScreen", Logger.DEBUG);

    /**
     * Order matters here: fonts exist before the label and button styles, preference values are
     * loaded before the groups are set checked, and variant is computed before the variant group
     * selects a button.
     */
    public SettingsScreen(Game game) {
        this.page = 1;
        this.game = game;
        // One parameter object serves all three fonts; only the size changes between calls, so
        // every font is black.
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = 50;
        parameter.color = Color.BLACK;
        this.titleFont = game.fontGenerator.generateFont(parameter);
        parameter.size = 34;
        this.labelFont = game.fontGenerator.generateFont(parameter);
        parameter.size = 28;
        this.smallFont = game.fontGenerator.generateFont(parameter);
        // Each read gives a default when its key is absent. On first launch that means mustCapture
        // 2, flyingKings 1, no backward captures, no king continuation, difficulty 2, an 8x8
        // board, light square on near right and Black.
        this.mustCapture = preferences.getInteger("mustCaptureInt", 2);
        this.flyingKings = preferences.getInteger("flyingKingsInt", 1);
        this.menCaptureBackwards = preferences.getBoolean("menCaptureBackwards", false);
        this.continueCaptureAsKing = preferences.getBoolean("whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", false);
        this.difficulty = preferences.getInteger("difficulty", 2);
        this.boardSize = preferences.getInteger("boardSize", 8);
        this.lightSquareOnNearRight = preferences.getBoolean("lightSquareOnPlayersNearRight", true);
        this.pieceColor = preferences.getInteger("p1PieceColor", 1);
         MessageBoard messageBoard = MessageBoard.INSTANCE;
        // Matches the loaded rules against the known variants so the variant group below can show
        // which one they form.
        this.variant = messageBoard.findVariantId(this.boardSize, this.lightSquareOnNearRight, mustCapture, this.flyingKings, this.menCaptureBackwards, this.continueCaptureAsKing);
        // A stage built without a batch creates and owns its own SpriteBatch and releases it on
        // dispose. uiStage shares game.batch, which its dispose does not release.
        this.backgroundStage = new Stage(game.hudViewport);
        this.uiStage = new Stage(game.viewport, game.batch);
        InputMultiplexer multiplexer = new InputMultiplexer();
        this.backKeyListener = new BackKeyListener();
        // The back key listener goes first so it gets each key event before the UI stage does.
        multiplexer.addProcessor(backKeyListener);
        multiplexer.addProcessor(uiStage);
        // set the multiplexer as input processor
        Gdx.input.setInputProcessor(multiplexer);
        // catch the back key
        Gdx.input.setCatchKey(Keys.BACK, true);
        Image backgroundImage = new Image(game.background);
        this.backgroundStage.addActor(backgroundImage);
        this.overlay = new Image(game.arrowsImage);
        // Positioned at 640,600 with a white tint at alpha 0.25, so it draws at quarter opacity.
        // It is added before the page tables, so they draw above it.
        overlay.setPosition(640,600);
        overlay.setColor(1,1,1,.25f);
        this.uiStage.addActor(overlay);
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.font = titleFont;
        LabelStyle labelStyleSmall = new LabelStyle();
        labelStyleSmall.font = labelFont;
        LabelStyle labelStyleVerySmall = new LabelStyle();
        labelStyleVerySmall.font = smallFont;
        Label titleLabel = new Label("Settings", labelStyle);
        Label difficultyLabel = new Label("Difficulty:", labelStyleSmall);
        // Plain style for Back and Save; the checked style adds a checked drawable so that grouped
        // buttons show the current selection.
        TextButtonStyle textButtonStyle = new TextButtonStyle();
        textButtonStyle.up = new TextureRegionDrawable(game.buttonUp);
        textButtonStyle.down = new TextureRegionDrawable(game.buttonDown);
        textButtonStyle.font = smallFont;
        TextButtonStyle checkedTextButtonStyle = new TextButtonStyle();
        checkedTextButtonStyle.up = new TextureRegionDrawable(game.buttonUp);
        checkedTextButtonStyle.down = new TextureRegionDrawable(game.buttonDown);
        checkedTextButtonStyle.checked = new TextureRegionDrawable(game.buttonChecked);
        checkedTextButtonStyle.font = smallFont;
        TextButton difficultyButton1 = new TextButton("1", checkedTextButtonStyle);
        TextButton difficultyButton2 = new TextButton("2", checkedTextButtonStyle);
        TextButton difficultyButton3 = new TextButton("3", checkedTextButtonStyle);
        TextButton difficultyButton4 = new TextButton("4", checkedTextButtonStyle);
        TextButton difficultyButton5 = new TextButton("5", checkedTextButtonStyle);
        // Each difficulty button only stores its level; the button group draws the selection, and
        // nothing persists until Save.
        difficultyButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 1;
            }
        });
        difficultyButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 2;
            }
        });
        difficultyButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 3;
            }
        });
        difficultyButton4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 4;
            }
        });
        difficultyButton5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 5;
            }
        });
        // The button group allows one checked button at a time, so the five buttons act as a
        // single choice.
        ButtonGroup<TextButton> difficultyGroup = new ButtonGroup<>();

        difficultyGroup.add(new TextButton[]{difficultyButton1, difficultyButton2, difficultyButton3, difficultyButton4, difficultyButton5});

        // Selection is by button text: difficulty 3 becomes "3" and checks the third button. A
        // stored value outside 1 to 5 matches no label.
        difficultyGroup.setChecked(String.valueOf(this.difficulty));

        // The tables are built without a skin, so every widget gets an explicit style.
        Table difficultyTable = new Table(null);
        Cell difficultyDefaults = difficultyTable.defaults();
        difficultyDefaults.width(65.0f);
        difficultyDefaults.height(65.0f);
        // The left padding applies to every cell, including the first, so the whole row is
        // indented by 65.
        difficultyDefaults.padLeft(65.0f);
        difficultyTable.add(difficultyButton1);
        difficultyTable.add(difficultyButton2);
        difficultyTable.add(difficultyButton3);
        difficultyTable.add(difficultyButton4);
        difficultyTable.add(difficultyButton5);


        Label pieceColorLabel = new Label("Piece color:", labelStyleSmall);
        TextButton blackButton = new TextButton("Black", checkedTextButtonStyle);
        TextButton whiteButton = new TextButton("White", checkedTextButtonStyle);
        TextButton randomButton = new TextButton("Random", checkedTextButtonStyle);
        // The three color buttons write codes 1, 2 and 3 in label order.
        blackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                pieceColor = 1;
            }
        });
        whiteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                pieceColor = 2;
            }
        });
        randomButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                pieceColor = 3;
            }
        });

        Table pieceColorTable = new Table(null);
        pieceColorTable.padLeft(40);
        Cell pieceColorDefaults = pieceColorTable.defaults();
        pieceColorDefaults.width(180.0f);
        pieceColorDefaults.height(65.0f);
        pieceColorDefaults.padLeft(20.0f);
        pieceColorTable.add(blackButton);
        pieceColorTable.add(whiteButton);
        pieceColorTable.add(randomButton);
        // Turns pieceColor into a button label for setChecked; any code other than 2 or 3 shows
        // Black, for example 0 gives "Black".
        String pieceColorText = "Black";
        if (this.pieceColor == 2) {
            pieceColorText = "White";
        }
        if (this.pieceColor == 3) {
            pieceColorText = "Random";
        }
        ButtonGroup<TextButton> pieceColorGroup = new ButtonGroup<>();

        pieceColorGroup.add(new TextButton[]{blackButton, whiteButton, randomButton});

        pieceColorGroup.setChecked(pieceColorText);
        Label variantLabel = new Label("Rules by game variant:", labelStyleSmall);
        TextButton customButton = new TextButton("Custom", checkedTextButtonStyle);
        TextButton internationalButton = new TextButton("International / Polish", checkedTextButtonStyle);
        TextButton englishButton = new TextButton("English / American", checkedTextButtonStyle);
        TextButton brazilianButton = new TextButton("Brazilian", checkedTextButtonStyle);
        TextButton russianButton = new TextButton("Russian shashki", checkedTextButtonStyle);
        TextButton germanButton = new TextButton("German dame", checkedTextButtonStyle);
        TextButton tanzanianButton = new TextButton("Tanzanian", checkedTextButtonStyle);
        TextButton canadianButton = new TextButton("Canadian", checkedTextButtonStyle);
        TextButton philippinesButton = new TextButton("Philippines derecha", checkedTextButtonStyle);
        // Nine buttons in one group: Custom, then eight named variants whose listeners pass ids 2
        // through 9 in the order listed.
        this.variantGroup = new ButtonGroup<>();

        variantGroup.add(new TextButton[]{customButton, internationalButton, englishButton, brazilianButton, russianButton, germanButton, tanzanianButton, canadianButton, philippinesButton});

        VariantInfo variantInfo = messageBoard.variants.get(this.variant);
        // A lookup that yields null checks Custom. Otherwise the button whose text equals the
        // variant's name is checked, so names in MessageBoard must equal these labels for a match
        // to show.
        this.variantGroup.setChecked(variantInfo != null ? variantInfo.name : "Custom");
        // Each named variant button copies that variant's rules into the fields. Custom gets its
        // listener later, once the custom-rules groups it updates exist.
        internationalButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                applyVariant(2);
            }
        });
        englishButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                applyVariant(3);
            }
        });
        brazilianButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                applyVariant(4);
            }
        });
        russianButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                applyVariant(5);
            }
        });
        germanButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                applyVariant(6);
            }
        });
        tanzanianButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                applyVariant(7);
            }
        });
        canadianButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                applyVariant(8);
            }
        });
        philippinesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                applyVariant(9);
            }
        });
        // The info buttons share one style with only an up drawable. Info button n shows variant
        // n+1; for example infoButton1 describes id 2, International / Polish.
        ButtonStyle infoButtonStyle = new ButtonStyle();
        infoButtonStyle.up = new TextureRegionDrawable(game.questionButton);
        Actor infoButton1 = new Button(infoButtonStyle);
        Actor infoButton2 = new Button(infoButtonStyle);
        Actor infoButton3 = new Button(infoButtonStyle);
        Actor infoButton4 = new Button(infoButtonStyle);
        Actor infoButton5 = new Button(infoButtonStyle);
        Actor infoButton6 = new Button(infoButtonStyle);
        Actor infoButton7 = new Button(infoButtonStyle);
        Actor infoButton8 = new Button(infoButtonStyle);
        Table variantTable = new Table(null);
        variantTable.padLeft(40);
        Cell variantDefaults = variantTable.defaults();
        variantDefaults.height(65.0f);
        variantDefaults.padLeft(20.0f);
        variantDefaults.padTop(20.0f);
        // Custom sits alone on its row with no info button, since it has no fixed rules to
        // describe.
        Cell customCell = variantTable.add(customButton);
        customCell.row();
        variantTable.add(internationalButton);
        // Each later row holds a variant button and a 40 by 40 info button, and row() closes the
        // row.
        Cell infoCell1 = variantTable.add(infoButton1);
        infoCell1.width(40.0f);
        infoCell1.height(40.0f);
        infoCell1.row();
        variantTable.add(englishButton);
        Cell infoCell2 = variantTable.add(infoButton2);
        infoCell2.width(40.0f);
        infoCell2.height(40.0f);
        infoCell2.row();
        variantTable.add(brazilianButton);
        Cell infoCell3 = variantTable.add(infoButton3);
        infoCell3.width(40.0f);
        infoCell3.height(40.0f);
        infoCell3.row();
        variantTable.add(russianButton);
        Cell infoCell4 = variantTable.add(infoButton4);
        infoCell4.width(40.0f);
        infoCell4.height(40.0f);
        infoCell4.row();
        variantTable.add(germanButton);
        Cell infoCell5 = variantTable.add(infoButton5);
        infoCell5.width(40.0f);
        infoCell5.height(40.0f);
        infoCell5.row();
        variantTable.add(tanzanianButton);
        Cell infoCell6 = variantTable.add(infoButton6);
        infoCell6.width(40.0f);
        infoCell6.height(40.0f);
        infoCell6.row();
        variantTable.add(canadianButton);
        Cell infoCell7 = variantTable.add(infoButton7);
        infoCell7.width(40.0f);
        infoCell7.height(40.0f);
        infoCell7.row();
        variantTable.add(philippinesButton);
        Cell infoCell8 = variantTable.add(infoButton8);
        infoCell8.width(40.0f);
        infoCell8.height(40.0f);
        infoCell8.row();

        // Column of label and control pairs, left aligned with 20 above each, placed inside a
        // scroll pane.
        Table settingsList = new Table(null);
        settingsList.align(Align.topLeft);
        settingsList.defaults().align(Align.left);
        Cell difficultyLabelCell = settingsList.add(difficultyLabel);
        difficultyLabelCell.padTop(20.0f);
        difficultyLabelCell.row();
        Cell difficultyTableCell = settingsList.add(difficultyTable);
        difficultyTableCell.padTop(20.0f);
        difficultyTableCell.row();
        Cell pieceColorLabelCell = settingsList.add(pieceColorLabel);
        pieceColorLabelCell.padTop(20.0f);
        pieceColorLabelCell.row();
        Cell pieceColorTableCell = settingsList.add(pieceColorTable);
        pieceColorTableCell.padTop(20.0f);
        pieceColorTableCell.row();
        Cell variantLabelCell = settingsList.add(variantLabel);
        variantLabelCell.padTop(20.0f);
        variantLabelCell.row();
        Cell variantTableCell = settingsList.add(variantTable);
        variantTableCell.padTop(20.0f);
        variantTableCell.row();
        // A 10 by 30 dark gray pixmap becomes the knob texture. The pixmap is disposed right away
        // because the texture keeps its own copy of the pixels.
        Pixmap pixmap = new Pixmap(10, 30, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.DARK_GRAY);
        pixmap.fill();
        ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle();
        scrollKnob = new Texture(pixmap);
        pixmap.dispose();
        scrollPaneStyle.vScrollKnob = new TextureRegionDrawable(scrollKnob);

        ScrollPane settingsScroll = new ScrollPane(settingsList, scrollPaneStyle);
        // Horizontal scrolling is off and vertical is on; without fading the knob stays visible.
        settingsScroll.setScrollingDisabled(true, false);
        settingsScroll.setFadeScrollBars(false);
        TextButton backButton = new TextButton("Back", textButtonStyle);
        TextButton saveButton = new TextButton("Save", textButtonStyle);
        // Back on page 1 leaves without saving. Changed fields are dropped, because the next
        // settings screen reloads from preferences.
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The screen's fonts, texture and stages are released before the menu screen takes
                // over.
                dispose();
                SettingsScreen.this.game.setScreen(new MenuScreen(SettingsScreen.this.game));
            }
        });

        // Save writes all eight values under the keys the constructor reads. variant is not
        // stored, because the constructor rebuilds it from the saved rules with findVariantId.
        // flush commits the values before the screen is left.
        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                preferences.putInteger("mustCaptureInt", mustCapture);
                preferences.putInteger("flyingKingsInt", flyingKings);
                preferences.putBoolean("menCaptureBackwards", menCaptureBackwards);
                preferences.putBoolean("whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", continueCaptureAsKing);
                preferences.putInteger("boardSize", boardSize);
                preferences.putBoolean("lightSquareOnPlayersNearRight", lightSquareOnNearRight);
                preferences.putInteger("difficulty", difficulty);
                preferences.putInteger("p1PieceColor", pieceColor);
                preferences.flush();
                dispose();
                SettingsScreen.this.game.setScreen(new MenuScreen(SettingsScreen.this.game));
            }
        });

        // Back and Save share one 65-high row, each 200 wide, with Save pushed 280 to the right.
        Table buttonsTable = new Table(null);
        Cell buttonsDefaults = buttonsTable.defaults();
        buttonsDefaults.height(65.0f);
        buttonsTable.add(backButton).width(200.0f);
        Cell saveCell = buttonsTable.add(saveButton);
        saveCell.width(200.0f);
        saveCell.padLeft(280);
        // Page 1 container, visible from the start because page begins at 1.
        this.settingsTable = new Table(null);
        this.settingsTable.setFillParent(true);
        this.settingsTable.align(Align.topLeft);
        this.settingsTable.padTop(20.0f);
        this.settingsTable.padLeft(30);
        this.settingsTable.defaults().align(Align.left);
        Cell titleCell = this.settingsTable.add(titleLabel);
        titleCell.row();
        Cell settingsScrollCell = this.settingsTable.add(settingsScroll);
        // The scroll pane gets a fixed 728 by 1000 area; content taller than that scrolls.
        settingsScrollCell.width(728.0f);
        settingsScrollCell.height(1000.0f);
        settingsScrollCell.row();
        Cell buttonsCell = this.settingsTable.add(buttonsTable);
        buttonsCell.padTop(50.0f);
        buttonsCell.row();

        this.uiStage.addActor(this.settingsTable);

        // Custom-rules page widgets. Their groups are set from the fields when the page opens, not
        // here, so their listeners only write fields.
        Label customRulesLabel = new Label("Custom Rules", labelStyle);
        Label boardSizeLabel = new Label("Board Size:", labelStyleSmall);
        TextButton board8Button = new TextButton("8x8", checkedTextButtonStyle);
        TextButton board10Button = new TextButton("10x10", checkedTextButtonStyle);
        TextButton board12Button = new TextButton("12x12", checkedTextButtonStyle);
        ButtonGroup<TextButton> boardSizeGroup = new ButtonGroup<>();

        boardSizeGroup.add(new TextButton[]{board8Button, board10Button, board12Button});

        // The board size labels "8x8", "10x10" and "12x12" are the texts the Custom listener
        // rebuilds as boardSize + "x" + boardSize.
        board8Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                boardSize = 8;
            }
        });

        board10Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                boardSize = 10;
            }
        });

        board12Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                boardSize = 12;
            }
        });
        Table boardSizeTable = new Table(null);
        Cell boardSizeDefaults = boardSizeTable.defaults();
        boardSizeDefaults.width(220);
        boardSizeDefaults.height(65.0f);
        boardSizeDefaults.padLeft(10);
        boardSizeTable.add(board8Button);
        boardSizeTable.add(board10Button);
        boardSizeTable.add(board12Button);
        Label lightSquareLabel = new Label("Light square on player's near right:", labelStyleSmall);
        TextButton lightSquareNoButton = new TextButton("No", checkedTextButtonStyle);
        TextButton lightSquareYesButton = new TextButton("Yes", checkedTextButtonStyle);
        ButtonGroup<TextButton> lightSquareGroup = new ButtonGroup<>();

        lightSquareGroup.add(new TextButton[]{lightSquareNoButton, lightSquareYesButton});

        // The No and Yes buttons set the flag that setChecked later turns back into "No" or "Yes".
        lightSquareNoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                lightSquareOnNearRight = false;
            }
        });
        lightSquareYesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                lightSquareOnNearRight = true;
            }
        });

        Table lightSquareTable = new Table(null);
        Cell lightSquareDefaults = lightSquareTable.defaults();
        lightSquareDefaults.width(220);
        lightSquareDefaults.height(65.0f);
        lightSquareDefaults.padLeft(10);
        lightSquareTable.add(lightSquareNoButton);
        lightSquareTable.add(lightSquareYesButton);

        Label mustCaptureLabel = new Label("Must capture:", labelStyleSmall);
        Label mustCaptureNote = new Label("(Number of pieces)", labelStyleVerySmall);
        // Heading row with the label and a smaller explanatory note side by side, 20 apart.
        HorizontalGroup mustCaptureHeading = new HorizontalGroup();
        mustCaptureHeading.space(20.0f);


        mustCaptureHeading.addActor(mustCaptureLabel);
        mustCaptureHeading.addActor(mustCaptureNote);
        TextButton mustCaptureOffButton = new TextButton("Off", checkedTextButtonStyle);
        TextButton mustCaptureAnyButton = new TextButton("Any", checkedTextButtonStyle);
        TextButton mustCaptureMaximumButton = new TextButton("Maximum", checkedTextButtonStyle);
        ButtonGroup<TextButton> mustCaptureGroup = new ButtonGroup<>();


        mustCaptureGroup.add(new TextButton[]{mustCaptureOffButton, mustCaptureAnyButton, mustCaptureMaximumButton});


        // These codes are the ones decoded by the Custom listener and by showVariantRules.
        mustCaptureOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                mustCapture = 1;
            }
        });
        mustCaptureAnyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                mustCapture = 2;
            }
        });
        mustCaptureMaximumButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                mustCapture = 3;
            }
        });

        Table mustCaptureTable = new Table(null);
        Cell mustCaptureDefaults = mustCaptureTable.defaults();
        mustCaptureDefaults.width(220);
        mustCaptureDefaults.height(65.0f);
        mustCaptureDefaults.padLeft(10);
        mustCaptureTable.add(mustCaptureOffButton);
        mustCaptureTable.add(mustCaptureAnyButton);
        mustCaptureTable.add(mustCaptureMaximumButton);

        Label flyingKingsLabel = new Label("Flying Kings:", labelStyleSmall);

        Label flyingKingsNote = new Label("(Stop after capture)", labelStyleVerySmall);
        HorizontalGroup flyingKingsHeading = new HorizontalGroup();
        flyingKingsHeading.space(20.0f);

        flyingKingsHeading.addActor(flyingKingsLabel);

        flyingKingsHeading.addActor(flyingKingsNote);

        TextButton flyingKingsOffButton = new TextButton("Off", checkedTextButtonStyle);
        TextButton flyingKingsImmediateButton = new TextButton("Immediate", checkedTextButtonStyle);
        TextButton flyingKingsAnywhereButton = new TextButton("Anywhere", checkedTextButtonStyle);
        ButtonGroup<TextButton> flyingKingsGroup = new ButtonGroup<>();

        flyingKingsGroup.add(new TextButton[]{flyingKingsOffButton, flyingKingsImmediateButton, flyingKingsAnywhereButton});

        // Codes 1 to 3 match the Off, Immediate and Anywhere texts selected by the Custom
        // listener.
        flyingKingsOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                flyingKings = 1;
            }
        });
        flyingKingsImmediateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                flyingKings = 2;
            }
        });
        flyingKingsAnywhereButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                flyingKings = 3;
            }
        });

        Table flyingKingsTable = new Table(null);
        Cell flyingKingsDefaults = flyingKingsTable.defaults();
        flyingKingsDefaults.width(220);
        flyingKingsDefaults.height(65.0f);
        flyingKingsDefaults.padLeft(10);
        flyingKingsTable.add(flyingKingsOffButton);
        flyingKingsTable.add(flyingKingsImmediateButton);
        flyingKingsTable.add(flyingKingsAnywhereButton);
        Label menCaptureBackwardsLabel = new Label("Men capture backwards:", labelStyleSmall);
        TextButton menCaptureBackwardsOffButton = new TextButton("Off", checkedTextButtonStyle);
        TextButton menCaptureBackwardsOnButton = new TextButton("On", checkedTextButtonStyle);
        ButtonGroup<TextButton> menCaptureBackwardsGroup = new ButtonGroup<>();

        menCaptureBackwardsGroup.add(new TextButton[]{menCaptureBackwardsOffButton, menCaptureBackwardsOnButton});

        // The Off and On buttons set the flag that is read back as "Off" or "On" when the page
        // opens.
        menCaptureBackwardsOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                menCaptureBackwards = false;
            }
        });
        menCaptureBackwardsOnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                menCaptureBackwards = true;
            }
        });

        Table menCaptureBackwardsTable = new Table(null);
        Cell menCaptureBackwardsDefaults = menCaptureBackwardsTable.defaults();
        menCaptureBackwardsDefaults.width(220);
        menCaptureBackwardsDefaults.height(65.0f);
        menCaptureBackwardsDefaults.padLeft(10);
        menCaptureBackwardsTable.add(menCaptureBackwardsOffButton);
        menCaptureBackwardsTable.add(menCaptureBackwardsOnButton);

        // The label carries its own line breaks to fit the column width.
        Label continueCaptureLabel = new Label("Russian draughts - If a man touches the \nkings row during a capture and can \ncontinue a capture, it jumps backwards \nas a king:", labelStyleSmall);
        TextButton continueCaptureOffButton = new TextButton("Off", checkedTextButtonStyle);
        TextButton continueCaptureOnButton = new TextButton("On", checkedTextButtonStyle);
        ButtonGroup<TextButton> continueCaptureGroup = new ButtonGroup<>();

        continueCaptureGroup.add(new TextButton[]{continueCaptureOffButton, continueCaptureOnButton});

        continueCaptureOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                continueCaptureAsKing = false;
            }
        });
        continueCaptureOnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                continueCaptureAsKing = true;
            }
        });

        Table continueCaptureTable = new Table(null);
        Cell continueCaptureDefaults = continueCaptureTable.defaults();
        continueCaptureDefaults.width(220);
        continueCaptureDefaults.height(65.0f);
        continueCaptureDefaults.padLeft(10);
        continueCaptureTable.add(continueCaptureOffButton);
        continueCaptureTable.add(continueCaptureOnButton);

        TextButton customRulesBackButton = new TextButton("Back", textButtonStyle);

        // Returning through closeCustomRules also recomputes the variant from the edited rules.
        customRulesBackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                closeCustomRules();
            }
        });
        Table customRulesList = new Table(null);
        customRulesList.align(Align.topLeft);
        customRulesList.padLeft(10);
        Cell customRulesListDefaults = customRulesList.defaults();
        customRulesListDefaults.align(Align.left);
        customRulesListDefaults.padTop(20);
        customRulesList.add(boardSizeLabel).row();
        customRulesList.add(boardSizeTable).row();
        customRulesList.add(lightSquareLabel).row();
        customRulesList.add(lightSquareTable).row();
        customRulesList.add(mustCaptureHeading).row();
        customRulesList.add(mustCaptureTable).row();
        customRulesList.add(flyingKingsHeading).row();
        customRulesList.add(flyingKingsTable).row();
        customRulesList.add(menCaptureBackwardsLabel).row();
        customRulesList.add(menCaptureBackwardsTable).row();


        customRulesList.add(continueCaptureLabel).row();

        customRulesList.add(continueCaptureTable).row();


        // Uses the same style, and so the same knob texture, as the page 1 scroll pane.
        ScrollPane customRulesScroll = new ScrollPane(customRulesList, scrollPaneStyle);
        customRulesScroll.setScrollingDisabled(true, false);
        customRulesScroll.setFadeScrollBars(false);
        this.customRulesTable = new Table(null);
        this.customRulesTable.setFillParent(true);
        this.customRulesTable.align(Align.topLeft);
        // Hidden until the Custom button opens it.
        this.customRulesTable.setVisible(false);
        this.customRulesTable.padTop(20.0f);
        this.customRulesTable.padLeft(30);
        this.customRulesTable.defaults().align(Align.left);
        Cell customRulesLabelCell = this.customRulesTable.add(customRulesLabel);
        customRulesLabelCell.row();
        Cell customRulesScrollCell = this.customRulesTable.add(customRulesScroll);
        customRulesScrollCell.height(1010.0f);
        customRulesScrollCell.row();
        Cell customRulesBackCell = this.customRulesTable.add(customRulesBackButton);
        customRulesBackCell.width(200.0f);
        customRulesBackCell.height(65.0f);
        customRulesBackCell.padTop(40);
        customRulesBackCell.row();
        this.uiStage.addActor(this.customRulesTable);

        // The Custom button first syncs each custom-page group with the current fields, because a
        // variant button may have changed them since the page was last open, then switches to page
        // 2. Clicking it also checks Custom in variantGroup until closeCustomRules picks again.
        customButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Decodes mustCapture: 1 gives Off, 3 gives Maximum, and anything else stays Any,
                // so both 2 and 0 give Any.
                String mustCaptureText = mustCapture == 1 ? "Off" : "Any";
                if (mustCapture == 2) {
                    mustCaptureText = "Any";
                }
                if (mustCapture == 3) {
                    mustCaptureText = "Maximum";
                }
                // flyingKings 2 gives Immediate, 3 gives Anywhere, and any other value stays Off.
                String flyingKingsText = "Off";
                if (flyingKings == 2) {
                    flyingKingsText = "Immediate";
                }
                if (flyingKings == 3) {
                    flyingKingsText = "Anywhere";
                }
                // Board size 10 builds "10x10"; sizes other than 8, 10 and 12 match no button.
                boardSizeGroup.setChecked(boardSize + "x" + boardSize);
                lightSquareGroup.setChecked(lightSquareOnNearRight ? "Yes" : "No");
                mustCaptureGroup.setChecked(mustCaptureText);
                flyingKingsGroup.setChecked(flyingKingsText);
                menCaptureBackwardsGroup.setChecked(menCaptureBackwards ? "On" : "Off");
                continueCaptureGroup.setChecked(continueCaptureAsKing ? "On" : "Off");
                // Setting page to 2 routes the back key in render to closeCustomRules.
                page = 2;
                settingsTable.setVisible(false);
                overlay.setVisible(false);
                customRulesTable.setVisible(true);
            }
        });
        // Variant rules page; the name and rules labels start empty and are refilled by
        // showVariantRules on each visit.
        Label variantRulesTitle = new Label("Rules of game variant", labelStyle);
        this.variantNameLabel = new Label("", labelStyle);
        this.variantRulesLabel = new Label("", labelStyleSmall);
        this.variantRulesLabel.setAlignment(Align.topLeft);
        TextButton variantRulesBackButton = new TextButton("Back", textButtonStyle);
        this.variantRulesTable = new Table(null);
        this.variantRulesTable.setFillParent(true);
        this.variantRulesTable.align(Align.topLeft);
        this.variantRulesTable.setVisible(false);
        this.variantRulesTable.padTop(20.0f);
        this.variantRulesTable.padLeft(30);
        this.variantRulesTable.defaults().align(Align.topLeft);
        Cell variantRulesTitleCell = this.variantRulesTable.add(variantRulesTitle);
        variantRulesTitleCell.row();
        Cell variantNameCell = this.variantRulesTable.add(this.variantNameLabel);
        variantNameCell.row();
        Cell variantRulesCell = this.variantRulesTable.add(this.variantRulesLabel);
        // The rules label gets a fixed 920 height and is not inside a scroll pane.
        variantRulesCell.height(920.0f);
        variantRulesCell.padTop(30);
        variantRulesCell.row();
        Cell variantRulesBackCell = this.variantRulesTable.add(variantRulesBackButton);
        variantRulesBackCell.width(200.0f);
        variantRulesBackCell.height(65.0f);
        variantRulesBackCell.padTop(40);
        variantRulesBackCell.row();
        this.uiStage.addActor(this.variantRulesTable);
        // Each info button opens page 3 for the variant id one above its own number.
        infoButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showVariantRules(SettingsScreen.this, 2);
            }
        });
        infoButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showVariantRules(SettingsScreen.this, 3);
            }
        });
        infoButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showVariantRules(SettingsScreen.this, 4);
            }
        });
        infoButton4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showVariantRules(SettingsScreen.this, 5);
            }
        });
        infoButton5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showVariantRules(SettingsScreen.this, 6);
            }
        });
        infoButton6.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showVariantRules(SettingsScreen.this, 7);
            }
        });
        infoButton7.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showVariantRules(SettingsScreen.this, 8);
            }
        });
        infoButton8.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showVariantRules(SettingsScreen.this, 9);
            }
        });
        variantRulesBackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                closeVariantRules();
            }
        });
    }

    /**
     * Builds a plain-text description from one variant's rule fields, fills the two labels and
     * switches to page 3. It only reads the variant and leaves the screen's rule fields and
     * selection unchanged. For example, a variant with a 10 board, light square true, mustCapture
     * 3, backward captures and flyingKings 2 produces text that starts "The game played on 10x10
     * board", then the maximum-capture, both-directions and immediate-square paragraphs.
     */
    public static void showVariantRules(SettingsScreen screen, int variant) {
        VariantInfo variantInfo = MessageBoard.INSTANCE.variants.get(variant);
        screen.variantNameLabel.setText(variantInfo.name);
        StringBuilder builder = new StringBuilder("The game played on ");
        builder.append(variantInfo.boardSize);
        builder.append("x");
        builder.append(variantInfo.boardSize);
        builder.append(" board\n");
        builder.append(variantInfo.lightSquareOnNearRight ? "Light" : "Dark");
        builder.append(" square on player's near right\n\n");
        // Codes 3 and 2 each add a capture paragraph; code 1 or any other value adds none.
        if (variantInfo.mustCapture == 3) {
            builder.append("Capture is mandatory\n");
            builder.append("A sequence must capture the maximum\n");
            builder.append("possible number of pieces\n\n");
        } else if (variantInfo.mustCapture == 2) {
            builder.append("Capture is mandatory\n");
            builder.append("Any sequence may be chosen, as long\n");
            builder.append("as all possible captures are made\n\n");
        }
        if (variantInfo.menCaptureBackwards) {
            builder.append("Men can jump both forwards\n");
            builder.append("and backwards\n\n");
        } else {
            builder.append("Men can jump only forwards\n\n");
        }
        // Each code from 1 to 3 adds its own king paragraph; any other value adds nothing.
        if (variantInfo.flyingKings == 1) {
            builder.append("Kings can move and capture\n");
            builder.append("backwards as well as forwards\n\n");
        } else if (variantInfo.flyingKings == 2) {
            builder.append("Kings move any distance along\n");
            builder.append("unblocked diagonals, and may\n");
            builder.append("capture an opposing man any\n");
            builder.append("distance away by jumping to\n");
            builder.append("the immediate square beyond it\n\n");
        } else if (variantInfo.flyingKings == 3) {
            builder.append("Kings move any distance along\n");
            builder.append("unblocked diagonals, and may\n");
            builder.append("capture an opposing man any\n");
            builder.append("distance away by jumping to\n");
            builder.append("any of the unoccupied squares\n");
            builder.append("immediately beyond it\n\n");
        }
        // The last paragraph ends without a trailing newline.
        if (variantInfo.continueCaptureAsKing) {
            builder.append("If a man touches the kings row\n");
            builder.append("during a capture and can continue\n");
            builder.append("a capture, it jumps backwards\n");
            builder.append("as a king");
        }
        screen.variantRulesLabel.setText(builder.toString());
        // Page 3 routes the back key in render to closeVariantRules.
        screen.page = 3;
        screen.settingsTable.setVisible(false);
        screen.overlay.setVisible(false);
        screen.variantRulesTable.setVisible(true);
    }

    /**
     * Copies the six rule fields of variant i and records i as the current variant. Difficulty and
     * piece color stay as they are, and nothing is saved until Save; the variant button's checked
     * state comes from its group, not from here.
     */
    public void applyVariant(int i) {
        VariantInfo variantInfo = MessageBoard.INSTANCE.variants.get(i);
        this.boardSize = variantInfo.boardSize;
        this.lightSquareOnNearRight = variantInfo.lightSquareOnNearRight;
        this.mustCapture = variantInfo.mustCapture;
        this.flyingKings = variantInfo.flyingKings;
        this.menCaptureBackwards = variantInfo.menCaptureBackwards;
        this.continueCaptureAsKing = variantInfo.continueCaptureAsKing;
        this.variant = i;
    }

    @Override
    public void render(float f) {
        // The back key's action depends on the page: it closes a sub-page on pages 2 and 3, and on
        // page 1 it leaves for the menu without saving.
        if (this.backKeyListener.isBackPressed()) {
            if (this.page == 2) {
                closeCustomRules();
            } else if (this.page == 3) {
                closeVariantRules();
            } else {
                dispose();
                this.game.setScreen(new MenuScreen(this.game));
            }
            // Only the page-1 branch disposes this screen and hands the game a new menu screen.
            // After that the stages and fonts here must not be drawn. Rendering goes on only while
            // game.getScreen() still equals this screen, as it does after closing a sub-page.
            if (!this.game.getScreen().equals(this)) {
                return;
            }
        }
        // Both stages act before drawing. Each viewport is applied right before its own stage
        // draws because the two viewports differ, and apply(false) leaves the camera position
        // unchanged. The background draws first so the UI appears above it.
        this.backgroundStage.act(f);
        this.uiStage.act(f);
        this.backgroundStage.getViewport().apply(false);

        this.backgroundStage.draw();

        this.uiStage.getViewport().apply(false);
        this.uiStage.draw();
    }

    @Override
    public void hide() {
        // Hiding only logs; resources are released through dispose.
        this.logger.debug("hide");
    }

    /**
     * Returns from page 2 to page 1 and recomputes the variant from the edited rules. If the edits
     * form exactly one known variant's six rules, the id findVariantId returns checks that
     * variant's button; an id with no entry in variants checks Custom instead.
     */
    public final void closeCustomRules() {
        this.customRulesTable.setVisible(false);
        this.settingsTable.setVisible(true);
        this.overlay.setVisible(true);
        MessageBoard messageBoard = MessageBoard.INSTANCE;
        this.variant = messageBoard.findVariantId(this.boardSize, this.lightSquareOnNearRight, this.mustCapture, this.flyingKings, this.menCaptureBackwards, this.continueCaptureAsKing);
        VariantInfo variantInfo = messageBoard.variants.get(this.variant);
        this.variantGroup.setChecked(variantInfo != null ? variantInfo.name : "Custom");
        // page is reset last, once the visible tables and the selection are back in page 1 state.
        this.page = 1;
    }

    /**
     * Called before each switch to the menu screen: by the page-1 Back button, by Save and by the
     * back key on page 1. The three fonts, the scroll knob texture and both stages are created by
     * this screen.
     */
    public void dispose() {
        this.logger.debug("dispose");
        this.titleFont.dispose();
        this.labelFont.dispose();
        this.smallFont.dispose();
        this.scrollKnob.dispose();
        // The UI stage does not own game.batch, so the shared batch stays usable for the next
        // screen.
        this.uiStage.dispose();
        this.backgroundStage.dispose();
    }


    /**
     * Returns from page 3 to page 1. No recompute is needed because showing variant rules changes
     * no rule field.
     */
    public final void closeVariantRules() {
        this.variantRulesTable.setVisible(false);
        this.settingsTable.setVisible(true);
        this.overlay.setVisible(true);
        this.page = 1;

    }

    /**
     * Nothing happens on show; input is wired in the constructor.
     */
    @Override
    public void show() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    /**
     * Resize does nothing here, so neither stage's viewport is updated on resize.
     */
    @Override
    public void resize(int i, int i2) {
    }
}
