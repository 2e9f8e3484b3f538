/*
 * Serializable holder for one account's ID, status, description, type and amount, all public
 * fields set directly by callers; toString joins every field into one labelled line, printing
 * "null" for unset strings.
 */
package com.lenovo.pay.mobile.model;

import java.io.Serializable;

/**
 * 账户信息
 * 
 */
public final class AccountInfo implements Serializable {

    /**
     * 账号ID
     */
    public String accountId;

    /**
     * 账号状态
     */
    public String status;

    /**
     * 账号中文描述
     */
    public String accountDesc;

    /**
     * 账号类型
     */
    public int accountType;

    /**
     * 账号里金额
     */
    public int amount;

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("AccountID:").append(accountId).append(" Status:").append(status).append(" AccountDesc:").append(accountDesc)
                .append(" AccountType:").append(accountType).append(" Amount:").append(amount);
        return buffer.toString();
    }
}
