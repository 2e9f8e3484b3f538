/*
 * Holds the user-facing Chinese text of a mobile payment module as `public static final` fields,
 * grouped by screen. The groups cover choosing a payment method, topping up, account setup,
 * registration and login, prepaid card entry, third-party wallet errors, payment result queries
 * and version updates. The class has no methods or state, so callers read the fields by name.
 * Every String field is initialised from a literal, which makes it a compile-time constant that
 * Java copies into each class that reads it; a changed value only takes effect once those classes
 * are recompiled. Many values are `java.util.Formatter` templates whose `%n$s` slots are filled
 * positionally by `String.format`.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar;

/**
 * Not meant to be instantiated for data; the implicit public constructor yields an object with
 * nothing in it, since every member is static.
 */
public class String_List {

	public static final String pay_account_user = "账户名称"; // 账户名称；
	public static final String pay_v_name = "V币";
	public static final String pay_unit_name = "V币"; // 单位名称
	/**
	 * Plain text rather than a number, so any version comparison made elsewhere has to parse it.
	 */
	public static final String Version = "3.3.0";
	public static final String pay_btn_sure = "确定";
	public static final String pay_btn_cancel = "取消";
	public static final String pay_networking = "正在连接支付中心，请稍后...";
	/**
	 * One positional slot for the amount, placed before the literal 元, so the caller passes only
	 * the number. For example, `String.format(pay_push, "6.00")` gives
	 * "你已成功购买商品，本次支付金额为6.00元，感谢您的支持！".
	 */
	public static final String pay_push = "你已成功购买商品，本次支付金额为%1$s元，感谢您的支持！";
	public static final String pay_loading = "加载中，请稍候...";

	public static final String pay_is_exit = "确定放弃本次支付?";

	/**
	 * This field and the next two are fragments rather than templates; joined around a price they
	 * read, for example, "应付金额: " + "10" + "元" + ", 或" = "应付金额: 10元, 或". The spacing lives inside
	 * the fragments.
	 */
	public static final String apay_price_tv_1 = "应付金额: ";
	public static final String apay_price_tv_2 = "元";
	public static final String apay_price_tv_3 = ", 或";

	public static final String apay_cp_phone_label = "客服: ";
	public static final String apay_more_pay = "<a href=\" = \"其他支付</a>";

	public static final String pay_go_pay = "前往支付";

	public static final String pay_no_tip = "知道了，不再提示";

	public static final String pay_bbs = "没有最新公告"; // 无更新内容可显示内容;

	/* 支付方式 */
	public static final String pay_pay_type = "支付方式";
	public static final String pay_type_warn1 = "请选择支付方式:";
	public static final String pay_type_account = "余额:";
	public static final String pay_type_aibeiLabel = "应付:";
	/**
	 * Takes two positional arguments, a currency name then a rate. For example, `("V币", "10")`
	 * formats to "V币兑换比例：1元=10.".
	 */
	public static final String pay_type_tips = "%1$s兑换比例：1元=%2$s.";

	/* 充值 */
	public static final String pay_tip1 = "我需支付      ";
	public static final String pay_tip2 = "元"; // 单位;
	public static final String pay_card_warn = "请确保所选面额与卡实际面额一致，否则将可能导致充值失败、意外销卡或资金损失。";

	/**
	 * The quoted button name mirrors `pay_charge_btn_text`. With "V币" as the argument, this gives
	 * "在“充值V币”中可使用话费支付", while the button template gives "充值V币".
	 */
	public static final String pay_charge_phone_tip = "在“充值%1$s”中可使用话费支付";
	public static final String pay_back_aibeibi_text = "预计将到账";
	public static final String pay_other_deno = "其它金额(元):";

	public static final String pay_consume_query = "交易记录查询"; // "交易记录查询"
	public static final String pay_consume_query_text = "<a href=\"\"(查询交易记录)</a>"; // "(查询交易记录)"

