/*
 * Runs one checkers match on an Android libGDX screen. The constructor builds textures, stages,
 * input routing, a pause dialog and the starting board. Each render frame then reads taps,
 * background runnables or Bluetooth messages, animates one queued move at a time, applies it
 * through BoardRules, switches sides and checks for a loss or draw. Moves wait in pendingMoves and
 * are applied only after their slide animation finishes. turnPhase, captureIndex and capturePaths
 * carry a turn across frames, and updateTurnState must run whenever a side's idle phase begins.
 * The result state waits for a tap to start a rematch, and two alpha-beta routines score positions
 * by recursive search.
 */
package app.checkers;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.game.BoardRules;
import app.model.BoardState;

/**
 * Implements Screen but leaves the lifecycle callbacks empty; every allocated resource is released
 * only through disposeResources, which each exit path calls right before setScreen.
 */
public class CheckersScreen implements Screen {

    /**
     * Supplies the shared batch, fonts, viewports, tap list, ads, Bluetooth controller and
     * platform services used throughout this screen.
     */
    public final Game game;

    /**
     * One of the MODE_ constants; it picks the piece artwork, player names, which side may tap,
     * whether background runnables start and whether Bluetooth messages are read.
     */
    public final int gameMode;
    /**
     * Source of every rule and layout value read here, including boardSize, squareSize,
     * halfSquareSize, lastIndex, the capture options and difficulty.
     */
    public final GameSettings settings;

    /**
     * Cells hold '1' and 'm' for the first player's men and kings and '2' and 'h' for the second
     * player's; a fresh BoardState replaces it on each rematch.
     */
    public BoardState board;

    /**
     * Supplies legal paths, capture checks, move application, loss and draw tests, and the
     * evaluation used by the search.
     */
    public final BoardRules rules;

    /**
     * Hold the first player's (white field) and second player's (black field) man images; when
     * settings.playsWhite() is false the two image files are swapped between the fields.
     */
    public final Texture whitePieceTex;
    public final Texture blackPieceTex;

    /**
     * King images, swapped the same way as the man images above.
     */
    public final Texture whiteKingTex;
    public final Texture blackKingTex;

    /**
     * Drawn with its lower-left corner at (0, 299); squares start 29 px right of and 29 px above
     * that corner, at x 29 and y 328.
     */
    public final Texture boardTex;

    /**
     * Holds STATE_GAME, STATE_PAUSE or STATE_RESULT. previousState keeps the state in force when
     * the pause dialog opened, so result() can restore it and render keeps drawing the board or
     * result behind the dialog.
     */
    public int state = STATE_GAME;
    public int previousState = STATE_GAME;

    /**
     * Win tallies kept across rematches on this screen; player1Score counts first-player wins
     * (winner code 2) and player2Score counts second-player wins (winner code 1).
     */
    public int player1Score;
    public int player2Score;
    /**
     * Counts draws across rematches; it is shown on the score line as "Draw: n".
     */
    public int drawCount;
    /**
     * Set to 1 when the first player lost, 2 when the second player lost and 3 for a draw;
     * drawResult and reportGameOver both branch on it.
     */
    public byte winner;

    /* ===== Interactive state ===== */

    public int selectedRow;
    /**
     * Together with selectedRow, the square of the chosen piece. During a multi-jump it moves to
     * each landing square, so the next accepted step must start there.
     */
    public int selectedCol;

    /**
     * The sliding piece for pendingMoves.get(0), or null when nothing is animating. When its
     * active flag turns false, the next frame applies the move and clears this field.
     */
    public BoardTile animatedMove;

    /**
     * Holds only the background image and is drawn first, under the board.
     */
    public final Stage uiStage;

    /**
     * Shown by render when the back key is pressed and hidden again by its own result(); it lives
     * on gameStage while visible.
     */
    public final Dialog pauseDialog;
    /**
     * The dialog's own ignoreTouchDown listener, kept when the dialog is built.
     */
    public InputListener pauseIgnoreTouchDown;

    /**
     * A half-transparent black sheet shown with the pause dialog. overlayStage is drawn after the
     * board but before gameStage, so the sheet darkens the board while the dialog stays bright.
     */
    public final Image dimmer;
    public final Stage overlayStage;


    /**
     * True when the side whose idle phase began last has any capture; set by updateTurnState and
     * used to refuse plain steps.
     */
    public boolean mustCapture;
    /**
     * Every legal path for the side to move, each a list of single steps. A tap is accepted only
     * if it equals step captureIndex of some path.
     */
    public List<List<Move>> capturePaths;
    /**
     * Index of the next step within a multi-jump path; it is reset to zero when an idle phase
     * begins and raised by one after each jump that continues.
     */
    public int captureIndex;

    /**
     * Collects every move made by a first-player piece during one turn, so a Bluetooth game can
     * send the whole sequence in one write when the turn ends; it is cleared at that point.
     */
    public final List<Move> mustCaptureMoves;

    /**
     * First-in, first-out queue of moves waiting to be animated and applied; only its head is ever
     * animated or removed.
     */
    public final  List<Move> pendingMoves;

    /**
     * Receives touches through the input multiplexer and is drawn last, so the pause dialog added
     * to it appears above everything else.
     */
    public final Stage gameStage;

    /**
     * A 48-pixel font generated for this screen and disposed with it; status and hint messages use
     * game.font instead.
     */
    public final BitmapFont font;

    /* ===== External player search ===== */

    public boolean whiteSearchStarted;
    /**
     * Each flag keeps more than one background runnable from starting during one idle phase;
     * updateTurnState clears the flag when that side's idle phase begins again.
     */
    public boolean blackSearchStarted;
    /**
     * The first processor in the input chain; render polls it every frame to open the pause
     * dialog.
     */
    public final BackKeyListener backKeyListener;

    /**
     * A green disc marking the selected piece, drawn centred on the selected square.
     */
    public final Texture selectTex;

    /**
     * Becomes a 180° rotation about the z axis in the constructor. In two-player local mode, text
     * and arrows are drawn a second time through it so the player across the device can read them.
     */
    public final Matrix4 boardTransform = new Matrix4();


    /**
     * The turn indicator, drawn beside the score line of the side to move.
     */
    public final Texture arrowTex;

    /**
     * Labels used in the score text and the result banner, chosen by game mode in the constructor.
     */
    public final String localName;
    public final String remoteName;
    /**
     * True when the current game began in the first player's idle phase; each rematch flips it so
     * the opening side alternates.
     */
    public boolean swapSides;
    /**
     * One of the TURN_ constants; it drives tap handling, the selection marker, the turn arrows
     * and which side's paths updateTurnState loads.
     */
    public int turnPhase;

    // Save the original (screen-space) matrix
    public final Matrix4 savedTransform;

    /**
     * Only STATE_GAME advances the match, and only STATE_RESULT waits for the rematch tap;
     * STATE_PAUSE freezes both.
     */
    private static final int STATE_GAME = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_RESULT = 3;

    /**
     * MODE_LOCAL_AI starts a background runnable for each side's idle phase; MODE_SINGLE starts
     * one only for the second side.
     */
    private static final int MODE_SINGLE = 1;
    private static final int MODE_LOCAL = 2;
    private static final int MODE_BLUETOOTH = 3;
    private static final int MODE_LOCAL_AI = 4;

