/*
 * Collects order parameters in a key-sorted map and turns them into the URL parameter string that
 * PayController.parseParams reads back. genSignedUrlParamString validates the order number, price
 * and key. It then writes every parameter as key=value& in key order and ends with signvalue.
 */
package com.lenovo.pay.api;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 该类是用户组装发起支付所需的参数，以 给参数名=参数值 的方式来组装参数，最后会转换成url参数的形式xx=xxx&xx=xxx 发起支付
 *
 */
public class PayRequest {
    //参数项,根据参数名排序
    private Map params = new TreeMap();

    /**
     * 向请求中添加参数项<br/>
     * <b>相关订单参数含义如下:</b>
     * <p>exorderno:外部订单号，最长50位，不能包含=和&</p>
     * <p>appid:应用ID</p>
     * <p>waresid:商品编号</p>
     * <p>price:订单支付金额</p>
     * <p>cpprivateinfo:CP私有信息</p>
     * @param key 参数名称
     * @param value 参数值
     */
    public void addParam(String key, Object value) {
        // A null key is ignored; a null value is stored, but it makes genSignedUrlParamString
        // throw when it calls toString.
        if(key!=null){
            params.put(key, value);
        }
    }

    /**
     * 由发起支付时传入的参数组装生成支付url参数,最终形如：appid=xxx&exorderno=xxx&...&signvalue=xxxx
     * @param appkey 传入应用私钥用于支付校验
     * @return url参数字符串
     */
    public String genSignedUrlParamString(String appkey) {
        // Stored before validation, so cpprivatekey stays in the map even when null is returned,
        // and it is written into the URL parameters.
        params.put("cpprivatekey", appkey);
        // 外部订单号检测
        String sOrderNo = (String)params.get("exorderno");
        if(TextUtils.isEmpty(sOrderNo)) {
            Log.e("PayRequest", "外部订单号不能为空");
            return null;
        }
        
        if(sOrderNo.length() > 50) {
            Log.e("PayRequest", "外部订单号长度不能超过50位");
            return null;
        }
        
        if(sOrderNo.contains("=") || sOrderNo.contains("&")) {
            Log.e("PayRequest", "外部订单号不能包含=和&");
            return null;
        }
        
        // 商户支付金额检测
        int money = (Integer)params.get("price");
        // price must have been added as an Integer, or the cast or unboxing above throws; for
        // example, 3000000 exceeds 2147483 and returns null.
        if (money > 2147483) {
            Log.e("PayRequest", "订单支付金额过大，请检查金额");
            return null;
        }

        StringBuilder sb = new StringBuilder();

        //组装待签名保存字符串
        if (TextUtils.isEmpty(appkey)){
            Log.e("PayRequest", "商品私钥为空，请检查!!");
            return null;
        }

        Map paramMap = this.params;
        StringBuilder sb0 = new StringBuilder();
        // Appending a missing value yields the text null, which the next check turns into an empty
        // string.
        String priInfo= new StringBuilder().append(paramMap.get("cpprivateinfo")).toString();
        if(TextUtils.isEmpty(priInfo) || priInfo.equalsIgnoreCase("null")) {
            priInfo = "";
        }
        paramMap.put("quantity", 1);

        // 待签名串：waresid + cpprivateinfo + exorderno + price + quantity + appid
        sb0.append(paramMap.get("waresid")).append(priInfo).
            append(paramMap.get("exorderno")).append(paramMap.get("price")).
            append(paramMap.get("quantity")).append(paramMap.get("appid"));
        // Example: waresid=1, no cpprivateinfo, exorderno=A1, price=100 and appid=X give the
        // string 1A11001X.
        String unsignValue = sb0.toString();
        Log.e("PayRequest", "unsignValue: "+unsignValue);
        // TreeMap iteration is alphabetical, for example appid, cpprivatekey, exorderno, price,
        // quantity, waresid; each value is URL-encoded.
        Iterator it = this.params.keySet().iterator();
        String key;
        String value;
        while(it.hasNext()) {
            key = (String)it.next();
            value = this.params.get(key).toString();
            try {
                value = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("&");
        }
        sb.append("signvalue=");

        // signvalue carries the concatenated string as is, not URL-encoded, after the last sorted
        // pair.
        sb.append(unsignValue);
        return sb.toString();
    }



}
