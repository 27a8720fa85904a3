/*
 * Builds the client's outgoing protocol messages as strings: '}' opens, '|' separates fields, '&'
 * closes, which is the same framing that ReaderThread cuts incoming bytes on. Every method is
 * static and only joins its arguments into one such string; nothing is sent from here.
 */
package vn.calridor.game.yocity.network;

public class StringMaker {
	public static String makeStringFindTable() {
		return "}AF|&";
	}

	public static String makeStringReadyGame(int i) {
		return "}RE|" + i + "&";
	}

	public static String makeStringStartGame() {
		// Same message as makeStringReadyGame() with the ready status code.
		return makeStringReadyGame(NetworkApi.USER_STATUS_READY);
	}

	public static String makeStringLogin(String strUserName,
			String strUserPassword,String clientVersion) {
		// Fields in order: name, password, a literal 0, client version, and a literal 1.
		return "}LO|" + strUserName + "|" + strUserPassword + "|" + "0|"
				+ clientVersion + "|1&";
	}

	public static String makeStringLogout() {
		return "}RLO|&";
	}
	
	public static String makeStringRegist(String strUserName, String strUserPassword, String strEmail) {
		return "}REGISTER|" + strUserName + "|" + strUserPassword + "|" + strEmail + "&";
	}
	
	public static String makeStringChangePass(String strUserName, String strUserPassword, String strNewUserPassword) {
		return "}CPASS|" + strUserName + "|" + strUserPassword + "|" + strNewUserPassword + "&";
	}
	
	public static String makeStringSendSuggestion(String strSuggestion) {
		// The suggestion goes under the ERROR command with an "ARD:" prefix, sent as given.
		return "}ERROR|ARD:" + strSuggestion + "&";
	}

	public static String makeStringUpdatePos(float x, float y, int i) {
		// Coordinates are cut toward zero, so 12.9 becomes 12.
		return "}MV|" + (int) x + "|" + (int) y + "|" + i + "&";
	}

	public static String makeStringUpdatePos(int x, int y, int dir) {
		// Converts cell indexes to sent coordinates: x=2, y=3, dir=1 gives "}MV|52|257|1&" (2*26,
		// 3*30+167).
		return "}MV|" + x * 26 + "|" + (y * 30 + 167) + "|" + dir + "&";
	}

	public static String makeStringGoToGame(int i) {
		return "}GA|" + i + "&";
	}
	
	public static String makeStringGoToRoom(int i) {
		return "}SE|" + i + "&";
	}
	
	public static String makeStringGoToTable(int i) {
		return "}RO|" + i + "&";
	}
	
	public static String makeStringBackToChooseTable() {
		return "}RRO|&";
	}
	
	public static String makeStringBackToChooseRoom() {
		return "}RSE|&";
	}
	
	public static String makeStringKick(String playerName) {
		return "}KICK|" + playerName + "&";
	}

	public static String makeStringSetBet(int i) {
		return "}MS|" + i + "&";
	}

	public static String makeStringChat(String strChat) {
		// For example, "hi&bye" is sent as "}CHAT|hi bye&".
		return "}CHAT|" + strChat.replaceAll("[}|&]", " ") + "&"; // typed text may not end the message
	}
	
	public static String makeStringGetFriendList() {
		return "}LF|&";
	}
	
	public static String makeStringSendFriendMsg(String strFriendName, String strMsg) {
		// Only the message text is cleaned; the friend's name goes as given.
		return "}SMS|" + strFriendName + "|" + strMsg.replaceAll("[}|&]", " ") + "&";
	}
	
	public static String makeStringSendScore(int score) {
		return "}HS|" + score + "&";
	}
	
    public static String makeStringTopRichest() {
    	return "}TR|&";
    }
	
    public static String makeStringTopRecord() {
    	return "}MITL|&";
    }
    
    public static String makeStringTopScore() {
    	return "}MITS|&";
    }
	
	public static String makeStringGetPlayerInfo(String strFriendName) {
		return "}I|" + strFriendName + "&";
	}
	
	public static String makeStringMakeFriend(String strFriendName) {
		return "}MF|" + strFriendName + "&";
	}

	public static String makeStringMakeFriendReply(int bYes, String strFriendName) {
		// A zero answer leaves out the name, giving "}RMF|0&"; any other value gives
		// "}RMF|1|name&".
		if (bYes == 0) return "}RMF|" + bYes + "&";
		else return "}RMF|" + bYes + "|" + strFriendName + "&";
	}
	public static String makeStringScratch(int id,String serial, String code) {
		// Unlike the other builders, this ends with a '|' before the '&'.
		return "}SMSCODE|" + id + "|" + serial + "|" +code+"|&";
	}
	public static String makeStringGetPaymentInfo() {
		return "}RQSMS|&";
	}

	
	
	public static String makeStringRefreshRoom() {
		return "}UDRO|&";
	}
	
	

}