    /**
     * The first three phases belong to the first player and the last three to the second. Idle
     * waits for a piece tap, select holds a chosen piece and accepts a target or a new selection,
     * and target lock pins the piece in the middle of a multi-jump.
     */
    private static final int TURN_IDLE = 1;
    private static final int TURN_SELECT_PIECE = 2;
    private static final int TURN_TARGET_LOCK = 3;
    private static final int TURN_BLACK_IDLE = 4;
    private static final int TURN_BLACK_SELECT = 5;
    private static final int TURN_BLACK_TARGET_LOCK = 6;

    /**
     * Allocates every texture, font and stage this screen owns, routes input, builds the pause
     * dialog, sets the opening turn and rotates boardTransform. Everything it creates is freed
     * later by disposeResources.
     */
    public CheckersScreen(Game game, int gameMode, GameSettings settings) {

        this.game = game;
        this.gameMode = gameMode;
        this.settings = settings;

        InterstitialAdController ads = (InterstitialAdController) game.ads;
        // Posted through runOnUiThread because Android view work must run on the activity's UI
        // thread.
        ads.activity.runOnUiThread(new BannerHideRunnable(ads));

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 48;
        font = game.fontGenerator.generateFont(parameter);

        backKeyListener = new BackKeyListener();


        gameStage = new Stage(game.viewport);
        uiStage = new Stage(game.hudViewport);
        overlayStage = new Stage(game.hudViewport);

        // Order matters: the back key listener sees each event before gameStage, and game.input
        // records a tap only if the earlier processors do not handle it.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(backKeyListener);
        inputMultiplexer.addProcessor(gameStage);
        inputMultiplexer.addProcessor(game.input);

        DefaultAndroidInput androidInput = (DefaultAndroidInput) Gdx.input;
        // The input processor is swapped while holding the Android input object's lock.
        synchronized (androidInput) {
            androidInput.setInputProcessor(inputMultiplexer);
        }
        // 4 is the back key
        Gdx.input.setCatchKey(Keys.BACK, true);

        Image background = new Image(game.background);

        uiStage.getRoot().addActor(background);

        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        // 500 px larger than the screen in each direction, filled with black at 0.5 alpha.
        Pixmap dimmerPixmap = new Pixmap(graphics.getWidth() + 500, graphics.getHeight() + 500, Pixmap.Format.RGBA8888);
        dimmerPixmap.setColor(0f, 0f, 0, 0.5f);
        dimmerPixmap.fill();
        dimmer = new Image(new Texture(dimmerPixmap));
        // The texture keeps its own copy of the pixels, so the pixmap can be disposed at once; the
        // texture itself is freed in disposeResources through the image's drawable.
        dimmerPixmap.dispose();
        dimmer.setVisible(false);
        // 2: not touchable
        dimmer.setTouchable(Touchable.disabled);
        overlayStage.getRoot().addActor(dimmer);


        TextButton.TextButtonStyle confirmStyle = new TextButton.TextButtonStyle();
        confirmStyle.up = new TextureRegionDrawable(game.buttonUp);
        confirmStyle.down = new TextureRegionDrawable(game.buttonDown);
        confirmStyle.font = font;

        Window.WindowStyle style = new Window.WindowStyle(font, Color.WHITE, null);

        // Its instance initializer runs inside the Dialog subclass, which lets it copy the
        // protected ignoreTouchDown listener that render later removes when it opens the dialog.
        pauseDialog = new Dialog("Paused", style) {
            {
                pauseIgnoreTouchDown = ignoreTouchDown;
                getButtonTable().defaults().width(300f);
                getButtonTable().defaults().height(100f);

                getButtonTable().pad(30f);

                TextButton back = new TextButton("Back", confirmStyle);
                Label backLabel = back.getLabel();
                backLabel.setWrap(true);
                backLabel.setFontScaleX(0.75f);
                backLabel.setFontScaleY(0.75f);
                backLabel.invalidateHierarchy();
                getButtonTable().add(back);
                // setObject makes result() receive the string "back" or "exit" when the matching
                // button is clicked.
                setObject(back, "back");

                getButtonTable().row();

                TextButton exit = new TextButton("Exit", confirmStyle);
                Label exitLabel = exit.getLabel();
                exitLabel.setWrap(true);
                exitLabel.setFontScaleX(0.75f);
                exitLabel.setFontScaleY(0.75f);
                exitLabel.invalidateHierarchy();
                getButtonTable().add(exit);
                setObject(exit, "exit");

            }
            @Override
            protected void result(Object object) {
                // Every button hides the dialog and dimmer and restores the state saved on
                // opening; "back" needs nothing more.
                setVisible(false);
                dimmer.setVisible(false);
                state = previousState;
                if ("exit".equals(object)) {
                    // The peer treats "state##exit" as a leave notice, so the notice is sent
                    // before the link is stopped.
                    if (gameMode == MODE_BLUETOOTH) {
                        ((BluetoothController) game.bluetooth).write("state##exit");
                        ((BluetoothController) game.bluetooth).stop();
                    }
                    // Resources are released before the menu replaces this screen; render checks
                    // game.getScreen() afterwards, so nothing is drawn with the disposed
                    // resources.
                    disposeResources();
                    game.setScreen(new MenuScreen(game));
                }
            }
        };

        // 1: centered
        pauseDialog.getTitleLabel().setAlignment(Align.center);

        pauseDialog.setVisible(false);

        // Single-player and Bluetooth games load the "Depth" piece images; the other modes load
        // the plain ones.
        if (gameMode == MODE_BLUETOOTH || gameMode == MODE_SINGLE) {
            whitePieceTex = new Texture(settings.playsWhite() ? "whitePieceDepth.png" : "blackPieceDepth.png");
            blackPieceTex = new Texture(settings.playsWhite() ? "blackPieceDepth.png" : "whitePieceDepth.png");

            whiteKingTex = new Texture(settings.playsWhite() ? "whiteKingPieceDepth.png" : "blackKingPieceDepth.png");
            blackKingTex = new Texture(settings.playsWhite() ? "blackKingPieceDepth.png" : "whiteKingPieceDepth.png");

        } else {
            whitePieceTex = new Texture(settings.playsWhite() ? "whitePiece.png" : "blackPiece.png");
            blackPieceTex = new Texture(settings.playsWhite() ? "blackPiece.png" : "whitePiece.png");

            whiteKingTex = new Texture(settings.playsWhite() ? "whiteKingPiece.png" : "blackKingPiece.png");
            blackKingTex = new Texture(settings.playsWhite() ? "blackKingPiece.png" : "whiteKingPiece.png");
        }

        // With lightSquareOnRight false and boardSize 8 the file is board_rotate_8.jpg; with it
        // true the file is board8.jpg.
        boardTex = new Texture("board" + (settings.lightSquareOnRight ? "" : "_rotate_") + settings.boardSize + ".jpg");

        arrowTex = new Texture("whiteArrow.png");

        // The starting board comes from the same three settings used again on each rematch.
        board = new BoardState(settings.boardSize, settings.lightSquareOnRight, settings.pieceOffset );
        rules = new BoardRules(settings);

        mustCaptureMoves = new ArrayList<>();
        pendingMoves = new ArrayList<>();

        animatedMove = null;

        // A 30 by 30 pixmap holding a green disc of radius settings.pieceSize centred at (15, 15);
        // render offsets it by halfSquareSize - 15 to centre it on a square.
        Pixmap selectPixmap = new Pixmap(30, 30, Pixmap.Format.RGBA8888);
        selectPixmap.setColor(Color.GREEN);

        selectPixmap.fillCircle(15, 15, settings.pieceSize);

        selectTex = new Texture(selectPixmap);
        selectPixmap.dispose();

        ((PlatformServices) game.platformServices).setIntProperty("GAME_MODE", gameMode);
        ((PlatformServices) game.platformServices).setIntProperty("GAME_VARIANT", settings.variantId);
        ((PlatformServices) game.platformServices).setIntProperty("DIFFICULTY", settings.difficulty);
        ((PlatformServices) game.platformServices).setIntProperty("BOARD_SIZE", settings.boardSize);
        ((PlatformServices) game.platformServices).setBooleanProperty("LIGHT_SQUARE_ON_PLAYERS_NEAR_RIGHT", settings.lightSquareOnRight);
        ((PlatformServices) game.platformServices).setIntProperty("MUST_CAPTURE", settings.mustCapture);
        ((PlatformServices) game.platformServices).setIntProperty("FLYING_KINGS", settings.flyingKings);
        ((PlatformServices) game.platformServices).setBooleanProperty("MEN_CAPTURE_BACKWARDS", settings.menCaptureBackwards);
        ((PlatformServices) game.platformServices).setBooleanProperty("WHEN_MEN_REACH_THE_KING_ROW_BY_CAPTURE_HE_CAN_CONTINUE_CAPTURE_AS_KING_RUSSIAN_RULE", settings.kingContinuesCapture);


        if (gameMode == MODE_SINGLE) {
            localName = "Player";
            remoteName = "Device";

        } else if (gameMode == MODE_LOCAL) {
            localName = "Player 1";
            remoteName = "Player 2";

        } else {
            localName = "Me";
            remoteName = "Device";

        }

        // p1MovesFirst picks the opening phase, and updateTurnState then fills capturePaths and
        // mustCapture for that side.
        swapSides = settings.p1MovesFirst;
        turnPhase = swapSides ? TURN_IDLE : TURN_BLACK_IDLE;
        updateTurnState();

        /* Save the current screen-space projection */
        savedTransform = new Matrix4(game.batch.getTransformMatrix());

        /* Turn the board transform by 180 degrees around the z axis */
        Vector3 axis = new Vector3(0f, 0f, 1f);

        // A scratch quaternion, read only within this block.
        Quaternion q = new Quaternion();
        // Axis-angle to quaternion: with the unit axis (0, 0, 1) and a half angle of π/2, q
        // becomes (0, 0, 1, cos(π/2)), close to (0, 0, 1, 0).
        float length = (float) Math.sqrt(axis.z * axis.z + (axis.y * axis.y + axis.x * axis.x));
        if (length == 0f) {
            q.set(0f, 0f, 0f, 1f);
        } else {
            float inverse = 1f / length;
            double halfAngle = 1.5707964f;
            float sin = (float) Math.sin(halfAngle);
            q.set(axis.x * inverse * sin, axis.y * inverse * sin, inverse * axis.z * sin, (float) Math.cos(halfAngle));

            // Renormalises only when the squared length differs from 1 by more than 1e-6; for this
            // axis the length is already 1, so nothing changes.
            float lengthSquared = q.w * q.w + (q.z * q.z + (q.y * q.y + q.x * q.x));
            if (lengthSquared != 0f && !(Math.abs(lengthSquared - 1f) <= 1e-06f)) {
                float norm = (float) Math.sqrt(lengthSquared);
                q.w /= norm;
                q.x /= norm;
                q.y /= norm;
                q.z /= norm;
            }
        }

        // Rotation matrix entries from q; for q near (0, 0, 1, 0), r00 and r11 become -1 and r22
        // becomes 1, which is a half turn in the xy plane.
        float xx = q.x * q.x;
        float xy = q.x * q.y;
        float xz = q.x * q.z;
        float xw = q.x * q.w;
        float yy = q.y * q.y;
        float yz = q.y * q.z;
        float yw = q.y * q.w;
        float zz = q.z * q.z;
        float zw = q.z * q.w;

        float r00 = 1f - (yy + zz) * 2f;
        float r01 = (xy - zw) * 2f;
        float r02 = (xz + yw) * 2f;
        float r10 = (xy + zw) * 2f;
        float r11 = 1f - (zz + xx) * 2f;
        float r12 = (yz - xw) * 2f;
        float r20 = (xz - yw) * 2f;
        float r21 = (yz + xw) * 2f;
        float r22 = 1f - (xx + yy) * 2f;

        // boardTransform = boardTransform * rotation
        float[] val = boardTransform.val;
        // Right-multiplies the upper 3x4 block of the column-major matrix by the rotation, leaving
        // the translation column 12 to 15 alone. From identity the result is the rotation itself,
        // so an arrow drawn at (-723, -1126) lands at (723, 1126).
        float v0 = val[8] * r20 + (val[4] * r10 + val[0] * r00);
        float v4 = val[8] * r21 + (val[4] * r11 + val[0] * r01);
        float v8 = val[8] * r22 + (val[4] * r12 + val[0] * r02);
        float v1 = val[9] * r20 + (val[5] * r10 + val[1] * r00);
        float v5 = val[9] * r21 + (val[5] * r11 + val[1] * r01);
        float v9 = val[9] * r22 + (val[5] * r12 + val[1] * r02);
        float v2 = val[10] * r20 + (val[6] * r10 + val[2] * r00);
        float v6 = val[10] * r21 + (val[6] * r11 + val[2] * r01);
        float v10 = val[10] * r22 + (val[6] * r12 + val[2] * r02);
        float v3 = val[11] * r20 + (val[7] * r10 + val[3] * r00);
        float v7 = val[11] * r21 + (val[7] * r11 + val[3] * r01);
        float v11 = val[11] * r22 + (val[7] * r12 + val[3] * r02);
        // All twelve products are computed before any entry is written, because each product still
        // reads the old values.
        val[0] = v0;
        val[1] = v1;
        val[2] = v2;
        val[3] = v3;
        val[4] = v4;
        val[5] = v5;
        val[6] = v6;
        val[7] = v7;
        val[8] = v8;
        val[9] = v9;
        val[10] = v10;
        val[11] = v11;

    }

