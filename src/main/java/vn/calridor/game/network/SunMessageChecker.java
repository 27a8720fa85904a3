/*
 * Turns pipe-delimited server messages into updates of shared game state. incomingMessage splits
 * each line on '|' and picks a handler by the first field. The handler writes parsed numbers into
 * fields of the SunNetworkApi passed to the constructor, then passes the prefix, the field array
 * and a status to the single registered listener. Some prefixes are matched but ignored, and
 * unknown prefixes are dropped after logging. Parsing is positional and unchecked, so a short or
 * non-numeric field throws out of incomingMessage.
 */
package vn.calridor.game.network;

import java.util.ArrayList;

import vn.calridor.game.util.SunUtil;
import vn.calridor.util.yocity.payment.YoPaymentInfo;

public class SunMessageChecker {
	// network message prefixes
    public static final String PREFIX_LOGIN = "LO";
    public static final String PREFIX_CHANGE_PASS = "CPASS";
    public static final String PREFIX_REGISTER = "REGISTER";
    public static final String PREFIX_LOGOUT = "RLO";
    public static final String PREFIX_KICK = "KICK";
    public static final String PREFIX_KILL = "KILL";

    public static final String PREFIX_FRIEND_LIST = "LF";
    public static final String PREFIX_FIND_TABLE = "AF";
    public static final String PREFIX_MAKE_FRIEND = "MF";
    public static final String PREFIX_MAKE_FRIEND_REPLY = "RMF";
    public static final String PREFIX_FRIEND_MESSAGE = "MSG";

    public static final String PREFIX_TABLE_MAX_USER = "US";
    public static final String PREFIX_TABLE_MONEY_BET = "SM";
    public static final String PREFIX_TABLE_STATUS = "ISPLAY";
    public static final String PREFIX_TABLE_NUM_USER = "SE";
    public static final String PREFIX_TABLEINFO_USER_POS = "RO";
    public static final String PREFIX_TABLEINFO_USER_INFO = "INFO";
    public static final String PREFIX_TABLEINFO_USER_STATUS = "RE";
    public static final String PREFIX_TABLEINFO_USER_MONEY = "MO";
    public static final String PREFIX_BET = "MS";
    public static final String PREFIX_LOSTMONEY = "CM";
    public static final String PREFIX_CHAT = "CHAT";

    public static final String PREFIX_TOP_RECORD = "MITL";
    public static final String PREFIX_TOP_SCORE = "MITS";
    public static final String PREFIX_TOP_RECORD_TIME = "RUNTIME";
    public static final String PREFIX_TOP_RICHEST = "TR";

    public static final String PREFIX_PLAYER_INFO = "I";
    public static final String PREFIX_ANNOUNCEMENT = "MEMORY";
    public static final String PREFIX_PAYMENT_INFO = "INFOSMS";
    public static final String PREFIX_SMS = "NAPSMS";
    public static final String PREFIX_SCRATCH = "SMSCODE";
    public static final String PREFIX_ENTERGAME = "GA";

    /**
     * Screen tags given to setIncommingMessageListener; only POSITION_LOGIN_SCREEN is compared in
     * this class, to gate login results.
     */
    public static final String POSITION_LOGIN_SCREEN = "LOGIN";
    public static final String POSITION_CHOOSE_ROOM_SCREEN = "CHOOSE_ROOM";
    public static final String POSITION_CHOOSE_TABLE_SCREEN = "CHOOSE_TABLE";
    public static final String POSITION_CHOOSE_WAIT_ROOM_SCREEN = "WAIT_ROOM";
    public static final String POSITION_CHOOSE_ONGAME_SCREEN = "ONGAME";

    /**
     * Every handler writes straight into this object's fields, so other code reading networkApi
     * sees each message's values as soon as it is parsed.
     */
    private SunNetworkApi networkApi = null;
    /**
     * Screen tag of the current listener; null until the first setIncommingMessageListener call.
     */
    private String mstrPrefixListener = null;
    /**
     * Only one listener at a time; every handler null-checks it, so a message arriving with no
     * listener still updates networkApi but notifies nobody.
     */
    public SunIncommingMessageListener mListener = null;

