package vn.calridor.game.yocity.network;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import vn.calridor.game.yocity.object.ChatNode;
import vn.calridor.game.yocity.object.FriendInfo;
import vn.calridor.game.yocity.object.PlayerInfo;
import vn.calridor.util.yocity.payment.YoPaymentInfo;

/**
 * Holds one connection's session and lobby state. Each do* call only queues a message for the
 * writer thread and returns true. With no writer the message is dropped, and replies arrive later
 * through the reader thread.
 */
public class NetworkApi  {
	protected static NetworkApi singleInstance;
	public String strUserName;
	protected String strUserPass;
	public String serverVersion;
	public String dataVersion;
	public Player currentPlayer;
	
	protected Exception mException = null;
	protected boolean mblnNetworkOk = false;

	protected PrintStream _out = null;

	public int tableNumUser[], maxUser;
	public int tableMoneyBet[];
	public int tableMaxUser[];
	public int tableStatus[];
	public ArrayList<Player> tablePlayers;
	public String tablePlayersName[];
	public int tablePlayerMoney[];
	public int tablePlayerLostMoney[];
	public int[] tablePlayerStatus;
	public int tablePlayerOwner;
	public int tablePlayerFirst;
	public int tableThisMoneyBet;
	public int maxServer, maxRoom, maxTable;
	public int[] rooms;
	
	public ArrayList<PlayerInfo> top;
	public YoPaymentInfo[] paymentList;

	public ArrayList<String> friendRequestList = new ArrayList<String>();
	public ArrayList<FriendInfo> friendList = new ArrayList<FriendInfo>();

	private HashMap<String, ArrayList<ChatNode>> chatLog = new HashMap<String, ArrayList<ChatNode>>();

	public Socket socket;
	public ReaderThread _readerThread;
	public WriterThread _writerThread;

	public int roomID, tableID;
	public int result;
	/**
	 * Both limits start here before any server data: minBet is MIN_BET and maxBet is 0.
	 */
	public int maxBet = 0, minBet = MIN_BET;
	
	public String announcement;
	public int postScoreMoney = 0;

	public static final int MAX_BET_VIP = 10000;
	public static final int MAX_BET_NORMAL = 1000;
	public static final int MIN_BET = 200;

	public static final int USER_STATUS_WAIT = 0;
	public static final int USER_STATUS_READY = 1;

	public static final int TABLE_STATUS_WAIT = 0;
	public static final int TABLE_STATUS_PLAYING = 1;
	public int clientID;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static NetworkApi getInstance() {
		if (singleInstance != null)
			return singleInstance;
		singleInstance = new NetworkApi();
		return singleInstance;
	}

