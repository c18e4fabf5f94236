/*
 * Generates, applies and scores checkers moves on a char grid, reading board size, indices and
 * rule options from a GameSettings held in source. The same class also serves as a small adapter
 * that routes callbacks or reads to whatever object the chosen constructor stored in source. The
 * kind field records which constructor ran, and most methods cast source to the type they need, so
 * a method works only on an instance built for its role. For the game, movesFirst and movesSecond
 * gather steps from getSteps and capture chains from findCaptureChains, which builds on
 * collectJumps and the king diagonal scans. applyMove and applyPath play moves out, and evaluate
 * uses firstLost, secondLost and isDraw to score positions. The remaining methods forward
 * payloads, network responses and analytics events, read boolean flags from SharedPreferences, or
 * load a key-value map from a content provider.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import analytics.AnalyticsListener;

import breadcrumbs.BreadcrumbProvider;
import breadcrumbs.BreadcrumbSink;

import collection.SmallMap;

import com.google.android.gms.internal.ads.w1_2;

import app.model.BoardState;
import common.Payload;
import common.PayloadListener;

import flags.LocalDatabase;
import flags.ValueSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.checkers.GameSettings;
import app.checkers.Move;

import net.ResponseListener;
import net.ResponseProcessor;

import org.json.JSONException;
import org.json.JSONObject;

import platform.RemoteContextHelper;

/**
 * Board cells hold '1' and '2' for the two players' men, 'm' and 'h' for their kings and 'b' for an empty square.
 */
public class BoardRules implements PayloadListener, ValueSupplier, ResponseListener, AnalyticsListener, BreadcrumbProvider {
    /**
     * Tags which constructor built the instance: 0 for the Context one, 1 for w1_2, 3 for
     * LocalDatabase, 4 for ResponseProcessor, 6 for GameSettings, or any value passed to the int
     * constructor; get() branches on it.
     */
    public final int kind;
    /**
     * Holds the one collaborator this instance works with; its type depends on the constructor or
     * on register, and methods cast it without checking, so a method meant for another role fails
     * at the cast.
     */
    public Object source;

    /**
     * Leaves source null until register stores a sink.
     */
    public BoardRules(int kind) {
        this.kind = kind;
    }