    /**
     * The Screen lifecycle callbacks do nothing here; pause and resume leave the game state
     * untouched.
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

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {

    }

    /**
     * Left empty; the textures, font and stages are freed in disposeResources instead.
     */
    @Override
    public void dispose() {

    }

    /**
     * Frees everything the constructor allocated and also stops Bluetooth in that mode. Both exit
     * paths and the remote-leave and connection-loss handlers call it just before setScreen, so
     * this screen must not be drawn afterwards.
     */
    public void disposeResources() {

        if (gameMode == MODE_BLUETOOTH) {
            ((BluetoothController) game.bluetooth).stop();
        }

        whitePieceTex.dispose();
        blackPieceTex.dispose();

        whiteKingTex.dispose();
        blackKingTex.dispose();

        font.dispose();

        selectTex.dispose();
        boardTex.dispose();
        arrowTex.dispose();
        ((TextureRegionDrawable) dimmer.getDrawable()).getRegion().getTexture().dispose();

        gameStage.dispose();
        uiStage.dispose();
        overlayStage.dispose();

    }

    /* ===================================================== */
    /* ===================== RENDER ======================== */
    /* ===================================================== */

    @Override
    public void render(float delta) {

        // ================= BACK KEY: PAUSE DIALOG =================
        if (backKeyListener.isBackPressed()) {

            // The dialog opens only while hidden, so pressing back again while paused does nothing
            // more here.
            Dialog dialog = pauseDialog;

            if (!dialog.isVisible()) {

                // The state is saved before switching so result() can restore it and render keeps
                // drawing what was shown before the pause.
                previousState = state;
                state = STATE_PAUSE;
                dialog.setVisible(true);
                dimmer.setVisible(true);

                Stage stage = gameStage;

                // The fade-in is built from two pooled alpha actions: a jump to alpha 0, then a
                // linear rise to 1 over 0.4 s.
                AlphaAction hide = Pools.obtain(AlphaAction.class);
                hide.setAlpha(0f);
                hide.setDuration(0f);
                hide.setInterpolation(null);

                AlphaAction fadeIn = Pools.obtain(AlphaAction.class);
                fadeIn.setAlpha(1f);
                fadeIn.setDuration(0.4f);
                fadeIn.setInterpolation(Interpolation.linear);

                SequenceAction pause = Pools.obtain(SequenceAction.class);
                pause.getActions().add(hide);
                if (pause.getActor() != null) {
                    hide.setActor(pause.getActor());
                }
                pause.getActions().add(fadeIn);
                if (pause.getActor() != null) {
                    fadeIn.setActor(pause.getActor());
                }

                dialog.clearActions();
                // The dialog's touch-down blocker is removed from its capture listeners; if it was
                // never captured, an IllegalArgumentException is thrown.
                InputListener ignoreTouchDown = pauseIgnoreTouchDown;
                if (ignoreTouchDown == null) {
                    throw new IllegalArgumentException("listener cannot be null.");
                }
                dialog.getCaptureListeners().removeValue(ignoreTouchDown, true);


                // Size is set and validated twice because the first layout can change the
                // preferred size. Focus then moves to the dialog, and the dialog is centred: a 400
                // px wide dialog in a 1080 px wide world sits at x = 340.
                stage.getRoot().addActor(dialog);
                dialog.setSize(dialog.getPrefWidth(), dialog.getPrefHeight());
                dialog.validate();
                dialog.setSize(dialog.getPrefWidth(), dialog.getPrefHeight());
                dialog.validate();

                stage.cancelTouchFocusExcept(null, null);
                stage.setKeyboardFocus(dialog);
                stage.setScrollFocus(dialog);
                dialog.addAction(pause);

                /* re-center after layout */
                dialog.setPosition(
                    Math.round((stage.getViewport().getWorldWidth() - dialog.getWidth()) / 2.0F),
                    Math.round((stage.getViewport().getWorldHeight() - dialog.getHeight()) / 2.0F)
                );

            }


            // Ends the frame if the screen was replaced while handling the back key.
            if (!game.getScreen().equals(this)) {
                return;
            }
        }

        // The label lets a remote exit, a connection loss or a game over skip the rest of the game
        // update while the stage and draw code below still runs.
        update:
        if (state == STATE_GAME) {

            /* ===================================================== */
            /*  BLUETOOTH MESSAGES                                   */
            /* ===================================================== */

            if (gameMode == MODE_BLUETOOTH) {
                // Drains every queued message on each frame.
                while (!((BluetoothController) game.bluetooth).messages.isEmpty()) {

                    String message = ((BluetoothController) game.bluetooth).messages.poll();
                    if (message == null) {
                        continue;
                    }

                    // Any exception, such as a non-numeric coordinate, drops just that message,
                    // and the loop moves on to the next one.
                    try {
                        String[] parts = message.split("##");
                        // Messages have the form kind##payload; any message without exactly two
                        // parts is skipped.
                        if (parts.length != 2) {
                            continue;
                        }

                        switch (parts[0]) {

                            case "toast":
                                MessageBoard.INSTANCE.showMainMessage(parts[1]);
                                break;

                            case "move":

                                String[] s = parts[1].split("-");
                                Move m = null;
                                if (s.length == 4) {
                                    // Coordinates are mirrored because the peer sees the board
                                    // from the other side: with lastIndex 7, a remote "2-3-3-4"
                                    // becomes (5, 4) to (4, 3).
                                    int r1 = settings.lastIndex - Integer.parseInt(s[0]);
                                    int c1 = settings.lastIndex - Integer.parseInt(s[1]);

                                    int r2 = settings.lastIndex - Integer.parseInt(s[2]);
                                    int c2 = settings.lastIndex - Integer.parseInt(s[3]);

                                    // A move touching any square off the board is dropped
                                    // silently.
                                    if (isOnBoard(r1, c1) && isOnBoard(r2, c2)) {
                                        m = new Move(r1,c1, r2,c2);
                                    }

                                }else if (s.length == 6) {
                                    // A six-number payload is mirrored the same way and becomes a
                                    // Move built from three squares.
                                    int r1 = settings.lastIndex - Integer.parseInt(s[0]);
                                    int c1 = settings.lastIndex - Integer.parseInt(s[1]);

                                    int r2 = settings.lastIndex - Integer.parseInt(s[2]);
                                    int c2 = settings.lastIndex - Integer.parseInt(s[3]);

                                    int r3 = settings.lastIndex - Integer.parseInt(s[4]);
                                    int c3 = settings.lastIndex - Integer.parseInt(s[5]);

                                    if (isOnBoard(r1, c1) && isOnBoard(r2, c2) && isOnBoard(r3, c3)) {
                                        m = new Move(r1,c1, r2,c2, r3,c3);
                                    }
                                }
                                // Received moves join the same queue as local ones and are
                                // animated in order.
                                if (m != null) {
                                    pendingMoves.add(m);
                                }

                                break;

                            case "state":
                                // When the peer leaves, the match ends here too, and break update
                                // skips the rest of the game logic.
                                if (parts[1].equals("exit")) {
                                    MessageBoard.INSTANCE.showMainMessage("Other Device Has Left");

                                    ((BluetoothController) game.bluetooth).stop();
                                    disposeResources();
                                    game.setScreen(new MenuScreen(game));
                                    break update;
                                }
                                break;

                        }

                    } catch (Exception e) {
                    }
                }

                // 3: still connected
                if (((BluetoothController) game.bluetooth).getState() != 3) {
                    // Any connection state other than 3 ends the match and returns to the menu.
                    MessageBoard.INSTANCE.showMainMessage("Connection Lost");

                    ((BluetoothController) game.bluetooth).stop();
                    disposeResources();
                    game.setScreen(new MenuScreen(game));
                    break update;
                }

            }

            // Only one move is in flight at a time: while animatedMove exists, the queue head is
            // not replaced.
            if (animatedMove != null) {

                if (animatedMove.active) {

                    // The piece moves 600 px per second on each axis; at 60 fps, with delta about
                    // 0.0167, that is about 10 px per frame.
                    float speed = ((AndroidGraphics) Gdx.graphics).getDeltaTime() * 600f;

                    // Move X
                    if (animatedMove.minX < animatedMove.maxX) {
                        animatedMove.minX += speed;
                    } else if (animatedMove.minX > animatedMove.maxX) {
                        animatedMove.minX -= speed;
                    }

                    // Move Y
                    if (animatedMove.minY < animatedMove.maxY) {
                        animatedMove.minY += speed;
                    } else if (animatedMove.minY > animatedMove.maxY) {
                        animatedMove.minY -= speed;
                    }

                    // Close enough? End animation
                    if (Math.abs(animatedMove.minX - animatedMove.maxX) < speed + 1 &&
                        Math.abs(animatedMove.minY - animatedMove.maxY) < speed + 1) {

                        animatedMove.active = false;
                    }

                } else {
                    // The slide has finished, so the queue head is committed now. The owner of the
                    // piece is read before applyMove changes the board.
                    Move m = pendingMoves.get(0);

                    boolean firstPlayerPiece = board.cells[m.fromRow][m.fromCol] == '1'
                        || board.cells[m.fromRow][m.fromCol] == 'm';

                    if (firstPlayerPiece) {
                        // Only first-player moves are collected, since only those are sent to the
                        // peer.
                        mustCaptureMoves.add(m);
                    }

                    boolean captureContinued = false;

                    // A jump may continue when kingContinuesCapture is set or rules.isLegal
                    // returns false for it. The jump is tried on a copy of the board, and if the
                    // landing square has further jumps, the same side keeps the turn, locked to
                    // that piece.
                    if (m.isJump)
                        if (settings.kingContinuesCapture || !rules.isLegal(board, m)) {

                            BoardState tempState = new BoardState(board);
                            rules.applyMove(tempState, m);

                            if (rules.hasJumps(tempState, m.toRow, m.toCol, null)) {


                                // Later taps must start from the landing square, and captureIndex
                                // moves on to the next step of the paths.
                                selectedRow = m.toRow;
                                selectedCol = m.toCol;

                                captureContinued = true;

                                if (firstPlayerPiece) {
                                    turnPhase = TURN_TARGET_LOCK;
                                } else {
                                    turnPhase = TURN_BLACK_TARGET_LOCK;
                                }

                                captureIndex ++;

                            }
                        }

                    // The turn ends here. In Bluetooth mode the first player's collected moves go
                    // out as one write of repeated "move##<move>TT" records; taps made during the
                    // slide are discarded and the other side's idle phase begins.
                    if (!captureContinued) {

                        if (firstPlayerPiece) {

                            if (gameMode == MODE_BLUETOOTH) {
                                BluetoothController bluetooth = (BluetoothController) game.bluetooth;
                                if (!mustCaptureMoves.isEmpty()) {
                                    StringBuilder builder = new StringBuilder();
                                    for (Move sent : mustCaptureMoves) {
                                        builder.append("move##");
                                        builder.append(sent);
                                        builder.append("TT");
                                    }
                                    byte[] bytes = builder.toString().getBytes();
                                    bluetooth.service.write(bytes);
                                }
                            }
                            mustCaptureMoves.clear();
                            game.input.taps.clear();

                            turnPhase = TURN_BLACK_IDLE;

                        } else {

                            game.input.taps.clear();
                            turnPhase = TURN_IDLE;

                        }

                    }

                    // The real board changes only after the next phase has been decided from the
                    // copy.
                    rules.applyMove(board, m);

                    pendingMoves.remove(0);

                    animatedMove = null;

                    // Only the side about to move is tested, and only after a completed turn; a
                    // continuing multi-jump skips both tests and goes straight to the draw check.
                    if (turnPhase == TURN_IDLE) {

                        if (rules.firstLost(board)) {
                            // First player is beaten -> second player wins
                            player2Score++;
                            reportGameOver((byte) 1);
                            break update;
                        }

                    } else if (turnPhase == TURN_BLACK_IDLE) {

                        if (rules.secondLost(board)) {
                            // Second player is beaten -> first player wins
                            player1Score++;
                            reportGameOver((byte) 2);
                            break update;
                        }

                    }

                    // ================= DRAW =================
                    if (rules.isDraw(board)) {
                        // The draw check runs after every applied move, including steps in the
                        // middle of a multi-jump.
                        drawCount++;
                        reportGameOver((byte) 3);
                        break update;
                    }

                    // Refreshes the paths for the side that now moves; during a locked multi-jump
                    // it changes nothing, so captureIndex is kept.
                    updateTurnState();

                }

            } else if (!pendingMoves.isEmpty()) {

                // Starts the slide for the next queued move using the texture of the piece on its
                // source square, so 'h' gives blackKingTex.
                Move move = pendingMoves.get(0);

                animatedMove = new BoardTile(
                    move,
                    new TextureRegion(pieceTexture(board.cells[move.fromRow][move.fromCol])),
                    settings.squareSize
                );

            }

            // New moves are requested only when the queue is empty and no slide is running.
            if (pendingMoves.isEmpty()  && (animatedMove == null || !animatedMove.active))   {
                // Each runnable starts at most once per idle phase, because the flag stays set
                // until updateTurnState clears it.
                if ((gameMode == MODE_SINGLE || gameMode == MODE_LOCAL_AI) && turnPhase == TURN_BLACK_IDLE) {
                    if (!blackSearchStarted && turnPhase == TURN_BLACK_IDLE) {
                        blackSearchStarted = true;
                        new Thread(new AiMoveRunnable(this)).start();
                    }
                } else if (gameMode == MODE_LOCAL_AI && turnPhase == TURN_IDLE) {
                    if (!whiteSearchStarted && turnPhase == TURN_IDLE) {
                        whiteSearchStarted = true;
                        new Thread(new AiFirstSideRunnable(this)).start();
                    }
                } else if (gameMode != MODE_BLUETOOTH || turnPhase != TURN_BLACK_IDLE) {

                    // The shared tap list is copied and then cleared, so taps arriving later are
                    // handled on a later frame.
                    List<TapInputHandler.Tap> taps = new ArrayList<>(game.input.taps);
                    game.input.taps.clear();

                    // Every tap that hits a square ends the handling of all taps
                    tapLoop:
                    for (int i = 0; i < taps.size(); i++) {

                        TapInputHandler.Tap tap = taps.get(i);

                        for (int row = 0; row < settings.boardSize; row++) {
                            for (int col = 0; col < settings.boardSize; col++) {

                                // Square bounds: with squareSize 80, column 2 spans x from 189 to
                                // 268 exclusive, and the strict tests leave each square's edge
                                // pixels unmatched.
                                float newX = col * settings.squareSize + 29;
                                float newY = row * settings.squareSize + 328;

                                if (tap.x > newX &&
                                    tap.x < newX + settings.squareSize - 1 &&
                                    tap.y > newY &&
                                    tap.y < newY + settings.squareSize - 1) {

                                    // While idle, a tap on one's own man or king selects it; a tap
                                    // on any other square is ignored but still ends the handling.
                                    if (turnPhase == TURN_IDLE) {

                                        if (board.cells[row][col] == '1' || board.cells[row][col] == 'm') {
                                            selectedRow = row;
                                            selectedCol = col;

                                            turnPhase = TURN_SELECT_PIECE;
                                        }

                                        break tapLoop;

                                    }

                                    if (turnPhase == TURN_BLACK_IDLE) {

                                        if (board.cells[row][col] == '2' || board.cells[row][col] == 'h') {
                                            selectedRow = row;
                                            selectedCol = col;

                                            turnPhase = TURN_BLACK_SELECT;
                                        }

                                        break tapLoop;

                                    }

                                    // A tap on another own piece only moves the selection.
                                    // Otherwise the tap is accepted if it matches step
                                    // captureIndex of a path from the selected square; the checks
                                    // after that only explain why a target was refused.
                                    if (turnPhase == TURN_SELECT_PIECE) {

                                        if (board.cells[row][col] == '1' ||
                                            board.cells[row][col] == 'm') {

                                            selectedRow = row;
                                            selectedCol = col;
                                            break tapLoop;
                                        }


                                        for (List<Move> path : capturePaths) {

                                            Move m = path.get(captureIndex);

                                            if ((selectedRow == m.fromRow &&
                                                selectedCol == m.fromCol &&
                                                m.toRow == row &&
                                                m.toCol == col)
                                            ) {

                                                pendingMoves.add(m);

                                                break tapLoop;

                                            }
                                        }


                                        // A plain step is refused with "Must Capture" when the
                                        // mustCapture setting is not 1 and this side has a
                                        // capture.
                                        if ((settings.mustCapture != 1) && mustCapture) {

                                            List<Move> moves = rules.getSteps(board, selectedRow, selectedCol);
                                            for (Move m : moves) {

                                                if (m.toRow == row &&
                                                    m.toCol == col) {
                                                    MessageBoard.INSTANCE.showStatus("Must Capture");
                                                    break tapLoop;

                                                }
                                            }
                                        }

                                        // With the mustCapture setting at 3, a target reachable by
                                        // a capture from this piece that matched no legal path
                                        // gets the maximum-capture message.
                                        if (settings.mustCapture == 3) {

                                            List<Move> moves = rules.capturesFrom(board, selectedRow, selectedCol);
                                            for (Move m : moves) {

                                                if (m.toRow == row &&
                                                    m.toCol == col) {
                                                    MessageBoard.INSTANCE.showStatus("Must Capture Max Number \nOf Pieces");
                                                    break tapLoop;

                                                }
                                            }
                                        }

                                        // With flyingKings at 2, a king's target that a long
                                        // capture would reach gets the immediate-square message;
                                        // the plain break leaves only the inner loop, and break
                                        // tapLoop follows.
                                        if (settings.flyingKings == 2) {

                                            if (board.cells[selectedRow][selectedCol] == 'm') {
                                                ArrayList<Move> moves = new ArrayList<>();
                                                rules.addKingCapturesFirst(board, moves, selectedRow, selectedCol, false);

                                                for (Move m : moves) {

                                                    if (m.toRow == row &&
                                                        m.toCol == col) {

                                                        MessageBoard.INSTANCE.showStatus("Must Capture To Immediate \nSquare");
                                                        break;
                                                    }

                                                }

                                            }

                                        }

                                        break tapLoop;

                                    }

                                    // The same checks run for the second player, but their
                                    // messages go through showHint, which render draws rotated
                                    // toward that player in local mode.
                                    if (turnPhase == TURN_BLACK_SELECT) {

                                        if (board.cells[row][col] == '2' ||
                                            board.cells[row][col] == 'h') {

                                            selectedRow = row;
                                            selectedCol = col;
                                            break tapLoop;
                                        }


                                        for (List<Move> path : capturePaths) {

                                            Move m = path.get(captureIndex);

                                            if ((selectedRow == m.fromRow &&
                                                selectedCol == m.fromCol &&
                                                m.toRow == row &&
                                                m.toCol == col)
                                            ) {

                                                pendingMoves.add(m);

                                                break tapLoop;

                                            }
                                        }


                                        if ((settings.mustCapture != 1) && mustCapture) {

                                            List<Move> moves = rules.getSteps(board, selectedRow, selectedCol);
                                            for (Move m : moves) {

                                                if (m.toRow == row &&
                                                    m.toCol == col) {
                                                    MessageBoard.INSTANCE.showHint("Must Capture");
                                                    break tapLoop;

                                                }
                                            }
                                        }

                                        if (settings.mustCapture == 3) {

                                            List<Move> moves = rules.capturesFrom(board, selectedRow, selectedCol);
                                            for (Move m : moves) {

                                                if (m.toRow == row &&
                                                    m.toCol == col) {
                                                    MessageBoard.INSTANCE.showHint("Must Capture Max Number \nOf Pieces");
                                                    break tapLoop;

                                                }
                                            }
                                        }

                                        if (settings.flyingKings == 2) {

                                            if (board.cells[selectedRow][selectedCol] == 'h') {
                                                ArrayList<Move> moves = new ArrayList<>();
                                                rules.addKingCapturesSecond(board, moves, selectedRow, selectedCol, false);

                                                for (Move m : moves) {

                                                    if (m.toRow == row &&
                                                        m.toCol == col) {
                                                        MessageBoard.INSTANCE.showHint("Must Capture To Immediate \nSquare");
                                                        break;
                                                    }

                                                }

                                            }

                                        }

                                        break tapLoop;

                                    }

                                    // During a multi-jump the piece cannot be changed: only the
                                    // next step of a path from the selected square is accepted.
                                    // captureIndex is checked against each path's length because
                                    // shorter paths have already ended.
                                    if (turnPhase == TURN_TARGET_LOCK
                                        || turnPhase == TURN_BLACK_TARGET_LOCK) {

                                        for (List<Move> path : capturePaths) {

                                            if (captureIndex < path.size()) {

                                                Move m = path.get(captureIndex);

                                                if (m != null &&
                                                    selectedRow == m.fromRow &&
                                                    selectedCol == m.fromCol &&
                                                    m.toRow == row &&
                                                    m.toCol == col) {

                                                    pendingMoves.add(m);

                                                    break tapLoop;

                                                }
                                            }
                                        }


                                        if (settings.mustCapture == 3) {

                                            List<Move> moves = rules.capturesFrom(board, selectedRow, selectedCol);
                                            for (Move m : moves) {

                                                if (m.toRow == row &&
                                                    m.toCol == col) {

                                                    // The message goes through the channel of the side
                                                    // that is jumping.
                                                    if (turnPhase == TURN_TARGET_LOCK) {
                                                        MessageBoard.INSTANCE.showStatus("Must Capture Max Number \nOf Pieces");
                                                    } else {
                                                        MessageBoard.INSTANCE.showHint("Must Capture Max Number \nOf Pieces");
                                                    }

                                                    break tapLoop;

                                                }
                                            }
                                        }

                                    }

                                    // A tap on any square ends the handling for this frame, even
                                    // when nothing changed.
                                    break tapLoop;

                                }

                            }
                        }

                    }

                }

            }
        } else if (state == STATE_RESULT) {

            // Any touch-down starts a rematch on a fresh board. The opening side alternates
            // through swapSides, updateTurnState loads its paths, and the scores and drawCount
            // carry over.
            List<TapInputHandler.Tap> taps = new ArrayList<>(game.input.taps);
            game.input.taps.clear();


            for (int i = 0; i < taps.size(); i++) {

                TapInputHandler.Tap tap = taps.get(i);
                if (tap.down) {

                    board = new BoardState(settings.boardSize,
                        settings.lightSquareOnRight,
                        settings.pieceOffset
                    );

                    if (swapSides) {

                        swapSides = false;
                        turnPhase = TURN_BLACK_IDLE;

                    } else {

                        swapSides = true;
                        turnPhase = TURN_IDLE;

                    }

                    updateTurnState();

                    state = STATE_GAME;
                    break;

                }

            }

        }

        // The stages act even while paused, so the dialog's fade still runs.
        uiStage.act(delta);
        gameStage.act(delta);
        overlayStage.act(delta);

        // Nothing is drawn once a handler above has switched screens, since this screen's
        // resources have been disposed by then.
        if (!game.getScreen().equals(this)) {
            return;
        }

        // Layer order: background, then the board and text through game.batch, then the dimmer,
        // then gameStage with the pause dialog.
        uiStage.getViewport().apply(false);
        uiStage.draw();

        gameStage.getViewport().apply(false);

        /* ===================== RENDER STATE ===================== */

        if (state == STATE_GAME || (state == STATE_PAUSE && previousState == STATE_GAME)) {

            game.batch.begin();
            drawBoard(game.batch);

            MessageBoard messages = MessageBoard.INSTANCE;
            // The status message is drawn only until its expiresAt time passes.
            if (messages.statusMessage != null && messages.statusMessage.text != null
                && System.currentTimeMillis() < messages.statusMessage.expiresAt) {
                game.font.draw(game.batch, messages.statusMessage.text, 50, 1316);
            }

            // Turn arrow

            if (isHumanTurn()) {
                // The arrow sits at y 240 during the first player's phases and at y 180 otherwise,
                // beside the matching line of the score text.
                game.batch.draw(arrowTex, 45, 240);

            } else {
                game.batch.draw(arrowTex, 45, 180);

            }

            // With the default local names and scores 2, 1 and 0, this reads "Player 1: 2",
            // "Player 2: 1" and "Draw: 0" on three lines.
            String text = localName + ": " + player1Score + "\n" + remoteName + ": " + player2Score
                + "\nDraw: " + drawCount;

            font.draw(game.batch, text, 100, 266);

            // Draw the rotated second text
            if (gameMode == MODE_LOCAL) {

                // In local mode the arrow, scores and hint are repeated through the rotated
                // transform; (-723, -1126) maps to (723, 1126), so the copy appears near the top,
                // turned toward the far player.
                game.batch.setTransformMatrix(boardTransform);

                if (isHumanTurn()) {
                    game.batch.draw(arrowTex, -723, -1126);

                } else {
                    game.batch.draw(arrowTex, -723, -1186);

                }

                font.draw(game.batch, text, -668, -1100);

                if (messages.hintMessage != null && messages.hintMessage.text != null
                    && System.currentTimeMillis() < messages.hintMessage.expiresAt) {
                    game.font.draw(game.batch, messages.hintMessage.text, -718, -50);
                }

                /* restore screen-space projection */
                game.batch.setTransformMatrix(savedTransform);

            }

            // With no slide running, the green marker is drawn on the selection; it is hidden
            // during the second side's locked jumps in single-player mode.
            if (animatedMove == null) {

                if (turnPhase == TURN_SELECT_PIECE || turnPhase == TURN_TARGET_LOCK
                    || turnPhase == TURN_BLACK_SELECT || (turnPhase == TURN_BLACK_TARGET_LOCK && gameMode != MODE_SINGLE)) {

                    // With squareSize 80 and halfSquareSize 40, column 2 gives x = 160 + 29 + 40 -
                    // 15 = 214, which centres the 30 px disc.
                    game.batch.draw(selectTex, selectedCol * settings.squareSize + 29 + settings.halfSquareSize - 15,
                        selectedRow * settings.squareSize + 328 + settings.halfSquareSize - 15);
                }

            } else {

                // The sliding piece uses the same 10 px inset as the static pieces drawn in
                // drawBoard.
                game.batch.draw(
                    animatedMove.texture,
                    animatedMove.minX+10,
                    animatedMove.minY+10,
                    animatedMove.scale-20,
                    animatedMove.scale-20
                );

            }

            // Draws the message board's own content inside the open batch before it ends.
            messages.drawMessage(game, game.batch);

            game.batch.end();


        } else if (state == STATE_RESULT || (state == STATE_PAUSE && previousState == STATE_RESULT)) {

            // During the result state, or while paused over it, drawResult shows the final board
            // and banner instead.
            drawResult();

        }

        overlayStage.getViewport().apply(false);
        overlayStage.draw();

        gameStage.getViewport().apply(false);
        gameStage.draw();


    }

