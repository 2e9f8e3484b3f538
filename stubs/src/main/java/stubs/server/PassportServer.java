package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the passport/account/charge server of 001's cashier (route it at "/mpay/"). Each
 * POST is {"cmd", "tokenId", "deviceInfo", "body"}; the reply is the JSON its parser reads, code 0
 * on success. It keeps the client keys that init hands over (the DES key, encrypted under the
 * master key of the key index), checks the session request's signature with them, keeps the
 * users and their balances, checks the game's signature on pricing with the app's key, and
 * encrypts the result-signing key with the session key. A pay takes the price of the trade that
 * pricing made; a top-up by a pay app (Alipay, Tenpay, PayEco) is credited once its provider
 * reports it paid (PayProviders), a card top-up when the card is one a test registered. It also
 * serves the records page (paywap/ssoUsrLogin.do, route it at "/paywap/"): the pays (type 1) or
 * top-ups (type 2) of the account that the Lenovo ID ticket names, built by {@link #recordsPage(String,
 * java.util.regex.Pattern, java.util.List)}, which PayControllerServer shares. A test registers apps and users.
 */
public class PassportServer implements HttpHandler {
	/** An app of a game maker: its wares' prices (fen) by charge point and its RSA keys (hex). */
	public static class App {
		public final String appId;
		public final Map<Integer, Integer> prices = new HashMap<Integer, Integer>();
		public String cpExponent, cpModulus; // what checks the game's order signature
		public String resultExponent, resultModulus; // what signs the result for the game
		/** The gifts that pricing offers: gift number to its amount (fen); each user claims one once. */
		public final Map<String, Integer> gifts = new HashMap<String, Integer>();
		/** The game maker's service phone, which pricing hands the cashier. */
		public String servicePhone = "400-810-0000";

		public App(String appId) {
			this.appId = appId;
		}
	}

	public static class User {
		public final String userId;
		public String userName = "";
		public int balance;
		public boolean active;

		User(String userId) {
			this.userId = userId;
		}
	}

	private final SecureRandom random = new SecureRandom();
	public final Map<String, App> apps = new HashMap<String, App>();
	public final Map<String, User> users = new HashMap<String, User>();
	/** The configuration that ConfigRequest fetches. */
	public final Map<String, String> config = new HashMap<String, String>();
	public String cfgVersion = "2";
	private final Map<String, String[]> keysByImei = new HashMap<String, String[]>();
	private final Map<String, String> keyBySession = new HashMap<String, String>();
	private final Map<String, User> userBySession = new HashMap<String, User>();
	/** Trades priced and not yet paid: trade to {user, price, goods}. */
	private final Map<String, Object[]> trades = new HashMap<String, Object[]>();
	private final Map<String, String> pricedBySession = new HashMap<String, String>();
	/** What the records page lists: {user name, "1" pay or "2" top-up, trade, amount, what}. */
	private final java.util.List<Object[]> records = new java.util.ArrayList<Object[]>();
	private final Map<String, Integer> gifts = new HashMap<String, Integer>();
	private final java.util.Set<String> claimed = new java.util.HashSet<String>();
	/** The prepaid cards the card company would honour: card number to its value (fen). */
	public final Map<String, Integer> cards = new HashMap<String, Integer>();
	/** When set, a balance payment is only taken when its result is polled (reply 318). */
	public boolean settleOnQuery;
	private final Map<String, Object[]> held = new HashMap<String, Object[]>();
	/** The top-up channels offered; a test may add one. */
	public final JSONArray chargeList;
	/** Top-ups placed: trade to {user, value, pay type}; a refused card is worth null, a credited top-up -1. */
	private final Map<String, Object[]> topUps = new HashMap<String, Object[]>();
	private int next = 1000;