    @Override
    public void register(BreadcrumbSink sink) {
        // Replaces whatever source held, so onEvent later casts it back to BreadcrumbSink.
        this.source = sink;
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Forwards the payload unchanged to the w1_2 stored by the kind 1 constructor.
     */
    @Override
    public void onPayload(Payload payload) {
        ((w1_2) this.source).c(payload);
    }

    /**
     * Hands every response argument straight to the ResponseProcessor from the kind 4 constructor,
     * with no filtering of errors or status codes.
     */
    @Override
    public void onResponse(String url, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers) {
        ((ResponseProcessor) this.source).process(url, statusCode, error, body, headers);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        BreadcrumbSink sink = (BreadcrumbSink) this.source;
        // With no registered sink the event is dropped without a log line.
        if (sink != null) {
            try {
                // The breadcrumb is the prefix $A$: followed by the event JSON; for name level_up
                // with one int parameter level = 3 it records $A$: and then a JSON object whose
                // name is level_up and whose parameters object maps level to 3.
                sink.record("$A$:" + BoardRules.eventToJson(name, params));
            } catch (JSONException e) {
                // A value JSONObject cannot encode loses only this breadcrumb; the exception is
                // not rethrown.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * For kind 2 returns source as is; every other kind reads a whole key-value table from a
     * content provider through the LocalDatabase in source.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 2:
                return this.source;
            default: {
                LocalDatabase database = (LocalDatabase) this.source;
                // Queries all rows with the fixed projection and no selection or sort order;
                // column 0 of each row becomes the key and column 1 the value below.
                Cursor cursor = database.contentResolver.query(database.uri, LocalDatabase.PROJECTION, null, null, null);
                // A null cursor from the resolver yields an empty, immutable map instead of
                // failing.
                if (cursor == null) {
                    return Collections.emptyMap();
                }
                try {
                    int count = cursor.getCount();
                    if (count == 0) {
                        return Collections.emptyMap();
                    }
                    Map<String, String> map;
                    // Up to 256 rows go into SmallMap; larger tables use a HashMap sized to the
                    // row count with load factor 1.0, so for example 300 rows fit without a
                    // rehash.
                    if (count <= 256) {
                        map = new SmallMap<>(count);
                    } else {
                        map = new HashMap<>(count, 1.0f);
                    }
                    while (cursor.moveToNext()) {
                        // A repeated key keeps the value of the later row.
                        map.put(cursor.getString(0), cursor.getString(1));
                    }
                    return map;
                } finally {
                    // Closing in finally releases the cursor on both the early return and any
                    // exception while reading rows.
                    cursor.close();
                }
            }
        }
    }

    /**
     * Kind 0: keeps the google_ads_flags SharedPreferences of the remote context for getFlag, or
     * null when that context is missing or the lookup throws.
     */
    public BoardRules(Context context) {
        this.kind = 0;
        try {
            Context remoteContext = RemoteContextHelper.getRemoteContext(context);
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = remoteContext == null ? null : remoteContext.getSharedPreferences("google_ads_flags", 0);
            this.source = sharedPreferences;
            return;
        }
        catch (Throwable throwable) {
            // Any Throwable, not only exceptions, is caught here, so construction never fails;
            // getFlag then reports false for every key.
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", throwable);
            this.source = null;
            return;
        }
    }

    public BoardRules(w1_2 listener) {
        this.kind = 1;
        this.source = listener;
    }

    /**
     * Kind 6: every board method casts source to these settings.
     */
    public BoardRules(GameSettings settings) {
        this.kind = 6;
        this.source = settings;
    }

    /**
     * Kind 3: source is the LocalDatabase that get() queries.
     */
    public BoardRules(LocalDatabase database) {
        this.kind = 3;
        this.source = database;
    }

    public BoardRules(ResponseProcessor processor) {
        this.kind = 4;
        this.source = processor;
    }

    /**
     * Copies each Bundle entry into a nested parameters object beside the event name; params must
     * not be null, and JSONObject.put throws JSONException for values it cannot hold, such as a
     * NaN double.
     */
    public static String eventToJson(String name, Bundle params) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : params.keySet()) {
            parameters.put(key, params.get(key));
        }
        json.put("name", name);
        json.put("parameters", parameters);
        return json.toString();
    }

    /**
     * Scans all four diagonals for a player-1 long-range king and appends every capture found to
     * moves; with stopAtFirst each diagonal contributes at most its nearest landing square.
     */
    public void addKingCapturesFirst(BoardState state, ArrayList<Move> moves, int row, int col, boolean stopAtFirst) {
        this.scanForCaptures(state, moves, row, col, 1, 1, stopAtFirst);
        this.scanForCaptures(state, moves, row, col, 1, -1, stopAtFirst);
        this.scanForCaptures(state, moves, row, col, -1, 1, stopAtFirst);
        this.scanForCaptures(state, moves, row, col, -1, -1, stopAtFirst);
    }

    /**
     * Same four-diagonal scan for a player-2 king, using scanForCapturesOther so the opposing
     * pieces are '1' and 'm'.
     */
    public void addKingCapturesSecond(BoardState state, ArrayList<Move> moves, int row, int col, boolean stopAtFirst) {
        this.scanForCapturesOther(state, moves, row, col, 1, 1, stopAtFirst);
        this.scanForCapturesOther(state, moves, row, col, 1, -1, stopAtFirst);
        this.scanForCapturesOther(state, moves, row, col, -1, 1, stopAtFirst);
        this.scanForCapturesOther(state, moves, row, col, -1, -1, stopAtFirst);
    }