    /**
     * False from the start of a dispatch until its end; if a handler throws, the reset at the end
     * is skipped and the flag stays false.
     */
    public boolean isFree = true;

    public SunMessageChecker(SunNetworkApi networkApi) {
        this.networkApi = networkApi;
    }

    /**
     * Tag and listener are replaced together, so a new screen must pass its own tag or it will
     * miss tag-gated events such as login results.
     */
    public void setIncommingMessageListener(String mstrPrefix, SunIncommingMessageListener listener) {
        this.mstrPrefixListener = mstrPrefix;
        mListener = listener;
    }

    /**
     * Runs under this object's lock, so messages handed in from several threads are parsed one at
     * a time and handlers never interleave their writes to networkApi.
     */
    public void incomingMessage(String message) {
        synchronized (this) {
            isFree = false;

            SunUtil.log(message, 3);
            // The argument is a regex, hence the escaped pipe; String.split drops trailing empty
            // strings, so "GA|1|2|" yields three fields, while "GA|1|2| " keeps a blank last field
            // that the count checks below then discount.
            String[] ss = message.split("\\|");
            // Exact, case-sensitive match on the first field; a prefix matching no branch is
            // logged and otherwise ignored.
            if (ss[0].equals(PREFIX_LOGIN)) {
                analysisLoginMessage(ss);
            } else if (ss[0].equals(PREFIX_REGISTER)) {
                analysisRegisterMessage(ss);
            } else if (ss[0].equals(PREFIX_CHANGE_PASS)) {
                analysisChangePassMessage(ss);
            } else if (ss[0].equals(PREFIX_ENTERGAME)) {
                analysisGoToGameMessage(ss);
            } else if (ss[0].equals(PREFIX_LOSTMONEY)) {
                analysisLostMoneyMessage(ss);
            } else if (ss[0].equals(PREFIX_KILL)) {
                analysisKillMessage(ss);
            } else if (ss[0].equals(PREFIX_FRIEND_MESSAGE)) {
                // friend messages are not handled here
            } else if (ss[0].equals(PREFIX_LOGOUT)) {
                analysisLogoutMessage(ss);
            } else if (ss[0].equals(PREFIX_TABLE_MAX_USER)) {
                analysisTableMaxUserInfoMessage(ss);
            } else if (ss[0].equals(PREFIX_TABLE_MONEY_BET)) {
                analysisTableMoneyBetInfoMessage(ss);
            } else if (ss[0].equals(PREFIX_TABLE_STATUS)) {
                analysisTableStatusInfoMessage(ss);
            } else if (ss[0].equals(PREFIX_TABLE_NUM_USER)) {
                analysisTableNumUserInfoMessage(ss);
            } else if (ss[0].equals(PREFIX_TABLEINFO_USER_POS)) {
                analysisTableInfoUserPosMessage(ss);
            } else if (ss[0].equals(PREFIX_TABLEINFO_USER_INFO)) {
                analysisTableInfoUserInfoMessage(ss);
            } else if (ss[0].equals(PREFIX_TABLEINFO_USER_STATUS)) {
                analysisTableInfoUserStatusMessage(ss);
            } else if (ss[0].equals(PREFIX_TABLEINFO_USER_MONEY)) {
                analysisTableInfoUserMoneyMessage(ss);
            } else if (ss[0].equals(PREFIX_BET)) {
                analysisBetMessage(ss);
            } else if (ss[0].equals(PREFIX_CHAT)) {
                analysisChatMessage(ss);
            } else if (ss[0].equals(PREFIX_ANNOUNCEMENT)) {
                analysisAnnounceMessage(ss);
            } else if (ss[0].equals(PREFIX_KICK)) {
                analysisKickMessage(ss);
            } else if (ss[0].equals(PREFIX_PLAYER_INFO)) {
                analysisPlayerInfoMessage(ss);
            } else if (ss[0].equals(PREFIX_PAYMENT_INFO)) {
                analysisSmsInfoMessage(ss);
            } else if (ss[0].equals(PREFIX_SCRATCH)) {
                analysisScratchMessage(ss);
            } else if (ss[0].equals(PREFIX_SMS)) {
                analysisSmsMessage(ss);
            } else if (ss[0].equals(PREFIX_TOP_RECORD) ||
                    ss[0].equals(PREFIX_TOP_SCORE) ||
                    ss[0].equals(PREFIX_TOP_RECORD_TIME) ||
                    ss[0].equals(PREFIX_TOP_RICHEST)) {
                // top lists are not handled here
            } else if (ss[0].equals(PREFIX_MAKE_FRIEND)) {
                analysisMakeFriendMessage(ss);
            } else if (ss[0].equals(PREFIX_MAKE_FRIEND_REPLY)) {
                analysisReplyMakeFriendMessage(ss);
            } else if (ss[0].equals(PREFIX_FRIEND_LIST)) {
                // friend list is not handled here
            } else if (ss[0].equals(PREFIX_FIND_TABLE)) {
                analysisFindTableMessage(ss);
            }

            isFree = true;
        }
    }

