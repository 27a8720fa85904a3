/*
 * Callback contract for incoming messages, with one method for each message category. Each method
 * receives a code string, its data fields and an integer id.
 */
package vn.calridor.game.yocity.network;

public interface IncommingMessageListener {
	void onLoginEvent(String code, String[] data, int id);
	void onCityEvent(String code, String[] data, int id);
	void onTableEvent(String code, String[] data, int id);
	void onPlayingGameEvent(String code, String[] data, int id);
	void onChatEvent(String code, String[] data, int id);
	void onChooseTableEvent(String code, String[] data, int id);
	void onDisconnectEvent(String code, String[] data, int id);
	void onChooseRoomEvent(String code, String[] data, int id);
}
