/*
 * Two public string fields that stay unset until filled; nothing checks names for duplicates.
 */
package com.lanmevia.sdk.activity.request;

/** One name/value pair of a parameter list reply. */
public final class ParamItem {
    public String paramName;
    public String paramValue;
}
