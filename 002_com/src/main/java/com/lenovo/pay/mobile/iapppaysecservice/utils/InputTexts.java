/*
 * Returns a text view's current content as a trimmed string, either for the view an instance holds
 * or for any view passed to the static form.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.widget.TextView;

/** The trimmed text of an input field, "" when it has none. */
public final class InputTexts {

    private final TextView input;

    public InputTexts(TextView input) {
        this.input = input;
    }

    public String getText() {
        return getText(input);
    }

    public static String getText(TextView input) {
        // A null view and a view whose text is null both give "", so callers never receive null.
        if (input == null || input.getText() == null) {
            return "";
        }
        return input.getText().toString().trim();
    }
}
