/*
 * Holds one player's profile, record and look, plus four per-table flags; reset() puts only those
 * four flags back to their starting values.
 */
package vn.calridor.game.yocity.network;

public class Player {
	public int rank = -1;
	public boolean isPlaying = true;
	public boolean isOwner = false;
	public boolean isTurn = false;
	
	public int id;
	public String name;
	public int coin;
	public int money;
	public int win, lose, exit;
	public int level;

	public int experience;
	public int sex;
	public int hair;
	public int clothes;
	public int hat;
	
	public void reset() {
		this.rank = -1;
		this.isPlaying = true;
		this.isOwner = false;
		this.isTurn = false;
	}
}
