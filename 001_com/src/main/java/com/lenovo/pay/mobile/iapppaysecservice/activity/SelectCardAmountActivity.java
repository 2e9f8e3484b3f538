/*
 * Runs the screen where the user picks a prepaid card type and a face value, enters the card
 * number and password, and charges the card, optionally going on to pay the current order from the
 * new balance. onCreate finds the views and reads the launch extras, then fills the type and
 * amount grids. submitPay validates the input and then either shows a fee confirmation or starts a
 * charge call at once. Each charge call encrypts the password and launches the charge through
 * PayLauncher; when the callback fires, it polls the charge result, and startPay then chooses
 * between paying with the balance and returning to PayHubActivity. Shared state lives in the
 * fields cardType, positionBySelect, selectAmount and pay_price, and in the PayProxy pay activity,
 * which supplies the price, pricing and fee data.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.analytics.EventReporter;
import com.lenovo.analytics.PayAnalytics;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.protocol.response.ChargeResponse;
import com.lenovo.pay.mobile.protocol.response.PayResponse;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.SelectCardAmountGridView;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.SelectCardTypeGridView;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.CardChargeQuery;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayLauncher;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayLimitConfig;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.IdUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;
import com.lenovo.plat.PayProxy;

import java.util.ArrayList;

/**
 * The launching Intent supplies its inputs under the CARD_TYPE, IS_PAY, IS_CHECKED and
 * PAY_TYPE_SCHEMA keys declared below.
 */
public class SelectCardAmountActivity extends BaseActivity{
    /**
     * Intent extra key: when true, a successful charge is followed by startPay's attempt to pay
     * the order.
     */
    public static final String IS_PAY = "IS_PAY";
    /**
     * Intent extra key: when true, onResume subtracts the user's stored balance from the amount
     * still owed.
     */
    public static final String IS_CHECKED = "IS_CHECKED";
    /**
     * Intent extra key whose value is compared with CARD_TYPE_GAME; any other value takes the
     * phone-card branches everywhere.
     */
    public static final String CARD_TYPE = "CARD_TYPE";
    public static final String CARD_TYPE_GAME = "CARD_TYPE_GAME";
    public static final String CARD_TYPE_PHONE = "CARD_TYPE_PHONE";
    /**
     * Intent extra key for the serialized PayTypeSchema that supplies the title and the feeRate.
     */
    public static final String PAY_TYPE_SCHEMA = "PAY_TYPE_SCHEMA";
	RelativeLayout rl_select_card_type_main;
	LinearLayout ll_select_card_type_main;
	LinearLayout ll_select_card_content;
	LinearLayout ll_tips;
	ScrollView sr_select_card_type_main;
	RelativeLayout title_bar_left_rl;
	TextView title_bar_left_tv;
	ScrollView sl_select_card_type_left;
	LinearLayout ll_select_card_type_up;
	LinearLayout ll_select_card_type_left;
	LinearLayout ll_select_card_content_items;
	LinearLayout ll_other_amount;
	Button btn_submit_pay;
	/**
	 * Read from the CARD_TYPE extra in initViews, which must run before initData because every
	 * branch on the card kind compares this field.
	 */
	String cardType;
	boolean isPay = false;
	boolean isChecked = false;
	EditText et_input_card_number;
	EditText et_input_card_password;
	EditText et_input_amount;
	/**
	 * True while the free amount field is in use; submitPay then reads the typed value instead of
	 * the grid selection.
	 */
	boolean isInputDeno = false;
	PayTypeSchema paytypeSchema;
	
	/**
	 * Amount still owed on the order, in the same units as mFinalPrice; it is recomputed on every
	 * onResume and compared with the charged value in startPay.
	 */
	int pay_price = 0;
    /**
     * Face value in whole units, either chosen or typed; submitPay and startPay both multiply it
     * by 100 before using it.
     */
    int selectAmount = 0;
    
    SelectCardTypeGridView cardTypeGridView;
    SelectCardAmountGridView cardAmountGridView;
    
    /**
     * Game card type codes read in initCardType; index i pairs with descList index i, and
     * diankaCharge reads the code at positionBySelect.
     */
    private ArrayList typeList = new ArrayList();
    /**
     * Labels shown by the type grid: game card descriptions from initCardType, or phone card
     * titles from a string array resource.
     */
    private ArrayList descList = new ArrayList();
    
    /**
     * Defaults to 0, so the first type is used if the user never taps one.
     */
    int positionBySelect = 0;//选中的卡类型item
    
