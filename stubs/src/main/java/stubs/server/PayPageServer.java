package stubs.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the pay server's *.xhtml pages (config, balance, CP order, pay, charge sign, the
 * account-app and plugin update checks and the plugin info): keeps
 * accounts with a balance and a cash balance, one app's goods and channels, and the orders, and
 * answers each page the way the SDK's parsers read it. An account starts with nothing, so a pay
 * fails for want of money until a test credits the account; a pay for a ware not listed, or at a
 * fee other than its price times the quantity (a feeTip "1" ware takes the game's price), is
 * refused as expired goods; failNextPay makes the next pay answer
 * a given result code, failOrders the next CP orders fail. mobile_sdk_update.xhtml announces the
 * account app's versions and where to download it: this server's download/ page, which serves a
 * placeholder apk.
 */
public class PayPageServer implements HttpHandler {

	/** One account: its balance and cash balance in the app's coins. */
	public static class Account {
		public int balance;
		public int cashBalance;
	}

	/** Result code of a pay the account's money can't cover. */
	public static final int NOT_ENOUGH_MONEY = 3;
	/** Result code of a pay for a ware not sold or at another fee: the client reloads the goods. */
	public static final int GOODS_EXPIRED = 11;

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> signs = new HashMap<String, String>();
	private final Map<String, Integer> orders = new HashMap<String, Integer>();
	private final JSONArray goods = new JSONArray();
	private int failingOrders;
	private int nextPayCode = -1;
	private String nextPayMessage;
	private int transactions;
	/** The account app cashier's charge pages. */
	public final ChargePageServer charges = new ChargePageServer(this);
	private String baseUrl;
	/** The account app versions mobile_sdk_update.xhtml announces. */
	public long baseVersionCode = 6002046;
	public long updateVersionCode = 6002046;
	public boolean forcedUpdate;
	/** The "sign" header of the last pay request (the game's RSA signature), or null. */
	public volatile String lastPaySign;
	/** When set, the download page answers 404. */
	public boolean downloadMissing;
	private JSONObject plugin = new JSONObject();

	/** Routes the pages on server. */
	public static PayPageServer on(StubServer server) {
		final PayPageServer pages = new PayPageServer();
		pages.baseUrl = server.baseUrl();
		for (String page : new String[] { "mobile_cache.xhtml", "mobile_check_balance.xhtml", "mobile_pay.xhtml",
				"mobile_create_order.xhtml", "st_pressure_tight_for_sdk.xhtml", "mobile_sdk_update.xhtml",
				"mobile_plugins_info.xhtml", "mobile_plugin_update.xhtml" }) {
			server.route("/" + page, pages);
		}
		for (String page : ChargePageServer.PAGES) {
			server.route("/" + page, pages);
		}
		for (String page : ChargePageServer.WEB_PAGES) {
			server.route("/" + page, pages.charges);
		}
		server.route("/download/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				StubServer.reply(exchange, pages.downloadMissing ? 404 : 200,
						"PK placeholder apk of " + exchange.getRequestURI().getPath());
			}
		});
		return pages;
	}

	/** Adds a ware: feeTip "1" charges the game's price, otherwise the ware costs feeType. */
	public synchronized PayPageServer addGoods(int feeId, String name, String feeTip, int feeType) {
		try {
			goods.put(new JSONObject().put("feeID", feeId).put("feeName", name).put("feeTip", feeTip)
					.put("feeType", feeType).put("price", feeType));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	/** The account of a user, as the sign-in stand-in names it in its ST tokens. */
	public synchronized Account account(String userId) {
		Account account = accounts.get(userId);
		if (account == null) {
			account = new Account();
			accounts.put(userId, account);
		}
		return account;
	}

	/** What mobile_plugins_info answers: the pay plugin's package, version and config. */
	public synchronized PayPageServer setPlugin(String pluginPackage, String version, JSONObject config) {
		try {
			plugin = new JSONObject().put("pluginList", pluginPackage).put("pluginVersion", version)
					.put("pluginConfig", config);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	/** Makes the next pay answer code with message instead of paying. */
	public synchronized void failNextPay(int code, String message) {
		nextPayCode = code;
		nextPayMessage = message;
	}

	/** Makes the next count CP orders fail (result code 1), as a busy server would. */
	public synchronized void failOrders(int count) {
		failingOrders = count;
	}

	/** How many times the CP order was sent for orderId. */
	public synchronized int orderCount(String orderId) {
		Integer count = orders.get(orderId);
		return count == null ? 0 : count;
	}

	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().endsWith("mobile_pay.xhtml")) {
			lastPaySign = exchange.getRequestHeaders().getFirst("sign");
		}
		String reply;
		try {
			JSONObject body = new JSONObject(StubServer.body(exchange)).optJSONObject("body");
			if (body == null) {
				body = new JSONObject();
			}
			String path = exchange.getRequestURI().getPath();
			synchronized (this) {
				reply = answer(path.substring(path.lastIndexOf('/') + 1), body).toString();
			}
		} catch (Exception e) {
			reply = "{\"resultCode\":-1,\"errorMsg\":\"" + e + "\"}";
		}
		StubServer.reply(exchange, 200, reply);
	}

	private JSONObject answer(String page, JSONObject body) throws Exception {
		if (page.equals("mobile_create_order.xhtml")) {
			String order = body.optString("cpOrderId");
			orders.put(order, orderCount(order) + 1);
			return new JSONObject().put("resultCode", failingOrders-- > 0 ? 1 : 0);
		}
		if (page.equals("mobile_sdk_update.xhtml") || page.equals("mobile_plugin_update.xhtml")) {
			return new JSONObject().put("resultCode", 0).put("body", new JSONObject()
					.put("baseVersionCode", baseVersionCode).put("updateVersionCode", updateVersionCode)
					.put("downLoadUrl", baseUrl + "download/lenovoid.apk").put("forcedUpdate", forcedUpdate));
		}
		if (page.equals("mobile_plugins_info.xhtml")) {
			return new JSONObject().put("resultCode", 0).put("body", plugin);
		}
		String user = userOf(body.optString("authName"));
		if (user == null) {
			return new JSONObject().put("resultCode", 2).put("errorMsg", "not signed in");
		}
		Account account = account(user);
		JSONObject out = new JSONObject();
		if (page.equals("mobile_cache.xhtml")) {
			out.put("configVer", "1").put("appConfigVer", "1");
			out.put("configList", new JSONObject().put("yingyongdou_rate", "10").put("yingyongdou_decimal", "1"));
			out.put("goodsList", goods);
			out.put("channelList", new JSONArray().put(new JSONObject().put("type", 0).put("name", "coins")
					.put("discount", 100).put("visible", 1)));
			out.put("userInfo", new JSONObject().put("userID", user).put("balance", account.balance)
					.put("isActive", 1).put("userType", 0));
			charges.init(out);
		} else if (page.equals("mobile_check_balance.xhtml")) {
			out.put("userID", user).put("balance", account.balance).put("cashBalance", account.cashBalance);
		} else if (page.equals("st_pressure_tight_for_sdk.xhtml")) {
			String sign = UUID.randomUUID().toString().replace("-", "");
			signs.put(sign, user);
			out.put("sign", sign);
		} else if (page.equals("mobile_pay.xhtml")) {
			if (nextPayCode >= 0) {
				JSONObject failed = new JSONObject().put("resultCode", nextPayCode).put("errorMsg", nextPayMessage);
				nextPayCode = -1;
				return failed;
			}
			int fee = body.getInt("fee");
			JSONObject ware = ware(body.optInt("feeID"));
			if (ware == null || !"1".equals(ware.optString("feeTip"))
					&& fee != ware.getInt("price") * body.optInt("quantity")) {
				return new JSONObject().put("resultCode", GOODS_EXPIRED).put("errorMsg", "no such ware at this fee");
			}
			boolean useCash = "true".equals(body.optString("isUseCash"));
			int cash = useCash ? Math.min(account.cashBalance, fee) : 0;
			if (account.balance + cash < fee) {
				return new JSONObject().put("resultCode", NOT_ENOUGH_MONEY).put("errorMsg", "balance too low");
			}
			account.cashBalance -= cash;
			account.balance -= fee - cash;
			out.put("balance", account.balance).put("cashBalance", account.cashBalance)
					.put("transID", "T" + (++transactions));
			charges.recordPay(user, fee, "T" + transactions);
		} else if (java.util.Arrays.asList(ChargePageServer.PAGES).contains(page)) {
			return charges.answer(page, body, user);
		} else {
			return new JSONObject().put("resultCode", -1).put("errorMsg", "no page " + page);
		}
		return new JSONObject().put("resultCode", 0).put("body", out);
	}

	/** The ware sold under feeId, or null. */
	private JSONObject ware(int feeId) {
		for (int i = 0; i < goods.length(); i++) {
			if (goods.optJSONObject(i).optInt("feeID") == feeId) {
				return goods.optJSONObject(i);
			}
		}
		return null;
	}

	/** The user of an ST token ("ST-realm-user"), or the user id itself once the SDK has one. */
	private String userOf(String authName) {
		if (authName == null || authName.length() == 0) {
			return null;
		}
		return authName.startsWith("ST-") ? authName.substring(authName.indexOf('-', 3) + 1) : authName;
	}
}
