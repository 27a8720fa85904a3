package stubs.feedback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInHttp;

/**
 * Stand-in for the studio's feedback API (api.example/feedback/androidapp): keeps every feedback it is sent and answers
 * in the pipe format FeedbackAdapter splits: "1|number of the feedback", or "-1|..." when the content or the product
 * is missing.
 */
public final class FeedbackServer {
	private static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<Map<String, String>>();

	private FeedbackServer() {
	}

	public static void start() {
		StandInHttp.serve(80, "/feedback/androidapp", exchange -> {
			Map<String, String> params = StandInHttp.params(exchange);
			String content = params.get("content");
			if (content == null || content.isEmpty() || params.get("product_id") == null) {
				StandInHttp.respond(exchange, 200, "text/plain", "-1|Thiếu tham số");
				return;
			}
			RECEIVED.add(params);
			StandInHttp.respond(exchange, 200, "text/plain", "1|" + RECEIVED.size());
		});
	}

	/** The feedbacks kept, oldest first. */
	public static List<Map<String, String>> received() {
		return RECEIVED;
	}
}
