// Stand-in for the servers the code names (app.example, adserver.example, wap.casee.cn,
// www.versioncheck.example): one HTTP server on port 80 of this machine, with stubs/hosts pointing
// those names at 127.0.0.1. It answers GET and POST for host/path with the file root/host/path,
// 404 when there is none, and records each request it answered.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInServer {

	private final File root;
	private final HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public StandInServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::answer);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Each request answered so far, as "METHOD host/path?query", then " body" for a non-empty body.
	 */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			body = in.readAllBytes();
		}
		requests.add(exchange.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query)
				+ (body.length == 0 ? "" : " " + new String(body, StandardCharsets.UTF_8)));
		File file = new File(new File(root, host), path);
		boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
		byte[] reply = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", found ? contentType(file.getName()) : "text/plain");
		exchange.sendResponseHeaders(found ? 200 : 404, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".gif")) {
			return "image/gif";
		} else if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "text/plain; charset=UTF-8";
	}
}
