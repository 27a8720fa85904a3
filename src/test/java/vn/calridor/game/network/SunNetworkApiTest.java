package vn.calridor.game.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import vn.calridor.util.yocity.payment.YoPaymentInfo;

/** The Sun game-server client against the stand-in game server (it leaves tops, friend lists and messages). */
@RunWith(RobolectricTestRunner.class)
public class SunNetworkApiTest {
	/**
	 * Together with nanoTime, the counter keeps account names distinct across tests sharing one
	 * server.
	 */
	private static int sUsers;

	/** A client and the events its listener was given: {code, status, fields...}. */
	static class Client implements SunIncommingMessageListener {
		final SunNetworkApi api = new SunNetworkApi();
		final LinkedBlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();
		String name;

		/**
		 * Connects to the game server started before each test.
		 */
		Client() {
			assertTrue(api.connect(new SunMessageChecker(api)));
			api.registIncommingMessageListener(SunMessageChecker.POSITION_LOGIN_SCREEN, this);
		}

		/** A client of a server of the test's own on this port. */
		Client(int port) {
			assertTrue(api.connect(new SunMessageChecker(api), "127.0.0.1", port));
			api.registIncommingMessageListener(SunMessageChecker.POSITION_LOGIN_SCREEN, this);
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
		 * Stores {code, status, data[1..]} and drops data[0]. For example, data {"LO", "x"} with
		 * status 1 becomes {"LO", "1", "x"}. A null code is recorded as DISCONNECT.
		 */
		private void add(String code, String[] data, int status) {
			String[] e = new String[data == null ? 2 : data.length + 1];
			e[0] = code == null ? "DISCONNECT" : code;
			e[1] = "" + status;
			if (data != null)
				System.arraycopy(data, 1, e, 2, data.length - 1);
			events.add(e);
		}

		public void onLoginEvent(String code, String[] data, int status) { add(code, data, status); }
		public void onCityEvent(String code, String[] data, int status) { add(code, data, status); }
		public void onChooseRoomEvent(String code, String[] data, int status) { add(code, data, status); }
		public void onChooseTableEvent(String code, String[] data, int status) { add(code, data, status); }
		public void onTableEvent(String code, String[] data, int status) { add(code, data, status); }
		public void onPlayingGameEvent(String code, String[] data, int status) { add(code, data, status); }
		public void onDisconnectEvent(String code, String[] data, int status) { add(code, data, status); }
		public void onChatEvent(String code, String[] data, int status) { add(code, data, status); }
	}

	@Before
	public void setUp() throws Exception {
		GameServer.start();
	}

	/** A client with a new account, logged in. */
	private static Client player() throws InterruptedException {
		Client c = new Client();
		// For example "sun3" followed by up to five digits.
		c.name = "sun" + (++sUsers) + System.nanoTime() % 100000;
		c.api.doRegist(c.name, "pw", "0900000000");
		assertEquals("1", c.next("REGISTER")[1]);
		c.api.doLogin(c.name, "pw");
		assertEquals("1", c.next("LO")[1]);
		return c;
	}

	@Test
	public void logInRegisterAndChangePassword() throws Exception {
		Client c = new Client();
		String name = "sunacc" + System.nanoTime() % 100000;
		c.api.doLogin(name, "pw");
		// Logging in before registering fails with status 0.
		assertEquals("0", c.next("LO")[1]);
		c.api.doRegist(name, "pw", "0900000000");
		assertEquals("1", c.next("REGISTER")[1]);
		c.api.doLogin(name, "bad");
		assertEquals("0", c.next("LO")[1]);
		c.api.doLogin(name, "pw");
		assertEquals("1", c.next("LO")[1]);
		// A new account starts with 10000 money.
		assertEquals(10000, c.api.currentPlayer.money);
		assertEquals(4, c.api.maxUser);

		// The new password and its repeat differ, so the change is refused.
		c.api.doChangePass("pw", "pw2", "pw3");
		assertEquals("0", c.next("CPASS")[1]);
		c.api.doChangePass("pw", "pw2", "pw2");
		assertEquals("1", c.next("CPASS")[1]);
		c.api.doLogin(name, "pw2");
		assertEquals("1", c.next("LO")[1]);
		c.api.disconnect();
	}

