/*
 * 商店服务器的替身：真实的商店服务器拿不到，这里用 JDK 自带的 com.sun.net.httpserver + Gson 写一个小而能用的
 * 替代品，供本地运行和测试使用。Stand-in for the shop's HTTP server (the real one cannot be had),
 * for local runs and tests.
 *
 * 每个 /app_api/<name>.htm 的参数来自 URL 查询串和表单正文（UTF-8），回答 {"err":0,"errmsg":"…","data":…}。
 * 种子数据全部在 seed.json（同包资源）中，其中的 {host} 在加载时换成本服务器的地址；
 * 账号、购物车、订单、地址、签到、留言、推送注册、反馈都只保存在内存里，运行期间有效。
 * /img/* 一律返回一张 320x240 的纯色 PNG，/page/welcome.html 是一个小网页。
 * 用法：java -cp gson.jar:. shopstub.ShopServer [端口，默认 18080]
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
	/** 本 JVM 中已启动的服务器，按端口 */
	private static final Map<Integer, ShopServer> RUNNING = new HashMap<Integer, ShopServer>();
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAUAAAADwAQMAAABL4y8oAAAAA1BMVEX/1U8DzmRsAAAAIElEQVR42u3BgQAAAADDoPlTH+ECVQEAAAAAAAAAAMA3JnAAAWMcpeUAAAAASUVORK5CYII=");
	private static final String WELCOME = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>欢迎光临</title></head>"
			+ "<body><h1>欢迎光临蓝维鲜生活馆</h1><p>新鲜水果、休闲零食、茶饮、粮油、家居日用，一站购齐。</p></body></html>";
	private static final int SHOP_ID = 1;

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final int port;
	private final String base;
	private final JsonObject seed;
	private final List<JsonObject> products, categories, subcats, themes, columns, articles;
	private final List<JsonObject> members, addresses, orders, questions;
	private final double postage;
	private final Map<Integer, Map<Integer, Integer>> carts = new HashMap<Integer, Map<Integer, Integer>>();
	private final Map<Integer, List<String>> signs = new HashMap<Integer, List<String>>();
	private final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();
	private final List<String> feedbacks = new ArrayList<String>();
	private final Map<Object, Integer> lastIds = new IdentityHashMap<Object, Integer>();

	/** 失败的请求：回答 err 1 和中文原因 */
	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	private ShopServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.port = http.getAddress().getPort();
		base = "http://127.0.0.1:" + this.port;
		seed = JsonParser.parseString(readSeed().replace("{host}", base)).getAsJsonObject();
		products = list("products");
		categories = list("categories");
		subcats = list("subcategories");
		themes = list("themes");
		columns = list("columns");
		articles = list("articles");
		members = list("members");
		addresses = list("addresses");
		orders = list("orders");
		questions = list("questions");
		postage = seed.get("postage").getAsDouble();
		for (JsonObject m : members) {
			m.addProperty("accuntId", id(m));
			List<String> days = new ArrayList<String>();
			if (m.has("signDays")) {
				for (JsonElement d : m.remove("signDays").getAsJsonArray())
					days.add(d.getAsString());
			}
			signs.put(id(m), days);
		}
		// 种子订单的 items = [[商品id, 数量], …]，展开成订单明细并算出金额
		for (JsonObject o : orders) {
			Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
			for (JsonElement it : o.remove("items").getAsJsonArray())
				items.put(it.getAsJsonArray().get(0).getAsInt(), it.getAsJsonArray().get(1).getAsInt());
			List<JsonObject> lines = cartLines(items);
			fillOrder(o, member(intOf(o, "accuntId")), lines);
			o.addProperty("goldCount", round(sum(lines) + o.get("postage").getAsDouble()));
		}
		http.createContext("/", ex -> handle(ex));
		http.start();
	}

	/** 启动（或取得本 JVM 中已在该端口运行的）服务器；端口 0 = 任取一个空闲端口 */
	public static synchronized ShopServer start(int port) {
		ShopServer s = RUNNING.get(port);
		if (s != null)
			return s;
		try {
			s = new ShopServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("cannot start shop server on port " + port, e);
		}
		RUNNING.put(port, s);
		RUNNING.put(s.port, s);
		return s;
	}

	public void stop() {
		synchronized (ShopServer.class) {
			RUNNING.values().removeAll(Collections.singleton(this));
		}
		http.stop(0);
	}

	public static void main(String[] args) {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("shop stub server: " + s.baseUrl());
	}

	/** 本服务器地址，如 http://127.0.0.1:18080 */
	public String baseUrl() {
		return base;
	}

	/** 已保存的推送注册（UID, deviceId, deviceType） */
	public synchronized List<Map<String, String>> pushRegistrations() {
		return new ArrayList<Map<String, String>>(registrations);
	}

	/** 已收到的意见反馈 */
	public synchronized List<String> feedbacks() {
		return new ArrayList<String>(feedbacks);
	}

	// ------------------------------------------------------------ HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", PNG);
			} else if (path.equals("/page/welcome.html")) {
				send(ex, 200, "text/html; charset=utf-8", WELCOME.getBytes(StandardCharsets.UTF_8));
			} else {
				Object out = null;
				if (path.startsWith("/app_api/") && path.endsWith(".htm")) {
					Map<String, String> p = new HashMap<String, String>();
					parseForm(ex.getRequestURI().getRawQuery(), p);
					parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
					try {
						out = api(path.substring(9, path.length() - 4), p);
					} catch (Fail f) {
						JsonObject r = new JsonObject();
						r.addProperty("err", 1);
						r.addProperty("errmsg", f.getMessage());
						out = r;
					}
				}
				if (out == null)
					send(ex, 404, "text/plain; charset=utf-8", "404 not found".getBytes(StandardCharsets.UTF_8));
				else if (out instanceof String)
					send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = decode(i < 0 ? kv : kv.substring(0, i));
			if (!k.isEmpty())
				p.put(k, i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String readSeed() throws IOException {
		InputStream in = ShopServer.class.getResourceAsStream("seed.json");
		if (in == null)
			throw new IOException("seed.json not found beside ShopServer.class");
		try {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	// ------------------------------------------------------------ 接口

	/** 一个接口的回答；null = 没有这个接口（404） */
	private Object api(String name, Map<String, String> p) {
		switch (name) {
		// ---- 首页、关于我们、推送消息
		case "getimage": {
			JsonObject d = new JsonObject();
			d.add("navigation", seed.get("navigation"));
			d.add("design", seed.get("design"));
			return ok(d);
		}
		case "getAboutUs": {
			if (p.containsKey("content")) {
				String c = str(p, "content");
				if (c.isEmpty())
					throw new Fail("请输入反馈内容");
				feedbacks.add(c);
			}
			return ok(seed.get("about"));
		}
		case "getPushmsgList":
			return ok(page(list("pushmsgs"), p, "page", "pageSize"));
		case "getPushmsgdesc":
			return ok(byId(list("pushmsgs"), num(p, "id"), "消息不存在"));
		case "pushRegister": {
			String device = str(p, "deviceId");
			if (device.isEmpty())
				throw new Fail("缺少设备号");
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("UID", str(p, "UID"));
			r.put("deviceId", device);
			r.put("deviceType", str(p, "deviceType"));
			for (int i = registrations.size() - 1; i >= 0; i--)
				if (device.equals(registrations.get(i).get("deviceId")))
					registrations.remove(i);
			registrations.add(r);
			return ok(null);
		}
		// ---- 商品
		case "getgoodc":
			return ok(page(categories, p, "PageNow", "PageSize"));
		case "getgoodchild":
			return ok(page(where(subcats, "parentsid", id(byId(categories, num(p, "parentsid"), "分类不存在"))), p, "PageNow", "PageSize"));
		case "getgoodl": {
			if (str(p, "category").isEmpty())
				return ok(page(products, p, "PageNow", "PageSize"));
			JsonObject c = byId(categories, num(p, "category"), "分类不存在");
			return ok(page(where(products, "category", id(c)), p, "PageNow", "PageSize"));
		}
		case "getgoodlistbychild":
			return ok(page(where(products, "child", id(byId(subcats, num(p, "child"), "分类不存在"))), p, "PageNow", "PageSize"));
		case "getgoodlByKeyword": {
			String k = str(p, "keyword").toLowerCase();
			if (k.isEmpty())
				throw new Fail("请输入搜索关键字");
			List<JsonObject> r = new ArrayList<JsonObject>();
			for (JsonObject g : products)
				if (stringOf(g, "title").toLowerCase().contains(k))
					r.add(g);
			return ok(page(r, p, "PageNow", "PageSize"));
		}
		case "getgoodp":
			return ok(themes);
		case "getgoodt": {
			List<JsonObject> r = new ArrayList<JsonObject>();
			for (String g : stringOf(byId(themes, num(p, "productID"), "专题不存在"), "goodsids").split(","))
				r.add(byId(products, Integer.parseInt(g.trim()), "商品不存在"));
			return ok(r);
		}
		case "getgoodi":
			return ok(byId(products, num(p, "GoodID"), "商品不存在"));
		// ---- 购物车
		case "shopCartNum":
			return ok(count(cart(member(p))));
		case "putcart": {
			Map<Integer, Integer> cart = cart(member(p));
			JsonObject g = byId(products, num(p, "goodId"), "商品不存在");
			Integer n = cart.get(id(g));
			n = n == null ? 1 : n + 1;
			if (n > intOf(g, "inventory"))
				throw new Fail("库存不足");
			cart.put(id(g), n);
			return ok(String.valueOf(count(cart)));
		}
		case "getshopcart":
			return ok(cartLines(cart(member(p))));
		case "delcart": {
			if (cart(member(p)).remove(num(p, "id")) == null)
				throw new Fail("购物车中没有该商品");
			return ok(null);
		}
		case "updatecart": {
			Map<Integer, Integer> cart = cart(member(p));
			int gid = num(p, "id"), n = num(p, "counts");
			if (!cart.containsKey(gid))
				throw new Fail("购物车中没有该商品");
			int inventory = intOf(byId(products, gid, "商品不存在"), "inventory");
			if (n < 1)
				throw new Fail("数量不能少于1");
			if (n > inventory)
				throw new Fail("库存不足，最多" + inventory + "件");
			cart.put(gid, n);
			return ok(null);
		}
		// ---- 订单
		case "orderCofirm": {
			JsonObject m = member(p);
			JsonObject d = new JsonObject();
			d.add("address", defaultAddress(id(m)));
			d.add("OrderInfo", gson.toJsonTree(cartLines(cart(m))));
			JsonArray ways = new JsonArray();
			for (JsonElement t : seed.getAsJsonArray("payways")) {
				JsonObject w = new JsonObject();
				w.addProperty("id", t.getAsInt());
				w.addProperty("userid", SHOP_ID);
				w.addProperty("type", t.getAsInt());
				ways.add(w);
			}
			d.add("payway", ways);
			d.addProperty("postage", postage);
			return ok(d);
		}
		case "saveOrder":
			return ok(saveOrder(member(p), p));
		case "myorder": {
			int mid = id(member(p));
			List<JsonObject> r = new ArrayList<JsonObject>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject o = orders.get(i);
				if (intOf(o, "accuntId") != mid)
					continue;
				JsonObject order = o.deepCopy(), w = new JsonObject();
				w.add("cart", order.remove("cart"));
				w.add("order", order);
				r.add(w);
			}
			return ok(r);
		}
		case "cancelOrder": {
			JsonObject o = ownOrder(p);
			if (intOf(o, "state") != 0)
				throw new Fail("订单已发货，不能取消");
			for (JsonElement l : o.getAsJsonArray("cart")) {
				JsonObject g = byId(products, id(l.getAsJsonObject()), "商品不存在");
				g.addProperty("inventory", intOf(g, "inventory") + intOf(l.getAsJsonObject(), "counts"));
			}
			if (intOf(o, "payway") == 4 && intOf(o, "goldState") == 1) {
				JsonObject m = member(intOf(o, "accuntId"));
				m.addProperty("balance", round(m.get("balance").getAsDouble() + o.get("goldCount").getAsDouble()));
			}
			orders.remove(o);
			return ok(null);
		}
		case "confirmOrder": {
			JsonObject o = ownOrder(p);
			if (intOf(o, "state") != 1)
				throw new Fail("订单尚未发货");
			if (intOf(o, "receiveState") == 1)
				throw new Fail("已经确认收货");
			o.addProperty("receiveState", 1);
			o.addProperty("clTime", now());
			return ok(null);
		}
		case "payNotify": {
			JsonObject o = find(orders, intOr(str(p, "out_trade_no").replace("\"", ""), -1));
			if (o == null || !"TRADE_SUCCESS".equals(str(p, "trade_status")))
				return "fail";
			o.addProperty("goldState", 1);
			return "success";
		}
		// ---- 收货地址
		case "addressl":
			return ok(where(addresses, "accuntId", id(member(p))));
		case "createAddress": {
			JsonObject m = member(p);
			String nm = need(p, "name", "请输入收货人姓名"), ph = need(p, "phone", "请输入联系电话"),
					ad = need(p, "address", "请输入详细地址");
			JsonObject a;
			if (str(p, "id").isEmpty()) {
				a = new JsonObject();
				a.addProperty("id", nextId(addresses));
				a.addProperty("accuntId", id(m));
				addresses.add(a);
			} else {
				a = ownAddress(p);
			}
			a.addProperty("name", nm);
			a.addProperty("phone", ph);
			a.addProperty("address", ad);
			a.addProperty("isDefault", "0");
			// 勾选默认，或这是该会员唯一的地址，就设为默认
			if ("1".equals(str(p, "isDefault")) || where(addresses, "accuntId", id(m)).size() == 1)
				setDefault(a);
			return ok(null);
		}
		case "deleteAddress":
			addresses.remove(ownAddress(p));
			return ok(null);
		case "defaultAddress":
			setDefault(ownAddress(p));
			return ok(null);
		// ---- 会员
		case "register":
			return ok(register(p));
		case "login": {
			JsonObject m = null;
			for (JsonObject x : members)
				if (stringOf(x, "phoneNum").equals(str(p, "telephone")))
					m = x;
			if (m == null)
				throw new Fail("账号不存在");
			if (!stringOf(m, "password").equals(str(p, "pwd")))
				throw new Fail("密码错误");
			JsonObject d = pick(m, "id", "userId", "phoneNum", "password", "createTime");
			d.addProperty("nickname", stringOf(m, "name"));
			return ok(d);
		}
		case "mycenter": {
			JsonObject m = member(p), d = new JsonObject();
			d.add("memberInfo", memberInfo(m));
			d.add("shopInfo", seed.get("shop"));
			d.addProperty("isSignin", signs.get(id(m)).contains(today()) ? "1" : "0");
			return ok(d);
		}
		case "signin": {
			JsonObject m = member(p);
			List<String> days = signs.get(id(m));
			if (days.contains(today()))
				throw new Fail("今天已经签到过了");
			days.add(today());
			m.addProperty("score", m.get("score").getAsDouble() + 5);
			return ok(memberInfo(m));
		}
		case "signdays":
			return ok(signs.get(id(member(p))));
		case "messagel": {
			JsonObject m = member(p);
			List<JsonObject> r = new ArrayList<JsonObject>();
			for (int i = questions.size() - 1; i >= 0; i--) {
				if (intOf(questions.get(i), "accuntId") != id(m))
					continue;
				JsonObject q = questions.get(i).deepCopy();
				q.addProperty("userId", SHOP_ID);
				q.addProperty("nickname", stringOf(m, "name"));
				r.add(q);
			}
			return ok(page(r, p, "PageNow", "PageSize"));
		}
		case "addmessage": {
			JsonObject m = member(p), q = new JsonObject();
			q.addProperty("id", nextId(questions));
			q.addProperty("accuntId", id(m));
			q.addProperty("question", need(p, "question", "请输入留言内容"));
			q.addProperty("quizTime", now());
			questions.add(q);
			return ok(null);
		}
		// ---- 门店、资讯、相册
		case "getbranchl":
			return ok(page(list("branches"), p, "PageNow", "PageSize"));
		case "getbolgc":
			return ok(page(where(columns, "parent", 0), p, "PageNow", "PageSize"));
		case "getChildList":
			return ok(where(columns, "parent", id(byId(columns, num(p, "cateid"), "栏目不存在"))));
		case "getChildBlog":
			return ok(page(where(articles, "bolgid", id(byId(columns, num(p, "childid"), "栏目不存在"))), p, "PageNow", "PageSize"));
		case "getbolgl": {
			// 一个栏目的文章，包括它的子栏目的文章
			int col = id(byId(columns, num(p, "bolgid"), "栏目不存在"));
			List<JsonObject> r = new ArrayList<JsonObject>();
			for (JsonObject a : articles)
				if (intOf(a, "bolgid") == col || intOf(byId(columns, intOf(a, "bolgid"), ""), "parent") == col)
					r.add(a);
			return ok(page(r, p, "PageNow", "PageSize"));
		}
		case "getbolgi":
			return ok(byId(articles, num(p, "bolgID"), "文章不存在"));
		case "getalbuml":
			return ok(page(list("albums"), p, "PageNow", "PageSize"));
		case "getalbumi":
			return ok(where(list("photos"), "galleryid", id(byId(list("albums"), num(p, "category"), "相册不存在"))));
		default:
			return null;
		}
	}

	/** 购物车变成订单，清空购物车；回答订单 id */
	private int saveOrder(JsonObject m, Map<String, String> p) {
		Map<Integer, Integer> cart = cart(m);
		if (cart.isEmpty())
			throw new Fail("购物车是空的");
		int pay = num(p, "payment");
		boolean known = false;
		for (JsonElement t : seed.getAsJsonArray("payways"))
			known |= t.getAsInt() == pay;
		if (!known)
			throw new Fail("请选择支付方式");
		String addr = str(p, "address");
		if (addr.isEmpty()) {
			JsonObject a = defaultAddress(id(m));
			if (a == null)
				throw new Fail("请填写收货地址");
			addr = stringOf(a, "name") + "，" + stringOf(a, "phone") + "，" + stringOf(a, "address");
		}
		List<JsonObject> lines = cartLines(cart);
		for (JsonObject l : lines)
			if (intOf(l, "counts") > intOf(l, "inventory"))
				throw new Fail(stringOf(l, "title") + " 库存不足");
		double total = round(sum(lines) + postage);
		if (pay == 4) {
			double balance = m.get("balance").getAsDouble();
			if (balance < total)
				throw new Fail("会员卡余额不足");
			m.addProperty("balance", round(balance - total));
		}
		for (JsonObject l : lines) {
			JsonObject g = byId(products, id(l), "商品不存在");
			g.addProperty("inventory", intOf(g, "inventory") - intOf(l, "counts"));
		}
		int oid = nextId(orders);
		JsonObject o = new JsonObject();
		o.addProperty("id", oid);
		o.addProperty("accuntId", id(m));
		o.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", oid));
		o.addProperty("state", 0);
		o.addProperty("payway", pay);
		o.addProperty("goldState", pay == 4 ? 1 : 0);
		o.addProperty("receiveState", 0);
		o.addProperty("goldCount", total);
		o.addProperty("postage", postage);
		o.addProperty("address", addr);
		o.addProperty("underTime", now());
		fillOrder(o, m, lines);
		orders.add(o);
		cart.clear();
		return oid;
	}

	private void fillOrder(JsonObject o, JsonObject m, List<JsonObject> lines) {
		StringBuilder detail = new StringBuilder();
		for (JsonObject l : lines)
			detail.append(detail.length() > 0 ? "，" : "").append(stringOf(l, "title")).append(" x").append(intOf(l, "counts"));
		o.addProperty("detailt", detail.toString());
		o.addProperty("userid", SHOP_ID);
		o.addProperty("phoneNum", stringOf(m, "phoneNum"));
		o.add("cart", gson.toJsonTree(lines));
	}

	private JsonObject register(Map<String, String> p) {
		String tel = str(p, "telephone"), pwd = str(p, "pwd");
		if (!tel.matches("\\d{5,15}"))
			throw new Fail("请输入正确的手机号");
		if (pwd.isEmpty())
			throw new Fail("请输入密码");
		for (JsonObject x : members)
			if (stringOf(x, "phoneNum").equals(tel))
				throw new Fail("该手机号已注册");
		int mid = nextId(members);
		JsonObject m = new JsonObject();
		m.addProperty("id", mid);
		m.addProperty("userId", SHOP_ID);
		m.addProperty("accuntId", mid);
		m.addProperty("phoneNum", tel);
		m.addProperty("password", pwd);
		m.addProperty("defrayPWD", str(p, "DefrayPWD").isEmpty() ? pwd : str(p, "DefrayPWD"));
		m.addProperty("name", str(p, "name").isEmpty() ? tel : str(p, "name"));
		m.addProperty("memberNo", "VIP" + (100000 + mid));
		m.addProperty("cardNo", String.valueOf(6200100000L + mid));
		m.addProperty("balance", 0.0);
		m.addProperty("score", 0);
		m.addProperty("state", 1);
		m.addProperty("openTime", now());
		m.addProperty("createTime", now());
		members.add(m);
		signs.put(mid, new ArrayList<String>());
		return pick(m, "id", "phoneNum", "password", "userId", "createTime");
	}

	// ------------------------------------------------------------ 小工具

	private static JsonObject ok(Object data) {
		JsonObject r = new JsonObject();
		r.addProperty("err", 0);
		r.addProperty("errmsg", "成功");
		r.add("data", gson.toJsonTree(data));
		return r;
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(key))
			r.add(e.getAsJsonObject());
		return r;
	}

	/** 分页：页号从 1 开始，默认第 1 页、每页 20 条 */
	private static List<JsonObject> page(List<JsonObject> all, Map<String, String> p, String pageKey, String sizeKey) {
		int page = Math.max(1, intOr(p.get(pageKey), 1)), size = Math.max(1, intOr(p.get(sizeKey), 20));
		long from = (long) (page - 1) * size;
		if (from >= all.size())
			return new ArrayList<JsonObject>();
		return new ArrayList<JsonObject>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}

	private static List<JsonObject> where(List<JsonObject> all, String key, int value) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : all)
			if (intOf(o, key) == value)
				r.add(o);
		return r;
	}

	private static JsonObject find(List<JsonObject> all, int id) {
		for (JsonObject o : all)
			if (id(o) == id)
				return o;
		return null;
	}

	private static JsonObject byId(List<JsonObject> all, int id, String missing) {
		JsonObject o = find(all, id);
		if (o == null)
			throw new Fail(missing);
		return o;
	}

	/** 新 id：比现有的和用过的都大（删掉的 id 不再复用） */
	private int nextId(List<JsonObject> all) {
		Integer max = lastIds.get(all);
		max = max == null ? 0 : max;
		for (JsonObject o : all)
			max = Math.max(max, id(o));
		lastIds.put(all, max + 1);
		return max + 1;
	}

	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys)
			if (o.has(k))
				r.add(k, o.get(k));
		return r;
	}

	private static int id(JsonObject o) {
		return intOf(o, "id");
	}

	private static int intOf(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
	}

	private static String stringOf(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** 参数值（去掉首尾空白；"null" 当作空） */
	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.trim().equals("null") ? "" : v.trim();
	}

	private static String need(Map<String, String> p, String key, String missing) {
		String v = str(p, key);
		if (v.isEmpty())
			throw new Fail(missing);
		return v;
	}

	private static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(str(p, key));
		} catch (NumberFormatException e) {
			throw new Fail("参数错误：" + key);
		}
	}

	private static int intOr(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** accuntId 对应的会员；没有就是未登录 */
	private JsonObject member(Map<String, String> p) {
		return member(intOr(p.get("accuntId"), -1));
	}

	private JsonObject member(int id) {
		JsonObject m = find(members, id);
		if (m == null)
			throw new Fail("请先登录");
		return m;
	}

	private static JsonObject memberInfo(JsonObject m) {
		JsonObject r = m.deepCopy();
		r.remove("password");
		return r;
	}

	/** 会员的购物车：商品 id -> 数量 */
	private Map<Integer, Integer> cart(JsonObject m) {
		Map<Integer, Integer> c = carts.get(id(m));
		if (c == null)
			carts.put(id(m), c = new LinkedHashMap<Integer, Integer>());
		return c;
	}

	private static int count(Map<Integer, Integer> cart) {
		int n = 0;
		for (int c : cart.values())
			n += c;
		return n;
	}

	/** 购物车明细（CartInfo / OderInfo），id = 商品 id */
	private List<JsonObject> cartLines(Map<Integer, Integer> cart) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (Map.Entry<Integer, Integer> e : cart.entrySet()) {
			JsonObject g = byId(products, e.getKey(), "商品不存在");
			JsonObject l = pick(g, "id", "title", "price", "thumburl", "inventory");
			l.addProperty("counts", e.getValue());
			l.add("oldprice", g.get("oriprice"));
			r.add(l);
		}
		return r;
	}

	private static double sum(List<JsonObject> lines) {
		double t = 0;
		for (JsonObject l : lines)
			t += l.get("price").getAsDouble() * intOf(l, "counts");
		return round(t);
	}

	/** 按 id 取订单；带了 accuntId 时须是该会员的 */
	private JsonObject ownOrder(Map<String, String> p) {
		JsonObject o = byId(orders, num(p, "id"), "订单不存在");
		if (!str(p, "accuntId").isEmpty() && id(member(p)) != intOf(o, "accuntId"))
			throw new Fail("订单不存在");
		return o;
	}

	private JsonObject ownAddress(Map<String, String> p) {
		JsonObject a = byId(addresses, num(p, "id"), "地址不存在");
		if (!str(p, "accuntId").isEmpty() && id(member(p)) != intOf(a, "accuntId"))
			throw new Fail("地址不存在");
		return a;
	}

	private JsonObject defaultAddress(int accuntId) {
		for (JsonObject a : where(addresses, "accuntId", accuntId))
			if ("1".equals(stringOf(a, "isDefault")))
				return a;
		return null;
	}

	private void setDefault(JsonObject a) {
		for (JsonObject x : where(addresses, "accuntId", intOf(a, "accuntId")))
			x.addProperty("isDefault", "0");
		a.addProperty("isDefault", "1");
	}
}
