/*
 * Tracks the cashier's current page, with earlier pages held in pageStack. Subclasses redraw
 * currentPage in refresh. back logs the leaving page's back tag and restores the page below it;
 * backToRoot unwinds the whole stack and calls refresh once.
 */
package com.lenovo.pay.mobile.cashier.view2;

import android.view.ViewGroup;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.cashier.DoneListener;
import com.lenovo.pay.mobile.cashier.view.ViewEntry;
import com.lenovo.pay.mobile.util.Logger;

import java.util.Stack;

/**
 * 界面导航，之前的界面放在Stack中
 */
public abstract class PageNavigator implements DoneListener
{
    public CashierController host;
    public ViewGroup container;

    public Stack pageStack = new Stack();
    public ViewEntry currentPage;

    public PageNavigator(CashierController activty, ViewGroup container)
    {
        this.host = activty;
        this.container = container;
    }

    public abstract void refresh();

    /**
     * 返回上一个界面
     */    
    public final boolean back()
    {
        // An empty stack means there is no earlier page. The method then returns false without
        // logging or refreshing.
        if (pageStack.isEmpty())
        {
            return false;
        }
        ViewEntry vent =  currentPage;
        Analytics.onEvent(vent.backTag, null);
        Logger.log("123", vent.backTag);
        currentPage = (ViewEntry) pageStack.pop();
        refresh();
        return true;
    }
    
    /**
     * 回到最早的界面
     */   
    public final void backToRoot()
    {
        // Each pop overwrites currentPage, so it ends on the earliest stacked page. On an empty
        // stack currentPage is unchanged, but refresh still runs.
        while (!pageStack.isEmpty())
        {
            currentPage = (ViewEntry) pageStack.pop();
        }
        refresh();
    }
}