    /**
     * Switches to the result state, logs a game-over analytics event and counts the game toward
     * interstitial ads. The winner code is 1 when the first player lost, 2 when the second lost
     * and 3 for a draw.
     */
    public final void reportGameOver(byte winner) {

        this.winner = winner;
        state = STATE_RESULT;

        VariantInfo definition = MessageBoard.INSTANCE.variants.get(settings.variantId);
        // The name of a known variant is logged; an id with no entry is logged as "Custom".
        String gameVariant = definition != null ? definition.name : "Custom";

        String result = "unknown";
        String gameMode;
        // This local variable hides the field, so this.gameMode is read. MODE_LOCAL_AI has no
        // label and is logged as "unknown".
        if (this.gameMode == MODE_SINGLE) {
            gameMode = "one_player";
        } else if (this.gameMode == MODE_LOCAL) {
            gameMode = "two_players";
        } else if (this.gameMode == MODE_BLUETOOTH) {
            gameMode = "bluetooth";
        } else {
            gameMode = "unknown";
        }
        int difficulty = settings.difficulty;

        if (winner == 1) {
            result = "p1_lose";
        } else if (winner == 2) {
            result = "p2_lose";
        } else if (winner == 3) {
            result = "draw";
        }

        PlatformServices eventSink = (PlatformServices) game.platformServices;
        Bundle bundle = new Bundle();
        // Difficulty is attached only to one-player games.
        if (gameMode.equals("one_player")) {
            bundle.putInt("difficulty", difficulty);
        }
        bundle.putString("game_over_status", result);
        bundle.putString("game_variant", gameVariant);
        FirebaseAnalytics analytics = eventSink.analytics;
        // The event name carries the mode, for example "game_over_bluetooth".
        analytics.logEvent("game_over_" + gameMode, bundle);

        AndroidPreferences preferences = (AndroidPreferences) Gdx.app.getPreferences("Settings");
        // The counter lives in the "Settings" preferences and survives restarts. A stored 3
        // becomes 4, an ad is posted to the UI thread and 0 is written back; a stored 0 becomes 1
        // and is written back.
        int gamePlayedWithoutInterstitialAd = preferences.getInteger(
            "gamePlayedWithoutInterstitialAd",
            0
        );

        // Increment
        gamePlayedWithoutInterstitialAd++;

        // Show an interstitial ad every fourth game
        if (gamePlayedWithoutInterstitialAd >= 4) {
            InterstitialAdController ads = (InterstitialAdController) game.ads;
            ads.activity.runOnUiThread(new InterstitialShowRunnable(ads));
            gamePlayedWithoutInterstitialAd = 0;
        }

        preferences.putInteger(
            "gamePlayedWithoutInterstitialAd",
            gamePlayedWithoutInterstitialAd
        );

        preferences.flush();

    }

