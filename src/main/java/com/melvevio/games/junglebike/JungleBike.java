package com.melvevio.games.junglebike;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

/**
 * The game: a menu whose buttons reach the host's jobs through GameCallback, and a ride, left with the back key.
 * The level itself is not part of this project, so the ride only shows the bike.
 */
public class JungleBike extends InputAdapter implements ApplicationListener {
	private static final String TAG = "JungleBike";
	// Each label's lowercased name is its placeholder image in assets; RATE, FACEBOOK and TWITTER send 5, 6, 7.
	private static final String[] BUTTONS = {"PLAY", "RATE", "FACEBOOK", "TWITTER"};
	final GameCallback callback;
	private final Rectangle[] buttons = new Rectangle[BUTTONS.length];
	private final Texture[] buttonImages = new Texture[BUTTONS.length];
	private final Matrix4 projection = new Matrix4();
	private SpriteBatch batch;
	private BitmapFont font;
	private Texture bike;
	private int width;
	private int height;
	private boolean riding = false;

	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		font = new BitmapFont();
		for (int i = 0; i < BUTTONS.length; i++)
			buttonImages[i] = new Texture(BUTTONS[i].toLowerCase() + ".png");
		bike = new Texture("bike.png");
		Gdx.input.setInputProcessor(this);
		// Code 3 asks the host to load an interstitial ahead; the tests expect repeated requests
		// to load it only once.
		callback.sendMessage(3);
		callback.trackScreen("menu");
	}

	@Override
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		// Four equal buttons stacked in the middle half of the screen, PLAY on top; y grows upwards here.
		float buttonWidth = width / 2f, buttonHeight = height / 8f;
		for (int i = 0; i < buttons.length; i++)
			buttons[i] = new Rectangle(width / 4f, height * 3 / 4f - (i + 1) * buttonHeight, buttonWidth, buttonHeight);
		// This uses pixel units with the origin at the bottom left, so the rectangles serve both
		// for drawing and for hit tests.
		projection.setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(projection);
		batch.begin();
		if (riding) {
			batch.draw(bike, (width - bike.getWidth()) / 2f, (height - bike.getHeight()) / 2f);
		} else {
			for (int i = 0; i < buttons.length; i++) {
				Rectangle button = buttons[i];
				batch.draw(buttonImages[i], button.x, button.y, button.width, button.height);
				// BitmapFont draws downwards from y, so raising y by half the cap height centres
				// the capitals in the button.
				font.draw(batch, BUTTONS[i], button.x, button.y + (button.height + font.getCapHeight()) / 2,
						button.width, Align.center, false);
			}
		}
		batch.end();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Returning false while riding lets the touch go to other processors, since no menu is
		// shown.
		if (riding)
			return false;
		// Touches arrive y-down.
		for (int i = 0; i < buttons.length; i++) {
			// The flip uses the height from the last resize, so buttons stay null and touches fail
			// until resize has run.
			if (buttons[i].contains(screenX, height - screenY)) {
				Gdx.app.log(TAG, "pressed " + BUTTONS[i]);
				if (i == 0) {
					riding = true;
					callback.sendMessage(2);
					callback.trackScreen("ride");
					// This holds the back key while riding, so it ends the ride instead of leaving
					// the activity.
					Gdx.input.setCatchKey(Input.Keys.BACK, true);
				} else {
					callback.sendMessage(4 + i);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back is consumed only while riding; otherwise false leaves it to the system.
		if (keycode != Input.Keys.BACK || !riding)
			return false;
		Gdx.app.log(TAG, "ride ended");
		riding = false;
		callback.sendMessage(1);
		callback.trackScreen("menu");
		// Releasing the key again lets back from the menu reach the system.
		Gdx.input.setCatchKey(Input.Keys.BACK, false);
		return true;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Every resource is created in create, which must have run before this.
		batch.dispose();
		font.dispose();
		for (Texture image : buttonImages)
			image.dispose();
		bike.dispose();
	}
}
