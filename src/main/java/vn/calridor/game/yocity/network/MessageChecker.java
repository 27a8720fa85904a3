/*
 * Parses pipe-delimited server messages for the game client and turns each one into updates on a
 * shared NetworkApi plus a callback to the registered listener. incomingMessage splits a line on
 * "|", matches the first field exactly against the prefix constants and hands the whole field
 * array to one analysis method; unknown prefixes are dropped. Each analysis method reads fixed
 * field positions, writes the results into public fields of networkApi such as table arrays, the
 * friend list, the payment list or the top list, and then raises the listener event for its screen
 * group. Parsing runs under the instance lock, and isFree is false while a message is being
 * handled.
 */
package vn.calridor.game.yocity.network;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import vn.calridor.game.yocity.object.ChatNode;
import vn.calridor.game.yocity.object.FriendInfo;
import vn.calridor.game.yocity.object.PlayerInfo;
import vn.calridor.game.yocity.util.YoCityUtil;
import vn.calridor.util.yocity.payment.YoPaymentInfo;

public class MessageChecker {

	    /**
	     * Prefixes are compared with equals against the first field only, so overlapping strings
	     * such as "INFO" and "INFOSMS", or "SM" and "SMSCODE", never clash.
	     */
	    public static final String PREFIX_CHANGE_PASS = "CPASS";
	    public static final String PREFIX_LOGIN = "LO";
	    public static final String PREFIX_KILL = "KILL";
	    public static final String PREFIX_REGISTER = "REGISTER";
	    public static final String PREFIX_LOGOUT = "RLO";
	 
	    /**
	     * These table-list prefixes fill one int per table, sized by maxTable. The table-detail
	     * prefixes after them describe the seats of the current table.
	     */
	    public static final String PREFIX_TABLE_MAX_USER = "US";
	    public static final String PREFIX_TABLE_MONEY_BET = "SM";
	    public static final String PREFIX_TABLE_STATUS = "ISPLAY";
	    public static final String PREFIX_TABLE_NUM_USER = "SE";
	    public static final String PREFIX_TABLEINFO_USER_POS = "RO";
	    public static final String PREFIX_TABLEINFO_USER_INFO = "INFO";
	    public static final String PREFIX_TABLEINFO_USER_STATUS = "RE";
	    public static final String PREFIX_TABLEINFO_USER_MONEY = "MO";


	    public static final String PREFIX_BET = "MS";
	    public static final String PREFIX_CHAT = "CHAT";
	    public static final String PREFIX_ANNOUNCEMENT = "MEMORY";
	    public static final String PREFIX_KICK = "KICK";
	   
	   
	    public static final String PREFIX_PLAYER_INFO = "I";
	    public static final String PREFIX_PAYMENT_INFO = "INFOSMS";
	    public static final String PREFIX_SCRATCH = "SMSCODE";
	    public static final String PREFIX_SMS = "NAPSMS";
	   
	    public static final String PREFIX_LOSTMONEY = "CM";
	   
	    public static final String PREFIX_TOP_RICHEST = "TR";
	    public static final String PREFIX_TOP_RECORD = "MITL";
	    public static final String PREFIX_TOP_SCORE = "MITS";
	    public static final String PREFIX_TOP_RECORD_TIME = "RUNTIME";
	    public static final String PREFIX_ENTERGAME = "GA";
	   
	    public static final String PREFIX_MAKE_FRIEND = "MF";
	    public static final String PREFIX_MAKE_FRIEND_REPLY = "RMF";
	    public static final String PREFIX_FRIEND_LIST = "LF";
	    public static final String PREFIX_FRIEND_MESSAGE = "MSG";
	    public static final String PREFIX_FIND_TABLE = "AF";
	    
	    /**
	     * Screen names passed as the position to setIncommingMessageListener; of these, only LOGIN
	     * is checked in this class, and it gates login callbacks.
	     */
	    public static final String POSITION_LOGIN_SCREEN = "LOGIN";
	    public static final String POSITION_CHOOSE_ROOM_SCREEN = "CHOOSE_ROOM";
	    public static final String POSITION_CHOOSE_WAIT_ROOM_SCREEN = "WAIT_ROOM";
	    public static final String POSITION_CHOOSE_TABLE_SCREEN = "CHOOSE_TABLE";
	    public static final String POSITION_CHOOSE_ONGAME_SCREEN = "ONGAME";
	    
