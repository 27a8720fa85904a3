/*
 * Keeps one shared client session with the game server. connect opens a socket and starts two
 * threads: a writer that sends queued text commands and a reader that turns incoming bytes into
 * messages for a SunMessageChecker. Each do-method builds its command with SunStringMaker, queues
 * it on the writer and returns at once. Replies come back later on the reader thread, through the
 * checker, to listeners registered with registIncommingMessageListener. Public fields hold lobby,
 * room, table and player state, and clearData, resetRoomInfo and resetTableInfo each wipe a part
 * of it. No do-method sends anything until connect has started the writer thread.
 */
package vn.calridor.game.network;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import vn.calridor.util.yocity.payment.YoPaymentInfo;

public class SunNetworkApi {
	/**
	 * Created lazily by getInstance, and the same object is shared by every caller.
	 */
	protected static SunNetworkApi singleInstance;
	
	//Connection status
	public Socket socket;
	protected PrintStream _out = null;
	public SunReaderThread _readerThread;
	public SunWriterThread _writerThread;
	/**
	 * Set true only after the socket and both threads are up. A failed connect or disconnect
	 * clears it, but it stays true when the reader thread stops on its own.
	 */
	protected boolean mblnNetworkOk = false;
	public String strUserName;
	protected String strUserPass;
	public int tablePlayerOwner;
	public int tablePlayerFirst;
	//Game online
	public static final int MIN_BET = 200;
	public static final int MAX_BET_NORMAL = 1000;
	public static final int MAX_BET_VIP = 10000;
	public int maxBet = 0;
	public int minBet = MIN_BET;
	
	public static final int USER_STATUS_WAIT = 0;
	public static final int USER_STATUS_READY = 1;
	
	public static final int TABLE_STATUS_WAIT = 0;
	public static final int TABLE_STATUS_PLAYING = 1;
	
	//Game status
	public int clientID;
	public int result;
	public int maxServer;
	public int maxRoom;
	public int maxTable;
	public int maxUser;
	public int[] rooms;
	public int[] tableStatus;
	public int[] tableMoneyBet;
	public int[] tableNumUser;
	public int[] tableMaxUser;
	public int postScoreMoney = 0;
	
	public String[] tablePlayersName;
	public int[] tablePlayerMoney;
	public int[] tablePlayerLostMoney;
	public int[] tablePlayerStatus;
	
	public String dataVersion;
	public int roomID; //room ID is selected
	public int tableID; //table ID is selected
	public int tableThisMoneyBet;
	public String serverVersion;
	public ArrayList<SunPlayer> tablePlayers;
	public SunPlayer currentPlayer;
	
