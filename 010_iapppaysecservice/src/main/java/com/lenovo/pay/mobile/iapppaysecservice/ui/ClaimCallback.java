/*
 * Handles the server's reply to one coupon claim. After the base class handles the response, it
 * branches on the response code, updates claimState on the owning CouponDialog's session, restyles
 * the claim button and shows a toast. Only a code-0 reply also marks the dialog as claimed, stores
 * the new balance, adds the claimed amount to the dialog's totalBonus and calls applyBalance at
 * once. CouponDialog creates a new instance for each claim click, bound to that item's button.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.widget.Button;
import android.widget.Toast;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.CouponClaimResponse;
import com.lenovo.pay.mobile.iapppaysecservice.callback.ProgressDialogBase;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class ClaimCallback extends ProgressDialogBase
{
	//记录领券所在的dialog
	private final CouponDialog dialog;
	/**
	 * The claim button of the single item this callback serves; only this button is restyled, so
	 * other items keep their state.
	 */
	private final Button button;

	/**
	 * 构造函数，设置等参数
	 * 
	 * @param dialog
	 *            CouponDialog dialog
	 * @param button
	 *            Button button
	 * @param activity
	 *            Activity activity
	 * @param message
	 *            String message
	 */
	ClaimCallback(CouponDialog dialog, Button button, Activity activity,
			String message)
	{
		super(activity, message);
		this.dialog = dialog;
		this.button = button;
	}

	/**
	 * super.onResponse(response);实现父类关闭等待对话框功能 实现对response的Code的判断
	 */
	@Override
	public void onResponse(BaseResponse response)
	{
		super.onResponse(response);
		if (response.getCode() == 0)
		{
			this.dialog.session.claimState = 1;
			this.dialog.claimed = true;
			// 根据响应修改按钮状态
			this.button.setText("我已领取");
			this.button.setBackgroundDrawable(ResourceHelper.getInstance(
					this.dialog.session.activity).getNinePatchDrawable(
					"un_press"));
			button.setClickable(false);
			
			// The cast assumes a code-0 claim reply is a CouponClaimResponse; another subtype
			// would throw ClassCastException here.
			CouponClaimResponse claim = (CouponClaimResponse) response;
			this.dialog.balance = claim.getBalance();
			// The response holds an amount that session.formatBalance turns into amount text. That
			// text must parse as a double.
			int bonusIndex = claim.getGiftAmount();
			String bonusText = this.dialog.session.formatBalance(bonusIndex);
			// The amount is added rather than assigned, so it joins any bonus not yet applied;
			// applyBalance, called just below, uses the sum and resets it to zero.
			this.dialog.totalBonus = this.dialog.totalBonus + Double.parseDouble(bonusText);
			
			// 调试日志
			Logger.log("当前账户余额："+this.dialog.balance+"当前账户赠送金额："+bonusText);
			
			// 成功后弹出提示框
			Toast.makeText(this.dialog.session.activity,
					"亲，当前成功领取" + bonusText
							+ "个V币!", Toast.LENGTH_SHORT).show();
			
			//领券成功时刷新余额及赠送金额。
			this.dialog.applyBalance();
			
		} else if (response.getCode() == 334)
		{
			// Code 334 gets the same claimed look as success but leaves claimed, balance and
			// totalBonus untouched, and shows the server's message.
			this.dialog.session.claimState = 1;
			this.button.setText("我已领取");
			this.button.setBackgroundDrawable(ResourceHelper.getInstance(
					this.dialog.session.activity).getNinePatchDrawable(
					"un_press"));
			button.setClickable(false);
			Toast.makeText(this.dialog.session.activity, response.getMessage(),
					Toast.LENGTH_SHORT).show();
		} else if (response.getCode() == 335)
		{
			// Code 335 sets claimState back to 0 yet still greys out and disables the button,
			// keeping its original label.
			this.dialog.session.claimState = 0;
			this.button.setBackgroundDrawable(ResourceHelper.getInstance(
					this.dialog.session.activity)
					.getNinePatchDrawable("un_press"));
			this.button.setClickable(false);
			Toast.makeText(this.dialog.session.activity,
					response.getMessage(), Toast.LENGTH_SHORT).show();
		} else
		{
			// Any other code leaves the button as it was, so if it was clickable a later click
			// sends a new claim request.
			this.dialog.session.claimState = 0;
			Toast.makeText(this.dialog.session.activity,
					response.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
