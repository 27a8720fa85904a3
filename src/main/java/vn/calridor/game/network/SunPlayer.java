/*
 * Holds one player's profile, counters, money and flags for the current game.
 */
package vn.calridor.game.network;

public class SunPlayer {
		public int id;
		public String name;
		public int sex;
		public int hair;
		public int clothes;
		public int experience;
		public int money, coin;
		public int level;
		public int win;
		public int exit;
		public int lose;
		public int hat;
		public int rank = -1;
		public boolean isPlaying = true;
		public boolean isOwner = false;
		public boolean isTurn = false;
		
		/**
		 * Restores only the per-game flags; profile, money and counters stay as they are.
		 */
		public void reset(){
			rank = -1;
			isPlaying = true;
			isOwner = false;
			isTurn = false;
		}
}
