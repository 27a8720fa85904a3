/*
 * Mutable record of one score entry; intPosition is -1 until assigned.
 */
package vn.calridor.util.qplayhighscore;

public class QplayHighScoreNode {
	
	public String strUserName;
	public String strUserScore;
	public int intPosition = -1;
	public String strUserCode;

}
