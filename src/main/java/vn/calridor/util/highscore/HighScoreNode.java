/*
 * A record for one ranked player. intPosition stays -1 unless a position lookup sets it.
 */
package vn.calridor.util.highscore;

public class HighScoreNode {
	public String strUserCode;
	public String strUserName;
	public String strUserScore;
	public int intPosition = -1;
}
