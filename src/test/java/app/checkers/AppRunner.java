/*
 * Runs the real app in a test. The constructor builds AndroidLauncher with Robolectric, hands the
 * GL stub to its AndroidGraphics and calls the surface and frame callbacks by hand. Tests find
 * actors by their text, by reflecting over the current screen's Stage fields, then tap them at
 * their screen position through the game's view or send BACK. After each input, frames are stepped
 * so it is processed. Call stop at the end, because it tears the activity down and clears the
 * static Gdx.app.
 */
package app.checkers;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.yahapps.checkers.AndroidLauncher;

import gl.GlStub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part: starts AndroidLauncher under Robolectric, puts the GL stand-in in place of the
 * device's renderer, drives the renderer's callbacks, and passes touches and BACK in through the
 * game's view as a device would.
 */
public class AppRunner {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    /**
     * One stub object serves as both the GL20 and the GL10 that graphics is given.
     */
    public final Object gl = GlStub.create();

    /**
     * Starts the app; with firstRun false the saved preferences already say the first run is over.
     */
    public AppRunner(boolean firstRun) {
        controller = Robolectric.buildActivity(AndroidLauncher.class);
        if (!firstRun) {
            // controller.get() only creates the activity object, so the flag is written before
            // setup() runs onCreate and the game starts. Game.create then finds it false and opens
            // MenuScreen instead of SettingsScreen; mode 0 is a private preferences file.
            controller.get().getSharedPreferences("Settings", 0).edit().putBoolean("firstTimeAppRun", false).commit();
        }
        activity = controller.setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        // The stub goes in before the surface callbacks so they run against it.
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceCreated((GL10) gl, null);
        // 768 by 1366 is the world size of both viewports, so world units and screen pixels match
        // one to one, except that y points down on screen.
        graphics.onSurfaceChanged((GL10) gl, 768, 1366);
        frames(2);
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame((GL10) gl);
        }
    }

    public Game game() {
        // Returns null while the listener is not a Game; screen() would then throw
        // NullPointerException.
        return activity.getApplicationListener() instanceof Game ? (Game) activity.getApplicationListener() : null;
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** Every stage that the current screen holds in a field. */
    public List<Stage> stages() {
        List<Stage> stages = new ArrayList<>();
        // Walks from the screen's class up to Object so inherited fields count too. setAccessible
        // reaches private fields, and null ones are skipped.
        for (Class<?> c = screen().getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Stage.class.isAssignableFrom(f.getType())) {
                    try {
                        f.setAccessible(true);
                        if (f.get(screen()) != null) stages.add((Stage) f.get(screen()));
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        return stages;
    }

    /** Visible actors of the current screen, in drawing order. */
    public List<Actor> visibleActors() {
        List<Actor> actors = new ArrayList<>();
        for (Stage stage : stages()) {
            // Each stage is advanced by zero time before its actors are read.
            stage.act(0);
            collect(stage.getRoot(), actors);
        }
        return actors;
    }

    static void collect(Actor actor, List<Actor> out) {
        // An invisible actor hides its whole subtree, so its children are never visited; visible
        // actors are listed parent first.
        if (!actor.isVisible()) return;
        out.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, out);
        }
    }

    /** The texts of the visible buttons and labels. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Actor a : visibleActors()) {
            // A TextButton's own Label is skipped, so each button appears once, as its text in
            // brackets, for example "[Settings]".
            if (a instanceof Label && !(a.getParent() instanceof TextButton)) texts.add(((Label) a).getText().toString());
            if (a instanceof TextButton) texts.add("[" + ((TextButton) a).getText() + "]");
        }
        return texts;
    }

    public String describe() {
        TimedMessage message = MessageBoard.INSTANCE.mainMessage;
        // The message is added only while it has not expired by the wall clock.
        return screen().getClass().getSimpleName() + " " + texts()
            + (message != null && System.currentTimeMillis() < message.expiresAt ? " message: " + message.text : "");
    }

    /** The visible button or label whose text is the given one. */
    public Actor find(String text) {
        // The first match in draw order wins; when nothing matches, the error lists what is on
        // screen.
        for (Actor a : visibleActors()) {
            if (a instanceof TextButton && text.contentEquals(((TextButton) a).getText())) return a;
            if (a instanceof Label && text.contentEquals(((Label) a).getText())) return a;
        }
        throw new AssertionError("no visible \"" + text + "\" on " + describe());
    }

    public void tap(String text) {
        tap(find(text));
    }

    public void tap(Actor actor) {
        // The actor's centre goes from local to stage coordinates and then to screen pixels, with
        // y pointing down as tapScreen expects.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(p);
        tapScreen(p.x, p.y);
    }

    /** A tap at screen pixels (y down), as the device's touch screen reports it. */
    public void tapScreen(float x, float y) {
        View view = graphics.getView();
        // Down and up are 10 ms apart with one frame between them. Two more frames follow, so the
        // click and any screen change it makes are processed before returning.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Down then up makes one key press; the two frames let render see the caught BACK key.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    public void stop() {
        controller.pause().stop().destroy();
        // Gdx.app is static, so it is cleared after the activity is destroyed, so that the next
        // runner does not see this app.
        Gdx.app = null;
    }
}
