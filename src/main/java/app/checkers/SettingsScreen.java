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
 * Settings screen with three pages on one stage. Edits stay in the fields and reach the
 * preferences only through Save.
 */
public class SettingsScreen implements Screen {
    public final Game game;
    public final BitmapFont titleFont;
    public final BitmapFont labelFont;
    public final BitmapFont smallFont;
    public final Preferences preferences = Gdx.app.getPreferences("Settings");
    /**
     * Codes: 1 Off, 2 Any, 3 Maximum.
     */
    public int mustCapture;
    /**
     * Codes: 1 Off, 2 Immediate, 3 Anywhere.
     */
    public int flyingKings;
    public boolean menCaptureBackwards;
    public boolean continueCaptureAsKing;
    /**
     * 1 to 5, set by the buttons of the same label.
     */
    public int difficulty;
    /**
     * 8, 10 or 12 from the buttons; a preset sets its own value.
     */
    public int boardSize;
    public boolean lightSquareOnNearRight;
    /**
     * Codes: 1 Black, 2 White, 3 Random.
     */
    public int pieceColor;
    /**
     * Id of the preset whose rules match the six rule fields, as found by findVariant. The preset
     * buttons use 2 to 9.
     */
    public int variant;
    public final Stage backgroundStage;
    public final Stage uiStage;
    public final BackKeyListener backKeyListener;
    public final Image overlay;
    public final ButtonGroup<TextButton> variantGroup;
    public final Table settingsTable;
    public final Table customRulesTable;
    public final Label variantNameLabel;
    public final Label variantRulesLabel;
    public final Table variantRulesTable;
    public final Texture scrollKnob;
    // 1: settings, 2: custom rules, 3: rules of a game variant
    public int page;
    public final Logger logger = new Logger("SettingsScreen", Logger.DEBUG);

