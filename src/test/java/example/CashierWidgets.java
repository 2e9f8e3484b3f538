/*
 * Reports which of a fixed list of cashier widget ids an activity actually shows, so tests can
 * compare layouts by id name.
 */
package example;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The tests' look at the cashier layout that 005's, 008's and 007's cashiers share. */
public final class CashierWidgets {
	/**
	 * The names are resolved at run time against the activity's package, and the order of this
	 * list is the order of the result.
	 */
	static final String[] IDS = { "goods_item_name", "goods_order_price", "goods_order_rmb", "account_text",
			"balance_text", "checkBalance", "cashbalance_tv", "btn_pay", "btn_charge", "activity_tv", "goback_icon",
			"username_text", "balance_coin", "balance_coin_unit", "charge_text", "goods_order_price_tip",
			"check_use_balance", "use_balance", "use_balance_unit", "need_pay_price", "need_pay_tip", "vcoin_pay_btn",
			"line_space", "gridview_paytypelist", "use_custom_service_phonenumber" };

	private CashierWidgets() {
	}

	/** The layout's widgets that the activity shows, drawn with some size, in the layout's order. */
	public static List<String> shown(Activity activity) {
		List<String> shown = new ArrayList<String>();
		for (String id : IDS) {
			View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
			// A widget counts only if it exists, is shown together with its ancestors and has been
			// laid out with a nonzero width and height.
			if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
				shown.add(id);
			}
		}
		return shown;
	}
}
