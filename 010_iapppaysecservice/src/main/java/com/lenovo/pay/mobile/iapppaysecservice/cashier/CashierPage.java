/*
 * Builds and runs the cashier screen of a payment flow, then decides which way to pay is offered
 * first. On the first refreshView it builds the view tree once: from a prebuilt layout in
 * landscape, or in code in portrait. It then binds widgets to fields, shows the account, notices
 * and fee, and picks a pay channel for the main button. Picking or choosing a fee updates
 * host.selectedFee and the price texts, then reruns the channel choice. The record buttons swap
 * the main content for an in-page web panel, and the charge and more-pay buttons open sub-pages.
 * Most state is shared through host (order, selectedFee, finalPrice, channels, selectedChannel),
 * so refreshView must run before any other method, because it binds every field those methods
 * touch.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.stats.Analytics;
import com.lenovo.stats.EventTracker;
import com.lenovo.pay.mobile.data.model.CardInfo;
import com.lenovo.pay.mobile.data.model.ChargeParams;
import com.lenovo.pay.mobile.data.model.Notice;
import com.lenovo.pay.mobile.data.model.PayFee;
import com.lenovo.pay.mobile.data.request.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultPoller;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PayContext;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PaymentDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.a.b.PayRouter;
import com.lenovo.pay.mobile.iapppaysecservice.charge.PaySubPage;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayPluginConfigs;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawable.GradientFactory;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.view.PayButtonFactory;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.view.TitleBarFactory;
import com.lenovo.pay.mobile.iapppaysecservice.service.ServiceLocator;
import com.lenovo.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppFlags;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.KeyboardUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PriceFormat;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Page controller for the cashier. Which fields get bound depends on orientation: bindViews
 * (landscape) never assigns payAccountLayout, fastPayLayout, firstPayTipView, arrowLayout or
 * cpArrowIcon. For that reason refreshPayMethod touches the first three only when
 * AppFlags.isLandscape is false.
 */
final public class CashierPage extends BasePageController{
	/**
	 * Web panel holding the two record tabs and their web views. Shown by recordClickListener and
	 * hidden again by PayWebViewClient.onReceivedError.
	 */
	public LinearLayout webContainerLayout;
	/**
	 * Outermost page box. Its background goes white while records are shown and back to #DDDDDD
	 * when they close.
	 */
	public LinearLayout backgroundLayout;
	/**
	 * Account, fee and pay area. Its visibility is always the opposite of webContainerLayout.
	 */
	public LinearLayout mainContentLayout;
	/**
	 * Spinner for the record pages. Each loadWebPage call replaces it with a new dialog, so only
	 * the latest one is dismissed by PayWebViewClient.onPageFinished.
	 */
	private ProgressDialog loadingDialog;
	private Button tradeTabButton;
	private Button chargeTabButton;
	private WebView tradeWebView;
	private WebView chargeWebView;
	
	/**
	 * payButton shows the chosen channel's label. Its clickable parent is payLayout, so the click
	 * listeners go on payLayout rather than on the text.
	 */
	private TextView morePayButton, payButton;
	private Button chargeButton, loginButton, tradeRecordButton;
	public TextView balanceText;
	private TextView titleText, unitText, priceText, coinPriceText, cpNameText, cpPhoneText, payNameText, contentText;
	private AlwaysMarqueeTextView cpTipText;
	LinearLayout firstPayButtonLayout;
	private TextView chargePointText;
	private RelativeLayout payLayout;
	RelativeLayout feeLayout;
	private TextView feeText;
	private ImageView cheapIcon;
	private LinearLayout bankPayLayout, cardInfoLayout;
	private TextView discountText, balanceLabelText, unitNameText, accountText;
	private View yjzfButtonView, firstPayTipView, coinPriceLayout, arrowLayout, payAccountLayout, fastPayLayout;
	private ImageView cpArrowIcon;
	/**
	 * Shared by the arrowLayout and cpArrowIcon listeners, so tapping either control flips the
	 * same expand/collapse state for the product detail rows.
	 */
	private boolean expanded = false;
	int hintCount = 0;
	/**
	 * Filled by refreshPayMethod from the decrypted card data of channel 15. Only the first entry
	 * is shown and supplies host.bindId.
	 */
	public List<CardInfo> cardList; //绑定的银行卡列表
	
	private Handler uiHandler = new Handler(); //handler
    /**
     * Recreated on every refreshView call. The charge completion callbacks post what=1 here, so
     * the charge sub-page is built on the thread whose looper this handler uses.
     */
    private Handler messageHandler;           //消息handler
	int pageIndex = 0;     
	
	/**
	 * No views are built here. Every view field stays null until refreshView runs for the first
	 * time.
	 */
	public CashierPage(PayContext act, ViewGroup container){
        super(act, container);
    }
	/**
	 * Called through current.page when refreshView runs again on an already-built page. It reshows
	 * login and balance, reruns the channel choice unless the first fee is a free one, and
	 * rebuilds the notice text. Fee texts and the fee chooser are not rebuilt here.
	 */
	public void refreshContent(){
		refreshAccount();
		List<PayFee> fees = host.order.getFees();
		boolean freeFee = false;
		// With an empty fee list freeFee stays false, so refreshPayMethod still runs.
		if (!fees.isEmpty()) {
			PayFee fee = fees.get(0);
			// && binds tighter than ||, so type 0 counts as free only when finalPrice is also 0.
			// For example, type 0 with finalPrice 600 is not free and the pay method is refreshed,
			// while type 100 is free whatever the price.
			freeFee = 100 == fee.type || 101 == fee.type || 1 == fee.type || fee.type == 0 && host.finalPrice == 0;
		}
		if (!freeFee)
			refreshPayMethod();
		StringBuilder buff = new StringBuilder();

		ArrayList<Notice> message = host.order.getNotices();
		// Notices are joined with four spaces after each one, so ["A","B"] becomes "A    B    ".
		// With no notices the marquee keeps whatever text it already had.
		if(message!=null && message.size()!=0){
			for (Notice p : message) {
				buff.append(p.content);
				buff.append("    ");
			}
			if(null != cpTipText)
				cpTipText.setText(buff.toString()); //公告
		}
	}

