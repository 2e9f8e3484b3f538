package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the passport/account/charge server of the PayController flavour (part 002): the
 * JSON commands of its PayManager (CommandID, TokenID, SeqID and a Body) on the pages passport,
 * account and charge. Init hands the install an app key and secret; begin session takes the
 * session key, encrypted under them, and opens a token; every reply is signed (Body-Sign: MD5 of
 * session key, body, session key). It keeps one user with a V-coin balance (0 unless a test sets
 * it) and the game's goods; pricing checks the order's signvalue with the app's key, as the game
 * signs it (com.lenovo.mpay.tools.PayRequest); a channel pay stays unpaid until a test pays it. It
 * records each balance or card pay and each credited card top-up under the account activation named,
 * and serves their records page (paywap/ssoUsrLogin.do, type 1 pays, type 2 top-ups, of the account
 * the ST ticket names), built as PassportServer builds its own.
 */
public class PayControllerServer implements HttpHandler {

	/** The pay account types the pricing offers, as "type:description". */
	public final List<String> payAccounts = new ArrayList<String>();
	/** The top-up channels of the charge list, as "type:name". */
	public final List<String> chargeChannels = new ArrayList<String>();
	/** The server settings the config sends. */
	public final Map<String, String> config = new HashMap<String, String>();
	public String cfgVersion = "2";
	public int balance;
	/** 1: the pricing tells the client to poll each pay's result (NeedRefresh). */
	public int needRefresh;
	/** The V-coins (fen) a coupon claim adds; 0: the claim is refused. */
	public int couponGift;
	public String userId = "";
	/** Goods the user already owns (app|ware): pricing answers that there is nothing to pay. */
	public final List<String> owned = new ArrayList<String>();
	/** The commands received, in order. */
	public final List<Integer> commands = new ArrayList<Integer>();
	/** The fees pricing offers, as "type:FeeId:price in fen:FeeUrl"; none: one fee F1 of type 0 at the order's price. */
	public final List<String> fees = new ArrayList<String>();
	/** The coupons pricing offers, as "title:actionCode:gift in fen"; a claim adds the gift to the balance. */
	public final List<String> coupons = new ArrayList<String>();
	private final List<String> claimed = new ArrayList<String>();
	/** Prepaid cards a test registered, "number/password" to value in fen; a card pays at once unless cardsPending. */
	public final Map<String, Integer> cards = new HashMap<String, Integer>();
	public boolean cardsPending;
	/** The card payments taken, by trans id. */
	public final List<String> cardTrans = new ArrayList<String>();
	/** true: a channel's order is paid as soon as it is made (the channel's client paid it). */
	public boolean channelsPay;
	/** Pay requests the channels have paid (order id). */
	public final List<String> paid = new ArrayList<String>();

	private String appKey;
	private String appSecret;
	private String sessionKey = "";
	private String token;
	private int nextId = 1;
	/** The games' keys that check an order's signvalue: app id to public exponent and modulus (hex). */
	public final Map<String, String[]> appKeys = new HashMap<String, String[]>();
	/** Card pays and top-ups not yet paid: trans id to their record (a top-up's amount is the card's value). */
	private final Map<String, Object[]> cardOrders = new HashMap<String, Object[]>();
	/** The account the last activation named, and what the records page lists (see PassportServer.recordsPage). */
	private String userName = "";
	private final List<Object[]> records = new ArrayList<Object[]>();
	/** A sign-in ST of the 002 flavour's realms; its last group names the account it was made for. */
	private static final java.util.regex.Pattern TICKET = java.util.regex.Pattern.compile("ST-(auth-realm|payment)\\.example-(.+)");
	/** The price of the order priced last: a channel pay that names no amount pays it. */
	private int lastPrice;
	private final Map<String, Integer> orders = new HashMap<String, Integer>();

	public PayControllerServer register(StubServer server) {
		server.route("/passport", this);
		server.route("/account", this);
		server.route("/charge", this);
		server.route("/paywap/", this);
		return this;
	}

