package vn.calridor.game.yocity.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.gameserver.GameServer;
import vn.calridor.game.yocity.object.FriendInfo;
import vn.calridor.game.yocity.object.PlayerInfo;
import vn.calridor.util.yocity.payment.YoPaymentInfo;

/** The yocity game-server client against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkApiTest {
	/**
	 * Together with nanoTime, the counter keeps account names distinct across tests sharing one
	 * server.
	 */
	private static int sUsers;

	/** A client and the events its listener was given: {code, id, fields...}. */
	static class Client implements IncommingMessageListener {
		final NetworkApi api = new NetworkApi();
		final LinkedBlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();
		String name;

		Client() {
			assertTrue(api.connect(new MessageChecker(api)));
			api.registIncommingMessageListener(MessageChecker.POSITION_LOGIN_SCREEN, this);
		}

		/** A client of a server of the test's own on this port. */
		Client(int port) {
			assertTrue(api.connect(new MessageChecker(api), "127.0.0.1", port));
			api.registIncommingMessageListener(MessageChecker.POSITION_LOGIN_SCREEN, this);
		}

		/** The next event of this code (others are passed over), within 5 s. */
		String[] next(String code) throws InterruptedException {
			// One 5 s deadline covers all polls. Skipped events are consumed, so ask for codes in
			// the order they arrive.
			long end = System.currentTimeMillis() + 5000;
			for (String[] e; (e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
				if (code.equals(e[0]))
					return e;
			throw new AssertionError("no " + code);
		}

		/**
		 * Stores {code, id, data[1..]} and drops data[0]. For example, data {"CHAT", "a", "hi"}
		 * with id 2 becomes {"CHAT", "2", "a", "hi"}. A null code is recorded as DISCONNECT.
		 */
		private void add(String code, String[] data, int id) {
			String[] e = new String[data == null ? 2 : data.length + 1];
			e[0] = code == null ? "DISCONNECT" : code;
			e[1] = "" + id;
			if (data != null)
				System.arraycopy(data, 1, e, 2, data.length - 1);
			events.add(e);
		}

		public void onLoginEvent(String code, String[] data, int id) { add(code, data, id); }
		public void onCityEvent(String code, String[] data, int id) { add(code, data, id); }
		public void onTableEvent(String code, String[] data, int id) { add(code, data, id); }
		public void onPlayingGameEvent(String code, String[] data, int id) { add(code, data, id); }
		public void onChatEvent(String code, String[] data, int id) { add(code, data, id); }
		public void onChooseTableEvent(String code, String[] data, int id) { add(code, data, id); }
		public void onDisconnectEvent(String code, String[] data, int id) { add(code, data, id); }
		public void onChooseRoomEvent(String code, String[] data, int id) { add(code, data, id); }
	}

	@Before
	public void setUp() throws Exception {
		GameServer.start();
	}

	/** A client with a new account, logged in. */
	private static Client player() throws InterruptedException {
		Client c = new Client();
		// For example "yo3" followed by up to five digits. The mail address is derived from it.
		c.name = "yo" + (++sUsers) + System.nanoTime() % 100000;
		c.api.doRegist(c.name, "pw", c.name + "@mail.example");
		assertEquals("1", c.next("REGISTER")[1]);
		c.api.doLogin(c.name, "pw");
		assertEquals("1", c.next("LO")[1]);
		return c;
	}

	@Test
	public void logInRegisterAndChangePassword() throws Exception {
		Client c = new Client();
		String name = "yoacc" + System.nanoTime() % 100000;
		c.api.doLogin(name, "pw");
		assertEquals("0", c.next("LO")[1]);
		c.api.doRegist(name, "pw", "a@mail.example");
		assertEquals("1", c.next("REGISTER")[1]);
		// Registering a name that already exists fails, whatever the password.
		c.api.doRegist(name, "other", "b@mail.example");
		assertEquals("0", c.next("REGISTER")[1]);
		c.api.doLogin(name, "bad");
		assertEquals("0", c.next("LO")[1]);
		c.api.doLogin(name, "pw");
		assertEquals("1", c.next("LO")[1]);
		// A good login sets result, the room count, starting money 10000 and the minimum bet.
		assertEquals(1, c.api.result);
		assertEquals(3, c.api.maxRoom);
		assertEquals(10000, c.api.currentPlayer.money);
		assertEquals(NetworkApi.MIN_BET, c.api.minBet);

		// Unlike the Sun client, this call takes the account name first, then the old and new
		// passwords.
		c.api.doChangePass(name, "bad", "pw2");
		assertEquals("0", c.next("CPASS")[1]);
		c.api.doChangePass(name, "pw", "pw2");
		assertEquals("1", c.next("CPASS")[1]);
		// Once changed, the old password no longer logs in.
		c.api.doLogin(name, "pw");
		assertEquals("0", c.next("LO")[1]);
		c.api.doLogin(name, "pw2");
		assertEquals("1", c.next("LO")[1]);
		c.api.disconnect();
	}

	@Test
	public void roomsTablesBetReadyStartAndScores() throws Exception {
		Client a = player(), b = player();
		a.api.doGotoGame(1);
		a.next("GA");
		assertEquals(3, a.api.rooms.length);
		a.api.doGotoRoom(2);
		a.next("SE");
		assertEquals(4, a.api.maxTable);
		// Every table in room 2 starts with a bet of 200.
		assertArrayEquals(new int[] { 200, 200, 200, 200 }, a.api.tableMoneyBet);
		a.api.doGotoTable(1);
		a.next("MO");
		assertArrayEquals(new String[] { a.name }, a.api.tablePlayersName);
		b.api.doGotoRoom(2);
		b.next("SE");
		b.api.doFindTable();
		// Field 2 of the AF reply is the table number found, here a's table.
		b.api.doGotoTable(Integer.parseInt(b.next("AF")[2]));
		b.next("MO");
		assertArrayEquals(new String[] { a.name, b.name }, b.api.tablePlayersName);
		assertEquals(1, b.api.clientID);
		// a joined first, so a (index 0) owns the table.
		assertEquals(0, b.api.tablePlayerOwner);
		assertEquals(2, b.api.tablePlayers.size());

		b.api.doSetBet(900); // only the owner sets the bet
		b.next("MS");
		// The bet stays at 200.
		assertEquals(200, b.api.tableThisMoneyBet);
		a.api.doSetBet(500);
		b.next("MS");
		assertEquals(500, b.api.tableThisMoneyBet);
		b.api.doReadyGame(NetworkApi.USER_STATUS_READY);
		b.next("RE");
		a.api.doStartGame();
		// The refreshed room shows both players ready and table 1 playing.
		a.api.doRefreshRoom();
		a.next("SE");
		assertArrayEquals(new int[] { 1, 1 }, java.util.Arrays.copyOf(a.api.tablePlayerStatus, 2));
		assertEquals(NetworkApi.TABLE_STATUS_PLAYING, a.api.tableStatus[1]);

		// Scores 30 and 20 at a bet of 500: a gains 500 (10500) and b loses it (9500). a sees b's
		// money at index 1.
		a.api.doSendScore(30);
		b.api.doSendScore(20);
		// Each score brings every player one CM event, so each client waits for two.
		a.next("CM");
		a.next("CM");
		assertEquals(10500, a.api.currentPlayer.money);
		assertEquals(9500, a.api.tablePlayerMoney[1]);
		b.next("CM");
		b.next("CM");
		assertEquals(9500, b.api.currentPlayer.money);
	}

	@Test
	public void chatBetweenTwoClients() throws Exception {
		Client a = player(), b = player();
		a.api.doSentChat("Xin chào bạn");
		String[] chat = b.next("CHAT");
		assertEquals(a.name, chat[2]);
		assertEquals("Xin chào bạn", chat[3]);
	}

	@Test
	public void friendsAndFriendMessage() throws Exception {
		Client a = player(), b = player();
		a.api.doMakeFriend(b.name);
		assertEquals(a.name, b.next("MF")[2]);
		// Reply 1 accepts. Field 3 of RMF names the friend who accepted.
		b.api.doMakeFriendReply(1, a.name);
		assertEquals(b.name, a.next("RMF")[3]);
		a.api.doGetFriendList();
		a.next("LF");
		FriendInfo friend = a.api.friendList.get(0);
		assertEquals(b.name, friend.getName());
		assertTrue(friend.isOnline());
		assertFalse(friend.hasNewMsg());

		b.api.doSendFriendMessage(a.name, "Chơi không?");
		a.next("MSG");
		// The message marks the same FriendInfo object held in friendList, and adds to the chat
		// log.
		assertTrue(friend.hasNewMsg());
		assertTrue(a.api.hasUnreadMsg(b.name));
		assertEquals("Chơi không?", a.api.getChatLog(b.name).get(0).getContent());
	}

	@Test
	public void topListsAndPlayerInfo() throws Exception {
		Client a = player(), b = player();
		a.api.doSendScore(1000000);
		b.api.doSendScore(2000000);
		a.api.doGetTopScore();
		a.next("MITS");
		// Highest score first, formatted with thousands separators.
		assertEquals(b.name, a.api.top.get(0).getName());
		assertEquals("2,000,000", a.api.top.get(0).getRecord());
		assertEquals(a.name, a.api.top.get(1).getName());

		// Cleared so the checks read the list from the RUNTIME reply, not the one left by MITS.
		a.api.top = null;
		a.api.doGetTopRecord();
		a.next("RUNTIME");
		assertEquals(b.name, a.api.top.get(0).getName());
		assertEquals("2,000,000", a.api.top.get(0).getScore());
		assertEquals("0", a.api.top.get(0).getRecord());

		a.api.doGetTopRichest();
		a.next("TR");
		long richer = Long.MAX_VALUE; // the richest first, as "$10,500"
		for (PlayerInfo p : a.api.top) {
			assertTrue(p.getRecord().startsWith("$"));
			// Strips "$" and commas to compare the amounts in list order.
			long money = Long.parseLong(p.getRecord().replaceAll("[$,]", ""));
			assertTrue(money <= richer);
			richer = money;
		}
		// Ensures the ordering loop checked at least one entry.
		assertFalse(a.api.top.isEmpty());

		a.api.doGetPlayerInfo(b.name);
		String[] info = a.next("I");
		assertEquals(b.name, info[2]);
		// Field 3 is a string: "10000" for an account that has not played.
		assertEquals("10000", info[3]);
	}

	@Test
	public void paymentInfoFeedsYoPaymentInfo() throws Exception {
		Client a = player();
		a.api.doGetPaymentInfo();
		a.next("INFOSMS");
		// Entry 0 is the SMS entry and the last one is the Viettel card.
		YoPaymentInfo sms = a.api.paymentList[0];
		assertEquals(YoPaymentInfo.KIND_PAYMENT_SMS, sms.kind);
		assertEquals("6711", sms.master);
		assertEquals(15000, sms.money);
		assertEquals("YC NAP", sms.Syntax);
		assertEquals(YoPaymentInfo.KIND_PAYMENT_VIETTEL, a.api.paymentList[a.api.paymentList.length - 1].kind);
	}

	@Test
	public void longMessageAndMessageInPieces() throws Exception {
		Client a = player(), b = player();
		StringBuilder text = new StringBuilder();
		while (text.length() < 6000)
			text.append("Xin chào bạn ");
		a.api.doSentChat(text.toString());
		assertEquals(text.toString(), b.next("CHAT")[3]);

		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Client c = new Client(server.getLocalPort());
		Socket s = server.accept();
		OutputStream out = s.getOutputStream();
		out.write('}');
		out.flush();
		Thread.sleep(300);
		out.write("LO|0&".getBytes("UTF-8"));
		out.flush();
		assertEquals("0", c.next("LO")[1]);
		c.api.disconnect();
		s.close();
		server.close();
	}

	@Test
	public void logOutAndDisconnect() throws Exception {
		assertFalse(new NetworkApi().isAvailable());
		Client a = player();
		a.api.doLogout();
		a.next("RLO");
		assertTrue(a.api.isAvailable());
		a.api.disconnect();
		assertFalse(a.api.isAvailable());
		assertNotNull(a.next("DISCONNECT"));
		assertFalse(a.api.isNetworkOK());
	}
}
