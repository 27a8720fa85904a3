package stubs.billing;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInHttp;

/**
 * Stands in for the phone scratch-card gateway (a billing service) on paygate.example:8080/PayGateURL/: a card is
 * refused ("00|...", no such card) unless a test has issued it with acceptCard; an issued card is credited once
 * ("01|message|value"), then answers "010|..." (already used).
 */
public final class ScratchGateway {
	private static final Map<String, Integer> cards = new HashMap<String, Integer>(); // "iss|serial|code" -> value
	private static final Set<String> used = new HashSet<String>();

	private ScratchGateway() {
	}

	public static synchronized void start() {
		cards.clear();
		used.clear();
		StandInHttp.serve(8080, "/PayGateURL/", ScratchGateway::charge);
	}

	/** Issues a card of the given value, so that the gateway accepts it once */
	public static synchronized void acceptCard(String issuer, String serial, String code, int value) {
		cards.put(issuer + "|" + serial + "|" + code, value);
	}

	private static void charge(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInHttp.params(exchange);
		String card = p.get("iss") + "|" + p.get("serial") + "|" + p.get("code");
		String answer;
		synchronized (ScratchGateway.class) {
			if (!cards.containsKey(card)) {
				answer = "00|Thẻ không tồn tại";
			} else if (!used.add(card)) {
				answer = "010|Thẻ đã được sử dụng";
			} else {
				answer = "01|Nạp thẻ thành công|" + cards.get(card);
			}
		}
		StandInHttp.respond(exchange, 200, "text/plain", answer);
	}
}
