/*
 * Serializable name/value pair of strings, with public fields and no checks; toString prints both
 * labelled, for example ParamName:a ParamValue:b.
 */
package com.lenovo.pay.mobile.model;

import java.io.Serializable;

/**
 * Key-Value结构的参数键值对
 * 
 */
public final class ParamInfo implements Serializable {

    /**
     * 参数名(Key)
     */
    public String paramName;

    /**
     * 参数值(Value)
     */
    public String paramValue;

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("ParamName:").append(paramName).append(" ParamValue:").append(paramValue);
        return buffer.toString();
    }
}
