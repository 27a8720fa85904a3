package stubs.scores;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import stubs.server.StandInHttp;
import vn.calridor.util.security.DESEncrypter;

/**
 * Stand-in for the Qplay score server (a game's server): xml.scores.example/high-score-qplay/ (create-virtual-user, up,
 * replace-user) in the XML the client parses, and the score page s.scores.example/index/high-score listing the top
 * scores of a product and the player's rank. It keeps the virtual users it made and each user's best score per product
 * (a score charged by WAP under the phone's number, from WapChargingApi); a sha not signed from the request's fields as
 * the client signs it (SecurityHighscoreManager) is refused.
 */
public final class QplayScoreServer {
	private static final Pattern SHA = Pattern.compile("32[0-9a-f]{32}[A-Za-z0-9+/]{43}=");
	/** product id -> user name -> best score */
	private static final Map<String, Map<String, Long>> BEST = new HashMap<String, Map<String, Long>>();
	private static final Map<String, String> VIRTUAL_TOKENS = new HashMap<String, String>();
	private static final String KEY_16 = "MIIBIjANBgkqhki";
	private static final String KEY_32 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";
	private static int virtualUsers;

	private QplayScoreServer() {
	}

	public static void start() {
		synchronized (BEST) {
			BEST.clear();
			VIRTUAL_TOKENS.clear();
		}
		StandInHttp.serve(80, "/high-score-qplay/", QplayScoreServer::handleXml);
		StandInHttp.serve(80, "/index/high-score", QplayScoreServer::handlePage);
	}

	/** The best score kept for user in product, or null. */
	public static Long best(String product, String user) {
		synchronized (BEST) {
			Map<String, Long> scores = BEST.get(product);
			return scores == null ? null : scores.get(user);
		}
	}

	/** A score charged by WAP for a phone: kept under its number */
	public static void charged(String product, String phone, long score) {
		synchronized (BEST) {
			keepBest(product, phone, score);
		}
	}

	/** The sha is "32", an MD5 hex and the Base64 SHA-256 of the DES-encrypted user, score and product */
	private static boolean signed(String sha, String user, String score, String product) throws IOException {
		if (sha == null || !SHA.matcher(sha).matches()) {
			return false;
		}
		String md5 = sha.substring(2, 34);
		String text = KEY_16 + user + KEY_32 + score + KEY_16 + product + KEY_32 + md5;
		String encrypted = new DESEncrypter(KEY_16 + md5 + KEY_32 + score + KEY_16 + product + KEY_32 + md5).encrypt(text);
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(encrypted.getBytes(StandardCharsets.UTF_8));
			return sha.substring(34).equals(Base64.getEncoder().encodeToString(hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static void handleXml(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInHttp.params(exchange);
		String path = exchange.getRequestURI().getPath();
		String body;
		synchronized (BEST) {
			if (path.endsWith("/create-virtual-user")) {
				String name = "khach" + (++virtualUsers);
				String token = UUID.randomUUID().toString().replace("-", "");
				VIRTUAL_TOKENS.put(name, token);
				body = "<virtual_user_name>" + name + "</virtual_user_name><token>" + token + "</token>";
			} else if (!signed(p.get("sha"), p.getOrDefault("username", p.get("user_name")), p.getOrDefault("score", "0"),
					p.getOrDefault("product_id", "0"))) {
				body = "<error>Sai mã xác thực</error>";
			} else if (path.endsWith("/up")) {
				if ("1".equals(p.get("unlogin")) && !VIRTUAL_TOKENS.containsKey(p.get("username"))) {
					body = "<error>Không có người chơi này</error>";
				} else {
					keepBest(p.get("product_id"), p.get("username"), Long.parseLong(p.get("score")));
					body = "<success>1</success>";
				}
			} else if (path.endsWith("/replace-user") && VIRTUAL_TOKENS.remove(p.get("virtual_user_name")) != null) {
				for (Map.Entry<String, Map<String, Long>> product : BEST.entrySet()) {
					Long score = product.getValue().remove(p.get("virtual_user_name"));
					if (score != null) {
						keepBest(product.getKey(), p.get("user_name"), score);
					}
				}
				body = "<success>1</success>";
			} else {
				body = "<error>Không có người chơi này</error>";
			}
		}
		StandInHttp.respond(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><data>" + body + "</data>");
	}

	private static void handlePage(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInHttp.params(exchange);
		StringBuilder page = new StringBuilder("<html><body><h1>Điểm cao</h1><ol>");
		String rank = "chưa có điểm";
		synchronized (BEST) {
			List<Map.Entry<String, Long>> scores = new ArrayList<Map.Entry<String, Long>>();
			if (BEST.containsKey(p.get("id_xml"))) {
				scores.addAll(BEST.get(p.get("id_xml")).entrySet());
			}
			scores.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
			for (int i = 0; i < scores.size(); i++) {
				if (i < 10) {
					page.append("<li>").append(scores.get(i).getKey()).append(": ").append(scores.get(i).getValue()).append("</li>");
				}
				if (scores.get(i).getKey().equals(p.get("username"))) {
					rank = "hạng " + (i + 1);
				}
			}
		}
		page.append("</ol><p>").append(p.get("username")).append(": ").append(rank).append("</p></body></html>");
		StandInHttp.respond(exchange, 200, "text/html", page.toString());
	}

	private static void keepBest(String product, String user, long score) {
		Map<String, Long> scores = BEST.computeIfAbsent(product, k -> new HashMap<String, Long>());
		Long old = scores.get(user);
		if (old == null || old < score) {
			scores.put(user, score);
		}
	}
}