    /**
     * Returns a value derived from difficulty with some randomness: 1 gives 1 or 0 evenly, 2 gives
     * 1 about 75% of the time and 0 otherwise, 3 gives 1, 4 gives 3 or 2 with the same odds, 5
     * gives 4, and any other value is returned unchanged.
     */
    public final int getSearchDepth() {


        int behaviourSelector;

        switch (settings.difficulty) {
            case 1:
                if (new Random().nextBoolean()) {
                    behaviourSelector = settings.difficulty;
                } else {
                    behaviourSelector = settings.difficulty - 1;
                }
                break;
            case 2:
            case 4:
                if (Math.random() > 0.25) {
                    behaviourSelector = settings.difficulty - 1;
                } else {
                    behaviourSelector = settings.difficulty - 2;
                }
                break;
            case 3:
                behaviourSelector = settings.difficulty - 2;
                break;
            case 5:
                behaviourSelector = settings.difficulty - 1;
                break;
            default:
                behaviourSelector = settings.difficulty;
                break;
        }
        return behaviourSelector;

    }


    /**
     * Draws the board texture and every static piece, skipping the square the animated piece left
     * so that piece is not drawn twice.
     */
    public final void drawBoard(SpriteBatch batch) {

        /* ===== Board ===== */
        batch.draw(boardTex, 0, 299);

        // Nullable so that "no animation" stays distinct from row or column 0.
        Integer sRow = null;
        Integer sCol = null;

        if (animatedMove != null) {
            sRow = animatedMove.move.fromRow;
            sCol = animatedMove.move.fromCol;
        }

        /* ===== Pieces (the animated one is drawn separately) ===== */
        for (int row = 0; row < settings.boardSize; row++) {
            for (int col = 0; col < settings.boardSize; col++) {

                Texture tex = pieceTexture(board.cells[row][col]);

                boolean selected = sRow != null && sRow == row && sCol == col;

                if (tex != null && !selected) {
                    float x = col * settings.squareSize + 29;
                    float y = row * settings.squareSize + 328;

                    // Pieces are inset 10 px on each side, so an 80 px square holds a 60 px piece.
                    batch.draw(tex, x + 10, y + 10, settings.squareSize-20, settings.squareSize-20);
                }


            }
        }

    }

