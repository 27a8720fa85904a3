/*
 * Holds one level's on-screen state (score, hearts, level number and a phase status) and draws the
 * score panel with the level-intro and level-clear banners. The owner calls act each frame to
 * advance the timed READY and CLEARING animations, and calls draw to render them. Other phases are
 * entered only through setStatus. When the READY animation ends, the status becomes PLAYING and
 * the subclass's initMap runs. When the CLEARING animation ends, the status becomes CLEAR.
 */
package vn.calridor.game.chickeninvader.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import vn.calridor.game.chickeninvader.KaneKanri;
import vn.calridor.game.chickeninvader.asset.DataAsset;

public abstract class MapInfoShow {
	public static enum STATUS {
		READY, PLAYING, OVERING,GAMEOVER, CLEARING, CLEAR;
	}
	/**
	 * Score and hearts are copied from KaneKanri when the object is built. plusScore changes only
	 * this copy, while subHeart also writes the new heart count back to KaneKanri.
	 */
	private int score = KaneKanri.getScore();
	private int numberheart = KaneKanri.getHeart();
	private Sprite level;
	private Sprite levelclear;
	private BitmapFont levelfont, scorefont, heartfont;
	private int lv;
	private STATUS status = STATUS.READY;
	private static final float TIME_WAIT = 3.0F;
	private float timeWait = TIME_WAIT;
	private Sprite panel;
	private static final float TIME_SCALE = 0.5F;
	private float timeScale;
	public MapInfoShow(int lv) {
		levelfont = DataAsset.manager.get("data/font/fontxanh.fnt", BitmapFont.class);
		scorefont = DataAsset.manager.get("data/font/fontvang.fnt", BitmapFont.class);
		heartfont = DataAsset.manager.get("data/font/fonthong.fnt", BitmapFont.class);
		panel = new Sprite(DataAsset.manager.get("data/map/stonebar.png", Texture.class));
		panel.setPosition(80, 430);
		level = new Sprite(DataAsset.manager.get("data/map/cua.png", Texture.class));
		level.setPosition(372, 220);
		level.setOrigin(level.getWidth()/2, level.getHeight()/2);
		levelclear = new Sprite(DataAsset.manager.get("data/map/qua-man.png", Texture.class));
		levelclear.setPosition(339, 212);
		this.lv = lv;
	}
	
	/**
	 * Each animated phase waits TIME_WAIT seconds, then scales its banner for TIME_SCALE seconds.
	 * Both timers are reset on exit, so the next phase starts with a full 3 second wait. PLAYING,
	 * OVERING, GAMEOVER and CLEAR do nothing here.
	 */
	public void act(float delta) {
		switch (status) {
			case READY:
				if (timeWait > 0) {
					timeWait -= delta;
				} else {
					timeScale += delta;
					// X scale grows from 1 toward 9 over 0.5 s while Y shrinks by delta/0.5 each
					// frame. Halfway through, at timeScale 0.25, X is 0.25/0.5*8+1 = 5 and Y has
					// dropped by about 0.5.
					level.setScale(((timeScale/TIME_SCALE)*8+1), level.getScaleY() - delta/TIME_SCALE);
					if (timeScale > TIME_SCALE) {
						status = STATUS.PLAYING;
						timeScale = 0;
						timeWait = TIME_WAIT;
						level.setScale(1);
						// initMap runs once, after the status and timers are reset, so the
						// subclass sees PLAYING.
						initMap();
					}
				}
				
				break;
			case CLEARING:
				if (timeWait > 0) {
					timeWait -= delta;
				} else {
					timeScale += delta;
					// This is the same squash as the intro, but X grows only from 1 to 4.
					levelclear.setScale(1+(timeScale/TIME_SCALE)*3, levelclear.getScaleY() - delta/TIME_SCALE);
					if (timeScale > TIME_SCALE) {
						status = STATUS.CLEAR;
						timeScale = 0;
						timeWait = TIME_WAIT;
						levelclear.setScale(1);
					}
				}
				break;
				
		}
	}
	
	public void draw(SpriteBatch spriteBatch) {
		// The panel, score and hearts are drawn in every status. Only READY and CLEARING add a
		// banner.
		panel.draw(spriteBatch, 0.75f);
		scorefont.draw(spriteBatch, String.valueOf(score), 100, 460);
		heartfont.draw(spriteBatch, String.valueOf(numberheart), 210, 460);
		switch (status) {
			case READY:
				level.draw(spriteBatch);
				// The level number is shown only during the wait, not while the banner is scaling.
				if (timeWait > 0) {
					levelfont.draw(spriteBatch, String.valueOf(lv), 424, 287);
				}
				break;
			case CLEARING:
				levelclear.draw(spriteBatch);
				if (timeWait > 0) {
					levelfont.draw(spriteBatch, String.valueOf(lv), 440, 281);
				}
				break;
				
		}
	}
	
	public int getHeart() {
		return numberheart;
	}
	public int getLevel() {
		return lv;
	}

	public int getScore() {
		return score;
	}
	public STATUS getStatus() {
		return status;
	}
	
	public abstract void initMap();
	
	public void plusScore(int score) {
		this.score += score;
	}
	public void setStatus(STATUS status) {
		this.status = status;
	}
	
	public void subHeart(int heart) {
		numberheart -= heart;
		KaneKanri.setHeart(numberheart);
	}
	
	
	
}
