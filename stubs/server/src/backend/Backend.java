// Stand-in for the app's backend (server.example, shop.example, mall.example), which can't be had.
// It answers every request that the app's tool/HttpTools sends to the paths in support/UrlMap
// (GET, form POST for passwords, and multipart for uploads) from data held in memory and seeded
// from seed.json. The app reaches it through the JVM's proxy setting (http.proxyHost and
// http.proxyPort), so requests are routed on the URI's path whatever the host.
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
	static final String COOKIE = "JSESSIONID";
	static final String IMG = "http://server.example/img/";
	static final String APK = "http://server.example/download/app.apk";
	static final String[] LEVELS = { "普通", "高级", "专家" };
	static final String[] SEXES = { "男", "女" };
	static final String[] ITEM_STATES = { "待付款", "待确认", "已取消", "待服务", "服务中", "待评价", "已评价" };
	static final String[] GOODS_STATES = { "待付款", "待确认", "已取消", "待发货", "已发货", "待评价", "已完成" };
	static final Pattern GOODS_PAGE = Pattern.compile("/goods/(\\d+)\\.html");
	static final Pattern KEEP = Pattern.compile("(un)?keep(item|technician|store|goods)");

	/** A refused request: code 0 (shown as reason) or -1 (no session). */
	static class Refused extends RuntimeException {
		final int code;

		Refused(int code, String reason) {
			super(reason);
			this.code = code;
		}
	}

	static class Session {
		final String id;
		int user; // 0: nobody logged in
		String phone, code; // the last SMS code sent from this session

		Session(String id) {
			this.id = id;
		}
	}

	record Upload(String type, byte[] bytes) {
	}

	/** One request: its exchange, decoded parameters and session. */
	static class Req {
		final HttpExchange ex;
		final byte[] body;
		final Map<String, String> p = new HashMap<>();
		Session s;

		Req(HttpExchange ex, byte[] body) {
			this.ex = ex;
			this.body = body;
		}

		String str(String k) {
			String v = p.get(k);
			if (v == null)
				throw refuse("缺少参数" + k);
			return v;
		}

		String opt(String k) {
			return p.getOrDefault(k, "");
		}

		int num(String k) {
			try {
				return Integer.parseInt(str(k).trim());
			} catch (NumberFormatException e) {
				throw refuse("参数错误:" + k);
			}
		}

		double dbl(String k) {
			try {
				return Double.parseDouble(str(k).trim());
			} catch (NumberFormatException e) {
				throw refuse("参数错误:" + k);
			}
		}

		/** A {@code k[]} parameter: one comma-joined list, absent when empty. */
		List<Integer> nums(String k) {
			List<Integer> l = new ArrayList<>();
			for (String v : opt(k).split(","))
				if (!v.isBlank())
					try {
						l.add(Integer.parseInt(v.trim()));
					} catch (NumberFormatException e) {
						throw refuse("参数错误:" + k);
					}
			return l;
		}
	}

	/**
	 * All tables, sessions, SMS codes and uploads live only in these maps, seeded once by start();
	 * nothing is written back, so every change is lost with the Backend object.
	 */
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, String> sms = new HashMap<>();
	private final Map<String, Upload> uploads = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	/**
	 * Served for any /img/ name with no upload, so every image URL built by img() gets a small
	 * one-colour PNG instead of a 404.
	 */
	private final byte[] placeholder = png(8, 8, 0xC8C8C8);
	private HttpServer server;
	/**
	 * Reported by the index and version replies until setVersion replaces it.
	 */
	private String version = "1.2";

	public static Backend start() throws IOException {
		Backend b = new Backend();
		try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
			b.load(new JSONObject(new String(in.readAllBytes(), UTF_8)));
		} catch (JSONException e) {
			throw new IOException("seed.json", e);
		}
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		b.server.createContext("/", b::handle);
		b.server.start();
		return b;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void setVersion(String v) {
		version = v;
	}

	/** The SMS stand-in: the last code sent to this phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		return sms.get(phone);
	}

	/** Billing stand-in for tests: marks an unpaid "item" (service) or "goods" order paid, 0 → 3. */
	public synchronized void markPaid(String kind, int orderId) {
		JSONObject o = find(kind.equals("item") ? "itemOrders" : "goodsOrders", orderId);
		if (o == null || o.optInt("stateFlag") != 0)
			throw new IllegalStateException("no unpaid " + kind + " order " + orderId);
		setState(o, 3);
	}

	private void load(JSONObject seed) throws JSONException {
		for (Iterator<String> k = seed.keys(); k.hasNext();) {
			String name = k.next();
			JSONArray a = seed.optJSONArray(name); // null for the "about" note
			for (int i = 0; a != null && i < a.length(); i++)
				t(name).add(a.getJSONObject(i));
		}
		for (JSONObject o : t("itemOrders")) {
			if (!o.has("priceReal"))
				o.put("priceReal", find("items", o.optInt("item")).optDouble("price"));
			if (!o.has("price"))
				o.put("price", o.optDouble("priceReal"));
		}
		for (JSONObject o : t("goodsOrders"))
			for (JSONObject l : lines(o))
				if (!l.has("stateFlag"))
					l.put("stateFlag", o.optInt("stateFlag"));
	}

	// ---- HTTP ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		try {
			Matcher m = GOODS_PAGE.matcher(path);
			JSONObject goods = m.matches() ? find("goods", Integer.parseInt(m.group(1))) : null;
			if (path.startsWith("/img/")) {
				Upload u = uploads.getOrDefault(path.substring(5), new Upload("image/png", placeholder));
				send(ex, 200, u.type(), u.bytes());
			} else if (goods != null) {
				send(ex, 200, "text/html;charset=utf-8", goodsPage(goods));
			} else if (path.startsWith("/user/")) {
				Req r = new Req(ex, body);
				params(r.p, ex.getRequestURI().getRawQuery());
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("application/x-www-form-urlencoded"))
					params(r.p, new String(body, UTF_8));
				r.s = sessions.get(cookie(ex));
				JSONObject res;
				try {
					res = o("code", 1, "data", api(path.substring(6), r));
				} catch (Refused e) {
					res = o("code", e.code, "reason", e.getMessage(), "data", new JSONObject());
				}
				send(ex, 200, "application/json;charset=utf-8", res.toString().getBytes(UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	/** The URI's query or a form body, UTF-8. */
	private static void params(Map<String, String> p, String raw) {
		if (raw != null)
			for (String kv : raw.split("&"))
				if (!kv.isEmpty()) {
					int e = kv.indexOf('=');
					p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8),
							e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
				}
	}

	private static String cookie(HttpExchange ex) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String c : h.split(";"))
				if (c.trim().startsWith(COOKIE + "="))
					return c.trim().substring(COOKIE.length() + 1);
		return null;
	}

	private Session newSession(Req r) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b)
			id.append(String.format("%02x", x));
		r.s = new Session(id.toString());
		sessions.put(r.s.id, r.s);
		setCookie(r);
		return r.s;
	}

	private static void setCookie(Req r) {
		r.ex.getResponseHeaders().set("Set-Cookie", COOKIE + "=" + r.s.id + "; Path=/");
	}

	// ---- the endpoints ----

	private JSONObject api(String op, Req r) throws Exception {
		switch (op) {
		case "index":
			return cityData(t("cities").get(0).optInt("id")).put("version", o("version", version, "url", APK))
					.put("cityInfo", list(t("cities"), c -> o("id", c.optInt("id"), "name", c.optString("name"))));
		case "version":
			return o("version", version, "url", APK);
		case "cityinfo":
			return cityData(r.num("CityId"));
		case "technicianofcity":
			return o("technicianInfo", list(inCity("technicians", r.num("id")), this::techList));
		case "itemtechnician": {
			int item = r.num("itemid");
			return o("technicianInfo", list(filter(inCity("technicians", r.num("cityid")), x -> has(x, item)), this::techList));
		}
		case "technicianinfo":
			return techDetail(get("technicians", r.num("id")), r);
		case "technicianjudgeinfo":
			return judges("technician", get("technicians", r.num("id")).optInt("id"), true);
		case "storeinfo":
			return storeDetail(get("stores", r.num("id")), r);
		case "storeitem":
			return o("itemInfo", list(offered(get("stores", r.num("id"))), this::itemList));
		case "storejudgeinfo":
			return judges("store", get("stores", r.num("id")).optInt("id"), true);
		case "searchstore": {
			String k = r.opt("keyword").trim();
			return o("storeInfo", list(filter(inCity("stores", r.num("CityId")),
					s -> s.optString("name").contains(k) || s.optString("address").contains(k)), this::storeList));
		}
		case "iteminfo":
			return itemDetail(get("items", r.num("id")), r);
		case "goodsindex":
			return o("adInfo", list(t("shopAds"), this::ad));
		case "goodslist": {
			JSONObject d = new JSONObject();
			for (int i = 1; i <= 3; i++) {
				int n = i; // 1 new, 2 on sale, 3 bestsellers
				d.put("goodsinfo" + i, list(filter(t("goods"), g -> g.optInt("list") == n), this::goodsList));
			}
			return d;
		}
		case "goodsinfo": {
			JSONObject g = get("goods", r.num("id"));
			return judges("goods", g.optInt("id"), false).put("goodsinfo", goodsDetail(g, r))
					.put("detailurl", "goods/" + g.optInt("id") + ".html");
		}

		// accounts and session
		case "login": {
			JSONObject u = account(r.str("Account").trim());
			if (u == null || !u.optString("password").equals(r.str("PassWord")))
				throw refuse("账号或密码错误");
			newSession(r).user = u.optInt("id");
			return loginData(u);
		}
		case "existaccount":
			return o("flag", account(r.str("account").trim()) != null);
		case "sendverification": {
			String phone = r.str("telephone").trim();
			if (!phone.matches("1\\d{10}"))
				throw refuse("手机号码格式不正确");
			// No SMS is sent: the code is printed and kept in sms for lastSmsCode, and in the
			// session for the register and reset checks.
			String code = String.format("%06d", random.nextInt(1000000));
			System.out.println("SMS to " + phone + ": " + code);
			sms.put(phone, code);
			if (r.s == null)
				newSession(r);
			else
				setCookie(r);
			r.s.phone = phone;
			r.s.code = code;
			return new JSONObject();
		}
		case "regiest_FA32IGN45DNDFE":
		case "forget_TT2IGEEE5DWWEDFE": {
			boolean register = op.startsWith("regiest");
			if (r.s == null || r.s.code == null)
				throw refuse("请先获取验证码");
			if (!r.s.code.equals(r.str("VerificationCode").trim()))
				throw refuse("验证码错误");
			String pw = r.str("PassWord");
			if (pw.isEmpty())
				throw refuse("密码不能为空");
			JSONObject u = account(r.s.phone);
			if (register && u != null)
				throw refuse("该账号已经被注册");
			if (!register && u == null)
				throw refuse("该账号不存在");
			if (register)
				t("users").add(u = o("id", nextId("users"), "phone", r.s.phone, "password", pw, "name", r.s.phone,
						"sex", 0, "score", 0, "img", "avatar"));
			else
				u.put("password", pw);
			r.s.code = null;
			r.s.user = u.optInt("id");
			setCookie(r);
			return loginData(u);
		}
		case "logout":
			user(r);
			sessions.remove(r.s.id);
			return new JSONObject();
		case "myinfo":
			return userDetail(user(r));
		case "changename": {
			String name = r.str("name").trim();
			if (name.isEmpty())
				throw refuse("昵称不能为空");
			return userDetail(user(r).put("name", name));
		}
		case "changesex": {
			JSONObject u = user(r);
			int sex = r.num("sex");
			if (sex != 0 && sex != 1)
				throw refuse("性别不正确");
			return userDetail(u.put("sex", sex));
		}
		case "changepassword": {
			JSONObject u = user(r);
			if (!u.optString("password").equals(r.str("password")))
				throw refuse("原密码错误");
			if (r.str("newpassword").isEmpty())
				throw refuse("新密码不能为空");
			u.put("password", r.str("newpassword"));
			return new JSONObject();
		}
		case "UserHeadImgUpload": {
			JSONObject u = user(r);
			Upload up = upload(r);
			if (up == null || up.bytes().length == 0)
				throw refuse("没有收到图片");
			// Avatars are kept in memory under u<id>_<n>.png, where n is the upload count plus
			// one, and are served back through /img/.
			String name = "u" + u.optInt("id") + "_" + (uploads.size() + 1);
			uploads.put(name + ".png", up);
			return userDetail(u.put("img", name));
		}

		// addresses
		case "myaddress":
			return addresses(r.s == null ? 0 : r.s.user);
		case "addaddress": {
			int uid = user(r).optInt("id");
			if (r.str("addressDetail").isBlank())
				throw refuse("地址不能为空");
			t("addresses").add(o("id", nextId("addresses"), "user", uid, "name", r.opt("name"), "addressDetail",
					r.str("addressDetail"), "telephone", r.opt("telephone")));
			return addresses(uid);
		}
		case "deleteaddress": {
			int uid = user(r).optInt("id");
			t("addresses").remove(owned("addresses", r.num("id"), uid, "地址不存在"));
			return addresses(uid);
		}

		// cart
		case "mycart":
			return o("cartInfo", list(mine("cart", user(r)), c -> {
				JSONObject g = find("goods", c.optInt("goods"));
				return o("goodsId", g.optInt("id"), "imgUrl", img(g.optString("img")), "name", g.optString("name"),
						"price", g.optDouble("price"), "num", c.optInt("num"));
			}));
		case "addtocart": {
			JSONObject u = user(r);
			int goods = get("goods", r.num("GoodsId")).optInt("id"), num = r.num("Num");
			if (num < 1)
				throw refuse("数量不正确");
			JSONObject c = cartLine(u, goods);
			c.put("num", c.optInt("num") + num);
			return new JSONObject();
		}
		case "changecart": {
			JSONObject u = user(r);
			List<Integer> ids = r.nums("GoodsId[]"), nums = r.nums("Num[]");
			if (ids.size() != nums.size())
				throw refuse("参数错误");
			for (int i = 0; i < ids.size(); i++) {
				JSONObject c = cartLine(u, get("goods", ids.get(i)).optInt("id"));
				if (nums.get(i) > 0)
					c.put("num", nums.get(i));
				else
					t("cart").remove(c);
			}
			return new JSONObject();
		}
		case "deletecartitems": {
			List<Integer> ids = r.nums("GoodsId[]");
			t("cart").removeAll(filter(mine("cart", user(r)), c -> ids.contains(c.optInt("goods"))));
			return new JSONObject();
		}
		case "clearcart":
			t("cart").removeAll(mine("cart", user(r)));
			return new JSONObject();

		// orders
		case "submitgoodsorder": {
			JSONObject u = user(r);
			List<Integer> ids = r.nums("goodsId[]"), nums = r.nums("num[]");
			if (ids.isEmpty() || ids.size() != nums.size())
				throw refuse("请选择商品");
			JSONArray lines = new JSONArray();
			int line = 1;
			for (JSONObject o : t("goodsOrders"))
				for (JSONObject l : lines(o))
					line = Math.max(line, l.optInt("id") + 1);
			for (int i = 0; i < ids.size(); i++) {
				if (nums.get(i) < 1)
					throw refuse("数量不正确");
				lines.put(o("id", line++, "goods", get("goods", ids.get(i)).optInt("id"), "num", nums.get(i), "stateFlag", 0));
			}
			JSONObject o = o("id", nextId("goodsOrders"), "user", u.optInt("id"), "stateFlag", 0, "time", now(),
					"name", r.str("name"), "telephone", r.str("phone"), "addressDetail", r.str("addressDetail"),
					"postalCode", r.opt("postalCode"), "expressCompany", "", "expressNumber", "", "lines", lines);
			t("goodsOrders").add(o);
			return o("id", o.optInt("id"));
		}
		case "submittechnicianorder":
		case "submitstoreorder": {
			JSONObject u = user(r);
			boolean home = op.equals("submittechnicianorder");
			JSONObject item = get("items", r.num("itemid")), sv = get(home ? "technicians" : "stores", r.num("servicerid"));
			if (!has(sv, item.optInt("id")))
				throw refuse(home ? "该技师不提供此项目" : "该门店不提供此项目");
			int slot = r.num("servicestarttime"), slots = (item.optInt("mintues") + 29) / 30;
			if (slot < 0 || slot > 23)
				throw refuse("预约时间不正确");
			if (home && !sv.optString("worktimeFlag").substring(slot).startsWith("1".repeat(slots)))
				throw refuse("该时间段技师无法服务");
			double price = item.optDouble("price"), pay = price;
			JSONObject coupon = null;
			if (home && r.p.containsKey("couponsid")) {
				coupon = find("coupons", r.num("couponsid"));
				if (coupon == null || coupon.optInt("user") != u.optInt("id") || !couponState(coupon).equals("未使用")
						|| price < coupon.optInt("minMoney"))
					throw refuse("该优惠券不可用");
				pay = Math.max(0, price - coupon.optInt("money"));
				coupon.put("used", true);
			}
			if (home)
				book(sv, slot, slots, '0');
			// The order starts unpaid at state 0. No endpoint here takes payment, so only markPaid
			// moves an order from 0 to 3; cancelling moves it to 2.
			JSONObject o = o("id", nextId("itemOrders"), "user", u.optInt("id"), "item", item.optInt("id"), "kind",
					home ? 1 : 2, "servicer", sv.optInt("id"), "slot", slot, "stateFlag", 0, "price", pay, "priceReal",
					price, "name", r.str("name"), "phone", r.str("phone"), "address", r.opt("addressDetail"),
					"coupon", coupon == null ? 0 : coupon.optInt("id"));
			t("itemOrders").add(o);
			return home ? o("id", o.optInt("id"), "price", pay, "stateFlag", 0) : o("id", o.optInt("id"));
		}
		case "mydoingorder":
			return loginData(user(r));
		case "my_doing_item_order":
			return o("orderinfo", itemOrders(user(r), "0123456"));
		case "my_done_item_order":
			return o("orderinfo", itemOrders(user(r), "256"));
		case "myallgoodsorder":
			return o("goodsorderinfo", goodsOrders(user(r), "0123456"));
		case "mygoodsorder": {
			JSONObject u = user(r);
			return o("goodsorderinfo1", goodsOrders(u, "0123456"), "goodsorderinfo2", goodsOrders(u, "0"),
					"goodsorderinfo3", goodsOrders(u, "34"), "goodsorderinfo4", goodsOrders(u, "5"));
		}
		case "goodsorderinfo":
			return goodsOrder(owned("goodsOrders", r.num("id"), user(r).optInt("id"), "订单不存在"), true);
		case "startorder":
			move(itemOrder(r), "3", 4, ITEM_STATES);
			return new JSONObject();
		case "finishorder":
			move(itemOrder(r), "4", 5, ITEM_STATES);
			return new JSONObject();
		case "cancelitemorder": {
			JSONObject o = itemOrder(r);
			move(o, "03", 2, ITEM_STATES);
			if (o.optInt("kind") == 1) // the technician's time is free again
				book(find("technicians", o.optInt("servicer")), o.optInt("slot"),
						(find("items", o.optInt("item")).optInt("mintues") + 29) / 30, '1');
			JSONObject c = find("coupons", o.optInt("coupon"));
			if (c != null)
				c.put("used", false);
			return new JSONObject();
		}
		case "deleteitemorder": {
			JSONObject o = itemOrder(r);
			check(o, "256", ITEM_STATES);
			o.put("deleted", true);
			return new JSONObject();
		}
		case "orderjudge": {
			JSONObject o = itemOrder(r);
			check(o, "56", ITEM_STATES);
			judge(r, "i" + o.optInt("id"), o.optInt("kind") == 1 ? "technician" : "store", o.optInt("servicer"), 0);
			setState(o, 6);
			return new JSONObject();
		}
		case "orderjudgeinfo":
			return judgeInfo(itemOrder(r).optInt("id"), "i");
		case "cancelshopitemorder":
			move(goodsOrder(r), "03", 2, GOODS_STATES);
			return new JSONObject();
		case "deleteshopitemorder": {
			JSONObject o = goodsOrder(r);
			check(o, "256", GOODS_STATES);
			o.put("deleted", true);
			return new JSONObject();
		}
		case "sureshopitemorder":
			move(goodsOrder(r), "4", 5, GOODS_STATES);
			return new JSONObject();
		case "shopitemjudgeinfo":
			return judgeInfo(line(r)[1].optInt("id"), "g");
		case "shopitemjudge": {
			JSONObject[] ol = line(r);
			if (ol[1].optInt("stateFlag") != 5 && ol[1].optInt("stateFlag") != 6)
				throw refuse("该商品当前不能评价");
			judge(r, "g" + ol[1].optInt("id"), "goods", ol[1].optInt("goods"), 255);
			ol[1].put("stateFlag", 6);
			if (lines(ol[0]).stream().allMatch(l -> l.optInt("stateFlag") == 6))
				ol[0].put("stateFlag", 6);
			return new JSONObject();
		}

		// coupons and favourites
		case "myusingcoupons": {
			String city = get("cities", r.num("CityId")).optString("name");
			return o("couponsInfo", list(filter(mine("coupons", user(r)),
					c -> couponState(c).equals("未使用") && c.optString("city").equals(city)), this::coupon));
		}
		case "myallcoupons":
			return o("couponsInfo", list(mine("coupons", user(r)), this::coupon));
		case "mykeep": {
			JSONObject u = user(r);
			return o("technicianInfo", list(kept(u, "technician"), this::techList), "storeInfo",
					list(kept(u, "store"), this::storeList), "goodsInfo", list(kept(u, "goods"), this::goodsList),
					"itemInfo", list(kept(u, "item"), this::itemList));
		}
		default:
			Matcher m = KEEP.matcher(op);
			if (!m.matches())
				throw refuse("未知接口" + op);
			int uid = user(r).optInt("id"), id = get(table(m.group(2)), r.num("id")).optInt("id");
			t("keeps").removeAll(filter(t("keeps"), k -> k.optInt("user") == uid && k.optString("kind").equals(m.group(2))
					&& k.optInt("target") == id));
			if (m.group(1) == null)
				t("keeps").add(o("user", uid, "kind", m.group(2), "target", id));
			return new JSONObject();
		}
	}

	// ---- data ----

	private List<JSONObject> t(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private JSONObject find(String table, int id) {
		for (JSONObject x : t(table))
			if (x.optInt("id") == id)
				return x;
		return null;
	}

	private JSONObject get(String table, int id) {
		JSONObject x = find(table, id);
		if (x == null)
			throw refuse("数据不存在");
		return x;
	}

	private int nextId(String table) {
		return t(table).stream().mapToInt(x -> x.optInt("id")).max().orElse(0) + 1;
	}

	private static List<JSONObject> filter(List<JSONObject> xs, Predicate<JSONObject> p) {
		return xs.stream().filter(p).toList();
	}

	private static JSONArray list(List<JSONObject> xs, Function<JSONObject, JSONObject> f) {
		JSONArray a = new JSONArray();
		xs.forEach(x -> a.put(f.apply(x)));
		return a;
	}

	private static List<JSONObject> lines(JSONObject order) {
		JSONArray a = order.optJSONArray("lines");
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.optJSONObject(i));
		return l;
	}

	/** Does this technician or store offer the item? */
	private static boolean has(JSONObject x, int item) {
		JSONArray a = x.optJSONArray("items");
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optInt(i) == item)
				return true;
		return false;
	}

	private List<JSONObject> offered(JSONObject x) {
		return filter(t("items"), i -> has(x, i.optInt("id")));
	}

	private List<JSONObject> inCity(String table, int city) {
		get("cities", city);
		return filter(t(table), x -> x.optInt("city") == city);
	}

	private List<JSONObject> mine(String table, JSONObject u) {
		return filter(t(table), x -> x.optInt("user") == u.optInt("id") && !x.optBoolean("deleted"));
	}

	private JSONObject owned(String table, int id, int uid, String missing) {
		JSONObject x = find(table, id);
		if (x == null || x.optInt("user") != uid || x.optBoolean("deleted"))
			throw refuse(missing);
		return x;
	}

	private JSONObject account(String phone) {
		for (JSONObject u : t("users"))
			if (u.optString("phone").equals(phone))
				return u;
		return null;
	}

	private JSONObject user(Req r) {
		if (r.s == null || r.s.user == 0)
			throw new Refused(-1, "请先登录");
		return find("users", r.s.user);
	}

	private JSONObject cartLine(JSONObject u, int goods) {
		for (JSONObject c : mine("cart", u))
			if (c.optInt("goods") == goods)
				return c;
		JSONObject c = o("user", u.optInt("id"), "goods", goods, "num", 0);
		t("cart").add(c);
		return c;
	}

	private List<JSONObject> kept(JSONObject u, String kind) {
		return filter(t(table(kind)), x -> keeps(u.optInt("id"), kind, x.optInt("id")));
	}

	private boolean keeps(int uid, String kind, int id) {
		return uid != 0 && t("keeps").stream().anyMatch(
				k -> k.optInt("user") == uid && k.optString("kind").equals(kind) && k.optInt("target") == id);
	}

	private boolean keepflag(Req r, String kind, JSONObject x) {
		return r.s != null && keeps(r.s.user, kind, x.optInt("id"));
	}

	private static String table(String kind) {
		return kind.equals("goods") ? "goods" : kind + "s";
	}

	private JSONObject itemOrder(Req r) {
		return owned("itemOrders", r.num("id"), user(r).optInt("id"), "订单不存在");
	}

	private JSONObject goodsOrder(Req r) {
		return owned("goodsOrders", r.num("id"), user(r).optInt("id"), "订单不存在");
	}

	/** The user's goods order line {@code id}: {order, line}. */
	private JSONObject[] line(Req r) {
		int uid = user(r).optInt("id"), id = r.num("id");
		for (JSONObject o : mine("goodsOrders", find("users", uid)))
			for (JSONObject l : lines(o))
				if (l.optInt("id") == id)
					return new JSONObject[] { o, l };
		throw refuse("订单不存在");
	}

	private static int check(JSONObject o, String allowed, String[] names) {
		int s = o.optInt("stateFlag");
		if (allowed.indexOf('0' + s) < 0)
			throw refuse("订单" + names[s] + "，不能进行此操作");
		return s;
	}

	private static void move(JSONObject o, String allowed, int to, String[] names) {
		check(o, allowed, names);
		setState(o, to);
	}

	/** A goods order's lines follow the order's state. */
	private static void setState(JSONObject o, int to) {
		try {
			o.put("stateFlag", to);
			for (JSONObject l : lines(o))
				l.put("stateFlag", to);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Marks a technician's half-hour slots busy ('0') or free ('1'). */
	private static void book(JSONObject tech, int slot, int n, char c) throws JSONException {
		StringBuilder w = new StringBuilder(tech.optString("worktimeFlag"));
		for (int i = slot; i < slot + n && i < w.length(); i++)
			w.setCharAt(i, c);
		tech.put("worktimeFlag", w.toString());
	}

	/** Adds or replaces the review with this ref (an order or order line). */
	private void judge(Req r, String ref, String kind, int target, int max) {
		String content = r.str("content").trim();
		if (content.isEmpty())
			throw refuse("评论内容不能为空");
		if (max > 0 && content.length() > max)
			throw refuse("评论内容不能超过" + max + "字");
		double score = r.dbl("score");
		if (score < 0 || score > 5)
			throw refuse("评分不正确");
		JSONObject u = user(r);
		t("judges").removeIf(j -> j.optString("ref").equals(ref));
		t("judges").add(o("kind", kind, "target", target, "ref", ref, "name", u.optString("name"), "img",
				u.optString("img"), "time", now(), "content", content, "score", score));
	}

	private JSONObject judgeInfo(int id, String prefix) {
		for (JSONObject j : t("judges"))
			if (j.optString("ref").equals(prefix + id))
				return o("id", id, "content", j.optString("content"), "score", j.optDouble("score"));
		return o("id", id, "content", "", "score", 3.0);
	}

	private List<JSONObject> judgesOf(String kind, int id) {
		return filter(t("judges"), j -> j.optString("kind").equals(kind) && j.optInt("target") == id);
	}

	/**
	 * Review lists: judgeinfo all (if asked), then split by score: judgeinfo1 good (score ≥ 4),
	 * judgeinfo2 neutral (2.5 ≤ score < 4), judgeinfo3 bad (score < 2.5).
	 */
	private JSONObject judges(String kind, int id, boolean all) throws JSONException {
		List<JSONObject> js = judgesOf(kind, id);
		JSONObject d = o("judgeinfo1", list(filter(js, j -> j.optDouble("score") >= 4), this::judge),
				"judgeinfo2", list(filter(js, j -> j.optDouble("score") >= 2.5 && j.optDouble("score") < 4), this::judge),
				"judgeinfo3", list(filter(js, j -> j.optDouble("score") < 2.5), this::judge));
		return all ? d.put("judgeinfo", list(js, this::judge)) : d;
	}

	private double averageScore(String kind, int id) {
		return Math.round(judgesOf(kind, id).stream().mapToDouble(j -> j.optDouble("score")).average().orElse(0) * 10) / 10.0;
	}

	private String couponState(JSONObject c) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (c.optBoolean("used"))
			return "已使用";
		if (c.optString("endTime").compareTo(today) < 0)
			return "已过期";
		return c.optString("startTime").compareTo(today) > 0 ? "未生效" : "未使用";
	}

	private Upload upload(Req r) {
		String type = r.ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		for (String part : new String(r.body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(part.substring(0, h));
			String data = part.substring(h + 4);
			if (data.endsWith("\r\n"))
				data = data.substring(0, data.length() - 2);
			return new Upload(t.find() ? t.group(1).trim() : "image/jpeg", data.getBytes(ISO_8859_1));
		}
		return null;
	}

	// ---- replies ----

	private JSONObject cityData(int city) {
		List<JSONObject> techs = inCity("technicians", city);
		return o("storeInfo", list(inCity("stores", city), this::storeList), "technicianInfo", list(techs, this::techList),
				"adInfo", list(inCity("ads", city), this::ad), "itemInfo",
				list(filter(t("items"), i -> techs.stream().anyMatch(x -> has(x, i.optInt("id")))), this::itemList));
	}

	private JSONObject ad(JSONObject a) {
		return o("imgUrl", img(a.optString("img")), "jumpFlag", a.optInt("jumpFlag"), "url", a.optString("url"));
	}

	private JSONObject storeList(JSONObject s) {
		return o("id", s.optInt("id"), "name", s.optString("name"), "imgUrl", img(s.optString("img")), "address",
				s.optString("address"), "locationX", s.optDouble("locationX"), "locationY", s.optDouble("locationY"),
				"telephone", s.optString("telephone"), "technicianNum", s.optInt("technicianNum"), "reservedNum",
				s.optInt("reservedNum"));
	}

	private JSONObject storeDetail(JSONObject s, Req r) throws JSONException {
		return imgs(storeList(s), s).put("description", s.optString("description"))
				.put("judgeCount", judgesOf("store", s.optInt("id")).size()).put("keepflag", keepflag(r, "store", s));
	}

	private JSONObject techList(JSONObject x) {
		int id = x.optInt("id");
		return o("id", id, "name", x.optString("name"), "imgUrl", img(x.optString("img")), "worktimeFlag",
				x.optString("worktimeFlag"), "averagePrice",
				offered(x).stream().mapToDouble(i -> i.optDouble("price")).average().orElse(0), "info",
				x.optString("info"), "totalReservedNum", x.optInt("reservedNum"), "averageScore",
				averageScore("technician", id), "locationX", x.optDouble("locationX"), "locationY",
				x.optDouble("locationY"), "sex", x.optString("sex"), "level", LEVELS[x.optInt("levelFlag")],
				"levelFlag", x.optInt("levelFlag"));
	}

	private JSONObject techDetail(JSONObject x, Req r) throws JSONException {
		return techList(x).put("reservedNum", x.optInt("reservedNum")).put("contact", x.optString("contact"))
				.put("serviceRange", x.optString("serviceRange"))
				.put("judgeCount", judgesOf("technician", x.optInt("id")).size())
				.put("keepflag", keepflag(r, "technician", x)).put("itemInfo", list(offered(x), this::itemList));
	}

	private JSONObject itemList(JSONObject i) {
		return o("id", i.optInt("id"), "name", i.optString("name"), "imgUrl", img(i.optString("img")), "description",
				i.optString("description"), "mintues", i.optInt("mintues"), "falsePrice", i.optDouble("falsePrice"),
				"price", i.optDouble("price"), "reservedNum", i.optInt("reservedNum"), "level",
				LEVELS[i.optInt("levelFlag")], "levelFlag", i.optInt("levelFlag"));
	}

	private JSONObject itemDetail(JSONObject i, Req r) throws JSONException {
		return imgs(itemList(i), i).put("keepflag", keepflag(r, "item", i));
	}

	private JSONObject goodsList(JSONObject g) {
		return o("id", g.optInt("id"), "imgUrl", img(g.optString("img")), "title", g.optString("title"), "saleNum",
				g.optInt("saleNum"), "price", g.optDouble("price"));
	}

	private JSONObject goodsDetail(JSONObject g, Req r) throws JSONException {
		return imgs(goodsList(g), g).put("description", g.optString("description")).put("name", g.optString("name"))
				.put("keepflag", keepflag(r, "goods", g));
	}

	private JSONObject judge(JSONObject j) {
		return o("imgUrl", img(j.optString("img")), "name", j.optString("name"), "judgeTime", j.optString("time"),
				"content", j.optString("content"), "score", j.optDouble("score"));
	}

	private JSONObject coupon(JSONObject c) {
		return o("id", c.optInt("id"), "startTime", c.optString("startTime"), "endTime", c.optString("endTime"),
				"sender", c.optString("sender"), "city", c.optString("city"), "state", couponState(c), "money",
				c.optInt("money"), "minMoney", c.optInt("minMoney"));
	}

	private JSONObject userDetail(JSONObject u) {
		return o("name", u.optString("name"), "telephone", u.optString("phone"), "imgUrl", img(u.optString("img")),
				"sex", SEXES[u.optInt("sex")], "sexFlag", u.optInt("sex"), "score", u.optInt("score"));
	}

	private JSONObject loginData(JSONObject u) {
		return o("userinfo", o("name", u.optString("name"), "telephone", u.optString("phone"), "imgUrl",
				img(u.optString("img")), "score", u.optInt("score")), "itemorderinfo", itemOrders(u, "0123456"),
				"goodsorderinfo", goodsOrders(u, "0123456"));
	}

	private JSONObject addresses(int uid) {
		return o("addressInfo", list(filter(t("addresses"), a -> a.optInt("user") == uid && uid != 0),
				a -> o("id", a.optInt("id"), "name", a.optString("name"), "addressDetail", a.optString("addressDetail"),
						"telephone", a.optString("telephone"))));
	}

	private JSONArray itemOrders(JSONObject u, String states) {
		return list(filter(mine("itemOrders", u), o -> states.indexOf('0' + o.optInt("stateFlag")) >= 0), o -> {
			boolean home = o.optInt("kind") == 1;
			JSONObject item = find("items", o.optInt("item")), sv = find(home ? "technicians" : "stores", o.optInt("servicer"));
			int minutes = 30 * o.optInt("slot") + (home ? 9 : 11) * 60; // slots start 9:00 (home) or 11:00 (store)
			return o("id", o.optInt("id"), "imgUrl", img(item.optString("img")), "serviceStartTime",
					String.format("%02d:%02d", minutes / 60, minutes % 60), "itemName", item.optString("name"),
					"serviceTime", item.optInt("mintues"), "stateFlag", o.optInt("stateFlag"), "state",
					ITEM_STATES[o.optInt("stateFlag")], "servicer", sv.optString("name"), "price", o.optDouble("price"),
					"serviceKind", home ? "上门按" : "到店按", "serviceKindFlag", o.optInt("kind"), "servicerId",
					sv.optInt("id"), "servicerPhone", sv.optString(home ? "contact" : "telephone"), "priceReal",
					o.optDouble("priceReal"));
		});
	}

	private JSONArray goodsOrders(JSONObject u, String states) {
		return list(filter(mine("goodsOrders", u), o -> states.indexOf('0' + o.optInt("stateFlag")) >= 0),
				o -> goodsOrder(o, false));
	}

	/** Lines carry both goodsid (list form) and title (detail form). */
	private JSONObject goodsOrder(JSONObject o, boolean detail) {
		JSONArray lines = new JSONArray();
		double price = 0;
		for (JSONObject l : lines(o)) {
			JSONObject g = find("goods", l.optInt("goods"));
			price += g.optDouble("price") * l.optInt("num");
			lines.put(o("id", l.optInt("id"), "imgUrl", img(g.optString("img")), "name", g.optString("name"), "title",
					g.optString("title"), "num", l.optInt("num"), "goodsid", g.optInt("id"), "stateFlag", l.optInt("stateFlag")));
		}
		JSONObject d = o("id", o.optInt("id"), "stateFlag", o.optInt("stateFlag"), "state",
				GOODS_STATES[o.optInt("stateFlag")], "time", o.optString("time"), "price", Math.round(price * 100) / 100.0,
				"goodslist", lines);
		if (detail)
			for (String k : new String[] { "addressDetail", "name", "postalCode", "expressCompany", "expressNumber", "telephone" })
				o(d, k, o.optString(k));
		return d;
	}

	/**
	 * A bare HTML page built from the goods fields. It stands in for the page that goodsinfo's
	 * detailurl points to.
	 */
	private byte[] goodsPage(JSONObject g) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(g.optString("name")).append("</title></head><body><h3>").append(g.optString("name"))
				.append("</h3><p>").append(g.optString("title")).append("</p><p>").append(g.optString("description"))
				.append("</p>");
		for (int i = 2; i <= 5; i++)
			b.append("<img src=\"").append(img(g.optString("img") + "_" + i)).append("\" width=\"100%\">");
		return b.append("</body></html>").toString().getBytes(UTF_8);
	}

	/** imgUrl1 is the main image, imgUrl2..5 the carousel. */
	private static JSONObject imgs(JSONObject d, JSONObject x) {
		for (int i = 1; i <= 5; i++)
			o(d, "imgUrl" + i, img(x.optString("img") + (i == 1 ? "" : "_" + i)));
		return d;
	}

	private static String img(String name) {
		return IMG + name + ".png";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static Refused refuse(String reason) {
		return new Refused(0, reason);
	}

	/** A JSON object from key, value pairs. */
	static JSONObject o(Object... kv) {
		return o(new JSONObject(), kv);
	}

	static JSONObject o(JSONObject j, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2)
				j.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return j;
	}

	/** The placeholder image: a w×h PNG of one colour (8-bit RGB, unfiltered rows, zlib). */
	static byte[] png(int w, int h, int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(),
				out = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(ISO_8859_1));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