    /**
     * Lists single captures from one square: player-1 men jump toward higher rows and player-2 men
     * toward lower rows, each also backward when menCaptureBackwards is set. When flyingKings is
     * 1, kings jump one square in all four directions; otherwise they use the long diagonal scans.
     * A non-null piece is used in place of the cell's content, so callers can test a piece that is
     * not on that square.
     */
    public ArrayList<Move> collectJumps(BoardState state, int row, int col, Character piece) {
        char[][] cells = (char[][]) state.cells;
        GameSettings settings = (GameSettings) this.source;
        char c = piece != null ? piece.charValue() : cells[row][col];
        ArrayList<Move> jumps = new ArrayList<>();
        if (c == '1' || settings.flyingKings == 1 && c == 'm') {
            // The tests against secondLastIndex keep row + 2 and col + 2 inside the array; the
            // jump needs an empty landing square and a '2' or 'h' on the square between.
            boolean downRight = row < settings.secondLastIndex && col < settings.secondLastIndex && cells[row + 2][col + 2] == 'b' && (cells[row + 1][col + 1] == '2' || cells[row + 1][col + 1] == 'h');
            if (downRight) {
                jumps.add(new Move(row, col, row + 2, col + 2, row + 1, col + 1));
            }
            // col > 1 keeps col - 2 at zero or above.
            boolean downLeft = row < settings.secondLastIndex && col > 1 && cells[row + 2][col - 2] == 'b' && (cells[row + 1][col - 1] == '2' || cells[row + 1][col - 1] == 'h');
            if (downLeft) {
                jumps.add(new Move(row, col, row + 2, col - 2, row + 1, col - 1));
            }
        }
        // Downward is backward for player-2 men, so they need menCaptureBackwards here; a
        // short-range 'h' gets it regardless.
        if (settings.menCaptureBackwards && c == '2' || settings.flyingKings == 1 && c == 'h') {
            boolean downRight = row < settings.secondLastIndex && col < settings.secondLastIndex && cells[row + 2][col + 2] == 'b' && (cells[row + 1][col + 1] == '1' || cells[row + 1][col + 1] == 'm');
            if (downRight) {
                jumps.add(new Move(row, col, row + 2, col + 2, row + 1, col + 1));
            }
            boolean downLeft = row < settings.secondLastIndex && col > 1 && cells[row + 2][col - 2] == 'b' && (cells[row + 1][col - 1] == '1' || cells[row + 1][col - 1] == 'm');
            if (downLeft) {
                jumps.add(new Move(row, col, row + 2, col - 2, row + 1, col - 1));
            }
        }
        // The negated condition rejects the jump when row or col is too close to the edge, the
        // landing square is not empty, or the middle square holds neither '1' nor 'm'; row <= 1
        // keeps row - 2 from going negative.
        if ((c == '2' || settings.flyingKings == 1 && c == 'h') && !(row <= 1 || col >= settings.secondLastIndex || cells[row - 2][col + 2] != 'b' || cells[row - 1][col + 1] != '1' && cells[row - 1][col + 1] != 'm')) {
            jumps.add(new Move(row, col, row - 2, col + 2, row - 1, col + 1));
        }
        if ((c == '2' || settings.flyingKings == 1 && c == 'h') && !(row <= 1 || col <= 1 || cells[row - 2][col - 2] != 'b' || cells[row - 1][col - 1] != '1' && cells[row - 1][col - 1] != 'm')) {
            jumps.add(new Move(row, col, row - 2, col - 2, row - 1, col - 1));
        }
        // Upward is backward for player-1 men, so they need menCaptureBackwards here.
        if ((settings.menCaptureBackwards && c == '1' || settings.flyingKings == 1 && c == 'm') && !(row <= 1 || col >= settings.secondLastIndex || cells[row - 2][col + 2] != 'b' || cells[row - 1][col + 1] != '2' && cells[row - 1][col + 1] != 'h')) {
            jumps.add(new Move(row, col, row - 2, col + 2, row - 1, col + 1));
        }
        if ((settings.menCaptureBackwards && c == '1' || settings.flyingKings == 1 && c == 'm') && !(row <= 1 || col <= 1 || cells[row - 2][col - 2] != 'b' || cells[row - 1][col - 1] != '2' && cells[row - 1][col - 1] != 'h')) {
            jumps.add(new Move(row, col, row - 2, col - 2, row - 1, col - 1));
        }
        // Any flyingKings value other than 1 gives long-range kings; the value 2 limits each
        // diagonal to its nearest landing square.
        if (settings.flyingKings != 1 && c == 'm') {
            this.addKingCapturesFirst(state, jumps, row, col, settings.flyingKings == 2);
        }
        if (settings.flyingKings != 1 && c == 'h') {
            this.addKingCapturesSecond(state, jumps, row, col, settings.flyingKings == 2);
        }
        return jumps;
    }

