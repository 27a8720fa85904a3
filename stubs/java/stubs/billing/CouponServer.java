package stubs.billing;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInHttp;

/**
 * Stands in for the Qplay coupon server (a billing service) on coupon.example/coupon/use: a code is refused (error 5,
 * no such code) unless a test has issued it for the product with acceptCode; an issued code is credited once (error 1
 * and its value), then answers error 6 (already used). The answer is the XML that CouponXMLHandler reads.
 */
public final class CouponServer {
	private static final Map<String, Integer> codes = new HashMap<String, Integer>(); // "product|code" -> value
	private static final Set<String> used = new HashSet<String>();

	private CouponServer() {
	}

	public static synchronized void start() {
		codes.clear();
		used.clear();
		StandInHttp.serve(80, "/coupon/use", CouponServer::use);
	}

	public static synchronized void acceptCode(String productID, String code, int value) {
		codes.put(productID + "|" + code.toUpperCase(), value);
	}

	private static void use(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInHttp.params(exchange);
		String coupon = p.get("product_id") + "|" + String.valueOf(p.get("code")).toUpperCase();
		int error;
		int value = 0;
		String description;
		synchronized (CouponServer.class) {
			if (!codes.containsKey(coupon)) {
				error = 5;
				description = "Thẻ không tồn tại";
			} else if (!used.add(coupon)) {
				error = 6;
				description = "Thẻ đã được sử dụng";
			} else {
				error = 1;
				value = codes.get(coupon);
				description = "Nạp thẻ thành công";
			}
		}
		StandInHttp.respond(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><data><error>" + error
				+ "</error><value>" + value + "</value><description>" + description + "</description></data>");
	}
}
