/*
 * Formats fen amounts as yuan text: it divides by 100, rounds to two decimals and drops trailing
 * zeros. It also wraps label text in an HTML font tag for highlighting, gives the current time as
 * a fourteen-digit stamp, and gives a manufacturer|model|release device string.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/** Amounts (in fen) as yuan text, and the orange highlight the pages put around labels. */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 1250 fen -> "12.5" plus the unit; trailing zeros of the decimals dropped. */
    public static String formatAmount(float fen, String unit) {
        // Locale.US keeps the dot as the decimal separator whatever the device locale, and
        // normalizeNumber depends on that. For example, 1999 gives "19.99", and 100 gives "1.00"
        // and then "1".
        String text = normalizeNumber(String.format(Locale.US, "%.2f", fen / 100.0d));
        return TextUtils.isEmpty(unit) ? text : text + unit;
    }

    public static String formatPrice(float fen, String unit) {
        return formatAmount(fen, unit);
    }

    public static String formatFee(float fen, String unit) {
        return formatAmount(fen, unit);
    }

    /** A rate given in hundredths of a percent point, as the same text. */
    public static String formatRate(float rate, String unit) {
        // This uses the same arithmetic as formatAmount, so 550 gives "5.5".
        return formatAmount(rate, unit);
    }

    /** "20.00" -> "20", "20.50" -> "20.5". */
    public static String normalizeNumber(String number) {
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        // Only zeros after the last nonzero decimal digit are stripped, and the dot check above
        // keeps "100" intact. A dot left at the end is then removed: "3.00" becomes "3." and then
        // "3".
        String s = number.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    public static String highlight(String text) {
        return "<Font color=\"#ff6600\">" + text + "</Font>";
    }

    public static String format(String text) {
        return highlight(text);
    }

    public static String getLabel(String text) {
        return highlight(text);
    }

    public static String wrap(String text) {
        return highlight(text);
    }

    /** The stats' transaction flag: now, as the start time its readers parse (001's trans_flag too). */
    public static String newKey() {
        return AmountFormatter.getDate();
    }

    /** Now, as "yyyyMMddHHmmss". */
    public static String getCurrentTime() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date());
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
