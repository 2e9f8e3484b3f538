/*
 * Recharge page that lists payment channels and routes a chosen channel to its own charge page.
 * onViewReady keeps the channels of types 7 to 11, groups them into rows and gives them to a
 * PayTypeAdapter, which calls back onPayTypeSelected. That method records the channel's rate and
 * list position in static fields, then either refuses a rate of 100 or more with a dialog or opens
 * the matching page. calcDiscount and netAmount do the rate arithmetic.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.mobile.adapter.PayTypeAdapter;
import com.lenovo.pay.mobile.charge.AbstractPage;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.listener.PayTypeListener;
import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.config.GameCardConfig;
import com.lenovo.pay.mobile.config.MobileCardConfig;
import com.lenovo.pay.mobile.config.ShenzhoufuConfig;
import com.lenovo.pay.mobile.ui.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public final class RechargeView extends AbstractPage implements PayTypeListener {
	private TextView titleText;
	private android.widget.ImageView backIcon;
	/**
	 * Channels filtered from the host's card list, in their original order.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Rate of the most recently chosen channel, taken from ChannelInfo.getVisible(); it is static,
	 * so it outlives this page and all instances share it.
	 */
	public static float discountRate = 0.0F;
	/**
	 * Position of that channel in the host's full card list rather than in items, or -1 if indexOf
	 * does not find it.
	 */
	public static int chargeIndex = 0;

	public RechargeView(PageNavigator pn) {
		super(pn, "充值V币", android.view.LayoutInflater.from(pn.host.activity).inflate(
						ResourceUtil.getLayout(pn.host.activity, "com_lenovo_pay_charge"), null));
	}

	public final void onDone() {
	}

	@Override
	protected final void onViewReady(View v) {
		Analytics.track("show_recharge_view", null);
		this.backIcon = ((android.widget.ImageView) v.findViewById(ResourceUtil.getId(this.container.host.activity, "goback_icon")));
		this.titleText = ((TextView) v.findViewById(ResourceUtil.getId(this.container.host.activity, "title_text")));
		this.titleText.setText(ResourceUtil.getString(this.container.host.activity, "com_lenovo_pay_charge_paytype_title_text"));
		this.backIcon.setOnClickListener(new RechargeBackListener(this));

		// Only types 7, 8, 9, 10 and 11 are kept, which is the same set onPayTypeSelected handles.
		for (ChannelInfo item : (ArrayList<ChannelInfo>) this.container.host.getCardList()) {
			if ((item.getType() != 7) && (item.getType() != 8) && (item.getType() != 10)
					&& (item.getType() != 11) && (item.getType() != 9)) {
				continue;
			}
			this.items.add(item);
		}

		PayTypeAdapter anAdapter = null;
		List<List<ChannelInfo>> paytypeArray = new ArrayList<List<ChannelInfo>>();
		// Rows of three channels on tablets, two on phones
		if (items.size() > 0) {
			if (AppConfig.isTablet) {
				// The inclusive bound makes one extra pass when the size divides evenly, and the
				// size check drops that empty row. For example, on a phone 5 channels give rows
				// [0,1], [2,3], [4], while 4 channels give [0,1], [2,3] and a skipped empty row.
				for (int i = 0; i <= items.size() / 3; i++) {
					List<ChannelInfo> chennelInfos = new ArrayList<ChannelInfo>();
					for (int j = 0; j < 3; j++) {
						if ((i * 3 + j) < items.size())
							chennelInfos.add((ChannelInfo) items.get(i * 3 + j));

					}
					if (chennelInfos.size() > 0)
						paytypeArray.add(chennelInfos);
				}

			} else {
				for (int i = 0; i <= items.size() / 2; i++) {
					List<ChannelInfo> chennelInfos = new ArrayList<ChannelInfo>();
					for (int j = 0; j < 2; j++) {
						if ((i * 2 + j) < items.size())
							chennelInfos.add((ChannelInfo) items.get(i * 2 + j));

					}
					if (chennelInfos.size() > 0)
						paytypeArray.add(chennelInfos);
				}

			}
		}
		anAdapter = new PayTypeAdapter(this.container.host.activity, paytypeArray);
		anAdapter.setListener(this);
		ListView listView = (ListView) v
				.findViewById(ResourceUtil.getId(this.container.host.activity, "listview"));
		listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		listView.setAdapter(anAdapter);
	}

	public static int netAmount(int amount, float discount) {
		return amount - calcDiscount(amount, discount);
	}

	/**
	 * The discount is the rate as a percent of amount, truncated to an int. It is at least 1 when
	 * the rate is positive, and a zero rate returns 0. Example: 1000 at 5 gives 50, so netAmount
	 * is 950; 50 at 1.5 gives 0.75, which truncates to 0 and is raised to 1, so netAmount is 49.
	 */
	public static int calcDiscount(int amount, float discount) {
		if (discount == 0.0D) {
			return 0;
		}
		int discounted = (int) (amount * discount / 100.0F);
		if ((discounted <= 0) && (discount > 0.0D)) {
			discounted = 1;
		}
		return discounted;
	}

	public final void onPayTypeSelected(ChannelInfo channelInfo) {
		int chStatus = channelInfo.getType();
		String channelType = channelInfo.getDescription();

		AbstractPage chargePage = null;
		// The page is pushed before the rate check, so it is on the stack even when the dialog is
		// shown or the type matches no case.
		container.pageStack.push(holder);
		discountRate = channelInfo.getVisible();
		chargeIndex = this.container.host.getCardList().indexOf(channelInfo);
		// At a rate of 100, netAmount leaves 0 to pay, so a dialog is shown and no page is opened.
		if (discountRate >= 100.0F) {
			new MessageDialog(this.container.host.activity)
					.withoutTitle()
					.withoutCancel()
					.setMessage(ResourceUtil.getString(container.host.activity,
							"com_lenovo_pay_error_charge_exception_text"))
					.show();
		} else {
			switch (chStatus) {
			case 8:
				Analytics.track("recharge_click_alipay", null);
				Logger.info("Entry alipay charge");
				chargePage = new ChargeInputPage(container, channelInfo);
				chargePage.show();
				chargePage.holder.backTag = "recharge_alipay_selectui_back";
				break;
			case 9:
				Analytics.track("recharge_click_tenpay", null);
				Logger.info("Entry TenPay charge");
				chargePage = new ChargeInputPage(container, channelInfo);
				chargePage.show();
				chargePage.holder.backTag = "recharge_tenpay_selectui_back";
				break;
			case 7:
				Analytics.track("recharge_click_cup", null);
				chargePage = new ChargeInputPage(container, channelInfo);
				chargePage.show();
				chargePage.holder.backTag = "recharge_cup_selectui_back";
				break;
			case 10:
				Analytics.track("recharge_click_moblecardspay", null);
				Logger.info("Entry shenzhoufu charge");
				// Phones load a config for the specific card type, while tablets use
				// ShenzhoufuConfig for both the card types 10 and 11.
				if (AppConfig.isTablet) {
					chargePage = new ShenzhoufuChargeCardPage(container, channelType,
							ShenzhoufuConfig.load(container.host.activity));
				} else {
					chargePage = new ShenzhoufuChargeCardPage(container, channelType,
							MobileCardConfig.load(container.host.activity));
				}
				chargePage.show();
				chargePage.holder.backTag = "recharge_moblecardspay_back";
				break;
			case 11:
				Analytics.track("recharge_click_gamecardspay", null);
				Logger.info("Entry yeepay GameCard charge");
				if (AppConfig.isTablet) {
					chargePage = new GameCardPage(container, channelType,
							ShenzhoufuConfig.load(container.host.activity));
				} else {
					chargePage = new GameCardPage(container, channelType,
							GameCardConfig.load(container.host.activity));
				}
				chargePage.show();
				chargePage.holder.backTag = "recharge_gamecardspay_back";
				break;
			default:
				break;
			}
		}

		// currentPage changes only when a page was opened; after the dialog or an unmatched type
		// it keeps its old value.
		if (chargePage != null)
			this.container.currentPage = chargePage.holder;
	}
}
