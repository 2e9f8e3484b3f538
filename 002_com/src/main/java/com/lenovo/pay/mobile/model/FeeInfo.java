/*
 * Serializable record of one charge: ID, URL, tip text, type, price, count and unit, all public
 * fields. The no-argument constructor leaves feeType at 0, while the byte constructor sets it to
 * 1; toString lists every field, including feeUrl.
 */
package com.lenovo.pay.mobile.model;

import java.io.Serializable;

/**
 * 计费信息
 * 
 */
public final class FeeInfo implements Serializable {

    /**
     * 计费编号
     */
    public String feeId;

    /**
     * 计费链接(计费的Url)
     */
    public String feeUrl;

    /**
     * 计费使用说明提示
     */
    public String feeTip;

    /**
     * 计费类型
     */
    public int feeType;

    /**
     * 计费金额
     */
    public int price;

    /**
     * 商品/计费数量
     */
    public int count;

    /**
     * 商品/计费单位
     */
    public int unit;

    public FeeInfo() {
    }

    /**
     * 计费类型设为1
     */
    public FeeInfo(byte marker) {
        // The byte value itself is ignored: any argument gives feeType 1 and leaves the rest at
        // Java defaults, null strings and zero numbers.
        feeType = 1;
    }

    // getter
    public final String getFeeId() {
        return this.feeId;
    }

    /**
     * 返回计费使用说明提示
     */
    public final String getFeeUrl() {
        return this.feeTip;
    }

    /** The fee's description, the same tip, as the pay channels call it. */
    public final String getFeeDesc() {
        return this.feeTip;
    }

    public final int getFeeType() {
        return this.feeType;
    }

    public final int getPrice() {
        return this.price;
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("FeeID:").append(feeId).append(" FeeUrl:").append(feeUrl).append(" FeeTip:").append(feeTip).append(" FeeType:")
                .append(feeType).append(" Price:").append(price).append(" Count:").append(count).append(" Unit:").append(unit);
        return buffer.toString();
    }
}
