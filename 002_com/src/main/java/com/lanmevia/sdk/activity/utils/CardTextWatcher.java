/*
 * Reformats a card-number field as it is edited: every onTextChanged event goes first to the
 * deletion handler, then to one insert handler chosen by where the change ended and how many
 * characters arrived, while afterTextChanged returns the formatter to state 0.
 */
package com.lanmevia.sdk.activity.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CardTextWatcher implements TextWatcher {

  /**
   * Parent.
   */
  final CardNumberFormatter formatter;

  /**
   * The watched EditText.
   */
  private EditText editText;

  /**
   * Constructor.
   * 
   * @param cardNumberFormatter
   * @param editText
   */
  public CardTextWatcher(CardNumberFormatter cardNumberFormatter, EditText editText) {
    formatter = cardNumberFormatter;
    this.editText = editText;
  }

  @Override
    public final void afterTextChanged(Editable s) {
        formatter.resetState();
  }

  @Override
    public final void
          beforeTextChanged(CharSequence s, int start, int count, int after) {
     /* Do nothing */
  }

  @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    // Runs for every event, but it only rewrites the text when nothing was inserted (count 0);
    // otherwise it just marks a reformat as pending.
    formatter.handleDeletion(editText, start, count, s.toString());

    // the change reached the last character
    if (s.length() == (start + 1)) {
        formatter.handleSingleInsert(editText, start, s.toString());
        return;
    }

    if (count == 1) {
        formatter.handleSingleChar(editText, start, s.toString());
        return;
    }

    // A whole-text replacement arrives with start 0, and requiring state 0 keeps text set by a
    // handler that is still running from being bulk-formatted again.
    if ( (start == 0) && (count > 1)) {

        if (formatter.myState == 0) {
            formatter.handleBulkInsert(editText, s.toString());
            return;
        }

    } else if ( (count > 1)) {

        formatter.handleBulkInsert(editText, s.toString());
        return;

    }
  }
}
