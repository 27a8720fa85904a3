/*
 * Stands in for the game server of the socket clients vn.calridor.game.yocity.network and vn.calridor.game.network
 * (game.server.example / server.example, port 8888): frames "}cmd|field|...&" in UTF-8, one frame per write. It keeps
 * accounts, rooms and tables (bets, ready, play, scores), friends and the payment list, and relays chat and friend
 * messages between the connected clients. It has no card gateway: scratch cards are refused.
 */
package stubs.gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;

public final class GameServer {
	static final int ROOMS = 3, TABLES = 4, SEATS = 4, START_MONEY = 10000, MIN_BET = 200, TOP = 10;
	/** The payment list: name, price and gold (thousands), kind (0 SMS, 1-3 scratch card), number or provider, syntax. */
	static final String[][] PAYMENTS = { { "SMS 15.000", "15", "15", "0", "6711", "YC NAP" },
			{ "SMS 10.000", "10", "10", "0", "6611", "YC NAP" }, { "Mobifone", "10", "12", "1", "MOBI", "YC THE" },
			{ "Vinaphone", "10", "12", "2", "VINA", "YC THE" }, { "Viettel", "10", "12", "3", "VIETTEL", "YC THE" } };

	static class Account {
		String name, pass, look = "0|0|0|0"; // sex|hair|clothes|hat
		int money = START_MONEY, exp, best, bestTime, total;
		final Set<String> friends = new LinkedHashSet<String>();
		Conn conn;
	}

	static class Table {
		int bet = MIN_BET;
		boolean playing;
		long start;
		final List<Conn> players = new ArrayList<Conn>();
	}

	static class Conn {
		OutputStream out;
		Account acc;
		int room = -1, status;
		Integer score;
		Table table;
		final List<String> asked = new ArrayList<String>();
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<Conn> conns = new ArrayList<Conn>();
	private final Table[][] tables = new Table[ROOMS][TABLES];

	/** Serves 127.0.0.1:8888 once per JVM (every Robolectric sandbox finds the same one). */
	public static synchronized void start() throws IOException {
		if (System.getProperties().get("stubs.gameserver") != null)
			return;
		final ServerSocket ss = new ServerSocket(8888, 50, InetAddress.getByName("127.0.0.1"));
		final GameServer server = new GameServer();
		for (Table[] room : server.tables)
			for (int i = 0; i < room.length; i++)
				room[i] = new Table();
		daemon(new Runnable() {
			public void run() {
				try {
					while (true)
						server.serve(ss.accept());
				} catch (IOException e) {
				}
			}
		});
		System.getProperties().put("stubs.gameserver", ss);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stand-in game server");
		t.setDaemon(true);
		t.start();
	}

	private void serve(final Socket s) throws IOException {
		final Conn c = new Conn();
		c.out = s.getOutputStream();
		final InputStream in = s.getInputStream();
		synchronized (this) {
			conns.add(c);
		}
		daemon(new Runnable() {
			public void run() {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try {
					for (int b; (b = in.read()) != -1;) {
						if (b == '}') {
							buf.reset();
						} else if (b != '&') {
							buf.write(b);
						} else {
							try {
								handle(c, new String(buf.toByteArray(), StandardCharsets.UTF_8).split("\\|", -1));
							} catch (RuntimeException e) {
								// a frame the server can't take is dropped
							}
						}
					}
				} catch (IOException e) {
				}
				synchronized (GameServer.this) {
					leave(c);
					if (c.acc != null)
						c.acc.conn = null;
					conns.remove(c);
				}
			}
		});
	}

	private void send(Conn c, String frame) {
		try {
			c.out.write(("}" + frame + "&").getBytes(StandardCharsets.UTF_8));
			c.out.flush();
		} catch (IOException e) {
		}
	}