    /**
     * Draws the final board plus a banner naming the winner. Bluetooth games use "You won" or
     * "They won", and local mode repeats the banner rotated at (-718, -60) for the far player.
     */
    public final void drawResult() {

        game.batch.begin();
        /* ===== Board ===== */
        drawBoard(game.batch);

        /* ===== Result banner ===== */

        if (winner == 1) {
            if (gameMode == MODE_BLUETOOTH) {
                font.draw(game.batch, "They won", 50, 1306);
            } else {
                font.draw(game.batch, remoteName + " won", 50, 1306);
                if (gameMode == MODE_LOCAL) {
                    game.batch.setTransformMatrix(boardTransform);

                    font.draw(game.batch, remoteName + " won", -718, -60);

                    /* restore screen-space projection */
                    game.batch.setTransformMatrix(savedTransform);
                }

            }

        } else if (winner == 2) {

            if (gameMode == MODE_BLUETOOTH) {
                font.draw(game.batch, "You won", 50, 1306);
            } else {
                font.draw(game.batch, localName + " won", 50, 1306);
                if (gameMode == MODE_LOCAL) {
                    game.batch.setTransformMatrix(boardTransform);

                    font.draw(game.batch, localName + " won", -718, -60);

                    /* restore screen-space projection */
                    game.batch.setTransformMatrix(savedTransform);
                }

            }

        } else if (winner == 3) {

            // The draw banner text is fixed and does not depend on which draw rule rules.isDraw
            // applied.
            font.draw(game.batch, "Draw\n40 moves without capture", 50, 1306);
            if (gameMode == MODE_LOCAL) {
                game.batch.setTransformMatrix(boardTransform);

                font.draw(game.batch, "Draw\n40 moves without capture", -718, -60);

                /* restore screen-space projection */
                game.batch.setTransformMatrix(savedTransform);
            }

        }

        game.batch.end();


    }