    public SettingsScreen(Game game) {
        this.page = 1;
        this.game = game;
        // One parameter object serves all three fonts. Each font is generated before the next
        // value is set, so moving an assignment past its call would change which font gets that
        // value.
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = 50;
        parameter.color = Color.BLACK;
        this.titleFont = game.fontGenerator.generateFont(parameter);
        parameter.size = 34;
        this.labelFont = game.fontGenerator.generateFont(parameter);
        parameter.size = 28;
        this.smallFont = game.fontGenerator.generateFont(parameter);
        // Each key must match the one written by the Save listener, or the stored value is never
        // read back and the default applies: mustCapture 2 (Any), flyingKings 1 (Off), difficulty
        // 2, boardSize 8, light square on the near right, pieceColor 1 (Black).
        this.mustCapture = preferences.getInteger("mustCaptureInt", 2);
        this.flyingKings = preferences.getInteger("flyingKingsInt", 1);
        this.menCaptureBackwards = preferences.getBoolean("menCaptureBackwards", false);
        this.continueCaptureAsKing = preferences.getBoolean("whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", false);
        this.difficulty = preferences.getInteger("difficulty", 2);
        this.boardSize = preferences.getInteger("boardSize", 8);
        this.lightSquareOnNearRight = preferences.getBoolean("lightSquareOnPlayersNearRight", true);
        this.pieceColor = preferences.getInteger("p1PieceColor", 1);
         MessageBoard messageBoard = MessageBoard.INSTANCE;
        // The variant is never saved. It is worked out again from the six rule values each time
        // the screen opens, and again when the custom rules page closes, so a preset whose rules
        // match the stored ones shows as selected.
        this.variant = messageBoard.findVariantId(this.boardSize, this.lightSquareOnNearRight, mustCapture, this.flyingKings, this.menCaptureBackwards, this.continueCaptureAsKing);
        this.backgroundStage = new Stage(game.hudViewport);
        this.uiStage = new Stage(game.viewport, game.batch);
        InputMultiplexer multiplexer = new InputMultiplexer();
        this.backKeyListener = new BackKeyListener();
        multiplexer.addProcessor(backKeyListener);
        multiplexer.addProcessor(uiStage);
        // set the multiplexer as input processor
        Gdx.input.setInputProcessor(multiplexer);
        // catch the back key
        Gdx.input.setCatchKey(Keys.BACK, true);
        Image image = new Image(game.background);
        this.backgroundStage.addActor(image);
        this.overlay = new Image(game.arrowsImage);
        overlay.setPosition(640,600);
        overlay.setColor(1,1,1,.25f);
        this.uiStage.addActor(overlay);
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.font = titleFont;
        LabelStyle labelStyleSmall = new LabelStyle();
        labelStyleSmall.font = labelFont;
        LabelStyle labelStyleVerySmall = new LabelStyle();
        labelStyleVerySmall.font = smallFont;
        Label label1 = new Label("Settings", labelStyle);
        Label label2 = new Label("Difficulty:", labelStyleSmall);
        TextButtonStyle textButtonStyle = new TextButtonStyle();
        textButtonStyle.up = new TextureRegionDrawable(game.buttonUp);
        textButtonStyle.down = new TextureRegionDrawable(game.buttonDown);
        textButtonStyle.font = smallFont;
        TextButtonStyle checkedTextButtonStyle = new TextButtonStyle();
        checkedTextButtonStyle.up = new TextureRegionDrawable(game.buttonUp);
        checkedTextButtonStyle.down = new TextureRegionDrawable(game.buttonDown);
        checkedTextButtonStyle.checked = new TextureRegionDrawable(game.buttonChecked);
        checkedTextButtonStyle.font = smallFont;
        TextButton textButton1 = new TextButton("1", checkedTextButtonStyle);
        TextButton textButton2 = new TextButton("2", checkedTextButtonStyle);
        TextButton textButton3 = new TextButton("3", checkedTextButtonStyle);
        TextButton textButton4 = new TextButton("4", checkedTextButtonStyle);
        TextButton textButton5 = new TextButton("5", checkedTextButtonStyle);
        textButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 1;
            }
        });
        textButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 2;
            }
        });
        textButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 3;
            }
        });
        textButton4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 4;
            }
        });
        textButton5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                difficulty = 5;
            }
        });
        ButtonGroup<TextButton> difficultyGroup = new ButtonGroup<>();

        difficultyGroup.add(new TextButton[]{textButton1, textButton2, textButton3, textButton4, textButton5});

        // The stored difficulty is passed as the text of its button, "1" to "5".
        difficultyGroup.setChecked(String.valueOf(this.difficulty));

        Table table = new Table(null);
        Cell cell = table.defaults();
        cell.width(65.0f);
        cell.height(65.0f);
        cell.padLeft(65.0f);
        table.add(textButton1);
        table.add(textButton2);
        table.add(textButton3);
        table.add(textButton4);
        table.add(textButton5);


        Label label3 = new Label("Piece color:", labelStyleSmall);
        TextButton textButton6 = new TextButton("Black", checkedTextButtonStyle);
        TextButton textButton7 = new TextButton("White", checkedTextButtonStyle);
        TextButton textButton8 = new TextButton("Random", checkedTextButtonStyle);
        textButton6.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                pieceColor = 1;
            }
        });
        textButton7.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                pieceColor = 2;
            }
        });
        textButton8.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                pieceColor = 3;
            }
        });

        Table table2 = new Table(null);
        table2.padLeft(40);
        Cell cell2 = table2.defaults();
        cell2.width(180.0f);
        cell2.height(65.0f);
        cell2.padLeft(20.0f);
        table2.add(textButton6);
        table2.add(textButton7);
        table2.add(textButton8);
        // Any pieceColor other than 2 or 3, not only 1, is labelled "Black".
        String string = this.pieceColor == 1 ? "Black" : "Black";
        if (this.pieceColor == 2) {
            string = "White";
        }
        if (this.pieceColor == 3) {
            string = "Random";
        }
        ButtonGroup<TextButton> pieceColorGroup = new ButtonGroup<>();

        pieceColorGroup.add(new TextButton[]{textButton6, textButton7, textButton8});

        pieceColorGroup.setChecked(string);
        Label label5 = new Label("Rules by game variant:", labelStyleSmall);
        TextButton customButton = new TextButton("Custom", checkedTextButtonStyle);
        TextButton internationalButton = new TextButton("International / Polish", checkedTextButtonStyle);
        TextButton englishButton = new TextButton("English / American", checkedTextButtonStyle);
        TextButton brazilianButton = new TextButton("Brazilian", checkedTextButtonStyle);
        TextButton russianButton = new TextButton("Russian shashki", checkedTextButtonStyle);
        TextButton germanButton = new TextButton("German dame", checkedTextButtonStyle);
        TextButton tanzanianButton = new TextButton("Tanzanian", checkedTextButtonStyle);
        TextButton canadianButton = new TextButton("Canadian", checkedTextButtonStyle);
        TextButton philippinesButton = new TextButton("Philippines derecha", checkedTextButtonStyle);
        this.variantGroup = new ButtonGroup<>();

        variantGroup.add(new TextButton[]{customButton, internationalButton, englishButton, brazilianButton, russianButton, germanButton, tanzanianButton, canadianButton, philippinesButton});

        VariantInfo variantInfo = messageBoard.variants.get(this.variant);
        // When the lookup yields null for the derived id, the rules match no preset and "Custom"
        // is passed instead of a variant name.
        this.variantGroup.setChecked(variantInfo != null ? variantInfo.name : "Custom");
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
        // These eight buttons are paired with the preset buttons and open the rules page for the
        // same ids, 2 to 9.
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
        Table table3 = new Table(null);
        table3.padLeft(40);
        Cell cell3 = table3.defaults();
        cell3.height(65.0f);
        cell3.padLeft(20.0f);
        cell3.padTop(20.0f);
        // The "Custom" button gets no info button; each preset after it is paired with one.
        Cell cell4 = table3.add(customButton);
        cell4.row();
        table3.add(internationalButton);
        Cell cell6 = table3.add(infoButton1);
        cell6.width(40.0f);
        cell6.height(40.0f);
        cell6.row();
        table3.add(englishButton);
        Cell cell8 = table3.add(infoButton2);
        cell8.width(40.0f);
        cell8.height(40.0f);
        cell8.row();
        table3.add(brazilianButton);
        Cell cell10 = table3.add(infoButton3);
        cell10.width(40.0f);
        cell10.height(40.0f);
        cell10.row();
        table3.add(russianButton);
        Cell cell12 = table3.add(infoButton4);
        cell12.width(40.0f);
        cell12.height(40.0f);
        cell12.row();
        table3.add(germanButton);
        Cell cell14 = table3.add(infoButton5);
        cell14.width(40.0f);
        cell14.height(40.0f);
        cell14.row();
        table3.add(tanzanianButton);
        Cell cell16 = table3.add(infoButton6);
        cell16.width(40.0f);
        cell16.height(40.0f);
        cell16.row();
        table3.add(canadianButton);
        Cell cell18 = table3.add(infoButton7);
        cell18.width(40.0f);
        cell18.height(40.0f);
        cell18.row();
        table3.add(philippinesButton);
        Cell cell20 = table3.add(infoButton8);
        cell20.width(40.0f);
        cell20.height(40.0f);
        cell20.row();

        Table table4 = new Table(null);
        table4.align(Align.topLeft);
        table4.defaults().align(Align.left);
        Cell cell21 = table4.add(label2);
        cell21.padTop(20.0f);
        cell21.row();
        Cell cell22 = table4.add(table);
        cell22.padTop(20.0f);
        cell22.row();
        Cell cell23 = table4.add(label3);
        cell23.padTop(20.0f);
        cell23.row();
        Cell cell24 = table4.add(table2);
        cell24.padTop(20.0f);
        cell24.row();
        Cell cell25 = table4.add(label5);
        cell25.padTop(20.0f);
        cell25.row();
        Cell cell26 = table4.add(table3);
        cell26.padTop(20.0f);
        cell26.row();
        Pixmap pixmap = new Pixmap(10, 30, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.DARK_GRAY);
        pixmap.fill();
        ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle();
        scrollKnob = new Texture(pixmap);
        pixmap.dispose();
        scrollPaneStyle.vScrollKnob = new TextureRegionDrawable(scrollKnob);

        ScrollPane scrollPane = new ScrollPane(table4, scrollPaneStyle);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        TextButton textButton9 = new TextButton("Back", textButtonStyle);
        TextButton textButton10 = new TextButton("Save", textButtonStyle);
        // Leaves without saving, so changes made on this screen are dropped.
        textButton9.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                dispose();
                SettingsScreen.this.game.setScreen(new MenuScreen(SettingsScreen.this.game));
            }
        });

        textButton10.addListener(new ClickListener() {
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

        Table table5 = new Table(null);
        Cell cell27 = table5.defaults();
        cell27.height(65.0f);
        table5.add(textButton9).width(200.0f);
        Cell cell28 = table5.add(textButton10);
        cell28.width(200.0f);
        cell28.padLeft(280);
        this.settingsTable = new Table(null);
        Table table6 = this.settingsTable;
        table6.setFillParent(true);
        table6.align(Align.topLeft);
        table6.padTop(20.0f);
        this.settingsTable.padLeft(30);
        this.settingsTable.defaults().align(Align.left);
        Cell cell29 = this.settingsTable.add(label1);
        cell29.row();
        Cell cell30 = this.settingsTable.add(scrollPane);
        cell30.width(728.0f);
        cell30.height(1000.0f);
        cell30.row();
        Cell cell31 = this.settingsTable.add(table5);
        cell31.padTop(50.0f);
        cell31.row();

        this.uiStage.addActor(this.settingsTable);

        Label label6 = new Label("Custom Rules", labelStyle);
        Label label7 = new Label("Board Size:", labelStyleSmall);
        TextButton textButton11 = new TextButton("8x8", checkedTextButtonStyle);
        TextButton textButton12 = new TextButton("10x10", checkedTextButtonStyle);
        TextButton textButton13 = new TextButton("12x12", checkedTextButtonStyle);
        ButtonGroup<TextButton> boardSizeGroup = new ButtonGroup<>();

        boardSizeGroup.add(new TextButton[]{textButton11, textButton12, textButton13});

        textButton11.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                boardSize = 8;
            }
        });

        textButton12.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                boardSize = 10;
            }
        });

        textButton13.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                boardSize = 12;
            }
        });
        Table table7 = new Table(null);
        Cell cell32 = table7.defaults();
        cell32.width(220);
        cell32.height(65.0f);
        cell32.padLeft(10);
        table7.add(textButton11);
        table7.add(textButton12);
        table7.add(textButton13);
        Label label8 = new Label("Light square on player's near right:", labelStyleSmall);
        TextButton textButton14 = new TextButton("No", checkedTextButtonStyle);
        TextButton textButton15 = new TextButton("Yes", checkedTextButtonStyle);
        ButtonGroup<TextButton> lightSquareGroup = new ButtonGroup<>();

        lightSquareGroup.add(new TextButton[]{textButton14, textButton15});

        textButton14.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                lightSquareOnNearRight = false;
            }
        });
        textButton15.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                lightSquareOnNearRight = true;
            }
        });

        Table table8 = new Table(null);
        Cell cell33 = table8.defaults();
        cell33.width(220);
        cell33.height(65.0f);
        cell33.padLeft(10);
        table8.add(textButton14);
        table8.add(textButton15);

        Label label10 = new Label("Must capture:", labelStyleSmall);
        Label label11 = new Label("(Number of pieces)", labelStyleVerySmall);
        HorizontalGroup horizontalGroup = new HorizontalGroup();
        horizontalGroup.space(20.0f);


        horizontalGroup.addActor(label10);
        horizontalGroup.addActor(label11);
        TextButton textButton16 = new TextButton("Off", checkedTextButtonStyle);
        TextButton textButton17 = new TextButton("Any", checkedTextButtonStyle);
        TextButton textButton18 = new TextButton("Maximum", checkedTextButtonStyle);
        ButtonGroup<TextButton> mustCaptureGroup = new ButtonGroup<>();


        mustCaptureGroup.add(new TextButton[]{textButton16, textButton17, textButton18});


        textButton16.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                mustCapture = 1;
            }
        });
        textButton17.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                mustCapture = 2;
            }
        });
        textButton18.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                mustCapture = 3;
            }
        });

        Table table9 = new Table(null);
        Cell cell34 = table9.defaults();
        cell34.width(220);
        cell34.height(65.0f);
        cell34.padLeft(10);
        table9.add(textButton16);
        table9.add(textButton17);
        table9.add(textButton18);

        Label label12 = new Label("Flying Kings:", labelStyleSmall);

        Label label13 = new Label("(Stop after capture)", labelStyleVerySmall);
        HorizontalGroup horizontalGroup2 = new HorizontalGroup();
        horizontalGroup2.space(20.0f);

        horizontalGroup2.addActor(label12);

        horizontalGroup2.addActor(label13);

        TextButton textButton19 = new TextButton("Off", checkedTextButtonStyle);
        TextButton textButton20 = new TextButton("Immediate", checkedTextButtonStyle);
        TextButton textButton21 = new TextButton("Anywhere", checkedTextButtonStyle);
        ButtonGroup<TextButton> flyingKingsGroup = new ButtonGroup<>();

        flyingKingsGroup.add(new TextButton[]{textButton19, textButton20, textButton21});

        textButton19.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                flyingKings = 1;
            }
        });
        textButton20.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                flyingKings = 2;
            }
        });
        textButton21.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                flyingKings = 3;
            }
        });

        Table table10 = new Table(null);
        Cell cell35 = table10.defaults();
        cell35.width(220);
        cell35.height(65.0f);
        cell35.padLeft(10);
        table10.add(textButton19);
        table10.add(textButton20);
        table10.add(textButton21);
        Label label14 = new Label("Men capture backwards:", labelStyleSmall);
        TextButton textButton22 = new TextButton("Off", checkedTextButtonStyle);
        TextButton textButton23 = new TextButton("On", checkedTextButtonStyle);
        ButtonGroup<TextButton> menCaptureBackwardsGroup = new ButtonGroup<>();

        menCaptureBackwardsGroup.add(new TextButton[]{textButton22, textButton23});

        textButton22.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                menCaptureBackwards = false;
            }
        });
        textButton23.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                menCaptureBackwards = true;
            }
        });

        Table table11 = new Table(null);
        Cell cell36 = table11.defaults();
        cell36.width(220);
        cell36.height(65.0f);
        cell36.padLeft(10);
        table11.add(textButton22);
        table11.add(textButton23);

        Label label15 = new Label("Russian draughts - If a man touches the \nkings row during a capture and can \ncontinue a capture, it jumps backwards \nas a king:", labelStyleSmall);
        TextButton textButton24 = new TextButton("Off", checkedTextButtonStyle);
        TextButton textButton25 = new TextButton("On", checkedTextButtonStyle);
        ButtonGroup<TextButton> continueCaptureGroup = new ButtonGroup<>();

        continueCaptureGroup.add(new TextButton[]{textButton24, textButton25});

        textButton24.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                continueCaptureAsKing = false;
            }
        });
        textButton25.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                continueCaptureAsKing = true;
            }
        });

        Table table12 = new Table(null);
        Cell cell37 = table12.defaults();
        cell37.width(220);
        cell37.height(65.0f);
        cell37.padLeft(10);
        table12.add(textButton24);
        table12.add(textButton25);

        TextButton textButton26 = new TextButton("Back", textButtonStyle);

        // Goes through closeCustomRules, which derives the variant again. The custom rule values
        // stay in the fields until Save.
        textButton26.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                closeCustomRules();
            }
        });
        Table table13 = new Table(null);
        table13.align(Align.topLeft);
        table13.padLeft(10);
        Cell cell38 = table13.defaults();
        cell38.align(Align.left);
        cell38.padTop(20);
        table13.add(label7).row();
        table13.add(table7).row();
        table13.add(label8).row();
        table13.add(table8).row();
        table13.add(horizontalGroup).row();
        table13.add(table9).row();
        table13.add(horizontalGroup2).row();
        table13.add(table10).row();
        table13.add(label14).row();
        table13.add(table11).row();


        table13.add(label15).row();

        table13.add(table12).row();


        ScrollPane scrollPane2 = new ScrollPane(table13, scrollPaneStyle);
        scrollPane2.setScrollingDisabled(true, false);
        scrollPane2.setFadeScrollBars(false);
        this.customRulesTable = new Table(null);
        Table table14 = this.customRulesTable;
        table14.setFillParent(true);
        table14.align(Align.topLeft);
        table14.setVisible(false);
        table14.padTop(20.0f);
        this.customRulesTable.padLeft(30);
        this.customRulesTable.defaults().align(Align.left);
        Cell cell39 = this.customRulesTable.add(label6);
        cell39.row();
        Cell cell40 = this.customRulesTable.add(scrollPane2);
        cell40.height(1010.0f);
        cell40.row();
        Cell cell41 = this.customRulesTable.add(textButton26);
        cell41.width(200.0f);
        cell41.height(65.0f);
        cell41.padTop(40);
        cell41.row();
        this.uiStage.addActor(this.customRulesTable);

        customButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Turns the stored codes into button labels before page 2 opens. mustCapture 1
                // gives "Off", 3 gives "Maximum" and every other value gives "Any". flyingKings 2
                // gives "Immediate", 3 gives "Anywhere" and every other value gives "Off".
                String string2 = mustCapture == 1 ? "Off" : "Any";
                if (mustCapture == 2) {
                    string2 = "Any";
                }
                if (mustCapture == 3) {
                    string2 = "Maximum";
                }
                String string3 = "Off";
                if (flyingKings == 2) {
                    string3 = "Immediate";
                }
                if (flyingKings == 3) {
                    string3 = "Anywhere";
                }
                // The label is built as "NxN", so 10 gives "10x10". It equals a button text only
                // for 8, 10 and 12.
                boardSizeGroup.setChecked(boardSize + "x" + boardSize);
                lightSquareGroup.setChecked(lightSquareOnNearRight ? "Yes" : "No");
                mustCaptureGroup.setChecked(string2);
                flyingKingsGroup.setChecked(string3);
                menCaptureBackwardsGroup.setChecked(menCaptureBackwards ? "On" : "Off");
                continueCaptureGroup.setChecked(continueCaptureAsKing ? "On" : "Off");
                // Page 2 makes the back key call closeCustomRules instead of leaving the screen.
                page = 2;
                settingsTable.setVisible(false);
                overlay.setVisible(false);
                customRulesTable.setVisible(true);
            }
        });
        Label label16 = new Label("Rules of game variant", labelStyle);
        this.variantNameLabel = new Label("", labelStyle);
        this.variantRulesLabel = new Label("", labelStyleSmall);
        this.variantRulesLabel.setAlignment(Align.topLeft);
        TextButton textButton27 = new TextButton("Back", textButtonStyle);
        this.variantRulesTable = new Table(null);
        Table table15 = this.variantRulesTable;
        table15.setFillParent(true);
        table15.align(Align.topLeft);
        table15.setVisible(false);
        table15.padTop(20.0f);
        this.variantRulesTable.padLeft(30);
        this.variantRulesTable.defaults().align(Align.topLeft);
        Cell cell42 = this.variantRulesTable.add(label16);
        cell42.row();
        Cell cell43 = this.variantRulesTable.add(this.variantNameLabel);
        cell43.row();
        Cell cell44 = this.variantRulesTable.add(this.variantRulesLabel);
        cell44.height(920.0f);
        cell44.padTop(30);
        cell44.row();
        Cell cell45 = this.variantRulesTable.add(textButton27);
        cell45.width(200.0f);
        cell45.height(65.0f);
        cell45.padTop(40);
        cell45.row();
        this.uiStage.addActor(this.variantRulesTable);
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
        textButton27.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                closeVariantRules();
            }
        });
    }

    /**
     * Static helper that fills the rules page for preset id variant, which must have an entry. The
     * info buttons pass 2 to 9, the same ids as the preset buttons beside them. Example: a preset
     * with boardSize 10 and lightSquareOnNearRight true starts with "The game played on 10x10
     * board" and "Light square on player's near right".
     */
    public static void showVariantRules(SettingsScreen screen, int variant) {
        VariantInfo variantInfo = MessageBoard.INSTANCE.variants.get(variant);
        screen.variantNameLabel.setText(variantInfo.name);
        Label rulesLabel = screen.variantRulesLabel;
        StringBuilder builder = new StringBuilder("The game played on ");
        builder.append(variantInfo.boardSize);
        builder.append("x");
        builder.append(variantInfo.boardSize);
        builder.append(" board\n");
        builder.append(variantInfo.lightSquareOnNearRight ? "Light" : "Dark");
        builder.append(" square on player's near right\n\n");
        // mustCapture 1 adds no line, so the text says nothing about capture when it is off.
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
        // Each of the three flyingKings codes adds its own paragraph; a value outside 1 to 3 adds
        // none.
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
        // This is the last paragraph, so it ends without the blank line the others carry.
        if (variantInfo.continueCaptureAsKing) {
            builder.append("If a man touches the kings row\n");
            builder.append("during a capture and can continue\n");
            builder.append("a capture, it jumps backwards\n");
            builder.append("as a king");
        }
        rulesLabel.setText(builder.toString());
        // Page 3 makes the back key call closeVariantRules.
        screen.page = 3;
        screen.settingsTable.setVisible(false);
        screen.overlay.setVisible(false);
        screen.variantRulesTable.setVisible(true);
    }

    /**
     * Copies the six rule values of preset i into the fields. Difficulty and pieceColor stay as
     * they are, and nothing is saved until Save. i must have an entry in variants; the preset
     * buttons pass 2 to 9 in the order they are laid out.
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
        // The back key goes up one page. Pages 2 and 3 return to page 1, and only page 1 leaves
        // the screen.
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
        this.backgroundStage.act(f);
        this.uiStage.act(f);
        this.backgroundStage.getViewport().apply(false);

        this.backgroundStage.draw();

        this.uiStage.getViewport().apply(false);
        this.uiStage.draw();
    }

    @Override
    public void hide() {
        this.logger.debug("hide");
    }

    /**
     * Returns from page 2 to page 1, where the back key next leaves the screen.
     */
    public final void closeCustomRules() {
        this.customRulesTable.setVisible(false);
        this.settingsTable.setVisible(true);
        this.overlay.setVisible(true);
        MessageBoard messageBoard = MessageBoard.INSTANCE;
        // Rules edited by hand may now match a preset, and then its name is passed again.
        // Otherwise the lookup yields null and "Custom" is passed.
        this.variant = messageBoard.findVariantId(this.boardSize, this.lightSquareOnNearRight, this.mustCapture, this.flyingKings, this.menCaptureBackwards, this.continueCaptureAsKing);
        VariantInfo variantInfo = messageBoard.variants.get(this.variant);
        this.variantGroup.setChecked(variantInfo != null ? variantInfo.name : "Custom");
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
        this.uiStage.dispose();
        this.backgroundStage.dispose();
    }


    /**
     * Unlike closeCustomRules, this does not derive the variant again, since viewing a preset's
     * rules changes no field.
     */
    public final void closeVariantRules() {
        this.variantRulesTable.setVisible(false);
        this.settingsTable.setVisible(true);
        this.overlay.setVisible(true);
        this.page = 1;

    }

    @Override
    public void show() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void resize(int i, int i2) {
    }
}
