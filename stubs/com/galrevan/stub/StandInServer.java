package com.galrevan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the program's outside HTTP servers (feedback, update, statistics, market): not
 * those servers, one small local server in their place. The hosts that the code names are pointed
 * at this machine by one setting, the JVM property jdk.net.hosts.file=stubs/hosts (unset, the
 * code's URLs stay as they are). Endpoints are registered by host and path prefix; every request
 * is kept in {@link #received} so that a try or a test can see what reached the server.
 */
public final class StandInServer {

	/** One endpoint: answers a request from what it carries. */
	public interface Endpoint {
		void handle(Request request) throws IOException;
	}

	/** A request as it reached the server, and the way to answer it. */
	public static final class Request {
		public final String host;
		public final String method;
		public final String path;
		public final String query;
		public final byte[] body;
		final HttpExchange exchange;

		Request(HttpExchange ex, byte[] body) {
			String h = ex.getRequestHeaders().getFirst("Host");
			this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
			this.method = ex.getRequestMethod();
			this.path = ex.getRequestURI().getPath();
			this.query = ex.getRequestURI().getRawQuery();
			this.body = body;
			this.exchange = ex;
		}

		public String bodyText() {
			return new String(body, java.nio.charset.StandardCharsets.UTF_8);
		}

		/** A query parameter, URL-decoded, or null. */
		public String param(String name) {
			if (query == null) return null;
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i);
				if (k.equals(name)) {
					try {
						return i < 0 ? "" : java.net.URLDecoder.decode(kv.substring(i + 1), "UTF-8");
					} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
						return kv.substring(i + 1);
					}
				}
			}
			return null;
		}

		public void reply(int status, String contentType, byte[] data) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
			try (OutputStream o = exchange.getResponseBody()) {
				o.write(data);
			}
		}

		public void reply(int status, String contentType, String text) throws IOException {
			reply(status, contentType, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	private static final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
	/**
	 * The listening servers, by port, kept for the whole JVM (in the system properties): each
	 * Robolectric sandbox loads this class anew, and a port stays bound once opened. The sandbox
	 * that called start last answers (its endpoints and received list).
	 */
	private static final String SERVERS = "com.galrevan.stub.StandInServer.servers";
	private static final String ANSWERING = "com.galrevan.stub.StandInServer.answering";

	@SuppressWarnings("unchecked")
	private static Map<Integer, HttpServer> servers() {
		return (Map<Integer, HttpServer>) System.getProperties().computeIfAbsent(SERVERS, k -> new HashMap<Integer, HttpServer>());
	}
	/** Every request received, oldest first. */
	public static final List<Request> received = new ArrayList<>();

	private StandInServer() {
	}

	/** Registers an endpoint for requests to host whose path starts with pathPrefix. */
	public static synchronized void register(String host, String pathPrefix, Endpoint endpoint) {
		endpoints.put(host + pathPrefix, endpoint);
	}

	private static final Map<String, java.util.function.Predicate<Request>> conditions = new HashMap<>();

	/**
	 * Registers an endpoint for requests to host whose path starts with pathPrefix and for which
	 * when holds (e.g. one query parameter's value); it goes before a plain endpoint of the same
	 * host and prefix, which answers the other requests.
	 */
	public static synchronized void register(String host, String pathPrefix, java.util.function.Predicate<Request> when,
			Endpoint endpoint) {
		String key = host + pathPrefix + "?" + when.getClass().getName();
		endpoints.put(key, endpoint);
		conditions.put(key, when);
	}

	/** Starts listening on each port (the ports that the code's URLs name) if not yet. */
	public static synchronized void start(int... ports) throws IOException {
		synchronized (System.getProperties()) {
			System.getProperties().put(ANSWERING, (com.sun.net.httpserver.HttpHandler) StandInServer::dispatch);
			Map<Integer, HttpServer> servers = servers();
			for (int port : ports) {
				if (servers.containsKey(port)) continue;
				HttpServer s = HttpServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), port), 16);
				s.createContext("/", ex -> ((com.sun.net.httpserver.HttpHandler) System.getProperties().get(ANSWERING)).handle(ex));
				s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
				s.start();
				servers.put(port, s);
			}
		}
	}

	/** Stops every port, so that the code's own failure path can be seen. */
	public static synchronized void stop() {
		synchronized (System.getProperties()) {
			for (HttpServer s : servers().values()) s.stop(0);
			servers().clear();
		}
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(buf);
		}
		Request r = new Request(ex, buf.toByteArray());
		Endpoint match = null;
		int best = -1;
		synchronized (StandInServer.class) {
			received.add(r);
			for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
				String key = e.getKey();
				java.util.function.Predicate<Request> when = conditions.get(key);
				String prefix = when == null ? key : key.substring(0, key.lastIndexOf('?'));
				// a conditional endpoint counts one longer than its prefix: it goes first where it holds
				int length = when == null ? prefix.length() : prefix.length() + 1;
				if ((r.host + r.path).startsWith(prefix) && length > best && (when == null || when.test(r))) {
					match = e.getValue();
					best = length;
				}
			}
		}
		try {
			if (match == null) r.reply(404, "text/plain", "no endpoint for " + r.host + r.path);
			else match.handle(r);
		} catch (RuntimeException e) {
			r.reply(500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}
}