    /**
     * Plays the moves in list order on a new BoardState built from state and returns it; each
     * later move sees the board left by the earlier ones.
     */
    public BoardState applyPath(BoardState state, List<Move> moves) {
        BoardState copy = new BoardState(state);
        for (Move move : moves) {
            this.applyMove(copy, move);
        }
        return copy;
    }

    /**
     * Crowning is tested through isLegal before any cell changes, because isLegal reads the moving
     * piece from the origin square.
     */
    public void applyMove(BoardState state, Move move) {
        char[][] cells = (char[][]) state.cells;
        char piece = cells[move.fromRow][move.fromCol];
        if (piece == '1' && this.isLegal(state, move)) {
            // A '1' that crowns lands as 'm' and a '2' lands as 'h'; any other piece, including
            // kings, lands unchanged.
            cells[move.toRow][move.toCol] = 'm';
        } else if (piece == '2' && this.isLegal(state, move)) {
            cells[move.toRow][move.toCol] = 'h';
        } else {
            cells[move.toRow][move.toCol] = piece;
        }
        cells[move.fromRow][move.fromCol] = 'b';
        // A jump resets the counter that isDraw compares against 40; any other move adds one.
        state.movesSinceCapture = move.isJump ? 0 : state.movesSinceCapture + 1;
        if (move.isJump) {
            // Clears the captured square: the square between for a short jump, or the single
            // opposing piece a long king scan passed.
            cells[move.jumpedRow][move.jumpedCol] = 'b';
            if (piece == '1' || piece == 'm') {
                --state.onePieces;
            } else if (piece == '2' || piece == 'h') {
                --state.twoPieces;
            }
        }
    }

    /**
     * Scores with a sign that favors player 2: +10000 when firstLost holds, -10000 when secondLost
     * holds, 0 for a draw, else a sum of material and advancement.
     */
    public int evaluate(BoardState state) {
        if (this.firstLost(state)) {
            return 10000;
        }
        if (this.secondLost(state)) {
            return -10000;
        }
        if (this.isDraw(state)) {
            return 0;
        }
        GameSettings settings = (GameSettings) this.source;
        char[][] cells = (char[][]) state.cells;
        int score = 0;
        for (int row = 0; row < settings.boardSize; ++row) {
            for (int col = 0; col < settings.boardSize; ++col) {
                char c = cells[row][col];
                if (c != '1') {
                    if (c == '2') {
                        // A '2' man adds lastIndex + 10 - row, so it counts more the nearer it is
                        // to row 0; with lastIndex 7, a '2' on row 3 adds 14.
                        score = settings.lastIndex + 10 - row + score;
                        continue;
                    }
                    if (c == 'h') {
                        // Kings count a fixed boardMargin each, positive for 'h' and negative for
                        // 'm'.
                        score += settings.boardMargin;
                        continue;
                    }
                    if (c == 'm') {
                        score -= settings.boardMargin;
                        continue;
                    }
                    continue;
                }
                // A '1' man subtracts row + 10, weighing more as it advances; on row 3 it
                // subtracts 13.
                score -= row + 10;
            }
        }
        return score;
    }

