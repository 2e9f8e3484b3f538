/*
 * Parses the pricing reply into text fields, a fee point and four lists: pay accounts, item
 * details, coupons and fee choices. parse reads the header through BaseResponse and returns early,
 * keeping the previous values, when RetCode is not 0 or Body is absent. Otherwise it fills every
 * field and list and then calls refresh, which rebuilds only the tip and the fee list from the
 * kept body. Every list is a new ArrayList on each parse or refresh, so a list handed out earlier
 * is not changed by a later parse.
 */
package com.lenovo.pay.mobile.response;

import com.lenovo.pay.mobile.model.CouponItem;
import com.lenovo.pay.mobile.model.FeeInfo;
import com.lenovo.pay.mobile.model.ItemDetail;
import com.lenovo.pay.mobile.model.PayAccountOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The pricing of the game's order (reply to command 8): the order, the keys that sign the result
 * for the game (encrypted under the session key), the pay accounts that may pay it, its fee choices,
 * details and coupons. The Body fields are named like the members, with a capital first letter.
 */
public class PayOrderCache extends BaseResponse {

    public String orderId;
    public String productName;
    public String appName;
    public String cpName;
    public String cpPhone;
    public String waresDesc;
    public String orderDesc;
    public String descHead;
    public String descTail;
    public int needRefresh;
    private String appRespKey;
    private String appModKey;
    private String transId;
    private String orderNo;
    private String merchantId;
    private String subject;
    private String orderBody;
    private String tip;
    private String productUnit;
    private String userToken;
    private String wareName;
    private String wareSuffix;
    private String orderSummary;
    private String feeUseType;
    private int feePoint;
    private String startTime;
    /**
     * These are raw lists: payAccounts holds PayAccountOptions, feeList holds FeeInfo, itemDetails
     * holds ItemDetail and actions holds CouponItem objects, as filled by parse and refresh.
     */
    private ArrayList payAccounts = new ArrayList();
    private ArrayList feeList = new ArrayList();
    private ArrayList itemDetails = new ArrayList();
    private ArrayList actions = new ArrayList();

    public PayOrderCache() {
        commandId = 32776;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        // A failed or body-less reply returns here without touching any field, so values from an
        // earlier successful parse on the same object remain.
        if (resultCode != 0 || body == null) {
            return;
        }
        // Each text field goes through text(), so an absent or JSON null key gives "" and never
        // null. For example, a reply without CpPhone leaves cpPhone as "".
        orderId = text("OrderId");
        productName = text("ProductName");
        appName = text("AppName");
        cpName = text("CpName");
        cpPhone = text("CpPhone");
        waresDesc = text("WaresDesc");
        orderDesc = text("OrderDesc");
        descHead = text("DescHead");
        descTail = text("DescTail");
        needRefresh = body.optInt("NeedRefresh");
        appRespKey = text("AppRespKey");
        appModKey = text("AppModKey");
        transId = text("TransId");
        orderNo = text("OrderNo");
        merchantId = text("MerchantId");
        subject = text("Subject");
        orderBody = text("OrderBody");
        productUnit = text("ProductUnit");
        userToken = text("UserToken");
        wareName = text("WareName");
        wareSuffix = text("WareSuffix");
        orderSummary = text("OrderSummary");
        feeUseType = text("FeeUseType");
        feePoint = body.optInt("FeePoint");
        startTime = text("StartTime");
        payAccounts = new ArrayList();
        JSONArray accounts = body.optJSONArray("PayAccounts");
        // getJSONObject throws JSONException for an element that is not an object. That ends parse
        // with the text fields set and the lists built only so far.
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            // The stored object is whatever PayAccountOptions.parse returns for each element, kept
            // in array order.
            payAccounts.add(new PayAccountOptions().parse(accounts.getJSONObject(i)));
        }
        itemDetails = new ArrayList();
        JSONArray details = body.optJSONArray("ItemDetails");
        for (int i = 0; details != null && i < details.length(); i++) {
            ItemDetail d = new ItemDetail();
            // Title and Detail become "" when absent.
            d.title = details.getJSONObject(i).optString("Title");
            d.detail = details.getJSONObject(i).optString("Detail");
            itemDetails.add(d);
        }
        actions = new ArrayList();
        JSONArray acts = body.optJSONArray("Actions");
        for (int i = 0; acts != null && i < acts.length(); i++) {
            actions.add(CouponItem.parse(acts.getJSONObject(i)));
        }
        // refresh runs last, once body has been set, so the tip and feeList come from this reply.
        refresh();
    }

    /**
     * isNull is true for both a missing key and JSON null, so both give ""; any other value comes
     * back as its text.
     */
    private String text(String key) {
        return body.isNull(key) ? "" : body.optString(key);
    }

    /** Reads the fee choices and the tip again from the reply. */
    public void refresh() {
        // body is null before any parse, so refresh then does nothing. After a failed parse, body
        // may still be set, and refresh then reads that reply's Tip and Fees.
        if (body == null) {
            return;
        }
        tip = text("Tip");
        feeList = new ArrayList();
        JSONArray fees = body.optJSONArray("Fees");
        for (int i = 0; fees != null && i < fees.length(); i++) {
            JSONObject f = fees.optJSONObject(i);
            FeeInfo fee = new FeeInfo();
            // The number fields use optInt and become 0 when absent, while FeeId, FeeUrl and
            // FeeTip become "" when absent.
            fee.feeId = f.optString("FeeId");
            fee.feeUrl = f.optString("FeeUrl");
            fee.feeTip = f.optString("FeeTip");
            fee.feeType = f.optInt("FeeType");
            fee.price = f.optInt("Price");
            fee.count = f.optInt("Count");
            fee.unit = f.optInt("Unit");
            feeList.add(fee);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAppRespKey() {
        return appRespKey;
    }

    public String getAppModKey() {
        return appModKey;
    }

    public String getTransId() {
        return transId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSubject() {
        return subject;
    }

    /** The order's description for the pay channel. */
    public String getBody() {
        return orderBody;
    }

    public String getTip() {
        return tip;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getWareName() {
        return wareName;
    }

    public String getWareSuffix() {
        return wareSuffix;
    }

    public String getOrderSummary() {
        return orderSummary;
    }

    public String getFeeUseType() {
        return feeUseType;
    }

    public int getFeePoint() {
        return feePoint;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * This is the number of coupons offered, which is 0 before a successful parse.
     */
    public int getActNum() {
        return actions.size();
    }

    public ArrayList getActions() {
        return actions;
    }

    public ArrayList getPayAccounts() {
        return payAccounts;
    }

    public void setPayAccounts(ArrayList payAccounts) {
        // Replaces only the list reference; a later parse builds a new list and drops this one.
        this.payAccounts = payAccounts;
    }

    public ArrayList getFeeList() {
        return feeList;
    }

    public ArrayList getItemDetails() {
        return itemDetails;
    }
}
