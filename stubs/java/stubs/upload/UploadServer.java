package stubs.upload;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StandInHttp;

/**
 * Stand-in for the usage upload endpoint (upload.example/usage) that UploadAdapter posts to: reads the multipart form,
 * keeps the text fields and the file of the last upload, and answers 200, or 400 when no file came.
 */
public final class UploadServer {
	public static final String URL = "http://upload.example/usage";
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(;\\s*filename=\"([^\"]*)\")?");
	private static final Map<String, String> FIELDS = new LinkedHashMap<String, String>();
	private static String sFileName;
	private static byte[] sFile;

	private UploadServer() {
	}

	public static void start() {
		StandInHttp.serve(80, "/usage", exchange -> {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			String body = new String(StandInHttp.body(exchange), StandardCharsets.ISO_8859_1);
			boolean file = false;
			synchronized (UploadServer.class) {
				FIELDS.clear();
				String boundary = type == null ? null : type.replaceFirst(".*boundary=", "");
				for (String part : boundary == null ? new String[0] : body.split(Pattern.quote("--" + boundary))) {
					int end = part.indexOf("\r\n\r\n");
					Matcher name = NAME.matcher(end < 0 ? "" : part.substring(0, end));
					if (!name.find() || !part.endsWith("\r\n")) {
						continue;
					}
					String value = part.substring(end + 4, part.length() - 2);
					if (name.group(3) != null) {
						sFileName = name.group(3);
						sFile = value.getBytes(StandardCharsets.ISO_8859_1);
						file = true;
					} else {
						FIELDS.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
					}
				}
			}
			StandInHttp.respond(exchange, file ? 200 : 400, "text/plain", file ? "OK" : "no file");
		});
	}

	public static synchronized Map<String, String> fields() {
		return new LinkedHashMap<String, String>(FIELDS);
	}

	public static synchronized String fileName() {
		return sFileName;
	}

	public static synchronized byte[] file() {
		return sFile;
	}
}