	/**
	 * Starts a session over: currentPlayer becomes a fresh Player with money 0 and -1 for sex,
	 * hair, clothes, hat and experience. Friend lists, chat logs and table player arrays are kept.
	 */
	public void clearData() {
		result = -1;
		maxServer = maxRoom = maxTable = 0;
		maxUser = 0;

		strUserName = null;
		currentPlayer = new Player();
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
	 * Does nothing and returns true when already connected. On failure the cause is kept for
	 * getException() and false is returned.
	 */
	public boolean connect(MessageChecker messages) {
		mException = null;
		if (!isNetworkOK()) {
			try {
				socket = new Socket("game.server.example", 8888);
				socket.setKeepAlive(true);
				_out = new PrintStream(socket.getOutputStream());
				_writerThread = new WriterThread(_out);
				_writerThread.start();
				_readerThread = new ReaderThread(socket, this, messages);

				
				_readerThread.start();
				
				

				// Set only after both threads are running; an exception before this point leaves
				// it false.
				mblnNetworkOk = true;
			} 
			catch (UnknownHostException e) {
				mException = e;
				mblnNetworkOk = false;
				return false;
			} 
			catch (IOException e) {
				mException = e;
				mblnNetworkOk = false;
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same as connect(MessageChecker) but with the host and port given.
	 */
	public boolean connect(MessageChecker messages, String host, int port) {
		mException = null;
		if (!isNetworkOK()) {
			try {
				socket = new Socket(host, port);
				socket.setKeepAlive(true);
				_out = new PrintStream(socket.getOutputStream());
				_writerThread = new WriterThread(_out);
				_writerThread.start();
				_readerThread = new ReaderThread(socket, this, messages);

				
				_readerThread.start();
				
				

				mblnNetworkOk = true;
			} 
			catch (UnknownHostException e) {
				mException = e;
				mblnNetworkOk = false;
				return false;
			} 
			catch (IOException e) {
				mException = e;
				mblnNetworkOk = false;
				return false;
			}
		}
		return true;
	}

	/**
	 * Ignored until connect() has created the reader, so listeners must be registered after
	 * connecting.
	 */
	public void registIncommingMessageListener(String key,
			IncommingMessageListener listener) {
		if (_readerThread != null)
			_readerThread.setIncommingMessageListener(key, listener);
	}

	public boolean isNetworkOK() {
		return mblnNetworkOk;
	}

	/**
	 * Can be false while isNetworkOK() is true, because the reader stops itself after repeated
	 * read errors and only disconnect() clears the connected flag.
	 */
	public boolean isAvailable() {
		return _readerThread != null && _readerThread.isReading();
	}

	/**
	 * Halts both threads and then closes the socket. The connected flag is cleared even if closing
	 * throws, and session data is reset last.
	 */
	public void disconnect() {
		mException = null;

		if (_readerThread != null)
			_readerThread.halt();
		_readerThread = null;

		if (_writerThread != null)
			_writerThread.halt();
		_writerThread = null;

		try {
			if (socket != null)
				socket.close();
			socket = null;
		} catch (IOException e) {
		} finally {
			mblnNetworkOk = false;
		}
		clearData();
	}

	/**
	 * clearData() runs first because it nulls the user name set below. The return value says
	 * nothing about success; the server's reply does.
	 */
	public boolean doLogin(String userName, String userPass) {
		clearData();
		this.strUserName = userName;
		currentPlayer.name = userName;
		mException = null;
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringLogin(userName,
					userPass, "1.0.9"));
		return true;
	}

	public boolean doLogout() {
		mException = null;
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringLogout());
		return true;
	}

	public boolean doRegist(String userName, String userPass, String email) {
		// Unlike doLogin, no user name is kept here.
		clearData();
		mException = null;
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringRegist(userName,
					userPass, email));
		return true;
	}

	public boolean doChangePass(String userName, String userPass,
			String newPass) {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringChangePass(
					userName, userPass, newPass));
		return true;
	}