    /**
     * Length bounds set by initPhoneCardAmount for the chosen phone card type and checked in
     * submitPayByPhoneCard.
     */
    private int cardNoMinLen;
    private int cardNoMaxLen;
    private int cardPwdMinLen;
    private int cardPwdMaxLen;
    
    /**
     * Pattern chosen per phone card type in initPhoneCardAmount, either REGEX_NUM or REGEX_TEXT.
     */
    private String cardNoInputType;
    private String cardPwdInputType;
    
    /**
     * Matches one or more digits only; REGEX_TEXT also allows ASCII letters.
     */
    private static final String REGEX_NUM = "^[0-9]+$";
    private static final String REGEX_TEXT = "^[A-Za-z0-9]+$";

	/**
	 * Loads the layout, then wires the views and reads the extras before building the grids,
	 * because the grids need cardType and their container views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(ResourceHelper.getLayout(this, "layout_select_card_amount"));
		
		//初始化控件ID
		initViews();
		//初始化数据
		initData();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The discount is a percentage applied with integer division, then the balance is taken
		// off when IS_CHECKED was set: mFinalPrice 1000 with a discount of 90 gives 900, and a
		// balance of 300 leaves 600. The result goes negative if the balance exceeds the
		// discounted price.
		pay_price = PayProxy.getInstance().mPayActivity.mFinalPrice * PayHubActivity.v_balance_Discount / 100;
	    //使用lenovoid余额支付，需要减去抵扣金额
		if (isChecked == true) {
			pay_price -= UserInfoManager.getInstance().balance;
		}
	}
	
	/**
	 * Finds the views, applies the fixed colours, reads the Intent extras, sets the title and
	 * attaches the click and focus listeners.
	 */
	private void initViews(){
		
		//初始化title
		title_bar_left_rl = (RelativeLayout) findViewById(ResourceHelper.getId(this, "title_bar_left_rl"));
		title_bar_left_tv = (TextView) findViewById(ResourceHelper.getId(this, "title_bar_left_tv"));
		// The back area in the title bar only closes this screen.
		title_bar_left_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    SelectCardAmountActivity.this.finish();
			}
		});
		
		//资源初始化
		sr_select_card_type_main =  (ScrollView) findViewById(ResourceHelper.getId(this, "sr_select_card_type_main"));
		
		rl_select_card_type_main = (RelativeLayout) findViewById(ResourceHelper.getId(this, "rl_select_card_type_main"));
		ll_select_card_type_main = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_select_card_type_main"));
		ll_select_card_content = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_select_card_content"));
		ll_tips = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_tips"));
		
		sr_select_card_type_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		rl_select_card_type_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_select_card_type_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_select_card_content.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_tips.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		ll_select_card_type_up = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_select_card_type_up"));
		sl_select_card_type_left =  (ScrollView) findViewById(ResourceHelper.getId(this, "sl_select_card_type_left"));
		ll_select_card_type_left = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_select_card_type_left"));
		ll_select_card_content_items = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_select_card_content_items"));
		ll_other_amount = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_other_amount"));
		
		ll_select_card_content_items.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// The type selector sits in a grey strip, on the left in landscape and above the amounts
		// in portrait; the container not in use is hidden.
		ll_select_card_type_up.setBackgroundColor(Color.parseColor("#979da9"));
		sl_select_card_type_left.setBackgroundColor(Color.parseColor("#979da9"));
		if (isHorizontal()) {
			ll_select_card_type_up.setVisibility(View.GONE);
		}else {
			sl_select_card_type_left.setVisibility(View.GONE);
		}
		
		et_input_card_number = (EditText) findViewById(ResourceHelper.getId(this, "et_input_card_number"));
		et_input_card_password = (EditText) findViewById(ResourceHelper.getId(this, "et_input_card_password"));
		et_input_amount = (EditText) findViewById(ResourceHelper.getId(this, "et_input_amount"));
		
		Intent intent = getIntent();
		cardType = intent.getStringExtra(CARD_TYPE);
		isPay = intent.getBooleanExtra(IS_PAY, false);
		isChecked = intent.getBooleanExtra(IS_CHECKED, false);
		paytypeSchema = (PayTypeSchema) intent.getSerializableExtra(PAY_TYPE_SCHEMA);
		
		// The title defaults to 充值 (recharge); with a schema it becomes the schema name, with 支付
		// (pay) appended when IS_PAY is set, so the name "X" gives "X支付".
		String title = "充值";
		if (null != paytypeSchema) {
			title = paytypeSchema.name;
			if (isPay) {
				title = title + "支付";
			}
			if ("".equals(title)) {
				if (isPay) {
					title = "支付";
				} else {
					title = "充值";
				}
			}
		}
		title_bar_left_tv.setText(title);
		
		// Only game cards offer a free amount field; phone cards use the grid alone.
		if (CARD_TYPE_GAME.equals(cardType)) {
			ll_other_amount.setVisibility(View.VISIBLE);
		} else {
			ll_other_amount.setVisibility(View.GONE);
		}
		
		btn_submit_pay = (Button) findViewById(ResourceHelper.getId(SelectCardAmountActivity.this, "btn_submit_pay"));
		btn_submit_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitPay();
			}
		});
		
		// Focusing the free amount field switches to typed input: the highlighted grid cell is
		// redrawn as unselected, and the grid's selection is reset to -1.
		et_input_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isInputDeno = true;
					if (cardAmountGridView.getSelectPos()!=-1) {
						// getChildAt returns only cells currently attached to the grid, so the
						// null check covers a selection that is not among them.
						View view = cardAmountGridView.getGridView().getChildAt(cardAmountGridView.getSelectPos());
						if(view != null){
							TextView tv_select_amount = (TextView) view.findViewById(ResourceHelper.getId(SelectCardAmountActivity.this, "tv_select_amount"));
							view.setBackgroundColor(Color.parseColor("#ffffff"));
							tv_select_amount.setTextColor(Color.parseColor("#535353"));
							RelativeLayout line_select_amount = (RelativeLayout) view.findViewById(ResourceHelper.getId(SelectCardAmountActivity.this, "line_select_amount"));
							line_select_amount.setVisibility(View.VISIBLE);
						}
					}
					
					cardAmountGridView.setSelectPos(-1);
				}
			}
		});
	}
	public boolean isInputDeno() {
		return isInputDeno;
	}

	/**
	 * Turning typed input off also empties the amount field, so a stale typed value cannot come
	 * back.
	 */
	public void setInputDeno(boolean isInputFace) {
		this.isInputDeno = isInputFace;
		if (isInputFace == false && et_input_amount != null) {
			et_input_amount.setText("");
		}
    }

    /**
     * 提交支付点击事件
     */
    private void submitPay(){
    	
    	// For game cards with typed input, an empty field shows a toast and stops; otherwise the
    	// text is parsed as the face value.
    	if (CARD_TYPE_GAME.equals(cardType) && isInputDeno) {
    		String inputValue = et_input_amount.getText().toString();
    		if(TextUtils.isEmpty(inputValue)){
    			ResourceStrings.init(SelectCardAmountActivity.this);
    			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_input_amount_null_error1"), Toast.LENGTH_SHORT).show();
    			return;
    		}else{
    			selectAmount = Integer.parseInt(inputValue);
    		}
    		
    	} else {
        	// On the grid path, the grid supplies the face value of the selected cell.
        	selectAmount = cardAmountGridView.getSelectedAmount();
        	
    	}
    	
	   // A zero or negative value stops here without any message.
	   if(selectAmount <= 0){
		   return;
	   }
       // The face value is multiplied by 100 before validation and charging, so choosing 30 sends
       // 3000.
       if (CARD_TYPE_GAME.equals(cardType)) {
    	   submitPayByGameCard(selectAmount * 100);
       } else {
    	   submitPayByPhoneCard(selectAmount * 100);
       }
    }
    
    //显示费率对话框
    public void showFeeRateDialog(final String cardID, final String cardPWD, final int total, final float feeRate){
    	
	   // Shows the fee before charging. The final price and the fee come from helpers given the
	   // total and the feeRate, and the fee is also stored in the static PayHubActivity.poundage.
	   // The left button runs the charge that matches cardType; the right button's handler does
	   // nothing itself.
	   int pricedPrice = getChargeFinalPrice(total, feeRate);
	   int poundage = getChargeRatePrice(total, feeRate);
	   PayHubActivity.poundage = poundage;
	   
	   // A negative final price is shown as zero.
	   if(pricedPrice < 0){
		   pricedPrice = 0;
	   }
	   
	   // Converts the final price through the pay activity, then builds HTML with that amount and
	   // the fee in orange, which Html.fromHtml renders below.
	   String aibei = PayProxy.getInstance().mPayActivity.getAibeibi(pricedPrice);
	   ResourceStrings.init(SelectCardAmountActivity.this);
	   String mes = ResourceStrings.getString("pay_back_aibeibi_text") + "<Font color=\"#ff6600\">" + aibei + "</Font>个" + PayProxy.getInstance().mPayActivity.getUnit();
	   
	   ResourceStrings.init(SelectCardAmountActivity.this);
	   mes = mes + "," + ResourceStrings.getString("fee_rate_4_charge", "<Font color=\"#ff6600\">" + AmountFormatter.format(poundage, "") + "</Font>");  
	   
       // The dialog cannot be closed with the back key or an outside touch, so the user has to
       // press one of the two buttons.
       MessageConfirmDialog conDlg = new MessageConfirmDialog(SelectCardAmountActivity.this);
	   conDlg.setCancelable(false);
	   conDlg.setCanceledOnTouchOutside(false);
	   conDlg.setMessage(Html.fromHtml(mes));
	   conDlg.setOnLeftEvent(new MyClickListener() {
					
					@Override
					public void onDlgClick(View v) {
						if(CARD_TYPE_GAME.equals(cardType)){
							diankaCharge(total, cardID, cardPWD);
						}else{
							shenzhoufuCharge(total, cardID, cardPWD);
						}
					}
			   	});
	   conDlg.setOnRightEvent(new MyClickListener() {
						
						@Override
						public void onDlgClick(View v) {
						}
					});
	   conDlg.show();
    }
    
    /**
     * The type grid is built before the amount grid, and both depend on the cardType set in
     * initViews.
     */
    private void initData(){
        //充值卡类型item数据源生成
        initCardTypeItems();
        //充值卡金额item数据源生成
        initCardAmountItems();
    }
    
    /**
     * Fills descList (and typeList for game cards), then adds the type grid with one column in
     * landscape and three in portrait.
     */
    private void initCardTypeItems(){
    	if (CARD_TYPE_GAME.equals(cardType)) {
    		initCardType();//初始化点卡支付item
    	} else {
    		//初始化神州付卡类型item
    		ResourceStrings.init(SelectCardAmountActivity.this);
    		// Phone card titles come from a string array resource; a null array leaves the grid
    		// empty.
    		String[] cartTypeTxt = ResourceStrings.getStringArray("pay_shenzhoufu_charge_card_title");
    		if(null != cartTypeTxt){
    			for(int i = 0; i < cartTypeTxt.length; i++){
    				descList.add(cartTypeTxt[i]);
    			}
    		}
    	}
		cardTypeGridView = new SelectCardTypeGridView(this, descList);    	
    	//判断横竖屏
        if(this.isHorizontal()){
           ll_select_card_type_left.addView(cardTypeGridView.initLayout(1));
        }else{
          ll_select_card_type_up.addView(cardTypeGridView.initLayout(3));
        }
    	
    }
    
    /**
     * 充值卡金额item数据源生成
     */
    private void initCardAmountItems(){
    	// Starts with the amounts for type position 0, which matches the positionBySelect default.
    	ArrayList cardAmountItems = new ArrayList();
    	if (CARD_TYPE_GAME.equals(cardType)) {
    		cardAmountItems = initGameCardAmount(0);
    	} else {
    		cardAmountItems = initPhoneCardAmount(0);
    	}
    	
    	// The grid is kept in cardAmountGridView so that onClickIndex can swap its items and
    	// submitPay can read the selection.
    	cardAmountGridView = new SelectCardAmountGridView(this, cardAmountItems);
    	if(this.isHorizontal()){
    		//横屏单行4个
			ll_select_card_content_items.addView(cardAmountGridView.initLayout(4));
		}else{
			//竖屏单行三个
			ll_select_card_content_items.addView(cardAmountGridView.initLayout(3));
		}
    }
    
    /**
     * 点卡支付item
     */
    private void initCardType(){
        // Reads the entry count "dianka_num" from the pay activity's helper, with a default of
        // "0", then reads each entry "dianka_i" and skips empty ones.
        int count = Integer.parseInt(PayProxy.getInstance().mPayActivity.mHelper.getValue("dianka_num", "0"));
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				String tmp = PayProxy.getInstance().mPayActivity.mHelper.getValue("dianka_" + i, "");

				if (!TextUtils.isEmpty(tmp)) {
					// Each entry has the form "type#description": for "A#Card A", the code "A"
					// goes to typeList and "Card A" to descList, which keeps both lists aligned by
					// index.
					String[] split_data = tmp.split("#");
					String dianka_type = split_data[0]; // 点卡类型
					String dianka_desc = split_data[1]; // 点卡说明
					typeList.add(dianka_type);
					descList.add(dianka_desc);
				}
			}
		}
    }
    
    /**
     * 点击卡类型
     * @param num 位置
     */
    public void onClickIndex(int num) {
        // Records the tapped type index, then rebuilds the amount items for it and hands them to
        // the amount grid; for phone cards this also resets the length limits used in validation.
        positionBySelect = num;
        ArrayList cardAmountItems;
    	if (CARD_TYPE_GAME.equals(cardType)) {
    		cardAmountItems = initGameCardAmount(num);
    	} else {
    		cardAmountItems = initPhoneCardAmount(num);
    	}
        
    	cardAmountGridView.setListBeans(cardAmountItems);
    }
    
    /**
     * 神州付支付
     * @param cardType 卡类型位置
     * @return
     */
    private ArrayList initPhoneCardAmount(int cardType){
    	// Chooses the config key and the card number and password limits for position 0, 1 or 2,
    	// then turns each configured amount string into whole units by dividing by 100, so "5000"
    	// becomes 50. Any other position leaves the list empty and keeps the previous limits.
    	ArrayList cardAmountItems = new ArrayList();
    	ArrayList cards = new ArrayList();
    	if (cardType == 0) {
    		//神州行
    		cards = PayLimitConfig.getInstance(this).getAmounts("shenzhoufu_pay_szx");
			cardNoMinLen = 10;
			cardNoMaxLen = 17;
			cardPwdMinLen = 8;
			cardPwdMaxLen = 21;
			cardNoInputType = REGEX_NUM;
    		cardPwdInputType = REGEX_NUM;
		} else if (cardType == 1) {
			//联通卡
			cards = PayLimitConfig.getInstance(this).getAmounts("shenzhoufu_pay_unicom");
			cardNoMinLen = 15;
			cardNoMaxLen = 15;
			cardPwdMinLen = 19;
			cardPwdMaxLen = 19;
			cardNoInputType = REGEX_NUM;
    		cardPwdInputType = REGEX_NUM;
		} else if (cardType == 2) {
			//电信卡
			cards = PayLimitConfig.getInstance(this).getAmounts("shenzhoufu_pay_telecom");
			cardNoMinLen = 19;
			cardNoMaxLen = 19;
			cardPwdMinLen = 18;
			cardPwdMaxLen = 18;
			cardNoInputType = REGEX_TEXT;
    		cardPwdInputType = REGEX_NUM;
		}
    	// Integer division drops any remainder, so "550" becomes 5.
    	for (String amount : (ArrayList<String>)cards) {
    		int num = Integer.parseInt(amount)/100;
    		cardAmountItems.add(num);
		}
    	
        return cardAmountItems;
    }
    
    /**
     * 点卡支付
     * @param num 点卡类型
     * @return
     */
    private ArrayList initGameCardAmount(int num){
    	// Game cards offer the same fixed face values whatever type index is passed.
    	ArrayList amountItems = new ArrayList();
        int[] amountArrays = {5,10,15,20,30,40,50,60};
        int arrayLen = amountArrays.length;
        for(int i = 0; i < arrayLen; i++){
        	amountItems.add(amountArrays[i]);
        }
        return amountItems;
    }
    
    /**
     * 点卡支付事件
     * @param total
     */
    private void submitPayByGameCard(int total){
        // Checks in order that the number is non-empty, the password is non-empty, the number has
        // at least 9 characters, the password has at least 8, and the face value is between 1 and
        // 1000; the first failure shows a toast and stops.
        String cardID = et_input_card_number.getText().toString();
        String cardPWD = et_input_card_password.getText().toString();
        if (TextUtils.isEmpty(cardID)) {
			ResourceStrings.init(SelectCardAmountActivity.this);
			Toast.makeText(
					SelectCardAmountActivity.this,
					ResourceStrings.getString(
							"pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(cardPWD)) {
			ResourceStrings.init(SelectCardAmountActivity.this);
			Toast.makeText(
					SelectCardAmountActivity.this,
					ResourceStrings.getString(
							"pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (cardID.length() < 9) {
			ResourceStrings.init(SelectCardAmountActivity.this);
			Toast.makeText(
					SelectCardAmountActivity.this,
					ResourceStrings.getString("pay_card_no_min_error", 9),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (cardPWD.length() < 8) {
			ResourceStrings.init(SelectCardAmountActivity.this);
			Toast.makeText(
					SelectCardAmountActivity.this,
					ResourceStrings.getString(
							"pay_card_pwd_min_error", 8), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		if (!validateEditInput(selectAmount, 1000, 1)) {
			ResourceStrings.init(this);
			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_input_correct_deno"), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// With a schema, a feeRate of 100 or more shows a failure tip, a rate strictly between 0
		// and 100 goes through the fee dialog, and a rate of zero or less charges at once.
		if(null != paytypeSchema){
			if(paytypeSchema.feeRate >= 100.0f){
	    	   showTipsDialog("充值异常.", null);
	    	   return;
	       }
		   if(paytypeSchema.feeRate > 0.0f && paytypeSchema.feeRate < 100.0f){
			   showFeeRateDialog(cardID, cardPWD, total, paytypeSchema.feeRate);
		   }else{
			   diankaCharge(total, cardID, cardPWD);
		   }
		}
    }
    
    /**
     * 神州付支付事件
     * @param total
     */
    private void submitPayByPhoneCard(int total){
    	// Validates the entered number and password before charging; which length rules apply
    	// depends on the value derived from positionBySelect below.
    	String cardID = et_input_card_number.getText().toString();
		String cardPWD = et_input_card_password.getText().toString();
		// Position 0 maps to 1, and every other position maps to 0.
		int cardType = positionBySelect == 0 ? 1 : 0;
        if (TextUtils.isEmpty(cardID)) {
			Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (TextUtils.isEmpty(cardPWD)) {
			Toast.makeText(this, "请输入卡密码", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// For the value 0, the limits set by initPhoneCardAmount apply, and the toast quotes the
		// maximum length.
		if (cardType == 0) {
			if (cardID.length() < cardNoMinLen || cardID.length() > cardNoMaxLen) {
				ResourceStrings.init(SelectCardAmountActivity.this);
				Toast.makeText(this, ResourceStrings.getString("pay_card_no_min_error_1",cardNoMaxLen), Toast.LENGTH_SHORT).show();
				return;
			}
			if (cardPWD.length() < cardPwdMinLen || cardPWD.length() > cardPwdMaxLen) {
				ResourceStrings.init(SelectCardAmountActivity.this);
				Toast.makeText(this, ResourceStrings.getString("pay_card_pwd_min_error_1",cardPwdMaxLen), Toast.LENGTH_SHORT).show();
				return;
			}
		}else if(cardType != 0){
			// Otherwise the number must have 10, 16 or 17 characters.
			if(cardID.length() != 10 && cardID.length() != 16 && cardID.length() != 17){
				Toast.makeText(this, IdUtil.getString("pay_error_cardno"), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The password must have 8, 17, 18 or 21 characters, and the check that follows
			// accepts only the number/password pairs 17/18, 10/8, 16/17 and 16/21, so 10 with 17
			// is rejected.
			if(cardPWD.length() != 8 && cardPWD.length() != 17  && cardPWD.length() != 18 && cardPWD.length() != 21 ){
				Toast.makeText(this, IdUtil.getString("pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
				return;
			}
			
			//卡号与卡密长度须为支持的组合
			if( (cardID.length() == 17 &&   cardPWD.length() == 18) ||  (cardID.length() == 10 &&  cardPWD.length() == 8) || (cardID.length() == 16 &&  cardPWD.length() == 17) || (cardID.length() == 16 &&  cardPWD.length() == 21)) {
				// 空语句
			} else {
				Toast.makeText(this, IdUtil.getString("pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
				return;
			}
			
		}

		// Uses the same fee-rate handling as the game card path, ending in the phone card charge.
		if(null != paytypeSchema){
	       if(paytypeSchema.feeRate >= 100.0f){
	    	   showTipsDialog("充值异常.", null);
	    	   return;
	       }
		   if(paytypeSchema.feeRate > 0.0f && paytypeSchema.feeRate < 100.0f){
			   showFeeRateDialog(cardID, cardPWD, total, paytypeSchema.feeRate);
		   }else{
			   shenzhoufuCharge(total, cardID, cardPWD);
		   }
		}
    }
    
    /**
     * Builds the phone card charge request with payType 2, the type position as a string, and
     * total as both amount and price, then launches it. When the callback returns a
     * ChargeResponse, a CardChargeQuery polls its orderId and startPay runs afterwards.
     */
    public void shenzhoufuCharge(int total, String cardID, String cardPWD) {
		ChargeRequest request = new ChargeRequest();
		request.cardNo = cardID;
		// The password is DES-encrypted with the key from PayService before it goes into the
		// request.
		request.cardPwd = DesProxy.encrypt(cardPWD, PayService.getInstance().getDesKey());
		request.cardType = positionBySelect + "";// 点卡类型
		request.amount = total;
		request.price = total;
		request.pricingId = PayProxy.getInstance().mPayActivity.getmPricingMessageResponse().getPricingId();

		request.payType = 2;

		// Analytics are sent only when PayHubActivity.STATE equals 10000.
		if (PayHubActivity.STATE == 10000) {
			PayAnalytics.reportVPay03("8#" + request.cardType, request.amount);
			PayAnalytics.trackGameCenterCardEvent("recharge_click_recharge", request.cardType, request.amount);
		}

		// Registers this screen as the pay activity's current activity before the launch.
		PayProxy.getInstance().mPayActivity.mActivity = SelectCardAmountActivity.this;
		PayLauncher launcher = new PayLauncher();
		launcher.startShenzhoufuPayment(PayProxy.getInstance().mPayActivity,
				SelectCardAmountActivity.this, request, new PayCallback() {

					@Override
					public void PCallBack(Object obj) {
						ChargeResponse responseChargeMobileCard = (ChargeResponse) obj;
						Logger.log("UserChargeHelper", "diankaCharge()",
								"yeepay GameCard charge finish and start query chargeResult");

						CardChargeQuery query = new CardChargeQuery(
								PayProxy
										.getInstance().mPayActivity);
						// Query type 2 matches the payType set on the request.
						query.startQuery(2,
								responseChargeMobileCard.orderId, new ICallBack() {

									@Override
									public void onCallBack() {
										if (PayHubActivity.STATE == 10000)
											PayAnalytics.trackGameCenterCardEvent("recharge_query", null,
													0);
										startPay();
									}
								});
					}
				});

	}
    /**
     * 点卡充值操作
     * @param total 支付价格
     * @param cardID 充值卡号
     * @param cardPWD 充值卡密
     */
    private void diankaCharge(int total, final String cardID, String cardPWD) {
    	// Game card charge: with a network, it builds a request with payType 8 and the type code
    	// from typeList, launches it, and on callback polls the charge with CardChargeQuery before
    	// startPay. Without a network, it only shows a tip dialog.
    	if(AppUtils.isNetworkAvailable(SelectCardAmountActivity.this)){
			ChargeRequest request = new ChargeRequest();
			request.payType = 8;
			request.price = total;
			
			request.pricingId = PayProxy.getInstance().mPayActivity.getmPricingMessageResponse().getPricingId();
			
			request.cardNo = cardID;
			request.cardPwd = DesProxy.encrypt(cardPWD, PayService.getInstance().getDesKey());
			
			// typeList is indexed by positionBySelect, so the type grid and typeList must stay in
			// the same order.
			request.cardType = (String) typeList.get(positionBySelect); // 点卡类型
			request.amount = total;
			
			// Unlike the phone path, this report is sent whatever STATE is; the click event still
			// needs STATE 10000.
			PayAnalytics.reportVPay03("8#" + request.cardType, request.amount);
			if(PayHubActivity.STATE == 10000)PayAnalytics.trackGameCenterCardEvent("recharge_click_recharge", request.cardType, request.amount);
			PayProxy.getInstance().mPayActivity.mActivity = SelectCardAmountActivity.this;
			PayLauncher launcher = new PayLauncher();
			
			launcher.startShenzhoufuPayment(PayProxy.getInstance().mPayActivity,
					SelectCardAmountActivity.this, request, new PayCallback() {

						@Override
						public void PCallBack(Object obj) {
							ChargeResponse responseChargeMobileCard = (ChargeResponse) obj;
							Logger.log("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
							CardChargeQuery query = new CardChargeQuery(PayProxy
											.getInstance().mPayActivity);
							// Query type 8 matches the payType set on the request.
							query.startQuery(
									8,
									responseChargeMobileCard.orderId,
									new ICallBack() {
										@Override
										public void onCallBack() {
											if(PayHubActivity.STATE == 10000)PayAnalytics.trackGameCenterCardEvent("recharge_query", null, 0);
											startPay();
										}
									});
						}
					});
	   }else{
		   // A tip that cannot be dismissed by the back key or an outside touch; its confirm
		   // handler does nothing more.
		   MessageTipsDialog msgDlg = new MessageTipsDialog(SelectCardAmountActivity.this);
		   ResourceStrings.init(SelectCardAmountActivity.this);
		   msgDlg.setMessage(ResourceStrings.getString("pay_network_unconnent")).setCancelable(false).setCanceledOnTouchOutside(false).
		   setOnSureEvent(new MyClickListener() {
			
					@Override
					public void onDlgClick(View v) {
					}
			   }).show();
	   }
    }
    
    /**
     * Inclusive range check: with min 1 and max 1000, both 1 and 1000 pass.
     */
    private boolean validateEditInput(int input, int max, int min){
		
		if(input >= min && input <= max){
			return true;
		}
		
		return false;
	}
	

	/**
	 * Runs after the charge result query. Without IS_PAY, it reports success and returns to the
	 * hub; with it, it checks whether the charged value covers pay_price and, if so, pays the
	 * order from the balance.
	 */
	private void startPay(){
		
		if(isPay){//继续支付
			
			// The value is in the same units as pay_price, so a face value of 50 gives 5000.
			float pay = selectAmount * 100;//默认使用点卡面值
			if(null != paytypeSchema){
				
				// A feeRate of 100 or more stops with a failure tip and no navigation.
				if(paytypeSchema.feeRate >= 100.0f){
			    	   showTipsDialog("充值异常.", null);
			    	   return;
			    }
				
			    if(paytypeSchema.feeRate > 0.0f && paytypeSchema.feeRate < 100.0f){
			       // The fee is deducted before the comparison, so 5000 at a feeRate of 4 leaves
			       // 4800; results below 1 are raised to 1.
			       pay = pay * (1.0f - paytypeSchema.feeRate / 100.0f);//实际使用点卡中除去费率费用后的价格
			       if(pay < 1.0f){
			    	   pay = 1.0f;
			       }
			    }
			}
			
			// If 4800 meets a pay_price of 4500, the order is paid through vBiPay; otherwise only
			// the charge is reported and the user returns to the hub.
			if(pay >= pay_price){//点卡足够支付需要支付的价格时
				vBiPay();
			}else{//点卡充值金额不够支付需要支付的价格时
				showToast("充值成功");
				finishToPayHub();				
			}
			
		}else{//充值成功，跳转到首页
			showToast("充值成功");
			finishToPayHub();
		}
	}

	
	/**
	 * Pays the order from the balance using the current orderId, pricing id, fee id and
	 * mFinalPrice, then handles the PayResponse in the callback.
	 */
	private void vBiPay() {
		final int price = PayProxy.getInstance().mPayActivity.mFinalPrice;
		// The price and balance are captured before the launch, so the callback sets the new
		// balance from these values.
		final int beforBalance = UserInfoManager.getInstance().balance;
		PayRequest request = new PayRequest();
		request.setOrderId(PayResultQuery.orderId);
		request.setPricingId(PayProxy.getInstance().mPayActivity.mPricingMessageResponse.getPricingId());
		request.setFeeId(PayProxy.getInstance().mPayActivity.mFeeinfoSchema.getFeeId());
		request.setPrice(PayProxy.getInstance().mPayActivity.mFinalPrice);
		// prepare is called after all fields are set and before the launch.
		request.prepare();
		PayLauncher launcher = new PayLauncher();
		launcher.startPayment(PayProxy.getInstance().mPayActivity,
				SelectCardAmountActivity.this, request,
				new PayCallback() {
					public void PCallBack(Object obj) {
						PayResponse responsePay = (PayResponse) obj;
						final int balance = beforBalance;
						PayAnalytics.reportCardPay(PayResponse.orderId);// 传递订单号
						// On resultCode 0, the result is reported, the stored balance becomes the
						// earlier balance minus the full price, balance use is reported, and all
						// screens close before paySucc is called.
						if (responsePay.resultCode == 0) {
							int chargePoint = PayProxy.getInstance().mPayActivity
									.ChargePoint;
							String WaresId = PayProxy.getInstance().mPayActivity
									.WaresId;
							if (responsePay.resultCode == 1001)
								PayAnalytics.reportPayResult(
										1001,
										LenovoIDApi.getUserName(SelectCardAmountActivity.this),
										chargePoint + "", WaresId);
							else if (responsePay.resultCode == 1002)
								PayAnalytics.reportPayResult(
										1002,
										LenovoIDApi.getUserName(SelectCardAmountActivity.this),
										chargePoint + "", WaresId);
							else
								PayAnalytics.reportPayResult(
										1003,
										LenovoIDApi.getUserName(SelectCardAmountActivity.this),
										chargePoint + "", WaresId);
							// For example, a balance of 6000 and an mFinalPrice of 4500 leave
							// 1500.
							UserInfoManager.getInstance().setBalance(
									balance - price);
							// 统计余额消费
							EventReporter.getInstance(SelectCardAmountActivity.this).report(
									1404,
									"0");
							showToast("支付成功");
							finishAllActivity();
							PayProxy.getInstance().mPayActivity.paySucc();
						} else if (responsePay.getErrorCode() == 318) {
							PayResultQuery query = new PayResultQuery(
									PayProxy
											.getInstance().mPayActivity);
							String orderNo = PayResponse.orderId;
							int price = PayProxy.getInstance().mPayActivity
									.mFinalPrice;
							
							query.queryPayResult(8, orderNo);
						} else {
							// Any other result shows the response's retMsg and returns to the hub.
							showToast(responsePay.retMsg);
							finishToPayHub();
						}
					}
				});
	}
	
	
	

}
