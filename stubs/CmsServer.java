/*
 * Stand-in for the CMS, tracking and image server that the app talks to, which cannot be had
 * here. A JDK HttpServer on this machine that answers the app's own calls from data/cms.json:
 *   GET /userstatus?deviceids=..  the user status (a billing stand-in: always unpaid)
 *   GET /cgpage?lang=xx           the CG page content of that language, 404 when it has none
 *   /track?..                     any method: "success" when deviceids is given, else "failure"
 *   GET /img/<file>               a file of data/
 * "{base}" in the data stands for this server's own address as the request named it.
 * Run it from the project root: java stubs/CmsServer.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmsServer {

	static final Path DATA = Paths.get("stubs", "data");

	/** The method and query of each /track hit ("GET ev=.."), in the order they came. */
	public static final List<String> TRACKED = new CopyOnWriteArrayList<>();

	/** Starts the server on the loopback address; stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		Map<String, String> entries = readEntries();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, entries);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * Each top-level entry of data/cms.json stands on a line of its own: "name": {...},
	 */
	static Map<String, String> readEntries() throws IOException {
		Map<String, String> entries = new HashMap<>();
		Pattern entry = Pattern.compile("^\\s*\"([^\"]+)\"\\s*:\\s*(\\{.*\\})\\s*,?\\s*$");
		for (String line : Files.readAllLines(DATA.resolve("cms.json"), StandardCharsets.UTF_8)) {
			Matcher m = entry.matcher(line);
			if (m.matches()) {
				entries.put(m.group(1), m.group(2));
			}
		}
		return entries;
	}

	static void answer(HttpExchange exchange, Map<String, String> entries) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		exchange.getRequestBody().readAllBytes();

		if (path.equals("/userstatus")) {
			if (params.getOrDefault("deviceids", "").isEmpty()) {
				send(exchange, 400, "text/plain", "deviceids missing");
			} else {
				send(exchange, 200, "application/json", entries.get("userstatus"));
			}
		} else if (path.equals("/cgpage")) {
			String page = entries.get("cgpage_" + params.getOrDefault("lang", ""));
			if (page == null) {
				send(exchange, 404, "text/plain", "no such language");
			} else {
				send(exchange, 200, "application/json", page.replace("{base}", base));
			}
		} else if (path.equals("/track")) {
			System.out.println("CmsServer track " + exchange.getRequestMethod() + " " + query);
			TRACKED.add(exchange.getRequestMethod() + " " + query);
			send(exchange, 200, "text/plain", params.getOrDefault("deviceids", "").isEmpty() ? "failure" : "success");
		} else if (path.matches("/img/[\\w.-]+") && Files.isRegularFile(DATA.resolve(path.substring(5)))) {
			byte[] image = Files.readAllBytes(DATA.resolve(path.substring(5)));
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
		} else {
			send(exchange, 404, "text/plain", "not found");
		}
	}

	static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The port of the app's cms_url setting. */
	static int settingPort() throws IOException {
		String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"cms_url\">https?://[^:/]+:(\\d+)").matcher(strings);
		return m.find() ? Integer.parseInt(m.group(1)) : 80;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : settingPort();
		start(port);
		System.out.println("CmsServer on http://localhost:" + port + "/");
	}
}