    /* ===================================================== */
    /* ===================== HELPERS ======================= */
    /* ===================================================== */

    private boolean isOnBoard(int row, int col) {
        // Rejects negative or too-large indices, for example row 8 on a size-8 board.
        return row >= 0 && row < settings.boardSize
            && col >= 0 && col < settings.boardSize;
    }

    /**
     * Maps a cell character to its image; any other character, such as an empty square, gives
     * null, which drawBoard skips.
     */
    public final Texture pieceTexture(char piece) {
        switch (piece) {
            case '1':
                return whitePieceTex;
            case '2':
                return blackPieceTex;
            case 'm':
                return whiteKingTex;
            case 'h':
                return blackKingTex;
            default:
                return null;
        }
    }

    /**
     * Must run each time a side's idle phase begins and the board is current. It loads that side's
     * paths and capture flag, resets captureIndex and re-arms the matching runnable flag. For the
     * select and lock phases it does nothing.
     */
    public final void updateTurnState() {
        if (turnPhase == TURN_IDLE) {
            mustCapture = rules.hasCapturesFirst(board);
            capturePaths = rules.movesFirst(board);
            captureIndex = 0;

            if (gameMode == MODE_LOCAL_AI) {
                whiteSearchStarted = false;
            }
        } else if (turnPhase == TURN_BLACK_IDLE) {
            mustCapture = rules.hasCapturesSecond(board);
            capturePaths = rules.movesSecond(board);
            captureIndex = 0;

            if (gameMode == MODE_SINGLE || gameMode == MODE_LOCAL_AI) {
                blackSearchStarted = false;
            }
        }
    }

