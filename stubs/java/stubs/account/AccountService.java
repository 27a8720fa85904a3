package stubs.account;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubs.server.StandInHttp;

/**
 * Stand-in for the Qplay account service (a sign-in service), connectdb.service.example: /registration keeps new
 * accounts, /checkdb logs in against them. Answers in the pipe format the clients split:
 * "1|id|username|sex|email|registered|token" on success, "0|message" on failure.
 */
public final class AccountService {
	/** username -> id, username, password, sex, email, registered */
	private static final Map<String, String[]> ACCOUNTS = new HashMap<String, String[]>();

	private AccountService() {
	}

	public static void start() {
		synchronized (ACCOUNTS) {
			ACCOUNTS.clear();
		}
		StandInHttp.serve(80, "/checkdb", AccountService::handle);
		StandInHttp.serve(80, "/registration", AccountService::handle);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInHttp.params(exchange);
		String user = p.get("username");
		String answer;
		synchronized (ACCOUNTS) {
			String[] account = ACCOUNTS.get(user);
			if (exchange.getRequestURI().getPath().equals("/registration")) {
				if (account != null || user == null || p.get("password") == null) {
					answer = "0|Tên đăng nhập đã có người dùng";
				} else {
					account = new String[] { String.valueOf(ACCOUNTS.size() + 1), user, p.get("password"), p.get("sex"),
							p.containsKey("email") ? p.get("email") : "", LocalDate.now().toString() };
					ACCOUNTS.put(user, account);
					answer = success(account);
				}
			} else if (account != null && account[2].equals(p.get("password"))) {
				answer = success(account);
			} else {
				answer = "0|Sai tên đăng nhập hoặc mật khẩu";
			}
		}
		StandInHttp.respond(exchange, 200, "text/plain", answer);
	}

	private static String success(String[] account) {
		return "1|" + account[0] + "|" + account[1] + "|" + account[3] + "|" + account[4] + "|" + account[5] + "|"
				+ UUID.randomUUID().toString().replace("-", "");
	}
}
