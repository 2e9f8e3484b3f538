package stubs.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the pay server's V-coin charge pages that the account app's cashier calls
 * (part of the *.xhtml pay server, see PayPageServer): the cashier's channels, notice and
 * spending-limit state in the init answer, charge orders, their result query, the Alipay quick-pay
 * contract check, the direct-pay channels and orders, the charge and pay records, the real-name
 * verification and the WeChat web payment page. A charge is paid when its pay channel reports it:
 * the Alipay or PayEco result the cashier forwards, a visit of the WeChat or Tenpay page once a
 * test set the web pages paid, a prepaid or game card the test registered, or Alipay quick pay
 * once its first payment (made on Alipay's contract page) came back with is_success=T. A paid
 * charge credits the account; the result query answers with the account's balance.
 */
public class ChargePageServer implements HttpHandler {
	static final String[] PAGES = { "mobile_charge.xhtml", "mobile_charge_result.xhtml", "check_signed_aliquick.xhtml",
			"direct_pay_channel.xhtml", "direct_pay_order.xhtml", "mobile_charge_record.xhtml",
			"mobile_pay_record.xhtml", "mobile_real_name.xhtml" };
	static final String[] WEB_PAGES = { "order_payment_web.xhtml", "tenpay_page.xhtml" };

	/** One charge order. */
	static class Order {
		String user;
		int fee;
		int channel;
		boolean paid;
		String desc;
	}

	private final PayPageServer pages;
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final Map<String, String> cards = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> payRecords = new HashMap<String, List<JSONObject>>();
	private JSONArray channels;
	private String notice;
	private String tip;
	private JSONObject overLimit;
	private int quickValve;
	private boolean quickSigned;
	private int quickPopShow;
	private boolean quickPaid;
	private boolean webPaid;
	private int orderCount;

	ChargePageServer(PayPageServer pages) {
		this.pages = pages;
	}

	/** The channels (type and name) the cashier's init lists, with its notice and payment tip. */
	public synchronized ChargePageServer cashier(int[] types, String notice, String tip) {
		channels = new JSONArray();
		try {
			for (int type : types) {
				channels.put(new JSONObject().put("type", type).put("name", name(type)).put("minFee", 100)
						.put("maxAliQuickAmount", 10000));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		this.notice = notice;
		this.tip = tip;
		return this;
	}

	/** Puts the account over its spending limit until it verifies its real name. */
	public synchronized void overLimit(String userId, boolean verified) {
		try {
			overLimit = new JSONObject().put("userId", userId).put("userName", userId).put("overLimit", 1)
					.put("isVerified", verified).put("guiding", "limit reached").put("realNameTip", "verify")
					.put("realm", "realm").put("showNameId", 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Alipay quick pay: valve 1 turns it on; signed, whether the contract is signed; popShow 1 asks first. */
	public synchronized void aliQuick(int valve, boolean signed, int popShow) {
		quickValve = valve;
		quickSigned = signed;
		quickPopShow = popShow;
	}

	/** Whether a visit of the WeChat or Tenpay web page pays its order; not until a test sets it. */
	public synchronized void webPaid(boolean paid) {
		webPaid = paid;
	}

	/** A prepaid or game card that pays its face value once. */
	public synchronized void addCard(String number, String password, int value) {
		cards.put(number, password + "/" + value);
	}

	/** Records a pay of the game's ware for the pay records. */
	synchronized void recordPay(String user, int fee, String transId) {
		try {
			list(payRecords, user).add(new JSONObject().put("amount", fee).put("desc", transId).put("time", "now"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds the cashier's fields to the init answer. */
	synchronized void init(JSONObject out) throws Exception {
		if (channels != null) {
			out.put("channelList", channels).put("cashierNotice", notice).put("paymentTip", tip);
		}
		out.put("overLimit", overLimit);
	}

	/** The answer of one of PAGES for the signed-in user. */
	synchronized JSONObject answer(String page, JSONObject body, String user) throws Exception {
		JSONObject out = new JSONObject();
		if (page.equals("mobile_charge.xhtml")) {
			Order order = order(user, body.optInt("fee"), body.optInt("channel"), body.optString("orderDesc"));
			String id = idOf(order);
			out.put("payTransID", id).put("outTradeNo", id).put("body", order.desc);
			if (order.channel == 10 || order.channel == 27) {
				String card = cards.remove(body.optString("cardNo"));
				if (card != null && card.equals(body.optString("cardPwd") + "/" + order.fee)) {
					pay(order);
				}
			} else if (order.channel == 8 && body.optInt("freeSecret") == 1) {
				out.put("firstContractPay", quickPaid ? 0 : 1).put("payInfo", "out_trade_no=" + id);
				if (quickPaid) {
					pay(order);
				}
			} else {
				out.put("payInfo", payInfo(order.channel, id, order.fee));
			}
		} else if (page.equals("mobile_charge_result.xhtml")) {
			Order order = orders.get(body.optString("transID"));
			String result = body.optString("channelResult");
			if (order != null && !order.paid && (result.contains("out_trade_no=" + body.optString("transID"))
					|| result.contains("\"0000\"") || result.contains("is_success=T"))) {
				pay(order);
				quickPaid |= result.contains("is_success=T");
			}
			out.put("status", order != null && order.paid ? 1 : 0);
			if (order != null) {
				out.put("balance", pages.account(order.user).balance);
			}
		} else if (page.equals("check_signed_aliquick.xhtml")) {
			out.put("valve", quickValve).put("contractStatus", quickSigned ? 1 : 0).put("popShow", quickPopShow);
		} else if (page.equals("direct_pay_channel.xhtml")) {
			JSONArray types = new JSONArray();
			for (int type : new int[] { 7, 8, 9 }) {
				types.put(new JSONObject().put("type", type).put("description", name(type)));
			}
			return new JSONObject().put("resCode", 0).put("data", new JSONObject().put("payTypes", types));
		} else if (page.equals("direct_pay_order.xhtml")) {
			int fee = (int) Math.round(body.optDouble("amount") * 100);
			Order order = new Order();
			order.user = user;
			order.fee = fee;
			order.channel = body.optInt("payType");
			orders.put(body.optString("orderId"), order);
			String info = payInfo(order.channel, body.optString("orderId"), fee);
			return new JSONObject().put("resCode", 0).put("data", new JSONObject().put("payInfo", info));
		} else if (page.equals("mobile_charge_record.xhtml") || page.equals("mobile_pay_record.xhtml")) {
			JSONArray records = new JSONArray();
			if (page.equals("mobile_pay_record.xhtml")) {
				for (JSONObject record : list(payRecords, user)) {
					records.put(record);
				}
			} else {
				for (Map.Entry<String, Order> entry : orders.entrySet()) {
					Order order = entry.getValue();
					if (order.paid && order.user.equals(user)) {
						records.put(new JSONObject().put("amount", order.fee).put("desc", entry.getKey()).put("time", "now"));
					}
				}
			}
			out.put("records", records);
		} else if (page.equals("mobile_real_name.xhtml")) {
			if (body.optString("realName").trim().length() < 2) {
				return new JSONObject().put("resultCode", 1).put("errorMsg", "name refused");
			}
			overLimit = null;
		}
		return new JSONObject().put("resultCode", 0).put("body", out);
	}

	/** The WeChat and Tenpay web pages: a visit pays the order named by transID, when a test set them paid. */
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String returnUrl = query.containsKey("returnUrl") ? query.get("returnUrl") : "http://tenpay/return";
		synchronized (this) {
			Order order = orders.get(query.get("transID"));
			if (order != null && webPaid) {
				pay(order);
			}
			returnUrl += (returnUrl.contains("?") ? "&" : "?") + "pay_result=" + (order != null && order.paid ? 0 : 1);
		}
		StubServer.reply(exchange, 200, "<html><body><a href=\"" + returnUrl + "\">" + returnUrl + "</a></body></html>");
	}

	private static String name(int type) {
		switch (type) {
		case 7: return "Bank card";
		case 8: return "Alipay";
		case 9: return "Tenpay";
		case 10: return "Phone card";
		case 27: return "Game card";
		case 28: return "WeChat";
		default: return "Channel " + type;
		}
	}

	private Order order(String user, int fee, int channel, String desc) {
		Order order = new Order();
		order.user = user;
		order.fee = fee;
		order.channel = channel;
		order.desc = desc;
		orders.put("C" + (++orderCount), order);
		return order;
	}

	private String idOf(Order order) {
		for (Map.Entry<String, Order> entry : orders.entrySet()) {
			if (entry.getValue() == order) {
				return entry.getKey();
			}
		}
		return null;
	}

	private String payInfo(int channel, String id, int fee) {
		if (channel == 9) {
			return System.getProperty(StubServer.SERVER_PROPERTY) + "tenpay_page.xhtml?transID=" + id;
		}
		return "out_trade_no=" + id + "&total_fee=" + fee;
	}

	private void pay(Order order) {
		if (!order.paid) {
			order.paid = true;
			pages.account(order.user).balance += order.fee;
		}
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> map, String user) {
		List<JSONObject> list = map.get(user);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			map.put(user, list);
		}
		return list;
	}
}
