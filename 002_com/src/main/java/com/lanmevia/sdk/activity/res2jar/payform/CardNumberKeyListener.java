/*
 * Lets the card field bring up the phone keypad, while NumberKeyListener drops any character
 * outside the accepted set. Space is the only character accepted beyond the digits.
 */
package com.lanmevia.sdk.activity.res2jar.payform;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Keys accepted in the card number: digits and the spaces the formatter puts in. */
final class CardNumberKeyListener extends NumberKeyListener {

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }

    @Override
    protected char[] getAcceptedChars() {
        return new char[] { '0','1','2','3','4','5','6','7','8','9',' ' };
    }
}
