/*
 * Handles a tap on the pay button: it validates the amount, checks the network, then dispatches on
 * ChargePage.payType. For types 1 and 2, when the channel value is 21 or 30 and the client service
 * is missing, the user first picks a client or web route. Types 3 and 4 start their actions with
 * amountCents and coinAmount, and type 5 goes through ControllerMerchantHandler. The owner page's
 * state is read at click time, so it depends on onContentReady having run.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayInstallChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.ControllerMerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.PayChannelDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.tenpay.android.service.TenpayServiceHelper;

final class PayClickListener implements
		View.OnClickListener
{
	final ChargePage owner;
	
	PayClickListener(ChargePage page) {
		super();
		this.owner = page;
	}

	public final void onClick(View view) {
		// amountInput is read only when customAmountMode is true; an empty field then stops the
		// tap with a toast.
		if ((this.owner.customAmountMode) && (TextUtils.isEmpty(this.owner.amountInput.getText()))) {
			Activity activity = this.owner.host.controller.activity;
			ResourceHelper.getInstance(this.owner.host.controller.activity);
			Toast.makeText(activity, ResourceHelper.getString("pay_input_amount_null_error1", new Object[0]), 0).show();
			return;
		}
		// Returns only when no cell is selected and checkAmount fails. With a cell selected,
		// checkAmount is skipped and amountCents keeps the preset value.
		if (((this.owner.selectedIndex != -1) || (!this.owner.checkAmount(this.owner.amountInput))) && (this.owner.selectedIndex == -1)) {
			return;
		}
		// When offline, a one-button dialog whose action gets this listener is shown, unless the
		// activity is finishing, and the tap stops.
		if(!DeviceUtil.isNetworkConnected(this.owner.host.controller.activity)) {
			if (!this.owner.host.controller.activity.isFinishing()) {
				OneButtonDialog networkDialog = new OneButtonDialog(this.owner.host.controller.activity);
				ResourceHelper.getInstance(this.owner.host.controller.activity);
				networkDialog.setMessage(ResourceHelper.getString("pay_network_unconnent", new Object[0]))
						.disableCancel().setSureListener(new CloseChargeAction(this)).show();
			}
			return;
		}
		Logger.log("UserChargeHelper", "loadAliChargeView()", "final Amount(fei):" + this.owner.amountCents);
		if (this.owner.payType == 1) {
			// With reserveU 21 and no client installed, the user chooses between two actions that
			// get this listener. An installed client charges on channel 1; any other reserveU
			// value is itself the channel.
			if ((this.owner.host.controller.reserveU == 21)) {
				AlipayInstallChecker checker = new AlipayInstallChecker(this.owner.host.controller.activity);

				if (!checker.isInstalled()) {
					Spanned payCardMsg = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝客户端充值</big></font><br><font color=\"#cc6600\"><small>点击安装支付宝安全支付服务后充值</small></font>");

					Spanned payOtherMsg = Html
							.fromHtml("<font color=\"#cc6600\" ><big>支付宝网页充值</big></font><br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");

					PayChannelDialog channelDialog = new PayChannelDialog(this.owner.host.controller.activity);
					channelDialog.setMessage("选择充值方式").enableCancel()
					.setSureButton(payCardMsg,
							new AliClientChargeAction(this))
					.setCancelButton(payOtherMsg,
							new AliWebChargeAction(this))
					.show();
					return;
				}
				this.owner.startAliCharge(1);
			} else {
				this.owner.startAliCharge(this.owner.host.controller.reserveU);
			}
		} else if (this.owner.payType == 2) {
			// Same pattern for reserveW: 30 checks for the client, an installed client means
			// channel 9, and any other value is itself the channel.
			if ((this.owner.host.controller.reserveW == 30)) {
				TenpayServiceHelper helper = new TenpayServiceHelper(this.owner.host.controller.activity);

				if (!helper.isTenpayServiceInstalled()) {
					Spanned payCardMsg = Html.fromHtml("<font color=\"#cc6600\" ><big>财付通客户端充值</big></font><br><font color=\"#cc6600\"><small>点击安装财付通安全支付服务后充值</small></font>");

					Spanned payOtherMsg = Html
							.fromHtml("<font color=\"#cc6600\" ><big>财付通网页充值</big></font><br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");

					PayChannelDialog channelDialog = new PayChannelDialog(this.owner.host.controller.activity);
					channelDialog.setMessage("选择充值方式").enableCancel()
					.setSureButton(payCardMsg,
							new TenpayClientChargeAction(this))
					.setCancelButton(payOtherMsg,
							new TenpayWebChargeAction(this))
					.show();
					return;
				}
				this.owner.startTenpayCharge(9);
			} else {
				this.owner.startTenpayCharge(this.owner.host.controller.reserveW);
			}
		} else if (this.owner.payType == 3) {
			// The ware text joins product name and unit with a space.
			String ware = this.owner.host.controller.payOrders.getProductName() + " "
					+ this.owner.host.controller.payOrders.getProductUnit();

			HanXinChargeAction action = new HanXinChargeAction(this, this.owner.host.controller,
											ware,
											this.owner.host.controller.payOrders.orderId,
											this.owner.amountCents,
											this.owner.coinAmount);

			action.startHanxinPay();
		} else if (this.owner.payType == 4) {
			String ware = this.owner.host.controller.payOrders.getProductName() + " "
					+ this.owner.host.controller.payOrders.getProductUnit();

			FastPayChargeAction action = new FastPayChargeAction(this, this.owner.host.controller,
										ware,
										this.owner.host.controller.payOrders.getUserToken(),
										this.owner.amountCents,
										this.owner.coinAmount);

			action.startPay();
		} else if (this.owner.payType == 5) {
			// All three branches send coinAmount to ControllerMerchantHandler; only the result handler
			// differs.
			if (this.owner.minAmount > 0) {
				String str = this.owner.amountInput.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					// Only reached with a typed value; below the minimum it clears the field and
					// stops, so with minAmount 20 a typed "15" is rejected.
					if (Integer.valueOf(str).intValue() < this.owner.minAmount) {
						this.owner.amountInput.setText("");
						Toast.makeText(this.owner.host.controller.activity, "充值金额不能低于"+this.owner.minAmount + "元", 0).show();
						return;
					}
					CardChargeResultHandler handler = new CardChargeResultHandler(this);
					new ControllerMerchantHandler(this.owner.host.controller,"", this.owner.host.controller.payOrders.getUserToken(), this.owner.coinAmount,
							this.owner.host.controller.payOrders.waresDesc + " "+ this.owner.host.controller.payOrders.orderDesc, handler);

				} else {
					AliChargeResultHandler handler = new AliChargeResultHandler(this);
					new ControllerMerchantHandler(this.owner.host.controller,"", this.owner.host.controller.payOrders.getUserToken(), this.owner.coinAmount,
							this.owner.host.controller.payOrders.waresDesc + " "+ this.owner.host.controller.payOrders.orderDesc, handler);
				}
			} else {
				TenpayChargeResultHandler handler = new TenpayChargeResultHandler(this);
				new ControllerMerchantHandler(this.owner.host.controller,"", this.owner.host.controller.payOrders.getUserToken(), this.owner.coinAmount,
							this.owner.host.controller.payOrders.waresDesc + " "+ this.owner.host.controller.payOrders.orderDesc, handler);
			}
		}
	}
}
