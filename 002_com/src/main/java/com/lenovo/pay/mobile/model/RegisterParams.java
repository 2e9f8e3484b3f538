/*
 * Collects registration fields and serialises them into a JSON array of ParamName/ParamValue
 * objects, one per field that has a value, counting the entries written in paramCount. Entries
 * appear in a fixed order: RegSource, Msisdn, Email, UserName, Password, PayPwd, ifSmsNotify,
 * QuestionID, PwdAns. String fields are skipped when null or empty.
 */
package com.lenovo.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册参数列表结构定义
 * 
 */
public final class RegisterParams implements Serializable {

    /**
     * 注册来源
     */
    public String regSource;

    /**
     * 手机号
     */
    public String msisdn;

    /**
     * 电子邮件
     */
    public String email;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 密码
     */
    public String password;

    /**
     * 支付密码
     */
    public String payPwd;

    /**
     * 是否接收短信通知
     */
    public String ifSmsNotify;

    /**
     * 预设问题编号
     */
    public int questionId;

    /**
     * 答案
     */
    public String pwdAns;

    /**
     * 参数数量，用来统计注册参数的个数
     */
    private int paramCount;

    /**
     * Stays 0 until toJsonArray runs; it is raised only there and never reset, so after two calls
     * it holds the total of both.
     */
    public final int getParamCount() {
        return paramCount;
    }

    /**
     * 将参数列表结构转换成JSONArray
     * 
     * @return JSONArray
     * @throws JSONException
     */
    public final JSONArray toJsonArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // One variable is reused, but each entry gets a new JSONObject, so entries already put in
        // the array are not changed.
        JSONObject json = null;
        if (regSource != null && !"".equals(regSource)) {
            json = new JSONObject();
            json.put("ParamName", "RegSource");
            json.put("ParamValue", regSource);
            jsonArray.put(json);
            paramCount++;
        }

        if (msisdn != null && !"".equals(msisdn)) {
            json = new JSONObject();
            json.put("ParamName", "Msisdn");
            json.put("ParamValue", msisdn);
            jsonArray.put(json);
            paramCount++;
        }

        if (email != null && !"".equals(email)) {
            json = new JSONObject();
            json.put("ParamName", "Email");
            json.put("ParamValue", email);
            jsonArray.put(json);
            paramCount++;
        }

        if (userName != null && !"".equals(userName)) {
            json = new JSONObject();
            json.put("ParamName", "UserName");
            json.put("ParamValue", userName);
            jsonArray.put(json);
            paramCount++;
        }

        if (password != null && !"".equals(password)) {
            json = new JSONObject();
            json.put("ParamName", "Password");
            json.put("ParamValue", password);
            jsonArray.put(json);
            paramCount++;
        }

        if (payPwd != null && !"".equals(payPwd)) {
            json = new JSONObject();
            json.put("ParamName", "PayPwd");
            json.put("ParamValue", payPwd);
            jsonArray.put(json);
            paramCount++;
        }

        if (ifSmsNotify != null && !"".equals(ifSmsNotify)) {
            json = new JSONObject();
            // This wire name begins with a lower-case letter, unlike the other names.
            json.put("ParamName", "ifSmsNotify");
            json.put("ParamValue", ifSmsNotify);
            jsonArray.put(json);
            paramCount++;
        }

        // questionId has no empty check: any value of 0 or more is sent, including the default 0.
        // A fresh object therefore yields the one-entry array
        // [{"ParamName":"QuestionID","ParamValue":0}] with paramCount 1, and a negative value
        // leaves the entry out.
        if (questionId >= 0) {
            json = new JSONObject();
            json.put("ParamName", "QuestionID");
            // The value goes in as a JSON number, while every other entry is a string.
            json.put("ParamValue", questionId);
            jsonArray.put(json);
            paramCount++;
        }

        if (pwdAns != null && !"".equals(pwdAns)) {
            json = new JSONObject();
            json.put("ParamName", "PwdAns");
            json.put("ParamValue", pwdAns);
            jsonArray.put(json);
            paramCount++;
        }

        return jsonArray;
    }
}
