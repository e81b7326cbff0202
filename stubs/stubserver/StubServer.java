/*
 * Stands in for the shop's back-end server, which can't be had: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver) answering the app's form posts to
 * /customize/control/<name>;jsessionid=... and /api/... with the JSON fields and codes that the app's
 * parsing code reads. It starts from its data file (stubs/stubserver/data.json, relative to the project
 * root), keeps users, sessions and the rest from the requests it gets, and answers any other path with the
 * image uploaded there (images) or a plain placeholder PNG (the app's images). One handler per name: see
 * on(...) and Users.register.
 * Run: java -cp <class path> stubserver.StubServer [port] [data file]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

	/** One request: its form fields (query and body), its files (multipart parts with a file name) and its session id (from ;jsessionid= or the form). */
	public static class Request {
		public final Map<String, String> form = new HashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public String session;

		public String get(String name) {
			String v = form.get(name);
			return v == null ? "" : v;
		}
	}

	/** Answers one name; what it returns (a map or a list) is sent as JSON. */
	public interface Handler {
		Object answer(Request request);
	}

	public final Map<String, Object> data;
	/** Session id -> account, from the log-ins it answered. */
	public final Map<String, String> sessions = new HashMap<>();
	/** Phone number or email -> the verify code last sent to it (it stands in for the SMS or mail). */
	public final Map<String, String> codes = new HashMap<>();
	/** Path -> an image posted to the server (an avatar, an evaluation's photos), served at that path. */
	public final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, Handler> handlers = new HashMap<>();
	private final HttpServer http;
	private final byte[] image;
	/** The placeholder's width and height, in pixels. */
	static final int IMAGE_SIZE = 64;

	public StubServer(int port, String dataFile) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(in, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
		}
		BufferedImage img = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xCCCCCC));
		g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		image = png.toByteArray();
		Users.register(this);
		Home.register(this);
		Shop.register(this);
		Member.register(this);
		Checkout.register(this);
		Detail.register(this);
		Orders.register(this);
		Catalog.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Adds the handler of a path, e.g. "/customize/control/loginEmpower" or "/api/users/login". */
	public void on(String path, Handler handler) {
		handlers.put(path, handler);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The fields of the request's signed-in user, or null. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> user(Request request) {
		String account = request.session == null ? null : sessions.get(request.session);
		return account == null ? null : (Map<String, Object>) map("users").get(account);
	}

	/** A part of the data file, e.g. map("users"): account -> its fields. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> map(String name) {
		return (Map<String, Object>) data.get(name);
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Request request = new Request();
		int semi = path.indexOf(';');
		if (semi >= 0) {
			String param = path.substring(semi + 1);
			if (param.startsWith("jsessionid="))
				request.session = param.substring("jsessionid=".length());
			path = path.substring(0, semi);
		}
		Handler handler = handlers.get(path);
		if (handler == null && !path.startsWith("/customize/") && !path.startsWith("/api/")) {
			send(ex, 200, images.containsKey(path) ? "image/jpeg" : "image/png", images.getOrDefault(path, image));
			return;
		}
		readForm(ex.getRequestURI().getRawQuery(), request.form);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data"))
			readParts(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), request);
		else
			readForm(new String(body, StandardCharsets.UTF_8), request.form);
		if (request.session == null || request.session.isEmpty() || request.session.equals("null"))
			request.session = request.form.get("sessionId");
		if (handler == null) {
			System.err.println("[stubserver] no handler for " + path + " " + request.form);
			send(ex, 404, "text/plain", ("no handler for " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Object answer = handler.answer(request);
		String json = answer instanceof String ? (String) answer : new Gson().toJson(answer); // a text answer goes as it is
		send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void readForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** The parts of a multipart body (read byte for byte as ISO-8859-1): a file part into files, the rest into the form. */
	private static void readParts(String body, String boundary, Request into) {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head)
				continue;
			byte[] value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename="))
				into.files.put(name.group(1), value);
			else
				into.form.put(name.group(1), new String(value, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/stubserver/data.json");
		System.out.println("stub server on 127.0.0.1:" + server.port());
	}
}