    /**
     * Builds every capture sequence starting at one square as move lists in playing order. It
     * returns null rather than an empty list when the square has no capture, and the recursion
     * uses that null to mark a chain's end. Each step applies the jump, which removes the captured
     * piece, so the next search cannot take it again and depth is bounded by the opposing piece
     * count.
     */
    public List<List<Move>> findCaptureChains(BoardState state, Character piece, int row, int col) {
        if (!this.hasJumps(state, row, col, piece)) {
            return null;
        }
        ArrayList<List<Move>> chains = new ArrayList<>();
        for (Move move : this.collectJumps(state, row, col, piece)) {
            List<List<Move>> continuations;
            // a capture that crowns a man ends the chain unless the rules let it go on
            if (!((GameSettings) this.source).kingContinuesCapture && this.isLegal(state, move)) {
                continuations = null;
            } else {
                // Recursion continues from the landing square with the same piece argument; with
                // null the piece is read from the new board, so a man crowned by this move
                // continues as a king.
                BoardState next = new BoardState(state);
                this.applyMove(next, move);
                continuations = this.findCaptureChains(next, piece, move.toRow, move.toCol);
            }
            if (continuations != null) {
                // Each continuation is prefixed with this move: a jump A with follow-ups B or C
                // yields [A, B] and [A, C]; the lists are ArrayLists built here, so add(0, ...) is
                // allowed.
                for (List<Move> chain : continuations) {
                    chain.add(0, move);
                    chains.add(chain);
                }
                continue;
            }
            // A jump with no follow-up becomes a one-move chain.
            ArrayList<Move> single = new ArrayList<>();
            single.add(move);
            chains.add(single);
        }
        return chains;
    }

    /**
     * Single captures for whatever piece is actually on the square.
     */
    public ArrayList<Move> capturesFrom(BoardState state, int row, int col) {
        return this.collectJumps(state, row, col, null);
    }

    /**
     * Lists non-capturing moves: one diagonal step forward for men ('1' toward higher rows, '2'
     * toward lower), one step each way for kings when flyingKings is 1, and otherwise every empty
     * square along each diagonal up to the first occupied square or the edge.
     */
    public ArrayList<Move> getSteps(BoardState state, int row, int col) {
        char[][] cells = (char[][]) state.cells;
        GameSettings settings = (GameSettings) this.source;
        char c = cells[row][col];
        ArrayList<Move> steps = new ArrayList<>();
        if (c == '1' || settings.flyingKings == 1 && (c == 'm' || c == 'h')) {
            // The tests against lastIndex and 0 keep the target square inside the board.
            if (row != settings.lastIndex && col != settings.lastIndex && cells[row + 1][col + 1] == 'b') {
                steps.add(new Move(row, col, row + 1, col + 1));
            }
            if (row != settings.lastIndex && col != 0 && cells[row + 1][col - 1] == 'b') {
                steps.add(new Move(row, col, row + 1, col - 1));
            }
        }
        if (c == '2' || settings.flyingKings == 1 && (c == 'm' || c == 'h')) {
            if (row != 0 && col != settings.lastIndex && cells[row - 1][col + 1] == 'b') {
                steps.add(new Move(row, col, row - 1, col + 1));
            }
            if (row != 0 && col != 0 && cells[row - 1][col - 1] == 'b') {
                steps.add(new Move(row, col, row - 1, col - 1));
            }
        }
        if (settings.flyingKings != 1 && (c == 'm' || c == 'h')) {
            // long-range kings slide along each diagonal while the squares are empty
            for (int toRow = row + 1, toCol = col + 1; this.inBounds(toRow, toCol) && cells[toRow][toCol] == 'b'; ++toRow, ++toCol) {
                steps.add(new Move(row, col, toRow, toCol));
            }
            for (int toRow = row + 1, toCol = col - 1; this.inBounds(toRow, toCol) && cells[toRow][toCol] == 'b'; ++toRow, --toCol) {
                steps.add(new Move(row, col, toRow, toCol));
            }
            for (int toRow = row - 1, toCol = col + 1; this.inBounds(toRow, toCol) && cells[toRow][toCol] == 'b'; --toRow, ++toCol) {
                steps.add(new Move(row, col, toRow, toCol));
            }
            for (int toRow = row - 1, toCol = col - 1; this.inBounds(toRow, toCol) && cells[toRow][toCol] == 'b'; --toRow, --toCol) {
                steps.add(new Move(row, col, toRow, toCol));
            }
        }
        return steps;
    }