	public static final String pay_charge_tips = "充值到账户后,请使用%1$s进行支付.";
	public static final String pay_charge_warn = "请选择充值方式:";
	public static final String pay_charge_input_tip = "请选择充值金额:"; // 充值金额
	public static final String pay_charge_btn_text = "充值%1$s";

	public static final String pay_charge_option = "关于%1$s";
	public static final String pay_get_chargelist_error = "获取充值列表失败，请重试!";

	/**
	 * Same template as `pay_aibeibi`; both turn one name into a label, such as "V币" into "V币:".
	 */
	public static final String pay_now_charge = "%1$s:";
	public static final String pay_money_name = "账号余额: "; // "账号余额";

	/* 设置账户 */
	public static final String pay_account = "账户信息"; // 账户信息;
	public static final String pay_charge = "充值";

	public static final String pay_account_tip = "注: 您的%1$s未设置,为了您的账户安全,请设置账户.";
	public static final String pay_account_old_pwd = "原  密  码:";
	public static final String pay_account_new_pwd = "新  密  码:";
	public static final String pay_account_confirm_pwd = "确认密码:";

	public static final String pay_modify_psd = "修改密码";
	public static final String pay_set_account_info = "设置账户"; // 设置账户;

	public static final String pay_aibeibi = "%1$s:";
	public static final String pay_login_pwd = "账户密码:";
	public static final String pay_account_pwd = "账户密码:";
	public static final String pay_login = "已有账户请登录"; // 登录;

	public static final String pay_switch_account = "切换账户";
	/**
	 * Describes a length range for the user only; nothing in this class enforces it.
	 */
	public static final String pay_account_hint = "6~32数字或字母";
	public static final String pay_pwd_display_text = "密码可见";

	public static final String pay_protocol_warn = "请确认同意服务协议.";

	/** 注册 */
	public static final String pay_active_reg = "注册";

	public static final String pay_active_pwd_noequals = "密码输入不一致!";
	public static final String pay_active_username_not_null = "账号不可为空!";
	public static final String pay_active_pwd_not_null = "密码不可为空!";
	/**
	 * This validation message and its neighbours state the 6-64 character limits as text; the
	 * actual length check has to agree with them by hand.
	 */
	public static final String pay_active_username_longer = "账号长度为6-64字符!";
	public static final String pay_active_pwd_longer = "密码长度为6-64字符!";

	public static final String pay_active_activing = "正在登录中，请稍候...";
	public static final String pay_active_reging = "正在提交设置中，请稍候...";

	public static final String pay_active_oldpwd_not_null = "原密码不可为空!";
	public static final String pay_active_oldpwd_longer = "原密码长度为6-64字符!";
	public static final String pay_active_newpwd_not_null = "新密码不可为空!";
	public static final String pay_active_newpwd_longer = "新密码长度为6-64字符!";

	public static final String pay_loading_update_info = "正在更新信息，请稍候...";
	public static final String pay_account_pwd_modify_succ = "密码修改成功!";
	public static final String pay_account_pwd_modify_fail = "密码修改失败!";

	public static final String pay_please_input_account = "请输入%1$s";
	public static final String pay_please_input_pwd = "请输入账户密码";

	public static final String pay_please_input_confirm_pwd = "请输入确认密码";
	public static final String pay_please_input_old_pwd = "请输入原密码";

	public static final String pay_please_input_new_pwd = "请输入新密码";

	// 其他
	public static final String pay_switch_msg = "本机中有余额，登录操作会丢失，建议您先设置账户完善账户信息.";
	public static final String pay_account_remain = "请设置账户信息.";

	public static final String pay_account_relogin = "请登录";
	public static final String pay_account_cancel_login = "取消登录";

	public static final String pay_account_ledreg_rereg = "为了您的账户安全，请注册";
	public static final String pay_account_ledreg_error = "您提交的账户已经存在，请您注册新的用户";
	public static final String pay_account_ledreg_retry = "请登录/注册!";

