/*
 * Describes one payment account option and fills itself from a JSON object, alongside static
 * helpers that classify account type numbers and split a packed string into BankCard entries.
 * parse writes into this same object and returns it, so only keys that are present and non-null
 * overwrite fields. Absent keys keep the defaults set here: discount 100, ifSplit 1, ifPrimary 0,
 * minPayFee 0, rechrRate 0. The two static int tables drive isValidAccountType and
 * isSplitAccountType.
 */
package com.lenovo.pay.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.PayException;

/**
 * 支付账户信息
 * 
 */
public final class PayAccountOptions implements Serializable {

    /**
     * 支持账户编号
     */
    public int payAccount;

    /**
     * 账户描述
     */
    public String payAccountDesc;

    /**
     * 金额
     */
    public int amount;

    /**
     * 折扣
     */
    public int discount = 100;

    /**
     * 比率
     */
    public float ratio;

    /**
     * 增値支付是否可拆分帐户
     */
    public int ifSplit = 1;

    /**
     * 是否为首选帐户
     */
    public int ifPrimary = 0;

    /**
     * 帐户附加信息
     */
    public String payAccountInfo;

    /**
     * 最小充值金额
     */
    public int minPayFee = 0;

    /**
     * 充值比率
     */
    public int rechrRate = 0;

    /** 1: the card pay of this option may add the operator's fee to the price. */
    public int feeFlag;

    //--------------------------------------------------------------

    /**
     * 合法的支付账户
     */
    public static final int[] validAccountTypes = { 1, 2, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 20, 21, 22 };

    /**
     * 可拆分的账户
     */
    public static final int[] validSplitTypes = { 1, 2, 4, 5, 7, 8, 9, 11, 12, 15, 20, 21, 22 };

    public final int getPayAccount() {
        return payAccount;
    }

    public final String getPayAccountDesc() {
        return payAccountDesc;
    }

    public final int getDiscount() {
        return discount;
    }

    public final int getMinPayFee() {
        return minPayFee;
    }

    /**
     * 解析成支付账户信息
     * 
     * @param json JSONObject
     * @throws JSONException 字段解析异常
     * @throws PayException json为null
     */
    public final PayAccountOptions parse(JSONObject json) throws JSONException, PayException {
        if (json == null) {
            throw new PayException("JSONObject is null");
        }
        // isNull is true both for a missing key and for JSON null, so either case leaves the field
        // as it is. getInt accepts a numeric string such as "12" but throws JSONException for
        // other text, and fields written by earlier keys stay written when that happens.
        if (!json.isNull("PayAccount")) {
            payAccount = json.getInt("PayAccount");
        }

        if (!json.isNull("PayAccountDesc")) {
            payAccountDesc = json.getString("PayAccountDesc");
        }

        if (!json.isNull("Amount")) {
            amount = json.getInt("Amount");
        }

        if (!json.isNull("Discount")) {
            discount = json.getInt("Discount");
        }

        if (!json.isNull("IfSplit")) {
            ifSplit = json.getInt("IfSplit");
        }

        if (!json.isNull("IfPrimary")) {
            ifPrimary = json.getInt("IfPrimary");
        }

        if (!json.isNull("PayAccountInfo")) {
            payAccountInfo = json.getString("PayAccountInfo");
        }

        // The key is spelled "Minpayfee" here, unlike the camel-case keys around it.
        if (!json.isNull("Minpayfee")) {
            minPayFee = json.getInt("Minpayfee");
        }

        if (!json.isNull("RechrRate")) {
            rechrRate = json.getInt("RechrRate");
        }
        if (!json.isNull("FeeFlag")) {
            feeFlag = json.getInt("FeeFlag");
        }

        // ratio is never read from JSON, so it stays 0 unless set directly.
        return this;
    }

    /**
     * @description 解析以'&'分隔、每项以','分隔的字符串
     * @param fees 解析的内容字符串
     * @return 将解析的内容放在List中
     */
    public static List parseFees(String fees) {
        List bankList = new ArrayList();
        // A null or empty string gives an empty list; the list is untyped and holds BankCard
        // objects.
        if (!TextUtils.isEmpty(fees)) {
            String[] tmp1 = fees.split("&");
            for (String tmpStr1 : tmp1) {
                try {
                    // Each '&' part needs at least four comma fields; a shorter part throws
                    // ArrayIndexOutOfBoundsException, which is logged, and that part is skipped,
                    // while extra fields are ignored. Example: "1,A,2,x&3,B" gives one card with
                    // cardId 1, cardName A, cardType 2 and cardDesc x.
                    String[] tmp2 = tmpStr1.split(",");
                    BankCard bankCard = new BankCard();
                    bankCard.cardId = tmp2[0];
                    bankCard.cardName = tmp2[1];
                    bankCard.cardType = tmp2[2];
                    bankCard.cardDesc = tmp2[3];
                    bankList.add(bankCard);
                } catch (Exception ex) {
                    Logger.error(ex.toString());
                }
            }
        }
        return bankList;
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        // Only some fields are printed; ratio, payAccountInfo, rechrRate and feeFlag are left out.
        buffer.append(" PayAccount:").append(payAccount).append(" PayAccountDesc:").append(payAccountDesc).append(" Amount:").append(amount)
                .append(" Discount:").append(discount).append(" IfSplit:").append(ifSplit).append(" IfPrimary:").append(ifPrimary)
                .append(" Minpayfee:").append(minPayFee);
        return buffer.toString();
    }

    /**
     * 判断是否为有效支付帐户
     * 
     * @param payAccount 支付帐户；
     * @return 是否是有效支付帐户
     */
    public static boolean isValidAccountType(int payAccount) {
        // Linear scan of validAccountTypes; for example, 3 and 10 return false and 6 returns true.
        for (int i = 0; i < validAccountTypes.length; i++) {
            if (validAccountTypes[i] == payAccount) {
                return true;
            }
        }
        return false;
    }

    /**
     * 帐号是否为增值支付中可拆分帐户
     * 
     * @param accountType 账户类型；
     * @return 是否是有效的拆分账户
     */
    public static boolean isSplitAccountType(int accountType) {
        // validSplitTypes is validAccountTypes without 6, 13, 14 and 16, so those types are valid
        // but not splittable.
        for (int i = 0; i < validSplitTypes.length; i++) {
            if (validSplitTypes[i] == accountType) {
                return true;
            }
        }
        return false;
    }
}
