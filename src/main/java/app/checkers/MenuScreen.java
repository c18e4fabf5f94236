/*
 * Builds and runs the main menu. The constructor generates a font, lays out a background stage on
 * the stretch viewport and a menu stage on the fit viewport, routes input through a BACK listener
 * and then the menu stage, and wires each button. render acts and draws both stages and then the
 * message board. Buttons that open another screen first call disposeScreen, which frees the font
 * and stages, and then Game.setScreen. The share and star buttons stay on this screen and start
 * Android activities instead.
 */
package app.checkers;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;

import app.fonts.FontCharacters;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.Scaling;

/**
 * Main menu screen.
 */
public class MenuScreen implements Screen {
	
	/**
	 * Logs the lifecycle calls at debug level; Game.create raised the app's log level so they
	 * show.
	 */
	public final Logger tag = new Logger("MainMenuScreen", Logger.DEBUG);
    public final Game game;
    public final BitmapFont font;
    public final Stage backgroundStage;
    public final Stage menuStage;
    
    public final BackKeyListener inputProcessor;

    /**
     * Builds the whole menu. The font and both stages belong to this screen and are freed in
     * disposeScreen.
     */
    public MenuScreen(final Game game)
    {
    	// After the game is stored, the ads controller, which must be an InterstitialAdController,
    	// has its activity post the banner runnable to Android's UI thread, because this
    	// constructor runs on the render thread.
    	this.game = game;
    	
    	((InterstitialAdController) game.ads).activity.runOnUiThread(new BannerShowRunnable((InterstitialAdController) game.ads));
        
        // font
        FreeTypeFontParameter params = new FreeTypeFontParameter();
        // 48 pixels, one more than Game.font's 47; FontCharacters.DEFAULT limits the glyphs
        // generated, so characters outside that set have no glyph in this font.
        params.size = 48;
        params.characters = FontCharacters.DEFAULT;
        font = game.fontGenerator.generateFont(params);

        // menu stage
        backgroundStage = new Stage(game.hudViewport);
        // backgroundStage, made just above with only a viewport, creates and owns its own
        // SpriteBatch; menuStage borrows game.batch, so disposing menuStage leaves the shared
        // batch intact.
        menuStage = new Stage(game.viewport, game.batch);

        // processor
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputProcessor = new BackKeyListener();
        // The back-key listener is added before the stage, so it records BACK before menuStage
        // sees it.
        inputMultiplexer.addProcessor(inputProcessor);
        inputMultiplexer.addProcessor(menuStage);
        // This replaces whatever processor the previous screen set. backgroundStage is never
        // added, so the background image gets no input.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching BACK stops Android from handling the key itself, so render decides what it
        // does.
        Gdx.input.setCatchKey(Keys.BACK, true);

        // background
        backgroundStage.addActor(new Image(game.background));
        
        // wheels small
        Image wheelsSmall = new Image(game.title);
        // Positions are in the 768 by 1366 world of the fit viewport, measured from its lower-left
        // corner.
        wheelsSmall.setPosition(30, 1020);
        // Alpha 0.5 draws this copy half transparent; the three copies differ only in position and
        // alpha.
        wheelsSmall.setColor(1f, 1f, 1f, 0.5f);
        menuStage.addActor(wheelsSmall);

        // wheels medium
        Image wheelsMedium = new Image(game.title);
        wheelsMedium.setPosition(180, 980);
        menuStage.addActor(wheelsMedium);

        // wheels big
        Image wheelsBig = new Image(game.title);
        wheelsBig.setPosition(470, 750);
        wheelsBig.setColor(1f, 1f, 1f, 0.7f);
        menuStage.addActor(wheelsBig);

        // title
        Image title = new Image(game.title);
        // setSize stretches the texture to 291 by 137 whatever its own pixel size is.
        title.setSize(291, 137);
        title.setPosition(5, 230);
        title.setColor(1f, 1f, 1f, 0.75f);
        // Rotation turns around the actor's origin, which defaults to its lower-left corner.
        title.rotateBy(-18);
        menuStage.addActor(title);

        // wheel big
        Image wheelBig = new Image(game.wheelBig);
        wheelBig.setPosition(220, 280);
        menuStage.addActor(wheelBig);

        // wheel small
        Image wheelSmall = new Image(game.wheelSmall);
        wheelSmall.setPosition(380, 310);
        menuStage.addActor(wheelSmall);
        
        // one player image
        Image onePlayerImage = new Image(game.onePlayerImage);
        onePlayerImage.setSize(216, 148);
        onePlayerImage.setPosition(390, 890);
        menuStage.addActor(onePlayerImage);
        
        // two players image
        Image twoPlayersImage = new Image(game.twoPlayersImage);
        // Without setSize the image keeps its texture's pixel size.
        twoPlayersImage.setPosition(170, 690);
    	menuStage.addActor(twoPlayersImage);

    	// button style
        TextButtonStyle textButtonStyle = new TextButtonStyle();
        // The up and down drawables swap while a button is held. The style has no checked
        // drawable, so Game.buttonChecked is not used here.
        textButtonStyle.up = new TextureRegionDrawable(game.buttonUp);
        textButtonStyle.down = new TextureRegionDrawable(game.buttonDown);
        textButtonStyle.font = font;
        
        // pieces
        Image piecesImage = new Image(game.piecesImage);
        // Fit keeps the image's aspect ratio inside its 557 x 100 cell.
        piecesImage.setScaling(Scaling.fit);
        
        // buttons
        TextButton onePlayerButton = new TextButton("One Player", textButtonStyle);
        TextButton twoPlayersButton = new TextButton("Two Players", textButtonStyle);
        TextButton bluetoothButton = new TextButton("Bluetooth", textButtonStyle);
        TextButton settingsButton = new TextButton("Settings", textButtonStyle);
        
        // icon button style
        ImageButtonStyle imageButtonStyle = new ImageButtonStyle();
        imageButtonStyle.imageUp = new TextureRegionDrawable(game.shareButton);
        // Each icon button gets its own style object so the two keep different images.
        ImageButton shareButton = new ImageButton(imageButtonStyle);
        ImageButtonStyle imageButtonStyleStar = new ImageButtonStyle();
        imageButtonStyleStar.imageUp = new TextureRegionDrawable(game.starButton);
        ImageButton feedbackAndMoreInfoButton = new ImageButton(imageButtonStyleStar);
        // Table(null) takes no skin; its widgets carry their own styles.
        Table shareStarTable = new Table(null);
        // Align.top keeps the two icons at the top of the 100-high cell they get in buttonsTable.
        shareStarTable.align(Align.top);
        
        Cell shareCell = shareStarTable.add(shareButton);
        shareCell.width(72);
        shareCell.height(72);
        // Because this comes after width(72), it raises only the minimum to 80. The star cell
        // stays at 72.
        shareCell.minWidth(80);
        Cell starCell = shareStarTable.add(feedbackAndMoreInfoButton);
        starCell.width(72);
        starCell.height(72);
        
        // buttons table
        Table buttonsTable = new Table(null);
        // Fills the whole stage, with rows stacked from the top. With padding, the heights add up
        // to 420 for the pieces row, 190 for each of the three buttons, 120 for Settings and 100
        // for the icons: 1210 of the 1366 world units, leaving 156 below.
        buttonsTable.setFillParent(true);
        buttonsTable.align(Align.top);
        Cell piecesImageCell = buttonsTable.add(piecesImage);
        piecesImageCell.width(557);
        piecesImageCell.height(100);
        piecesImageCell.padTop(150);
        piecesImageCell.padBottom(170);
        // row() ends the current row, so each widget sits on its own line.
        piecesImageCell.row();
        Cell onePlayerCell = buttonsTable.add(onePlayerButton);
        onePlayerCell.width(350);
        onePlayerCell.height(100);
        onePlayerCell.padBottom(90);
        onePlayerCell.row();
        Cell twoPlayersCell = buttonsTable.add(twoPlayersButton);
        twoPlayersCell.width(350);
        twoPlayersCell.height(100);
        twoPlayersCell.padBottom(90);
        twoPlayersCell.row();
        Cell bluetoothCell = buttonsTable.add(bluetoothButton);
        bluetoothCell.width(350);
        bluetoothCell.height(100);
        bluetoothCell.padBottom(90);
        bluetoothCell.row();
        Cell SettingsCell = buttonsTable.add(settingsButton);
        SettingsCell.width(350);
        SettingsCell.height(100);
        // Only 20 below Settings, so the icon row sits closer to it than the 90 between the other
        // buttons.
        SettingsCell.padBottom(20);
        SettingsCell.row();
        Cell shareStarCell = buttonsTable.add(shareStarTable);   
        shareStarCell.width(350);
        shareStarCell.height(100);
        shareStarCell.row();
        menuStage.addActor(buttonsTable);

        // listeners
        onePlayerButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
				// Settings are read again on every tap, so changes made in SettingsScreen apply to
				// the next game.
				Preferences preferences = Gdx.app.getPreferences("Settings");
				GameSettings settings = new GameSettings(preferences);
				// Frees this screen's font and stages before setScreen. hide() does not free them.
				disposeScreen();
				// The argument 1 is the only difference from the Two Players path below, which
				// passes 2.
				game.setScreen(new CheckersScreen(game, 1, settings));
			}
		});
        twoPlayersButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Preferences preferences = Gdx.app.getPreferences("Settings");
				GameSettings settings = new GameSettings(preferences);
				disposeScreen();
				game.setScreen(new CheckersScreen(game, 2, settings));
			}
		});
		bluetoothButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// A null adapter means the device has no Bluetooth, so only a message is shown.
				if (((BluetoothController) game.bluetooth).adapter == null) {
                    MessageBoard.INSTANCE.showMainMessage("Bluetooth is not available");
				}
                else if (!((BluetoothController) game.bluetooth).adapter.isEnabled()) {
                	// ask the user to turn Bluetooth on
                	Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                	((BluetoothController) game.bluetooth).activity.startActivity(enableIntent);
                }
                else {
					// The menu gives way only when the adapter is enabled. After the enable
					// request above the menu stays, so the user taps Bluetooth again once
					// Bluetooth is on.
					disposeScreen();
					game.setScreen(new BluetoothScreen(game));
                }
			}
		});
		settingsButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				disposeScreen();
				game.setScreen(new SettingsScreen(game));
			}
		});
	    shareButton.addListener(new ClickListener() {
	    	public void clicked(InputEvent event, float x, float y) {
	    		// The cast requires game.platformServices to be a PlatformServices, whose activity
	    		// starts the chooser.
	    		PlatformServices platform = (PlatformServices) game.platformServices;
	    		Intent sendIntent = new Intent();
	    		sendIntent.setAction(Intent.ACTION_SEND);
	    		sendIntent.putExtra(Intent.EXTRA_TEXT, "Checkers game  https://share.example/checkers");
	    		sendIntent.setType("text/plain");
	    		// A null title leaves the chooser with its system default heading.
	    		Intent shareIntent = Intent.createChooser(sendIntent, null);
	    		platform.activity.startActivity(shareIntent);
	        }
	    });
	    feedbackAndMoreInfoButton.addListener(new ClickListener() {
	    	public void clicked(InputEvent event, float x, float y) {
	    		PlatformServices platform = (PlatformServices) game.platformServices;
	    		// open the store page, falling back to the web page
	    		try
	    		{
	    			// This throws when no app handles the market: scheme, which sends control to
	    			// the web link.
	    			platform.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + platform.activity.getPackageName())));
	    		}
	    		catch (Exception e)
	    		{
	    			// The fallback has its own try; if it throws as well, the failure is swallowed
	    			// and the tap does nothing.
	    			try
	    			{
	    				platform.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + platform.activity.getPackageName())));
	    			}
	    			catch (Exception ignored)
	    			{
	    			}
	    		}
	        }
	    });
	}
    
    @Override
    public void show()
    {
    	// The lifecycle methods below only log; none of them frees resources.
    	tag.debug("show");
    }

	@Override
	public void render(float delta) {
		// Reading the flag also clears it, so one press is handled once.
		if (inputProcessor.isBackPressed()) {
			// BACK on the main menu ends the process.
			System.exit(0);
			if (!game.getScreen().equals(this)) {
				return;
			}
		}
		// Both stages advance by delta before either draws, so the frame shows the updated actors.
		backgroundStage.act(delta);
		menuStage.act(delta);
		// Each stage applies its own viewport before drawing, since the two differ. false leaves
		// the camera position unchanged.
		backgroundStage.getViewport().apply(false);
		// backgroundStage is drawn first so the menu stage paints over it.
		backgroundStage.draw();
		menuStage.getViewport().apply(false);
		menuStage.draw();
		// The message is drawn in menuStage coordinates, on top of the menu.
		menuStage.getBatch().begin();
		// The batch is begun first because drawMessage draws into it between begin and end.
		MessageBoard.INSTANCE.drawMessage(game, menuStage.getBatch());
		menuStage.getBatch().end();
	}
    
    @Override
    public void pause()
    {
    	tag.debug("pause");
    }
    
    @Override
    public void resume()
    {
    	tag.debug("resume");
    }

    @Override
    public void resize(int width, int height)
    {
    }
    
    @Override
    public void hide()
    {
    	tag.debug("hide");
    }

    @Override
    public void dispose()
    {
    }

    /**
     * Not called by hide or any other lifecycle method. Every button that leaves this screen calls
     * it first.
     */
    public void disposeScreen()
    {
    	// After this the screen must not render again. Each caller calls game.setScreen right
    	// away, and setScreen then calls hide, which only logs. The textures owned by Game are
    	// left alone.
    	tag.debug("dispose");
    	font.dispose();
    	menuStage.dispose();
    	backgroundStage.dispose();
    }

}