	private synchronized void handle(Conn c, String[] f) {
		String cmd = f[0];
		Account me = c.acc;
		if (cmd.equals("LO")) {
			Account a = accounts.get(f[1]);
			if (a == null || !a.pass.equals(f[2])) {
				send(c, "LO|0");
				return;
			}
			c.acc = a;
			a.conn = c; // servers, rooms, seats, money, look, experience, versions, money for a score, least bet
			send(c, "LO|1|1|" + ROOMS + "|" + SEATS + "|" + a.money + "|" + a.look + "|" + a.exp + "|1.0.9|1|0|" + MIN_BET);
		} else if (cmd.equals("REGISTER")) {
			boolean ok = f[1].length() > 0 && f[2].length() > 0 && !accounts.containsKey(f[1]);
			if (ok) {
				Account a = new Account();
				a.name = f[1];
				a.pass = f[2];
				accounts.put(a.name, a);
			}
			send(c, "REGISTER|" + (ok ? 1 : 0));
		} else if (cmd.equals("CPASS")) {
			// yocity sends name|old|new, the Sun client (logged in) old|new|confirm
			Account a = accounts.get(f[1]);
			boolean named = a != null && a.pass.equals(f[2]) && f[3].length() > 0;
			boolean own = !named && me != null && me.pass.equals(f[1]) && f[2].length() > 0 && f[2].equals(f[3]);
			if (named)
				a.pass = f[3];
			else if (own)
				me.pass = f[2];
			send(c, "CPASS|" + (named || own ? 1 : 0));
		} else if (me == null) {
			return;
		} else if (cmd.equals("RLO")) {
			leave(c);
			c.room = -1;
			me.conn = null;
			c.acc = null;
			send(c, "RLO|1");
		} else if (cmd.equals("GA") || cmd.equals("RSE")) {
			leave(c);
			c.room = -1;
			StringBuilder sb = new StringBuilder("GA");
			for (int r = 0; r < ROOMS; r++) {
				int n = 0;
				for (Conn o : conns)
					n += o.acc != null && o.room == r ? 1 : 0;
				sb.append('|').append(n);
			}
			send(c, sb.toString());
		} else if (cmd.equals("SE")) {
			leave(c);
			c.room = Integer.parseInt(f[1]);
			sendRoom(c);
		} else if (cmd.equals("UDRO") || cmd.equals("RRO")) {
			if (cmd.equals("RRO"))
				leave(c);
			sendRoom(c);
		} else if (cmd.equals("RO")) {
			Table t = tables[c.room][Integer.parseInt(f[1])];
			if (t == c.table)
				return;
			if (t.playing || t.players.size() >= SEATS) {
				sendRoom(c);
				return;
			}
			leave(c);
			t.players.add(c);
			c.table = t;
			sendTable(t);
		} else if (cmd.equals("AF")) {
			int found = -1; // the free table with the most players waiting
			for (int i = 0; c.room >= 0 && i < TABLES; i++) {
				Table t = tables[c.room][i];
				if (!t.playing && t.players.size() < SEATS
						&& (found < 0 || t.players.size() > tables[c.room][found].players.size()))
					found = i;
			}
			send(c, "AF|" + found);
		} else if (cmd.equals("CHAT")) {
			for (Conn o : conns)
				if (o.acc != null && o.room == c.room && o.table == c.table)
					send(o, "CHAT|" + me.name + "|" + f[1]);
		} else if (cmd.equals("MS") || cmd.equals("RE") || cmd.equals("KICK")) {
			Table t = c.table;
			if (t == null)
				return;
			boolean owner = t.players.get(0) == c && !t.playing;
			if (cmd.equals("MS")) {
				int bet = Integer.parseInt(f[1]);
				if (owner && bet >= MIN_BET)
					t.bet = bet;
				for (Conn o : owner ? t.players : List.of(c))
					send(o, "MS|" + t.bet);
			} else if (cmd.equals("RE")) {
				if (t.playing)
					return;
				c.status = Integer.parseInt(f[1]);
				boolean all = t.players.size() >= 2;
				for (Conn o : t.players)
					all &= o.status == 1;
				if (all) {
					t.playing = true;
					t.start = System.currentTimeMillis();
					for (Conn o : t.players)
						o.score = null;
				}
				broadcast(t, statuses(t));
			} else {
				for (Conn o : new ArrayList<Conn>(t.players))
					if (owner && o != c && o.acc.name.equals(f[1])) {
						broadcast(t, "KICK|" + f[1]);
						leave(o);
					}
			}
		} else if (cmd.equals("HS")) {
			int score = Integer.parseInt(f[1]);
			Table t = c.table;
			boolean play = t != null && t.playing;
			me.total += score;
			if (score > me.best) {
				me.best = score;
				me.bestTime = play ? (int) ((System.currentTimeMillis() - t.start) / 1000) : 0;
			}
			if (play) {
				c.score = score;
				settle(t);
			}
		} else if (cmd.equals("LF")) {
			StringBuilder sb = new StringBuilder("LF");
			for (String n : me.friends)
				sb.append('|').append(n).append('|').append(accounts.get(n).look).append('|')
						.append(accounts.get(n).conn != null ? 1 : 0);
			send(c, sb.toString());
		} else if (cmd.equals("MF")) {
			Account a = accounts.get(f[1]);
			if (a != null && a.conn != null && a != me && !me.friends.contains(a.name)) {
				a.conn.asked.add(me.name);
				send(a.conn, "MF|" + me.name);
			}
		} else if (cmd.equals("RMF")) {
			String asker = f.length > 2 ? f[2] : c.asked.isEmpty() ? null : c.asked.get(0);
			if (asker == null || !c.asked.remove(asker))
				return;
			Account a = accounts.get(asker);
			if (f[1].equals("1")) {
				a.friends.add(me.name);
				me.friends.add(asker);
			}
			if (a.conn != null)
				send(a.conn, "RMF|" + f[1] + "|" + me.name);
		} else if (cmd.equals("SMS")) {
			Account a = accounts.get(f[1]);
			if (a != null && a.conn != null)
				send(a.conn, "MSG|" + me.name + "|" + f[2]);
		} else if (cmd.equals("TR")) {
			send(c, top("TR", a -> a.money));
		} else if (cmd.equals("MITS")) {
			send(c, top("MITS", a -> a.total));
		} else if (cmd.equals("MITL")) {
			send(c, top("MITL", a -> a.best));
			send(c, top("RUNTIME", a -> a.best));
		} else if (cmd.equals("I")) {
			Account a = accounts.get(f[1]);
			send(c, a == null ? "I" : "I|" + a.name + "|" + a.money + "|" + a.look + "|" + a.exp + "|"
					+ (a.conn != null ? 1 : 0));
		} else if (cmd.equals("RQSMS")) {
			StringBuilder sb = new StringBuilder("INFOSMS");
			for (String[] p : PAYMENTS)
				sb.append('|').append(String.join("|", p));
			send(c, sb.toString());
		} else if (cmd.equals("SMSCODE")) {
			send(c, "SMSCODE|0|" + f[2]);
		}
	}

