package stubs.achievement;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInHttp;

/**
 * Stands in for the Qplay account page (a sign-in service, account.example/account/...) and the achievement service
 * (a game's server, achievement.example/acv/...). The account page's form logs in, creating a name on its first use;
 * a login ends in a redirect to /account/success?user_id=..&user_data=.. (the address the app's web view catches), a
 * refused one in /account/failure. /acv/send keeps an achievement for a user the account page knows ("1|count", else
 * "0|message"); /acv/page lists what was kept for a product, or for one of its users.
 */
public final class AchievementService {
	/** name -> id, password */
	private static final Map<String, String[]> ACCOUNTS = new HashMap<String, String[]>();
	/** "product|user" -> "type:id" kept */
	private static final Map<String, List<String>> KEPT = new HashMap<String, List<String>>();

	private AchievementService() {
	}

	public static synchronized void start() {
		ACCOUNTS.clear();
		KEPT.clear();
		StandInHttp.serve(80, "/account/", AchievementService::account);
		StandInHttp.serve(80, "/acv/", AchievementService::achievement);
	}

	private static void account(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = StandInHttp.params(ex);
		if (path.equals("/account/login") && "POST".equals(ex.getRequestMethod())) {
			String name = p.get("username"), password = p.get("password"), to;
			synchronized (AchievementService.class) {
				String[] account = ACCOUNTS.get(name);
				if (account == null && name != null && !name.isEmpty() && password != null && !password.isEmpty()) {
					account = new String[] { String.valueOf(1000 + ACCOUNTS.size()), password };
					ACCOUNTS.put(name, account);
				}
				to = account != null && account[1].equals(password)
						? "/account/success?user_id=" + account[0] + "&user_data=" + enc(name)
						: "/account/failure?message=" + enc("Sai tên đăng nhập hoặc mật khẩu");
			}
			ex.getResponseHeaders().set("Location", "http://account.example" + to);
			StandInHttp.respond(ex, 302, "text/html", "");
		} else if (path.equals("/account/login")) {
			StandInHttp.respond(ex, 200, "text/html", "<html><body><form method='post' action='/account/login'>"
					+ "<input name='username'/><input name='password' type='password'/>"
					+ "<input type='submit' value='Đăng nhập'/></form></body></html>");
		} else {
			String message = p.containsKey("message") ? p.get("message") : "Xin chào " + p.get("user_data");
			StandInHttp.respond(ex, 200, "text/html", "<html><body>" + message + "</body></html>");
		}
	}

	private static void achievement(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInHttp.params(ex);
		String key = p.get("product_id") + "|" + p.get("user_id");
		StringBuilder answer = new StringBuilder();
		synchronized (AchievementService.class) {
			if (ex.getRequestURI().getPath().equals("/acv/send")) {
				boolean known = false;
				for (String[] account : ACCOUNTS.values())
					known |= account[0].equals(p.get("user_id"));
				if (!known || p.get("type_id") == null || p.get("achievement_id") == null) {
					answer.append("0|Tài khoản không tồn tại");
				} else {
					List<String> kept = KEPT.computeIfAbsent(key, k -> new ArrayList<String>());
					kept.add(p.get("type_id") + ":" + p.get("achievement_id"));
					answer.append("1|").append(kept.size());
				}
				StandInHttp.respond(ex, 200, "text/plain", answer.toString());
				return;
			}
			for (Map.Entry<String, List<String>> e : KEPT.entrySet())
				if (e.getKey().equals(key) || p.get("user_id") == null && e.getKey().startsWith(p.get("product_id") + "|"))
					answer.append("<li>").append(e.getKey()).append(' ').append(e.getValue()).append("</li>");
		}
		StandInHttp.respond(ex, 200, "text/html", "<html><body><ul>" + answer + "</ul></body></html>");
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