	// ---------------神州付------------------------//
	public static final String pay_card_deno_label = "请选择%1$s面额:";
	public static final String pay_szf_deno_label = "其它面额(元):";
	public static final String pay_szf_card_input_label = "卡号:";
	public static final String pay_szf_pwd_input_label = "卡密:";
	public static final String pay_szf_edit_hint_label = "8~21位数字";
	/**
	 * Titles are read by position (0 移动卡, 1 联通卡, 2 电信卡), so reordering them changes which card
	 * type a given index shows. Unlike the String fields, an array is not a compile-time constant,
	 * so readers always see the current contents.
	 */
	public static final String[] pay_shenzhoufu_charge_card_title = { "移动卡",
			"联通卡", "电信卡" };

	/**
	 * The two `_min_error` messages say "at least N digits", while the `_1` variants below say
	 * "exactly N digits"; pick the one matching the kind of check that failed.
	 */
	public static final String pay_card_no_min_error = "卡号长度应最小为%1$s位.";
	public static final String pay_card_pwd_min_error = "卡密长度应最小为%1$s位.";
	public static final String pay_card_no_min_error_1 = "卡号长度应为%1$s位.";
	public static final String pay_card_pwd_min_error_1 = "卡密长度应为%1$s位.";

	/**
	 * The denominations are display strings with the 元 suffix, in ascending order from 5 to 60.
	 * Any numeric use must strip the suffix before parsing.
	 */
	public static final String[] pay_gamecard_deno = { "5元", "10元", "15元",
			"20元", "30元", "40元", "50元", "60元" };

	public static final String pay_shenzhoufu_paying = "正在处理中,请稍侯...";
	public static final String pay_shenzhoufu_charging = "正在充值,请稍侯...";

	public static final String pay_dianka_deno_hint = "(单位:元)";
	public static final String pay_dianka_text_hint = "1~32数字或字母";
	public static final String pay_please_input_cardno2 = "请输入%1$s游戏点卡卡号";
	public static final String pay_please_input_cardpwd2 = "请输入%1$s游戏点卡密码";
	public static final String pay_please_input_cardno = "请输入%1$s话费卡卡号";
	public static final String pay_please_input_cardpwd = "请输入%1$s话费卡密码";

	// ==============充值入账
	public static final String pay_charge_input_warn = "充值金额:";
	/**
	 * The leading space separates the hint from the label it is appended to.
	 */
	public static final String pay_charge_input_hint = " (单位: 元)"; // (单位: 元)

	// 服务器端返回错误;
	public static final String pay_remote_call_failed = "Failure calling remote service";

	// 构造请求参数
	/** 合作者身份ID **/
	public static final String pay_partnerHint = "partner";
	/** 商户号 **/
	public static final String pay_sellerHint = "seller";
	/** 商户网站唯一订单号 **/
	public static final String pay_out_trade_noHint = "out_trade_no";
	/** 商品名称 **/
	public static final String pay_subjectHint = "subject";
	/** 商品详情 **/
	public static final String pay_bodyHint = "body";
	/** 总金额 **/
	public static final String pay_total_feeHint = "total_fee";
	/** 服务器异步通知页面路径 **/
	public static final String pay_notify_urlHint = "notify_url";
	/** 参数编码字符集 **/
	public static final String pay_charsetHint = "charset";
	/** 签名方式 **/
	public static final String pay_signTypeHint = "signType";

	public static final String pay_confirm_install_hint = "安装提示";
	/**
	 * The `\n\n` puts a blank line between the reason and the instruction in the dialog.
	 */
	public static final String pay_confirm_install = "为保证您的交易安全，需要您安装支付宝安全支付服务，才能进行付款。\n\n点击确定，立即安装。";
	public static final String pay_Ensure = "确定";
	public static final String pay_Cancel = "取消";

	// 验签
	public static final String pay_check_sign_failed = "您的订单信息已被非法篡改。";

	public static final String pay_liandong_send_sms_fail = "短信发送失败，请检查可能导致失败的原因：话费余额不足；手机信号异常；手机安全工具权限限制等";