	public String announcement;
	/**
	 * Holds the last connect failure for getException. processException, a new connect or one of
	 * the state-changing calls sets it back to null.
	 */
	protected Exception mException = null;
	/**
	 * Creates the instance on the first call and returns that same one afterwards; disconnect
	 * keeps the instance and only clears its data.
	 */
	public static SunNetworkApi getInstance(){
		if (singleInstance != null){
			return singleInstance;
		} else {
			singleInstance = new SunNetworkApi();
			return singleInstance;
		}
	}
	/**
	 * Resets login, server and lobby data. currentPlayer is replaced by a fresh object with money
	 * 0 and avatar fields and experience at -1. roomID, tableID and the room arrays are not
	 * touched.
	 */
	public void clearData(){
		result = -1;
		maxServer = 0;
		maxRoom = 0;
		maxTable = 0;
		maxUser = 0;
		strUserName = null;
		currentPlayer = new SunPlayer();
		currentPlayer.money = 0;
		currentPlayer.sex = -1;
		currentPlayer.hair = -1;
		currentPlayer.clothes = -1;
		currentPlayer.hat = -1;
		currentPlayer.experience = -1;
		serverVersion = null;
		dataVersion = null;
		rooms = null;
		tablePlayers = null;
		announcement = null;
	}
	/**
	 * Returns true at once when already connected, so a second call opens no new socket. Otherwise
	 * it starts the writer on the socket's output and the reader on its input, and only then marks
	 * the network as up. On failure it returns false and keeps the exception for getException.
	 */
	public boolean connect(SunMessageChecker checker){
		mException = null;
		if (isNetworkOK()) {
			return true;
		}//check if already connected
		try {
			socket = new Socket("server.example", 8888); //connect  to server	
			socket.setKeepAlive(true);    //keep connection alive
			_out = new PrintStream(socket.getOutputStream());      //configure send channel
			_writerThread = new SunWriterThread(_out);
			_writerThread.start();
			_readerThread = new SunReaderThread(socket,this,checker);
			_readerThread.start();
			mblnNetworkOk = true;
			
		}
		catch(UnknownHostException e){
			mblnNetworkOk = false;
			mException = e;
			return false;
		}	
		catch(IOException e){
			mblnNetworkOk = false;
			mException = e;
			return false;
		}
		return true;
	}
	/**
	 * Same steps as connect(checker), but with a host and port given by the caller.
	 */
	public boolean connect(SunMessageChecker checker, String ServerIP, int Port){
		mException = null;
		if (isNetworkOK()) {
			return true;
		}//check if already connected
		try {
			socket = new Socket(ServerIP, Port); //connect  to server	
			socket.setKeepAlive(true);    //keep connection alive
			_out = new PrintStream(socket.getOutputStream());      //configure send channel
			_writerThread = new SunWriterThread(_out);
			_writerThread.start();
			_readerThread = new SunReaderThread(socket,this,checker);
			_readerThread.start();
			mblnNetworkOk = true;
			
		}
		catch(UnknownHostException e){
			mblnNetworkOk = false;
			mException = e;
			return false;
		}	
		catch(IOException e){
			mblnNetworkOk = false;
			mException = e;
			return false;
		}
		return true;
	}
	/**
	 * halt only asks each thread to stop. The reader leaves its loop once its blocked read
	 * returns, and closing the socket makes that read end with an exception. The flag is cleared
	 * in finally, so it drops even if close throws. clearData then removes the login name and
	 * lobby data.
	 */
	public void disconnect(){
		mException = null;
		if (_readerThread != null) {
			_readerThread.halt();
		}
		_readerThread = null;
		if (_writerThread != null){
			_writerThread.halt();
		}
		_writerThread = null;
		
		try{
			if (socket != null){
				socket.close();
			}			
			socket = null;
		}catch(IOException e){
		} finally {
			mblnNetworkOk = false;
		}
		this.clearData();
		
	}
	/**
	 * Hands the listener to the reader's message checker. Before connect or after disconnect there
	 * is no reader, and the listener is dropped without notice.
	 */
	public void registIncommingMessageListener(String type, SunIncommingMessageListener listener){
		if (_readerThread != null){
			_readerThread.setIncommingMessageListener(type, listener);
		}
	}
	public String getUserName(){
		return strUserName;
	}
	/**
	 * True while the reader loop is meant to run. It turns false after halt or after the reader
	 * gives up on repeated read errors, even while isNetworkOK is still true.
	 */
	public boolean isAvailable(){return this._readerThread != null && this._readerThread.isReading();}
	public Exception getException(){
		return mException;
	}
	public void processException(){
		mException = null;
	}
	public boolean isNetworkOK(){
		return mblnNetworkOk;
	}
	/**
	 * clearData runs first and creates a new currentPlayer, so the name has to be set after it.
	 * The fixed "1.0.9" is sent as the version field. Like every do-method, this returns true even
	 * when there is no writer and nothing was sent.
	 */
	public boolean doLogin(String userName, String password){
		clearData();
		strUserName = userName;
		currentPlayer.name = userName;
		mException = null;
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringLogin(userName, password, "1.0.9"));
		}
		return true;
	}
	/**
	 * Clears session data as doLogin does but leaves strUserName null. The email goes into the
	 * third field of the command.
	 */
	public boolean doRegist(String userName, String password, String email){
		clearData();
		mException = null;
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringRegist(userName, password, email));
		}
		return true;		
	}
	public boolean doGetTopScore(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringTopScore());
		}
		return true;
	}
	public boolean doGetTopRichest(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringTopRichest());
		}
		return true;
	}
	public boolean doGetTopRecord(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringTopRecord());
		}
		return true;
	}
	public boolean doGetPlayerInfo(String userName){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringGetPlayerInfo(userName));
		}
		return true;
	}
	public boolean doChangePass(String oldpass, String newpass, String confirm){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringChangePass(oldpass, newpass, confirm));
		}
		return true;
	}
	public boolean doLogout(){
		mException = null;
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringLogout());
		}
		return true;
	}
	/**
	 * maxTable is zeroed so no table count from the room being left remains while the server
	 * answers.
	 */
	public boolean doBackToChooseRoom(){
		maxTable = 0;
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringBackToChooseRoom());
		}
		return true;
	}
	public boolean doSendScratchInfo(int type, String serial, String code){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringScratch(type, serial, code));
		}
		return true;
	}
	public boolean doSendSuggestion(String suggestion){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringSendSuggestion(suggestion));
		}
		return true;
	}
	/**
	 * Drops the room list of the current game before asking for the new one.
	 */
	public boolean doGotoGame(int gameID){
		maxRoom = 0;
		rooms = null;
		mException = null;
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringGoToGame(gameID));
		}
		return true;
	}
	public boolean doGetPaymentInfo(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringGetPaymentInfo());
		}
		return true;
	}
	public boolean doGetFriendList(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringGetFriendList());
		}
		return true;		
	}
	/**
	 * Clears the table arrays and records roomID before the request, so replies for the new room
	 * start from an empty state.
	 */
	public boolean doGotoRoom(int roomID){
		maxTable = 0;
		resetRoomInfo();
		this.roomID = roomID;
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringGoToRoom(roomID));
		}
		return true;
	}
	
	/**
	 * tableID is stored locally before any reply from the server.
	 */
	public boolean doGotoTable(int tableID){
		this.tableID = tableID;
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringGoToTable(tableID));
		}
		return true;
	}
	public boolean doBackToChooseTable(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringBackToChooseTable());
		}
		return true;
	}
	
	public boolean doFindTable(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringFindTable());
		}
		return true;
	}
	/**
	 * Does the same reset as doGotoRoom but keeps roomID, then sends the refresh command.
	 */
	public boolean doRefreshRoom(){
		maxTable = 0;
		resetRoomInfo();
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringRefreshRoom());
		}		
		return true;
	}
	/**
	 * Sends the same command as doBackToChooseTable.
	 */
	public boolean doBackToTable(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringBackToChooseTable());
		}
		return true;
	}
	public boolean doKickPlayer(String userName){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringKick(userName));
		}
		return true;
	}
	public boolean doSetBet(int money){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringSetBet(money));
		}
		return true;
	}
	public boolean doSentChat(String content){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringChat(content));
		}
		return true;
	}
	/**
	 * ready is sent as a plain number; this class uses USER_STATUS_WAIT and USER_STATUS_READY for
	 * it.
	 */
	public boolean doReadyGame(int ready){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringReadyGame(ready));
		}
		return true;
	}
	public boolean doMakeFriend(String userName){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringMakeFriend(userName));
		}
		return true;
	}
	public boolean doMakeFriendReply(int reply, String askerName){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringMakeFriendReply(reply, askerName));
		}
		return true;
	}
	public boolean doSendFriendMessage(String friendName, String message){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringSendFriendMsg(friendName, message));
		}
		return true;
	}
	public boolean doStartGame(){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringReadyGame(USER_STATUS_READY));//Start game = send ready status
		}
		return true;
	}
	public boolean doSendScore(int score){
		if (_writerThread != null){
			_writerThread.queueMessage(SunStringMaker.makeStringSendScore(score));
		}
		return true;
	}
	/**
	 * Clears the per-table arrays of the room and the stored exception. maxTable is left alone;
	 * doGotoRoom and doRefreshRoom zero it themselves.
	 */
	public void resetRoomInfo(){
		tableMaxUser = null;
		tableMoneyBet = null;
		tableNumUser = null;
		tableStatus = null;
		mException = null;
	}
	/**
	 * Clears the player arrays for the table; tablePlayerOwner and tablePlayerFirst keep their
	 * values.
	 */
	public void resetTableInfo(){
		tablePlayers = null;
		tablePlayersName = null;
		tablePlayerMoney = null;
		tablePlayerLostMoney = null;
		tablePlayerStatus = null;
		mException = null;
	}
	public void resetPaymentInfo(){
		paymentList = null;
	}
	public YoPaymentInfo[] paymentList;
}
