/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1.
 * It serves files from a data folder (feeds, images, the live config.json), records the session
 * log GETs, answers the login POST against the users it is started with, and keeps the fields of
 * each message POST.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;

public final class Backend implements HttpHandler {
	public static final int PORT = 18357;
	public static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";
	public static final String SESSION_PATH = "/analytics/log_application_download";

	/** The path and query of every request, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The query strings of the session log GETs that passed the signature check. */
	public final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());
	/** The fields of each message POST: text parts as text, a file part as "name (n bytes)". */
	public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final File data;
	private final Map<String, String> users;
	private final Map<String, byte[]> served = new HashMap<String, byte[]>();
	private HttpServer server;

	public Backend(File data, Map<String, String> users) {
		this.data = data;
		this.users = users;
	}

	public Backend start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Serves body at path instead of the data folder's file. */
	public void serve(String path, String body) {
		served.put(path, body.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestURI().toString());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		try {
			if (path.equals(CONFIG_PATH))
				path = "/config.json";
			if (path.equals(SESSION_PATH)) {
				Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
				String key = md5("SESSION_SALT_PLACEHOLDER" + query.get("udid") + query.get("app")).toUpperCase();
				if (!key.equals(query.get("k"))) {
					reply(exchange, 403, "text/plain", "bad signature");
					return;
				}
				sessions.add(exchange.getRequestURI().getRawQuery());
				reply(exchange, 200, "text/plain", "ok");
			} else if (path.equals("/login") && exchange.getRequestMethod().equals("POST")) {
				Map<String, String> fields = form(new String(body, StandardCharsets.ISO_8859_1));
				String password = users.get(fields.get("username"));
				boolean authenticated = password != null && password.equals(fields.get("password"));
				reply(exchange, 200, "application/json", "{\"authenticated\": " + authenticated + "}");
			} else if (path.equals("/message") && exchange.getRequestMethod().equals("POST")) {
				Map<String, String> fields = new LinkedHashMap<String, String>();
				for (FileItemIterator i = new FileUpload().getItemIterator(context(type, body)); i.hasNext();) {
					FileItemStream item = i.next();
					byte[] part = item.openStream().readAllBytes();
					fields.put(item.getFieldName(), item.isFormField() ? new String(part, StandardCharsets.UTF_8)
							: item.getName() + " (" + part.length + " bytes)");
				}
				messages.add(fields);
				System.out.println("Backend received message " + fields);
				reply(exchange, 200, "text/plain", "ok");
			} else if (served.containsKey(path)) {
				reply(exchange, 200, contentType(path), served.get(path));
			} else {
				File file = new File(data, path);
				if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath()))
					reply(exchange, 404, "text/plain", "not found");
				else
					reply(exchange, 200, contentType(path), Files.readAllBytes(file.toPath()));
			}
		} catch (Exception e) {
			reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
		}
	}

	private static RequestContext context(final String type, final byte[] body) {
		return new RequestContext() {
			public String getCharacterEncoding() { return "UTF-8"; }
			public String getContentType() { return type; }
			public int getContentLength() { return body.length; }
			public InputStream getInputStream() { return new ByteArrayInputStream(body); }
		};
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (text != null)
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], "ISO-8859-1"), kv.length > 1 ? URLDecoder.decode(kv[1], "ISO-8859-1") : "");
			}
		return fields;
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes()))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	private static String contentType(String path) {
		if (path.endsWith(".png")) return "image/png";
		if (path.endsWith(".json")) return "application/json";
		if (path.endsWith(".html")) return "text/html";
		return "application/xml";
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