	/**
	 * Three positional arguments, each on its own line: destination number, item, and price. For
	 * example, `("10086", "金币", "2")` gives "您将发送短信到:   10086\n购买:   金币\n资费:   2 元,不含通信费".
	 */
	public static final String pay_send_sms_tip = "您将发送短信到:   %1$s\n购买:   %2$s\n资费:   %3$s 元,不含通信费";

	public static final String pay_huajian_getting_trans_id = "正在获取支付订单号...";

	public static final String pay_tenpay_title = "财付通提示";
	public static final String pay_tenpay_init = "正在初始化,请稍侯...";
	/**
	 * Each error message is paired with a result code only through its field name. The class holds
	 * no table from code to text, so adding a code means adding a field and the lookup that uses
	 * it.
	 */
	public static final String pay_tenpay_err_66200000 = "网络异常";
	public static final String pay_tenpay_err_66200001 = "服务端系统繁忙";
	public static final String pay_tenpay_err_66200002 = "共享登录商户身份验证失败";
	public static final String pay_tenpay_err_66200004 = "内存访问出错";
	public static final String pay_tenpay_err_66210013 = "查询订单信息出错";
	public static final String pay_tenpay_err_66210020 = "暂不支持此支付类型";
	public static final String pay_tenpay_err_66210035 = "此订单已支付成功，请勿重复支付";
	/**
	 * The fallback text for wallet responses that match none of the coded messages above.
	 */
	public static final String pay_tenpay_err_data = "应用出现异常，请退出重新登录";

	public static final String pay_yinlian_geting = "正在跳转银联支付，请稍侯...";

	public static final String pay_btn_now = "立即查询";
	public static final String pay_card_charging = "正在查询充值结果，请稍候...";
	public static final String pay_card_charge_fail = "充值失败，请稍后再试";
	public static final String pay_tenpay_loading = "正在加载支付页面，请稍候...";
	public static final String price_unit = "元";
	public static final String pay_card_charge_no_status = "充值尚未到账，请稍候...";
	public static final String pay_wait_query = "稍后查询";
	/** 支付结果查询超时 */
	public static final String pay_query_payresult_time_out = "未查到支付结果，是否继续查询?";
	public static final String pay_querying_payresult = "正在查询支付结果，请稍候...";
	

	/** 执行计价过程 */
	public static final String pay_pricing = "正在处理中...";
	/** 执行支付过程 */
	public static final String pay_paying = "正在处理中...";

	/** 执行支付确认过程 */
	public static final String pay_paying_confirm = "正在支付确认中...";
	/** 通用的提示文本 **/
	public static final String pay_handling = "正在处理中...";

	public static final String pay_no_charge_history = "您暂时还没有充值记录";
	public static final String pay_no_consume_history = "您暂时还没有交易记录";
	public static final String pay_quering_consume_history = "消费记录查询中，请稍候...";

	/**
	 * Uses a plain `%s` rather than `%1$s`, so it takes the first argument in order. For example,
	 * `String.format(pay_yuan, "8")` gives "8元".
	 */
	public static final String pay_yuan = "%s元";

	public static final String pay_error_cardpassword = "密码长度错误,请重新输入！";
	public static final String pay_error_cardno = "卡号长度错误,请重新输入！";
	public static final String pay_error_pwd_to_cardno = "卡号对应的密码错误，请重新输入！";
	public static final String pay_pleast_input_id = "请输入卡号";
	public static final String pay_pleast_input_pwd = "请输入卡密码";
	public static final String pay_pleast_input_deno = "请输入卡面额";
	public static final String pay_input_deno_error = "输入的面额不能低于实际支付金额,请重新输入!";
	/**
	 * The 1-1000 yuan range here is repeated in the amount errors below; all of them are text only
	 * and must be kept in line with the real bounds.
	 */
	public static final String pay_input_correct_deno = "输入面额范围应为1~1000元";
	public static final String pay_network_unconnent = "网络连接失败，请检查网络！";