    public final boolean isHumanTurn() {
        // True in any of the first player's three phases in every mode; render uses it to place
        // the turn arrows.
        return turnPhase == CheckersScreen.TURN_IDLE
            || turnPhase == CheckersScreen.TURN_SELECT_PIECE
            || turnPhase == CheckersScreen.TURN_TARGET_LOCK;
    }


    /* ===================================================== */
    /* ===================== AI CORE ======================= */
    /* ===================================================== */

    public final int alphaBetaMax(BoardState state, int depth, int alpha, int beta, boolean isWhite) {
        // Minimax with alpha-beta pruning: when isWhite is true, the maximising side plays the
        // first player's paths, the other side minimises over the second player's paths, and the
        // sides alternate each ply. A position at depth 0, or one that is lost or drawn, returns
        // the negated evaluation.
        if (depth == 0 || rules.firstLost(state)
            || rules.secondLost(state)
            || rules.isDraw(state)) {
            return -rules.evaluate(state);
        }

        if (isWhite) {
            // Starts at one above Integer.MIN_VALUE; a side with no paths returns this value
            // unchanged.
            int value = -2147483647;

            List<List<Move>> capturePaths = rules.movesFirst(state);
            for (List<Move> path : capturePaths) {
                BoardState newState = rules.applyPath(state, path);
                value = Math.max(value, alphaBetaMax(newState, depth - 1, alpha, beta, false));
                alpha = Math.max(alpha, value);
                // Once beta is at or below alpha, the remaining sibling paths cannot change the
                // result at the caller, so they are skipped.
                if (beta <= alpha) {
                    break;
                }
            }

            return value;
        } else {
            // Starts at one below Integer.MAX_VALUE; a side with no paths returns this value
            // unchanged.
            int value = 2147483646;

            List<List<Move>> capturePaths = rules.movesSecond(state);
            for (List<Move> path : capturePaths) {
                BoardState newState = rules.applyPath(state, path);
                value = Math.min(value, alphaBetaMax(newState, depth - 1, alpha, beta, true));
                beta = Math.min(beta, value);
                if (beta <= alpha) {
                    break;
                }
            }

            return value;
        }
    }

    public final int alphaBetaMin(BoardState state, int depth, int alpha, int beta, boolean isWhite) {
        // Mirror of alphaBetaMax: the maximising side plays the second player's paths and the
        // minimising side the first player's, and leaf positions return the evaluation without
        // negation.
        if (depth == 0 || rules.firstLost(state)
            || rules.secondLost(state)
            || rules.isDraw(state)) {
            return rules.evaluate(state);
        }

        if (isWhite) {
            int value = -2147483647;

            List<List<Move>> capturePaths = rules.movesSecond(state);
            for (List<Move> path : capturePaths) {
                BoardState newState = rules.applyPath(state, path);
                value = Math.max(value, alphaBetaMin(newState, depth - 1, alpha, beta, false));
                alpha = Math.max(alpha, value);
                if (beta <= alpha) {
                    break;
                }
            }

            return value;
        } else {
            int value = 2147483646;

            List<List<Move>> capturePaths = rules.movesFirst(state);
            for (List<Move> path : capturePaths) {
                BoardState newState = rules.applyPath(state, path);
                value = Math.min(value, alphaBetaMin(newState, depth - 1, alpha, beta, true));
                beta = Math.min(beta, value);
                if (beta <= alpha) {
                    break;
                }
            }

            return value;
        }
    }

}
