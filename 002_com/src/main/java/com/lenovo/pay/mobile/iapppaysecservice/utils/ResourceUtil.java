/*
 * Gives static one-line access to ResourceHelper. Every id-style method performs the same
 * ResourceHelper.getId lookup, and every text-style method performs the same
 * ResourceHelper.getString lookup. getDrawable goes through the helper's shared instance. The
 * several names for each lookup behave identically, so a caller may use any of them.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.graphics.drawable.Drawable;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;

/**
 * Static short forms of {@link ResourceHelper}: view ids from Id_List, texts from String_List,
 * drawables from the assets (ResourceHelper must have been given the activity first).
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getId(String name) {
        return ResourceHelper.getId(name);
    }

    public static int id(String name) {
        return ResourceHelper.getId(name);
    }

    public static int getResId(String name) {
        return ResourceHelper.getId(name);
    }

    /**
     * The args go to ResourceHelper.getString to build a formatted text; the other text methods
     * pass no args.
     */
    public static String getString(String name, Object... args) {
        return ResourceHelper.getString(name, args);
    }

    public static String getText(String name) {
        return ResourceHelper.getString(name);
    }

    public static String getLabel(String name) {
        return ResourceHelper.getString(name);
    }

    public static String getValue(String name) {
        return ResourceHelper.getString(name);
    }

    public static String getConfigString(String name) {
        return ResourceHelper.getString(name);
    }

    public static String getButtonText(String name) {
        return ResourceHelper.getString(name);
    }

    public static String getStringId(String name) {
        return ResourceHelper.getString(name);
    }

    public static Drawable getDrawable(String name) {
        return ResourceHelper.getInstance(null).getDrawable(name);
    }
}
