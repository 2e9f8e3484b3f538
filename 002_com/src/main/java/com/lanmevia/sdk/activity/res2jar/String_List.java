/*
 * Keeps every user-facing text of the fast-pay screens as constants looked up by field name, so a
 * key's spelling is part of its contract. Plain entries are shown as they are. One entry takes a
 * format argument, and two arrays feed the expiry pickers.
 */
package com.lanmevia.sdk.activity.res2jar;

/** The fast-pay texts, read by name through reflection by ResourceLoader. */
public class String_List {
	public static final String fastpay_title = "一键支付";
	public static final String fastpay_pay_init = "正在初始化支付，请稍候...";
	public static final String fastpay_pay_fail = "支付失败";
	public static final String fastpay_pay_params = "支付参数错误";
	public static final String fastpay_not_network = "网络未连接，请检查网络设置";
	public static final String fastpay_network_fail = "网络连接失败，请稍后重试";
	public static final String fastpay_is_exit = "确定放弃本次支付并退出吗？";
	public static final String fastpay_pay_tip = "提示";
	public static final String fastpay_pay_btn_sure = "确定";
	public static final String fastpay_pay_btn_cancel = "取消";
	public static final String fastpay_pay_new_bind = "绑定新卡";
	public static final String fastpay_pay_bank_num = "暂无支持的银行";
	public static final String fastpay_get_cardinfo = "正在提交银行卡信息...";
	public static final String fastpay_get_code = "正在获取短信验证码...";
	public static final String fastpay_pay_network = "正在加载，请稍候...";
	public static final String fastpay_pay_code_success = "短信验证码已发送";
	/**
	 * Stored as text like every entry here, so a countdown reading it must parse it into a number
	 * first.
	 */
	public static final String fastpay_pay_seconds_time = "60";
	/**
	 * The %1$s slot takes the remaining count through String.format; for example,
	 * format(fastpay_pay_waittimer, 59) puts 59 before the suffix.
	 */
	public static final String fastpay_pay_waittimer = "%1$s秒后重新获取";
	public static final String fastpay_pay_get_code = "获取验证码";
	public static final String fastpay_pay_select_protocol = "请先阅读并同意支付协议";
	public static final String fastpay_pay_select_month = "选择月份";
	public static final String fastpay_pay_select_year = "选择年份";
	public static final String fastpay_pay_verifycode_not_null = "请输入短信验证码";
	public static final String fastpay_pay_verifycode_error = "短信验证码错误";
	public static final String fastpay_phone_change = "手机号已更改，请重新获取验证码";
	public static final String fastpay_phone_not_null = "请输入手机号";
	public static final String fastpay_phone_first = "手机号须以1开头";
	public static final String fastpay_phone_num = "手机号须为11位";
	/**
	 * Same text as fastpay_pay_input below, but kept as a separate key so the error and the input
	 * hint can change independently.
	 */
	public static final String fastpay_cardno_not_null = "请输入银行卡号";
	public static final String fastpay_month_not_null = "请选择有效期月份";
	public static final String fastpay_year_not_null = "请选择有效期年份";
	public static final String fastpay_cvv2_not_null = "请输入CVV2";
	public static final String fastpay_cvv2_length = "CVV2须为3位";
	public static final String fastpay_protocol = "about:blank";
	public static final String fastpay_pay_protocol = "《一键支付服务协议》";
	public static final String fastpay_pay_text = "我已阅读并同意";
	public static final String fastpay_pay_input = "请输入银行卡号";
	public static final String fastpay_pay_input_phone = "请输入银行预留手机号";
	public static final String fastpay_pay_input_code = "验证码";
	public static final String fastpay_pay_time = "有效期";
	public static final String fastpay_pay_month = "月";
	public static final String fastpay_pay_split = "/";
	public static final String fastpay_pay_year = "年";
	public static final String fastpay_pay_cvv2 = "卡背面后三位";
	public static final String fastpay_sumbit = "确认支付";
	/**
	 * Zero-padded, so picker position p gives month p + 1 as two digits: position 0 is "01" and
	 * position 11 is "12".
	 */
	public static final String[] fastpay_select_month = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };
	/**
	 * A fixed list of twelve entries that does not follow the current date, so later years appear
	 * only when this array is edited.
	 */
	public static final String[] fastpay_select_year = { "2025", "2026", "2027", "2028", "2029",
			"2030", "2031", "2032", "2033", "2034", "2035", "2036" };
}