    /**
     * Reads a flag from the preferences stored by the Context constructor; a null store, a missing
     * key or any Throwable all give false.
     */
    public boolean getFlag(String key) {
        try {
            SharedPreferences sharedPreferences = (SharedPreferences)this.source;
            if (sharedPreferences == null) {
                return false;
            }
            return sharedPreferences.getBoolean(key, false);
        }
        catch (Throwable throwable) {
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", throwable);
            return false;
        }
    }

    /**
     * True as soon as any '1' or 'm' has at least one single capture; movesFirst uses it to decide
     * whether captures are forced.
     */
    public boolean hasCapturesFirst(BoardState state) {
        GameSettings settings = (GameSettings) this.source;
        char[][] cells = (char[][]) state.cells;
        for (int row = 0; row < settings.boardSize; ++row) {
            for (int col = 0; col < settings.boardSize; ++col) {
                // Squares without a player-1 piece are skipped before the costlier jump search.
                if (cells[row][col] != '1' && cells[row][col] != 'm' || this.collectJumps(state, row, col, null).size() <= 0) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of hasCapturesFirst for '2' and 'h' pieces.
     */
    public boolean hasCapturesSecond(BoardState state) {
        GameSettings settings = (GameSettings) this.source;
        char[][] cells = (char[][]) state.cells;
        for (int row = 0; row < settings.boardSize; ++row) {
            for (int col = 0; col < settings.boardSize; ++col) {
                if (cells[row][col] != '2' && cells[row][col] != 'h' || this.collectJumps(state, row, col, null).size() <= 0) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Same as testing collectJumps for a non-empty result; piece may override the square's content
     * as in collectJumps.
     */
    public boolean hasJumps(BoardState state, int row, int col, Character piece) {
        if (this.collectJumps(state, row, col, piece).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when twoPieces is zero or when no '1' or 'm' can step or capture; the scan stops at the
     * first piece that can move.
     */
    public boolean firstLost(BoardState state) {
        if (state.twoPieces == 0) {
            return true;
        }
        GameSettings settings = (GameSettings) this.source;
        for (int row = 0; row < settings.boardSize; ++row) {
            for (int col = 0; col < settings.boardSize; ++col) {
                char[][] cells = (char[][]) state.cells;
                if ((cells[row][col] == '1' || cells[row][col] == 'm')
                        && (this.getSteps(state, row, col).size() > 0 || this.hasJumps(state, row, col, null))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when onePieces is zero or when no '2' or 'h' can step or capture.
     */
    public boolean secondLost(BoardState state) {
        if (state.onePieces == 0) {
            return true;
        }
        GameSettings settings = (GameSettings) this.source;
        for (int row = 0; row < settings.boardSize; ++row) {
            for (int col = 0; col < settings.boardSize; ++col) {
                char[][] cells = (char[][]) state.cells;
                if ((cells[row][col] == '2' || cells[row][col] == 'h')
                        && (this.getSteps(state, row, col).size() > 0 || this.hasJumps(state, row, col, null))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Valid rows and columns run from 0 to boardSize - 1.
     */
    public boolean inBounds(int row, int col) {
        GameSettings settings = (GameSettings) this.source;
        if (row >= 0 && row < settings.boardSize && col >= 0 && col < settings.boardSize) {
            return true;
        }
        return false;
    }

    /**
     * More than 40 moves in a row without a capture, so from the 41st, counts as a draw.
     */
    public boolean isDraw(BoardState state) {
        if (state.movesSinceCapture > 40) {
            return true;
        }
        return false;
    }

    /**
     * Whether the moved man reaches the far row and gets crowned.
     */
    public boolean isLegal(BoardState state, Move move) {
        char[][] cells = (char[][]) state.cells;
        GameSettings settings = (GameSettings) this.source;
        // Only a '1' landing on kingRow or a '2' landing on row 0 can crown; any other piece or
        // row returns false.
        if (cells[move.fromRow][move.fromCol] != '1' || move.toRow != settings.kingRow) {
            if (cells[move.fromRow][move.fromCol] != '2') {
                return false;
            }
            if (move.toRow != 0) {
                return false;
            }
        }
        // When men capture backwards and a new king may not continue capturing, a man that can
        // still capture from its landing square is not crowned, so findCaptureChains keeps
        // extending its chain.
        if (move.isJump && settings.menCaptureBackwards && !settings.kingContinuesCapture && this.hasJumps(state, move.toRow, move.toCol, cells[move.fromRow][move.fromCol])) {
            return false;
        }
        return true;
    }

    /**
     * Lists player 1's moves as chains, with plain steps as one-element lists. If any capture
     * exists, mustCapture decides the rest: 1 still allows plain steps, 3 keeps only the longest
     * chains, and any other value allows only captures.
     */
    public List<List<Move>> movesFirst(BoardState state) {
        ArrayList<List<Move>> moves = new ArrayList<List<Move>>();
        boolean canCapture = this.hasCapturesFirst(state);
        GameSettings settings = (GameSettings) this.source;
        for (int row = 0; row < settings.boardSize; ++row) {
            for (int col = 0; col < settings.boardSize; ++col) {
                char[][] cells = (char[][]) state.cells;
                if (cells[row][col] != '1' && cells[row][col] != 'm') continue;
                if (canCapture) {
                    // findCaptureChains returns null for a piece with no capture, which adds
                    // nothing.
                    List<List<Move>> chains = this.findCaptureChains(state, null, row, col);
                    if (chains != null) {
                        moves.addAll(chains);
                    }
                }
                if (canCapture && settings.mustCapture != 1) continue;
                for (Move move : this.getSteps(state, row, col)) {
                    List<Move> single = new ArrayList<Move>();
                    single.add(move);
                    moves.add(single);
                }
            }
        }
        // Steps were skipped when mustCapture is 3, so only capture chains compete for the longest
        // length.
        if (settings.mustCapture == 3 && canCapture) {
            this.keepLongest(moves);
        }
        return moves;
    }

    /**
     * Mirror of movesFirst for player 2.
     */
    public List<List<Move>> movesSecond(BoardState state) {
        ArrayList<List<Move>> moves = new ArrayList<List<Move>>();
        boolean canCapture = this.hasCapturesSecond(state);
        GameSettings settings = (GameSettings) this.source;
        for (int row = 0; row < settings.boardSize; ++row) {
            for (int col = 0; col < settings.boardSize; ++col) {
                char[][] cells = (char[][]) state.cells;
                if (cells[row][col] != '2' && cells[row][col] != 'h') continue;
                if (canCapture) {
                    List<List<Move>> chains = this.findCaptureChains(state, null, row, col);
                    if (chains != null) {
                        moves.addAll(chains);
                    }
                }
                if (canCapture && settings.mustCapture != 1) continue;
                for (Move move : this.getSteps(state, row, col)) {
                    List<Move> single = new ArrayList<Move>();
                    single.add(move);
                    moves.add(single);
                }
            }
        }
        if (settings.mustCapture == 3 && canCapture) {
            this.keepLongest(moves);
        }
        return moves;
    }

    /**
     * Removes in place every chain shorter than the longest; ties all stay, so sizes 1, 3, 3 leave
     * the two chains of three. An empty list is left as is.
     */
    public void keepLongest(List<List<Move>> list) {
        int longest = 0;
        for (List<Move> chain : list) {
            if (chain.size() > longest) {
                longest = chain.size();
            }
        }
        Iterator<List<Move>> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().size() >= longest) continue;
            iterator.remove();
        }
    }

    /**
     * Walks one diagonal from a first-player king; an empty square after exactly one opposing piece is a landing square.
     */
    public void scanForCaptures(BoardState state, ArrayList<Move> moves, int row, int col, int rowStep, int colStep, boolean stopAtFirst) {
        // scanCol advances in the loop update alongside scanRow, so both move one diagonal square
        // per pass.
        int scanCol = col + colStep;
        int jumpedRow = -1;
        int jumpedCol = -1;
        boolean foundOpponent = false;
        for (int scanRow = row + rowStep; this.inBounds(scanRow, scanCol); scanRow += rowStep, scanCol += colStep) {
            char[][] cells = (char[][]) state.cells;
            // A friendly piece blocks the diagonal, before or after any capture.
            if (cells[scanRow][scanCol] == '1' || cells[scanRow][scanCol] == 'm') {
                break;
            }
            if (cells[scanRow][scanCol] != '2' && cells[scanRow][scanCol] != 'h') {
                // Empty squares before an opponent are passed over; after one they are landings. A
                // king at (0,0) stepping (1,1) past an empty (1,1), a '2' on (2,2) and empty (3,3)
                // and (4,4) adds landings (3,3) and (4,4) jumping (2,2), or only (3,3) with
                // stopAtFirst.
                if (foundOpponent && cells[scanRow][scanCol] == 'b') {
                    moves.add(new Move(row, col, scanRow, scanCol, jumpedRow, jumpedCol));
                    if (stopAtFirst) {
                        return;
                    }
                }
            } else {
                // A second opposing piece on the line ends the scan, so one move never jumps two
                // pieces.
                if (foundOpponent) {
                    return;
                }
                jumpedRow = scanRow;
                jumpedCol = scanCol;
                foundOpponent = true;
            }
        }
    }

    /**
     * Same as {@link #scanForCaptures} for a second-player king.
     */
    public void scanForCapturesOther(BoardState state, ArrayList<Move> moves, int row, int col, int rowStep, int colStep, boolean stopAtFirst) {
        int scanCol = col + colStep;
        int jumpedRow = -1;
        int jumpedCol = -1;
        boolean foundOpponent = false;
        for (int scanRow = row + rowStep; this.inBounds(scanRow, scanCol); scanRow += rowStep, scanCol += colStep) {
            char[][] cells = (char[][]) state.cells;
            // Here '2' and 'h' are friendly and block the line.
            if (cells[scanRow][scanCol] == '2' || cells[scanRow][scanCol] == 'h') {
                break;
            }
            if (cells[scanRow][scanCol] != '1' && cells[scanRow][scanCol] != 'm') {
                if (foundOpponent && cells[scanRow][scanCol] == 'b') {
                    moves.add(new Move(row, col, scanRow, scanCol, jumpedRow, jumpedCol));
                    if (stopAtFirst) {
                        return;
                    }
                }
            } else {
                // A second opposing piece on the line ends the scan.
                if (foundOpponent) {
                    return;
                }
                jumpedRow = scanRow;
                jumpedCol = scanCol;
                foundOpponent = true;
            }
        }
    }
}
