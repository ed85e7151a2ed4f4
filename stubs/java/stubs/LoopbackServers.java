/*
 * Replacements for the maker's servers, which can't be had here, on loopback (the hosts file in
 * stubs/ points order.example and push.game-maker.example at 127.0.0.1):
 * - the order server, POST /imorder/OrderReq on port 8989: it checks the order request (a fee
 *   above 0, a uid and an appid) and answers code 1 with a new order id and a notiurl, or code 0;
 * - the push server, JSON-RPC 2.0 at /imrpc/zmjsonrpc on port 3301: it answers a call with its
 *   params as a JSON string, and a call it can't take (no method, no params object, not 2.0) with
 *   a JSON-RPC error.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoopbackServers {
	public static final int ORDER_PORT = 8989;
	public static final int PUSH_PORT = 3301;

	private static HttpServer orderServer;
	private static HttpServer pushServer;
	private static long nextOrder = System.currentTimeMillis() * 1000;
	private static final List<JSONObject> orderRequests = new ArrayList<JSONObject>();

	/** Starts whichever of the two is not running. */
	public static synchronized void start() throws IOException {
		if (orderServer == null) {
			orderServer = serve(ORDER_PORT, "/imorder/OrderReq", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					answer(exchange, order(read(exchange)));
				}
			});
		}
		if (pushServer == null) {
			pushServer = serve(PUSH_PORT, "/imrpc/zmjsonrpc", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					answer(exchange, call(read(exchange)));
				}
			});
		}
	}

	public static synchronized void stopOrderServer() {
		if (orderServer != null) {
			orderServer.stop(0);
			orderServer = null;
		}
	}

	/** The order requests received so far, oldest first. */
	public static synchronized List<JSONObject> orderRequests() {
		return new ArrayList<JSONObject>(orderRequests);
	}

	private static HttpServer serve(int port, String path, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, handler);
		server.start();
		return server;
	}

	private static synchronized JSONObject order(String body) {
		JSONObject answer = new JSONObject();
		try {
			JSONObject request = new JSONObject(body);
			orderRequests.add(request);
			if (request.optDouble("fee", 0) > 0 && request.optLong("uid", 0) != 0
					&& request.optLong("appid", 0) != 0) {
				String orderId = String.valueOf(++nextOrder);
				answer.put("code", 1);
				answer.put("orderid", orderId);
				answer.put("notiurl", "http://order.example:" + ORDER_PORT + "/imorder/Notify?orderid=" + orderId);
			} else {
				answer.put("code", 0);
			}
		} catch (Exception e) {
			put(answer, "code", 0);
		}
		return answer;
	}

	private static JSONObject call(String body) {
		JSONObject answer = new JSONObject();
		put(answer, "jsonrpc", "2.0");
		try {
			JSONObject request = new JSONObject(body);
			answer.put("id", request.opt("id"));
			JSONObject params = request.optJSONObject("params");
			if (!"2.0".equals(request.optString("jsonrpc")) || request.optString("method").isEmpty()
					|| params == null) {
				answer.put("error", new JSONObject().put("code", -32600).put("message", "Invalid Request"));
			} else {
				answer.put("result", params.toString());
			}
		} catch (Exception e) {
			// A body that is not JSON gets the plain string "Parse error" with no id. JSON-RPC 2.0
			// instead gives an error object with code -32700 and a null id.
			put(answer, "error", "Parse error");
		}
		return answer;
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void answer(HttpExchange exchange, JSONObject answer) throws IOException {
		byte[] bytes = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
