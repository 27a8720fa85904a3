package stubs.scores;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInHttp;

/**
 * Stand-in for the older score server (a game's server), scoreserver.example/highscore/: new-client-code, up,
 * change-user-name, get-topten and get-order, in the XML the client parses. It keeps the client codes it gave, their
 * names and each one's best score per product, and ranks from them.
 */
public final class HighScoreServer {
	private static final Map<String, String> NAMES = new HashMap<String, String>();
	/** product id -> client code -> best score */
	private static final Map<String, Map<String, Long>> BEST = new HashMap<String, Map<String, Long>>();

	private HighScoreServer() {
	}

	public static void start() {
		synchronized (BEST) {
			NAMES.clear();
			BEST.clear();
		}
		StandInHttp.serve(80, "/highscore/", HighScoreServer::handle);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInHttp.params(exchange);
		String path = exchange.getRequestURI().getPath();
		String code = p.get("client_code");
		StringBuilder body = new StringBuilder();
		synchronized (BEST) {
			if (path.endsWith("/new-client-code")) {
				code = "c" + (NAMES.size() + 1);
				NAMES.put(code, "");
				body.append("<newClientCode>").append(code).append("</newClientCode>");
			} else if (path.endsWith("/get-topten")) {
				List<Map.Entry<String, Long>> ranking = ranking(p.get("product_id"));
				for (int i = 0; i < ranking.size() && i < 10; i++) {
					body.append("<player>").append(node(ranking.get(i))).append("</player>");
				}
			} else if (!NAMES.containsKey(code)) {
				body.append("<error>Không có người chơi này</error>");
			} else if (path.endsWith("/change-user-name")) {
				NAMES.put(code, p.get("name"));
				body.append("<success>1</success>");
			} else if (path.endsWith("/up")) {
				Map<String, Long> scores = BEST.computeIfAbsent(p.get("product_id"), k -> new HashMap<String, Long>());
				long score = Long.parseLong(p.get("high_score"));
				if (!scores.containsKey(code) || scores.get(code) < score) {
					scores.put(code, score);
				}
				body.append("<success>1</success>");
			} else if (path.endsWith("/get-order")) {
				List<Map.Entry<String, Long>> ranking = ranking(p.get("product_id"));
				for (int i = 0; i < ranking.size(); i++) {
					if (ranking.get(i).getKey().equals(code)) {
						if (i > 0) {
							body.append("<previousUser>").append(node(ranking.get(i - 1))).append("</previousUser>");
						}
						body.append("<currentUser><order>").append(i + 1).append("</order>").append(node(ranking.get(i)))
								.append("</currentUser>");
						if (i + 1 < ranking.size()) {
							body.append("<nextUser>").append(node(ranking.get(i + 1))).append("</nextUser>");
						}
					}
				}
			}
		}
		StandInHttp.respond(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><data>" + body + "</data>");
	}

	private static List<Map.Entry<String, Long>> ranking(String product) {
		List<Map.Entry<String, Long>> ranking = new ArrayList<Map.Entry<String, Long>>();
		if (BEST.containsKey(product)) {
			ranking.addAll(BEST.get(product).entrySet());
		}
		ranking.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		return ranking;
	}

	private static String node(Map.Entry<String, Long> entry) {
		return "<score>" + entry.getValue() + "</score><userName>" + NAMES.get(entry.getKey()) + "</userName><clientCode>"
				+ entry.getKey() + "</clientCode>";
	}
}