	@Override
	public void refreshView() {

		// myLooper returns the looper of the thread running refreshView, whatever the variable
		// name suggests. Messages sent to messageHandler are therefore handled on that same
		// thread.
		Looper mainLooper = Looper.myLooper();
	    messageHandler = new MessageHandler(mainLooper);

	    // A null current means the page has never been shown. The tree is built once and cached in
	    // current, and later calls only refresh the content and reattach the root.
	    if (null == current){ //首次加载
	    	// Landscape inflates the prebuilt pay layout and binds it by its own numeric ids in
	    	// bindViews. Portrait builds the tree below and binds it by different ids in
	    	// bindOtherViews, so each bind method works only with its own tree.
	    	if(AppFlags.isLandscape){
			 	View root = PayLayout.buildPayLayout(host.activity);
			 	// The content width is fixed at 480dp converted to pixels and stored on host,
			 	// where other code can read it.
			 	host.contentWidth = DensityUtil.dip2px(480f, host.activity);
				RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(host.contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
				int padding = DensityUtil.dip2px(15, host.activity);
				rlParams.setMargins(0, padding, 0, padding);
				rlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				root.setLayoutParams(rlParams);
				// createPage wraps the root, a title and this controller into the page holder. The
				// title text is then read back from current.title.
				current = PayContext.createPage(root,"\u793a\u4f8b\u6536\u94f6\u53f0", this);
				titleText = (TextView) root.findViewById(8755);
				titleText.setText(current.title);

				// Runs after titleText is assigned, because bindViews first attaches the version
				// long-press listener to that view.
				bindViews(current.rootView);
	    	}else{
	    		Activity act = host.activity;
	    		/**
	            * 最大的linearlayout
	            */
	            LinearLayout pay_box = new LinearLayout(act);
	            // Id 531 is how bindOtherViews finds this box again as backgroundLayout.
	            pay_box.setId(531);
	            pay_box.setLayoutParams(new ViewGroup.LayoutParams(-1,  -2));
	            pay_box.setBackgroundDrawable(ButtonDrawables.createPageBackground(act));
	            pay_box.setBackgroundColor(Color.parseColor("#DDDDDD"));
	            pay_box.setOrientation(LinearLayout.VERTICAL);

	            
	            // Holds the title bar, the web panel and the main content, stacked vertically. It
	            // carries Id_List.titlebar, which is where the title text and the logo are later
	            // searched for.
	            LinearLayout tempLinearlayout = new LinearLayout(act);
	            
	            pay_box.addView(tempLinearlayout);
	            tempLinearlayout.setId(Id_List.titlebar);
	            
	            LinearLayout.LayoutParams pParams =new LinearLayout.LayoutParams(-1, -2);
	            tempLinearlayout.setOrientation(LinearLayout.VERTICAL);
	            tempLinearlayout.setLayoutParams(pParams);
	            tempLinearlayout.addView(TitleBarFactory.create(act));
	            
	            ///////////////添加内部网页层
	            LinearLayout.LayoutParams innerTabLayoutParams =  new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	            // This local shadows the field of the same name. The field is assigned only later,
	            // in bindOtherViews, by looking up id 520. The panel starts GONE.
	            LinearLayout webContainerLayout = new LinearLayout(act);
	            webContainerLayout.setId(520);
	            webContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
	            webContainerLayout.setVisibility(View.GONE);
	            webContainerLayout.setOrientation(LinearLayout.VERTICAL);
	            tempLinearlayout.addView(webContainerLayout);
	            
	            //切换tab栏
	            LinearLayout tabLayout = new LinearLayout(act);
	            tabLayout.setLayoutParams(innerTabLayoutParams);
	            tabLayout.setOrientation(LinearLayout.HORIZONTAL);
	            tabLayout.setBackgroundColor(Color.WHITE);
	            webContainerLayout.addView(tabLayout);
	            
	            // Equal weights split the row between the two tabs. The darker color on this tab
	            // marks trade records as the initial selection, matching recordClickListener.
	            Button tradeTabButton = new Button(act);
	            tradeTabButton.setId(529);
	            LinearLayout.LayoutParams tradeTabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
	            tradeTabParams.weight = 1;
	            tradeTabButton.setLayoutParams(tradeTabParams);
	            tradeTabButton.setText("\u4EA4\u6613\u8BB0\u5F55\u67E5\u8BE2"); //交易记录查询
	            tradeTabButton.setBackgroundColor(Color.parseColor("#3f88f4"));
	            tabLayout.addView(tradeTabButton);
	            
	            Button chargeTabButton = new Button(act);
	            chargeTabButton.setId(530);
	            LinearLayout.LayoutParams chargeTabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
	            chargeTabParams.weight = 1;
	            chargeTabButton.setLayoutParams(chargeTabParams);
	            chargeTabButton.setText("\u5145\u503C\u8BB0\u5F55\u67E5\u8BE2"); //充值记录查询
	            chargeTabButton.setBackgroundColor(Color.parseColor("#74acff"));
	            tabLayout.addView(chargeTabButton);
	            
	            //分割线
	            View lineView = new View(act);
	            // The divider is 5 raw pixels high, not 5dp.
	            lineView.setLayoutParams(new LinearLayout.LayoutParams(-1, 5));
	            lineView.setBackgroundColor(Color.parseColor("#3f88f4"));
	            webContainerLayout.addView(lineView);
	            
	            //Webview
	            WebView tradeWebView = new WebView(act);
	            tradeWebView.setId(521);
	            tradeWebView.setLayoutParams(innerTabLayoutParams);
	            webContainerLayout.addView(tradeWebView);
	            
	            WebView chargeWebView = new WebView(act);
	            chargeWebView.setId(528);
	            chargeWebView.setLayoutParams(innerTabLayoutParams);
	            webContainerLayout.addView(chargeWebView);
	            ///////////////////////////////////
	            
	            LinearLayout mainContentLayout = new LinearLayout(act);
	            mainContentLayout.setId(519);
	            mainContentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,  -2));
	            mainContentLayout.setOrientation(LinearLayout.VERTICAL);
	            tempLinearlayout.addView(mainContentLayout);
	            /**
	            * 账户信息item
	            */
	            int account_info_height = DensityUtil.dip2px(75.0f, act);
	            RelativeLayout account_info_rl = new RelativeLayout(act);
	            account_info_rl.setId(Id_List.pay_account_ly);
	            account_info_rl.setLayoutParams(new LinearLayout.LayoutParams(-1,  account_info_height));
	            account_info_rl.setVisibility(View.VISIBLE);
	            mainContentLayout.addView(account_info_rl);
	            
	            int padding_10 = DensityUtil.dip2px(10, act);
	            LinearLayout account_ll = new LinearLayout(act);
	            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(-2, -2);
	            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	            rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	            rlParams.leftMargin = padding_10;
	            account_ll.setId(Id_List.account_ly);
	            account_ll.setLayoutParams(rlParams);
	            account_ll.setOrientation(LinearLayout.VERTICAL);
	            account_info_rl.addView(account_ll);
	            int padding_15 = DensityUtil.dip2px(15, act);
	            LinearLayout account_line_ll = new LinearLayout(act);
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
	            account_line_ll.setOrientation(LinearLayout.HORIZONTAL);
	            account_line_ll.setLayoutParams(layoutParams);
	            account_ll.addView(account_line_ll);
	            
	            TextView account_label = new TextView(act);
	            // The instance returned by getInstance is discarded. It is called with the
	            // activity each time before the static getId or getString lookup that follows.
	            ResourceHelper.getInstance(act);
	            account_label.setId(ResourceHelper.getId("account_label"));
	            layoutParams = new LinearLayout.LayoutParams(-2, -2);
	            int padding =  DensityUtil.dip2px(3.0f, act);
	            layoutParams.setMargins(0, 0, padding, 0);
	            account_label.setLayoutParams(layoutParams);
	            account_label.setTextSize(18f);
	            account_label.setTextColor(Color.parseColor("#0066cc"));
	            account_label.setText("账号：");
	            account_line_ll.addView(account_label);
	            
	            AlwaysMarqueeTextView account = new AlwaysMarqueeTextView(act);
	            account.setId(Id_List.account);
	            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
	            layoutParams2.gravity = Gravity.CENTER_VERTICAL;
	            account.setLayoutParams(layoutParams2);
	            account.setTextSize(16f);
	            account.setTextColor(Color.parseColor("#0066cc"));
	            account.setSingleLine(true);
	            account.setEllipsize(TruncateAt.MARQUEE);
	            account.setSingleLine(true);
	            // A repeat limit of -1 makes the marquee scroll indefinitely. It only scrolls
	            // while the view is selected or focused, which is why focusable-in-touch-mode is
	            // set.
	            account.setMarqueeRepeatLimit(-1);
	            account.setFocusableInTouchMode(true);
	            account_line_ll.addView(account);
	            
	            LinearLayout balance_ll = new LinearLayout(act);
	            // The balance row's label (513), amount and unit (515) are bound by these ids.
	            // refreshBalance hides all three when the user is logged out and the balance
	            // formats as "0".
	            balance_ll.setId(517);
	            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
	            layoutParams3.topMargin = padding_10;
	            balance_ll.setLayoutParams(layoutParams3);
	            balance_ll.setOrientation(LinearLayout.HORIZONTAL);
	            account_ll.addView(balance_ll);
	            //余额
	            TextView balance_label = new TextView(act);
	            balance_label.setId(513);
	            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
	            balance_label.setLayoutParams(layoutParams4);
	            balance_label.setText("余额：");
	            balance_label.setTextSize(18f);
	            balance_label.setTextColor(Color.parseColor("#0066cc"));
	            balance_ll.addView(balance_label);
	            
	            TextView balance = new TextView(act);
	            ResourceHelper.getInstance(act);
	            balance.setId(ResourceHelper.getId("balance"));
	            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
	            balance.setLayoutParams(layoutParams5);
	            balance.setTextSize(20f);
	            balance.setTextColor(Color.parseColor("#ff9933"));
	            balance.getPaint().setFakeBoldText(true);
	            balance_ll.addView(balance);

	            TextView unit = new TextView(act);
	            unit.setId(515);
	            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2);
	            unit.setLayoutParams(layoutParams6);
	            unit.setTextColor(Color.parseColor("#0066cc"));
	            unit.setText("V币");
	            balance_ll.addView(unit);
	            
	            //登录
	            int topMargin = DensityUtil.dip2px(5.0f, act);
	            int btWidth =  DensityUtil.dip2px(66.0f, act);
	            int btHeight = DensityUtil.dip2px(30.0f, act);
	            // Id 32 is looked up as loginButton. It starts GONE, and refreshAccount shows it
	            // and resets its layout when no user is active.
	            Button loginView = new Button(act);
	            loginView.setVisibility(View.GONE);
	            loginView.setId(32);
	            RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(btWidth, btHeight);
	            rlParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	            rlParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	            rlParams2.rightMargin = padding_10;
	            loginView.setLayoutParams(rlParams2);
	            loginView.setText("\u767B\u5F55");
	            loginView.setTextColor(Color.WHITE);
	            loginView.setBackgroundDrawable(ResourceHelper.getInstance(act).getSelector("login_bg"));
	            account_info_rl.addView(loginView);
	            
	            //充值
	            Button chargeView = new Button(act);
	            // Starts GONE. refreshAccount shows it only when the user is logged in.
	            chargeView.setVisibility(View.GONE);
	            ResourceHelper.getInstance(act);
	            chargeView.setId(ResourceHelper.getId("chargeviewL"));
	            rlParams2 = new RelativeLayout.LayoutParams(btWidth, btHeight);
	            rlParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	            rlParams2.rightMargin = padding_10;
	            rlParams2.topMargin = topMargin;
	            chargeView.setLayoutParams(rlParams2);
	            chargeView.setText("\u5145\u503C");
	            chargeView.setTextColor(Color.WHITE);
	            chargeView.setBackgroundDrawable(ResourceHelper.getInstance(act).getSelector("login_bg"));
	            account_info_rl.addView(chargeView);
	            
	            //交易记录
	            Button recordView = new Button(act);
	            // Id 516 is bound as tradeRecordButton and opens the record web panel. It stays
	            // visible whether or not the user is logged in.
	            recordView.setVisibility(View.VISIBLE);
	            recordView.setId(516);
	            rlParams2 = new RelativeLayout.LayoutParams(btWidth, btHeight);
	            rlParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	            rlParams2.topMargin = topMargin;
	            rlParams2.bottomMargin = topMargin;
	            rlParams2.rightMargin = padding_10;
	            rlParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	            recordView.setLayoutParams(rlParams2);
	            recordView.setText("\u4EA4\u6613\u8BB0\u5F55");
	            recordView.setTextColor(Color.WHITE);
	            recordView.setBackgroundDrawable(ResourceHelper.getInstance(act).getSelector("login_bg"));
	            account_info_rl.addView(recordView);
	            
	            // A ScrollView accepts only one direct child, so everything below the account row
	            // goes into recorsRuleContainer.
	            ScrollView sv = new ScrollView(act);
	            LinearLayout.LayoutParams  llPparams = new LinearLayout.LayoutParams(-1,  -2);
	            sv.setLayoutParams(llPparams);
	            sv.setVisibility(View.VISIBLE);
	            mainContentLayout.addView(sv);

	            LinearLayout recorsRuleContainer = new LinearLayout(act);
	            // FrameLayout params are used because ScrollView extends FrameLayout and lays out
	            // its child with that type.
	            recorsRuleContainer.setLayoutParams(new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	            recorsRuleContainer.setOrientation(LinearLayout.VERTICAL);
	            sv.addView(recorsRuleContainer);
	            
	            LinearLayout rule_main_box_ll = new LinearLayout(act);
	            LinearLayout.LayoutParams rulemainBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
	            		LinearLayout.LayoutParams.WRAP_CONTENT);
	            rulemainBoxParams.leftMargin = padding_10;
	            rulemainBoxParams.rightMargin = padding_10;
	            rule_main_box_ll.setLayoutParams(rulemainBoxParams);
	            rule_main_box_ll.setOrientation(LinearLayout.VERTICAL);
	            //background drawable
	            rule_main_box_ll.setBackgroundDrawable(ButtonDrawables.createBoxBackground(act));
	            recorsRuleContainer.addView(rule_main_box_ll);
	            
	            // The white box holding the product row, the fee row, two divider lines and the
	            // amount row, in that order.
	            LinearLayout lmain_box_ll = new LinearLayout(act);
	            lmain_box_ll.setId(Id_List.lmain_box);
	            LinearLayout.LayoutParams lmainBoxParams = new LinearLayout.LayoutParams(-1, -2);
	            lmainBoxParams.setMargins(0, padding_10, padding_10, 0);
	            lmain_box_ll.setLayoutParams(lmainBoxParams);
	            lmain_box_ll.setOrientation(LinearLayout.VERTICAL);
	            int lmain_margin = DensityUtil.dip2px(13, act);
	            lmain_box_ll.setPadding(lmain_margin, lmain_margin, padding_10, 0);
	            rule_main_box_ll.addView(lmain_box_ll);
	            
	            //点击展开商品详情
	            LinearLayout lmain_arrow_ll = new LinearLayout(act);
	            lmain_arrow_ll.setId(Id_List.lmain_arrow);
	            lmain_arrow_ll.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
	            lmain_arrow_ll.setClickable(true);
	            lmain_arrow_ll.setOrientation(LinearLayout.VERTICAL);
	            lmain_box_ll.addView(lmain_arrow_ll);
	            
	            RelativeLayout lmain_charge_point_rl = new RelativeLayout(act);
	            lmain_charge_point_rl.setId(Id_List.lmain_chargepoint_ly);
	            LinearLayout.LayoutParams lLParams = new LinearLayout.LayoutParams(-1, -2);
	            lLParams.setMargins(topMargin, topMargin, 0, topMargin);
	            lmain_charge_point_rl.setLayoutParams(lLParams);
	            lmain_arrow_ll.addView(lmain_charge_point_rl);
	            
	            TextView ltv_pay_name_text = new TextView(act);
	            ltv_pay_name_text.setId(Id_List.ltv_pay_name_text);
	            RelativeLayout.LayoutParams rlLParams = new RelativeLayout.LayoutParams(-2, -2);
	            rlLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	            ltv_pay_name_text.setLayoutParams(rlLParams);
	            ltv_pay_name_text.setTextSize(16f);
	            ltv_pay_name_text.setTextColor(Color.parseColor("#a9a9a9"));
	            ltv_pay_name_text.setText("商品名称: ");
	            lmain_charge_point_rl.addView(ltv_pay_name_text);
	            
	            TextView ltv_pay_name= new TextView(act);
	            ltv_pay_name.setId(Id_List.ltv_pay_name);
	            RelativeLayout.LayoutParams rlLParams2= new RelativeLayout.LayoutParams(-2, -2);
	            // The name sits between its label and the arrow. RelativeLayout resolves these
	            // sibling ids at layout time, so it does not matter that the arrow is added later.
	            rlLParams2.addRule(RelativeLayout.LEFT_OF, Id_List.lcp_arrow);
	            rlLParams2.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_pay_name_text);
	            ltv_pay_name.setLayoutParams(rlLParams2);
	            ltv_pay_name.setTextSize(18f);
	            ltv_pay_name.setTextColor(Color.parseColor("#000000"));
	            lmain_charge_point_rl.addView(ltv_pay_name);
	            
	            
	            ImageView arrowView = new ImageView(act);
	            arrowView.setId(Id_List.lcp_arrow);
	            int arrow_width = DensityUtil.dip2px(15.0f, act);
	            int arrow_height = DensityUtil.dip2px(13.0f, act);
	            // The variable now points to a new params object. addRule is called after
	            // setLayoutParams but still applies, because the same object is changed before the
	            // first layout.
	            rlLParams = new RelativeLayout.LayoutParams(-2, -2);
	            arrowView.setLayoutParams(rlLParams);
	            arrowView.setClickable(true);
	            arrowView.setBackgroundDrawable(ResourceHelper.getInstance(act).getDrawable("lpay_arrow_down"));
	            rlLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	            rlLParams.rightMargin = topMargin;
	            lmain_charge_point_rl.addView(arrowView);
	            
	            
	            // The first of three detail rows (content, merchant, phone). All three start GONE
	            // and are shown together by the expand toggle.
	            RelativeLayout lmain_content_ly = new RelativeLayout(act);
	            LinearLayout.LayoutParams content_lLParams = new LinearLayout.LayoutParams(-1, -2);
	            content_lLParams.setMargins(topMargin, topMargin, 0, topMargin);
	            lmain_content_ly.setId(Id_List.lmain_content_ly);
	            lmain_content_ly.setLayoutParams(content_lLParams);
	            lmain_content_ly.setVisibility(View.GONE);
	            lmain_arrow_ll.addView(lmain_content_ly);
	            