	public PayControllerServer addPayAccount(int type, String desc) {
		payAccounts.add(type + ":" + desc);
		return this;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().endsWith("/ssoUsrLogin.do")) {
			StubServer.reply(exchange, 200, PassportServer.recordsPage(exchange.getRequestURI().getQuery(), TICKET, records));
			return;
		}
		String body = StubServer.body(exchange);
		try {
			JSONObject req = new JSONObject(body);
			int command = req.getInt("CommandID");
			commands.add(command);
			JSONObject in = req.optJSONObject("Body");
			JSONObject out = new JSONObject();
			int ret = answer(command, req, in == null ? new JSONObject() : in, out);
			JSONObject reply = new JSONObject();
			reply.put("CommandID", command | 0x8000);
			reply.put("RetCode", ret);
			reply.put("ErrorMsg", ret == 0 ? "" : "refused " + ret);
			reply.put("TokenID", token == null ? "" : token);
			reply.put("Body", out);
			String text = reply.toString();
			exchange.getResponseHeaders().set("Body-Sign", DesProxy.digest(sessionKey + text + sessionKey));
			StubServer.reply(exchange, 200, text);
		} catch (JSONException e) {
			StubServer.reply(exchange, 400, "");
		}
	}

	private int answer(int command, JSONObject req, JSONObject in, JSONObject out) throws JSONException {
		switch (command) {
		case 769: // init: keys for this install
			appKey = "AK" + (nextId++) + "xxxxxx";
			appSecret = "AS" + (nextId++) + "yyyyyy";
			out.put("Version", "3.3.5").put("AppKey", appKey).put("AppSecret", appSecret);
			return 0;
		case 1: { // begin session
			if (appKey == null) {
				return 15; // not initialised: the client must run init again
			}
			String key = DesProxy.decrypt(in.optString("encryptedKey"), appKey, appSecret);
			if (key == null) {
				return 15;
			}
			sessionKey = key;
			token = "T" + (nextId++);
			out.put("UserId", userId).put("CfgVersion", cfgVersion);
			return 0;
		}
		case 2: // end session
			token = null;
			return 0;
		case 3: { // config
			JSONObject params = new JSONObject();
			for (Map.Entry<String, String> e : config.entrySet()) {
				params.put(e.getKey(), e.getValue());
			}
			out.put("CfgVersion", cfgVersion).put("Params", params);
			return sessionOk(req);
		}
		case 6: // silent registration
			userId = "U" + (nextId++);
			out.put("UserID", userId).put("UserDC", "dc");
			return sessionOk(req);
		case 7: { // activate with a sign-in ST of the 002 flavour's realms: the account it was made for
			java.util.regex.Matcher st = TICKET.matcher(in.optString("authData"));
			String name = st.matches() ? st.group(2) : "";
			userName = name;
			out.put("UserID", userId).put("Balance", balance).put("IfActive", name.length() > 0 ? 1 : 0).put("UserName", name);
			return sessionOk(req);
		}
		case 4: { // charge list
			JSONArray items = new JSONArray();
			for (String c : chargeChannels) {
				String[] p = c.split(":", 2);
				items.put(new JSONObject().put("Type", Integer.parseInt(p[0])).put("Name", p[1]).put("Price", "1"));
			}
			out.put("Items", items);
			return sessionOk(req);
		}
		case 8: // pricing
			return pricing(req, in, out);
		case 11: { // pay with the balance
			int amount = in.optInt("amount");
			if (balance < amount) {
				return 318; // not enough: the client polls for a top-up
			}
			balance -= amount;
			records.add(new Object[] { userName, "1", in.optString("transId"), amount, "balance" });
			out.put("Balance", balance).put("RequestId", "R" + (nextId++));
			return sessionOk(req);
		}
		case 10: { // a channel pay: the order the channel pays
			String orderId = "O" + (nextId++);
			int amount = in.optInt("amount") > 0 ? in.optInt("amount") : lastPrice;
			orders.put(orderId, amount);
			if (channelsPay) {
				paid.add(orderId);
			}
			String yuan = String.format("%d.%02d", amount / 100, amount % 100);
			// PayEco's order: merchant, id, order id, time, amount, description, time-out, sign, certificate.
			String payInfo = "merchantName:game&merchantId:M1&merchantOrderId:" + orderId + "&merchantOrderTime:20261214&merchantOrderAmt:"
					+ yuan + "&merchantOrderDesc:ware&transTimeout:&sign:S" + orderId + "&merchantPublicCert:C1";
			out.put("OrderId", orderId).put("TradeNo", orderId).put("TransId", orderId).put("PayToken", orderId)
					.put("PayInfo", payInfo).put("Content", orderId).put("RequestToken", orderId).put("Xml", "<upomp/>");
			return sessionOk(req);
		}
		case 12: { // a card pay (a top-up names no merchant): only a registered card worth the price pays
			String pwd = DesProxy.decrypt(in.optString("cardPwd"), sessionKey);
			Integer value = cards.get(in.optString("cardNum") + "/" + pwd);
			int amount = in.optInt("totalAmount") > 0 ? in.optInt("totalAmount") : lastPrice;
			if (value == null || value < amount) {
				return 2;
			}
			String transId = "C" + (nextId++);
			cardTrans.add(transId);
			boolean topUp = in.optString("merchantId").isEmpty();
			cardOrders.put(transId, new Object[] { userName, topUp ? "2" : "1", transId, topUp ? value : amount, "card" });
			if (!cardsPending) {
				paid.add(transId);
				credit(transId);
			}
			out.put("OrderId", transId).put("TransId", transId);
			return sessionOk(req);
		}
		case 13: // pay result
		case 14: { // top-up result
			String id = command == 13 ? in.optString("requestId") : in.optString("queryId");
			if (paid.contains(id)) {
				credit(id);
			}
			out.put("Status", paid.contains(id) ? 1 : 0).put("Balance", balance).put("Msg", "");
			return sessionOk(req);
		}
		case 15: { // claim a coupon: one the pricing offered, else couponGift V-coins, or none
			String code = in.optString("actionCode");
			for (String c : coupons) {
				String[] p = c.split(":");
				if (p[1].equals(code)) {
					if (claimed.contains(code)) {
						return 334;
					}
					claimed.add(code);
					balance += Integer.parseInt(p[2]);
					out.put("Balance", balance).put("GiftAmount", Integer.parseInt(p[2]));
					return sessionOk(req);
				}
			}
			if (couponGift <= 0) {
				return 2;
			}
			balance += couponGift;
			out.put("Balance", balance).put("GiftAmount", couponGift);
			return sessionOk(req);
		}
		default:
			return 1;
		}
	}

	private int pricing(JSONObject req, JSONObject in, JSONObject out) throws JSONException {
		int ret = sessionOk(req);
		if (ret != 0) {
			return ret;
		}
		String[] key = appKeys.get(in.optString("appId"));
		String signed = in.optString("waresId") + in.optString("cpPrivateInfo") + in.optString("exOrderNo") + in.optInt("price")
				+ in.optInt("quantity") + in.optString("appId");
		if (key == null || !DesProxy.digest(signed).equals(PassportServer.rsa(in.optString("sign"), key[0], key[1]))) {
			return 303; // the order's sign check failed
		}
		String ware = in.optString("appId") + "|" + in.optString("waresId");
		if (owned.contains(ware) || in.optInt("price") <= 0) {
			out.put("OrderId", "").put("FeeUseType", "5").put("FeePoint", 0).put("StartTime", "");
			return 0;
		}
		String orderId = "P" + (nextId++);
		int price = in.optInt("price");
		lastPrice = price;
		orders.put(orderId, price);
		out.put("OrderId", orderId).put("TransId", orderId).put("OrderNo", orderId).put("MerchantId", "M1")
				.put("ProductName", "ware " + in.optString("waresId")).put("AppName", "game " + in.optString("appId"))
				.put("CpName", "cp").put("CpPhone", "400").put("Subject", "ware").put("OrderBody", "ware")
				.put("Tip", "").put("AppRespKey", DesProxy.encrypt("respkey1", sessionKey))
				.put("AppModKey", DesProxy.encrypt("modkey12", sessionKey));
		out.put("NeedRefresh", needRefresh);
		JSONArray feeList = new JSONArray();
		for (String f : fees) {
			String[] p = f.split(":", 4);
			feeList.put(new JSONObject().put("FeeId", p[1]).put("FeeUrl", p[3]).put("FeeTip", p[3])
					.put("FeeType", Integer.parseInt(p[0])).put("Price", Integer.parseInt(p[2])).put("Count", 1));
		}
		if (fees.isEmpty()) {
			feeList.put(new JSONObject().put("FeeId", "F1").put("FeeTip", "once")
					.put("FeeType", 0).put("Price", price).put("Count", 1));
		}
		out.put("Fees", feeList);
		JSONArray accounts = new JSONArray();
		for (String a : payAccounts) {
			String[] p = a.split(":", 2);
			accounts.put(new JSONObject().put("PayAccount", Integer.parseInt(p[0])).put("PayAccountDesc", p[1]));
		}
		out.put("PayAccounts", accounts);
		JSONArray actions = new JSONArray();
		for (String c : coupons) {
			String[] p = c.split(":");
			actions.put(new JSONObject().put("Title", p[0]).put("Desc", p[0]).put("ActionCode", p[1]));
		}
		out.put("Actions", actions);
		return 0;
	}

	/** Records a paid card pay or top-up, once; a top-up adds its card value to the balance. */
	private void credit(String transId) {
		Object[] record = cardOrders.remove(transId);
		if (record != null) {
			balance += "2".equals(record[1]) ? (Integer) record[3] : 0;
			records.add(record);
		}
	}

	/** Forgets the keys init handed out, as a server whose key table changed. */
	public synchronized void forgetInstalls() {
		appKey = null;
		appSecret = null;
	}

	/** Commands after begin session must carry its token. */
	private int sessionOk(JSONObject req) {
		return token != null && token.equals(req.optString("TokenID")) ? 0 : 102;
	}

	/** The key the game's result sign is encrypted under (AppRespKey) and its iv (AppModKey). */
	public static final String RESULT_KEY = "respkey1";
	public static final String RESULT_IV = "modkey12";
}