	@Test
	public void roomsTablesBetReadyAndStart() throws Exception {
		Client a = player(), b = player();
		a.api.doGotoGame(1);
		a.next("GA");
		assertEquals(3, a.api.rooms.length);
		a.api.doGotoRoom(1);
		a.next("SE");
		assertArrayEquals(new int[] { 4, 4, 4, 4 }, a.api.tableMaxUser);
		a.api.doGotoTable(3);
		a.next("MO");
		b.api.doGotoRoom(1);
		b.next("SE");
		// Table 3 already holds a, so b sees one user there.
		assertEquals(1, b.api.tableNumUser[3]);
		b.api.doGotoTable(3);
		b.next("MO");
		assertArrayEquals(new String[] { a.name, b.name }, b.api.tablePlayersName);
		// The second player at a table gets clientID 1.
		assertEquals(1, b.api.clientID);

		a.api.doSetBet(1000);
		b.next("MS");
		assertEquals(1000, b.api.tableThisMoneyBet);
		b.api.doReadyGame(SunNetworkApi.USER_STATUS_READY);
		b.next("RE");
		a.api.doStartGame();
		b.next("RE");
		// After the start both players are ready.
		assertArrayEquals(new int[] { 1, 1 }, java.util.Arrays.copyOf(b.api.tablePlayerStatus, 2));
		b.api.doRefreshRoom();
		b.next("SE");
		assertEquals(SunNetworkApi.TABLE_STATUS_PLAYING, b.api.tableStatus[3]);

		// Scores 10 and 40 at a bet of 1000: b gains 1000 (11000) and a loses it (9000). Each
		// score brings b one CM event.
		a.api.doSendScore(10);
		b.api.doSendScore(40);
		b.next("CM");
		b.next("CM");
		assertEquals(11000, b.api.currentPlayer.money);
		assertEquals(9000, b.api.tablePlayerMoney[0]);
	}

	@Test
	public void chatBetweenTwoClients() throws Exception {
		Client a = player(), b = player();
		b.api.doSentChat("Chào cả nhà");
		String[] chat = a.next("CHAT");
		assertEquals(b.name, chat[2]);
		assertEquals("Chào cả nhà", chat[3]);
	}

	@Test
	public void playerAndPaymentInfo() throws Exception {
		Client a = player(), b = player();
		a.api.doGetPlayerInfo(b.name);
		assertEquals(b.name, a.next("I")[2]);
		a.api.doGetPaymentInfo();
		a.next("INFOSMS");
		// Entry 1 is the SMS entry, with master 6611 and money 10000.
		YoPaymentInfo sms = a.api.paymentList[1];
		assertEquals("6611", sms.master);
		assertEquals(10000, sms.money);
		assertEquals(YoPaymentInfo.KIND_PAYMENT_MOBI, a.api.paymentList[2].kind);
	}

	@Test
	public void longMessageAndMessageInPieces() throws Exception {
		Client a = player(), b = player();
		StringBuilder text = new StringBuilder();
		// Builds a chat of at least 6000 characters, which must arrive whole and unchanged.
		while (text.length() < 6000)
			text.append("Chào cả nhà ");
		a.api.doSentChat(text.toString());
		assertEquals(text.toString(), b.next("CHAT")[3]);

		// A server of the test's own on a free local port, used to write raw bytes to the client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Client c = new Client(server.getLocalPort());
		Socket s = server.accept();
		OutputStream out = s.getOutputStream();
		// A lone '}' first, then after a pause "LO|0&" in a separate write. The client must still
		// report LO with status 0.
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
		// A fresh, unconnected API is not available.
		assertFalse(new SunNetworkApi().isAvailable());
		Client a = player();
		a.api.doLogout();
		a.next("RLO");
		// Logout keeps the connection. Only disconnect drops it and sends the listener a
		// DISCONNECT event.
		assertTrue(a.api.isAvailable());
		a.api.disconnect();
		assertFalse(a.api.isAvailable());
		a.next("DISCONNECT");
		assertFalse(a.api.isNetworkOK());
	}
}
