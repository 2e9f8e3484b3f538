package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the pay server of the PayEntry cashier (part 007): the pages that PayQueryLauncher
 * posts to. It keeps one account in memory: its V-coin balance (0 unless a test sets it), the
 * goods and channels of the config, the orders, charge and pay records. A V-coin payment is taken
 * from the balance; a channel order stays unpaid until the channel's own answer, which the client
 * hands on in the order query, says it was paid; a card is paid only when a test registered it.
 */
public class CashierServer implements HttpHandler {

	static final String[] PAGES = { "mobile_cache.xhtml", "mobile_create_order.xhtml", "mobile_pay.xhtml",
			"mobile_charge.xhtml", "mobile_card_charge.xhtml", "mobile_query_result.xhtml", "mobile_check_balance.xhtml",
			"mobile_charge_records.xhtml", "mobile_pay_records.xhtml", "tenpay_pay.xhtml" };

	/** The account's V-coin balance, in fen. */
	public int balance = 0;
	public String userId = "10001";
	/** Goods: feeID to {name, price in fen}. */
	public final Map<Integer, Object[]> goods = new HashMap<Integer, Object[]>();
	/** Channels as the config sends them. */
	public final JSONArray channels = new JSONArray();
	/** The config map sent with the config. */
	public final JSONObject configList = new JSONObject();
	/** Cards a test registered: number + "/" + password to face value in fen. */
	public final Map<String, Integer> cards = new HashMap<String, Integer>();
	/** The CP order numbers handed in. */
	public final List<String> cpOrders = new ArrayList<String>();
	final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	public final JSONArray chargeRecords = new JSONArray();
	final JSONArray payRecords = new JSONArray();
	private int nextOrder = 1;

	/** Routes this server's pages on a stub server. */
	public CashierServer register(StubServer server) {
		for (String page : PAGES) {
			server.route("/" + page, this);
		}
		return this;
	}

	public CashierServer addGoods(int feeId, String name, int price) {
		goods.put(feeId, new Object[] { name, price });
		return this;
	}

