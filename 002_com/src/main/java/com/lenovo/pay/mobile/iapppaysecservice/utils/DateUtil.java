package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Parses a date written in the given pattern; null when it doesn't match. */
public final class DateUtil {

    private DateUtil() {
    }

    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
