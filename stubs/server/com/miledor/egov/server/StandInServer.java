/*
 * Stand-in for the app's back-end (the .asmx SOAP services, the .ashx JSON handlers, the article
 * pictures and the weather feed), which can't be had here. A small HTTP server on 127.0.0.1 that
 * keeps its state in memory, seeded from egov-data.json beside this file (see its "_about").
 *
 * SOAP 1.1: any POST to a path ending in .asmx; the method is the local name of the first element
 * in Body, its parameters are that element's children by local name. The reply is
 * <XResponse xmlns="http://tempuri.org/"><XResult>..</XResult></XResponse>, which is the property
 * ServerImpl reads for every method it calls.
 * JSON handlers: the last path segment ending in .ashx (case-insensitive); parameters come from
 * the query string and a form-encoded body, merged (the body wins).
 * GET /data/<id>.html answers the weather; any path ending in .png/.jpg/.gif a small PNG.
 *
 * newshandler.ashx, life-event topics (request/NewsSlRequestParam sends these names):
 *   meth=5, category=<生活|出生|教育|工作|养老|机构查询>, cid=<one sub-list's category, optional>,
 *   page=<1..>, pagesize=<n, default 10>; meth=6&st=<word> is the article search.
 * Lists answer "page" = the next page to ask for, or 0 when there is none.
 */
package com.miledor.egov.server;

