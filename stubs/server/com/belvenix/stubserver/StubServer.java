/*
 * Stand-in for the booking server (server_host, login_host) and the log and update server
 * (update_server_host), which cannot be had here. It keeps agents, sessions and bookings in memory,
 * loaded from stubs/server/data.json, checks each request's sign and answers from that state.
 */
package com.belvenix.stubserver;

import com.belvenix.cloudcheckpadhttputil.PortSignUtil;
import com.belvenix.cloudcheckpadhttputil.dto.UploadLogRequest;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.PWBResponse;
import com.belvenix.zyborder.util.MD5Util;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

	public static final int PORT = 8087;

	private final HttpServer http;

	private final Booking booking;

	private final File logDir;

	/** Serves data file's state on port (0 picks a free one); received logs go to logDir. */
	public StubServer(int port, File dataFile, File logDir) throws IOException {
		this.booking = new Booking(dataFile);
		this.logDir = logDir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		HttpHandler pwb = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handlePwb(exchange);
			}
		};
		http.createContext("/login", pwb);
		http.createContext("/pwb", pwb);
		http.createContext("/update", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleUpdate(exchange);
			}
		});
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public Booking getBooking() {
		return booking;
	}

	static XStream xstream() {
		XStream xstream = new XStream();
		xstream.allowTypesByWildcard(new String[] { "com.belvenix.**" });
		xstream.processAnnotations(PWBRequest.class);
		xstream.processAnnotations(PWBResponse.class);
		return xstream;
	}

	private void handlePwb(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
		String msg = form.get("xmlMsg");
		boolean json = "json".equals(form.get("xmlMsgType"));
		PWBResponse response;
		try {
			PWBRequest request = json ? new Gson().fromJson(msg, PWBRequest.class)
					: (PWBRequest) xstream().fromXML(msg);
			String signed = json ? "xmlMsg=" + msg + "&xmlMsgType=json" : "xmlMsg=" + msg;
			response = booking.answer(request, signed, form.get("sign"));
		} catch (RuntimeException e) {
			response = Booking.failure(null, "请求格式错误");
		}
		if (json) {
			send(exchange, "application/json", new Gson().toJson(response));
		} else {
			send(exchange, "text/xml", xstream().toXML(response));
		}
	}

	private void handleUpdate(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
		form.putAll(parseForm(readBody(exchange.getRequestBody())));
		String method = form.get("method");
		if ("checkVersion".equals(method)) {
			send(exchange, "application/json", "{\"versionName\":\"" + booking.newestVersion(form.get("pkgName")) + "\"}");
		} else if ("terminalLogPort".equals(method)) {
			UploadLogRequest request = new UploadLogRequest();
			request.setAppVer(form.get("appVer"));
			request.setConsumerId(form.get("consumerId"));
			request.setDataInfo(form.get("dataInfo"));
			request.setDataType(form.get("dataType"));
			request.setMethod(method);
			if (PortSignUtil.makerSign(request).equals(form.get("sign"))) {
				saveLog(form.get("dataInfo"));
				send(exchange, "application/json", "{\"code\":\"0\",\"msg\":\"成功\"}");
			} else {
				send(exchange, "application/json", "{\"code\":\"1\",\"msg\":\"签名错误\"}");
			}
		} else {
			send(exchange, "application/json", "{\"code\":\"1\",\"msg\":\"未知方法\"}");
		}
	}

	/** Keeps a received log as one numbered file in logDir. */
	private synchronized void saveLog(String dataInfo) throws IOException {
		logDir.mkdirs();
		File file = new File(logDir, "log-" + (logDir.list().length + 1) + ".json");
		OutputStream out = new FileOutputStream(file);
		out.write(dataInfo.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	public File[] receivedLogs() {
		File[] files = logDir.listFiles();
		return files == null ? new File[0] : files;
	}

	static boolean signOk(String signed, String key, String sign) {
		return MD5Util.getMD5(signed + key).toLowerCase().equals(sign);
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (body == null || body.isEmpty()) {
			return form;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static void send(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** java ... StubServer [port [data file [log folder]]] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
		File logs = new File(args.length > 2 ? args[2] : "target/stub-logs");
		new StubServer(port, data, logs).start();
		System.out.println("stand-in server on http://localhost:" + port + " (logs in " + logs + ")");
	}
}