	public static final String pay_input_amount_null_error = "您输入的金额不正确,请重新输入!";
	public static final String pay_input_amount_small_error = "输入的最小金额为1元,请重新输入!";
	public static final String pay_input_amount_big_error = "输入的金额不能超过1000元,请重新输入!";
	public static final String pay_input_amount_format_error = "您输入的金额不合法,请重新输入!";
	public static final String pay_input_amount_null_error1 = "输入的金额不能为空,请重新输入!";
	public static final String pay_card_input_error = "%1$s输入应为数字,请重新输入！";
	public static final String pay_pay_not_enough = "%1$s余额不足!";

	public static final String pay_client_update = "版本升级";
	public static final String pay_important_update = "已经有新版本啦，为了更好地体验安全支付服务，请先更新版本，谢谢！";

	public static final String pay_is_overdue = "安全支付插件版本过低，无法进行支付，请下载最新版本";
	public static final String pay_confirm_update = "已经有新版本啦, 是否进行更新?";

	public static final String pay_getting_chr_trans_id = "正在获取充值流水号,请稍侯...";
	/**
	 * Four arguments: method, amount, unit and rate. For example, `("V币", "100", "V币", "10")`
	 * gives "您将使用V币支付100V币 （1元=10）,请确认.".
	 */
	public static final String pay_yingyongdou_paytip = "您将使用%1$s支付%2$s%3$s （1元=%4$s）,请确认.";
	/**
	 * Adds a fee slot: `%4$s` is the fee and the rate moves to `%5$s`. Passing only four arguments
	 * makes `String.format` throw `MissingFormatArgumentException`.
	 */
	public static final String pay_yingyongdou_paytip4charge = "您将使用%1$s支付%2$s%3$s （其中%4$s为支付手续费, 1元=%5$s）, 请确认.";

	public static final String pay_no_engouth_tip = "%1$s余额不足，请前往充值.";
	public static final String pay_go = "前往";
	public static final String pay_deno_bigger = "所选面额小于支付金额.";
	/**
	 * For example, `"0.5"` formats to "(已扣除0.5手续费)".
	 */
	public static final String pay_fee_tip = "(已扣除%1$s手续费)";
	/**
	 * Takes four arguments, and `%4$s` sits right after "元" with no separator. The next template
	 * takes five and wraps `%4$s%5$s` in full-width parentheses.
	 */
	public static final String pay_deno_fast_pay_fee = "总共扣除:%1$s,其中:\n  购买商品价格:%2$s元\n  存入V币:%3$s元%4$s\n是否进行支付？";

	public static final String pay_deno_fast_pay = "总共扣除:%1$s,其中:\n  购买商品价格:%2$s元\n  存入V币:%3$s元（%4$s%5$s）\n是否进行支付？";
	/**
	 * Five arguments: price, phone-credit amount, excess, and then the converted amount with its
	 * unit. For example, `("8", "10", "2", "20", "V币")` ends "超出部分的2元将自动充值到您账户，折合20V币。请确认是否支付？".
	 */
	public static final String pay_deno_fast_pay4huajian = "购买本商品需支付%1$s元，需要扣除%2$s元话费，超出部分的%3$s元将自动充值到您账户，折合%4$s%5$s。请确认是否支付？";
	public static final String pay_deno_no_charge_to_pay = "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式";
	public static final String pay_charge_tip = "V币：为您提供的虚拟币，在示例合作的游戏，音乐，阅读灯产品中通行使用。";
	/* 充值不能使用时交互提示 */

	public static final String pay_charge_not_support = "当前不支持V币充值";

	/** 注册引导 */

	public static final String lead_reg_1 = "本次支付成功！\u00a0为了您的资金安全，建议您立即设置账户信息。";
	public static final String lead_reg_2 = "本次支付成功！\u00a0因为您购买了%1$s商品，为了您账户安全，建议您设置账户名称和密码。";
	public static final String lead_reg_sure = "立即设置";
	public static final String lead_reg_cancel = "下次设置";
	/**
	 * This limit message and the next differ only in the word 支付 versus 充值, matching the flow that
	 * hit the SMS count limit.
	 */
	public static final String outtimes_4_pay = "超过短信支付次数上限,请选择其它支付方式.";
	public static final String outtimes_4_charge = "超过短信充值次数上限,请选择其它充值方式.";