import com.miledor.egov.config.Global;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandInServer {

	/** One SOAP method or JSON handler: parameters in, the result (its toString is sent) out. */
	interface Call {
		Object run(Map<String, String> p) throws Exception;
	}

	static final Map<String, Call> SOAP = new HashMap<String, Call>();
	static final Map<String, Call> ASHX = new HashMap<String, Call>();
	/** Rows per page of the paged lists (news, service items, records, tickets, notices). */
	static final int PAGE = 5;
	private static final Object LOCK = new Object();
	private static Map<String, List<Map<String, String>>> db;
	/** Replies put in place of a SOAP method's own (method → text), until the next reset(). */
	private static final Map<String, String> REPLIES = new HashMap<String, String>();
	private static HttpServer server;
	static String base;

	private StandInServer() {
	}

	/** Starts the stand-in once (per class loader) and points Global's settings at it. */
	public static synchronized String start() {
		if (server == null) {
			try {
				reset();
				Accounts.register();
				Articles.register();
				Services.register();
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", StandInServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stand-in-server");
					t.setDaemon(true);
					return t;
				}));
				// started from a daemon thread, so that its dispatcher thread is one too
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
			base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		}
		System.setProperty("egov.server", base);
		System.setProperty("egov.weather", base);
		Global.SERVER = base;
		Global.WEATHER = base;
		return base;
	}

	/** Reloads the state from the data file. */
	public static void reset() {
		synchronized (LOCK) {
			db = load();
			REPLIES.clear();
		}
	}

	/** Makes a SOAP method answer this text until the next reset(), for a reply the data can't give. */
	public static void reply(String method, String text) {
		synchronized (LOCK) {
			REPLIES.put(method, text);
		}
	}

	/** A copy of one table of the state (e.g. members, binds, letters, petitions, bookings). */
	public static List<Map<String, String>> rows(String table) {
		synchronized (LOCK) {
			List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
			for (Map<String, String> r : t(table))
				copy.add(new LinkedHashMap<String, String>(r));
			return copy;
		}
	}

	// ---- state ------------------------------------------------------------------------------

	private static Map<String, List<Map<String, String>>> load() {
		try (InputStream in = StandInServer.class.getResourceAsStream("egov-data.json")) {
			JSONObject data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
			Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
			for (Iterator<String> it = data.keys(); it.hasNext();) {
				String name = it.next();
				JSONArray arr = data.optJSONArray(name);
				if (arr == null || name.startsWith("_"))
					continue;
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (Iterator<String> k = o.keys(); k.hasNext();) {
						String key = k.next();
						row.put(key, date(String.valueOf(o.get(key))));
					}
					list.add(row);
				}
				tables.put(name, list);
			}
			return tables;
		} catch (Exception e) {
			throw new IllegalStateException("egov-data.json", e);
		}
	}

	/** The live rows of a table (created empty when the data file has none). */
	static List<Map<String, String>> t(String table) {
		List<Map<String, String>> l = db.get(table);
		if (l == null)
			db.put(table, l = new ArrayList<Map<String, String>>());
		return l;
	}

	static Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> r : t(table))
			if (value != null && value.equals(r.get(key)))
				return r;
		return null;
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			r.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return r;
	}

	// ---- small helpers for the handlers ------------------------------------------------------

	/** "today-3" / "today+1" (calendar days) and "workday+N" (the N-th coming weekday) → yyyy-MM-dd. */
	static String date(String v) {
		Matcher m = Pattern.compile("(today|workday)([+-]\\d+)").matcher(v);
		if (!m.matches())
			return v;
		int n = Integer.parseInt(m.group(2).replace("+", ""));
		LocalDate d = LocalDate.now();
		if (m.group(1).equals("today"))
			return d.plusDays(n).toString();
		for (int i = 0; i < n; i++) {
			d = d.plusDays(1);
			while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)
				d = d.plusDays(1);
		}
		return d.toString();
	}

	/** "2024-5-3" → "2024-05-03", so that dates compare as text. */
	static String day(String v) {
		String[] p = v.trim().split("-");
		if (p.length != 3)
			return v.trim();
		return p[0] + "-" + (p[1].length() < 2 ? "0" : "") + p[1] + "-" + (p[2].length() < 2 ? "0" : "") + p[2];
	}

	static String week(String date) {
		return "星期" + "一二三四五六日".charAt(LocalDate.parse(date).getDayOfWeek().getValue() - 1);
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** Absolute address of a path the stand-in serves ("/upload/a.png"). */
	static String url(String path) {
		return path.isEmpty() ? "" : base + path.replaceFirst("^/", "");
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** The page-th slice of size rows. */
	static <T> List<T> slice(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static int next(int total, int page, int size) {
		page = Math.max(page, 1); // page 0 is answered as page 1, as slice does
		return page * size < total ? page + 1 : 0;
	}

	// ---- HTTP ---------------------------------------------------------------------------------

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
		byte[] body = readAll(ex.getRequestBody());
		int code = HttpURLConnection.HTTP_OK;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			synchronized (LOCK) {
				// Any path ending in .asmx answers every registered method, and the SOAPAction
				// header is never read. An ASP.NET .asmx service answers only the methods of its
				// own class and, by default, picks the method from SOAPAction.
				if (path.endsWith(".asmx") && ex.getRequestMethod().equals("POST")) {
					type = "text/xml; charset=utf-8";
					String[] reply = soap(new String(body, StandardCharsets.UTF_8));
					code = reply[0] == null ? HttpURLConnection.HTTP_INTERNAL_ERROR : HttpURLConnection.HTTP_OK;
					out = reply[1].getBytes(StandardCharsets.UTF_8);
				} else if (path.endsWith(".ashx") && ASHX.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
					Map<String, String> p = form(ex.getRequestURI().getRawQuery());
					String b = new String(body, StandardCharsets.UTF_8).trim();
					if (!b.isEmpty() && !b.startsWith("<") && !b.startsWith("{"))
						p.putAll(form(b));
					out = String.valueOf(ASHX.get(path.substring(path.lastIndexOf('/') + 1)).run(p))
							.getBytes(StandardCharsets.UTF_8);
				} else if (path.matches("/data/[^/]+\\.html")) {
					Object w = ASHX.get("weather").run(row("id", path.substring(6, path.length() - 5)));
					code = w == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK;
					out = String.valueOf(w).getBytes(StandardCharsets.UTF_8);
				} else if (path.matches(".*\\.(png|jpe?g|gif)")) {
					type = "image/png";
					out = png(0x404040 | (path.hashCode() & 0xbfbfbf));
				} else {
					code = HttpURLConnection.HTTP_NOT_FOUND;
					out = "{}".getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			code = HttpURLConnection.HTTP_INTERNAL_ERROR;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static final String NAME = "<(?:[\\w.-]+:)?([\\w.-]+)";

	/** {null for a fault, reply text}. */
	private static String[] soap(String xml) throws Exception {
		Matcher m = Pattern.compile("<(?:[\\w.-]+:)?Body\\b[^>]*>\\s*" + NAME + "([^>]*?)(/?)>", Pattern.DOTALL).matcher(xml);
		if (!m.find())
			return fault("no method in Body");
		String method = m.group(1);
		Map<String, String> p = new HashMap<String, String>();
		if (m.group(3).isEmpty()) {
			Matcher end = Pattern.compile("</(?:[\\w.-]+:)?" + Pattern.quote(method) + "\\s*>").matcher(xml);
			String inner = end.find(m.end()) ? xml.substring(m.end(), end.start()) : "";
			// Parameters are found by pattern here, not by an XML parser. A CDATA section
			// therefore reaches the handler with its markers still in the text, where an XML
			// parser would give only the text inside.
			Matcher c = Pattern.compile(NAME + "([^>]*?)(?:/>|>(.*?)</(?:[\\w.-]+:)?\\1\\s*>)", Pattern.DOTALL).matcher(inner);
			while (c.find())
				p.put(c.group(1), c.group(3) == null ? "" : unescape(c.group(3)));
		}
		Call call = SOAP.get(method);
		if (call == null)
			return fault("unknown method " + method);
		String result = REPLIES.containsKey(method) ? REPLIES.get(method) : String.valueOf(call.run(p));
		return new String[] { "", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escape(result)
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>" };
	}

	private static String[] fault(String why) {
		return new String[] { null, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Client</faultcode><faultstring>" + escape(why)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>" };
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(
					Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16)))));
		m.appendTail(sb);
		return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	private static Map<String, String> form(String s) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		if (s != null)
			for (String pair : s.split("&")) {
				if (pair.isEmpty())
					continue;
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		return p;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** A 16x12 PNG of one colour. */
	private static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 12; y++) {
			raw.write(0);
			for (int x = 0; x < 16; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(12).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
