package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayInstallChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.MerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.PayChannelDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ClickGuard;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.tenpay.android.service.TenpayServiceHelper;

/**
 * Pay button handler. It checks, in order: an empty custom box, amount validation, network, and
 * then dispatches by payType.
 */
final class PayClickListener implements
		View.OnClickListener
{
	final ChargePage outer;
	
	PayClickListener(ChargePage page) {
		super();
		this.outer = page;
	}

	public final void onClick(View view) {
		if ((this.outer.customAmountMode) && (TextUtils.isEmpty(this.outer.amountInput.getText()))) {
			Activity activity = this.outer.host.controller.activity;
			ResourceHelper.getInstance(this.outer.host.controller.activity);
			Toast.makeText(activity, ResourceHelper.getString("pay_input_amount_null_error1", new Object[0]), 0).show();
			return;
		}
		// With a grid cell selected, no check is made and the cell's value is charged. With
		// selectedIndex -1, checkAmount must pass, and it sets amountCents from the typed text.
		if (((this.outer.selectedIndex != -1) || (!this.outer.checkAmount(this.outer.amountInput))) && (this.outer.selectedIndex == -1)) {
			return;
		}
		if(!ClickGuard.isNetworkConnected(this.outer.host.controller.activity)) {
			// The dialog is skipped while the activity is finishing, so no window is attached to
			// an activity that is going away.
			if (!this.outer.host.controller.activity.isFinishing()) {
				OneButtonDialog networkDialog = new OneButtonDialog(this.outer.host.controller.activity);
				ResourceHelper.getInstance(this.outer.host.controller.activity);
				networkDialog.setMessage(ResourceHelper.getString("pay_network_unconnent", new Object[0]))
						.disableCancel().setSureListener(new CloseChargeAction(this)).show();
			}
			return;
		}
		Logger.log("UserChargeHelper", "loadAliChargeView()", "final Amount(fei):" + this.outer.amountCents);
		if (this.outer.payType == 1) {
			// When reserveU is 21 and the Alipay client is missing, a choice dialog is shown
			// instead of paying. Otherwise channel 1 is used, or reserveU is passed through.
			if ((this.outer.host.controller.reserveU == 21)) {
				AlipayInstallChecker checker = new AlipayInstallChecker(this.outer.host.controller.activity);

				if (!checker.isInstalled()) {
					Spanned payCardMsg = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝客户端充值</big></font><br><font color=\"#cc6600\"><small>点击安装支付宝安全支付服务后充值</small></font>");

					Spanned payOtherMsg = Html
							.fromHtml("<font color=\"#cc6600\" ><big>支付宝网页充值</big></font><br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");

					PayChannelDialog channelDialog = new PayChannelDialog(this.outer.host.controller.activity);
					channelDialog.setMessage("选择充值方式").enableCancel()
					.setSureButton(payCardMsg,
							new ReturnToHomeAction(this))
					.setCancelButton(payOtherMsg,
							new ReturnToStartAction(this))
					.show();
					return;
				}
				this.outer.startAliCharge(1);
			} else {
				this.outer.startAliCharge(this.outer.host.controller.reserveU);
			}
		} else if (this.outer.payType == 2) {
			// Same pattern as Alipay: reserveW 30 needs the Tenpay service, or a choice dialog is
			// shown. Channel 9 is used when the service is present, otherwise reserveW.
			if ((this.outer.host.controller.reserveW == 30)) {
				TenpayServiceHelper helper = new TenpayServiceHelper(this.outer.host.controller.activity);

				if (!helper.isTenpayServiceInstalled()) {
					Spanned payCardMsg = Html.fromHtml("<font color=\"#cc6600\" ><big>财付通客户端充值</big></font><br><font color=\"#cc6600\"><small>点击安装财付通安全支付服务后充值</small></font>");

					Spanned payOtherMsg = Html
							.fromHtml("<font color=\"#cc6600\" ><big>财付通网页充值</big></font><br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");

					PayChannelDialog channelDialog = new PayChannelDialog(this.outer.host.controller.activity);
					channelDialog.setMessage("选择充值方式").enableCancel()
					.setSureButton(payCardMsg,
							new ChargeTimeoutAction(this))
					.setCancelButton(payOtherMsg,
							new ChargeErrorAction(this))
					.show();
					return;
				}
				this.outer.startTenpayCharge(9);
			} else {
				this.outer.startTenpayCharge(this.outer.host.controller.reserveW);
			}
		} else if (this.outer.payType == 3) {
			String ware = this.outer.host.controller.payOrders.getProductName() + " "
					+ this.outer.host.controller.payOrders.getProductUnit();

			HanXinChargeAction action = new HanXinChargeAction(this, this.outer.host.controller,
											ware,
											this.outer.host.controller.payOrders.orderId,
											this.outer.amountCents,
											this.outer.coinAmount);

			action.start();
		} else if (this.outer.payType == 4) {
			String ware = this.outer.host.controller.payOrders.getProductName() + " "
					+ this.outer.host.controller.payOrders.getProductUnit();

			AliChargeAction action = new AliChargeAction(this, this.outer.host.controller,
										ware,
										this.outer.host.controller.payOrders.getUserToken(),
										this.outer.amountCents,
										this.outer.coinAmount);

			action.start();
		} else if (this.outer.payType == 5) {
			// All three branches send coinAmount to MerchantHandler; only the result handler
			// differs.
			if (this.outer.minAmount > 0) {
				String str = this.outer.amountInput.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					// Five digits at most, so the value fits an int. Empty text means a grid cell
					// was used.
					if (Integer.valueOf(str).intValue() < this.outer.minAmount) {
						this.outer.amountInput.setText("");
						Toast.makeText(this.outer.host.controller.activity, "充值金额不能低于"+this.outer.minAmount + "元", 0).show();
						return;
					}
					CardChargeResultHandler handler = new CardChargeResultHandler(this);
					new MerchantHandler(this.outer.host.controller,"", this.outer.host.controller.payOrders.getUserToken(), this.outer.coinAmount,
							this.outer.host.controller.payOrders.waresDesc + " "+ this.outer.host.controller.payOrders.orderDesc, handler);

				} else {
					AliChargeResultHandler handler = new AliChargeResultHandler(this);
					new MerchantHandler(this.outer.host.controller,"", this.outer.host.controller.payOrders.getUserToken(), this.outer.coinAmount,
							this.outer.host.controller.payOrders.waresDesc + " "+ this.outer.host.controller.payOrders.orderDesc, handler);
				}
			} else {
				TenpayChargeResultHandler handler = new TenpayChargeResultHandler(this);
				new MerchantHandler(this.outer.host.controller,"", this.outer.host.controller.payOrders.getUserToken(), this.outer.coinAmount,
							this.outer.host.controller.payOrders.waresDesc + " "+ this.outer.host.controller.payOrders.orderDesc, handler);
			}
		}
	}
}
