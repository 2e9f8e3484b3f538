/*
 * Serializable holder for a package's ID, name and detail text, set through public fields;
 * toString joins them with labels, and a null field prints as "null".
 */
package com.lenovo.pay.mobile.model;

import java.io.Serializable;

/**
 * 套餐包信息
 * 
 */
public final class PackageInfo2 implements Serializable {

    /**
     * 套餐包ID
     */
    public String pkgId;

    /**
     * 套餐包名称
     */
    public String pkgName;

    /**
     * 套餐包详情
     */
    public String pkgDetail;

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PkgID:").append(pkgId).append("PkgName:").append(pkgName).append(" PkgDetail:").append(pkgDetail);
        return buffer.toString();
    }
}
