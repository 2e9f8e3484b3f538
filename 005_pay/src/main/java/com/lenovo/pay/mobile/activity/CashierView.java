/*
 * Builds and refreshes the cashier screen inside the container PayController supplies. inflateView
 * binds the widgets and listeners, draws the order, balance and cash-balance row, then starts an
 * asynchronous balance load. The load runs BalanceFetchTask on a new thread, which hands off to
 * BalanceRequestTask on the UI thread; the reply writes PayInfo and calls the update methods here
 * again. Every update reads the PayInfo singleton and the controller's fields, so the controller's
 * config must be loaded before the view is built.
 */
package com.lenovo.pay.mobile.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.StringUtil;
import com.lenovo.pay.service.message.parameter.FeeItem;
import com.lenovo.pay.service.message.parameter.PayDiscount;
import com.lenovo.pay.service.message.parameter.PayInfo;

import java.util.ArrayList;

public final class CashierView
{

	/**
	 * Shared by the pay and charge listeners through isFastClick, so a pay tap and a charge tap
	 * less than a second apart also count as one click.
	 */
	private static long lastClickTime;

	public PayController controller;

	private TextView goodsNameView;
	private TextView goodsPriceView;

	private Button payButton;

	private TextView accountText;
	private TextView balanceText;
	private TextView rmbText;

	private CheckBox balanceCheckBox;
	private TextView cashBalanceText;
	private LinearLayout cashBalanceLayout;

	public ViewGroup container;

	private Button chargeButton;

	/**
	 * Constructor.
	 *
	 * @param activity
	 */
	public CashierView(PayController activity, ViewGroup container)
	{
		this.controller = activity;
		this.container = container;
	}

	public final void refresh()
	{
		updateBalanceInfo();
		refreshOrder();
		updateButtons();
	}

	/**
	 *
	 * <pre>
	 * 加载充值订单界面
	 * </pre>
	 */
	public final void inflateView()
	{
		LayoutInflater inflater = LayoutInflater.from(controller.activity);
		int layoutId = ResourceProxy.getLayout(controller.activity, "com_lenovo_pay_cashier_main");
		View detailView = inflater.inflate(layoutId, null);

		goodsNameView = (TextView) detailView.findViewById(ResourceProxy.getId(controller.activity,
				"goods_item_name"));
		goodsPriceView = (TextView) detailView.findViewById(ResourceProxy.getId(controller.activity,
				"goods_order_price"));
		payButton = (Button) detailView.findViewById(ResourceProxy.getId(controller.activity, "btn_pay"));

		accountText = (TextView) detailView.findViewById(ResourceProxy.getId(controller.activity, "account_text"));
		balanceText = (TextView) detailView.findViewById(ResourceProxy.getId(controller.activity, "balance_text"));
		rmbText = (TextView) detailView.findViewById(ResourceProxy.getId(controller.activity, "goods_order_rmb"));

		balanceCheckBox = (CheckBox) detailView.findViewById(ResourceProxy.getId(controller.activity,
				"checkBalance"));

		cashBalanceText = (TextView) detailView.findViewById(ResourceProxy.getId(controller.activity,
				"cashbalance_tv"));
		cashBalanceLayout = (LinearLayout) detailView.findViewById(ResourceProxy.getId(controller.activity,
				"layout_cashbalance"));
		// The listener is attached before updateCashBalanceView runs, so a state change from its
		// setChecked already reaches the controller's cashBalanceUsed.
		balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckedListener(this));

		chargeButton = (Button) detailView.findViewById(ResourceProxy.getId(controller.activity, "btn_charge"));

		payButton.setOnClickListener(new VpayClickListener(this));
		chargeButton.setOnClickListener(new ChargeClickListener(this));
		// Order matters here: refreshOrder sets feeItem and payAmount before updateButtons uses
		// them through calcItemAmount, and updateCashBalanceView sets the row visibility that
		// updateButtons checks.
		updateBalanceInfo();
		refreshOrder();
		updateCashBalanceView();
		updateButtons();

