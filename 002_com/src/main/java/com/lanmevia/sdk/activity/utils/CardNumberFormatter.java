package com.lanmevia.sdk.activity.utils;

import android.widget.EditText;

/**
 * A custom formatter for inputting credit card numbers.
 */
public final class CardNumberFormatter {

    /*
     * States of the formatter help to distinguish between
     * different scenarios: 0 reset, 1 single insert, 2 single char,
     * 3 bulk insert, 4 deletion.
     */
    int myState = 0;

    /*
     * Set on every text change; a following single insert whose length
     * is a multiple of 5 then reformats the whole text.
     */
    boolean myReformatPending = false;

    /*
     * Set when buildText() removed a trailing space from the result.
     */
    boolean mySpaceRemovalPending = false;

    // Formatted characters (digits and spaces), one per slot
    String[] myInput = new String[64];

    /**
     * Constructs a CardNumberFormatter suitable for use cases of inputting credit card
     * specific number.
     *
     * @param creditCardEditText An EditText for which the number is automatically formatted
     *                           in a credit card specific/valid way (4-digits, space,
     *                           4-digits and so on)
     */
    public CardNumberFormatter(EditText creditCardEditText) {
        // The watcher keeps this formatter and the field, so every later edit of the field reaches
        // the handlers below.
        creditCardEditText.addTextChangedListener(new CardTextWatcher(this, creditCardEditText));
    }

    /**
     * Returns the formatted text based on myInput, which contains the most
     * up-to-date input information.
     */
    final String buildText(boolean allowBackspacePress) {

        // Slots are joined up to the first null one, and slots after that gap are never read.
        StringBuffer outBuff = new StringBuffer();

        // build the formatted string
        for (int k = 0; k < myInput.length; k++) {

            if (myInput[k] != null) {
                outBuff.append(myInput[k]);
            } else {
                // With allowBackspacePress a trailing separator is dropped, so a deletion never
                // leaves the text ending in a space. Each slot holds one character, so slot k - 1
                // is also the buffer index to delete.
                if (allowBackspacePress && myInput[k - 1].equals(" ")) {
                    mySpaceRemovalPending = true;
                    outBuff.deleteCharAt(k - 1);
                } else {
                    mySpaceRemovalPending = false;
                }
                break;

            }
        }

        return outBuff.toString();
    }

    /**
     * Rebuilds all slots from the raw text, putting a space after every fourth digit. For example,
     * "12345" gives "1234 5", and "12345678" gives "1234 5678 ", which is cut to "1234 5678" when
     * allowBackspacePress is set.
     */
    private String formatInput(String str, boolean allowBackspacePress) {

        int size = 0;
        int k = 0;

        // Clear first, or slots left from a longer earlier text would be appended after the new
        // content.
        clearDigits();

        // Old separators are dropped so their positions are recomputed, not doubled.
        str = str.replaceAll(" ", "");

        for (int q = 0; q < str.length(); q++) {

            myInput[k++] = "" + str.charAt(q);

            if (++size % 4 == 0) {
                size = 0;
                // insert a space after every 4 chars
                myInput[k++] = " ";
            }
        }

        return buildText(allowBackspacePress);
    }

    final void clearDigits() {

        for (int q = 0; q < myInput.length; q++) {
            myInput[q] = null;
        }
    }

    /**
     * Negative positions, such as startPosition - 1 at the field start, are clamped to 0.
     */
    private static void setCursor(EditText editText, int cursorPos) {

        if (cursorPos < 0) {
            editText.setSelection(0);
            return;
        }

        editText.setSelection(cursorPos);
    }

    /**
     * Sets the formatter to its default initial state.
     */
    void resetState() {
        myState = 0;
    }

    /**
     * Handles the deletion of a digit.
     *
     * @param ccText        the credit card EditText
     * @param startPosition start of the changed range
     * @param count         number of inserted characters
     * @param inputStr      the string that was changed
     */
    void handleDeletion(EditText ccText, int startPosition, int count, String inputStr) {

        // Set on every change. Only the empty-text path clears it again.
        myReformatPending = true;

        // the text became empty
        if (count == 0 && inputStr.length() == 0) {
            clearDigits();
            setCursor(ccText, 0);
            myReformatPending = false;
            return;
        }

        // Nothing inserted means a pure deletion. Other changes are left to the insert handlers.
        if (count == 0) {

            myState = 4;

            String formatterResult = formatInput(inputStr, true);

            // A separator was deleted. For example, "1234 " becomes "1234", which is cut to "123"
            // with the cursor at 3, so backspace over a space also removes the digit before it.
            if (mySpaceRemovalPending && ((inputStr.length() + 1) % 5 == 0)) {
                ccText.setText(formatterResult.subSequence(0, formatterResult.length() - 1));
                setCursor(ccText, formatterResult.length() - 1);
            } else if ((formatterResult.length() + 1) % 5 == 0) {
                ccText.setText(formatterResult);
                setCursor(ccText, startPosition - 1);
            } else {
                ccText.setText(formatterResult);
                setCursor(ccText, startPosition);
            }
        }
    }

    /**
     * Handles the insertion of a single digit.
     *
     * @param ccText    the credit card EditText
     * @param cursorPos beginning insertion place
     * @param inputStr  the string that was changed
     */
    void handleSingleInsert(EditText ccText, int cursorPos, String inputStr) {

        myState = 1;

        if (myReformatPending && (inputStr.length() % 5 == 0)) {

            myReformatPending = false;

            String result = formatInput(inputStr.toString(), false);
            ccText.setText(result);
            setCursor(ccText, result.length());
            return;
        }

        // Lengths 4, 9 and 14 complete a group, so a separator slot follows the digit. Typing the
        // fourth digit turns "1234" into "1234 " with the cursor at 5.
        if ((inputStr.length() + 1) % 5 == 0) {

            // This writes at the text index, so the slots must mirror the text position for
            // position.
            myInput[cursorPos] = "" + inputStr.charAt(cursorPos);
            myInput[cursorPos + 1] = " ";

            String result = buildText(false);
            ccText.setText(result);
            setCursor(ccText, result.length());

        } else {
            // The field already shows the digit, so only the slot is updated, with no setText().
            myInput[cursorPos] = "" + inputStr.charAt(cursorPos);
        }
    }

    /**
     * Handles the entry of a single character.
     *
     * @param ccText        credit card EditText
     * @param startPosition start of the changed range
     * @param inputStr      the string that was changed
     */
    void handleSingleChar(EditText ccText, int startPosition, String inputStr) {

        myState = 2;

        String result = formatInput(inputStr.toString(), false);
        ccText.setText(result);

        // Positions 4, 9 and 14 take separators, so the typed character now follows a space.
        // Typing 9 at 4 in "1234 5678" gives "1234 9567 8" with the cursor at 6.
        if (((startPosition - 4) % 5 == 0)) {
            setCursor(ccText, (startPosition + 2));
        } else {
            setCursor(ccText, (startPosition + 1));
        }
    }

    /**
     * Handles any bulk insert.
     *
     * @param ccText   credit card EditText
     * @param inputStr the string that was changed
     */
    void handleBulkInsert(EditText ccText, String inputStr) {

        myState = 3;

        String result = formatInput(inputStr.toString(), false);
        ccText.setText(result);
        setCursor(ccText, result.length());
    }

}
