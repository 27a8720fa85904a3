/*
 * Callbacks through which SunMessageChecker delivers parsed server messages, split by screen or
 * concern; each receives the message prefix, the whole split field array with the prefix at index
 * 0, and a status that SunMessageChecker sets to 1 or 0.
 */
package vn.calridor.game.network;

public interface SunIncommingMessageListener {
    public void onLoginEvent(String evtID, String[] evtParams, int status);

    public void onCityEvent(String evtID, String[] evtParams, int status);

    public void onChooseRoomEvent(String evtID, String[] evtParams, int status);

    public void onChooseTableEvent(String evtID, String[] evtParams, int status);

    public void onTableEvent(String evtID, String[] evtParams, int status);

    public void onPlayingGameEvent(String evtID, String[] evtParams, int status);

    public void onDisconnectEvent(String evtID, String[] evtParams, int status);

    public void onChatEvent(String evtID, String[] evtParams, int status);
}