	public static final String pay_warsid_error = "未设置商品信息!";
	public static final String pay_init_error = "系统未初始化!";
	public static final String getting_wipayid = "正在获取订单号,请稍侯...";
	public static final String wipay_sms_fail = "短信发送失败，请检查可能导致失败的原因：话费余额不足；手机信号异常；手机安全工具权限限制等";
	public static final String asyning_payresult = "正在同步信息,请稍侯...";

	/**
	 * Asks the user to retry, whereas the message below asks them to contact support; the two
	 * cover repeated and final sync failure.
	 */
	public static final String wipay_pay_result_again = "同步信息失败,为了避免支付失败,请务必检查网络,再点击确定重试.";
	public static final String wipay_pay_result_fail = "同步信息失败,为了防止金额损失,请及时联系客服.";

	public static final String pay_szf_card_style_label = "卡类型:";
	public static final String pay_szf_new_deno_label = "卡面额:";
	public static final String pay_szf_new_other_deno_label = "其它面额:";
	public static final String pay_szf_yuan = "单位:元";

	public static final String pay_getting_chargetype_list = "正在获取充值列表, 请稍侯...";

	/** 费率提示 */
	public static final String fee_rate = "包含%1$s元手续费.";
	/**
	 * The top-up counterpart of `fee_rate`: the fee is deducted (扣除) rather than included (包含).
	 * For example, `"1"` gives "扣除1元手续费.".
	 */
	public static final String fee_rate_4_charge = "扣除%1$s元手续费.";

	/** 新手入门账号模块 **/

	public static final String pay_login_50 = "未登录";

	public static final String pay_account_50 = "账户登录";

	public static final String pay_account_user_50 = "账户名称:";

	public static final String pay_login_pwd_50 = "账户密码:";

	public static final String pay_account_login_user_50 = "请输入账户名称";

	public static final String pay_account_password_login_hint_50 = "请输入账户密码";

	/**
	 * The `_50` login texts state a 6-16 length range; the validation messages further down use
	 * the same numbers.
	 */
	public static final String pay_account_hint_50 = "6-16个数字与字母";

	public static final String pay_account_password_hint_50 = "6-16个字符,区分大小写";

	public static final String pay_forget_password_50 = "忘记密码?";

	public static final String pay_btn_fast_reg_50 = "一键注册";

	public static final String pay_btn_sure_50 = "登录账户";

	public static final String pay_btn_cancel_50 = "取消";

	public static final String pay_btn_reg_50 = "注册";

	public static final String pay_account_reg_50 = "账户注册";

	public static final String pay_user_name_reg_50 = "用户名注册";

	public static final String pay_phonenum_reg_50 = "手机号注册";

	public static final String pay_protocol_warn_50 = "同意服务协议";

	public static final String pay_reg_password_50 = "账户密码:";

	public static final String pay_auto_get_50 = "随机";

	public static final String pay_reg_warn_50 = "本手机号码作为您的样例账号";

	/**
	 * The 0.1 yuan charge appears only in this wording.
	 */
	public static final String pay_sms_warn_50 = "手机号注册将会发送短信验证身份,0.1元通信费由运营商收取.";

	public static final String pay_forget_password_title_50 = "忘记密码";

	public static final String pay_phone_num_50 = "本手机号码的账号密码找回";

	public static final String pay_reset_password_50 = "重置密码:";

	public static final String pay_Retrieve_50 = "一键找回";

	public static final String pay_contact_warn_50 = "其他账号找回,请联系我们";

	public static final String pay_email_warn_50 = "客服邮箱:";

	public static final String pay_phone_warn_50 = "客服电话:";

	public static final String pay_email_default_warn_50 = "service@mail.example";

	public static final String pay_phone_default_warn_50 = "000-00000000";