    /**
     * Friend requests and replies change no state and are passed on as city events with status 1.
     */
    public void analysisMakeFriendMessage(String[] ss) {
        if (mListener != null) {
            mListener.onCityEvent(ss[0], ss, 1);
        }
    }

    public void analysisReplyMakeFriendMessage(String[] ss) {
        if (mListener != null) {
            mListener.onCityEvent(ss[0], ss, 1);
        }
    }

    /**
     * Unlike most handlers, this passes status 0.
     */
    public void analysisFindTableMessage(String[] ss) {
        if (mListener != null) {
            mListener.onTableEvent(ss[0], ss, 0);
        }
    }

    /**
     * Field 1 equal to "1" marks success; then fields 2 to 14 are read at fixed positions, so a
     * successful reply needs at least 15 fields. On any other value status stays 0 and networkApi
     * is untouched. Delivery needs the listener's tag to equal POSITION_LOGIN_SCREEN; a null tag
     * just skips it.
     */
    public void analysisLoginMessage(String[] ss) {
        int status = 0;
        if (ss[1].equals("1")) {
            status = Integer.parseInt(ss[1]);
            networkApi.result = Integer.parseInt(ss[1]);
            networkApi.maxServer = Integer.parseInt(ss[2]);
            networkApi.maxRoom = Integer.parseInt(ss[3]);
            networkApi.maxUser = Integer.parseInt(ss[4]);

            networkApi.currentPlayer.money = Integer.parseInt(ss[5]);
            networkApi.currentPlayer.sex = Integer.parseInt(ss[6]);
            networkApi.currentPlayer.hair = Integer.parseInt(ss[7]);
            networkApi.currentPlayer.clothes = Integer.parseInt(ss[8]);
            networkApi.currentPlayer.hat = Integer.parseInt(ss[9]);
            networkApi.currentPlayer.experience = Integer.parseInt(ss[10]);

            networkApi.serverVersion = ss[11];
            networkApi.dataVersion = ss[12];

            networkApi.postScoreMoney = Integer.parseInt(ss[13]);
            networkApi.minBet = Integer.parseInt(ss[14]);
        }
        // only delivered while the login screen is listening
        if (mListener != null && POSITION_LOGIN_SCREEN.equals(mstrPrefixListener)) {
            mListener.onLoginEvent(ss[0], ss, status);
        }
    }

    /**
     * Only field 1 is read; status is 1 when it is "1", else 0, and on failure networkApi.result
     * keeps whatever it held before.
     */
    public void analysisRegisterMessage(String[] ss) {
        int status = 0;
        if (ss[1].equals("1")) {
            status = Integer.parseInt(ss[1]);
            networkApi.result = Integer.parseInt(ss[1]);
        }
        if (mListener != null) {
            mListener.onLoginEvent(ss[0], ss, status);
        }
    }

    /**
     * Same success rule as registration, reported through onLoginEvent so the login-side listener
     * handles both.
     */
    public void analysisChangePassMessage(String[] ss) {
        int status = 0;
        if (ss[1].equals("1")) {
            status = Integer.parseInt(ss[1]);
            networkApi.result = Integer.parseInt(ss[1]);
        }

        if (mListener != null) {
            mListener.onLoginEvent(ss[0], ss, status);
        }

    }

