package app.checkers;

/**
 * Settings screen with three pages on one stage. Edits stay in the fields and reach the
 * preferences only through Save.
 */
public class SettingsScreen implements e0.n_2 {
    public final Game game;
    public final j0.b_2 titleFont;
    public final j0.b_2 labelFont;
    public final j0.b_2 smallFont;
    public final e0.m_2 preferences = e0.f_2.a.d("Settings");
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
    public final p0.h_2 backgroundStage;
    public final p0.h_2 uiStage;
    public final BackKeyListener backKeyListener;
    public final r0.i_2 overlay;
    public final r0.c_2<r0.r_2> variantGroup;
    public final r0.q_2 settingsTable;
    public final r0.q_2 customRulesTable;
    public final r0.j_2 variantNameLabel;
    public final r0.j_2 variantRulesLabel;
    public final r0.q_2 variantRulesTable;
    public final i0.j_2 scrollKnob;
    // 1: settings, 2: custom rules, 3: rules of a game variant
    public int page;
    public final t0.h_2 logger = new t0.h_2("SettingsScreen",3);

    public SettingsScreen(Game game) {
        this.page = 1;
        this.game = game;
        // One parameter object serves all three fonts. Each font is generated before the next
        // value is set, so moving an assignment past its call would change which font gets that
        // value.
        com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2 parameter = new com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2();
        parameter.a = 50;
        parameter.b = i0.a_2.i;
        this.titleFont = game.fontGenerator.b(parameter);
        parameter.a = 34;
        j0.b_2 derecha = game.fontGenerator.b(parameter);
        this.labelFont = derecha;
        parameter.a = 28;
        this.smallFont = game.fontGenerator.b(parameter);
        // Each key must match the one written by the Save listener, or the stored value is never
        // read back and the default applies: mustCapture 2 (Any), flyingKings 1 (Off), difficulty
        // 2, boardSize 8, light square on the near right, pieceColor 1 (Black).
        this.mustCapture = ((f0.s_2) preferences).a.getInt("mustCaptureInt", 2);
        this.flyingKings = ((f0.s_2) preferences).a.getInt("flyingKingsInt", 1);
        this.menCaptureBackwards = ((f0.s_2) preferences).a.getBoolean("menCaptureBackwards", false);
        this.continueCaptureAsKing = ((f0.s_2) preferences).a.getBoolean("whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", false);
        this.difficulty = ((f0.s_2) preferences).a.getInt("difficulty", 2);
        this.boardSize = ((f0.s_2) preferences).a.getInt("boardSize", 8);
        this.lightSquareOnNearRight = ((f0.s_2) preferences).a.getBoolean("lightSquareOnPlayersNearRight", true);
        this.pieceColor = ((f0.s_2) preferences).a.getInt("p1PieceColor", 1);
         MessageBoard messageBoardxd = MessageBoard.INSTANCE;
        // The variant is never saved. It is worked out again from the six rule values each time
        // the screen opens, and again when the custom rules page closes, so a preset whose rules
        // match the stored ones shows as selected.
        this.variant = messageBoardxd.findVariantId(this.boardSize, this.lightSquareOnNearRight, mustCapture, this.flyingKings, this.menCaptureBackwards, this.continueCaptureAsKing);
        this.backgroundStage = new p0.h_2(game.hudViewport);
        this.uiStage = new p0.h_2(game.viewport, game.batch);
        e0.j_2 multiplexer = new e0.j_2();
        this.backKeyListener = new BackKeyListener();
        multiplexer.i(backKeyListener);
        multiplexer.i(uiStage);
        // set the multiplexer as input processor
        f0.w_2 input = (f0.w_2) e0.f_2.c;
        synchronized (input) {
            input.P = multiplexer;
        }
        // catch the back key
        ((e0.b_2) e0.f_2.c).b(4, true);
        r0.i_2 image = new r0.i_2(game.background);
        this.backgroundStage.d.N(image);
        this.overlay = new r0.i_2(game.arrowsImage);
        overlay.G(640,600);
        overlay.D(1,1,1,.25f);
        this.uiStage.d.N(overlay);
        r0.j_2.a_2 labelStyle = new r0.j_2.a_2();
        labelStyle.a = titleFont;
        r0.j_2.a_2 labelStyleSmall = new r0.j_2.a_2();
        labelStyleSmall.a = labelFont;
        r0.j_2.a_2 labelStyleVerySmall = new r0.j_2.a_2();
        labelStyleVerySmall.a = smallFont;
        r0.j_2 label1 = new r0.j_2("Settings", labelStyle);
        r0.j_2 label2 = new r0.j_2("Difficulty:", labelStyleSmall);
        r0.r_2.a_2 textButtonStyle = new r0.r_2.a_2();
        textButtonStyle.a = new s0.j_2(game.buttonUp);
        textButtonStyle.b = new s0.j_2(game.buttonDown);
        textButtonStyle.d = smallFont;
        r0.r_2.a_2 checkedTextButtonStyle = new r0.r_2.a_2();
        checkedTextButtonStyle.a = new s0.j_2(game.buttonUp);
        checkedTextButtonStyle.b = new s0.j_2(game.buttonDown);
        checkedTextButtonStyle.c = new s0.j_2(game.buttonChecked);
        checkedTextButtonStyle.d = smallFont;
        r0.r_2 textButton1 = new r0.r_2("1", checkedTextButtonStyle);
        r0.r_2 textButton2 = new r0.r_2("2", checkedTextButtonStyle);
        r0.r_2 textButton3 = new r0.r_2("3", checkedTextButtonStyle);
        r0.r_2 textButton4 = new r0.r_2("4", checkedTextButtonStyle);
        r0.r_2 textButton5 = new r0.r_2("5", checkedTextButtonStyle);
        textButton1.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                difficulty = 1;
            }
        });
        textButton2.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                difficulty = 2;
            }
        });
        textButton3.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                difficulty = 3;
            }
        });
        textButton4.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                difficulty = 4;
            }
        });
        textButton5.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                difficulty = 5;
            }
        });
        r0.c_2<r0.r_2> selectBox1 = new r0.c_2<>();

        selectBox1.a(new r0.r_2[]{textButton1, textButton2, textButton3, textButton4, textButton5});

        // The stored difficulty is passed as the text of its button, "1" to "5".
        selectBox1.b(String.valueOf(this.difficulty));

        r0.q_2 table = new r0.q_2(null);
        r0.d_2 cell = table.E;
        cell.k(65.0f);
        cell.d(65.0f);
        cell.g(65.0f);
        table.a0(textButton1);
        table.a0(textButton2);
        table.a0(textButton3);
        table.a0(textButton4);
        table.a0(textButton5);


        r0.j_2 label3 = new r0.j_2("Piece color:", labelStyleSmall);
        r0.r_2 textButton6 = new r0.r_2("Black", checkedTextButtonStyle);
        r0.r_2 textButton7 = new r0.r_2("White", checkedTextButtonStyle);
        r0.r_2 textButton8 = new r0.r_2("Random", checkedTextButtonStyle);
        textButton6.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                pieceColor = 1;
            }
        });
        textButton7.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                pieceColor = 2;
            }
        });
        textButton8.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                pieceColor = 3;
            }
        });

        r0.q_2 table2 = new r0.q_2(null);
        table2.p0(40);
        r0.d_2 cell2 = table2.E;
        cell2.k(180.0f);
        cell2.d(65.0f);
        cell2.g(20.0f);
        table2.a0(textButton6);
        table2.a0(textButton7);
        table2.a0(textButton8);
        // Any pieceColor other than 2 or 3, not only 1, is labelled "Black".
        String string = this.pieceColor == 1 ? "Black" : "Black";
        if (this.pieceColor == 2) {
            string = "White";
        }
        if (this.pieceColor == 3) {
            string = "Random";
        }
        r0.c_2<r0.r_2> selectBox2 = new r0.c_2<>();

        selectBox2.a(new r0.r_2[]{textButton6, textButton7, textButton8});

        selectBox2.b(string);
        r0.j_2 label5 = new r0.j_2("Rules by game variant:", labelStyleSmall);
        r0.r_2 textButton = new r0.r_2("Custom", checkedTextButtonStyle);
        r0.r_2 textButton3xd = new r0.r_2("International / Polish", checkedTextButtonStyle);
        r0.r_2 textButton4xd = new r0.r_2("English / American", checkedTextButtonStyle);
        r0.r_2 textButton5xd = new r0.r_2("Brazilian", checkedTextButtonStyle);
        r0.r_2 textButton6xd = new r0.r_2("Russian shashki", checkedTextButtonStyle);
        r0.r_2 textButton61 = new r0.r_2("German dame", checkedTextButtonStyle);
        r0.r_2 textButton7xd = new r0.r_2("Tanzanian", checkedTextButtonStyle);
        r0.r_2 textButton8xd = new r0.r_2("Canadian", checkedTextButtonStyle);
        r0.r_2 textButton81 = new r0.r_2("Philippines derecha", checkedTextButtonStyle);
        this.variantGroup = new r0.c_2<>();

        variantGroup.a(new r0.r_2[]{textButton, textButton3xd, textButton4xd, textButton5xd, textButton6xd, textButton61, textButton7xd, textButton8xd, textButton81});

        VariantInfo variantInfo = messageBoardxd.variants.get(this.variant);
        // When the lookup yields null for the derived id, the rules match no preset and "Custom"
        // is passed instead of a variant name.
        this.variantGroup.b(variantInfo != null ? variantInfo.name : "Custom");
        textButton3xd.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                applyVariant(2);
            }
        });
        textButton4xd.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                applyVariant(3);
            }
        });
        textButton5xd.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                applyVariant(4);
            }
        });
        textButton6xd.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                applyVariant(5);
            }
        });
        textButton61.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {
                applyVariant(6);
            }
        });
        textButton7xd.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {
                applyVariant(7);
            }
        });
        textButton8xd.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {
                applyVariant(8);
            }
        });
        textButton81.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {
                applyVariant(9);
            }
        });
        // These eight buttons are paired with the preset buttons and open the rules page for the
        // same ids, 2 to 9.
        r0.b_2.a_2 checkBoxStyle = new r0.b_2.a_2();
        checkBoxStyle.a = new s0.j_2(game.questionButton);
        p0.b_2 checkBox1 = new r0.b_2(checkBoxStyle);
        p0.b_2 checkBox2 = new r0.b_2(checkBoxStyle);
        p0.b_2 checkBox3 = new r0.b_2(checkBoxStyle);
        p0.b_2 checkBox4 = new r0.b_2(checkBoxStyle);
        p0.b_2 checkBox5 = new r0.b_2(checkBoxStyle);
        p0.b_2 checkBox6 = new r0.b_2(checkBoxStyle);
        p0.b_2 checkBox7 = new r0.b_2(checkBoxStyle);
        p0.b_2 checkBox8 = new r0.b_2(checkBoxStyle);
        r0.q_2 table3 = new r0.q_2(null);
        table3.p0(40);
        r0.d_2 cell3 = table3.E;
        cell3.d(65.0f);
        cell3.g(20.0f);
        cell3.h(20.0f);
        // The "Custom" button gets no info button; each preset after it is paired with one.
        r0.d_2 cell4 = table3.a0(textButton);
        cell4.B.r0();
        table3.a0(textButton3xd);
        r0.d_2 cell6 = table3.a0(checkBox1);
        cell6.k(40.0f);
        cell6.d(40.0f);
        cell6.B.r0();
        table3.a0(textButton4xd);
        r0.d_2 cell8 = table3.a0(checkBox2);
        cell8.k(40.0f);
        cell8.d(40.0f);
        cell8.B.r0();
        table3.a0(textButton5xd);
        r0.d_2 cell10 = table3.a0(checkBox3);
        cell10.k(40.0f);
        cell10.d(40.0f);
        cell10.B.r0();
        table3.a0(textButton6xd);
        r0.d_2 cell12 = table3.a0(checkBox4);
        cell12.k(40.0f);
        cell12.d(40.0f);
        cell12.B.r0();
        table3.a0(textButton61);
        r0.d_2 cell14 = table3.a0(checkBox5);
        cell14.k(40.0f);
        cell14.d(40.0f);
        cell14.B.r0();
        table3.a0(textButton7xd);
        r0.d_2 cell16 = table3.a0(checkBox6);
        cell16.k(40.0f);
        cell16.d(40.0f);
        cell16.B.r0();
        table3.a0(textButton8xd);
        r0.d_2 cell18 = table3.a0(checkBox7);
        cell18.k(40.0f);
        cell18.d(40.0f);
        cell18.B.r0();
        table3.a0(textButton81);
        r0.d_2 cell20 = table3.a0(checkBox8);
        cell20.k(40.0f);
        cell20.d(40.0f);
        cell20.B.r0();

        r0.q_2 table4 = new r0.q_2(null);
        table4.Y = 10;
        table4.E.b(8);
        r0.d_2 cell21 = table4.a0(label2);
        cell21.h(20.0f);
        cell21.B.r0();
        r0.d_2 cell22 = table4.a0(table);
        cell22.h(20.0f);
        cell22.B.r0();
        r0.d_2 cell23 = table4.a0(label3);
        cell23.h(20.0f);
        cell23.B.r0();
        r0.d_2 cell24 = table4.a0(table2);
        cell24.h(20.0f);
        cell24.B.r0();
        r0.d_2 cell25 = table4.a0(label5);
        cell25.h(20.0f);
        cell25.B.r0();
        r0.d_2 cell26 = table4.a0(table3);
        cell26.h(20.0f);
        cell26.B.r0();
        i0.h_2 pixmap = new i0.h_2(10, 30, i0.h_2.a_2.RGBA8888);
        pixmap.l(i0.a_2.h);
        pixmap.e();
        r0.n_2.a_2 scrollPaneStyle = new r0.n_2.a_2();
        scrollKnob = new i0.j_2(pixmap);
        pixmap.dispose();
        scrollPaneStyle.b = new s0.j_2(scrollKnob);

        r0.n_2 scrollPane = new r0.n_2(table4, scrollPaneStyle);
        scrollPane.f0(true, false);
        scrollPane.d0(false);
        r0.r_2 textButton9 = new r0.r_2("Back", textButtonStyle);
        r0.r_2 textButton10 = new r0.r_2("Save", textButtonStyle);
        // Leaves without saving, so changes made on this screen are dropped.
        textButton9.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                dispose();
                SettingsScreen.this.game.d(new MainMenuScreen2(SettingsScreen.this.game));
            }
        });

        textButton10.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                e0.m_2 preferences1 = preferences;
                int i = mustCapture;
                ((f0.s_2) preferences1).c("mustCaptureInt", i);
                e0.m_2 preferences2 = preferences;
                int i2 = flyingKings;
                ((f0.s_2) preferences2).c("flyingKingsInt", i2);
                e0.m_2 preferences3 = preferences;
                boolean z = menCaptureBackwards;
                ((f0.s_2) preferences3).b("menCaptureBackwards", z);
                e0.m_2 preferences4 = preferences;
                boolean z2 = continueCaptureAsKing;
                ((f0.s_2) preferences4).b("whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", z2);
                e0.m_2 preferences5 = preferences;
                int i3 = boardSize;
                ((f0.s_2) preferences5).c("boardSize", i3);
                e0.m_2 preferences6 = preferences;
                boolean z3 = lightSquareOnNearRight;
                ((f0.s_2) preferences6).b("lightSquareOnPlayersNearRight", z3);
                e0.m_2 preferences7 = preferences;
                int i4 = difficulty;
                ((f0.s_2) preferences7).c("difficulty", i4);
                e0.m_2 preferences8 = preferences;
                int i5 = pieceColor;
                ((f0.s_2) preferences8).c("p1PieceColor", i5);
                ((f0.s_2) preferences).a();
                dispose();
                SettingsScreen.this.game.d(new MainMenuScreen2(SettingsScreen.this.game));
            }
        });

        r0.q_2 table5 = new r0.q_2(null);
        r0.d_2 cell27 = table5.E;
        cell27.d(65.0f);
        table5.a0(textButton9).k(200.0f);
        r0.d_2 cell28 = table5.a0(textButton10);
        cell28.k(200.0f);
        cell28.g(280);
        this.settingsTable = new r0.q_2(null);
        r0.q_2 table6 = this.settingsTable;
        table6.y = true;
        table6.Y = 10;
        table6.q0(20.0f);
        this.settingsTable.p0(30);
        this.settingsTable.E.b(8);
        r0.d_2 cell29 = this.settingsTable.a0(label1);
        cell29.B.r0();
        r0.d_2 cell30 = this.settingsTable.a0(scrollPane);
        cell30.k(728.0f);
        cell30.d(1000.0f);
        cell30.B.r0();
        r0.d_2 cell31 = this.settingsTable.a0(table5);
        cell31.h(50.0f);
        cell31.B.r0();

        this.uiStage.d.N(this.settingsTable);

        r0.j_2 label6 = new r0.j_2("Custom Rules", labelStyle);
        r0.j_2 label7 = new r0.j_2("Board Size:", labelStyleSmall);
        r0.r_2 textButton11 = new r0.r_2("8x8", checkedTextButtonStyle);
        r0.r_2 textButton12 = new r0.r_2("10x10", checkedTextButtonStyle);
        r0.r_2 textButton13 = new r0.r_2("12x12", checkedTextButtonStyle);
        r0.c_2<r0.r_2> selectBox3 = new r0.c_2<>();

        selectBox3.a(new r0.r_2[]{textButton11, textButton12, textButton13});

        textButton11.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                boardSize = 8;
            }
        });

        textButton12.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                boardSize = 10;
            }
        });

        textButton13.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                boardSize = 12;
            }
        });
        r0.q_2 table7 = new r0.q_2(null);
        r0.d_2 cell32 = table7.E;
        cell32.k(220);
        cell32.d(65.0f);
        cell32.g(10);
        table7.a0(textButton11);
        table7.a0(textButton12);
        table7.a0(textButton13);
        r0.j_2 label8 = new r0.j_2("Light square on player's near right:", labelStyleSmall);
        r0.r_2 textButton14 = new r0.r_2("No", checkedTextButtonStyle);
        r0.r_2 textButton15 = new r0.r_2("Yes", checkedTextButtonStyle);
        r0.c_2<r0.r_2> selectBox4 = new r0.c_2<>();

        selectBox4.a(new r0.r_2[]{textButton14, textButton15});

        textButton14.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {
                lightSquareOnNearRight = false;
            }
        });
        textButton15.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {
                lightSquareOnNearRight = true;
            }
        });

        r0.q_2 table8 = new r0.q_2(null);
        r0.d_2 cell33 = table8.E;
        cell33.k(220);
        cell33.d(65.0f);
        cell33.g(10);
        table8.a0(textButton14);
        table8.a0(textButton15);

        r0.j_2 label10 = new r0.j_2("Must capture:", labelStyleSmall);
        r0.j_2 label11 = new r0.j_2("(Number of pieces)", labelStyleVerySmall);
        r0.h_2 horizontalGroup = new r0.h_2();
        horizontalGroup.F = 20.0f;


        horizontalGroup.N(label10);
        horizontalGroup.N(label11);
        r0.r_2 textButton16 = new r0.r_2("Off", checkedTextButtonStyle);
        r0.r_2 textButton17 = new r0.r_2("Any", checkedTextButtonStyle);
        r0.r_2 textButton18 = new r0.r_2("Maximum", checkedTextButtonStyle);
        r0.c_2<r0.r_2> selectBox5 = new r0.c_2<>();


        selectBox5.a(new r0.r_2[]{textButton16, textButton17, textButton18});


        textButton16.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                mustCapture = 1;
            }
        });
        textButton17.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                mustCapture = 2;
            }
        });
        textButton18.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                mustCapture = 3;
            }
        });

        r0.q_2 table9 = new r0.q_2(null);
        r0.d_2 cell34 = table9.E;
        cell34.k(220);
        cell34.d(65.0f);
        cell34.g(10);
        table9.a0(textButton16);
        table9.a0(textButton17);
        table9.a0(textButton18);

        r0.j_2 label12 = new r0.j_2("Flying Kings:", labelStyleSmall);

        r0.j_2 label13 = new r0.j_2("(Stop after capture)", labelStyleVerySmall);
        r0.h_2 horizontalGroup2 = new r0.h_2();
        horizontalGroup2.F = 20.0f;

        horizontalGroup2.N(label12);

        horizontalGroup2.N(label13);

        r0.r_2 textButton19 = new r0.r_2("Off", checkedTextButtonStyle);
        r0.r_2 textButton20 = new r0.r_2("Immediate", checkedTextButtonStyle);
        r0.r_2 textButton21 = new r0.r_2("Anywhere", checkedTextButtonStyle);
        r0.c_2<r0.r_2> selectBox6 = new r0.c_2<>();

        selectBox6.a(new r0.r_2[]{textButton19, textButton20, textButton21});

        textButton19.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                flyingKings = 1;
            }
        });
        textButton20.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                flyingKings = 2;
            }
        });
        textButton21.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                flyingKings = 3;
            }
        });

        r0.q_2 table10 = new r0.q_2(null);
        r0.d_2 cell35 = table10.E;
        cell35.k(220);
        cell35.d(65.0f);
        cell35.g(10);
        table10.a0(textButton19);
        table10.a0(textButton20);
        table10.a0(textButton21);
        r0.j_2 label14 = new r0.j_2("Men capture backwards:", labelStyleSmall);
        r0.r_2 textButton22 = new r0.r_2("Off", checkedTextButtonStyle);
        r0.r_2 textButton23 = new r0.r_2("On", checkedTextButtonStyle);
        r0.c_2<r0.r_2> selectBox7 = new r0.c_2<>();

        selectBox7.a(new r0.r_2[]{textButton22, textButton23});

        textButton22.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                menCaptureBackwards = false;
            }
        });
        textButton23.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                menCaptureBackwards = true;
            }
        });

        r0.q_2 table11 = new r0.q_2(null);
        r0.d_2 cell36 = table11.E;
        cell36.k(220);
        cell36.d(65.0f);
        cell36.g(10);
        table11.a0(textButton22);
        table11.a0(textButton23);

        r0.j_2 label15 = new r0.j_2("Russian draughts - If a man touches the \nkings row during a capture and can \ncontinue a capture, it jumps backwards \nas a king:", labelStyleSmall);
        r0.r_2 textButton24 = new r0.r_2("Off", checkedTextButtonStyle);
        r0.r_2 textButton25 = new r0.r_2("On", checkedTextButtonStyle);
        r0.c_2<r0.r_2> selectBox8 = new r0.c_2<>();

        selectBox8.a(new r0.r_2[]{textButton24, textButton25});

        textButton24.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                continueCaptureAsKing = false;
            }
        });
        textButton25.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                continueCaptureAsKing = true;
            }
        });

        r0.q_2 table12 = new r0.q_2(null);
        r0.d_2 cell37 = table12.E;
        cell37.k(220);
        cell37.d(65.0f);
        cell37.g(10);
        table12.a0(textButton24);
        table12.a0(textButton25);

        r0.r_2 textButton26 = new r0.r_2("Back", textButtonStyle);

        // Goes through closeCustomRules, which derives the variant again. The custom rule values
        // stay in the fields until Save.
        textButton26.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                closeCustomRules();
            }
        });
        r0.q_2 table13 = new r0.q_2(null);
        table13.Y = 10;
        table13.p0(10);
        r0.d_2 cell38 = table13.E;
        cell38.b(8);
        cell38.h(20);
        table13.a0(label7).B.r0();
        table13.a0(table7).B.r0();
        table13.a0(label8).B.r0();
        table13.a0(table8).B.r0();
        table13.a0(horizontalGroup).B.r0();
        table13.a0(table9).B.r0();
        table13.a0(horizontalGroup2).B.r0();
        table13.a0(table10).B.r0();
        table13.a0(label14).B.r0();
        table13.a0(table11).B.r0();


        table13.a0(label15).B.r0();

        table13.a0(table12).B.r0();


        r0.n_2 scrollPane2 = new r0.n_2(table13, scrollPaneStyle);
        scrollPane2.f0(true, false);
        scrollPane2.d0(false);
        this.customRulesTable = new r0.q_2(null);
        r0.q_2 table14 = this.customRulesTable;
        table14.y = true;
        table14.Y = 10;
        table14.g = false;
        table14.q0(20.0f);
        this.customRulesTable.p0(30);
        this.customRulesTable.E.b(8);
        r0.d_2 cell39 = this.customRulesTable.a0(label6);
        cell39.B.r0();
        r0.d_2 cell40 = this.customRulesTable.a0(scrollPane2);
        cell40.d(1010.0f);
        cell40.B.r0();
        r0.d_2 cell41 = this.customRulesTable.a0(textButton26);
        cell41.k(200.0f);
        cell41.d(65.0f);
        cell41.h(40);
        cell41.B.r0();
        this.uiStage.d.N(this.customRulesTable);

        textButton.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {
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
                selectBox3.b(boardSize + "x" + boardSize);
                selectBox4.b(lightSquareOnNearRight ? "Yes" : "No");
                selectBox5.b(string2);
                selectBox6.b(string3);
                selectBox7.b(menCaptureBackwards ? "On" : "Off");
                selectBox8.b(continueCaptureAsKing ? "On" : "Off");
                // Page 2 makes the back key call closeCustomRules instead of leaving the screen.
                page = 2;
                settingsTable.g = false;
                overlay.g = false;
                customRulesTable.g = true;
            }
        });
        r0.j_2 label16 = new r0.j_2("Rules of game variant", labelStyle);
        this.variantNameLabel = new r0.j_2("", labelStyle);
        this.variantRulesLabel = new r0.j_2("", labelStyleSmall);
        this.variantRulesLabel.Q(10);
        r0.r_2 textButton27 = new r0.r_2("Back", textButtonStyle);
        this.variantRulesTable = new r0.q_2(null);
        r0.q_2 table15 = this.variantRulesTable;
        table15.y = true;
        table15.Y = 10;
        table15.g = false;
        table15.q0(20.0f);
        this.variantRulesTable.p0(30);
        this.variantRulesTable.E.b(10);
        r0.d_2 cell42 = this.variantRulesTable.a0(label16);
        cell42.B.r0();
        r0.d_2 cell43 = this.variantRulesTable.a0(this.variantNameLabel);
        cell43.B.r0();
        r0.d_2 cell44 = this.variantRulesTable.a0(this.variantRulesLabel);
        cell44.d(920.0f);
        cell44.h(30);
        cell44.B.r0();
        r0.d_2 cell45 = this.variantRulesTable.a0(textButton27);
        cell45.k(200.0f);
        cell45.d(65.0f);
        cell45.h(40);
        cell45.B.r0();
        this.uiStage.d.N(this.variantRulesTable);
        checkBox1.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                showVariantRules(SettingsScreen.this, 2);
            }
        });
        checkBox2.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                showVariantRules(SettingsScreen.this, 3);
            }
        });
        checkBox3.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                showVariantRules(SettingsScreen.this, 4);
            }
        });
        checkBox4.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                showVariantRules(SettingsScreen.this, 5);
            }
        });
        checkBox5.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                showVariantRules(SettingsScreen.this, 6);
            }
        });
        checkBox6.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                showVariantRules(SettingsScreen.this, 7);
            }
        });
        checkBox7.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                showVariantRules(SettingsScreen.this, 8);
            }
        });
        checkBox8.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

                showVariantRules(SettingsScreen.this, 9);
            }
        });
        textButton27.m(new s0.d_2() {
            @Override
            public void l(p0.f_2 event, float x, float y) {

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
        screen.variantNameLabel.S(variantInfo.name);
        r0.j_2 rulesLabel = screen.variantRulesLabel;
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
        rulesLabel.S(builder.toString());
        // Page 3 makes the back key call closeVariantRules.
        screen.page = 3;
        screen.settingsTable.g = false;
        screen.overlay.g = false;
        screen.variantRulesTable.g = true;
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
    public void d(float f) {
        // The back key goes up one page. Pages 2 and 3 return to page 1, and only page 1 leaves
        // the screen.
        if (this.backKeyListener.isBackPressed()) {
            if (this.page == 2) {
                closeCustomRules();
            } else if (this.page == 3) {
                closeVariantRules();
            } else {
                dispose();
                this.game.d(new MainMenuScreen2(this.game));
            }
            // Only the page-1 branch disposes this screen and hands the game a new menu screen.
            // After that the stages and fonts here must not be drawn. Rendering goes on only while
            // game.a still equals this screen, as it does after closing a sub-page.
            if (!((e0.n_2) this.game.a).equals(this)) {
                return;
            }
        }
        this.backgroundStage.i(f);
        this.uiStage.i(f);
        this.backgroundStage.a.a(false);

        this.backgroundStage.n();

        this.uiStage.a.a(false);
        this.uiStage.n();
    }

    @Override
    public void f() {
        if (this.logger.b >= 3) {
            e0.f_2.a.h(this.logger.a, "hide");
        }
    }

    /**
     * Returns from page 2 to page 1, where the back key next leaves the screen.
     */
    public final void closeCustomRules() {
        this.customRulesTable.g = false;
        this.settingsTable.g = true;
        this.overlay.g = true;
        MessageBoard messageBoardxd = MessageBoard.INSTANCE;
        // Rules edited by hand may now match a preset, and then its name is passed again.
        // Otherwise the lookup yields null and "Custom" is passed.
        this.variant = messageBoardxd.findVariantId(this.boardSize, this.lightSquareOnNearRight, this.mustCapture, this.flyingKings, this.menCaptureBackwards, this.continueCaptureAsKing);
        VariantInfo variantInfo = messageBoardxd.variants.get(this.variant);
        this.variantGroup.b(variantInfo != null ? variantInfo.name : "Custom");
        this.page = 1;
    }

    /**
     * Called before each switch to the menu screen: by the page-1 Back button, by Save and by the
     * back key on page 1. The three fonts, the scroll knob texture and both stages are created by
     * this screen.
     */
    public void dispose() {
        if (this.logger.b >= 3) {
            e0.f_2.a.h(this.logger.a, "dispose");
        }
        this.titleFont.a();
        this.labelFont.a();
        this.smallFont.a();
        this.scrollKnob.dispose();
        this.uiStage.m();
        this.backgroundStage.m();
    }


    /**
     * Unlike closeCustomRules, this does not derive the variant again, since viewing a preset's
     * rules changes no field.
     */
    public final void closeVariantRules() {
        this.variantRulesTable.g = false;
        this.settingsTable.g = true;
        this.overlay.g = true;
        this.page = 1;

    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {

    }

    @Override
    public void e(int i, int i2) {
    }
}
