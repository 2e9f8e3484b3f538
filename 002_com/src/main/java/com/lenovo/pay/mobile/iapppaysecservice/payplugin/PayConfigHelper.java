/*
 * Reads payment settings from a PrefsStore and turns them into typed values and small holder
 * objects for the payment plugins. Most list settings are '#'-separated entries whose fields are
 * ':'-separated. Each getter reads and parses the stored string again on every call, with nothing
 * cached. The has... and max... helpers are built on the list getters, so a change to a list
 * format also changes their answers. The store is set only by the Context constructor, which
 * getInstance calls.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PayConfigHelper {
	/**
	 * Holds the object built by the most recent getInstance call and is overwritten on each call.
	 */
	private static PayConfigHelper instance = null;
	private PrefsStore store;

	private PayConfigHelper() {

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private PayConfigHelper(Context context) {
		this.store = new PrefsStore(context);
	}

	/**
	 * 创建新实例并替换原有实例
	 * 
	 * @param context
	 *            上下文
	 * @return PayConfigHelper对象
	 */
	public static synchronized PayConfigHelper getInstance(Context context) {
		// Each call drops the previous instance and builds a new one, so the returned object is
		// always bound to the context passed in this call.
		instance = null;
		instance = new PayConfigHelper(context);
		return instance;
	}

	/**
	 * 是否有大于等于 amount的计费点
	 * 
	 * @param amount
	 * @return
	 */
	public boolean hasChannelPriceAtLeast(Context context, int amount) {
		try {
			// The list depends on the SIM operator. For an operator that is neither case the list
			// is empty, and the method returns false.
			List list = this.getHuajianPayChannels(context);
			if (list != null && list.size() > 0) {
				Iterator iterator = list.iterator();
				HuajianChannel channel = null;
				while (iterator.hasNext()) {
					channel = (HuajianChannel) iterator.next();
					// The amount is stored as text. A non-numeric entry throws, the catch below
					// logs it, and the method returns false even if a later channel would have
					// matched.
					if (Integer.parseInt(channel.amount) >= amount) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return false;
	}

	/**
	 * 是否有等于 amount的计费点
	 * 
	 * @param amount
	 * @return
	 */
	public boolean hasChannelPriceEqual(Context context, int amount) {
		try {
			List list = this.getHuajianPayChannels(context);
			if (list != null && list.size() > 0) {
				Iterator iterator = list.iterator();
				HuajianChannel channel = null;
				while (iterator.hasNext()) {
					channel = (HuajianChannel) iterator.next();
					// This is an exact match on the parsed value, so amount 10 matches a third
					// field of '10' and also one of '010'.
					if (Integer.parseInt(channel.amount) == amount) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return false;
	}

	/**
	 * 是否有大于等于 amount的计费点（为wipay 服务）
	 * 
	 * @param amount
	 * @return
	 */
	public boolean hasWipayChannelAtLeast(int amount) {
		try {
			// The list is null when wipay_channel_list is unset, and the null check keeps the
			// result false.
			List list = this.getWipayChannelList();
			if (list != null && list.size() > 0) {
				Iterator iterator = list.iterator();
				WipayChannel channel = null;
				while (iterator.hasNext()) {
					channel = (WipayChannel) iterator.next();
					// The comparison uses each channel's code, which is the second ':' field of an
					// entry, parsed as an integer.
					if (Integer.parseInt(channel.channelCode) >= amount) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return false;
	}

	/**
	 * 是否有等于 amount的计费点（为wipay 服务）
	 * 
	 * @param amount
	 * @return
	 */
	public boolean hasWipayChannel(int amount) {
		try {
			List list = this.getWipayChannelList();
			if (list != null && list.size() > 0) {
				Iterator iterator = list.iterator();
				WipayChannel channel = null;
				while (iterator.hasNext()) {
					channel = (WipayChannel) iterator.next();
					if (Integer.parseInt(channel.channelCode) == amount) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return false;
	}

	/**
	 * 获取联通失败充值信息
	 * 
	 * @param activity
	 * @return
	 */
	public SmsReceiveChecker getUnicomFailInfo(Activity activity) {
		// Missing keys fall back to empty strings, so a SmsReceiveChecker is always built and
		// returned.
		String msg = store.getString("huajian_unicom_fail_msg",
				"");
		String addr = store.getString(
				"huajian_unicom_fail_addr", "");
		return new SmsReceiveChecker(activity, msg, addr);
	}

	/**
	 * 获取电信失败充值信息
	 * 
	 * @param activity
	 * @return
	 */
	public SmsReceiveChecker getTelecomFailInfo(Activity activity) {
		String msg = store.getString("huajian_telecom_fail_msg",
				"");
		String addr = store.getString(
				"huajian_telecom_fail_addr", "");
		return new SmsReceiveChecker(activity, msg, addr);
	}

	/**
	 * 支付宝回调地址
	 * 
	 * @return 支付宝回调地址
	 */
	public String getAliPayCallBack() {
		Logger.log(
				"PayConfigHelper",
				"getAliPayCallBack()",
				("AliPay callback = " + store.getString(
						"ali_alipay_callback", "")));
		return store
				.getString("ali_alipay_callback", "");
	}

	/**
	 * 得到tenpay的财付通账号
	 * 
	 * @return 财付通账号
	 */
	public String getTenPayBargainorId() {
		String tenPayBargainorId = store.getString(
				"bargainor_id", "");
		Logger.log("PayConfigHelper", "getTenPayBargainorId()",
				("TENPAY_BARGAINOR_ID = " + Logger.mask(tenPayBargainorId)));
		return tenPayBargainorId;
	}

	/**
	 * 获取神州付某卡类型支持的面额列表（以#分隔）
	 * 
	 * @param cardTypeKey
	 *            卡类型配置键
	 * @return 面额列表，未配置时为null
	 */
	public ArrayList getShenZhouFuPayList(String cardTypeKey) {
		String prices = store.getString(cardTypeKey, "");
		Logger.log("PayConfigHelper", "getShenZhouFuPayList()",
				("shenzhoufu support card type = " + cardTypeKey
						+ " spport price " + prices));
		// The result stays null when the key is unset or empty, so callers must tell "no list"
		// apart from a list. For example, '10#30#50' gives ['10', '30', '50'] as strings.
		ArrayList list = null;
		if (prices != null && !"".equals(prices)) {
			list = new ArrayList();
			String[] items = prices.split("#");
			for (String item : items) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 获取财付通Wap的CallBack URL
	 * 
	 * @return 财付通CallBack URL
	 */
	public String getTenPayWapCallbackUrl() {
		return store.getString(
				"tenpay_wappay_callback_url",
				"http://www.paycallback.example/");
	}

	/**
	 * Gao yang large-denomination
	 */
	public int getGaoyangMaxDenomination() {
		String gaoyangDenomination = store.getString(
				"gaoyang_denomination", "");
		// The value starts at 0, so an unset key, entries that all fail to parse, or only negative
		// values all give 0.
		int largestDenomination = 0;
		if (gaoyangDenomination != null && !"".equals(gaoyangDenomination)) {
			// Unlike the '#'-separated lists, this setting uses ':' between values. For example,
			// '1000:5000:x' gives 5000, because 'x' fails to parse and is skipped.
			String[] list = gaoyangDenomination.split(":");
			for (String item : list) {
				if (item != null) {
					try {
						int temp = Integer.parseInt(item);
						if (largestDenomination < temp) {
							largestDenomination = temp;
						}
					} catch (Exception ignore) {
					}
				}
			}
		}
		return largestDenomination;
	}

	public int getShenZhouFuMaxAmount() {
		// Takes the largest value across the three card-type settings. For example, szx '50#100',
		// unicom '30' and telecom unset give 100.
		int szx = parseMaxAmount("shenzhoufu_pay_szx");
		int unicom = parseMaxAmount("shenzhoufu_pay_unicom");
		int largest = szx;
		if (unicom > largest) {
			largest = unicom;
		}
		int telecom = parseMaxAmount("shenzhoufu_pay_telecom");
		if (telecom > largest) {
			largest = telecom;
		}
		return largest;
	}

	/**
	 * Get the minimum amount of fastpay.
	 * 
	 * @return
	 */
	public int getFastPayMinFee() {
		String fastpayMinFee = store.getString("fastpay_min_fee",
				"");
		// This default is used when fastpay_min_fee is unset or is not an integer. The
		// empty-string default makes parseInt throw, and that case is logged as an error.
		int minFee = 20;
		try {
			minFee = Integer.parseInt(fastpayMinFee);
		} catch (Exception e) {
			Logger.error("Get FastPay Min Fee ERROR" + e.toString());
		}
		return minFee;
	}

	/**
	 * Returns the largest integer among the '#'-separated entries under key. It gives 0 when the
	 * key is unset or empty, or when every entry fails to parse.
	 */
	private int parseMaxAmount(String key) {
		String denomination = store.getString(key, "");
		int largestDenomination = 0;
		if (denomination != null && !"".equals(denomination)) {
			String[] list = denomination.split("#");
			for (String item : list) {
				try {
					int temp = Integer.parseInt(item);
					if (largestDenomination < temp) {
						largestDenomination = temp;
					}
				} catch (Exception ignore) {
				}

			}
		}
		return largestDenomination;
	}

	/**
	 * 是否有大于等于 price的计费点
	 * 
	 * @param price
	 * @return
	 */
	public boolean hasBillPriceAtLeast(int price) {
		// Unlike getMaxBillPrice, this method catches parse errors, logs them and returns false.
		try {
			List list = this.getBillPriceList();
			if (list != null && list.size() > 0) {
				Iterator iterator = list.iterator();
				BillPriceItem item = null;
				while (iterator.hasNext()) {
					item = (BillPriceItem) iterator.next();
					if (Integer.parseInt(item.price) >= price) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return false;
	}

	/**
	 * 获取计费点
	 * 
	 * @return
	 */
	public List getBillPriceList() {
		// Each entry is feeId:price. For example, '001:200#002:500' gives two items with prices
		// '200' and '500'.
		List list = new ArrayList();
		String billPriceFeeid = store.getString(
				"key_bill_price_feeid", "");
		if (billPriceFeeid != null && !"".equals(billPriceFeeid)) {
			String[] pairs = billPriceFeeid.split("#");
			for (String pair : pairs) {
				String[] tempArray = pair.split(":");
				// An entry with no ':' makes tempArray[1] throw ArrayIndexOutOfBoundsException,
				// and this method does not catch it.
				String feeid = tempArray[0];
				String price = tempArray[1];
				BillPriceItem item = new BillPriceItem();
				item.feeId = feeid;
				item.price = price;
				list.add(item);
			}
		} else {
			// An unset key gives null, not an empty list, so callers must check for null before
			// iterating.
			return null;
		}
		return list;
	}

	/**
	 * Gets maximum price
	 * 
	 * @return
	 */
	public int getMaxBillPrice() {
		List list = getBillPriceList();
		int price = 0;
		if (list != null && !list.isEmpty()) {
			Iterator iterator = list.iterator();
			BillPriceItem item = null;
			while (iterator.hasNext()) {
				item = (BillPriceItem) iterator.next();
				// There is no catch here, so a non-numeric price passes NumberFormatException to
				// the caller. Because price starts at 0, the result is 0 when the list is null or
				// empty.
				int itemPrice = Integer.parseInt(item.price);
				if (itemPrice > price) {
					price = itemPrice;
				}
			}
		}
		return price;
	}

	/**
	 * 获取华建支付所有可用的计费点
	 * 
	 * @return
	 */
	public List getHuajianPayChannels(Context context) {
		String channels = null;
		List list = new ArrayList();
		// The operator is read from the device on each call. Only the unicom and telecom keys are
		// read, so any other operator gives an empty list, never null.
		if (DeviceUtil.isUnicom(DeviceUtil.getOperator(context))) {
			channels = store.getString("huajian_unicom_pay", "");
		} else if (DeviceUtil.isTelecom(DeviceUtil.getOperator(context))) {
			channels = store
					.getString("huajian_telecom_pay", "");
		}
		if (channels != null && !"".equals(channels)) {
			String[] pairs = channels.split("#");
			HuajianChannel channel = null;
			for (String pair : pairs) {
				// Each entry needs four ':' fields in this order: name, code, amount, card type.
				// An entry with fewer fields throws ArrayIndexOutOfBoundsException out of this
				// method, and the has... checks catch it.
				String[] temp = pair.split(":");
				String channelName = temp[0];
				String cpOrderAmount = temp[1];
				String amount = temp[2];
				String cardType = temp[3];
				channel = new HuajianChannel();
				channel.name = channelName;
				channel.code = cpOrderAmount;
				channel.amount = amount;
				channel.cardType = cardType;
				list.add(channel);
			}
		}
		return list;
	}

	/**
	 * 获取华建支付某个计费点
	 * 
	 * @param amount
	 * @param networkType
	 *            4 联通，5 电信
	 * @return
	 */
	public HuajianChannel getHuajianChannel(int amount, int networkType) {
		String channels = null;
		// Unlike getHuajianPayChannels, the operator comes from the caller. A value of 4 reads the
		// unicom key, 5 reads the telecom key, and any other value returns null.
		if (4 == networkType) {
			channels = store.getString("huajian_unicom_pay", "");
		} else if (5 == networkType) {
			channels = store
					.getString("huajian_telecom_pay", "");
		}
		if (channels != null && !"".equals(channels)) {
			String[] pairs = channels.split("#");
			HuajianChannel channel = null;
			for (String pair : pairs) {
				String[] temp = pair.split(":");
				String channelName = temp[0];
				String cpOrderAmount = temp[1];
				String itemAmount = temp[2];
				String cardType = temp[3];
				// This is a string compare against the decimal form of amount, so '010' does not
				// match 10 here, although the has... checks parse it as 10. The first matching
				// entry wins.
				if (itemAmount != null
						&& itemAmount.equals(String.valueOf(amount))) {
					channel = new HuajianChannel();
					channel.name = channelName;
					channel.code = cpOrderAmount;
					channel.amount = itemAmount;
					channel.cardType = cardType;
					return channel;
				}
			}
		}
		return null;
	}

	/**
	 * 取得WiPay信道列表
	 * 
	 * @return
	 */
	public List getWipayChannelList() {
		List list = new ArrayList();
		String channels = store.getString("wipay_channel_list",
				"");
		if (channels == null || "".equals(channels)) {
			// Returns null rather than an empty list when the key is unset. Each entry is
			// name:code.
			return null;
		} else {
			String pairs[] = channels.split("#");
			WipayChannel channel;
			for (String pair : pairs) {
				String temp[] = pair.split(":");
				String channelName = temp[0];
				String channelCode = temp[1];
				channel = new WipayChannel();
				channel.channelName = channelName;
				channel.channelCode = channelCode;
				list.add(channel);
			}
			return list;
		}
	}

	public ArrayList getGaoyangDenominationList() {
		ArrayList result = new ArrayList();
		String denomination = store.getString(
				"gaoyang_denomination", "");
		if (denomination == null || "".equals(denomination)) {
			return null;
		}
		// Reads the same ':'-separated setting that getGaoyangMaxDenomination reads.
		String[] list = denomination.split(":");
		for (String item : list) {
			if (item != null) {
				try {
					int amountYuan = Integer.parseInt(item);
					// Each value is divided by 100 with integer division, and a unit character is
					// appended, so 1050 becomes 10 followed by that character.
					result.add(amountYuan / 100 + "\u5143");
				} catch (Exception ignore) {
					// Unlike the max method, which skips a bad entry, one bad entry here makes the
					// whole result null.
					return null;
				}
			}
		}
		return result;
	}

	/**
	 * 取得支付宝配置
	 * 
	 * @return
	 */
	public AliPayConfig getAliPayConfig() {
		// Every field is read fresh from the store on each call. Unset keys give empty strings,
		// except the WAP callback URL, MD5 key and sign type, which have built-in defaults; the
		// sign type defaults to "MD5".
		AliPayConfig config = new AliPayConfig();
		config.partner = store.getString("ali_partner", "");
		config.seller = store.getString("ali_seller", "");
		config.rsaPrivateKey = store.getString("ali_rsa_private",
				"");
		config.alipayPublicKey = store.getString(
				"ali_alipay_public", "");
		Logger.log("PayConfigHelper", "getAliPay()", ("AliPay aliPartner = " + Logger.mask(config.partner)));
		Logger.log("PayConfigHelper", "getAliPay()", ("AliPay aliSeller = " + Logger.mask(config.seller)));
		Logger.log("PayConfigHelper", "getAliPay()", ("AliPay aliRSAPrivate = " + Logger.mask(config.rsaPrivateKey)));
		Logger.log("PayConfigHelper", "getAliPay()",
				("AliPay aliAliPayPublic = " + Logger.mask(config.alipayPublicKey)));
		// Wap
		config.wapPartner = store.getString("ali_wappartner", "");
		config.wapSeller = store.getString("ali_wapseller", "");
		config.wapRsaPrivateKey = store.getString(
				"ali_waprsa_private", "");
		config.wapAlipayPublicKey = store.getString(
				"ali_wapalipay_public", "");
		config.wapCallbackUrl = store.getString(
				"ali_wappay_callback_url",
				"http://www.paycallback.example/");
		config.wapMd5Key = store.getString(
				"ali_wappay_md5_key",
				"YOUR_ALIPAY_WAP_MD5_KEY");
		config.wapSignType = store.getString(
				"ali_wappay_sign_type", "MD5");
		return config;
	}

	/**
	 * Plain holders filled by the parsing methods. Every field stays a raw string, and callers do
	 * their own parsing.
	 */
	public final class WipayChannel {
		// 信道名称
		public String channelName;
		// 信道号
		public String channelCode;
	}

	public final class HuajianChannel {
		// 渠道名
		public String name;
		// 代码
		public String code;
		// 定额
		public String amount;
		/**
		 * Holds the fourth ':' field of a huajian entry.
		 */
		public String cardType;
	}

	public final class AliPayConfig {
		public String partner;

		public String seller;

		public String rsaPrivateKey;

		public String alipayPublicKey;

		public String wapPartner;

		public String wapSeller;

		public String wapRsaPrivateKey;

		public String wapAlipayPublicKey;

		public String wapCallbackUrl;

		public String wapMd5Key;

		public String wapSignType;
	}

	/**
	 * Filled by getBillPriceList from one feeId:price entry. The price is parsed by the callers.
	 */
	public final class BillPriceItem {
		public String feeId;
		public String price;
	}

}
