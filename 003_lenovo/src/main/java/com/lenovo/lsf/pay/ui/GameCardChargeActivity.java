/*
 * Reuses the phone-card charge screen unchanged, overriding only the title. The channel still
 * comes from the charge_type extra, which the parent reads with a default of 10.
 */
package com.lenovo.lsf.pay.ui;

import com.lenovo.lsf.pay.utils.ResourceProxy;

/**
 * Charges V-coins by a game card (channel 27; request 2, extras charge_type, feerate,
 * current_account, charge_from_sdk, charge_params), the way the phone card charge does.
 */
public class GameCardChargeActivity extends PhoneCardAmountChooseActivity {
	@Override
	public String getCustomTitle() {
		return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_game_card_title"));
	}
}