	/** A channel: its type (0 V coin, 7 bank card, 8 Alipay, 9 Tenpay, 10 charge card, 11 game card). */
	public CashierServer addChannel(int type, String name) {
		try {
			// feeRate bit 0 offers the channel for paying, bit 1 for recharging.
			channels.put(new JSONObject().put("type", type).put("name", name).put("discount", 100).put("feeRate", 3)
					.put("visible", 1).put("minFee", 0).put("description", name));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		if (page.equals("tenpay_pay.xhtml")) {
			// Tenpay's pay page, opened by the user's browser: paying there sends it back to the
			// SDK's return address.
			String query = exchange.getRequestURI().getQuery();
			String transId = query == null ? "" : query.substring(query.indexOf('=') + 1);
			exchange.getResponseHeaders().set("Location", "http://vb.example/?pay_result=" + (tenpayPaid(transId) ? "0" : "1"));
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
			return;
		}
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		try {
			JSONObject body = new JSONObject(StubServer.body(exchange)).optJSONObject("body");
			if (body == null) {
				body = new JSONObject();
			}
			StubServer.reply(exchange, 200, answer(page, body, host).toString());
		} catch (JSONException e) {
			StubServer.reply(exchange, 400, "");
		}
	}

	synchronized JSONObject answer(String page, JSONObject in, String host) throws JSONException {
		JSONObject body = new JSONObject();
		int code = 0;
		String error = null;
		if (page.equals("mobile_cache.xhtml")) {
			JSONArray goodsList = new JSONArray();
			for (Map.Entry<Integer, Object[]> g : goods.entrySet()) {
				goodsList.put(new JSONObject().put("feeID", g.getKey()).put("feeName", g.getValue()[0]).put("feeType", 0)
						.put("price", g.getValue()[1]));
			}
			body.put("configVer", "1").put("appConfigVer", "1").put("appName", "Game").put("configList", configList)
					.put("goodsList", goodsList).put("channelList", channels)
					.put("userInfo", new JSONObject().put("balance", balance).put("userID", userId));
		} else if (page.equals("mobile_create_order.xhtml")) {
			cpOrders.add(in.optString("cpOrderId"));
		} else if (page.equals("mobile_check_balance.xhtml")) {
			body.put("balance", balance).put("userID", userId);
		} else if (page.equals("mobile_pay.xhtml")) {
			Object[] item = goods.get(in.optInt("feeID"));
			int fee = in.optInt("fee");
			if (item == null) {
				code = 11;
				error = "goods changed";
			} else if (fee > balance) {
				code = 331;
				error = "余额不足";
			} else {
				balance -= fee;
				String transId = "T" + (nextOrder++);
				payRecords.put(new JSONObject().put("orderId", transId).put("amount", fee).put("code", item[0])
						.put("createDate", "2026-12-14 12:00:00"));
				body.put("transID", transId).put("balance", balance);
			}
		} else if (page.equals("mobile_charge.xhtml") || page.equals("mobile_card_charge.xhtml")) {
			String transId = "T" + (nextOrder++);
			JSONObject order = new JSONObject().put("payType", in.optInt("payType")).put("amount", in.optInt("denomination"))
					.put("orderStatus", 0);
			if (page.equals("mobile_card_charge.xhtml")) {
				Integer value = cards.get(in.optString("cardID") + "/" + in.optString("cardPwd"));
				// A registered card of at least the value asked for pays at once; any other is refused.
				order.put("orderStatus", value != null && value >= in.optInt("denomination") ? 1 : 2);
				if (value != null && value >= in.optInt("denomination")) {
					settle(transId, order);
				}
			}
			orders.put(transId, order);
			body.put("transID", transId).put("payInfo", payInfo(in.optInt("payType"), transId, in.optInt("denomination"), host));
		} else if (page.equals("mobile_query_result.xhtml")) {
			JSONObject order = orders.get(in.optString("transID"));
			if (order == null) {
				code = 332;
				error = "no such order";
			} else {
				String answer = in.optString("payResult");
				if (order.getInt("orderStatus") == 0 && (answer.contains("resultStatus={9000}")
						|| answer.contains("\"respCode\":\"0000\""))) {
					order.put("orderStatus", 1);
					settle(in.optString("transID"), order);
				}
				body.put("orderStatus", order.getInt("orderStatus")).put("balance", balance).put("charge", order.getInt("amount"))
						.put("cashBack", 0);
			}
		} else if (page.equals("mobile_charge_records.xhtml") || page.equals("mobile_pay_records.xhtml")) {
			JSONArray all = page.equals("mobile_charge_records.xhtml") ? chargeRecords : payRecords;
			int size = Math.max(1, in.optInt("pageSize", 10));
			int from = (Math.max(1, in.optInt("curPage", 1)) - 1) * size;
			JSONArray elements = new JSONArray();
			for (int i = from; i < all.length() && i < from + size; i++) {
				elements.put(all.get(i));
			}
			body.put("totalElements", all.length()).put("lastPageNumber", (all.length() + size - 1) / size)
					.put("elements", elements);
		}
		JSONObject out = new JSONObject().put("resultCode", code).put("body", body);
		if (error != null) {
			out.put("errorMsg", error);
		}
		return out;
	}

	/** Tenpay takes the payment of a waiting order. */
	synchronized boolean tenpayPaid(String transId) {
		JSONObject order = orders.get(transId);
		try {
			if (order == null || order.getInt("orderStatus") != 0) {
				return false;
			}
			order.put("orderStatus", 1);
			settle(transId, order);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/** A paid channel order recharges the balance and is kept as a charge record. */
	private void settle(String transId, JSONObject order) throws JSONException {
		balance += order.getInt("amount");
		chargeRecords.put(new JSONObject().put("orderId", transId).put("payType", order.getInt("payType"))
				.put("rmbAmount", order.getInt("amount")).put("successAmount", order.getInt("amount")).put("chargeStatus", 1)
				.put("createDate", "2026-12-14 12:00:00"));
	}

	/** What the channel's client needs to take the payment. */
	private static String payInfo(int payType, String transId, int amount, String host) throws JSONException {
		if (payType == 7) {
			return new JSONObject().put("RetCode", "0000").put("RetMsg", "ok").put("MerchOrderId", transId)
					.put("Amount", amount).toString();
		}
		if (payType == 9) {
			return host + "tenpay_pay.xhtml?transID=" + transId;
		}
		return "out_trade_no=\"" + transId + "\"&total_fee=\"" + (amount / 100.0) + "\"";
	}
}
