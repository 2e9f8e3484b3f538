/*
 * Called once per confirm press with the whole entered text.
 */
package com.lanmevia.sdk.activity.keyboard;

/** Gets the text entered on the secure keyboard when it is confirmed. */
public interface KeyboardCallback {
    void onTextChanged(String value);
}