	public static final String pay_account_null_50 = "请输入账户名称";

	public static final String pay_account_length_less_6_50 = "账户名称长度不能小于6位";

	/**
	 * Despite the 32 in the field name, the message text states 16 characters.
	 */
	public static final String pay_account_length_more_32_50 = "账户名称长度不能大于16位";

	public static final String pay_account_rules_50 = "账户名称不能为纯数字";

	public static final String pay_pwd_null_50 = "账户密码不能为空";

	public static final String pay_pwd_length_less_6_50 = "账户密码长度不能小于6位";

	public static final String pay_pwd_length_more_32_50 = "账户密码长度不能大于16位";

	/**
	 * Paired with `pay_sms_send_50` and `pay_sms_cancel_50` below, which read as this prompt's two
	 * button labels.
	 */
	public static final String pay_sms_not_reach_50 = "抱歉! 短信暂未收到,是否继续发送短信?";

	public static final String pay_sms_send_50 = "再次发送";

	public static final String pay_sms_cancel_50 = "取消发送";

	public static final String pay_not_sim_50 = "无SIM卡不能发送短信";

	public static final String pay_not_sim_reg_50 = "无SIM卡,不支持手机号码注册";

	public static final String pay_exist_phone_50 = "手机号码已注册,不允许再次注册";

	public static final String pay_reg_fail_50 = "手机号码注册失败";

	public static final String pay_send_sms_fail_50 = "短信发送失败,请检查可能导致失败的原因:话费余额不足;手机信号异常;手机安全工具权限限制等.";

	public static final String pay_not_account_50 = "没有V币账户?";

	/** 费率部分的文字提示 */

	public static final String pay_charge_rate_msg = "本次共需支付:%1$s,其中:\n  商品价格:%2$s\n  %3$s收取手续费:%4$s.";

	/**
	 * A short general message for top-up errors that the rate text above does not describe.
	 */
	public static final String pay_charge_rate_error = "充值异常.";// 部分错误异常

	/** 激活账号 **/

	public static final String now_activing = "正在激活账户,请稍侯...";

	/**
	 * `%1$s` takes the payment method name, as in `"银联"` giving "您的银联是否付款成功?". The fixed variants
	 * below spell out common methods, and `error_order_tip` has no method name.
	 */
	public static final String error_order_pay_tip = "您的%1$s是否付款成功?";
	public static final String error_order_tip_success = "是";
	public static final String error_order_tip_error = "否";
	public static final String error_order_tip_alipay = "您的支付宝是否付款成功?";
	public static final String error_order_tip_tenpay = "您的财付通是否付款成功?";
	public static final String error_order_tip_hanxin = "您的银联是否付款成功?";
	public static final String error_order_tip = "您的支付是否付款成功?";

	public static final String check_version_ebpay = "正在检测安全支付服务版本";
	public static final String confirm_install = "为保证您的交易安全，需要您安装示例安全支付服务，才能进行付款。\n\n点击确定，立即安装。";
	public static final String confirm_install_hint = "安装提示";

	public static final String query_version = "正在检查最新版本，请稍后...";
	/**
	 * The 1M size and the non-wifi condition exist only in this wording; the check that decides
	 * when to show it is not part of this class.
	 */
	public static final String apk_too_big = "当前下载文件大于1M，检测当前网络为非wifi，是否继续下载？";
	public static final String apk_must_download = "当前版本过低，需更新后才能继续使用！";
	public static final String apk_not_must_download = "检测到新版本，建议更新后再使用。";
	public static final String download_at_once = "立即更新";
	public static final String download_promt = "正在下载中...";
	public static final String soft_update_title = "版本更新提示";
	public static final String soft_update_later = "稍后更新";
	/**
	 * The last group holds the update dialog's title, progress text and both button labels.
	 */
	public static final String soft_updating = "正在更新";

	public static final String cancel_text = "取消";
	public static final String pay_finished = "该订单已支付完成"; // used by 001's pay paths
}