	public PassportServer() {
		try {
			chargeList = new JSONArray()
					.put(new JSONObject().put("chargeType", 1).put("typeId", 1).put("name", "Alipay").put("feeRate", "0").put("rate", "0"))
					.put(new JSONObject().put("chargeType", 2).put("typeId", 2).put("name", "card").put("feeRate", "0").put("rate", "0"))
					.put(new JSONObject().put("chargeType", 9).put("typeId", 9).put("name", "Tenpay").put("feeRate", "0").put("rate", "0"))
					.put(new JSONObject().put("chargeType", 22).put("typeId", 22).put("name", "PayEco").put("feeRate", "0").put("rate", "0"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		config.put("query_pertime_period", "1");
		config.put("query_max_times", "2");
		config.put("yingyongdou_rate", "10");
		config.put("is_push_pay_result", "true");
	}

	public App addApp(String appId) {
		App app = new App(appId);
		apps.put(appId, app);
		return app;
	}

	public User addUser(String userName, int balance) {
		User u = new User(String.valueOf(next++));
		u.userName = userName;
		u.balance = balance;
		u.active = true;
		users.put(u.userId, u);
		return u;
	}

	/** A Lenovo ID ST ("ST-realm-user"); its last group names the account. */
	private static final java.util.regex.Pattern TICKET = java.util.regex.Pattern.compile("ST-[^-]*-(.*)");

	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().endsWith("/ssoUsrLogin.do")) {
			String page;
			synchronized (this) {
				page = recordsPage(exchange.getRequestURI().getQuery(), TICKET, records);
			}
			StubServer.reply(exchange, 200, page);
			return;
		}
		JSONObject reply;
		try {
			JSONObject req = new JSONObject(StubServer.body(exchange));
			reply = answer(req.getString("cmd"), req.optString("tokenId"), req.optString("deviceInfo"),
					req.getJSONObject("body"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		StubServer.reply(exchange, 200, reply.toString());
	}

	private JSONObject fail(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("retMsg", msg);
	}

	private synchronized JSONObject answer(String cmd, String token, String deviceInfo, JSONObject b)
			throws Exception {
		JSONObject ok = new JSONObject().put("code", 0);
		if (cmd.equals("init")) {
			String master = md5(b.getInt("icc") + ":" + b.getInt("uid")).substring(0, 8);
			String key = des(false, b.getString("sign"), master, null);
			if (key == null)
				return fail(15, "bad key");
			keysByImei.put(b.optString("imei"), new String[] { key, b.getString("nonce") });
			return ok.put("version", "1").put("serverKey", hex(8)).put("serverKeyIndex", "1");
		}
		if (cmd.equals("session")) {
			String[] keys = keysByImei.get(b.optString("imei"));
			if (keys == null || !deviceInfo.equals(des(false, b.optString("sign"), keys[0], keys[1])))
				return fail(15, "session sign check failed");
			String session = hex(16);
			keyBySession.put(session, keys[0]);
			return ok.put("tokenId", session).put("cfgVersion", cfgVersion);
		}
		String sessionKey = keyBySession.get(token);
		if (sessionKey == null)
			return fail(102, "no session");
		User user = userBySession.get(token);
		if (cmd.equals("config"))
			return ok.put("cfgVersion", cfgVersion).put("messages", new JSONObject(config));
		if (cmd.equals("register")) {
			User u = new User(String.valueOf(next++));
			users.put(u.userId, u);
			userBySession.put(token, u);
			return ok.put("userId", u.userId);
		}
		if (cmd.equals("activate")) {
			User u = null;
			if (b.optInt("authType") == 5) {
				String st = b.optString("authData");
				if (!st.startsWith("ST-"))
					return fail(500, "ST expired");
				String name = st.substring(st.indexOf('-', 3) + 1);
				for (User x : users.values())
					if (name.equals(x.userName))
						u = x;
				if (u == null)
					u = addUser(name, 0);
			} else {
				u = users.get(b.optString("authData"));
			}
			if (u == null)
				return fail(102, "unknown user");
			userBySession.put(token, u);
			return ok.put("userId", u.userId).put("userName", u.userName).put("balance", u.balance)
					.put("activeFlag", u.active ? 1 : 0);
		}
		if (user == null)
			return fail(102, "not signed in");
		if (cmd.equals("pricing")) {
			App app = apps.get(b.optString("waresId"));
			if (app == null)
				return fail(301, "unknown app");
			Integer price = app.prices.get(b.optInt("chargePoint"));
			if (price == null)
				return fail(302, "unknown wares");
			String signed = b.optString("cpPrivateInfo") + b.optString("exOrderNo") + price + "1" + app.appId;
			String md5 = md5(b.optInt("chargePoint") + signed.replaceFirst(b.optString("exOrderNo") + price, b.optString("exOrderNo") + b.optInt("price")));
			String recovered = rsa(b.optString("sign"), app.cpExponent, app.cpModulus);
			if (!md5.equals(recovered))
				return fail(303, "order sign check failed");
			String goods = "wares " + b.optInt("chargePoint");
			ok.put("appId", app.appId).put("userId", user.userId).put("goodsName", goods).put("servicePhone", app.servicePhone)
					.put("appKey", des(true, app.resultExponent, sessionKey, null))
					.put("modKey", des(true, app.resultModulus, sessionKey, null)).put("syncResp", 1);
			if (price == 0)
				return ok.put("feeType", 0);
			String trans = "T" + next++;
			trades.put(trans, new Object[] { user, price, goods });
			pricedBySession.put(token, trans);
			JSONArray offers = new JSONArray();
			for (Map.Entry<String, Integer> g : app.gifts.entrySet()) {
				gifts.put(g.getKey(), g.getValue());
				offers.put(new JSONObject().put("presentSeq", g.getKey()).put("title", "gift " + g.getKey())
						.put("detail", g.getValue() + " fen to the balance"));
			}
			ok.put("actNum", offers.length()).put("actPresentList", offers);
			return ok.put("transId", trans).put("pricingId", "P" + trans).put("feeType", 1)
					.put("feeInfoList", new JSONArray().put(new JSONObject().put("feeId", "F1").put("feeType", 0)
							.put("price", price).put("amount", price)))
					.put("payTypeList", new JSONArray().put(new JSONObject().put("payType", 7).put("typeId", 7)
							.put("name", "balance").put("feeRate", 0).put("discount", 100)));
		}
		if (cmd.equals("vpay") || cmd.equals("pay")) {
			// the trade pricing made: named by the pricing id the card pay sends, else this session's
			String pricingId = b.optString("pricingId");
			String priced = pricingId.startsWith("P") ? pricingId.substring(1) : pricedBySession.get(token);
			Object[] trade = trades.get(priced);
			if (trade == null || trade[0] != user)
				return fail(331, "no priced trade to pay");
			int price = (Integer) trade[1];
			if (user.balance < price)
				return fail(106, "balance too low").put("payResult", 106).put("balance", user.balance);
			trades.remove(priced);
			if (settleOnQuery) {
				held.put(priced, trade);
				return ok.put("transId", priced).put("payResult", 318);
			}
			take(priced, trade);
			return ok.put("transId", priced).put("orderId", priced).put("payResult", 0).put("balance", user.balance);
		}
		if (cmd.equals("query")) {
			Object[] h = held.remove(b.optString("tradeNo"));
			if (h != null) {
				take(b.optString("tradeNo"), h);
				return ok.put("status", 1).put("balance", ((User) h[0]).balance);
			}
			String txId = b.optString("txId");
			Object[] t = topUps.get(txId);
			if (t == null || t[0] != user)
				return ok.put("status", 2).put("desc", "no such trade");
			if (t[1] == null)
				return ok.put("status", 2).put("desc", "card refused");
			if (t[2] != null && (Integer) t[1] >= 0 && !PayProviders.isPaid(txId))
				return ok.put("status", 0).put("desc", "waiting for the payment");
			if ((Integer) t[1] >= 0) {
				user.balance += (Integer) t[1];
				records.add(new Object[] { user.userName, "2", txId, t[1], t[2] == null ? "card" : "pay type " + t[2] });
				t[1] = -1; // credited once
			}
			return ok.put("status", 1).put("balance", user.balance);
		}
		if (cmd.equals("chargelist"))
			return ok.put("chargeList", chargeList);
		if (cmd.equals("charge") || cmd.equals("shenzhoufupay")) {
			String trans = "C" + next++;
			String card = b.optString("cardNo", null);
			int amount = b.optInt("amount") > 0 ? b.optInt("amount") : b.optInt("chargeAmount");
			Integer value = card == null ? Integer.valueOf(amount) : cards.remove(card);
			if (value != null && card != null && !String.valueOf(b.optInt("amount")).equals(String.valueOf(value)))
				value = null; // the card is worth another amount
			if (card != null && des(false, b.optString("cardPwd"), sessionKey, null) == null)
				value = null; // the password isn't sent the way the client encrypts it
			Integer payType = null;
			if (card == null) { // a pay app's top-up: credited once the app's provider reports it paid
				payType = b.optInt("operationType") == 22 ? 22 : b.optInt("payType");
				PayProviders.open(trans, "TK" + trans, "RQ" + trans);
			}
			topUps.put(trans, new Object[] { user, value, payType });
			String payInfo = "merchantName:Stand-in merchant&merchantId:M0001&merchantOrderId:" + trans
					+ "&merchantOrderTime:20260101120000&merchantOrderAmt:" + amount + "&merchantOrderDesc:top-up&transTimeout:"
					+ "&sign:" + md5(trans + amount) + "&publicKey:none";
			return ok.put("transId", trans).put("payTransId", trans).put("orderId", trans).put("tokenId", "TK" + trans)
					.put("requestToken", "RQ" + trans).put("payInfo", payType == null ? "" : payInfo);
		}
		if (cmd.equals("present")) {
			Integer amount = gifts.get(b.optString("presentSeq"));
			if (amount == null)
				return fail(335, "no such gift");
			if (!claimed.add(user.userId + "/" + b.optString("presentSeq")))
				return fail(334, "gift already claimed");
			user.balance += amount;
			return ok.put("amount", amount).put("balance", user.balance);
		}
		if (cmd.equals("endsession")) {
			keyBySession.remove(token);
			return ok;
		}
		return fail(404, "unknown command " + cmd);
	}

	/** Takes a priced trade's price from its user's balance and records the pay. */
	private void take(String trans, Object[] trade) {
		User user = (User) trade[0];
		user.balance -= (Integer) trade[1];
		records.add(new Object[] { user.userName, "1", trans, trade[1], trade[2] });
	}

	/**
	 * The records page: the pays (type=1) or top-ups (type=2) among records ({account name, type, trade,
	 * amount in fen, what}) of the account the ticket (lenovoid.wust) names in the pattern's last group.
	 */
	static String recordsPage(String query, java.util.regex.Pattern ticket, java.util.List<Object[]> records) {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&"))
			q.put(pair.substring(0, Math.max(0, pair.indexOf('='))), pair.substring(pair.indexOf('=') + 1));
		java.util.regex.Matcher st = ticket.matcher(q.containsKey("lenovoid.wust") ? q.get("lenovoid.wust") : "");
		String name = st.matches() ? st.group(st.groupCount()) : null;
		String type = q.get("type");
		StringBuilder page = new StringBuilder("<html><body><h1>").append("1".equals(type) ? "交易记录" : "充值记录")
				.append("</h1><table>\n");
		for (Object[] r : records)
			if (r[0].equals(name) && r[1].equals(type))
				page.append("<tr><td>").append(r[2]).append("</td><td>").append(String.format("%.2f", (Integer) r[3] / 100.0))
						.append("</td><td>").append(r[4]).append("</td></tr>\n");
		return page.append("</table></body></html>").toString();
	}

	private String hex(int chars) {
		byte[] b = new byte[chars / 2];
		random.nextBytes(b);
		return new BigInteger(1, b).toString(16);
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	static String rsa(String hexValue, String exponent, String modulus) {
		try {
			byte[] b = new BigInteger(hexValue, 16).modPow(new BigInteger(exponent, 16), new BigInteger(modulus, 16))
					.toByteArray();
			int off = b.length > 1 && b[0] == 0 ? 1 : 0;
			return new String(b, off, b.length - off, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** DES (ECB, or CBC with an IV) of UTF-8 text with the first 8 bytes of key; Base64. */
	static String des(boolean encrypt, String text, String key, String iv) {
		try {
			byte[] k = new byte[8], kb = key.getBytes("UTF-8");
			System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
			Cipher c = Cipher.getInstance(iv == null ? "DES/ECB/PKCS5Padding" : "DES/CBC/PKCS5Padding");
			javax.crypto.SecretKey sk = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			if (iv == null) {
				c.init(mode, sk);
			} else {
				byte[] v = new byte[8], ib = iv.getBytes("UTF-8");
				System.arraycopy(ib, 0, v, 0, Math.min(8, ib.length));
				c.init(mode, sk, new IvParameterSpec(v));
			}
			if (encrypt)
				return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes("UTF-8")));
			return new String(c.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
