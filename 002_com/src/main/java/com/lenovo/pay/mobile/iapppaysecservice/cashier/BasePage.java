package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.view.ViewGroup;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PageCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.auth.pagemodel.PageHolder;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;

import java.util.Stack;

/**
 * Earlier pages are kept on a stack of PageHolder. holder is the one createView draws.
 */
public abstract class BasePage implements PageCallback {
  public PayController controller;
  public ViewGroup container;
  public PageHolder holder;
  public Stack pageStack;

  public BasePage(PayController controller, ViewGroup group) {
    this.pageStack = new Stack();
    this.controller = controller;
    this.container = group;
  }

  public abstract void createView();

  public abstract void refresh();

  public void onShow() {
  }

  /** After a top-up: back to the bottom page, redrawn with the new balance. */
  public final void onChargeFinished() {
    reset();
    refresh();
  }

  /** Closes the pages above the cashier once a top-up is done. */
  public final void finish() {
    onChargeFinished();
  }

  /** Polls the result of the top-up the controller started last, then comes back. */
  public final void queryChargeResult() {
    new ChargePoller(controller).startQuery(20, controller.chargeOrderNo, null, new ChargeCallback() {
      @Override
      public void onComplete() {
        onChargeFinished();
      }
    });
  }

  /**
   * Returns false when there is no earlier page, so the caller can handle back itself. Otherwise
   * the previous page is restored and redrawn.
   */
  public boolean onBack() {
    if (this.pageStack.isEmpty()) {
      return false;
    }
    this.holder = (PageHolder) this.pageStack.pop();
    createView();
    return true;
  }

  // unwinds to the bottom-most page and redraws it
  public final void reset() {
    while (!this.pageStack.isEmpty()) {
      this.holder = (PageHolder) this.pageStack.pop();
    }
    // If the stack is already empty, currentPage is left unchanged and is simply redrawn.
    createView();
  }
}