	/** The best TOP accounts by key: name|look|value each, or (RUNTIME) the play time of each record. */
	private String top(String cmd, ToLongFunction<Account> key) {
		List<Account> list = new ArrayList<Account>(accounts.values());
		list.sort(Comparator.comparingLong(key).reversed());
		StringBuilder sb = new StringBuilder(cmd);
		for (Account a : list.subList(0, Math.min(TOP, list.size())))
			sb.append('|').append(cmd.equals("RUNTIME") ? "" + a.bestTime
					: a.name + "|" + a.look + "|" + key.applyAsLong(a));
		return sb.toString();
	}

	/** When every player of a playing table has sent a score, the best takes the bet from each other player. */
	private void settle(Table t) {
		Conn win = null;
		for (Conn o : t.players) {
			if (o.score == null)
				return;
			if (win == null || o.score > win.score)
				win = o;
		}
		t.playing = false;
		for (Conn o : t.players) {
			int delta = o == win ? t.bet * (t.players.size() - 1) : -t.bet;
			o.acc.money += delta;
			o.status = 0;
			broadcast(t, "CM|" + t.players.indexOf(o) + "|" + delta);
		}
		broadcast(t, statuses(t));
	}

	private void leave(Conn c) {
		Table t = c.table;
		if (t == null)
			return;
		t.players.remove(c);
		c.table = null;
		c.status = 0;
		if (t.players.isEmpty()) {
			t.playing = false;
			t.bet = MIN_BET;
		} else if (t.playing) {
			settle(t);
		}
		sendTable(t);
	}

	/** The tables of the client's room: seats, bets, playing, players. */
	private void sendRoom(Conn c) {
		String[] names = { "US", "SM", "ISPLAY", "SE" };
		for (int k = 0; k < names.length; k++) {
			StringBuilder sb = new StringBuilder(names[k]);
			for (Table t : tables[c.room])
				sb.append('|').append(k == 0 ? SEATS : k == 1 ? t.bet : k == 2 ? (t.playing ? 1 : 0) : t.players.size());
			send(c, sb.toString());
		}
	}

	/** The table to each of its players: bet, names, owner and first; looks; statuses; money. */
	private void sendTable(Table t) {
		StringBuilder ro = new StringBuilder("RO|" + t.bet), info = new StringBuilder("INFO"), mo = new StringBuilder("MO");
		for (int i = 0; i < t.players.size(); i++) {
			Account a = t.players.get(i).acc;
			ro.append('|').append(a.name);
			info.append('|').append(i).append('|').append(a.look).append('|').append(a.exp);
			mo.append('|').append(a.money);
		}
		ro.append("|0|0");
		mo.append('|').append(t.players.size());
		for (String frame : new String[] { ro.toString(), info.toString(), statuses(t), mo.toString() })
			broadcast(t, frame);
	}

	private String statuses(Table t) {
		StringBuilder sb = new StringBuilder("RE");
		for (Conn o : t.players)
			sb.append('|').append(o.status);
		return sb.toString();
	}

	private void broadcast(Table t, String frame) {
		for (Conn o : t.players)
			send(o, frame);
	}
}
