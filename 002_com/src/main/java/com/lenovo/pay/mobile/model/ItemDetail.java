/*
 * Serializable title-and-detail pair with public fields; toString renders it as "Title:<title>
 * Detail:<detail>", printing "null" for an unset field.
 */
package com.lenovo.pay.mobile.model;

import java.io.Serializable;

/**
 * 描述内容
 * 
 */
public final class ItemDetail implements Serializable {

    /**
     * 标题
     */
    public String title;

    /**
     * 详细描述
     */
    public String detail;

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Title:").append(title).append(" Detail:").append(detail);
        return buffer.toString();
    }
}
