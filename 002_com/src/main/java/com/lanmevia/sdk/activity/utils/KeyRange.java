/*
 * An immutable pair of bounds. The constructor takes any two ints, and nothing checks that start
 * is not above end.
 */
package com.lanmevia.sdk.activity.utils;

/** The range of key indexes the native library holds. */
public final class KeyRange {
    private final int start;
    private final int end;

    public KeyRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }
}
