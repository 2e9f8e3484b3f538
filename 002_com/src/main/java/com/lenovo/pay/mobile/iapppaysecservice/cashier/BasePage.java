package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.view.ViewGroup;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PageCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.auth.pagemodel.PageHolder;

import java.util.Stack;

/**
 * Earlier pages are kept on a stack of PageHolder. currentPage is the one createView draws.
 */
public abstract class BasePage implements PageCallback {
  public PayController controller;
  public ViewGroup container;
  public PageHolder currentPage;
  public Stack pageStack;

  public BasePage(PayController controller, ViewGroup group) {
    this.pageStack = new Stack();
    this.controller = controller;
    this.container = group;
  }

  public abstract void createView();

  /**
   * Returns false when there is no earlier page, so the caller can handle back itself. Otherwise
   * the previous page is restored and redrawn.
   */
  public boolean onBack() {
    if (this.pageStack.isEmpty()) {
      return false;
    }
    this.currentPage = (PageHolder) this.pageStack.pop();
    createView();
    return true;
  }

  // unwinds to the bottom-most page and redraws it
  public final void reset() {
    while (!this.pageStack.isEmpty()) {
      this.currentPage = (PageHolder) this.pageStack.pop();
    }
    // If the stack is already empty, currentPage is left unchanged and is simply redrawn.
    createView();
  }
}