	public boolean doSendSuggestion(String suggestion) {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker
					.makeStringSendSuggestion(suggestion));
		return true;
	}

	public boolean doGetTopRichest() {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringTopRichest());
		return true;
	}

	public boolean doGetTopRecord() {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringTopRecord());
		return true;
	}

	public boolean doGetTopScore() {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringTopScore());
		return true;
	}

	public boolean doSentChat(String chat) {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringChat(chat));
		return true;
	}

	public boolean doGotoGame(int gameID) {
		maxRoom = 0;// For ask room one time
		rooms = null;
		mException = null;
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringGoToGame(gameID));
		return true;
	}

	public boolean doGotoRoom(int ID) {
		// Drops the previous room's table arrays before asking for the new room's.
		maxTable = 0;
		resetRoomInfo();
		this.roomID = ID;
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringGoToRoom(ID));
		return true;
	}

	public boolean doGotoTable(int ID) {
		// Recorded before the server has accepted the move.
		this.tableID = ID;
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringGoToTable(ID));
		return true;
	}

	public boolean doReadyGame(int ready) {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringReadyGame(ready));
		return true;
	}

	public boolean doKickPlayer(String name) {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringKick(name));
		return true;
	}

	public boolean doSetBet(int bet) {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringSetBet(bet));
		return true;
	}

	public boolean doSendScore(int score) {

		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringSendScore(score));
		return true;
	}

	public boolean doGetFriendList() {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringGetFriendList());
		return true;
	}

	public boolean doSendFriendMessage(String name, String message) {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringSendFriendMsg(
					name, message));
		return true;
	}

	public boolean doMakeFriend(String name) {
		// Kept once per name, even when nothing is sent.
		if (!friendRequestList.contains(name))
			friendRequestList.add(name);
		if (_writerThread != null)
			_writerThread
					.queueMessage(StringMaker.makeStringMakeFriend(name));
		return true;
	}

	/**
	 * An isAccept of 0 sends no name.
	 */
	public boolean doMakeFriendReply(int isAccept, String name) {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringMakeFriendReply(
					isAccept, name));
		return true;
	}

	
	public boolean doGetPlayerInfo(String playerName) {
		if (_writerThread != null) {
			_writerThread.queueMessage(StringMaker
					.makeStringGetPlayerInfo(playerName));

		}
		return true;

	}

	public boolean doSendScratchInfo(int index, String serri, String ma) {
		if (_writerThread != null) {
			_writerThread.queueMessage(StringMaker.makeStringScratch(index,
					serri, ma));

		}
		return true;
	}
	
	public boolean doGetPaymentInfo() {
		if (_writerThread != null) {
			_writerThread.queueMessage(StringMaker.makeStringGetPaymentInfo());

		}
		return true;

	}

	public boolean doRefreshRoom() {
		maxTable = 0;// For ask room one time
		resetRoomInfo();
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringRefreshRoom());
		return true;
	}

	/**
	 * Sends exactly what doReadyGame(USER_STATUS_READY) sends.
	 */
	public boolean doStartGame() {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringReadyGame(USER_STATUS_READY));
		return true;
	}

	public boolean doBackToChooseRoom() {
		maxTable = 0;
		if (_writerThread != null)
			_writerThread
					.queueMessage(StringMaker.makeStringBackToChooseRoom());
		return true;
	}

	public boolean doBackToChooseTable() {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker
					.makeStringBackToChooseTable());
		return true;
	}

	public boolean doFindTable() {
		if (_writerThread != null)
			_writerThread.queueMessage(StringMaker.makeStringFindTable());
		return true;
	}

	/**
	 * Sends the same message as doBackToChooseTable().
	 */
	public boolean doBackToTable() {
		if (_writerThread != null) {
			_writerThread.queueMessage(StringMaker
					.makeStringBackToChooseTable());
		}
		return true;
	}

	/**
	 * Owner, first-player and bet fields are left as they are.
	 */
	public void resetTableInfo() {
		tablePlayers = null;
		tablePlayersName = null;
		tablePlayerMoney = null;
		tablePlayerLostMoney = null;
		tablePlayerStatus = null;
		mException = null;
	}

	public void resetPaymentInfo() {
		paymentList = null;
	}

	public void resetRoomInfo() {
		tableMaxUser = null;
		tableMoneyBet = null;
		tableNumUser = null;
		tableStatus = null;
		mException = null;
	}

	public Exception getException() {
		return mException;
	}

	/**
	 * Marks the stored error as handled by clearing it.
	 */
	public void processException() {
		mException = null;
	}

	public String getUserName() {
		return strUserName;
	}

	/**
	 * Creates an empty log on the first request. The returned list is the stored one, so items
	 * added to it are kept.
	 */
	public ArrayList<ChatNode> getChatLog(String name) {
		if (!chatLog.containsKey(name))
			chatLog.put(name, new ArrayList<ChatNode>());
		return chatLog.get(name);
	}

	/**
	 * Also creates an empty log for an unknown name.
	 */
	public boolean hasUnreadMsg(String name) {
		if (!chatLog.containsKey(name))
			chatLog.put(name, new ArrayList<ChatNode>());

		for (ChatNode node : chatLog.get(name))
			if (!node.read())
				return true;

		return false;
	}

}