    /**
     * Each field after the prefix is one room value; a blank last field is not counted. Example:
     * "GA|3|5|0 " gives ["GA","3","5","0 "]? No, "0 " trims to "0" and counts, giving rooms
     * [3,5,0]; "GA|3|5| " gives rooms [3,5].
     */
    public void analysisGoToGameMessage(String[] ss) {
        // a trailing empty field is not counted
        networkApi.rooms = new int[ss.length - 1 - ("".equals(ss[ss.length - 1].trim()) ? 1 : 0)];
        for (int i = 0; i < networkApi.rooms.length; i++) {
            networkApi.rooms[i] = Integer.parseInt(ss[i + 1]);
        }

        if (mListener != null) {
            mListener.onChooseRoomEvent(ss[0], ss, 1);
        }

    }

    /**
     * Field 1 is a seat index and field 2 an amount added to that seat's money and stored as its
     * last change. Example: id 2, amount -500, seat money 1000 gives 500 and last change -500. The
     * current player's own money changes too when id equals clientID. The bounds check relies on
     * tablePlayerMoney having been built by an earlier "MO" message.
     */
    public void analysisLostMoneyMessage(String[] ss) {
        int id = Integer.parseInt(ss[1]);
        int lost = Integer.parseInt(ss[2]);

        if (id == networkApi.clientID) {
            networkApi.currentPlayer.money += lost;
        }

        if (id >= 0 && id < networkApi.tablePlayerMoney.length) {
            networkApi.tablePlayerMoney[id] += lost;
            networkApi.tablePlayerLostMoney[id] = lost;
        }

        if (mListener != null) {
            mListener.onPlayingGameEvent(ss[0], ss, 1);
        }
    }

    /**
     * Zeroes each seat status while keeping the array; tablePlayerStatus must already exist.
     */
    public void analysisMiliFinishMessage(String[] ss) {
        // reset every player's status
        for (int i = 0; i < networkApi.tablePlayerStatus.length; i++) {
            networkApi.tablePlayerStatus[i] = 0;
        }

        if (mListener != null) {
            mListener.onPlayingGameEvent(ss[0], ss, 1);
        }
    }

    /**
     * Kill and logout carry no parsed data and go to onLoginEvent with status 1 whatever the
     * screen tag.
     */
    public void analysisKillMessage(String[] ss) {
        if (mListener != null) {
            mListener.onLoginEvent(ss[0], ss, 1);
        }

    }

    public void analysisLogoutMessage(String[] ss) {
        if (mListener != null) {
            mListener.onLoginEvent(ss[0], ss, 1);
        }

    }

    /**
     * The first of the four table-list messages to arrive while maxTable is 0 or less fixes the
     * table count; the other three reuse it, so their arrays match in length and each must carry
     * at least that many values. Example: "US|4|4|2" with maxTable 0 sets maxTable 3 and
     * tableMaxUser [4,4,2].
     */
    public void analysisTableMaxUserInfoMessage(String[] ss) {
        if (networkApi.maxTable <= 0) {
            networkApi.maxTable = ss.length - 1 - ("".equals(ss[ss.length - 1].trim()) ? 1 : 0);
        }

        networkApi.tableMaxUser = new int[networkApi.maxTable];

        for (int i = 0; i < networkApi.tableMaxUser.length; i++) {
            networkApi.tableMaxUser[i] = Integer.parseInt(ss[i + 1]);
        }
        if (mListener != null) {
            mListener.onChooseTableEvent(ss[0], ss, 1);
        }
    }

    /**
     * Same counting rule as the max-user list; one bet value per table.
     */
    public void analysisTableMoneyBetInfoMessage(String[] ss) {

        if (networkApi.maxTable <= 0) {
            networkApi.maxTable = ss.length - 1 - ("".equals(ss[ss.length - 1].trim()) ? 1 : 0);
        }

        networkApi.tableMoneyBet = new int[networkApi.maxTable];

        for (int i = 0; i < networkApi.tableMoneyBet.length; i++) {
            networkApi.tableMoneyBet[i] = Integer.parseInt(ss[i + 1]);
        }

        if (mListener != null) {
            mListener.onChooseTableEvent(ss[0], ss, 1);
        }

    }

