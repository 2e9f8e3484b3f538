/*
 * Builds random 24-character strings from a 62-symbol alphabet. Each character is drawn on its own
 * from one SecureRandom shared by all calls.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;

/** Random keys for a session: 24 letters and digits. */
public final class IdGenerator {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private IdGenerator() {
    }

    public static String generateKey() {
        StringBuilder sb = new StringBuilder(24);
        for (int i = 0; i < 24; i++) {
            // nextInt(62) yields 0..61, so every index falls inside CHARS and each symbol is
            // equally likely.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