		int amount = (controller.payAmount == 0) ? controller.feeItem.getPrice() : controller.payAmount;
		LogUtil.e("++++++++ mAct.mFinalPrice: " + amount);
		container.removeAllViews();
		container.addView(detailView);
		// Passed null, so the reply calls no callback; until it arrives, the views show whatever
		// PayInfo already held.
		loadBalance(null);
	}

	/**
	 *
	 * <pre>
	 * 更新账户余额
	 * </pre>
	 */
	public final void loadBalance(ICallBack callback)
	{
		LOGIN_STATUS st = LenovoIDApi.getStatus(controller.activity);
		if (st != null && st == LOGIN_STATUS.ONLINE)
		{
			// Each call starts a new thread, so overlapping calls each send their own request; the
			// views are touched only after runOnUiThread hands control back.
			Thread thread = new Thread(new BalanceFetchTask(this, callback));
			thread.start();
		}
		else if (callback != null)
			callback.onCallBack(-1);
	}

	// Only an accepted click resets the one-second window.
	public static boolean isFastClick()
	{
		long time = System.currentTimeMillis();
		// Example: after a click accepted at 10000 ms, a tap at 10600 returns true and leaves
		// lastClickTime at 10000, so a tap at 11000 is accepted.
		if (Math.abs(time - lastClickTime) < 1000)
		{
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * BalanceResponseListener fills PayInfo's balance, userId and cashBalance.
	 */
	final void updateBalanceInfo()
	{
		String totalFee = controller.formatAmount(PayInfo.getInstance().balance);
		accountText.setText(PayInfo.getInstance().userId);
		String currency = controller.preferences.getString("yingyongdou_unit",
				controller.activity.getResources().getString(
						ResourceProxy.getString(controller.activity, "com_lenovo_pay_price_unit_text")));
		balanceText.setText("(余额" + totalFee + currency + ")");

		String cashbalanceTip = String.format(controller.activity.getResources().getString(
				ResourceProxy.getString(controller.activity, "com_lenovo_pay_cashbalance_tip")),
				controller.formatAmount(PayInfo.getInstance().cashBalance));
		cashBalanceText.setText(Html.fromHtml(cashbalanceTip));
	}

	/**
	 * With fee type 1, payAmount is price times quantity taken from the extras. Otherwise the
	 * FeeItem price is shown. Afterwards feeItem is never null, which calcAmount and
	 * updateOrderPrice depend on.
	 */
	private void refreshOrder()
	{
		if (controller.getConfigResponse() != null)
		{
			// The lookup by wares id runs on every refresh, so a new config replaces feeItem; a
			// null result falls through to the empty FeeItem below.
			controller.feeItem = controller.getConfigResponse().getFeeItem(controller.getWaresId());
			if (controller.feeItem != null)
			{

				goodsNameView.setText(controller.getWareName());

				// Example: fee type 1, price 300 and quantity 2 give payAmount 600; other fee
				// types leave payAmount as it was.
				if (1 == controller.feeItem.getFeeType())
				{
					controller.payAmount = controller.getPrice() * controller.getQuantity();
				}

				updateOrderPrice();
			}
		}
		if (controller.feeItem == null)
		{
			controller.feeItem = new FeeItem();
		}
	}

	final void updateOrderPrice()
	{
		if (controller.feeItem.getFeeType() == 1)
		{
			goodsPriceView.setText(controller.formatAmount(controller.payAmount));
			rmbText.setText("(" + StringUtil.getPriceIgnoreZero(controller.payAmount, "") + "元)");
		}
		else
		{
			goodsPriceView.setText(controller.formatAmount(controller.feeItem.getPrice()));
			rmbText.setText("(" + StringUtil.getPriceIgnoreZero(controller.feeItem.getPrice(), "") + "元)");
		}
	}

	final void updateButtons()
	{
		// getItems dereferences configResponse, so the config must already be loaded. Only
		// type-0 items count, and if there are several, the last one decides.
		for (PayDiscount item : (ArrayList<PayDiscount>) controller.getItems())
		{
			if (item.getType() == 0)
			{
				controller.selectedItem = item;
				int amount = controller.calcItemAmount(item);
				// Cash counts only while its row is visible and cashBalanceUsed is true. Example:
				// balance 50, cash 30 and amount 70 show pay with cash, but charge without it.
				if (cashBalanceLayout.getVisibility() == View.VISIBLE && controller.isCashBalanceUsed())
				{
					if (PayInfo.getInstance().balance < 0
							|| (PayInfo.getInstance().balance + PayInfo.getInstance().cashBalance) < amount)
					{
						payButton.setVisibility(View.GONE);
						chargeButton.setVisibility(View.VISIBLE);

					}
					else
					{
						payButton.setVisibility(View.VISIBLE);
						chargeButton.setVisibility(View.GONE);
					}
				}
				else
				{
					// Without cash, a zero balance always shows charge, even when the amount is 0.
					if (PayInfo.getInstance().balance <= 0 || (PayInfo.getInstance().balance) < amount)
					{
						payButton.setVisibility(View.GONE);
						chargeButton.setVisibility(View.VISIBLE);

					}
					else
					{
						payButton.setVisibility(View.VISIBLE);
						chargeButton.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * setChecked fires BalanceCheckedListener only when the state changes. That listener then
	 * updates cashBalanceUsed and the buttons.
	 */
	final void updateCashBalanceView()
	{

		for (PayDiscount item : (ArrayList<PayDiscount>) controller.getItems())
		{
			if (item.getType() == 0)
			{
				controller.selectedItem = item;
				if (PayInfo.getInstance().cashBalance > 0)
				{
					cashBalanceLayout.setVisibility(View.VISIBLE);
					// Each call re-checks the box when cash is positive, so a reply that arrives
					// after the user unchecked it turns cash use back on.
					balanceCheckBox.setChecked(true);

				}
				else
				{
					cashBalanceLayout.setVisibility(View.GONE);
					// Unchecking hides the row and, through the listener, sets cashBalanceUsed
					// false, so pay then needs the balance alone.
					balanceCheckBox.setChecked(false);
				}
			}

		}

	}

}