    /**
     * Loops to maxTable instead of the array length, which is the same because the array was just
     * sized from it.
     */
    public void analysisTableStatusInfoMessage(String[] ss) {

        if (networkApi.maxTable <= 0) {
            networkApi.maxTable = ss.length - 1 - ("".equals(ss[ss.length - 1].trim()) ? 1 : 0);
        }

        networkApi.tableStatus = new int[networkApi.maxTable];

        for (int i = 0; i < networkApi.maxTable; i++) {
            networkApi.tableStatus[i] = Integer.parseInt(ss[i + 1]);
        }

        if (mListener != null) {
            mListener.onChooseTableEvent(ss[0], ss, 1);
        }

    }

    /**
     * Same counting rule; one player count per table.
     */
    public void analysisTableNumUserInfoMessage(String[] ss) {

        if (networkApi.maxTable <= 0) {
            networkApi.maxTable = ss.length - 1 - ("".equals(ss[ss.length - 1].trim()) ? 1 : 0);
        }

        networkApi.tableNumUser = new int[networkApi.maxTable];

        for (int i = 0; i < networkApi.tableNumUser.length; i++) {
            networkApi.tableNumUser[i] = Integer.parseInt(ss[i + 1]);
        }

        if (mListener != null) {
            mListener.onChooseTableEvent(ss[0], ss, 1);
        }

    }


    /**
     * Layout is prefix, bet, one name per seat, owner, first; so names = length - 4. Example:
     * "RO|100|an|binh|0|1" gives bet 100, names [an, binh], owner 0, first 1. clientID becomes the
     * index of the name equal to getUserName and is left unchanged when no name matches.
     */
    public void analysisTableInfoUserPosMessage(String[] ss) {
        networkApi.tableThisMoneyBet = Integer.parseInt(ss[1]);

        networkApi.tablePlayersName = new String[ss.length - 4];

        for (int i = 0; i < networkApi.tablePlayersName.length; i++) {
            if (i + 2 >= ss.length) {
                break;
            }
            // names start after the prefix and the bet
            networkApi.tablePlayersName[i] = ss[i + 2];

            if (networkApi.tablePlayersName[i].equals(networkApi.getUserName())) {
                networkApi.clientID = i;
            }
        }

        networkApi.tablePlayerOwner = Integer.parseInt(ss[ss.length - 2]);
        networkApi.tablePlayerFirst = Integer.parseInt(ss[ss.length - 1]);

        if (mListener != null) {
            mListener.onTableEvent(ss[0], ss, 1);
        }
    }

    /**
     * Fields come in groups of six (id, sex, hair, clothes, hat, experience); integer division
     * drops an incomplete last group. Each parsed player replaces the entry with the same id in
     * place or is appended, so seat order follows first arrival. This method creates the list
     * lazily and never removes entries.
     */
    public void analysisTableInfoUserInfoMessage(String[] ss) {
        int num = (ss.length - 1) / 6;
        for (int i = 0; i < num; i++) {
            SunPlayer player = new SunPlayer();
            player.id = Integer.parseInt(ss[i * 6 + 1]);
            player.sex = Integer.parseInt(ss[i * 6 + 2]);
            player.hair = Integer.parseInt(ss[i * 6 + 3]);
            player.clothes = Integer.parseInt(ss[i * 6 + 4]);
            player.hat = Integer.parseInt(ss[i * 6 + 5]);
            player.experience = Integer.parseInt(ss[i * 6 + 6]);

            if (networkApi.tablePlayers == null) {
                networkApi.tablePlayers = new ArrayList<SunPlayer>();
            }
            int index = 0;
            while (index < networkApi.tablePlayers.size()) {
                SunPlayer temp = networkApi.tablePlayers.get(index);
                if (temp.id == player.id) {
                    break;
                }
                index++;
            }
            if (index >= networkApi.tablePlayers.size()) {
                networkApi.tablePlayers.add(player);
            } else {
                networkApi.tablePlayers.set(index, player);
            }
        }

        if (mListener != null) {
            mListener.onTableEvent(ss[0], ss, 1);
        }
    }

