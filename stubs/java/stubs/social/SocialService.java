package stubs.social;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.StandInHttp;

/**
 * Stands in for the studio's social service (a game's server) on social.example:80: the settings page reached by the
 * encrypted sign-in link, avatar upload, high-score update, achievements and user creation. It keeps what it is sent
 * (users, avatars, best scores, achievements) and answers "code|value" from that.
 */
public final class SocialService {
	private static final String KEY = "calridor.social!"; // the key shared with the game's DataEncrypt

	public static final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
	public static final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	public static final Map<String, Long> scores = new HashMap<String, Long>(); // "leaderboard|email" -> best
	public static final Map<String, List<String>> achievements = new HashMap<String, List<String>>();
	private static String signedIn;

	private SocialService() {
	}

	public static synchronized void start() {
		users.clear();
		avatars.clear();
		scores.clear();
		achievements.clear();
		signedIn = null;
		StandInHttp.serve(80, "/auth", SocialService::auth);
		StandInHttp.serve(80, "/setting", ex -> StandInHttp.respond(ex, 200, "text/html", page(signedIn)));
		StandInHttp.serve(80, "/game", ex -> {
			Map<String, String> p = StandInHttp.params(ex);
			StringBuilder top = new StringBuilder();
			synchronized (SocialService.class) {
				for (Map.Entry<String, Long> e : scores.entrySet()) {
					if (e.getKey().startsWith(p.get("product_id") + "|")) {
						top.append(e.getKey().substring(e.getKey().indexOf('|') + 1)).append(' ').append(e.getValue());
					}
				}
			}
			StandInHttp.respond(ex, 200, "text/html", "<html><body>Sản phẩm " + p.get("product_id") + ", kênh "
					+ p.get("channel_id") + ": " + top + "</body></html>");
		});
		StandInHttp.serve(80, "/upload", SocialService::upload);
		StandInHttp.serve(80, "/highscore", SocialService::highScore);
		StandInHttp.serve(80, "/achievement", SocialService::achievement);
		StandInHttp.serve(80, "/user/create", SocialService::createUser);
	}

	/** param = encrypted "channel&email&product&width&page&time"; the body carries the installed apps. */
	private static void auth(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInHttp.params(ex);
		String[] f;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			f = new String(cipher.doFinal(Base64.getDecoder().decode(p.get("param"))), StandardCharsets.UTF_8)
					.split("&", -1);
		} catch (Exception e) {
			StandInHttp.respond(ex, 403, "text/plain", "0|bad param");
			return;
		}
		Map<String, String> user = new HashMap<String, String>();
		user.put("channel_id", f[0]);
		user.put("product_id", f[2]);
		user.put("width", f[3]);
		String apps = p.get("apps");
		user.put("apps", apps == null ? "" : apps);
		synchronized (SocialService.class) {
			users.put(f[1], user);
			signedIn = f[1];
		}
		StandInHttp.respond(ex, 200, "text/html", page(f[1]));
	}

	private static synchronized String page(String email) {
		Map<String, String> user = users.get(email);
		if (user == null) {
			return "<html><body>Bạn chưa đăng nhập</body></html>";
		}
		byte[] avatar = avatars.get(email);
		return "<html><body>" + email + " (sản phẩm " + user.get("product_id") + "), ảnh đại diện "
				+ (avatar == null ? 0 : avatar.length) + " byte <a href=\"http://social.example/avatar\">Đổi ảnh</a>"
				+ "</body></html>";
	}

	private static void upload(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInHttp.params(ex);
		byte[] image = Base64.getMimeDecoder().decode(p.get("image"));
		if (image.length != Integer.parseInt(p.get("size"))) {
			StandInHttp.respond(ex, 200, "text/plain", "0|size");
			return;
		}
		synchronized (SocialService.class) {
			avatars.put(p.get("email"), image);
		}
		StandInHttp.respond(ex, 200, "text/plain", "1|" + image.length);
	}

	private static void highScore(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInHttp.params(ex);
		String key = p.get("leaderboard_id") + "|" + p.get("email");
		long best;
		synchronized (SocialService.class) {
			best = Math.max(Long.parseLong(p.get("score")), scores.getOrDefault(key, Long.MIN_VALUE));
			scores.put(key, best);
		}
		StandInHttp.respond(ex, 200, "text/plain", "1|" + best);
	}

	private static void achievement(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInHttp.params(ex);
		int count;
		synchronized (SocialService.class) {
			List<String> list = achievements.computeIfAbsent(p.get("product_id") + "|" + p.get("email"),
					k -> new ArrayList<String>());
			list.add(p.get("title") + "/" + p.get("title_type"));
			count = list.size();
		}
		StandInHttp.respond(ex, 200, "text/plain", "1|" + count);
	}

	/** A user without an email gets a new address of this service. */
	private static void createUser(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInHttp.params(ex);
		String email;
		synchronized (SocialService.class) {
			email = "user" + (users.size() + 1) + "@social.example";
			Map<String, String> user = new HashMap<String, String>();
			user.put("product_id", p.get("product_id"));
			users.put(email, user);
		}
		StandInHttp.respond(ex, 200, "text/plain", "1|" + email);
	}
}
