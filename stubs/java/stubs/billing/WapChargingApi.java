package stubs.billing;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import stubs.scores.QplayScoreServer;
import stubs.server.StandInHttp;

/**
 * Stands in for the WAP charging API of the mobile operator (a billing service) on api.charging.example:8080: get-msisdn
 * answers "0|number" for the phone a test has put on the operator's network (connect), else "1|201"; charging takes the
 * value from that phone's balance, refusing ("1|401") what the balance does not cover. With html=1 (the purchase page
 * the app's web view opens) the answer is a page whose script calls the app's PaymentWebInterface with the result. A
 * charged score content ("KL ... name+product+score+") is handed to the score stand-in for that phone.
 */
public final class WapChargingApi {
	private static String msisdn;
	private static int balance;

	private WapChargingApi() {
	}

	public static synchronized void start() {
		msisdn = null;
		balance = 0;
		StandInHttp.serve(8080, "/api/get-msisdn", ex -> StandInHttp.respond(ex, 200, "text/plain",
				msisdn == null ? "1|201" : "0|" + msisdn));
		StandInHttp.serve(8080, "/api/charging", WapChargingApi::charge);
	}

	/** Puts a phone with the given balance on the operator's network */
	public static synchronized void connect(String number, int money) {
		msisdn = number;
		balance = money;
	}

	private static void charge(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInHttp.params(exchange);
		int value = Integer.parseInt(p.get("value"));
		boolean paid;
		synchronized (WapChargingApi.class) {
			paid = msisdn != null && value > 0 && value <= balance;
			if (paid) {
				balance -= value;
				String[] score = String.valueOf(p.get("description")).split("\\+");
				if (score[0].startsWith("KL ") && score.length > 2) {
					QplayScoreServer.charged(score[1], msisdn, Long.parseLong(score[2]));
				}
			}
		}
		if (!"1".equals(p.get("html"))) {
			StandInHttp.respond(exchange, 200, "text/plain", paid ? "0|" + value : "1|401");
			return;
		}
		String script = paid
				? "PaymentWebInterface.onPaymentSuccess(" + value + ",'Thanh toán thành công','http://api.charging.example:8080/api/receipt?msisdn=" + msisdn + "&value=" + value + "')"
				: "PaymentWebInterface.onPaymentFailure('Tài khoản không đủ tiền')";
		StandInHttp.respond(exchange, 200, "text/html", "<html><body><p>" + p.get("message") + "</p><p>"
				+ p.get("description") + ": " + value + "đ</p><script>" + script + "</script></body></html>");
	}
}