    /**
     * The array is always eight long and every field after the prefix is stored by seat index, so
     * a message may carry at most eight values; seats not sent stay 0.
     */
    public void analysisTableInfoUserStatusMessage(String[] ss) {
        networkApi.tablePlayerStatus = new int[8];
        for (int i = 0; i < ss.length - 1; i++) {
            networkApi.tablePlayerStatus[i] = Integer.parseInt(ss[i + 1]);
        }

        if (mListener != null) {
            mListener.onTableEvent(ss[0], ss, 1);
        }
    }

    /**
     * The loop stops at length - 2, so the last field is not stored as money; each stored seat's
     * last change is reset to 0. Example: "MO|500|700|9" sets seats 0 and 1 to 500 and 700. As
     * with statuses, at most eight seats fit.
     */
    public void analysisTableInfoUserMoneyMessage(String[] ss) {
        networkApi.tablePlayerMoney = new int[8];
        networkApi.tablePlayerLostMoney = new int[8];

        for (int i = 0; i < ss.length - 2; i++) {
            networkApi.tablePlayerMoney[i] = Integer.parseInt(ss[i + 1]);
            networkApi.tablePlayerLostMoney[i] = 0;
        }

        if (mListener != null) {
            mListener.onTableEvent(ss[0], ss, 1);
        }
    }


    /**
     * Overwrites the table's current bet set by the "RO" message.
     */
    public void analysisBetMessage(String[] ss) {
        networkApi.tableThisMoneyBet = Integer.parseInt(ss[1]);

        if (mListener != null) {
            mListener.onTableEvent(ss[0], ss, 1);
        }
    }

    /**
     * With three or more fields, a field 1 of "/" followed by an integer sets tableID and returns
     * without notifying the listener. Example: "CHAT|/12|x" sets tableID 12. "/abc" fails parsing
     * and is delivered as ordinary chat.
     */
    public void analysisChatMessage(String[] ss) {

        if (ss.length >= 3) {
            if (ss[1].startsWith("/")) {
                String tempID = ss[1].substring(1, ss[1].length());
                try {
                    networkApi.tableID = Integer.parseInt(tempID);
                    return;
                } catch (NumberFormatException e) {
                    // not a table id, handle as ordinary chat
                }
            }
        }
        if (mListener != null)
            mListener.onChatEvent(ss[0], ss, 1);
    }

    /**
     * A message without field 1 is dropped entirely; the listener is not called.
     */
    public void analysisAnnounceMessage(String[] ss) {
        if (ss.length >= 2) {
            networkApi.announcement = ss[1];

            if (mListener != null)
                mListener.onCityEvent(ss[0], ss, 1);
        }
    }

    public void analysisKickMessage(String[] ss) {
        if (mListener != null)
            mListener.onTableEvent(ss[0], ss, 1);
    }

    public void analysisPlayerInfoMessage(String[] ss) {
        if (mListener != null) {
            mListener.onCityEvent(ss[0], ss, 1);
        }
    }

    /**
     * Fields come in groups of six (name, money, real money, kind, master, syntax); an incomplete
     * last group is dropped. Both amounts are multiplied by 1000, so "20" becomes 20000. The list
     * is rebuilt on every message.
     */
    public void analysisSmsInfoMessage(String[] ss) {
        networkApi.paymentList = new YoPaymentInfo[(ss.length - 1) / 6];

        for (int i = 0; i < networkApi.paymentList.length; i++) {
            YoPaymentInfo payment = new YoPaymentInfo();
            payment.SmsName = ss[6 * i + 1];

            payment.money = Integer.parseInt(ss[6 * i + 2]) * 1000;
            payment.realMoney = Integer.parseInt(ss[6 * i + 3]) * 1000;
            payment.kind = Integer.parseInt(ss[6 * i + 4]);
            payment.master = ss[6 * i + 5];
            payment.Syntax = ss[6 * i + 6];

            networkApi.paymentList[i] = payment;
        }

        if (mListener != null) {
            mListener.onCityEvent(ss[0], ss, 1);
        }
    }

    /**
     * Scratch and SMS replies change no state here; the listener reads the raw fields.
     */
    public void analysisScratchMessage(String[] ss) {
        if (mListener != null) {
            mListener.onCityEvent(ss[0], ss, 1);
        }
    }

    public void analysisSmsMessage(String[] ss) {
        if (mListener != null) {
            mListener.onCityEvent(ss[0], ss, 1);
        }
    }

}
