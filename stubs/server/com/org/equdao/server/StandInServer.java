// Stand-in for the app's backend server (test code only; it never ships with the app).
// A small HTTP server on 127.0.0.1: one handler per path the app calls, matched by path alone (the app's
// HTTP layer sends every request here whatever the host in its URL). Users, text-message codes, identity
// checks, addresses, orders, commissions, withdrawals and messages live in memory and are created by
// requests; the catalogue comes from the seed file (stubs/server/seed.json). Payments stay unpaid.
package com.org.equdao.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class StandInServer {

	/** Seed file used when neither an argument nor the system property names one (relative to the project dir). */
	public static final String DEFAULT_SEED = "stubs/server/seed.json";
	static final int PAGE_SIZE = 5;
	static final long CODE_TTL = 10 * 60 * 1000L;
	static final long HOLD_TTL = 15 * 60 * 1000L;

	private final HttpServer http;
	private final Map<String, Function<Req, JSONObject>> routes = new HashMap<>();
	final JSONObject seed;
	final Random random = new Random();
	private int seq = 1000;

	// state created by requests
	final Map<String, JSONObject> users = new LinkedHashMap<>();          // userId -> user
	final Map<String, String[]> codes = new HashMap<>();                    // mobile/validType -> {code, expiry}
	final Map<String, Long> resetAllowed = new HashMap<>();                 // mobile -> expiry (after identifyCode)
	final Map<String, JSONObject> verifications = new LinkedHashMap<>();  // userId/YJ|WX -> verification
	final Map<String, JSONObject> addresses = new LinkedHashMap<>();      // addressId -> address
	final Map<String, JSONObject> orders = new LinkedHashMap<>();         // serialNumber -> order
	final Map<String, JSONObject> payments = new LinkedHashMap<>();       // tradeSerialNumber -> attempt
	final List<JSONObject> refunds = new ArrayList<>();
	final List<JSONObject> comments = new ArrayList<>();
	final List<JSONObject> commissions = new ArrayList<>();
	final List<JSONObject> ledger = new ArrayList<>();                    // credited rows (type 1)
	final List<JSONObject> withdrawals = new ArrayList<>();
	final List<JSONObject> notices = new ArrayList<>();                   // per-user notifications
	final Map<String, String> hidden = new HashMap<>();                     // userId/productId -> isShow
	final Map<String, Integer> transmits = new HashMap<>();                 // productId -> times shared
	final Map<String, JSONObject> sims = new LinkedHashMap<>();           // simId -> number (with _state)

	private StandInServer(int port, JSONObject seed) throws IOException {
		this.seed = seed;
		for (Object o : seed.getJSONArray("sims")) {
			JSONObject sim = ((JSONObject) o).clone();
			sim.put("_state", "free");
			sims.put(sim.getString("simId"), sim);
		}
		AccountApi.register(this);
		NumberApi.register(this);
		DistributionApi.register(this);
		OrderApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts the server on 127.0.0.1 (port 0 = any free port) with the seed from {@link #seedPath()}. */
	public static StandInServer start(int port) throws IOException {
		return start(port, seedPath());
	}

	public static StandInServer start(int port, String seedFile) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
		return new StandInServer(port, JSON.parseObject(text, Feature.OrderedField));
	}

	/** System property equdao.seed, else stubs/server/seed.json under the working directory. */
	public static String seedPath() {
		return System.getProperty("equdao.seed", DEFAULT_SEED);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Args: [port (default 8089; 0 = any free port)] [seed file]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		StandInServer s = args.length > 1 ? start(port, args[1]) : start(port);
		System.out.println(s.getUrl());
	}

	// ---- test hooks: what an administrator or the payment provider would do ----

	/** Reviewer approves the photos of a bank-card (YJ) identity check. */
	public synchronized boolean approveVerification(String userId) {
		JSONObject v = verifications.get(userId + "/YJ");
		if (v == null || !"WAITING".equals(v.getString("state"))) {
			return false;
		}
		v.put("state", "SUCCESS");
		v.put("examineDescription", "审核通过");
		return true;
	}

	/** The payment provider reports an order paid; the buyer's inviter gets a pending commission. */
	public synchronized boolean markPaid(String serialNumber) {
		JSONObject o = orders.get(serialNumber);
		if (o == null || !unpaid(o)) {
			return false;
		}
		o.put("orderStatus", "2");
		o.put("dealStatus", "0");
		for (JSONObject p : payments.values()) {
			if (p.getString("orderId").equals(o.getString("orderId"))) {
				p.put("state", "PAID");
			}
		}
		String inviter = users.get(o.getString("userId")).getString("inviterId");
		if (!inviter.isEmpty()) {
			JSONObject c = new JSONObject(true);
			c.put("id", nextId());
			c.put("userId", inviter);
			c.put("buyerId", o.getString("userId"));
			c.put("orderId", o.getString("orderId"));
			c.put("serialNumber", serialNumber);
			c.put("money", money(amount(o).multiply(seed.getBigDecimal("commissionRate"))));
			c.put("dealStatus", "CREATE");
			c.put("createTime", System.currentTimeMillis());
			commissions.add(c);
		}
		return true;
	}

	/** The seller ships a paid order: it gets a courier company and number, and the trace's first node. */
	public synchronized boolean ship(String serialNumber) {
		JSONObject o = orders.get(serialNumber);
		if (o == null || !"2".equals(o.getString("orderStatus")) || !"0".equals(o.getString("dealStatus"))) {
			return false;
		}
		o.put("dealStatus", "1");
		o.put("couCom", "顺丰速运");
		o.put("couNum", "SF" + serial().substring(2));
		JSONObject t = new JSONObject(true);
		t.put("acceptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		t.put("acceptStation", "【深圳市】快件已从e渠道仓库发出");
		JSONArray traces = new JSONArray();
		traces.add(t);
		o.put("_traces", traces);
		o.put("_expressState", "2");
		return true;
	}

	/** A client buys goods in the user's DM shop (the web shop, not the app): an unpaid order of type 18 for the user. */
	public synchronized String dmOrder(String userId, String productId) {
		for (Object g : list("goodsGroups")) {
			for (Object x : ((JSONObject) g).getJSONArray("productList")) {
				JSONObject p = (JSONObject) x;
				if (p.getString("id").equals(productId)) {
					return newOrder(users.get(userId), "18", productId, p.getString("subTitle"), 1, new BigDecimal(p.getString("salePrice")),
							p.getString("thumbpic1")).getString("serialNumber");
				}
			}
		}
		return null;
	}

	/** The commission of a paid order is settled: the inviter's balance is credited. */
	public synchronized boolean settle(String serialNumber) {
		for (JSONObject c : commissions) {
			if (c.getString("serialNumber").equals(serialNumber) && "CREATE".equals(c.getString("dealStatus"))) {
				c.put("dealStatus", "DEAL_AGREE");
				c.put("dealTime", System.currentTimeMillis());
				JSONObject u = users.get(c.getString("userId"));
				u.put("balance", money(new BigDecimal(u.getString("balance")).add(new BigDecimal(c.getString("money")))));
				addLedger(c.getString("userId"), "佣金到账(订单" + serialNumber + ")", c.getString("money"));
				return true;
			}
		}
		return false;
	}

	public synchronized JSONObject findUser(String mobile) {
		return userByMobile(mobile);
	}

	public synchronized List<JSONObject> ordersOf(String userId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : orders.values()) {
			if (o.getString("userId").equals(userId)) {
				l.add(o);
			}
		}
		return l;
	}

	public synchronized List<JSONObject> commentsOf(String userId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : comments) {
			if (c.getString("userId").equals(userId)) {
				l.add(c);
			}
		}
		return l;
	}

	public synchronized List<JSONObject> addressesOf(String userId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : addresses.values()) {
			if (a.getString("userId").equals(userId)) {
				l.add(a);
			}
		}
		return l;
	}

	/** The last code "sent" to a mobile for a validType (1 register, 2 forgot password, 3 change mobile). */
	public synchronized String smsCode(String mobile, String validType) {
		String[] c = codes.get(mobile + "/" + validType);
		return c == null ? null : c[0];
	}

	// ---- routing ----

	void on(String path, Function<Req, JSONObject> handler) {
		routes.put(path, handler);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Function<Req, JSONObject> h = routes.get(path);
		byte[] out;
		int status = 200;
		String type = "application/json;charset=UTF-8";
		try {
			if (h == null) {
				status = 404;
				out = JSON.toJSONBytes(reply("FAIL", "接口不存在", null));
			} else {
				Req r = new Req(ex, readAll(ex.getRequestBody()));
				JSONObject res;
				synchronized (this) {
					res = h.apply(r);
				}
				if (res.containsKey("_html")) {
					type = "text/html;charset=UTF-8";
					out = res.getString("_html").getBytes(StandardCharsets.UTF_8);
				} else {
					out = JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
				}
				System.out.println("[server] " + path + " -> " + (res.containsKey("resultCode") ? res.get("resultCode") : res.get("status")));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = JSON.toJSONBytes(reply("FAIL", "服务器错误", null));
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	/** One request: query and body parameters (form-encoded or multipart), and uploaded files. */
	static final class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Req(HttpExchange ex, byte[] body) {
			form(ex.getRequestURI().getRawQuery());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
				multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		private void multipart(byte[] body, String boundary) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length + 2; // skip the CRLF after the delimiter
				int next = indexOf(body, delim, start);
				if (next < 0 || start > body.length) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
					String name = attr(head, "name");
					if (name != null) {
						if (attr(head, "filename") != null) {
							files.put(name, content);
						} else {
							params.put(name, new String(content, StandardCharsets.UTF_8));
						}
					}
				}
				pos = next;
			}
		}

		private static String attr(String head, String key) {
			int i = head.indexOf(" " + key + "=\"");
			if (i < 0) {
				i = head.indexOf(";" + key + "=\"");
			}
			if (i < 0) {
				return null;
			}
			int s = i + key.length() + 3;
			return head.substring(s, head.indexOf('"', s));
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		/** The parameter, trimmed; "" when absent. */
		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		boolean has(String k) {
			return params.containsKey(k);
		}
	}

	// ---- shared helpers ----

	/** The envelope: resultCode, msg, code and (unless null) data. */
	static JSONObject reply(String resultCode, String msg, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("resultCode", resultCode);
		o.put("msg", msg);
		o.put("code", "SUCCESS".equals(resultCode) ? "0" : "1");
		if (data != null) {
			o.put("data", data);
		}
		return o;
	}

	static JSONObject ok(Object data) {
		return reply("SUCCESS", "操作成功", data);
	}

	static JSONObject ok(String msg, Object data) {
		return reply("SUCCESS", msg, data);
	}

	static JSONObject fail(String msg) {
		return reply("FAIL", msg, new JSONObject());
	}

	/** A failure whose data is an empty array, for callers that parse data as a list. */
	static JSONObject failList(String msg) {
		return reply("FAIL", msg, new JSONArray());
	}

	/** A failure without data, for callers that use data without looking at resultCode. */
	static JSONObject failNoData(String msg) {
		return reply("FAIL", msg, null);
	}

	static JSONObject html(String title, String body) {
		JSONObject o = new JSONObject();
		o.put("_html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>");
		return o;
	}

	/** One page (page 1 = first PAGE_SIZE rows) when the request has a page parameter, else everything. */
	static JSONArray page(List<?> all, Req r) {
		JSONArray a = new JSONArray();
		int from = 0;
		int to = all.size();
		if (r.has("page")) {
			int page = Math.max(1, toInt(r.p("page"), 1));
			from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
			to = Math.min(all.size(), from + PAGE_SIZE);
		}
		a.addAll(all.subList(from, to));
		return a;
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A money amount as the app shows it: no trailing zeros ("1200", "49.5"). */
	static String money(BigDecimal v) {
		return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
	}

	static BigDecimal amount(JSONObject order) {
		return new BigDecimal(order.getString("orderAmount"));
	}

	static boolean mobileOk(String m) {
		return m.matches("1\\d{10}");
	}

	static boolean unpaid(JSONObject order) {
		String s = order.getString("orderStatus");
		return "1".equals(s) || "3".equals(s) || "4".equals(s);
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	String serial() {
		return "EQ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
	}

	JSONArray list(String seedKey) {
		return seed.getJSONArray(seedKey);
	}

	/** The first seed row of a kind whose field equals the value. */
	JSONObject find(String seedKey, String field, String value) {
		for (Object o : list(seedKey)) {
			if (value.equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	JSONObject user(Req r) {
		return users.get(r.p("userId"));
	}

	JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (u.getString("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** Checks a code sent by sendCode and consumes it. */
	boolean useCode(String mobile, String validType, String code) {
		String[] c = codes.get(mobile + "/" + validType);
		if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code)) {
			return false;
		}
		codes.remove(mobile + "/" + validType);
		return true;
	}

	void notify(String userId, String mes) {
		JSONObject n = new JSONObject(true);
		String id = nextId();
		n.put("mId", id);
		n.put("id", id);
		n.put("userId", userId);
		n.put("mes", mes);
		n.put("createTime", String.valueOf(System.currentTimeMillis()));
		n.put("readStatus", "0");
		notices.add(0, n);
	}

	void addLedger(String userId, String discription, String money) {
		JSONObject l = new JSONObject(true);
		l.put("userId", userId);
		l.put("type", "1");
		l.put("discription", discription);
		l.put("createTime", String.valueOf(System.currentTimeMillis()));
		l.put("money", money);
		ledger.add(0, l);
	}

	/** A copy of a seed or state row without the internal keys (those starting with "_"). */
	static JSONObject pub(JSONObject row) {
		JSONObject o = new JSONObject(true);
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				o.put(e.getKey(), e.getValue());
			}
		}
		return o;
	}

	/** A number that can be offered: free, or held longer ago than HOLD_TTL. */
	boolean simFree(JSONObject sim) {
		String st = sim.getString("_state");
		return "free".equals(st) || ("held".equals(st) && sim.getLongValue("_until") < System.currentTimeMillis());
	}

	/** The full address line as the app joins it: city + district + addressName. */
	static String addressLine(JSONObject a) {
		return a == null ? "" : a.getString("city") + a.getString("district") + a.getString("addressName");
	}

	/** A new unpaid order for the user. */
	JSONObject newOrder(JSONObject user, String orderType, String productId, String productName, int count, BigDecimal amount, String pic) {
		JSONObject o = new JSONObject(true);
		o.put("orderId", nextId());
		o.put("serialNumber", serial());
		o.put("userId", user.getString("userId"));
		o.put("orderType", orderType);
		o.put("productId", productId);
		o.put("productName", productName);
		o.put("productCount", String.valueOf(count));
		o.put("orderAmount", money(amount));
		o.put("orderStatus", "1");
		o.put("dealStatus", "0");
		o.put("createTime", String.valueOf(System.currentTimeMillis()));
		o.put("pic", pic == null ? "" : pic);
		o.put("toMobile", "");
		o.put("addressId", "");
		o.put("simIds", new JSONArray());
		o.put("cardType", "");
		o.put("realName", "");
		o.put("idCardNo", "");
		o.put("couCom", "");
		o.put("couNum", "");
		o.put("comment", "0");
		orders.put(o.getString("serialNumber"), o);
		notify(user.getString("userId"), "您的订单" + o.getString("serialNumber") + "（" + productName + "）已生成，请尽快支付。");
		return o;
	}
}
