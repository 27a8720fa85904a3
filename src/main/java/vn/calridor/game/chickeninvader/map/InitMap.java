/*
 * Maps a level number from 1 to 9 to that level's setup: its bonus score, the chicken list built
 * by the matching Stage class, and its stone list. All three methods switch on the same level
 * number, so a new level needs a case in each of them.
 */
package vn.calridor.game.chickeninvader.map;

import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.actor.Chicken;
import vn.calridor.game.chickeninvader.actor.Stone;

public class InitMap {
	
	
	/**
	 * Every matched case overwrites the starting 1000, and any level outside 1 to 9 returns 0 at
	 * once; for example, level 4 yields 500.
	 */
	public static int getBonusScore(int lv) {
		int score = 1000;
		switch (lv) {
			case 1:
				score = 1000;
				break;
			case 2:
				score = 1100;
				break;
			case 3:
				score = 1200;
				break;
			case 4:
				score = 500;
				break;
			case 5:
				score = 800;
				break;
			case 6:
				score = 900;
				break;
			case 7:
				score = 1000;
				break;
			case 8:
				score = 2500;
				break;
			case 9:
				score = 5000;
				break;
			default:
				return 0;
		}
		return score;
		
	}

	/**
	 * Returns null for any level without a case, because chicks starts out as null.
	 */
	public static Array<Chicken> init(int lv) {
		Array<Chicken> chicks = null;
		switch (lv) {
			case 1:
				chicks = Stage1.init();
				break;
			case 2:
				chicks = Stage2.init();
				break;
			case 3:
				chicks = Stage3.init();
				break;
			case 4:
				chicks = Stage4.init();
				break;
			case 5:
				chicks = Stage5.init();
				break;
			case 6:
				chicks = Stage6.init();
				break;
			case 7:
				chicks = Stage7.init();
				break;
			case 8:
				chicks = Stage8.init();
				break;
			case 9:
				chicks = Stage9.init();
				break;
		}
		return chicks;
	}
	
	/**
	 * Levels 1, 2, 3, 6 and 7 get a new empty Array, not null. Only levels outside 1 to 9 fall
	 * through and return null.
	 */
	public static Array<Stone> initStone(int lv) {
		Array<Stone> stones = null;
		switch (lv) {
			case 1:
				stones = new Array();
				break;
			case 2:
				stones = new Array();
				break;
			case 3:
				stones = new Array();
				break;
			case 4:
				stones = Stage4.initStone();
				break;
			case 5:
				stones = Stage5.initStone();
				break;
			case 6:
				stones = new Array();
				break;
			case 7:
				stones = new Array();
				break;
			case 8:
				stones = Stage8.initStone();
				break;
			case 9:
				stones = Stage9.initStone();
				break;
		}
		return stones;
	}
}