	            TextView ltv_content_label = new TextView(act);
	            ltv_content_label.setId(Id_List.ltv_content_text);
	            RelativeLayout.LayoutParams content_rlLParams = new RelativeLayout.LayoutParams(-2, -2);
	            content_rlLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	            ltv_content_label.setLayoutParams(content_rlLParams);
	            ltv_content_label.setTextSize(16f);
	            ltv_content_label.setTextColor(Color.parseColor("#a9a9a9"));
	            ltv_content_label.setText("应用名称: ");
	            lmain_content_ly.addView(ltv_content_label);
	            
	     
	            TextView  ltv_content= new TextView(act);
	            ltv_content.setId(Id_List.ltv_content);
	            // The detail values have a fixed 170dp width, so long text wraps inside that width
	            // instead of pushing past the row.
	            int width = DensityUtil.dip2px(170.0f, act);
	            RelativeLayout.LayoutParams rlLParams3 = new RelativeLayout.LayoutParams(width, -2);
	            rlLParams3.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_content_text);
	            ltv_content.setLayoutParams(rlLParams3);
	            ltv_content.setTextSize(17f);
	            ltv_content.setTextColor(Color.parseColor("#575757"));
	            lmain_content_ly.addView(ltv_content);

	            RelativeLayout lmain_cp_ly = new RelativeLayout(act);
	            LinearLayout.LayoutParams cp_lLParams = new LinearLayout.LayoutParams(-1, -2);
	            cp_lLParams.setMargins(topMargin, topMargin, 0, topMargin);
	            lmain_cp_ly.setId(Id_List.lmain_cp_ly);
	            lmain_cp_ly.setLayoutParams(cp_lLParams);
	            lmain_cp_ly.setVisibility(View.GONE);
	            lmain_arrow_ll.addView(lmain_cp_ly);
	            
	            TextView ltv_cpname_text = new TextView(act);
	            ltv_cpname_text.setId(Id_List.ltv_cpname_text);
	            RelativeLayout.LayoutParams cpname_rlLParams = new RelativeLayout.LayoutParams(-2, -2);
	            cpname_rlLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	            ltv_cpname_text.setLayoutParams(cpname_rlLParams);
	            ltv_cpname_text.setTextSize(16f);
	            ltv_cpname_text.setTextColor(Color.parseColor("#a9a9a9"));
	            ltv_cpname_text.setText("商户名称: ");
	            lmain_cp_ly.addView(ltv_cpname_text);
	            
	     
	            TextView  ltv_cpname= new TextView(act);
	            ltv_cpname.setId(Id_List.ltv_cpname);
	            RelativeLayout.LayoutParams cpname_rlLParams2 = new RelativeLayout.LayoutParams(width, -2);
	            cpname_rlLParams2.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpname_text);
	            ltv_cpname.setLayoutParams(cpname_rlLParams2);
	            ltv_cpname.setTextSize(17f);
	            ltv_cpname.setTextColor(Color.parseColor("#575757"));
	            lmain_cp_ly.addView(ltv_cpname);
	            
	            
	            RelativeLayout lmain_cpphone_ly = new RelativeLayout(act);
	            LinearLayout.LayoutParams cpphone_lLParams = new LinearLayout.LayoutParams(-1, -2);
	            cpphone_lLParams.setMargins(topMargin, topMargin, 0, topMargin);
	            lmain_cpphone_ly.setId(Id_List.lmain_cpphone_ly);
	            lmain_cpphone_ly.setLayoutParams(cpphone_lLParams);
	            lmain_cpphone_ly.setVisibility(View.GONE);
	            lmain_arrow_ll.addView(lmain_cpphone_ly);
	            
	            TextView ltv_cpphone_text = new TextView(act);
	            ltv_cpphone_text.setId(Id_List.ltv_cpphone_text);
	            RelativeLayout.LayoutParams cpphone_rlLParams = new RelativeLayout.LayoutParams(-2, -2);
	            cpphone_rlLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	            ltv_cpphone_text.setLayoutParams(cpphone_rlLParams);
	            ltv_cpphone_text.setTextSize(16f);
	            ltv_cpphone_text.setTextColor(Color.parseColor("#a9a9a9"));
	            ltv_cpphone_text.setText("客服电话: "); 
	            lmain_cpphone_ly.addView(ltv_cpphone_text);
	            
	     
	            TextView  ltv_cpphone= new TextView(act);
	            ltv_cpphone.setId(Id_List.ltv_cpphone);
	            RelativeLayout.LayoutParams cpphone_rlLParams2 = new RelativeLayout.LayoutParams(width, -2);
	            cpphone_rlLParams2.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpphone_text);
	            ltv_cpphone.setLayoutParams(cpphone_rlLParams2);
	            ltv_cpphone.setTextSize(17f);
	            ltv_cpphone.setTextColor(Color.parseColor("#575757"));
	            lmain_cpphone_ly.addView(ltv_cpphone);
	            
	            
	            // Holds a label, a clickable wrapper (lsp_fee, bound as feeLayout) used when there
	            // are several fees, and ltv_fee (bound as feeText) used when there are one or
	            // none. The fee refresh methods show one of the two and hide the other.
	            RelativeLayout lmain_fee_ly = new RelativeLayout(act);
	            LinearLayout.LayoutParams fee_lLParams = new LinearLayout.LayoutParams(-1, -2);
	            fee_lLParams.setMargins(topMargin, topMargin, topMargin, topMargin);
	            lmain_fee_ly.setId(Id_List.lmain_fee_ly);
	            lmain_fee_ly.setLayoutParams(fee_lLParams);
	            lmain_box_ll.addView(lmain_fee_ly);
	            
	            TextView  ltv_pay_fee_text= new TextView(act);
	            ltv_pay_fee_text.setId(Id_List.lpay_fee_text);
	            RelativeLayout.LayoutParams pay_fee_rlLParams = new RelativeLayout.LayoutParams(-2, -2);
	            pay_fee_rlLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	            pay_fee_rlLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	            pay_fee_rlLParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	            ltv_pay_fee_text.setLayoutParams(pay_fee_rlLParams);
	            ltv_pay_fee_text.setTextSize(16f);
	            ltv_pay_fee_text.setTextColor(Color.parseColor("#a9a9a9"));
	            ltv_pay_fee_text.setText("资        费: ");
	            lmain_fee_ly.addView(ltv_pay_fee_text);

	            RelativeLayout fee_wrap_rl = new RelativeLayout(act);
	            lmain_fee_ly.addView(fee_wrap_rl);
	            fee_wrap_rl.setClickable(true);
	            ResourceHelper.getInstance(act);
	            fee_wrap_rl.setId(ResourceHelper.getId("lsp_fee"));
	            RelativeLayout.LayoutParams fee_wrap_rlLParams = new RelativeLayout.LayoutParams(-1, -2);
	            fee_wrap_rlLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	            fee_wrap_rlLParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	            fee_wrap_rlLParams.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
	            fee_wrap_rl.setLayoutParams(fee_wrap_rlLParams);
	            fee_wrap_rl.setBackgroundResource(android.R.color.transparent);

				TextView feeTextView = new TextView(act);
				RelativeLayout.LayoutParams feeTextViewLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				feeTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// The text stops at the arrow with platform id icon1. selectFee later finds this
				// text by the platform id text1 inside feeLayout.
				feeTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, android.R.id.icon1);
				feeTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				feeTextViewLayoutParams.setMargins(0, 0, topMargin, 0);
				feeTextView.setLayoutParams(feeTextViewLayoutParams);
				feeTextView.setId(android.R.id.text1);
				feeTextView.setGravity(Gravity.LEFT);
				feeTextView.setSingleLine(true);
				feeTextView.setEllipsize(TruncateAt.MARQUEE);
				feeTextView.setTextColor(Color.parseColor("#0c5798"));
				feeTextView.setTextSize(17f);
				fee_wrap_rl.addView(feeTextView);

				ImageView feeArrowView = new ImageView(act);
				// The arrow takes its pressed state from the wrapper, so it highlights together
				// with the tappable fee area.
				feeArrowView.setDuplicateParentStateEnabled(true);
				fee_wrap_rl.addView(feeArrowView);
				feeArrowView.setId(android.R.id.icon1);
				int feeView_arrow_width = DensityUtil.dip2px(17.0f, act);
				RelativeLayout.LayoutParams feeViewLayoutParams = new RelativeLayout.LayoutParams(feeView_arrow_width, feeView_arrow_width);
				feeArrowView.setLayoutParams(feeViewLayoutParams);
				// The margins and rules are set after setLayoutParams, but they still apply
				// because the same params object is changed before layout.
				feeViewLayoutParams.setMargins(0, 0, topMargin, 0);
				feeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				feeViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				feeArrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				feeArrowView.setBackgroundDrawable(GradientFactory.createArrowDrawable(act));
	            //ltv_fee
	            TextView ltv_fee_text= new TextView(act);
	            ltv_fee_text.setId(Id_List.ltv_fee);
	            RelativeLayout.LayoutParams fee_rlLParams = new RelativeLayout.LayoutParams(-2, -2);
	            fee_rlLParams.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
	            fee_rlLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	            fee_rlLParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	            ltv_fee_text.setLayoutParams(fee_rlLParams);
	            ltv_fee_text.setTextSize(17f);
	            ltv_fee_text.setVisibility(View.GONE);
	            ltv_fee_text.setTextColor(Color.parseColor("#0c5798"));
	            lmain_fee_ly.addView(ltv_fee_text);

	            View hor_line1 = new View(act);
	            LinearLayout.LayoutParams horiLparams1 = new LinearLayout.LayoutParams(-1, 1);
	            horiLparams1.setMargins(topMargin, 0, topMargin, 0);
	            hor_line1.setLayoutParams(horiLparams1);
	            hor_line1.setBackgroundColor(Color.parseColor("#c2c2c2"));
	            lmain_box_ll.addView(hor_line1);
	            
	            View hor_line2 = new View(act);
	            LinearLayout.LayoutParams horiLparams2 = new LinearLayout.LayoutParams(-1, 1);
	            horiLparams2.setMargins(topMargin, 0, topMargin, 0);
	            hor_line2.setLayoutParams(horiLparams2);
	            hor_line2.setBackgroundColor(Color.parseColor("#ffffff"));
	            lmain_box_ll.addView(hor_line2);

	            int padding_20 = DensityUtil.dip2px(20.0f, act);
	            // Amount row: the price in the main unit, then a group with the coin price
	            // (ltv_aibeibi) and its unit name. The fee methods fill both prices.
	            LinearLayout lmoney_ly = new LinearLayout(act);
	            LinearLayout.LayoutParams lm_param = new LinearLayout.LayoutParams(-1, -2);
	            lm_param.setMargins(topMargin, 0, topMargin, padding_20);
	            lmoney_ly.setId(Id_List.lmoney_ly);
	            lmoney_ly.setLayoutParams(lm_param);
	            lmoney_ly.setOrientation(LinearLayout.HORIZONTAL);
	            lmain_box_ll.addView(lmoney_ly);

	            TextView tv_pname = new TextView(act);
	            tv_pname.setId(Id_List.tv_pname);
	            lm_param = new LinearLayout.LayoutParams(-2, -2);
	            tv_pname.setLayoutParams(lm_param);
	            tv_pname.setTextSize(16f);
	            tv_pname.setTextColor(Color.parseColor("#a9a9a9"));
	            tv_pname.setText("应付金额: ");
	            lmoney_ly.addView(tv_pname);

	            TextView ltv_price= new TextView(act);
	            ltv_price.setId(Id_List.ltv_price);
	            lm_param = new LinearLayout.LayoutParams(-2, -2);
	            ltv_price.setLayoutParams(lm_param);
	            ltv_price.setTextSize(24f);
	            ltv_price.setTextColor(Color.parseColor("#ff7800"));
	            lmoney_ly.addView(ltv_price);
	            
	            TextView money_yuan= new TextView(act);
	            lm_param = new LinearLayout.LayoutParams(-2, -2);
	            money_yuan.setLayoutParams(lm_param);
	            money_yuan.setTextSize(17f);
	            money_yuan.setText("元");
	            money_yuan.setSingleLine(true);
	            lmoney_ly.addView(money_yuan);
	            money_yuan.setTextColor(Color.parseColor("#ff7800"));
	            
	      
	            // Bound as coinPriceLayout. refreshPayMethod sets it visible each time it runs.
	            LinearLayout lpay_coin_ly = new LinearLayout(act);
	            lpay_coin_ly.setId(Id_List.lpay_aibeibi_ly);
	            LinearLayout.LayoutParams lpaba_parm = new LinearLayout.LayoutParams(-1, -2);
	            lpay_coin_ly.setLayoutParams(lpaba_parm);
	            lpay_coin_ly.setVisibility(View.VISIBLE);
	            lpay_coin_ly.setOrientation(LinearLayout.HORIZONTAL);
	            lmoney_ly.addView(lpay_coin_ly);

	            TextView or = new TextView(act);
	            lpaba_parm = new LinearLayout.LayoutParams(-2, -2);
	            or.setLayoutParams(lpaba_parm);
	            or.setTextSize(17f);
	            or.setText("或");
	            or.setSingleLine(true);
	            or.setTextColor(Color.parseColor("#575757"));
	            lpay_coin_ly.addView(or);
	            
	            TextView ltv_coin= new TextView(act);
	            ltv_coin.setId(Id_List.ltv_aibeibi);
	            lpaba_parm = new LinearLayout.LayoutParams(-2, -2);
	            ltv_coin.setLayoutParams(lpaba_parm);
	            ltv_coin.setTextSize(24f);
	            ltv_coin.setTextColor(Color.parseColor("#ff7800"));
	            lpay_coin_ly.addView(ltv_coin);
	            
	            TextView ltv_unit_name= new TextView(act);
	            ltv_unit_name.setId(Id_List.ltv_unit_name);
	            lpaba_parm = new LinearLayout.LayoutParams(-2, -2);
	            ltv_unit_name.setLayoutParams(lpaba_parm);
	            ltv_unit_name.setTextSize(17f);
	            ltv_unit_name.setSingleLine(true);
	            ltv_unit_name.setTextColor(Color.parseColor("#ff7800"));
	            lpay_coin_ly.addView(ltv_unit_name);
	            
	            //支付方式
	            RelativeLayout fast_pay_ly = new RelativeLayout(act);
	            fast_pay_ly.setId(Id_List.fast_pay_ly);
	            LinearLayout.LayoutParams payIndex_paarms = new LinearLayout.LayoutParams(-1,  DensityUtil.dip2px(80.0f, act));
	            payIndex_paarms.bottomMargin = topMargin;
	            fast_pay_ly.setLayoutParams(payIndex_paarms);
	            recorsRuleContainer.addView(fast_pay_ly);
	            
	            int pay_layout_height = DensityUtil.dip2px(60f, act);
	            RelativeLayout pay_n_ly = new RelativeLayout(act);
	            pay_n_ly.setId(21);
	            RelativeLayout.LayoutParams pay_n_rlParams = new RelativeLayout.LayoutParams(-1, pay_layout_height);
	            pay_n_rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	            ResourceHelper.getInstance(act);
	            pay_n_rlParams.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getId("more_pay"));
	            pay_n_rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	            pay_n_rlParams.leftMargin = DensityUtil.dip2px(10.0f, act);
	            pay_n_rlParams.rightMargin = padding_15;
	            pay_n_ly.setLayoutParams(pay_n_rlParams);
	            pay_n_ly.setBackgroundColor(Color.parseColor("#1c8ede"));
	            fast_pay_ly.addView(pay_n_ly);
	            
	            
	            // The text is set later, by refreshPayMethod, setupSureButton or setupPayButton.
	            TextView pay_btn = new TextView(act);
	            ResourceHelper.getInstance(act);
	            pay_btn.setId(ResourceHelper.getId("pay_btn"));
	            RelativeLayout.LayoutParams pay_btn_rlParams = new RelativeLayout.LayoutParams(-2, -2);
	            pay_btn_rlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	            pay_btn_rlParams.leftMargin = padding_15;
	            pay_btn.setLayoutParams(pay_btn_rlParams);
	            pay_btn.setTextColor(Color.WHITE);
	            pay_btn.setTextSize(16f);
	            pay_n_ly.addView(pay_btn);
	            
	  
	            //银行卡快捷支付按钮
	            RelativeLayout yjzfView = new RelativeLayout(act);
	            RelativeLayout.LayoutParams yjzfInnerParams = new RelativeLayout.LayoutParams(-1, -2);
	            int yjzf_margin_5 = DensityUtil.dip2px(5.0f, act);
	            int yjzf_margin_2 = DensityUtil.dip2px(2.0f, act);
	            yjzfInnerParams.setMargins(yjzf_margin_5, yjzf_margin_2, yjzf_margin_5, yjzf_margin_2);
	            yjzfView.setLayoutParams(yjzfInnerParams);
	            yjzfView.setBackgroundColor(Color.parseColor("#f4a51b"));
	            
	            ImageView bankIcon = new ImageView(act);
	            bankIcon.setId(17);
	            RelativeLayout.LayoutParams bankIconParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(70.0f, act), DensityUtil.dip2px(55.0f, act));
	            bankIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	            bankIconParams.rightMargin = DensityUtil.dip2px(15.0f, act);
	            bankIcon.setLayoutParams(bankIconParams);
	            bankIcon.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("pay_type_15"));
	            yjzfView.addView(bankIcon);
	            
	            //折扣
	            TextView discountView = new TextView(act);
	            // Discount badge, found by id 260. refreshPayMethod hides it when the discount is
	            // not between 1 and 99.
	            discountView.setId(260);
	            RelativeLayout.LayoutParams discountParams = new RelativeLayout.LayoutParams(-2, DensityUtil.dip2px(16.0f, act));
	            discountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	            discountParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	            discountParams.topMargin = DensityUtil.dip2px(2.0f, act);
	            discountParams.rightMargin = DensityUtil.dip2px(5.0f, act);
	            discountView.setLayoutParams(discountParams);
	            discountView.setTextSize(12f);
	            discountView.setBackgroundDrawable(ButtonDrawables.createBadgeBackground(act));
	            discountView.setTextColor(Color.parseColor("#ffffff"));
	            discountView.setPadding(yjzf_margin_2, 0, yjzf_margin_2, 0);
	            discountView.setVisibility(View.VISIBLE);
	            yjzfView.addView(discountView);
	            
	            //银行卡信息
	            LinearLayout cardInfoLl = new LinearLayout(act);
	            RelativeLayout.LayoutParams cardInfoParams = new RelativeLayout.LayoutParams(-2, -2);
	            cardInfoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	            cardInfoLl.setLayoutParams(cardInfoParams);
	            cardInfoLl.setOrientation(LinearLayout.VERTICAL);
	            cardInfoLl.setId(136);
	            yjzfView.addView(cardInfoLl);
	            
	            LinearLayout bankNameLl = new LinearLayout(act);
	            bankNameLl.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
	            bankNameLl.setOrientation(LinearLayout.HORIZONTAL);
	            bankNameLl.setId(259);
	            TextView bankNameView = new TextView(act);
	            bankNameView.setId(34);
	            LinearLayout.LayoutParams bankNameParams = new LinearLayout.LayoutParams(-2, -2);
	            bankNameParams.setMargins(DensityUtil.dip2px(10.0f, act), DensityUtil.dip2px(1.0f, act), 0, 0);
	            bankNameView.setLayoutParams(bankNameParams);
	            bankNameView.setText("\u62db\u5546\u94f6\u884c:");
	            bankNameView.setTextColor(Color.WHITE);
	            bankNameView.setTextSize(12f);
	            bankNameLl.addView(bankNameView);
	            cardInfoLl.addView(bankNameLl);
	            
	            LinearLayout cardNoLl = new LinearLayout(act);
	            cardNoLl.setId(257);
	            cardNoLl.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
	            cardNoLl.setOrientation(LinearLayout.HORIZONTAL);
	            TextView cardNoView = new TextView(act);
	            cardNoView.setId(68);
	            LinearLayout.LayoutParams cardNoParams = new LinearLayout.LayoutParams(-2, -2);
	            cardNoParams.setMargins(DensityUtil.dip2px(5.0f, act), 0, 0, 0);
	            cardNoView.setLayoutParams(cardNoParams);
	            cardNoView.setText("**** **** **** 8888");
	            cardNoView.setTextColor(Color.WHITE);
	            cardNoView.setTextSize(11f);
	            cardNoLl.addView(cardNoView);
	            TextView cardTagView = new TextView(act);
	            cardTagView.setId(258);
	            LinearLayout.LayoutParams cardTagParams = new LinearLayout.LayoutParams(-2, DensityUtil.dip2px(16.0f, act));
	            cardTagParams.setMargins(yjzf_margin_2, 0, yjzf_margin_2, yjzf_margin_2);
	            cardTagView.setLayoutParams(cardTagParams);
	            cardTagView.setTextSize(12f);
	            cardTagView.setBackgroundDrawable(ButtonDrawables.createBadgeBackground(act));
	            cardTagView.setTextColor(Color.WHITE);
	            cardTagView.setPadding(yjzf_margin_2, 0, yjzf_margin_2, 0);
	            // INVISIBLE, not GONE, so the tag still takes up its space in the card number row.
	            cardTagView.setVisibility(View.INVISIBLE);
	            cardNoLl.addView(cardTagView);
	            ImageView cardArrowView = new ImageView(act);
	            cardArrowView.setId(256);
	            int cardArrowSize = DensityUtil.dip2px(12.0f, act);
	            int cardArrowLeft = DensityUtil.dip2px(33.0f, act);
	            LinearLayout.LayoutParams cardArrowParams = new LinearLayout.LayoutParams(cardArrowSize, cardArrowSize);
	            cardArrowParams.setMargins(cardArrowLeft, 0, 0, 0);
	            cardArrowView.setScaleType(ImageView.ScaleType.FIT_START);
	            cardArrowView.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("pay_right_arrow"));
	            cardArrowView.setLayoutParams(cardArrowParams);
	            cardArrowView.setVisibility(View.GONE);
	            cardNoLl.addView(cardArrowView);
	            cardInfoLl.addView(cardNoLl);
	            
	            LinearLayout phoneLl = new LinearLayout(act);
	            LinearLayout.LayoutParams phoneLlParams = new LinearLayout.LayoutParams(-2, -2);
	            phoneLlParams.setMargins(DensityUtil.dip2px(5.0f, act), 0, 0, 0);
	            phoneLl.setLayoutParams(phoneLlParams);
	            phoneLl.setOrientation(LinearLayout.HORIZONTAL);
	            TextView phoneLabel = new TextView(act);
	            phoneLabel.setId(51);
	            phoneLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
	            phoneLabel.setText("TL:");
	            phoneLabel.setTextColor(Color.WHITE);
	            phoneLabel.setTextSize(11f);
	            phoneLl.addView(phoneLabel);
	            TextView phoneView = new TextView(act);
	            phoneView.setId(102);
	            phoneView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
	            phoneView.setText("13000000000");
	            phoneView.setTextColor(Color.WHITE);
	            phoneView.setTextSize(11f);
	            phoneLl.addView(phoneView);
	            cardInfoLl.addView(phoneLl);
	            
	            //未绑卡时的银行卡支付
	            LinearLayout bankPayLl = new LinearLayout(act);
	            // Id 119 is bound as bankPayLayout. refreshPayMethod hides it when a saved card is
	            // shown.
	            bankPayLl.setId(119);
	            bankPayLl.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
	            TextView bankPayText = new TextView(act);
	            bankPayText.setId(153);
	            LinearLayout.LayoutParams bankPayParams = new LinearLayout.LayoutParams(-2, -2);
	            bankPayParams.setMargins(DensityUtil.dip2px(5.0f, act), DensityUtil.dip2px(18.0f, act), 0, 0);
	            bankPayText.setLayoutParams(bankPayParams);
	            bankPayText.setText("\u94f6\u884c\u5361\u652f\u4ed8");
	            bankPayText.setTextColor(Color.WHITE);
	            bankPayText.setTextSize(18f);
	            bankPayLl.addView(bankPayText);
	            yjzfView.addView(bankPayLl);
	            
	            // Registered under the resource name apy_yjzf_btn_ly, which is how bindOtherViews
	            // finds it as yjzfButtonView.
	            yjzfView.setId(ResUtils.getId("apy_yjzf_btn_ly"));
	            RelativeLayout.LayoutParams fast_pay_rl_Params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(280.0f, act), DensityUtil.dip2px(60f, act));
	            fast_pay_rl_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	            fast_pay_rl_Params.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
	            fast_pay_rl_Params.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
	            fast_pay_rl_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	            fast_pay_rl_Params.leftMargin = DensityUtil.dip2px(10.0f, act);
	            fast_pay_rl_Params.rightMargin = DensityUtil.dip2px(13.0f, act);
	            yjzfView.setLayoutParams(fast_pay_rl_Params);
	            yjzfView.setVisibility(View.GONE);
	            fast_pay_ly.addView(yjzfView);
	            
				int textMargin = DensityUtil.dip2px(1.0f, act);
			
	            //更多支付
	            Button morePayView = new Button(act);
	            morePayView.setId(Id_List.more_pay);
	            morePayView.setTextSize(14f);
	            morePayView.setTextColor(Color.WHITE);
	            morePayView.setText("\u66F4\u591A\n\u652F\u4ED8");
	            morePayView.setPadding(0, 0, 0, textMargin);
	            morePayView.setGravity(Gravity.CENTER);
	            int width_more_pay = DensityUtil.dip2px(50.0f, act);
	            rlParams = new RelativeLayout.LayoutParams(width_more_pay, width_more_pay);
	            rlParams.setMargins(0, 0, padding_10, 0);
	            morePayView.setBackgroundDrawable(GradientFactory.createButtonBackground(Color.parseColor("#1c8ede"), Color.parseColor("#0294fb")));
	            rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	            fast_pay_ly.addView(morePayView, rlParams);
	            
	            
	            // Sits above the right edge of the more-pay button. updateCheapIcon shows it when
	            // another channel is cheaper than the chosen one.
	            ImageView cheapView = new ImageView(act);
	            cheapView.setId(Id_List.cheap);
	            cheapView.setVisibility(View.GONE);
	            int width_icon = DensityUtil.dip2px(25.0f, act);
	            rlParams = new RelativeLayout.LayoutParams(width_icon, width_icon);
	            cheapView.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("apay_cheap"));
	            rlParams.addRule(RelativeLayout.ABOVE, Id_List.more_pay);
	            rlParams.addRule(RelativeLayout.ALIGN_RIGHT, Id_List.more_pay);
	            fast_pay_ly.addView(cheapView, rlParams);
	            
	            // Holds the tip text and lfirst_pay_btn_ly (bound as firstPayButtonLayout), where
	            // layoutPayButtons builds the grid of channel buttons. Both start GONE.
	            LinearLayout firstPayBtnContainer = new LinearLayout(act);
	            LinearLayout.LayoutParams first_pay_btn_ly_ll = new LinearLayout.LayoutParams(-1, -2);
	            first_pay_btn_ly_ll.leftMargin = padding_15;
	            first_pay_btn_ly_ll.rightMargin = padding_15;
	            first_pay_btn_ly_ll.topMargin = padding_10;
	            firstPayBtnContainer.setLayoutParams(first_pay_btn_ly_ll);
	            firstPayBtnContainer.setOrientation(LinearLayout.VERTICAL);
	            recorsRuleContainer.addView(firstPayBtnContainer);
	            
	            TextView textView = new TextView(act);
	            textView.setId(Id_List.first_pay_tip);
	            textView.setVisibility(View.GONE);
	            LinearLayout.LayoutParams first_pay_tip_params = new LinearLayout.LayoutParams(-1, -2);
	            textView.setLayoutParams(first_pay_tip_params);
	            textView.setTextSize(15f);
	            textView.setSingleLine(true);
	            textView.setTextColor(Color.parseColor("#666666"));
	            textView.setText("\u6211\u53EF\u4EE5\u7528"); 
	            firstPayBtnContainer.addView(textView);
	            
	            LinearLayout lfirst_pay_btn_ly = new LinearLayout(act);
	            lfirst_pay_btn_ly.setId(Id_List.lfirst_pay_btn_ly);
	            LinearLayout.LayoutParams l_first_pay_btn_ly_ll = new LinearLayout.LayoutParams(-1, -2);
	            lfirst_pay_btn_ly.setLayoutParams(l_first_pay_btn_ly_ll);
	            lfirst_pay_btn_ly.setVisibility(View.GONE);
	            lfirst_pay_btn_ly.setOrientation(LinearLayout.VERTICAL);
	            firstPayBtnContainer.addView(lfirst_pay_btn_ly);
	            
	            /**
	             * cp tip
	             */
	            int cp_tip_height = DensityUtil.dip2px(40.0f, act);
	            LinearLayout cp1_tip_container = new LinearLayout(act);
	            LinearLayout.LayoutParams cp_tip_container_ll = new LinearLayout.LayoutParams(-1,  cp_tip_height);
	            cp_tip_container_ll.rightMargin = padding_15;
	            cp1_tip_container.setLayoutParams(cp_tip_container_ll);
	            cp1_tip_container.setOrientation(LinearLayout.HORIZONTAL);
	            recorsRuleContainer.addView(cp1_tip_container);
	            
	            
	            ImageView pay_tip_icon = new ImageView(act);
	            pay_tip_icon.setId(514);
	            LinearLayout.LayoutParams paparams = new LinearLayout.LayoutParams(padding_20, padding_20);
	            paparams.leftMargin = padding_15;
	            pay_tip_icon.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("pay_tips"));
	            cp1_tip_container.addView(pay_tip_icon, paparams);
	            
	            AlwaysMarqueeTextView cp_tip = new AlwaysMarqueeTextView(act);
	            cp_tip.setId(Id_List.cp_tip);
	            LinearLayout.LayoutParams paparams1 = new LinearLayout.LayoutParams(-1,  cp_tip_height);
	            paparams1.leftMargin = topMargin;
	            paparams1.gravity = Gravity.CENTER_VERTICAL;
	            cp_tip.setTextSize(14f);
	            cp_tip.setTextColor(Color.parseColor("#783e0f"));
				cp_tip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	            cp_tip.setSingleLine(true);
				cp_tip.setText("\u6ca1\u6709\u6700\u65b0\u516c\u544a");
				cp_tip.setGravity(Gravity.CENTER_VERTICAL);
	            cp1_tip_container.addView(cp_tip);
	            
	            
	            View tempView = new View(act);
	            // A new View has no layout params yet, so the null branch is taken and creates a
	            // spacer 10dp high.
	            LinearLayout.LayoutParams lp = ( LinearLayout.LayoutParams) tempView.getLayoutParams();
	            if (null == lp) {
		                lp = new  LinearLayout.LayoutParams(0, padding_10);
	            }else{
		            lp.width = 0;
		            lp.height = padding_10;
	            } 
	            tempView.setLayoutParams(lp);
	            recorsRuleContainer.addView(tempView);
	        
	            RelativeLayout.LayoutParams rlParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	            int padding5 =  DensityUtil.dip2px(10.0f, host.activity);
				rlParams5.setMargins(padding5, padding5, padding5, padding5);
				rlParams5.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				
				// The box is centered in the container with 10dp margins on every side.
				pay_box.setLayoutParams(rlParams5);
				
				current = PayContext.createPage(pay_box, "\u793a\u4f8b\u6536\u94f6\u53f0", this);
				// The title is searched for only inside the title bar subtree, so t_title must be
				// part of what TitleBarFactory.create builds.
				titleText = (TextView) pay_box.findViewById(Id_List.titlebar).findViewById(Id_List.t_title);
				titleText.setText(current.title);

				// Runs after createPage so that current exists when the charge callback later
				// pushes it onto history.
				bindOtherViews(current.rootView);
	    	}
			// The fee methods inside the bind step set selectedFee, so it is set by this point.
			// The logged amount is finalPrice, or the selected fee's price when finalPrice is 0:
			// for example finalPrice 0 with a fee price of 300 logs 300.
			Logger.debug("++++++++ mAct.mFinalPrice: "+ (host.finalPrice == 0 ? host.selectedFee.getPrice():host.finalPrice));
			Analytics.setAmount(host.finalPrice == 0 ? host.selectedFee.getPrice():host.finalPrice);
		} else {
		    // Later calls reuse the cached tree and only refresh the data shown in it.
		    current.page.refreshContent();
		}
		
	    // Runs on both first and later calls, so only this page's root stays in the container.
	    container.removeAllViews();
	    container.addView(current.rootView);
	}
	

	/**
	 * Binds the landscape tree by its fixed ids and resource names, shows the notices and records
	 * whether a type-7 charge channel exists. It then runs refreshAccount before
	 * refreshFeeSection, so the login and charge buttons are in place before the channel choice
	 * reads the balance. Finally it wires the charge button.
	 */
	private void bindViews(View root){ //绑定各个文本控间及相应事件
		titleText.setOnLongClickListener(new OnLongClickListener(){
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(host.activity).setTitle("版本信息").setMessage("V3.3.6_"+KeyboardUtils.getVersionName(host.activity)+"_"+host.channelId)
				.setNegativeButton("确定",null).create().show();
				// Returning false leaves the long press unconsumed after the dialog is shown.
				return false;
			}});
		
		LinearLayout title = (LinearLayout) root.findViewById(ResUtils.getId("titlebar"));
		if(title!=null)
			title.setBackgroundColor(Color.parseColor("#2B6FD5"));
		
		accountText = (TextView) root.findViewById(ResUtils.getId("account"));
		accountText.setVisibility(View.VISIBLE);

		balanceText = (TextView) root.findViewById(ResUtils.getId("balance_ly"));
		balanceLabelText = (TextView) root.findViewById(514);
		unitText = (TextView) root.findViewById(8758);
		
		chargePointText = (TextView) root.findViewById(ResUtils.getId("chargepoint_tv"));
		ResourceHelper.getInstance(host.activity);
		ImageView appLogoView = (ImageView) root.findViewById(ResourceHelper.getId("app_icon"));
		// Shows the launcher icon of the app hosting the cashier, taken from its ApplicationInfo.
		appLogoView.setImageResource(host.activity.getApplication().getApplicationContext().getApplicationInfo().icon);
		
		//收费部分显示
		priceText = (TextView) root.findViewById(ResUtils.getId("price_tv"));
		coinPriceLayout = (View) root.findViewById(ResUtils.getId("aibeibi_price_ly"));
		coinPriceText = (TextView) root.findViewById(ResUtils.getId("price_aibeibi_tv"));
		
		TextView unitTextView =  (TextView) root.findViewById(ResUtils.getId("price_unit"));
		unitTextView.setText("\u4E2A" + host.getCurrencyName()); //个
		
		payButton = (TextView)root.findViewById(ResUtils.getId("pay_btn"));
		payLayout = (RelativeLayout)root.findViewById(20);
		firstPayButtonLayout = (LinearLayout) root.findViewById(ResUtils.getId("first_pay_btn_ly"));
		yjzfButtonView = (View) root.findViewById(ResUtils.getId("apy_yjzf_btn"));

		cardInfoLayout = (LinearLayout) yjzfButtonView.findViewById(136);
		bankPayLayout = (LinearLayout) yjzfButtonView.findViewById(119);
		discountText = (TextView) yjzfButtonView.findViewById(260);
		
		morePayButton = (TextView) root.findViewById(ResUtils.getId("more_pay"));
		feeText = (TextView) root.findViewById(33);
		feeLayout = (RelativeLayout) root.findViewById(32);
		
		cheapIcon = (ImageView) root.findViewById(ResUtils.getId("cheap"));
		cpTipText = (AlwaysMarqueeTextView) root.findViewById(ResUtils.getId("cp_tip"));
		
		chargeButton = (Button) root.findViewById(ResUtils.getId("chargeview"));
		loginButton = (Button)root.findViewById(8756);
		tradeRecordButton = (Button)root.findViewById(8759);//交易记录查询按钮
		
		webContainerLayout = (LinearLayout)root.findViewById(8760);//交易记录查询页面container
		tradeTabButton = (Button)webContainerLayout.findViewById(8770);
		chargeTabButton = (Button)webContainerLayout.findViewById(8771);
		tradeWebView = (WebView)webContainerLayout.findViewById(8768);
		chargeWebView = (WebView)webContainerLayout.findViewById(8769);
		// Every freshly bound page starts with the records hidden and the main content shown.
		webContainerLayout.setVisibility(View.GONE);
		
		mainContentLayout = (LinearLayout)root.findViewById(8761);
		mainContentLayout.setVisibility(View.VISIBLE);
		
		backgroundLayout = (LinearLayout)root.findViewById(8772);
		backgroundLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
		
		tradeRecordButton.setOnClickListener(recordClickListener);
		tradeTabButton.setOnClickListener(tradeTabClickListener);
		chargeTabButton.setOnClickListener(chargeTabClickListener);

		StringBuilder message = new StringBuilder();

        ArrayList<Notice> arrayList = host.order.getNotices();
        if (arrayList != null && arrayList.size() != 0) {
            for (Notice p : arrayList) {
                message.append(p.content);
                message.append("    ");
            }
            cpTipText.setText(message.toString()); //公告
        }
		ArrayList<ChargeParams> cp = host.order.getChargeChannels();
		// The flag is reset before the scan so an earlier true cannot carry over. Any channel of
		// type 7 sets it. getChargeChannels must not return null here.
		host.hasBalanceCharge = false;
		for (int i = 0; i < cp.size(); i ++){
			if(cp.get(i).getType() == 7){
				host.hasBalanceCharge = true;
			}
		}
	
		
		refreshAccount();
		refreshFeeSection();
		// The charge flow runs through host. On completion it clears host.charging, pushes this
		// page onto history so back returns here, and posts what=1 so MessageHandler opens the
		// charge sub-page.
		chargeButton.setOnClickListener(new OnClickListener(){	
			public void onClick(View v) {
				Analytics.startSession(host.activity);
				EventTracker.getInstance(host.activity).onEvent(1207);
				Analytics.startSession(host.activity);
				host.startCharge(new PayCallback() {
					@Override
					public void onComplete() {
						Analytics.endSession(host.activity);
						host.charging = false;
						history.push(current);
						Message alert = Message.obtain();
						alert.what = 1;
						messageHandler.sendMessage(alert);
					}
				});
			}
		});
	}

     /*
     * 绑定其中的控间
     */
	private void bindOtherViews(View root){
	    // Portrait counterpart of bindViews. It binds the tree built in refreshView by the same
	    // ids, wires the expand toggles and uses refreshFeeInfo instead of refreshFeeSection. Some
	    // fields such as payAccountLayout and fastPayLayout are bound only here.
	    LinearLayout title = (LinearLayout) root.findViewById(ResUtils.getId("titlebar"));
	    ImageView imageView = (ImageView) title.findViewById(ResUtils.getId("pay_logo"));
	    imageView.setImageDrawable(ResUtils.getDrawable("ic_logo"));
	    
        // title now points to the inner titlebar1 bar, which gets the blue background. The logo
        // was already taken from the outer bar.
        title = (LinearLayout) title.findViewById(ResUtils.getId("titlebar1"));
        title.setBackgroundColor(Color.parseColor("#2B6FD5"));

        // Long-pressing the logo shows a dialog with a fixed version prefix, the app version name
        // and host.channelId.
        imageView.setOnLongClickListener(new OnLongClickListener(){
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(host.activity).setTitle("版本信息").setMessage("V3.3.6_"+KeyboardUtils.getVersionName(host.activity)+"_"+host.channelId)
                .setNegativeButton("确定",null).create().show();
                return false;
            }});

		accountText = (TextView) root.findViewById(ResUtils.getId("account"));
		balanceText = (TextView) root.findViewById(ResUtils.getId("balance"));
		balanceLabelText = (TextView) root.findViewById(513);
		unitText = (TextView) root.findViewById(515);
		payAccountLayout = (View) root.findViewById(Id_List.pay_account_ly);
		payNameText = (TextView) root.findViewById(ResUtils.getId("ltv_pay_name"));
		contentText = (TextView) root.findViewById(ResUtils.getId("ltv_content"));
		cpNameText = (TextView) root.findViewById(ResUtils.getId("ltv_cpname"));
		cpPhoneText = (TextView) root.findViewById(ResUtils.getId("ltv_cpphone"));
		feeText = (TextView) root.findViewById(ResUtils.getId("ltv_fee"));
		feeLayout = (RelativeLayout) root.findViewById(ResUtils.getId("lsp_fee"));
		priceText = (TextView) root.findViewById(ResUtils.getId("ltv_price"));
		coinPriceText = (TextView) root.findViewById(ResUtils.getId("ltv_aibeibi"));
		unitNameText = (TextView) root.findViewById(ResUtils.getId("ltv_unit_name"));
		arrowLayout = (View) root.findViewById(ResUtils.getId("lmain_arrow"));
		cpArrowIcon = (ImageView) root.findViewById(ResUtils.getId("lcp_arrow"));
		
		payButton = (TextView)root.findViewById(ResUtils.getId("pay_btn"));
		payLayout = (RelativeLayout)root.findViewById(21);
		fastPayLayout = (View)root.findViewById(ResUtils.getId("fast_pay_ly"));
		firstPayButtonLayout = (LinearLayout) root.findViewById(ResUtils.getId("lfirst_pay_btn_ly"));
		//更多支付相关
		yjzfButtonView = (View) root.findViewById(ResUtils.getId("apy_yjzf_btn_ly"));
			cardInfoLayout = (LinearLayout) yjzfButtonView.findViewById(136);
			bankPayLayout = (LinearLayout) yjzfButtonView.findViewById(119);
			discountText = (TextView) yjzfButtonView.findViewById(260);
		morePayButton = (TextView) root.findViewById(ResUtils.getId("more_pay"));
		coinPriceLayout = (View) root.findViewById(ResUtils.getId("lpay_aibeibi_ly"));
		cheapIcon = (ImageView) root.findViewById(ResUtils.getId("cheap"));
		firstPayTipView = (View) root.findViewById(ResUtils.getId("first_pay_tip"));
			
		chargeButton = (Button) root.findViewById(ResUtils.getId("chargeviewL"));
		loginButton = (Button)root.findViewById(32);
		tradeRecordButton = (Button)root.findViewById(516);//交易记录查询按钮
		
		webContainerLayout = (LinearLayout)root.findViewById(520);//交易记录查询页面container
		tradeTabButton = (Button)webContainerLayout.findViewById(529);
		chargeTabButton = (Button)webContainerLayout.findViewById(530);
		tradeWebView = (WebView)webContainerLayout.findViewById(521);
		chargeWebView = (WebView)webContainerLayout.findViewById(528);
		webContainerLayout.setVisibility(View.GONE);
		
		mainContentLayout = (LinearLayout)root.findViewById(519);
		mainContentLayout.setVisibility(View.VISIBLE);
		
		backgroundLayout = (LinearLayout)root.findViewById(531);
		backgroundLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
		
		tradeRecordButton.setOnClickListener(recordClickListener);
		tradeTabButton.setOnClickListener(tradeTabClickListener);
		chargeTabButton.setOnClickListener(chargeTabClickListener);
		
		// Captured as final so the two toggle listeners below can reach the three detail rows.
		final View contentLayout = root.findViewById(ResUtils.getId("lmain_content_ly"));
		final View cpLayout = root.findViewById(ResUtils.getId("lmain_cp_ly"));
		final View cpPhoneLayout = root.findViewById(ResUtils.getId("lmain_cpphone_ly"));
		// Both listeners do the same thing: flip the shared expanded flag, swap the arrow drawable
		// and show or hide all three detail rows. Event 1202 is logged only when expanding.
		arrowLayout.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                expanded = !expanded;
                if(expanded) {
                	cpArrowIcon.setBackgroundDrawable(ResUtils.getDrawable("lpay_arrow_up")); 
            		contentLayout.setVisibility(View.VISIBLE);
            		cpLayout.setVisibility(View.VISIBLE);
            		cpPhoneLayout.setVisibility(View.VISIBLE);
                    EventTracker.getInstance(host.activity).onEvent(1202);
                }else {
                	cpArrowIcon.setBackgroundDrawable(ResUtils.getDrawable("lpay_arrow_down")); 
                	contentLayout.setVisibility(View.GONE);
                	cpLayout.setVisibility(View.GONE);
                	cpPhoneLayout.setVisibility(View.GONE);
                }
            }
        });
		
		cpArrowIcon.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                expanded = !expanded;
                if(expanded) {
                	cpArrowIcon.setBackgroundDrawable(ResUtils.getDrawable("lpay_arrow_up")); 
                	contentLayout.setVisibility(View.VISIBLE);
                	cpLayout.setVisibility(View.VISIBLE);
                	cpPhoneLayout.setVisibility(View.VISIBLE);
                    EventTracker.getInstance(host.activity).onEvent(1202);
                } else {
                	cpArrowIcon.setBackgroundDrawable(ResUtils.getDrawable("lpay_arrow_down")); 
                	contentLayout.setVisibility(View.GONE);
                	cpLayout.setVisibility(View.GONE);
                	cpPhoneLayout.setVisibility(View.GONE);
                }
            }
        });
		
		cpTipText = (AlwaysMarqueeTextView) root.findViewById(ResUtils.getId("cp_tip"));

		StringBuilder message = new StringBuilder();
		ArrayList<Notice> arrayList = host.order.getNotices();
		if(arrayList!=null && arrayList.size()!=0){
			for (Notice p : arrayList) {
				message.append(p.content);
				message.append("    ");
			}
			cpTipText.setText(message.toString()); //公告
		}
		ArrayList<ChargeParams> cp = host.order.getChargeChannels();
		host.hasBalanceCharge = false;
		for (int i = 0; i < cp.size(); i ++){
			if(cp.get(i).getType() == 7){
				host.hasBalanceCharge = true;
			}
		}
	
		
		refreshAccount();
		refreshFeeInfo();
		// Same flow as the landscape charge listener: on completion the page is pushed onto
		// history and what=1 opens the charge sub-page.
		chargeButton.setOnClickListener(new OnClickListener(){	
			public void onClick(View v) {
				EventTracker.getInstance(host.activity).onEvent(1207);
				Analytics.startSession(host.activity);
				host.startCharge(new PayCallback() {
					@Override
					public void onComplete() {
						Analytics.endSession(host.activity);
						host.charging = false;
						history.push(current); //保存子页
						Message message = Message.obtain();
						message.what = 1;
						messageHandler.sendMessage(message);
					}
				});
			}
		});
	}

	//tab切换点击事件
	public OnClickListener tradeTabClickListener = new OnClickListener() {
		// Selects the trade tab: hides the charge view, recolors both tabs so this one looks
		// selected and loads the type=1 records page. The log keeps only the part before '?', so
		// the query with mSt is not written out.
		@Override
		public void onClick(View v) {
			//接口地址
			String url = "https://records.example:6897/paywap/ssoUsrLogin.do?lenovoid.wust=" + UserInfoManager.getInstance().mSt + "&lenovoid.realm=pay.example&type=1"; //交易记录接口地址
			Logger.debug("trade url:"+url.substring(0, url.indexOf('?')));
			//显示隐藏
			chargeWebView.setVisibility(View.GONE);
			tradeWebView.setVisibility(View.VISIBLE);
			tradeTabButton.setBackgroundColor(Color.parseColor("#3f88f4"));
			chargeTabButton.setBackgroundColor(Color.parseColor("#74acff"));
			tradeTabButton.setTextColor(Color.parseColor("#ffffff"));
			chargeTabButton.setTextColor(Color.parseColor("#0b3573"));
			loadWebPage(tradeWebView, url);
		}
	};
	//tab切换点击事件
	public OnClickListener chargeTabClickListener = new OnClickListener() {
		// Mirror of the trade tab for type=2 records: recolors both tabs the other way, shows
		// chargeWebView and loads it.
		@Override
		public void onClick(View v) {
			//接口地址
			String url = "https://records.example:6897/paywap/ssoUsrLogin.do?lenovoid.wust=" + UserInfoManager.getInstance().mSt + "&lenovoid.realm=pay.example&type=2"; //充值记录接口地址
			Logger.debug("charge url:"+url.substring(0, url.indexOf('?')));
			//显示隐藏
			chargeTabButton.setBackgroundColor(Color.parseColor("#3f88f4"));
			tradeTabButton.setBackgroundColor(Color.parseColor("#74acff"));
			chargeTabButton.setTextColor(Color.parseColor("#ffffff"));
			tradeTabButton.setTextColor(Color.parseColor("#0b3573"));
			tradeWebView.setVisibility(View.GONE);
			chargeWebView.setVisibility(View.VISIBLE);
			loadWebPage(chargeWebView, url);
		}
	};
	//交易记录按钮点击
	public OnClickListener recordClickListener = new OnClickListener() {
			// Entry point to records. It swaps the main content for the web panel, whitens the
			// background, selects the trade tab and loads the type=1 page. onReceivedError undoes
			// the swap.
			@Override
			public void onClick(View v) {
			//接口地址
			String url = "https://records.example:6897/paywap/ssoUsrLogin.do?lenovoid.wust=" + UserInfoManager.getInstance().mSt + "&lenovoid.realm=pay.example&type=1"; //交易记录接口地址
			Logger.debug("trade url:"+url.substring(0, url.indexOf('?')));
			//显示隐藏
			webContainerLayout.setVisibility(View.VISIBLE);
			mainContentLayout.setVisibility(View.GONE);
			chargeWebView.setVisibility(View.GONE);
			tradeWebView.setVisibility(View.VISIBLE);
			backgroundLayout.setBackgroundColor(Color.WHITE);
			tradeTabButton.setBackgroundColor(Color.parseColor("#3f88f4"));
			chargeTabButton.setBackgroundColor(Color.parseColor("#74acff"));
			tradeTabButton.setTextColor(Color.parseColor("#ffffff"));
			chargeTabButton.setTextColor(Color.parseColor("#0b3573"));
			loadWebPage(tradeWebView, url);
		}
	};
	/**
	 * Each call shows a new spinner that cannot be cancelled, enables JavaScript, starts the load
	 * and installs PayWebViewClient. The dialog is dismissed only in onPageFinished.
	 */
	public void loadWebPage(WebView view, String url){
		loadingDialog = new ProgressDialog(host.activity);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.requestWindowFeature(1); 
		loadingDialog.setMessage("数据加载中，请稍后...");
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		
		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		view.loadUrl(url);
		view.setWebViewClient(new PayWebViewClient());
	}

	// 加载资费信息
	private void refreshFeeInfo(){
		// Portrait fee setup. It fills the product details, then builds one display name per
		// selectable fee. Type 0 is labelled with the formatted basePrice, types 2-9, 100 and 101
		// use their own names, type 1 only calls host.applySystemFee, and other types are skipped.
		// More than one name gives a chooser, exactly one is shown as plain text, and none shows a
		// free notice.
		final ArrayList<String> feeNames = new ArrayList<String>(); //资费列表对象
		if (host.order != null){
			payNameText.setText(host.order.goodsName);
			contentText.setText(host.order.appName);
			cpNameText.setText(host.order.merchantName);
			cpPhoneText.setText(host.order.servicePhone);
			unitNameText.setText("个"+host.getCurrencyName());
			List<PayFee> feeList = host.order.getFees(); //资费列表
			if(feeList!=null && feeList.size()>0) {
				// selectedFee defaults to the first fee before the loop; the branches below may
				// replace it.
				host.selectedFee = feeList.get(0);
				PayFee tf;
				for (Iterator<PayFee> iterator = feeList.iterator(); iterator.hasNext();) {
					tf = (PayFee) iterator.next();
					switch(tf.getType()){
					case 0:
						// finalPrice is basePrice multiplied by exchangeRate. For example
						// basePrice 6 with exchangeRate 100 gives finalPrice 600.
						host.finalPrice = host.basePrice * host.exchangeRate;
						feeNames.add(PriceFormat.format(host.basePrice, "\u5143"));
						break;
					case 1:
						host.applySystemFee();
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 100:
					case 101:
						feeNames.add(tf.getName());
						break;
					}
				}
			}
		} 
				
		// Example: fees [type 1, type 2 "A", type 100 "B"] give the names ["A","B"] and a chooser.
		// Fees [type 1] alone give no names and the free text.
		if (feeNames.size() > 0){
			if(feeNames.size() > 1) {
				final String[] names = new String[feeNames.size()];
				for (int i=0; i<feeNames.size(); i++)
					names[i] = feeNames.get(i);
				// Index 0 is mapped back to a fee by namedFee, which skips the same types skipped
				// above, so the names and the fees stay aligned.
				selectFee(0, names, feeLayout);
				feeLayout.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(host.activity);
						// which is the tapped row's index in names, and it goes straight to
						// selectFee.
						dialog.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectFee(which, names, feeLayout);
								dialog.dismiss();
							}
						});
						dialog.setTitle("\u8D44\u8D39\u9009\u62E9");//资费选择
						dialog.show();
					}
				});
			} else {
				feeLayout.setVisibility(View.GONE);
				feeText.setVisibility(View.VISIBLE);
				feeText.setText(feeNames.get(0));
		
				// With one name, selectedFee is taken as the first fee of the order's list.
				host.selectedFee = host.order.getFees().get(0);
		
				EventTracker.getInstance(host.activity).onEvent(1203, host.selectedFee.type+"");
				// Types 1, 100 and 101, or type 0 with finalPrice 0, are shown at zero price. More
				// pay is hidden and the pay button becomes a confirm that submits without any
				// channel.
				if(1 == host.selectedFee.getType() || 100 == host.selectedFee.getType() || 101 == host.selectedFee.getType()
						|| host.selectedFee.getType() == 0 && host.finalPrice == 0){
					priceText.setText("0  ");
					coinPriceText.setText("0 ");
					morePayButton.setVisibility(View.GONE);
					setupSureButton();
				}else{  //计算费率进行显示
					// Type 0 shows the finalPrice computed in the loop. Other types show the fee's
					// own price. formatAmount produces the coin figure next to it.
					if(host.selectedFee.getType() == 0){
						priceText.setText(PriceFormat.format(host.finalPrice, ""));
						coinPriceText.setText(host.formatAmount(host.finalPrice));
					}else{
						priceText.setText(PriceFormat.format(host.selectedFee.getPrice(), ""));
						coinPriceText.setText(host.formatAmount(host.selectedFee.getPrice()));
					}
					host.channels = host.getAvailableChannels();
					setupMorePayButton();
					refreshPayMethod();
				}
			}
		} else {
			// No selectable fee: the product is shown as free and selectedFee becomes a new type-0
			// PayFee, so later reads of it never see null.
			feeLayout.setVisibility(View.GONE);
			feeText.setVisibility(View.VISIBLE);
			feeText.setText("本商品暂时免费");
			host.selectedFee = new PayFee((byte) 0);
		}
	}

	// 加载资费信息（横屏布局）
	private void refreshFeeSection(){
		// Landscape counterpart of refreshFeeInfo. It calls order.prepare() first and shows the
		// charge-point name instead of the product details. In the zero-price case it also hides
		// the cheap icon and forces the pay layout and button visible.
		final ArrayList<String> feeNames = new ArrayList<String>(); //资费列表对象
		if (host.order != null){
			// prepare() runs before the charge-point name and the fee list are read.
			host.order.prepare();
			chargePointText.setText(host.order.getChargePointName());
			List<PayFee> feeList = host.order.getFees(); //资费列表
			if(feeList!=null && feeList.size()>0) {
				host.selectedFee = feeList.get(0);
				PayFee tf;
				for (Iterator<PayFee> iterator = feeList.iterator(); iterator.hasNext();) {
					tf = (PayFee) iterator.next();
					switch(tf.getType()){
					case 0:
						host.finalPrice = host.basePrice * host.exchangeRate;
						feeNames.add(PriceFormat.format(host.basePrice, "\u5143"));
						break;
					case 1:
						host.applySystemFee();
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 100:
					case 101:
						feeNames.add(tf.getName());
						break;
					}
				}
			}
		}

		if (feeNames.size() > 0){
			if(feeNames.size() > 1) {
				final String[] names = new String[feeNames.size()];
				for (int i=0; i<feeNames.size(); i++)
					names[i] = feeNames.get(i);
				selectFee(0, names, feeLayout);
				feeLayout.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(host.activity);
						dialog.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectFee(which, names, feeLayout);
								dialog.dismiss();
							}
						});
						dialog.setTitle("\u8D44\u8D39\u9009\u62E9");//资费选择
						dialog.show();
					}
				});
			} else {
				feeLayout.setVisibility(View.GONE);
				feeText.setVisibility(View.VISIBLE);
				feeText.setText(feeNames.get(0));

				host.selectedFee = host.order.getFees().get(0);

				EventTracker.getInstance(host.activity).onEvent(1203, host.selectedFee.type+"");
				if(1 == host.selectedFee.getType() || 100 == host.selectedFee.getType() || 101 == host.selectedFee.getType()
						|| host.selectedFee.getType() == 0 && host.finalPrice == 0){
					// Zero-price case in landscape. The extra visibility calls make the confirm
					// button reachable even if an earlier channel choice had hidden payLayout.
					priceText.setText("0  ");
					coinPriceText.setText("0 ");
					cheapIcon.setVisibility(View.GONE);
					morePayButton.setVisibility(View.GONE);
					payLayout.setVisibility(View.VISIBLE);
					payButton.setVisibility(View.VISIBLE);
					setupSureButton();
				}else{  //计算费率进行显示
					if(host.selectedFee.getType() == 0){
						priceText.setText(PriceFormat.format(host.finalPrice, ""));
						coinPriceText.setText(host.formatAmount(host.finalPrice));
					}else{
						priceText.setText(PriceFormat.format(host.selectedFee.getPrice(), ""));
						coinPriceText.setText(host.formatAmount(host.selectedFee.getPrice()));
					}
					host.channels = host.getAvailableChannels();
					setupMorePayButton();
					refreshPayMethod();
				}
			}
		} else {
			feeLayout.setVisibility(View.GONE);
			feeText.setVisibility(View.VISIBLE);
			feeText.setText("本商品暂时免费");
			host.selectedFee = new PayFee((byte) 0);
		}
	}

	/**
	 * Applies the chooser entry at index: sets its text in the platform text1 view inside view,
	 * resolves the fee with namedFee and shows its price (finalPrice for type 0, otherwise the fee
	 * price). It then reloads the channels, rewires more pay, reruns the channel choice and logs
	 * event 1203 with the fee type.
	 */
	final void selectFee(int index, final String[] feeNames, View view){
		((TextView)view.findViewById(android.R.id.text1)).setText(feeNames[index]);
		host.selectedFee = namedFee(index);
		Logger.debug("fee = "+host.selectedFee.getPrice());
		if(host.selectedFee.getType() == 0){
			priceText.setText(PriceFormat.format(host.finalPrice, ""));
			coinPriceText.setText(host.formatAmount(host.finalPrice));
		}else{
			priceText.setText(PriceFormat.format(host.selectedFee.getPrice(), ""));
			coinPriceText.setText(host.formatAmount(host.selectedFee.getPrice()));
		}
		host.channels = host.getAvailableChannels();
		setupMorePayButton();
		refreshPayMethod();
		EventTracker.getInstance(host.activity).onEvent(1203, host.selectedFee.type+"");
	}
	
	//按资费名称列表的序号取对应资费
	private PayFee namedFee(int index){
		// Walks the fees counting down index only for types that get a name in the fee methods.
		// Short-circuiting keeps index unchanged for other types. Example: fees [1, 0, 3] with
		// index 1 skip type 1, count type 0 down to 0 and return the type-3 fee. An index past the
		// end returns null.
		for (PayFee fee : host.order.getFees()) {
			int t = fee.getType();
			if ((t == 0 || t >= 2 && t <= 9 || t == 100 || t == 101) && index-- == 0)
				return fee;
		}
		return null;
	}

	/**
	 * Shows the cheap icon when any other channel type in host.channels has a lower price.
	 * Example: the given type 7 at 500 with type 15 at 480 shows it. An empty list or the lowest
	 * price hides it.
	 */
	private void updateCheapIcon(ChargeParams payChannel) {
		boolean showCheapIcon = false;
		for (ChargeParams other : host.channels) {
			if (other.type != payChannel.type && other.price < payChannel.price) {
				showCheapIcon = true;
				break;
			}
		}

		if (showCheapIcon) {
			cheapIcon.setVisibility(View.VISIBLE);
		} else {
			cheapIcon.setVisibility(View.GONE);
		}
	}
	/**
	 * 支付方式按钮
	 * @param payChannel
	 */
	private void setupPayButton(final ChargeParams payChannel){
		// Wires the main pay area to the given channel: tags the text with its type and starts
		// payment through PaymentDispatcher with the type as the id string. The discount suffix is
		// appended to whatever text the caller set just before.
		payButton.setTag(payChannel.type);
		payLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PaymentDispatcher.startPayment(CashierPage.this, payChannel, payChannel.type + "");
			}
		});
		String payTextString = payButton.getText().toString();
		int payDiscount = payChannel.getDiscount();
		 //折扣 降低字体
	    payButton.setTextSize(23f);
		// A discount from 1 to 99 is shown in tenths. 80 ends in 0 and prints as "8" plus the
		// suffix, while 85 prints as "8.5" through %2.1f. A value of 0, 100 or below 1 leaves the
		// text as it is.
		if (payDiscount > 0 && payDiscount < 100) {
			payButton.setTextSize(18f);
			if ((payDiscount+"").endsWith("0")) {
				payButton.setText(payTextString + String.format("(%d\u6298)", payDiscount / 10));	// 打折
			} else {
				payButton.setText(payTextString + String.format("(%2.1f\u6298)", payDiscount / 10.0)); // 打折
			}
		}	else if (payDiscount > 100) {
				// Above 100 host applies a fee adjustment: type 7 goes through applyBalanceFee and
				// every other type through applyChannelFee. The text is kept as it is at the
				// smaller size.
				if(payChannel.type == 7) host.applyBalanceFee(payChannel);
				else host.applyChannelFee(payChannel);
				payButton.setText(payTextString);
				payButton.setTextSize(18f);
			}
		//小图标
		updateCheapIcon(payChannel);
	}

	//刷新账号信息的显示
	private void refreshAccount(){
		// Switches the account row between the logged-in state (charge button and user name) and
		// the logged-out state (login button and a login prompt). In landscape the unit text is
		// re-anchored to whichever button is shown. It ends by refreshing the balance.
		ResourceHelper.getInstance(host.activity);
		String login_str = ResourceHelper.getString("pay_account_user");
		ResourceHelper.getInstance(host.activity);
		ResourceHelper.getString("pay_now_charge", login_str);
		// ifActive is what counts as logged in here, here and in the card click and
		// layoutPayButtons alike.
		if(UserInfoManager.getInstance().ifActive){//登录成功之后
			loginButton.setVisibility(View.GONE);
			chargeButton.setVisibility(View.VISIBLE);
			if(AppFlags.isLandscape){
				RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlParams.addRule(RelativeLayout.LEFT_OF, ResUtils.getId("chargeview"));
				rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				rlParams.rightMargin = DensityUtil.dip2px(10f, host.activity);
				unitText.setLayoutParams(rlParams);
			}
			
			String account = UserInfoManager.getInstance().userName;
			accountText.setText(account);
		}else{//登陆之前
			chargeButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			// The login button is laid out again with the same size as in the portrait build
			// (66x30dp), pinned top-right with a 10dp right and 5dp top margin.
			int width = DensityUtil.dip2px(66.0f, host.activity);
			int height = DensityUtil.dip2px(30.0f, host.activity);
			int padding =  DensityUtil.dip2px(10.0f, host.activity);
			int padding5 =  DensityUtil.dip2px(5.0f, host.activity);
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rlParams.rightMargin = padding;
			rlParams.topMargin = padding5;
			loginButton.setLayoutParams(rlParams);
			if(AppFlags.isLandscape){
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// 8756 is the landscape login button's id, so the unit text sits just to its left.
				layoutParams.addRule(RelativeLayout.LEFT_OF, 8756);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				layoutParams.rightMargin = DensityUtil.dip2px(10f, host.activity);
				unitText.setLayoutParams(layoutParams);
			}
			
			String login = ResUtils.getString("pay_login_50");
			accountText.setText(login);
			
			// Logs event 1206 and hands login over to host.
			loginButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					EventTracker.getInstance(host.activity).onEvent(1206);
					host.login();
				}
			});
		}

		// Runs at the end of both branches, so the balance row's visibility always follows the
		// login state just set.
		refreshBalance();
	}
	/**
	 * Hides the balance row only when the user is logged out and the balance formats to exactly
	 * "0". A logged-in user with a zero balance still sees "0". Html font tags set the amount and
	 * unit colors.
	 */
	public void refreshBalance(){
		String balanceCount = host.formatAmount(UserInfoManager.getInstance().balance);
		if (!UserInfoManager.getInstance().ifActive && balanceCount.equals("0")) {
			balanceLabelText.setVisibility(View.GONE);
			balanceText.setVisibility(View.GONE);
			unitText.setVisibility(View.GONE);
		} else {
			balanceLabelText.setVisibility(View.VISIBLE);
			balanceText.setVisibility(View.VISIBLE);
			balanceText.setText(Html.fromHtml(new StringBuilder("<Font color=\"#ff9933\">").append(balanceCount).append("</Font>").toString())); 
			unitText.setVisibility(View.VISIBLE);
			if (unitText != null)
				unitText.setText(Html.fromHtml(new StringBuilder("<Font color=\"#0066cc\">\u4e2a").append(host.getCurrencyName()).append("</Font>").toString()));
		}
	}
	
	//点击确定按钮事件
    private void setupSureButton() {
		// Used for zero-price fees. The click builds a PayRequest from the selected fee id and the
		// order number, prepares the header and then the body, adds host.channelId only when it is
		// non-empty, and submits the request through host.
		payButton.setText(ResUtils.getString("pay_btn_sure"));
		payLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PayRequest request = new PayRequest();
				request.setFeeId(host.selectedFee.getId());
				request.setOrderNo(host.order.getOrderNo());
				request.prepareHeader();
				request.prepareBody();
				if (!TextUtils.isEmpty(host.channelId)) {
					request.setChannelId(host.channelId);
				}
				host.submitPay(request);
			}
		});
	}
    
	 /**
	  * 更多支付按钮
	  */
	private void setupMorePayButton(){
		// The more-pay click logs an id for analytics, then opens PayRouter. The id is the
		// selected channel type if there is one, otherwise host.payTypeIds joined by '#': for
		// example {"1","9"} builds "#1#9", and substring(1) leaves "1#9". With no ids it stays "".
		morePayButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String nPayActivityId = "";
                 if(host.selectedChannel != null){
                 	nPayActivityId = host.selectedChannel.type+"";
                 }else if(!host.payTypeIds.isEmpty()){
                 	for (Iterator<String> iterator = host.payTypeIds.iterator(); iterator.hasNext();) {
						nPayActivityId += "#"+iterator.next();
					}
                 	nPayActivityId = nPayActivityId.substring(1);
                 }
                 EventTracker.getInstance(host.activity).onEvent(1205, nPayActivityId);
                 EventTracker.getInstance(host.activity).onEvent(1301);
				// The cashier is pushed before the router page becomes current, so going back
				// returns here. Key 1301 makes goBack log event 1303.
				history.push(current); 
				PayRouter morePayPage = new PayRouter(CashierPage.this);
				morePayPage.refreshView();
				current = morePayPage.pageHolder;
				current.pageKey = 1301;
			}
		});		
	}
	
	/**
	 * Picks the single channel offered on the main button, returning as soon as one fits. It
	 * checks, in order: the balance channel when the balance covers the price, the card channel 15
	 * with saved card data, and the last used type if it is still usable. Otherwise it falls back
	 * to a grid of every channel.
	 */
	private void refreshPayMethod(){
		// In portrait every call first restores the fast pay row and the more-pay button and hides
		// the grid tip. A branch below may hide them again.
		if(!AppFlags.isLandscape){
			fastPayLayout.setVisibility(View.VISIBLE);
			morePayButton.setVisibility(View.VISIBLE);
			firstPayTipView.setVisibility(View.GONE);
			payAccountLayout.getLayoutParams().height = DensityUtil.dip2px(75f, host.activity);
		}
		firstPayButtonLayout.setVisibility(View.GONE);
		coinPriceLayout.setVisibility(View.VISIBLE);
		
		// last_pay_type is -1 when the preference has never been written, and -1 is treated as no
		// previous channel.
		int lastType = host.prefs.getInt("last_pay_type", -1);
		Logger.debug("last pay type: "+lastType);
		
		host.selectedChannel = null;
		
		// Channels keyed by type. Every branch below looks up its channel by these integer keys.
		Map<Integer,ChargeParams> m = host.getChannelMap();
		if(host.selectedChannel!= null) {
			payLayout.setVisibility(View.VISIBLE);
			payButton.setText(host.selectedChannel.name + "\u652F\u4ED8"); //支付
			payLayout.setBackgroundDrawable(GradientFactory.createButtonBackground(Color.parseColor("#1c8ede"),Color.parseColor("#0294fb")));
			payLayout.setBackgroundColor(Color.parseColor("#1c8ede"));
			setupPayButton(host.selectedChannel);
			if(host.selectedChannel.type == 7)
				coinPriceLayout.setVisibility(View.VISIBLE);
			return;
		}
		
		//余额足够支付该资费时，直接使用余额支付
		if (m.containsKey(7)){
			ChargeParams balanceChannel = m.get(7);	
			int p = host.getChannelPrice(balanceChannel);
			Logger.debug("balance "+UserInfoManager.getInstance().balance+" price "+p);
			// Example: balance 500 against price 480 selects channel 7. A zero balance never
			// selects it, even against a zero price.
			if (UserInfoManager.getInstance().balance >0 && UserInfoManager.getInstance().balance >= p){
				host.selectedChannel = m.get(7);
				payButton.setText(m.get(7).name);
				setupPayButton(host.selectedChannel);
				coinPriceLayout.setVisibility(View.VISIBLE);
				payLayout.setBackgroundDrawable(GradientFactory.createButtonBackground(Color.parseColor("#1c8ede"),Color.parseColor("#0294fb")));
				payLayout.setVisibility(View.VISIBLE);
				if(!AppFlags.isLandscape){
					payAccountLayout.getLayoutParams().height = DensityUtil.dip2px(75f, host.activity);
				}
				return;
			}
		} 
		
		//银联快捷支付
		if (m.containsKey(15)){
			ChargeParams yinlian = m.get(15);
			// Only a non-empty cardData offers the card button. The data is decrypted with the key
			// from ServiceLocator and parsed into cardList, and the first card supplies the shown
			// bank, phone and number tail and host.bindId.
			if (!TextUtils.isEmpty(yinlian.cardData)){
				yjzfButtonView.setVisibility(View.VISIBLE);
				cardInfoLayout.setVisibility(View.VISIBLE);
				morePayButton.setVisibility(View.VISIBLE);
				bankPayLayout.setVisibility(View.GONE);
				payLayout.setVisibility(View.GONE);
				coinPriceLayout.setVisibility(View.VISIBLE);
				TextView bankCardNameView = (TextView) cardInfoLayout.findViewById(34);
				TextView bankCardId = (TextView) cardInfoLayout.findViewById(68);
				TextView bankCardPhoneId = (TextView) cardInfoLayout.findViewById(102);
				int discount = yinlian.getDiscount();
				discountText.setVisibility(View.VISIBLE);
				// Same tenths format as the pay button: 90 shows "9" plus the suffix and 95 shows
				// "9.5". Values outside 1-99 hide the badge.
				if (discount > 0 && discount < 100) {
					String discountStr;
					if (new StringBuilder().append(discount).toString().endsWith("0")) {
						discountStr = String.format("%d\u6298", discount / 10);
					} else {
						discountStr = String.format("%2.1f\u6298", discount / 10.0);
					}
					discountText.setText(discountStr);
				} else {
					discountText.setVisibility(View.GONE);
				}
				host.selectedChannel = yinlian;
				cardList = ChargeParams.parseCards(DesProxy.decrypt(yinlian.cardData, ServiceLocator.getInstance().getKey()));
				String cardTail = null;
				String cardBindId = null;
				String cardPhone = null;
				String cardBank = null;
				if (cardList != null && cardList.size()>0){
					cardTail = cardList.get(0).cardTail;
					cardBindId = cardList.get(0).bindId;
					cardPhone = cardList.get(0).phone;
					cardBank = cardList.get(0).bankName;
					host.bindId = cardBindId;
					bankCardNameView.setText(cardBank);
					bankCardPhoneId.setText(cardPhone);
					bankCardId.setText("**** **** **** " + cardTail);
				} else {
					// With no parsed card, all four number groups stay masked and host.bindId is
					// left unchanged.
					bankCardId.setText("**** **** **** ****");
				}

				final ChargeParams _yinlian = yinlian;
				// A logged-in user pays with the card channel straight away. Otherwise pendingId
				// and bindId are cleared and host restarts the pay flow.
				yjzfButtonView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(UserInfoManager.getInstance().ifActive){
							PaymentDispatcher.startPayment(CashierPage.this, _yinlian, _yinlian.type + "");
						} else {
							PayResultPoller.pendingId = "";
							host.bindId = "";
							
							host.restartPay();
						}
					}
				});
			
				setupPayButton(host.selectedChannel);
				return;
			}
		} 
	 

	//根据最后支付的方式，显示快捷支付
	if (m.containsKey(5) && lastType==5 ||
			m.containsKey(4) && lastType==4 ){
        ChargeParams lastChannel = m.get(lastType);
        int p = host.getChannelPrice(lastChannel);
		if (!PayPluginConfigs.getInstance((Context) host.activity).isSupported(host.activity, p)) lastType=-1;
    } else if (m.containsKey(1) && lastType==1 ){
    	if (!KeyboardUtils.isAppInstalled(host.activity,"com.alipay.android.app")) lastType=-1;
    }else if (m.containsKey(9) && lastType==9 ){
    	if (!KeyboardUtils.isAppInstalled(host.activity,"com.tenpay.android.service")) lastType=-1;
    }
	// The remembered channel gets the main button, labelled with its name plus the suffix.
	if (lastType != -1 && m.containsKey(lastType)){
		payLayout.setVisibility(View.VISIBLE);
		host.selectedChannel = m.get(lastType);
		payButton.setText(m.get(lastType).name + "\u652F\u4ED8");
		setupPayButton(host.selectedChannel);
		return;
	}
	
	// Fallback: no single channel fits, so the grid replaces the main button.
	firstPayButtonLayout.setVisibility(View.VISIBLE);
	payLayout.setVisibility(View.GONE);
	if(AppFlags.isLandscape){
		//布置各个支付
		host.selectedChannel = null;
		firstPayButtonLayout.removeAllViews();
		// In landscape the buttons are built only after the next layout pass of the container.
		firstPayButtonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the grid is built once and not again on
				// every later layout.
				firstPayButtonLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				layoutPayButtons();
			}
		});
	}else{
		if(!AppFlags.isLandscape){
			firstPayTipView.setVisibility(View.VISIBLE);
		}
		// In portrait the grid replaces the whole fast pay row, including more pay, and is built
		// right away.
		fastPayLayout.setVisibility(View.GONE);
		morePayButton.setVisibility(View.GONE);
		host.selectedChannel = null;
		
		firstPayButtonLayout.removeAllViews();
		layoutPayButtons();
	}
	}
	
	
	/**
	 * 排列支付方式按钮
	 */
	private void layoutPayButtons(){
		// Builds the channel grid two buttons per row from host.channels. Each button gets hint
		// texts by type, an icon named after its type, a discount label and a click that starts
		// payment. An odd count is padded with an empty weighted view, so three channels give rows
		// [c0,c1] and [c2,spacer].
		LinearLayout currentRow = null;
		int index = 0;
		int payDiscount = 0;
		int distianceBorderLength = DensityUtil.dip2px(1f, host.activity);
		for (final ChargeParams payChannel : host.channels) {
			// Even indices open a new row, which the next odd index fills.
			if (index%2==0){
				//每行两个按钮
				int rowMargin = DensityUtil.dip2px(1f, host.activity);
				LinearLayout row = new LinearLayout(host.activity);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
				rowParams.setMargins(0, rowMargin, 0, rowMargin);
				row.setLayoutParams(rowParams);
				row.setOrientation(LinearLayout.HORIZONTAL);
				currentRow = row;
				firstPayButtonLayout.addView(currentRow);
			}
			payDiscount = payChannel.getDiscount();
			String typeString = payChannel.getName();
			View paybutton = PayButtonFactory.create(host.activity);
			ImageView payIcon = (ImageView) paybutton.findViewById(ResUtils.getId("pay_btn_img"));
			TextView payHeader = (TextView) paybutton .findViewById(ResUtils.getId("pay_btn_text"));
			TextView payText = (TextView) paybutton.findViewById(ResUtils.getId("pay_btn_discount"));
			
			TextView payHeaderTip = (TextView) paybutton.findViewById(545);
			TextView payHeaderTip2 = (TextView) paybutton.findViewById(546);
			
			View payBtn = (View)paybutton.findViewById(ResUtils.getId("pay_btn"));
			payBtn.setBackgroundDrawable(GradientFactory.createButtonBackground(Color.parseColor("#1c8ede"),Color.parseColor("#0294fb")));
			// Hint texts by channel type. Types not listed hide both hints. Type 7 shows the
			// balance hint only when no user is logged in.
			if (payChannel.getType() == 10 || payChannel.getType() == 12) {					
					payHeaderTip.setVisibility(View.INVISIBLE);
					payHeaderTip2.setText("\u65E0\u9700\u7F51\u94F6");//无需网银
					payHeaderTip2.setTextColor(Color.parseColor("#8ee0ef"));
			} else if (payChannel.getType() == 1) {
				payHeaderTip.setVisibility(View.INVISIBLE);
				payHeaderTip2.setText("\u53EA\u9700\u5BC6\u7801");//只需密码
				payHeaderTip2.setTextColor(Color.parseColor("#8ee0ef"));
			} else if (payChannel.getType() == 9) {
				payHeaderTip.setVisibility(View.INVISIBLE);
				payHeaderTip2.setText("\u53EA\u9700\u5BC6\u7801");//只需密码
				payHeaderTip2.setTextColor(Color.parseColor("#8ee0ef"));
				} else if (payChannel.getType() == 15) {
					payHeaderTip.setText("\u5C1A\u672A\u7ED1\u5361");//尚未绑卡
					payHeaderTip2.setText("\u65E0\u9700\u7F51\u94F6");//无需网银
					payHeaderTip2.setTextColor(Color.parseColor("#8ee0ef"));
				} else if (payChannel.getType() == 8) {
				payHeaderTip.setVisibility(View.INVISIBLE);
				payHeaderTip2.setText("10\u4F59\u79CD\u5361");//10余种卡
				payHeaderTip2.setTextColor(Color.parseColor("#8ee0ef"));
			} else if (payChannel.getType() == 5 || payChannel.getType() == 6
					|| payChannel.getType() == 11 || payChannel.getType() == 2) {
				payHeaderTip.setVisibility(View.INVISIBLE);
				payHeaderTip2.setText("3\u5BB6\u8FD0\u8425\u5546");//3家运营商
				payHeaderTip2.setTextColor(Color.parseColor("#8ee0ef"));
			} else if (payChannel.getType() == 4) {
				payHeaderTip.setVisibility(View.INVISIBLE);
				payHeaderTip2.setText("\u7535\u4fe1\u8054\u901a");//电信联通
				payHeaderTip2.setTextColor(Color.parseColor("#8ee0ef"));
			} else if (payChannel.getType() == 16) {
				payHeaderTip.setText("");
				payHeaderTip2.setText("\u65E0\u9700\u7F51\u94F6");//无需网银
				payHeaderTip2.setTextColor(Color.parseColor("#8ee0ef"));
			} else if (payChannel.getType() == 7) {
				payHeaderTip.setText("");
				StringBuilder buffer = new StringBuilder();
				ResourceHelper.getInstance(host.activity);
				buffer.append(ResourceHelper.getString("pay_type_account")).append("<Font color=\"#ff9933\">").append(host.formatAmount(UserInfoManager.getInstance().balance)).append("</Font>\u4e2a").append(host.getCurrencyName());
				String noticeStr = buffer.toString();
				if(UserInfoManager.getInstance().ifActive){
					payHeaderTip2.setVisibility(View.GONE);
				}else{
					payHeaderTip2.setVisibility(View.VISIBLE);		
					payHeaderTip2.setText(Html.fromHtml(noticeStr));
				}
			} else {
				payHeaderTip.setVisibility(View.INVISIBLE);
				payHeaderTip2.setVisibility(View.INVISIBLE);
			}
			payHeader.setText(typeString);
			
			// The icon is looked up as "pay_type_" plus the type, so type 15 uses the same
			// "pay_type_15" drawable as the card button.
			payIcon.setImageDrawable(ResUtils.getDrawable("pay_type_" + payChannel.getType()));
			
			// Same tenths format as setupPayButton: 70 shows "7" plus the suffix and 75 shows
			// "7.5".
			if (payDiscount > 0 && payDiscount < 100) {
				if ((payDiscount+"").endsWith("0")) {
					payText.setText(String.format("%d\u6298", payDiscount / 10));	// 打折
				} else {
					payText.setText(String.format("%2.1f\u6298", payDiscount / 10.0)); // 打折
				}
			} else {
				if (payDiscount > 100) {
					int payChargePrice = 0;
					int chargePrice = payDiscount - 100;
					if(0 == host.selectedFee.getType()){
						payChargePrice = host.basePrice * chargePrice / 100;
					}else{
						if(payChannel != null){
							payChargePrice = host.selectedFee.getPrice() * host.exchangeRate * chargePrice / 100;
						}
					}
					Logger.debug("a payChargePrice = "+ payChargePrice);
					payChargePrice = payChargePrice > 0 ? payChargePrice : 1;
					payText.setVisibility(View.GONE);
					PriceFormat.format(payChargePrice, "\u5143"); //元
				} else {
					// A discount of 0, 100 or less hides the label.
					payText.setVisibility(View.GONE);
				}
			}
			
			payBtn.setOnClickListener(new OnClickListener(){		
				@Override
				public void onClick(View v) {
					// The tapped type is removed from host.payTypeIds for good, then placed first
					// in the id string before the rest. Example: ids {"1","9"} with 9 tapped gives
					// "9#1".
					host.payTypeIds.remove(payChannel.type + "");
					String nPayActivityId = payChannel.type + "";
                    for (Iterator<String> iterator = host.payTypeIds.iterator(); iterator.hasNext();) {
                    	nPayActivityId += "#"+iterator.next();
                    }
					PaymentDispatcher.startPayment(CashierPage.this, payChannel, nPayActivityId);
				}			
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
			params.weight = 1;

			// Left-column buttons get a 1dp right margin and right-column buttons a 1dp left
			// margin, leaving a 2dp gap. Type 7 also gets a top margin, and 2dp on the left when
			// it sits in the right column.
			if (index%2==0){
				//更多支付的布局
				if(payChannel.getType() == 7)
					params.setMargins(0, distianceBorderLength, distianceBorderLength, 0);
				else
					params.setMargins(0, 0, distianceBorderLength, 0);
			} else {
				if(payChannel.getType() == 7){
					params.setMargins(DensityUtil.dip2px(2f, host.activity), distianceBorderLength, 0, 0);
				}else{
					params.setMargins(distianceBorderLength, 0, 0, 0);
				}
			}
			paybutton.setLayoutParams(params);
			
			currentRow.addView(paybutton);
			
			index++;
		}
		// The spacer gives the lone last button half the row width, the same as the buttons in
		// full rows.
		if (index%2!=0){
			View pseudoView = new View(host.activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
			params.weight = 1;
			params.setMargins(distianceBorderLength, 0, 0, 0);
			pseudoView.setLayoutParams(params);
			currentRow.addView(pseudoView);
		}
	}
	

	
	/**
	 * Runs on the looper passed in by refreshView. what=1, sent by the charge completion
	 * callbacks, builds PaySubPage and makes it current with key 2301, so goBack logs 2303. Other
	 * values are ignored.
	 */
	final class MessageHandler extends Handler{
    	public MessageHandler(Looper looper){
    		super(looper);
    	}
    	
    	@Override
    	public void handleMessage(final Message msg){
    		super.handleMessage(msg);
    		switch(msg.what){
			case 1:
				PaySubPage chargePage = new PaySubPage(CashierPage.this);
				chargePage.refreshView();
				current = chargePage.pageHolder; 
				current.pageKey = 2301;
				break;
    		}
    	}
    }
	
	/**
	 * Keeps record navigation inside the panel's web view and ties the spinner and the panel's
	 * visibility to page load results.
	 */
	final class PayWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// Every link is loaded in the same web view, and returning true stops any other app
			// from taking the URL.
			view.loadUrl(url);
	        return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url){
			// isShowing guards against dismissing a dialog that has already been closed.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
		
		@Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
	        // A load error closes the record panel, restores the main content and its grey
	        // background, and tells the user with a toast.
	        webContainerLayout.setVisibility(View.GONE);
	        mainContentLayout.setVisibility(View.VISIBLE);
	        backgroundLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
	        Toast.makeText(host.activity, "网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
	    }
	}
	//后退事件
	@Override
	public boolean goBack(){
		// Logs the exit event paired with the sub-page being left (1301 to 1303, 2301 to 2303,
		// 1601 to 1603, 1701 to 1703). It then leaves the actual back navigation to the base
		// controller. Other keys log nothing.
		if(current.pageKey == 1301){
			EventTracker.getInstance(host.activity).onEvent(1303);
		}else if(current.pageKey == 2301){
			EventTracker.getInstance(host.activity).onEvent(2303);
		}else if(current.pageKey == 1601){
			EventTracker.getInstance(host.activity).onEvent(1603);
		}else if(current.pageKey == 1701){
			EventTracker.getInstance(host.activity).onEvent(1703);
		}
		return super.goBack();
	}
}