	    /**
	     * Every handler writes its parsed values into this object's public fields.
	     */
	    private NetworkApi networkApi;
	    /**
	     * Each handler checks this for null, so networkApi is still updated when no listener is
	     * set.
	     */
	    public IncommingMessageListener mListener;
	    /**
	     * Screen position given with the current listener; only analysisLoginMessage reads it.
	     */
	    private String mstrPrefixListener;
	    /**
	     * Set to false when incomingMessage starts a message and back to true after dispatch. An
	     * exception thrown by a handler leaves it false, because no finally block restores it.
	     */
	    public boolean isFree = true;
	 
	    public MessageChecker(NetworkApi networkApi) {
	        this.networkApi = networkApi;
	    }
	
	    /**
	     * Stores the second field as the current announcement. A message with fewer than two
	     * fields changes nothing and raises no event.
	     */
	    public void analysisAnnounceMessage(String msgs[]){
	        if(msgs.length >= 2)
	        {
	            networkApi.announcement = msgs[1];
	            if(mListener != null)
	            	mListener.onCityEvent(msgs[0], msgs, 1);
	        }
	    }
	
	    /**
	     * The second field becomes the current table's bet; parseInt throws on a missing or
	     * non-numeric value.
	     */
	    public void analysisBetMessage(String msgs[]){
	        networkApi.tableThisMoneyBet = Integer.parseInt(msgs[1]);
	        if(mListener != null)
	        	mListener.onTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Only a second field of exactly "1" counts as success, setting code and networkApi.result
	     * to 1. Otherwise code stays 0, result keeps its old value, and the listener still
	     * receives the login event with code 0.
	     */
	    public void analysisChangePassMessage(String msgs[]){
	    	int code = 0;
	        if(msgs[1].equals("1"))
	        {
	        	code = Integer.parseInt(msgs[1]);
	            networkApi.result = Integer.parseInt(msgs[1]);
	        }
	        if(mListener != null)
	        	mListener.onLoginEvent(msgs[0], msgs, code);
	    }
	
	    /**
	     * A chat of at least three fields whose second field is "/" plus digits becomes a table-id
	     * update: "CHAT|/12|x" sets tableID to 12 and returns without notifying the listener. If
	     * the text after "/" is not a number, the exception is swallowed and the message is
	     * delivered as an ordinary chat.
	     */
	    public void analysisChatMessage(String msgs[]){
	        if(msgs.length >= 3 && msgs[1].startsWith("/"))
	        {
	            try
	            {
	                networkApi.tableID = Integer.parseInt(msgs[1].substring(1, msgs[1].length()));
	                return;
	            }
	            catch(NumberFormatException e) { }
	        }
	        if(mListener != null)
	        	mListener.onChatEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Forwards the message unchanged with 0 as the last listener argument, where most handlers
	     * pass 1.
	     */
	    public void analysisFindTableMessage(String msgs[]){
	    	if(mListener != null)
	    		mListener.onTableEvent(msgs[0], msgs, 0);
	    }
	    
	    /**
	     * Rebuilds the friend list from groups of six fields after the prefix, reading only the
	     * first (name), second (sex) and sixth (online when > 0) of each group. The count is
	     * floored, so 14 fields give (14-1)/6 = 2 friends and a partial trailing group is ignored.
	     * The loop index becomes the friend's id, and the unread flag comes from
	     * networkApi.hasUnreadMsg for that name.
	     */
	    public void analysisFriendListMessage(String msgs[]){
	    	networkApi.friendList.clear();
	    	int nFriend = (msgs.length - 1) / 6;
	    	for(int i=0;i<nFriend;i++)
	    	{
	    		int off = i * 6 + 1;
	    		String friendName = msgs[off];
	    		int friendSex = Integer.parseInt(msgs[off + 1]);
	    		boolean isOnline = (Integer.parseInt(msgs[off + 5]) > 0);
	    		FriendInfo frdInfo = new FriendInfo(i, friendName, friendSex, isOnline);
	    		frdInfo.setNewMsg(networkApi.hasUnreadMsg(msgs[off]));
	    		networkApi.friendList.add(frdInfo);
	    	}
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Appends the message to that sender's chat log while holding the log's own lock. It then
	     * flags the first friend with the same name as having a new message; a sender missing from
	     * the friend list only gets the log entry.
	     */
	    public void analysisFriendMsgMessage(String msgs[]){
	    	ArrayList<ChatNode> chatLog = networkApi.getChatLog(msgs[1]);
			synchronized (chatLog) {
				chatLog.add(new ChatNode(msgs[1], msgs[2]));
			}
			
			for(FriendInfo frInfo : networkApi.friendList)
			{
				if(frInfo.getName().equals(msgs[1]))
				{
					frInfo.setNewMsg(true);
					break;
				}
			}
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Reads one room value per field after the prefix. String.split already drops trailing
	     * empty strings, so this check catches a last field that is only whitespace: "GA|3|5| "
	     * splits to [GA,3,5," "] and gives rooms {3,5}.
	     */
	    public void analysisGoToGameMessage(String msgs[]){
	        int len = msgs.length - 1;
	        if("".equals(msgs[msgs.length - 1].trim()))
	        	len--;
	        networkApi.rooms = new int[len];
	        for(int i = 0; i < len; i++)
	            networkApi.rooms[i] = Integer.parseInt(msgs[i+1]);
	        if(mListener != null)
	        	mListener.onChooseRoomEvent(msgs[0], msgs, 1);
	    }
	    
	    public void analysisKickMessage(String msgs[]){
	        if(mListener != null)
	        	mListener.onTableEvent(msgs[0], msgs, 1);
	    }
	
	    /**
	     * A kill notice is reported through the login event group with code 1, the same way as a
	     * logout.
	     */
	    public void analysisKillMessage(String msgs[])
	    {
	        if(mListener != null)
	        	mListener.onLoginEvent(msgs[0], msgs, 1);
	    }
	
	    /**
	     * On success, the fields after the "1" are read in fixed order: server count, room count,
	     * user count, money, sex, hair, clothes, hat, experience, server version, data version,
	     * post-score money and minimum bet. A success message therefore needs at least 15 fields.
	     * For any other second field nothing is stored and code stays 0.
	     */
	    public void analysisLoginMessage(String msgs[]){
	    	int code = 0;
	        if(msgs[1].equals("1"))
	        {
	        	code = Integer.parseInt(msgs[1]);
	            networkApi.result = Integer.parseInt(msgs[1]);
	            networkApi.maxServer = Integer.parseInt(msgs[2]);
	            networkApi.maxRoom = Integer.parseInt(msgs[3]);
	            networkApi.maxUser = Integer.parseInt(msgs[4]);
	           
	            networkApi.currentPlayer.money = Integer.parseInt(msgs[5]);
	           
	            networkApi.currentPlayer.sex = Integer.parseInt(msgs[6]);
	            networkApi.currentPlayer.hair = Integer.parseInt(msgs[7]);
	            networkApi.currentPlayer.clothes = Integer.parseInt(msgs[8]);
	            networkApi.currentPlayer.hat = Integer.parseInt(msgs[9]);
	            networkApi.currentPlayer.experience = Integer.parseInt(msgs[10]);
	            networkApi.serverVersion = msgs[11];
	            networkApi.dataVersion = msgs[12];
	            networkApi.postScoreMoney = Integer.parseInt(msgs[13]);
	            networkApi.minBet = Integer.parseInt(msgs[14]);               
	        }
	        // The event is delivered only while the listener is registered with
	        // POSITION_LOGIN_SCREEN. Under any other position, networkApi is still updated but no
	        // callback fires.
	        if(mListener != null && POSITION_LOGIN_SCREEN.equals(mstrPrefixListener))
	        	mListener.onLoginEvent(msgs[0], msgs, code);
	    }
	    public void analysisLogoutMessage(String msgs[]){
	        if(mListener != null)
	        	mListener.onLoginEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * The first number is a seat index and the second a signed money change. If the seat is
	     * this client's (clientID, set when a RO message lists the user's name), the player's own
	     * total changes too. For a seat inside the table arrays, the running table money is
	     * adjusted while tablePlayerLostMoney keeps only the latest change: money 1000 with change
	     * -200 gives 800 and lost -200.
	     */
	    public void analysisLostMoneyMessage(String msgs[]){
	    
	        int playerid = Integer.parseInt(msgs[1]);
	        int addMoney = Integer.parseInt(msgs[2]);
	        if(playerid == networkApi.clientID)
	        	networkApi.currentPlayer.money += addMoney;
	        if(playerid >= 0 && playerid < networkApi.tablePlayerMoney.length)
	        {
	            networkApi.tablePlayerMoney[playerid] += addMoney;
	            networkApi.tablePlayerLostMoney[playerid] = addMoney;
	        }
	        if(mListener != null)
	        	mListener.onPlayingGameEvent(msgs[0], msgs, 1);
	    }
	    
	    public void analysisMakeFriendMessage(String msgs[]){
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    }
	    
	    public void analysisMiliFinishMessage(String msgs[]){
	    	for(int i = 0; i < networkApi.tablePlayerStatus.length; i++)
	            networkApi.tablePlayerStatus[i] = 0;
	    	if(mListener != null)
	        	mListener.onPlayingGameEvent(msgs[0], msgs, 1);
	    }
	    public void analysisPlayerInfoMessage(String msgs[]){
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    }
	    /**
	     * Uses the same success rule as change-password: only "1" sets result and gives code 1.
	     */
	    public void analysisRegisterMessage(String msgs[]){
	    	int code = 0;
	        if(msgs[1].equals("1"))
	        {
	        	code = Integer.parseInt(msgs[1]);
	            networkApi.result = Integer.parseInt(msgs[1]);
	        }
	        if(mListener != null)
	        	mListener.onLoginEvent(msgs[0], msgs, code);
	    }
	    
	    public void analysisReplyMakeFriendMessage(String msgs[]){
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    }
	    
	    public void analysisScratchMessage(String msgs[]){
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Replaces the payment list with one entry per full group of six fields: name, money, real
	     * money, kind, master and syntax. Both amounts are multiplied by 1000, so a field of "20"
	     * becomes 20000. A partial trailing group is dropped by the integer division.
	     */
	    public void analysisSmsInfoMessage(String msgs[]){
	    	networkApi.paymentList = new YoPaymentInfo[(msgs.length - 1) / 6];
	    	for(int i=0;i<networkApi.paymentList.length;i++)
	    	{
	    		YoPaymentInfo info = new YoPaymentInfo();
	    		info.SmsName = msgs[i * 6 + 1];
	    		info.money = Integer.parseInt(msgs[i * 6 + 2]) * 1000;
	    		info.realMoney = Integer.parseInt(msgs[i * 6 + 3]) * 1000;
	    		info.kind = Integer.parseInt(msgs[i * 6 + 4]);
	    		info.master = msgs[i * 6 + 5];
	    		info.Syntax = msgs[i * 6 + 6];
	    		
	    		networkApi.paymentList[i] = info;
	    	}
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    }
	    
	    public void analysisSmsMessage(String msgs[]){
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Each group of six fields (id, sex, hair, clothes, hat, experience) builds a Player. It
	     * replaces the entry with the same id or is appended, so repeated INFO messages update
	     * seats instead of duplicating them. The list is created on first use, and leftover fields
	     * that do not fill a group are ignored.
	     */
	    public void analysisTableInfoUserInfoMessage(String msgs[]){
	        for(int i = 0; i < (msgs.length - 1)/6; i++)
	        {
	        		Player player = new Player();
	                player.id = Integer.parseInt(msgs[6*i+1]);
	                player.sex = Integer.parseInt(msgs[6*i+2]);
	                player.hair = Integer.parseInt(msgs[6*i+3]);
	                player.clothes = Integer.parseInt(msgs[6*i+4]);
	                player.hat = Integer.parseInt(msgs[6*i+5]);
	                player.experience = Integer.parseInt(msgs[6*i+6]);
	                if(networkApi.tablePlayers == null)
	                	networkApi.tablePlayers = new ArrayList<Player>();
	                int k = 0;
	                for(; k < networkApi.tablePlayers.size(); k++)
	            	{
	                	if(networkApi.tablePlayers.get(k).id == player.id)
	                		break;
	            	}
	                if(k >= networkApi.tablePlayers.size())
	                	networkApi.tablePlayers.add(player);
	                else
	                	networkApi.tablePlayers.set(k, player);
	        }
	        if(mListener != null)
	        	mListener.onTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Starts fresh eight-seat money and lost-money arrays, so any seat missing from this
	     * message reads 0. The bound msgs.length - 2 leaves out the last field: "MO|100|200|300"
	     * fills seats 0 and 1 only. More than eight values are cut at eight.
	     */
	    public void analysisTableInfoUserMoneyMessage(String msgs[]){
	    	networkApi.tablePlayerMoney = new int[8];
	    	networkApi.tablePlayerLostMoney = new int[8];
	    	for(int i = 0; i < msgs.length - 2 && i < networkApi.tablePlayerMoney.length; i++)
	        {
	    		networkApi.tablePlayerMoney[i] = Integer.parseInt(msgs[i+1]);
	            networkApi.tablePlayerLostMoney[i] = 0;
	        }
	    	if(mListener != null)
	        	mListener.onTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * The fields are the prefix, the bet, the seat names, and then the owner seat and first
	     * seat as the last two fields, so there are msgs.length - 4 names. "RO|500|an|binh|0|1"
	     * gives names [an,binh], owner 0 and first 1. The name equal to the logged-in user sets
	     * clientID to its seat; if none matches, clientID keeps its previous value.
	     */
	    public void analysisTableInfoUserPosMessage(String msgs[]){
	    	networkApi.tableThisMoneyBet = Integer.parseInt(msgs[1]);
	    	networkApi.tablePlayersName = new String[Math.max(msgs.length - 4, 0)];
	    	for(int i = 0; i < networkApi.tablePlayersName.length; i++)
	        {
	    		if((i + 2) < msgs.length)
	    		{
	    			networkApi.tablePlayersName[i] = msgs[i + 2];
	    			if(networkApi.tablePlayersName[i].equals(networkApi.getUserName()))
	    				networkApi.clientID = i;
	    		}
	        }
	    	networkApi.tablePlayerOwner = Integer.parseInt(msgs[msgs.length - 2]);
	    	networkApi.tablePlayerFirst = Integer.parseInt(msgs[msgs.length - 1]);
	    	if(mListener != null)
	        	mListener.onTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Replaces the eight-seat status array; values past eight are ignored and missing seats
	     * stay 0.
	     */
	    public void analysisTableInfoUserStatusMessage(String msgs[]){
	    	networkApi.tablePlayerStatus = new int[8];
	    	for(int i = 0; i < msgs.length - 1 && i < networkApi.tablePlayerStatus.length; i++)
	    	{
	    		networkApi.tablePlayerStatus[i] = Integer.parseInt(msgs[i + 1]);
	    	}
	    	if(mListener != null)
	        	mListener.onTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * maxTable is fixed by the first table-list message that finds it at zero or below,
	     * counting the fields after the prefix minus a whitespace-only last field. Later US, SM,
	     * SE and ISPLAY messages reuse that size, so a longer message is cut to maxTable and a
	     * shorter one leaves the remaining slots at 0.
	     */
	    public void analysisTableMaxUserInfoMessage(String msgs[]){
	    	if(networkApi.maxTable <= 0)
	    	{
	    		int max = msgs.length - 1;
	            if("".equals(msgs[msgs.length - 1].trim()))
	            	max--;
		    	networkApi.maxTable = max;
	    	}
	    	networkApi.tableMaxUser = new int[networkApi.maxTable];
	    	for(int i = 0;i<networkApi.maxTable && i + 1 < msgs.length;i++)
	    	{
	    		networkApi.tableMaxUser[i] = Integer.parseInt(msgs[i+1]);
	    	}
	    	if(mListener != null)
	        	mListener.onChooseTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Uses the same sizing rule as analysisTableMaxUserInfoMessage and fills the per-table bet
	     * amounts.
	     */
	    public void analysisTableMoneyBetInfoMessage(String msgs[]){
	    	if(networkApi.maxTable <= 0)
	    	{
	    		int max = msgs.length - 1;
	            if("".equals(msgs[msgs.length - 1].trim()))
	            	max--;
		    	networkApi.maxTable = max;
	    	}
	    	networkApi.tableMoneyBet = new int[networkApi.maxTable];
	    	for(int i = 0;i<networkApi.maxTable && i + 1 < msgs.length;i++)
	    	{
	    		networkApi.tableMoneyBet[i] = Integer.parseInt(msgs[i+1]);
	    	}
	    	if(mListener != null)
	        	mListener.onChooseTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Uses the same sizing rule as analysisTableMaxUserInfoMessage and fills the per-table
	     * user counts.
	     */
	    public void analysisTableNumUserInfoMessage(String msgs[]){
	    	if(networkApi.maxTable <= 0)
	    	{
	    		int max = msgs.length - 1;
	            if("".equals(msgs[msgs.length - 1].trim()))
	            	max--;
		    	networkApi.maxTable = max;
	    	}
	    	networkApi.tableNumUser = new int[networkApi.maxTable];
	    	for(int i = 0;i<networkApi.maxTable && i + 1 < msgs.length;i++)
	    	{
	    		networkApi.tableNumUser[i] = Integer.parseInt(msgs[i+1]);
	    	}
	    	if(mListener != null)
	        	mListener.onChooseTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Uses the same sizing rule as analysisTableMaxUserInfoMessage and fills the per-table
	     * status values.
	     */
	    public void analysisTableStatusInfoMessage(String msgs[]){
	    	if(networkApi.maxTable <= 0)
	    	{
	    		int max = msgs.length - 1;
	            if("".equals(msgs[msgs.length - 1].trim()))
	            	max--;
		    	networkApi.maxTable = max;
	    	}
	    	networkApi.tableStatus = new int[networkApi.maxTable];
	    	for(int i = 0;i<networkApi.maxTable && i + 1 < msgs.length;i++)
	    	{
	    		networkApi.tableStatus[i] = Integer.parseInt(msgs[i+1]);
	    	}
	    	if(mListener != null)
	        	mListener.onChooseTableEvent(msgs[0], msgs, 1);
	    }
	    
	    /**
	     * Locks this again; the lock is reentrant, so calls from incomingMessage do not block. The
	     * richest list gets a leading dollar sign and all values are grouped in threes, so 1234567
	     * becomes "$1,234,567" for TR and "1,234,567" otherwise.
	     */
	    public void analysisTopMessage(String msgs[]){
	    	synchronized(this)
	    	{
	    	NumberFormat fmt;
	    	if(msgs[0].equals(PREFIX_TOP_RICHEST))
	    		fmt = new DecimalFormat("$###,###,###");
	    	else
	    		fmt = new DecimalFormat("###,###,###");
	    	// RUNTIME carries one number per field. With no list yet, it creates entries holding
	    	// only that value as the second constructor argument. With an existing list, it sets
	    	// the record of the first entries, up to the shorter of the two lengths, and never
	    	// adds or removes entries.
	    	if(msgs[0].equals(PREFIX_TOP_RECORD_TIME))
	    	{
	    		if(networkApi.top == null)
	    		{
	    			networkApi.top = new ArrayList<PlayerInfo>();
	    			for(int i=0;i<msgs.length - 1;i++)
	    			{
	    				PlayerInfo info = new PlayerInfo(null, fmt.format(Integer.parseInt(msgs[i + 1])), null);
	    				networkApi.top.add(info);
	    			}
	    		}
	    		else
	    		{
	    			for(int i=0;i<msgs.length - 1 && i < networkApi.top.size();i++)
	    			{
	    				PlayerInfo info = networkApi.top.get(i);
	    				info.setRecord(fmt.format(Integer.parseInt(msgs[i + 1])));
	    			}
	    		}
	    	}
	    	else if(msgs[0].equals(PREFIX_TOP_RECORD))
	    	{
	    		// MITL reads groups of six, taking the first field of each group as the name and
	    		// the sixth, at index 6 * (i + 1), as the score. An existing list is updated in
	    		// place, and only the name and score are changed.
	    		if(networkApi.top == null)
	    		{
	    			networkApi.top = new ArrayList<PlayerInfo>();
	    			for(int i=0;i<(msgs.length - 1)/6;i++)
	    			{
	    				PlayerInfo info = new PlayerInfo(msgs[6 * i + 1], null, fmt.format(Integer.parseInt(msgs[6 * (i + 1)])));
	    				networkApi.top.add(info);
	    			}
	    		}
	    		else
	    		{
	    			for(int i=0;i<(msgs.length - 1)/6 && i < networkApi.top.size();i++)
	    			{
	    				PlayerInfo info = networkApi.top.get(i);
	    				info.setName(msgs[6 * i + 1]);
	    				info.setScore(fmt.format(Integer.parseInt(msgs[6 * (i + 1)])));
	    			}
	    		}
	    	}
	    	else
	    	{
	    		// TR and MITS always discard the previous list and rebuild it from groups of six,
	    		// with the name from the first field and the formatted value from the sixth.
	    		networkApi.top = new ArrayList<PlayerInfo>();
	    		for(int i=0;i<(msgs.length - 1)/6;i++)
	    		{
	    			PlayerInfo info = new PlayerInfo(msgs[6 * i + 1], fmt.format(Integer.parseInt(msgs[6 * (i + 1)])), null);
	    			networkApi.top.add(info);
	    		}
	    	}
	    	if(mListener != null)
	        	mListener.onCityEvent(msgs[0], msgs, 1);
	    	}
	    }
	    
	/**
	 * Entry point for one raw server line. The whole parse and dispatch runs under the instance
	 * lock, so messages are handled one at a time and listener callbacks run while the lock is
	 * held. split takes a regex, which is why the pipe is escaped.
	 */
	public void incomingMessage(String s) {
		synchronized (this) {
			isFree = false;
			YoCityUtil.log(s, 3);
			String msgs[] = s.split("\\|");
			if(msgs[0].equals(PREFIX_LOGIN))
			{
				analysisLoginMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_REGISTER))
			{
				analysisRegisterMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_CHANGE_PASS))
			{
				analysisChangePassMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_ENTERGAME))
			{
				analysisGoToGameMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_LOSTMONEY))
			{
				analysisLostMoneyMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_KILL))
			{
				analysisKillMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_FRIEND_MESSAGE))
			{
				analysisFriendMsgMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_LOGOUT))
			{
				analysisLogoutMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TABLE_MAX_USER))
			{
				analysisTableMaxUserInfoMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TABLE_MONEY_BET))
			{
				analysisTableMoneyBetInfoMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TABLE_STATUS))
			{
				analysisTableStatusInfoMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TABLE_NUM_USER))
			{
				analysisTableNumUserInfoMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TABLEINFO_USER_POS))
			{
				analysisTableInfoUserPosMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TABLEINFO_USER_INFO))
			{
				analysisTableInfoUserInfoMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TABLEINFO_USER_STATUS))
			{
				analysisTableInfoUserStatusMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TABLEINFO_USER_MONEY))
			{
				analysisTableInfoUserMoneyMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_BET))
			{
				analysisBetMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_CHAT))
			{
				analysisChatMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_ANNOUNCEMENT))
			{
				analysisAnnounceMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_KICK))
			{
				analysisKickMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_PLAYER_INFO))
			{
				analysisPlayerInfoMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_PAYMENT_INFO))
			{
				analysisSmsInfoMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_SCRATCH))
			{
				analysisScratchMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_SMS))
			{
				analysisSmsMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TOP_RICHEST))
			{
				analysisTopMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TOP_RECORD))
			{
				analysisTopMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TOP_SCORE))
			{
				analysisTopMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_TOP_RECORD_TIME))
			{
				analysisTopMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_MAKE_FRIEND))
			{
				analysisMakeFriendMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_MAKE_FRIEND_REPLY))
			{
				analysisReplyMakeFriendMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_FRIEND_LIST))
			{
				analysisFriendListMessage(msgs);
			}
			else if(msgs[0].equals(PREFIX_FIND_TABLE))
			{
				analysisFindTableMessage(msgs);
			}
			// Reached only when the handler returned normally.
			isFree = true;
		}
	}

	/**
	 * The position and listener are set together; the position decides whether
	 * analysisLoginMessage forwards its event to this listener.
	 */
	public void setIncommingMessageListener(String position, IncommingMessageListener l) {
		mstrPrefixListener = position;
		mListener = l;
	}
}
