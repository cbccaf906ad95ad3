/*
 * STAND-IN for the maker's order server, which can't be had: a small HTTP server on 127.0.0.1 that
 * the shipped pay settings point at. It gives an order for each create-order request that names a
 * user and a service, takes the notify and record requests, answers what it holds of an order, and
 * keeps every request it received in received ("path?query").
 */
package com.jallatro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class OrderServer {

	public static final int PORT = 18093;

	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final Map<String, Map<String, String>> notified = new ConcurrentHashMap<String, Map<String, String>>();
	private final AtomicInteger nextOrder = new AtomicInteger(1);
	private final HttpServer server;

	private OrderServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static OrderServer start() throws IOException {
		return new OrderServer();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		received.add(path + "?" + query);
		Map<String, String> params = params(query);
		String answer;
		if (path.endsWith("create_order.jsp")) {
			answer = createOrder(params);
		} else if (path.endsWith("notify.jsp")) {
			notified.put(String.valueOf(params.get("orderid")), params);
			answer = "ok";
		} else if (path.startsWith("/query")) {
			Map<String, String> order = notified.get(String.valueOf(params.get("orderid")));
			answer = order == null ? "{\"orderid\":\"" + params.get("orderid") + "\",\"status\":0}"
					: "{\"orderid\":\"" + order.get("orderid") + "\",\"status\":" + order.get("status")
							+ ",\"amount\":" + order.get("amount") + "}";
		} else {
			answer = "ok";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** An order needs a user and a service; the order id is the user's with a running number. */
	private String createOrder(Map<String, String> params) {
		String uid = params.get("uid");
		String serviceid = params.get("serviceid");
		if (uid == null || uid.isEmpty() || "null".equals(uid)) {
			return "{\"ok\":[\"0\"],\"orderid\":[\"用户无效\"]}";
		}
		if (serviceid == null || serviceid.isEmpty()) {
			return "{\"ok\":[\"0\"],\"orderid\":[\"计费代码无效\"]}";
		}
		String orderId = uid + String.format("%06d", nextOrder.getAndIncrement());
		return "{\"ok\":[\"1\"],\"orderid\":[\"" + orderId + "\"],\"serviceid\":[\"" + serviceid + "\"]}";
	}

	private static Map<String, String> params(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}
}
