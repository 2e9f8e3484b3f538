/*
 * Keeps the charge page's amount hint current: on each text change it rereads denoInput, appends 元
 * and passes the result to updateHints, or clears the hint.
 */
package com.lenovo.pay.mobile.charge;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher {
  final CardPayPage chargePage;

  AmountTextWatcher(CardPayPage page) {
    this.chargePage = page;
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    try {
      if (!TextUtils.isEmpty(this.chargePage.denoInput.getText())) {
        // The s argument is replaced by the trimmed field text, and any exception while reading
        // clears the hint.
        s = this.chargePage.denoInput.getText().toString().trim();
        this.chargePage.updateHints(s + "元");
      } else {
        this.chargePage.updateHints("");
      }
    } catch (Exception ex) {
      this.chargePage.updateHints("");
    }
  }

  public final void afterTextChanged(Editable s) {
  }
}
