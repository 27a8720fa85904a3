/*
 * Builds the text commands the client sends. Each one is '}', a command name, '|'-separated fields
 * and a closing '&', the same framing the reader cuts replies by. All methods are static and only
 * join strings. Only chat and friend messages replace '}', '|' and '&' in user text; every other
 * argument goes out as given.
 */
package vn.calridor.game.network;

public class SunStringMaker {
	/**
	 * For user "user1", password "pw" and version "1.0.9" the result is "}LO|user1|pw|0|1.0.9|1&";
	 * the 0 and 1 fields are fixed.
	 */
	public static String makeStringLogin(String userName, String pass, String version){
		String str = "";
		str = str + "}" + "LO" + "|" + 
		userName + "|" + 
		pass + "|" +
		"0|" +
		version+ "|" +
		"1"+ 
		"&";
		return str;
	}
	/**
	 * The third field holds whatever the caller passes, and doRegist passes its email.
	 */
	public static String makeStringRegist(String userName, String pass, String phone){
		String str = "";
		str = str + "}" + "REGISTER" + "|" + 
		userName + "|" + 
		pass + "|" +
		phone+
		"&";
		return str;
	}
	public static String makeStringTopScore(){
		String str = "";
		str = str + "}" + "MITS|" + "&";
		return str;
	}
	public static String makeStringMakeFriend(String userName){
		String str = "";
		str = str + "}" + "MF" + "|" + 
		userName + 
		"&";
		return str;
	}
	public static String makeStringTopRichest(){
		String str = "";
		str = str + "}" + "TR|" + 
		"&";
		return str;
	}
	public static String makeStringTopRecord(){
		String str = "";
		str = str + "}" + "MITL|" + 
		"&";
		return str;
	}
	public static String makeStringGetPlayerInfo(String userName){
		String str = "";
		str = str + "}" + "I" + "|" + 
		userName + 
		"&";
		return str;
	}
	public static String makeStringChangePass(String oldPass, String newPass, String confirm){
		String str = "";
		str = str + "}" + "CPASS" + "|" + 
		oldPass + "|" +
		newPass + "|" +
		confirm +
		"&";
		return str;
	}
	/**
	 * Unlike most commands this one ends with '|' before '&'; for example, 1, "S1", "C1" gives
	 * "}SMSCODE|1|S1|C1|&".
	 */
	public static String makeStringScratch(int kind_of_card, String seri, String number){
		String str = "";
		str = str + "}" + "SMSCODE" + "|" + 
		kind_of_card+ "|" +
		seri + "|" +
		number + "|" +
		"&";
		
		return str;
	}
	/**
	 * Goes out under the ERROR command with "ARD:" before the text, so "hello" gives
	 * "}ERROR|ARD:hello&".
	 */
	public static String makeStringSendSuggestion(String suggestion){
		String str = "";
		str = str + "}" + "ERROR" + "|" + 
		"ARD" + ":" +
		suggestion + 
		"&";
		return str;
	}
	public static String makeStringSendFriendMsg(String friendName, String msg){
		String str = "";
		str = str + "}" + "SMS" + "|" + 
		friendName + "|" +
		msg.replaceAll("[}|&]", " ") + //typed text may not end the message
		"&";
		return str;
	}
	public static String makeStringLogout(){
		String str = "";
		str = str + "}" + "RLO|" +
		"&";
		return str;
	}
	public static String makeStringBackToChooseTable(){
		String str = "";
		str = str + "}" + "RRO|" +
		"&";
		return str;
	}
	public static String makeStringBackToChooseRoom(){
		String str = "";
		str = str + "}" + "RSE|" +
		"&";
		return str;
	}
	/**
	 * Integer ids are appended in decimal, so game 5 gives "}GA|5&".
	 */
	public static String makeStringGoToGame(int gameID){
		String str = "";
		str = str + "}" + "GA" + "|" + 
			gameID	+
			"&";
		return str;
	}
	public static String makeStringGetPaymentInfo(){
		String str = "";
		str = str + "}" + "RQSMS" + "|"+
			"&";
		return str;
	}
	public static String makeStringGetFriendList(){
		String str = "";
		str = str + "}" + "LF" + "|"+
			"&";
		return str;
	}
	public static String makeStringGoToRoom(int roomID){
		String str = "";
		str = str + "}" + "SE" + "|" + 
			roomID	+
			"&";
		return str;
	}
	public static String makeStringGoToTable(int tableID){
		String str = "";
		str = str + "}" + "RO" + "|" + 
			tableID	+
			"&";
		return str;
	}
	public static String makeStringFindTable(){
		String str = "";
		str = str + "}" + "AF|" + 
		"&";
		return str;
	}
	public static String makeStringRefreshRoom(){
		String str = "";
		str = str + "}" + "UDRO|" + 
		"&";
		return str;
	}
	public static String makeStringKick(String userName){
		String str = "";
		str = str + "}" + "KICK" + "|" + 
			userName + 
			"&";
		return str;
	}
	public static String makeStringSetBet(int money){
		String str = "";
		str = str + "}" + "MS" + "|" + 
			money	+
			"&";
		return str;
	}
	public static String makeStringChat(String content){
		String str = "";
		str = str + "}" + "CHAT" + "|" + 
			content.replaceAll("[}|&]", " ")	+ //typed text may not end the message
			"&";
		return str;
	}
	public static String makeStringReadyGame(int ready){
		String str = "";
		str = str + "}" + "RE" + "|" + 
			ready	+
			"&";
		return str;
	}
	
	/**
	 * An answer of 0 sends only the number, "}RMF|0&". Any other answer adds the asker, for
	 * example "}RMF|1|user1&".
	 */
	public static String makeStringMakeFriendReply(int answer, String askerName){
		String str = "";
		String ans = "";
		if (answer == 0)
			ans += answer;
		else
			ans += answer + "|" + askerName;
		str = str + "}" + "RMF" + "|" + 
		ans	+
		"&";
		return str;
	}
	/**
	 * The int cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
	 */
	public static String makeStringUpdatePos(float x, float y, int action){
		String str = "";
		str = str + "}" + "MV" + "|" +
			(int)x	+ "|" +
			(int)y	+ "|" +action+
			"&";
		return str;
	}
	/**
	 * Turns grid cells into positions by multiplying x by 26 and computing y*30+167. Cell (2, 3)
	 * with action 0 gives "}MV|52|257|0&".
	 */
	public static String makeStringUpdatePos(int x, int y, int action){
		String str = "";
		str = str + "}" + "MV" + "|" +
			(x*26)	+ "|" +
			(y*30+ 167)	+ "|" +action+
			"&";
		return str;
	}
	/**
	 * Gives the same string as makeStringReadyGame(SunNetworkApi.USER_STATUS_READY), which is
	 * "}RE|1&".
	 */
	public static String makeStringStartGame(){
		return makeStringReadyGame(SunNetworkApi.USER_STATUS_READY);
	}
	public static String makeStringSendScore(int score){
		String str = "";
		str = str + "}" + "HS" + "|" +
			score	+
			"&";
		return str;
	}
}
