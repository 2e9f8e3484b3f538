/*
 * Builds and runs a prepaid-card payment page in one of two layouts: a tabbed simple mode with a
 * grid of denominations, or a form whose card type and denomination are picked from dialogs.
 * Choosing a card type (selectCardTab or selectCardType) loads that type's denomination list from
 * PayConfigHelper, sets its length limits and regex patterns, and refills denoLabels in place for
 * the grid adapter and the hint helpers to read. The pay listeners check the entered number and
 * password against those per-type rules and encrypt the password with the session key. They then
 * submit when the chosen denomination equals the order price, or offer a confirmation dialog when
 * it is larger. cardTypeIndex and denoIndex are the shared selection state, read by validation, by
 * submission and by the result callback.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.pay.mobile.iapppaysecservice.adapter.DenoAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.app.PayFees;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.CardDenoLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.ListItemLayout;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.InputTexts;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page extends BasePage, which calls onContentReady with the inflated view. The nested
 * listener classes hold a page reference and read its package-private fields directly, so renaming
 * or narrowing those fields affects them.
 */
public final class CardChargePage extends BasePage {

    /**
     * Index into typeTitles and into the 0/1/2 branches of selectCardType and selectCardTab. Pay
     * listeners copy it into payOrder.cardType, and the result callback uses it in stats and to
     * look up payTypeName.
     */
    int cardTypeIndex = 0;
    /**
     * Position into the parallel lists denoValues and denoLabels. The grid click handler and
     * setDenoHints treat -1 as no selection; otherwise it must be below the list size, or the get
     * calls in the pay listeners throw.
     */
    int denoIndex = 0;
    private String remark = "";

    PayOrder payOrder;
    /**
     * Overwritten in the constructor. Together with the controller's fastPayEnabled it decides
     * whether paying with a larger denomination gets a confirmation dialog or only a toast.
     */
    boolean feeEnabled = true;
    // all real deno for current card type.
    ArrayList denoValues;

	/**
	 * Both inputs are assigned in either layout path before any hint or pay code reads them;
	 * setDenoHints and setAmountHints dereference them without null checks.
	 */
	EditText cardNumInput;
	EditText cardPwdInput;
    private MyGridView denoGrid;
    private DenoAdapter denoAdapter;

    TextView typeText;
    TextView denoText;
    TextView warnView;
    TextView denoTipView;
    View indexBarView;	//simple mode only
    LinearLayout indexLayout;	//simple mode only
    TextView indexTitleView;	//simple mode only
    View titleView;	//simple mode only
    LinearLayout entryLayout;	//simple mode only
    private TextView goodsNameView;
    private TextView gameGoodsNameView;
    
    /**
     * Filled once per layout path: from a resource string array in simple mode, from String_List
     * otherwise. Position i is the title of card type i.
     */
    private ArrayList typeTitles = new ArrayList();	//all titles for card type
    /**
     * Inclusive bounds, enforced only when cardTypeIndex is not 0; type 0 is checked against fixed
     * length pairs in the pay listeners instead.
     */
    int cardNumMinLength;
    int cardNumMaxLength;
    int cardPwdMinLength;
    int cardPwdMaxLength;
    /**
     * Both patterns are anchored with ^ and $, so the find() in checkInputPattern acts as a
     * whole-string match.
     */
    String cardNumPattern;
    String cardPwdPattern;
    
    int payAmountDiff = 0;

    /**
     * This same list instance is passed to DenoAdapter, so it is cleared and refilled in place and
     * never reassigned; reassigning it would leave the grid showing stale labels. Example: value
     * "5000" becomes label "50元".
     */
    ArrayList denoLabels = new ArrayList(); //all real labels string for current card type.
    
    /**
     * Matched against typeTitles in simple mode to choose the starting tab. Null, empty or an
     * unmatched title falls back to tab 0, so it must be set before onContentReady runs to have
     * any effect.
     */
    public String selectedTitle;
    
    /**
     * Fee handling needs both a flag and a small amount: feeFlag 1 with amount 100 gives
     * feeEnabled true, while amount 101 forces it false. The same amount, kept in denoAmount,
     * later adds the fee-rate clause to the pay tip.
     */
    public CardChargePage(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage chargeFrame, String tag,
            PayAccountOptions chooseResult, PayOrder payOrder, View contentView) {
        super(chargeFrame, tag, contentView);
        this.payOrder = payOrder;
        feeEnabled = (chooseResult.feeFlag == 1);
        denoAmount = chooseResult.amount;
        if(chooseResult.amount > 100){
			feeEnabled = false;
		}
        EventReporter.getInstance(host.controller.activity).addEvent(1601);
    }

    @Override
    protected void onContentReady(View contentView) {
        
    	// Uses the same code that the constructor reports to EventReporter.
    	holder.code = 1601; 
    	
        // Simple mode builds its own entry layout and returns early, so bindCardView runs only
        // when simple mode is off.
        if (PayConfig.simpleMode) {
        	//get view containers
        	indexBarView = contentView.findViewById(ResourceUtil.getId("indexbar"));
        	titleView = contentView.findViewById(ResourceUtil.getId("titlebar"));
        	indexLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getId("index_ly"));
        	indexTitleView = (TextView) contentView.findViewById(ResourceUtil.getId("index_title"));
        	entryLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getId("entrybar"));
        	
        	//init all types
        	ResourceHelper.getInstance(host.controller.activity);
        	// One touchable tab per title. Its "item" view is tagged with the boxed index, which
        	// the touch listener reads back to learn which type was chosen.
        	String[] chargeTypes = ResourceHelper.getStringArray("pay_shenzhoufu_charge_card_title");
        	for (int i=0; i<chargeTypes.length; i++) {
        		typeTitles.add(chargeTypes[i]);
        		View view = ListItemLayout.buildListItem(host.controller.activity);
        		View item = view.findViewById(ResourceUtil.getId("item"));
        		TextView itemTextView = (TextView) view.findViewById(ResourceUtil.getId("item_text"));
        		itemTextView.setText(chargeTypes[i]);
        		item.setTag(i);
        		item.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						// Only ACTION_DOWN switches the type, and returning true consumes it.
						// Later actions of the same gesture return false and do nothing.
						if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
						int index = ((Integer)view.getTag()).intValue();
						// selectCardTab must run before the adapter is notified, because it
						// refills denoLabels and sets the limits and patterns for the new type;
						// notifyDataSetChanged then redraws the grid from the refilled labels.
						selectCardTab(index);
						setDenoLabel(index);
						resetDenoGrid();
						denoAdapter.notifyDataSetChanged();
						// The grid children for the new labels exist only after the adapter change
						// is laid out, so highlighting child 0 is posted to a later turn of the
						// main looper. denoIndex returns to 0 only when that runnable runs, after
						// this handler has returned.
						Handler nH = new Handler();
						nH.post(new Runnable(){

							@Override
							public void run() {
								//reset to first deno selected.
								denoIndex = 0;
								resetDenoGrid();
								View gridView = denoGrid.getChildAt(0);
								View labelBack1 = gridView.findViewById(ResourceUtil.getId("btn"));
								TextView label1 = (TextView)gridView.findViewById(ResourceUtil.getId("text"));
								labelBack1.setBackgroundColor(Color.parseColor("#1c8ede"));
			    				label1.setTextColor(Color.parseColor("#ffffff"));
							}});						
						// denoLabels already holds the new type's labels here, so the hints show
						// the first denomination of the newly chosen type.
						setDenoHints(0);
						return true;
					}
				});
        		
        		indexLayout.addView(view);
        	}
        	//select card type by title
        	int selectedIndex = 0;
        	ArrayList titles = typeTitles;
            if (!(TextUtils.isEmpty(selectedTitle) || titles.isEmpty())) {
                for (int i = 0; i < titles.size(); i++) {
                    String title = (String) titles.get(i);
                    if ( selectedTitle.equals(title) ){
                        selectedIndex = i;
                        break;
                    }
                }
            }
            selectCardTab(selectedIndex);
        	
            //reset deno index
            	denoIndex = 0;
			//init view containers
			entryLayout.removeAllViews();
		
			// init layout
			View view = CardDenoLayout.buildView(host.controller.activity);
			entryLayout.addView(view);
			
			// init texts
			TextView cardNumLabel = (TextView) view.findViewById(ResourceUtil.getId("card_num")).findViewById(ResourceUtil.getId("tv"));
			TextView cardPwdLabel = (TextView) view.findViewById(ResourceUtil.getId("card_pwd")).findViewById(ResourceUtil.getId("tv"));
			cardNumLabel.setText(ResourceUtil.getText("pay_szf_card_input_label"));
			cardPwdLabel.setText(ResourceUtil.getText("pay_szf_pwd_input_label"));
			
			//init deno
			denoGrid = (MyGridView) view.findViewById(ResourceUtil.getId("deno_grid"));
			// The adapter is built on denoLabels itself, which selectCardTab refills in place when
			// the type changes.
			denoAdapter = new DenoAdapter(host.controller, denoLabels);
			denoGrid.setAdapter(denoAdapter);
					
			// Grid cells are not created until the first layout pass, so styling cell 0 as
			// selected is deferred with a posted runnable; calling getChildAt(0) synchronously
			// would return null.
			Handler h = new Handler();
			h.post(new Runnable(){
				@Override
				public void run() {
					//set first deno selected.
					View gridView = denoGrid.getChildAt(0);
					View labelBack = gridView.findViewById(ResourceUtil.getId("btn"));
					TextView label = (TextView)gridView.findViewById(ResourceUtil.getId("text"));
    				labelBack.setBackgroundColor(Color.parseColor("#1c8ede"));
    				label.setTextColor(Color.parseColor("#ffffff"));
				}});
					
			//deno grid callback
			denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					//reset the previously selected deno to unselected style.
                    if (denoIndex != -1) {
                    	View gridView = denoGrid.getChildAt(denoIndex);
                    	View labelBack = gridView.findViewById(ResourceUtil.getId("btn"));
                    	TextView label = (TextView)gridView.findViewById(ResourceUtil.getId("text"));
                    	labelBack.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
            			label.setTextColor(Color.parseColor("#535353"));
                    }
                    View gridView = denoGrid.getChildAt(position);
                    View labelBack = gridView.findViewById(ResourceUtil.getId("btn"));
                	TextView label = (TextView)gridView.findViewById(ResourceUtil.getId("text"));
    				labelBack.setBackgroundColor(Color.parseColor("#1c8ede"));
    				label.setTextColor(Color.parseColor("#ffffff"));
					//reset to new deno selected.
					denoIndex = position;
					setDenoHints(denoIndex);
				}});
				
			//init inputs
			cardNumInput = (EditText) view.findViewById(ResourceUtil.getId("card_num")).findViewById(ResourceUtil.getId("et"));
			cardPwdInput = (EditText) view.findViewById(ResourceUtil.getId("card_pwd")).findViewById(ResourceUtil.getId("et"));
			new InputTexts(cardNumInput);
			new InputTexts(cardPwdInput);
			
			// Both inputs accept digits only and at most 32 characters; the per-type length and
			// pattern checks run later, on submit.
			setNumericFilter(cardNumInput);
			setNumericFilter(cardPwdInput);
					
			setDenoHints(0); 
					
            //init deno tip
            this.denoTipView = (TextView) view.findViewById(ResourceUtil.getId("szf_deno_tip"));
            // Fills the tip with the title at index 0.
            setDenoLabel(0);

			//init warning view
			this.warnView = (TextView) view.findViewById(ResourceUtil.getId("warn"));
			// The highlighted prefix and the warning text are joined as HTML and parsed with
			// Html.fromHtml.
			String warn = StringUtil.highlight("温馨提示: ") + ResourceUtil.getString("pay_card_warn");
			warnView.setText(Html.fromHtml(warn));
		 	
		 	//init paytip
		 	TextView payTipText = (TextView) view.findViewById(ResourceUtil.getId("pay_tip"));
			// The tip is HTML: the formatted display price sits inside a colored Font tag between
			// pay_tip1 and pay_tip2. When denoAmount is above 100, a comma and the fee_rate string
			// holding PayFees.feesPercent are appended.
			String amoutStr = StringUtil.formatAmount(payOrder.displayPrice, "");

			StringBuffer sb = new StringBuffer();
			ResourceHelper.getInstance(host.controller.activity);
			sb.append(ResourceHelper.getString("pay_tip1")).append("<Font color=\"#ff6600\">")
					.append(amoutStr).append("</Font>");
			ResourceHelper.getInstance(host.controller.activity);
			sb.append(ResourceHelper.getString("pay_tip2"));
			String payTip = sb.toString();
			if(denoAmount > 100){
				sb = new StringBuffer(payTip);
				sb.append(",");
				ResourceHelper.getInstance(host.controller.activity);
				sb.append(ResourceHelper.getString("fee_rate", "<Font color=\"#ff6600\">"
								+ StringUtil.formatAmount(PayFees.feesPercent, "") + "</Font>"));
				payTip = sb.toString();
			}
			payTipText.setText(Html.fromHtml(payTip));

			//init button
			View payButton = view.findViewById(ResourceUtil.getId("pay_btn"));
			// The simple-mode button uses SimplePayClickListener, which reads its messages from
			// resources rather than literals.
			payButton.setOnClickListener(new SimplePayClickListener(this));

            return;
        }

        // Non-simple layout: type and denomination are picked through dialogs opened from the
        // spinner views.
        bindCardView(contentView);
    }

    @Override
    public void onRelease() {
    }

    /**
     *  设置查询金额提示的文字
     */
    void setAmountHints(String denoPrice){
    	
    	int txtprice = Integer.parseInt(denoPrice);
    	String ytxt = (txtprice/100)+"元";
    	ResourceHelper.getInstance(host.controller.activity);
    	String cardNoHint = ResourceHelper.getString("pay_please_input_cardno", ytxt);
    	ResourceHelper.getInstance(host.controller.activity);
    	String cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd", ytxt);
    	cardNumInput.setHint(cardNoHint);
    	cardPwdInput.setHint(cardPwdHint);
    }
    
    /**
     * Fills the form layout. The calls are order-dependent: the card type must be selected before
     * the spinner texts and hints read denoLabels and denoValues.
     */
    private void bindCardView(View rootView) {

    	// find views
        warnView = (TextView) rootView.findViewById(ResourceUtil.getId("warn"));
		String warn = StringUtil.highlight("温馨提示: ") + ResourceUtil.getString("pay_card_warn");
		warnView.setText(Html.fromHtml(warn));
     	View card_type = rootView.findViewById(ResourceUtil.getId("card_type"));
    	View card_deno = rootView.findViewById(ResourceUtil.getId("card_deno"));
    	View card_num = rootView.findViewById(ResourceUtil.getId("card_num"));
    	View card_pwd = rootView.findViewById(ResourceUtil.getId("card_pwd"));
    	TextView card_typeLabel = (TextView) card_type.findViewById(ResourceUtil.getId("tv"));
    	TextView card_denoLabel = (TextView) card_deno.findViewById(ResourceUtil.getId("tv"));
    	TextView card_numLabel = (TextView) card_num.findViewById(ResourceUtil.getId("tv"));
    	TextView card_pwdLabel = (TextView) card_pwd.findViewById(ResourceUtil.getId("tv"));
    	card_typeLabel.setText(ResourceUtil.getText("pay_szf_card_style_label"));
    	card_denoLabel.setText(ResourceUtil.getText("pay_szf_new_deno_label"));
    	card_numLabel.setText(ResourceUtil.getText("pay_szf_card_input_label"));
		card_pwdLabel.setText(ResourceUtil.getText("pay_szf_pwd_input_label"));
		cardNumInput = (EditText)card_num.findViewById(ResourceUtil.getId("et"));
    	cardPwdInput = (EditText)card_pwd.findViewById(ResourceUtil.getId("et"));

    	new InputTexts(cardNumInput);
		new InputTexts(cardPwdInput);
		
    	setNumericFilter(cardNumInput);
    	setNumericFilter(cardPwdInput);
    	
    	// Loads type 0's denominations and rules first; the denoLabels.get(0) and
    	// denoValues.get(denoIndex) calls below depend on it and on at least one denomination
    	// being configured.
    	selectCardType(0);
        TextView payTipText = (TextView) rootView.findViewById(ResourceUtil.getId("pay_tip"));
        String amoutStr = StringUtil.formatAmount(payOrder.displayPrice, "");

        StringBuffer sb = new StringBuffer();
        ResourceHelper.getInstance(host.controller.activity);
        sb.append(ResourceHelper.getString("pay_tip1")).append("<Font color=\"#ff6600\">")
        		.append(amoutStr).append("</Font>"); 
        ResourceHelper.getInstance(host.controller.activity);
        sb.append(ResourceHelper.getString("pay_tip2"));
        String payTip = sb.toString();
        if(denoAmount > 100){
			sb = new StringBuffer(payTip);
			sb.append(",");
			ResourceHelper.getInstance(host.controller.activity);
			sb.append(ResourceHelper.getString("fee_rate", "<Font color=\"#ff6600\">"
							+ StringUtil.formatAmount(PayFees.feesPercent, "") + "</Font>"));
			payTip = sb.toString();
		}
        payTipText.setText(Html.fromHtml(payTip));
        
	      //商品名称
	      goodsNameView = (TextView) rootView.findViewById(2179);
	      goodsNameView.setVisibility(View.VISIBLE);
	      goodsNameView.setText("商品名称      "+ host.controller.payOrders.productName);
	      gameGoodsNameView = (TextView) rootView.findViewById(ResourceUtil.getId("gamecard_goods_name"));
	      // The view may be absent from the layout, hence the null check. It is hidden, but its
	      // text still gets the order amount, plus the fee when PayFees.feesPercent is non-zero.
	      if(gameGoodsNameView!=null){
	    	  gameGoodsNameView.setVisibility(View.GONE);
	    	  String Securepayprice = StringUtil.formatAmount(PayFees.feesPercent, "");
		      if(PayFees.feesPercent!=0){
		    	  gameGoodsNameView.setText("说明：" +" 应付总额包含订单金额"+amoutStr+"元，手续费:"+Securepayprice+"元");
		      }else{
		    	  gameGoodsNameView.setText("说明：" +" 应付总额包含订单金额"+amoutStr+"元");
		      }
	      }
	      
	      	// add card types	 
	      	String[] ty = String_List.pay_shenzhoufu_charge_card_title;
	      	for(int i = 0; i<ty.length; i++){	
		   		typeTitles.add(ty[i]);
	      	}
        
        // add card deno and set change listener for type
        View typeSpinner = card_type.findViewById(ResourceUtil.getId("spr"));
        typeText = (TextView) typeSpinner.findViewById(android.R.id.text1);
        typeText.setTextColor(Color.parseColor("#1c8ede"));
        View denoSpinner = card_deno.findViewById(ResourceUtil.getId("spr"));
        TextView denoSpinnerText = (TextView) denoSpinner.findViewById(android.R.id.text1);
        denoText = (TextView) denoSpinner.findViewById(android.R.id.text1);
        denoText.setTextColor(Color.parseColor("#1c8ede"));
        ((TextView) typeSpinner.findViewById(android.R.id.text1)).setText((CharSequence) typeTitles.get(0));
        ((TextView) denoSpinner.findViewById(android.R.id.text1)).setText((CharSequence) denoLabels.get(0));
        setAmountHints((String) denoValues.get(denoIndex));
        // The type listener also receives the denomination spinner, so a type change can update
        // it.
        typeSpinner.setOnClickListener(new CardTypeClickListener(this, ty, denoSpinner));
        // Copies the current labels into an array once. DenoClickListener keeps this array, while
        // the values it looks up come from denoValues when an item is tapped.
        String[] denoLabelArray = new String[denoLabels.size()];
        for (int i=0; i<denoLabels.size(); i++) denoLabelArray[i] = (String) denoLabels.get(i);
        denoSpinner.setOnClickListener(new DenoClickListener(this, denoLabelArray, denoSpinnerText));
        
        // card pay button
        View payBtn = rootView.findViewById(ResourceUtil.getId("pay_btn"));
        payBtn.setOnClickListener(new CardPayClickListener(this));
    }

    /**
     * Sets per-type state without any tab styling; selectCardTab repeats the same per-type setup
     * for the simple layout. An index outside 0..2 keeps the previous list, limits and patterns
     * but still rebuilds the labels and stores the index.
     */
    void selectCardType(int index) {
        if (index == 0) { //shenzhoufu
            denoValues = PayConfigHelper.getInstance(host.controller.activity).
                    getShenZhouFuPayList("shenzhoufu_pay_szx");
            cardNumMinLength = 10;
            cardNumMaxLength = 17; 
		    cardPwdMinLength = 8;
            cardPwdMaxLength = 21;
            cardNumPattern = "^[0-9]+$";
            cardPwdPattern = "^[0-9]+$";
        } else if (index == 1) { //unicom
            denoValues = PayConfigHelper.getInstance(host.controller.activity).
                getShenZhouFuPayList("shenzhoufu_pay_unicom");
            cardNumMinLength = 15;
            cardNumMaxLength = 15;
            cardPwdMinLength = 19;
            cardPwdMaxLength = 19;
            cardNumPattern = "^[0-9]+$";            
            cardPwdPattern = "^[0-9]+$";
        } else if (index == 2) { //telecom
            denoValues = PayConfigHelper.getInstance(host.controller.activity).
            getShenZhouFuPayList("shenzhoufu_pay_telecom");
            cardNumMinLength = 19;
            cardNumMaxLength = 19;
            cardPwdMinLength = 18;
            cardPwdMaxLength = 18;
            cardNumPattern = "^[A-Za-z0-9]+$";
            cardPwdPattern = "^[0-9]+$";
        }
    
        // Rebuilds the labels from the raw values, which are whole numbers divided by 100: "3000"
        // gives "30元". A non-numeric entry throws NumberFormatException.
        denoLabels.clear();
        for (Iterator iter = denoValues.iterator(); iter.hasNext();) {
            String element = (String) iter.next();
            int deno = Integer.parseInt(element);
            String val = ((int) deno/ 100) + "元";
            denoLabels.add(val);
        }

        cardTypeIndex = index;
    }
    
	/**
	 * First paints every tab unselected, then highlights the tab at index, so only one tab looks
	 * active. index must be below the child count of indexLayout, or getChildAt returns null and
	 * the next call fails.
	 */
	private void selectCardTab(int index) {
		for (int i = 0; i < indexLayout.getChildCount(); i++) {
			View tabitem = indexLayout.getChildAt(i);
			View view = tabitem.findViewById(ResourceUtil.getId("item"));
			TextView label = (TextView)tabitem.findViewById(ResourceUtil.getId("item_text"));
			view.setBackgroundColor(Color.parseColor("#00000000"));
			label.setTextColor(Color.parseColor("#666666"));
		}
		View tabitem = indexLayout.getChildAt(index);
		View view = tabitem.findViewById(ResourceUtil.getId("item"));
		TextView label = (TextView)tabitem.findViewById(ResourceUtil.getId("item_text"));
		view.setBackgroundColor(Color.parseColor("#1c8ede"));
		label.setTextColor(Color.parseColor("#ffffff"));	
        if (index == 0) { 	//shenzhoufu
            denoValues = PayConfigHelper.getInstance(host.controller.activity).
            		getShenZhouFuPayList("shenzhoufu_pay_szx");
            cardNumMinLength = 10;
            cardNumMaxLength = 17; 
            cardPwdMinLength = 8;
            cardPwdMaxLength = 21;
            cardNumPattern = "^[0-9]+$";
            cardPwdPattern = "^[0-9]+$";
        } else if (index == 1) { //unicom
            denoValues = PayConfigHelper.getInstance(host.controller.activity).
            		getShenZhouFuPayList("shenzhoufu_pay_unicom");
            cardNumMinLength = 15;
            cardNumMaxLength = 15;
            cardPwdMinLength = 19;
            cardPwdMaxLength = 19;
            cardNumPattern = "^[0-9]+$";            
            cardPwdPattern = "^[0-9]+$";
        } else if (index == 2) { //telecom
            denoValues = PayConfigHelper.getInstance(host.controller.activity).
            		getShenZhouFuPayList("shenzhoufu_pay_telecom");
            cardNumMinLength = 19;
            cardNumMaxLength = 19;
            cardPwdMinLength = 18;
            cardPwdMaxLength = 18;
            cardNumPattern = "^[A-Za-z0-9]+$";
            cardPwdPattern = "^[0-9]+$";
        }
    
        denoLabels.clear();
        for (Iterator iter = denoValues.iterator(); iter.hasNext();) {
            String element = (String) iter.next();
            int deno = Integer.parseInt(element);
            String val = ((int) deno/ 100) + "元";
            denoLabels.add(val);
        }
        cardTypeIndex = index;
    }
    /**
     * Restyles only the cells the grid has currently created, so it has to run again after the
     * grid re-lays out; the posted runnable in the tab handler does this.
     */
    private void resetDenoGrid(){
    	for(int i=0; i < denoGrid.getChildCount(); i++){
    		View gridView = denoGrid.getChildAt(i);
    		View labelBack = gridView.findViewById(ResourceUtil.getId("btn"));
    		TextView label = (TextView)gridView.findViewById(ResourceUtil.getId("text"));
    		labelBack.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
			label.setTextColor(Color.parseColor("#535353"));
    	}
    }
    
    /**
     * -1 clears both hints. Any other index uses the display label, e.g. "50元", as the argument to
     * the hint strings, so it must be within denoLabels.
     */
    private void setDenoHints(int denoIndex) {
		if (denoIndex == -1) {
			cardNumInput.setHint("");
			cardPwdInput.setHint("");
		} else {
			String selectDeno = (String) denoLabels.get(denoIndex);
			ResourceHelper.getInstance(host.controller.activity);
			String cardNoHint = ResourceHelper.getString("pay_please_input_cardno", selectDeno);
			ResourceHelper.getInstance(host.controller.activity);
			String cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd", selectDeno);
			cardNumInput.setHint(cardNoHint);
			cardPwdInput.setHint(cardPwdHint);
		}
	}
    /**
     * The selected type's title is highlighted and inserted into the pay_card_deno_label string,
     * which is then parsed as HTML.
     */
    private void setDenoLabel(int cardType) {
    	String selectCardType = StringUtil.highlight((String)typeTitles.get(cardType));
    	ResourceHelper.getInstance(host.controller.activity);
        String warnStr = ResourceHelper.getString("pay_card_deno_label", selectCardType);
    	denoTipView.setText(Html.fromHtml(warnStr));
    }
    /**
     * setFilters replaces any filters already on the view with a single 32-character cap. The key
     * listener accepts only 0-9 and reports the phone input class, so the soft keyboard shows a
     * phone-style pad.
     */
    private void setNumericFilter(EditText view) {
        // limit input length
        view.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(32)
        });

        // allow number input
        view.setSingleLine(true);
        NumberKeyListener keyListener = new NumberKeyListener() {
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            protected char[] getAcceptedChars() {
                char[] chars = new char [] {
                        '0', '1', '2', '3', '4',
                        '5', '6', '7', '8', '9',
                };
                return chars;
            }
        };
        view.setKeyListener(keyListener);
    }

    /**
     * Compiles the pattern on every call. For example, "12a" does not match "^[0-9]+$". On failure
     * it shows a toast naming dialogTitle and returns false, so the caller stops before encrypting
     * or submitting.
     */
    private boolean checkInputPattern(String pattern, String input,
            String dialogTitle) {
        Pattern ptn = Pattern.compile(pattern);
        Matcher m = ptn.matcher(input);
        boolean result = m.find();
        if (!result) {
            ResourceHelper.getInstance(host.controller.activity);
            String errorStr = ResourceHelper.getString( "pay_card_input_error", dialogTitle);
            Toast.makeText(host.controller.activity, errorStr, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

	/**
	 * Stamps the order with the last request id from PayResultQuery and dispatches it. The
	 * callback reads cardTypeIndex and denoIndex when it runs, not when the payment was submitted.
	 */
	void submitCardPayment() {
		
		payOrder.requestId = PayResultQuery.lastRequestId;
        new PayDispatcher().startShenzhoufuPaying(host.controller.activity, payOrder, new ResultCallback(){
            public void onResult(Object data) {
                PayResult result = (PayResult) data;
                // Which stats call is made depends only on whether payOrder.userId is empty.
                if(!TextUtils.isEmpty(payOrder.userId)){
					PaymentStats.reportCardPayInfo(result.orderId, 2);
                }else{
					PaymentStats.reportVirtualPayChannel(host.controller.activity, 2);
				}
				// The stats tag joins the constant 2 and the card type index, e.g. "2#1" for type
				// 1, and also carries the raw denomination value.
				PaymentStats.reportPaymentCallback(result.orderId, "2#"+cardTypeIndex,
						Integer.parseInt((String)denoValues.get(denoIndex)));
                
                // Sets the controller's payment type name before the result query starts.
                host.controller.payTypeName = (String) typeTitles.get(cardTypeIndex);
                new PayResultQuery(host.controller).queryPayResult(2,
                        result.orderId, null);
            }
        });
	}
	/**
	 * A three-way check: price above the denomination shows a toast and returns false, price below
	 * returns true, and equal returns false silently. Callers handle the equal case before calling
	 * this.
	 */
	private boolean checkDenoAllowed(int realDeno) {
        if (payOrder.price > realDeno) {
            ResourceHelper.getInstance(host.controller.activity);
            Toast.makeText(host.controller.activity,
            		ResourceHelper.getString( "pay_deno_bigger"),Toast.LENGTH_SHORT)
                    .show();
        } else if (payOrder.price < realDeno) {
            return true;
        }
        return false;
    }

    /**
     * Copied from chooseResult.amount in the constructor. Values above 100 add the fee-rate clause
     * to the pay tips.
     */
    private int denoAmount = 0;

    /** Opens the card type chooser. */
    static final class CardTypeClickListener implements View.OnClickListener {
        final String[] cardTypeTitles;
        final View denoSpinner;
        final CardChargePage page;

        CardTypeClickListener(CardChargePage page, String[] cardTypeTitles, View denoSpinner) {
            this.page = page;
            this.cardTypeTitles = cardTypeTitles;
            this.denoSpinner = denoSpinner;
        }

        public void onClick(View v) {
            // The single-choice dialog opens with the current cardTypeIndex already checked.
            new AlertDialog.Builder(page.host.controller.activity)
                    .setSingleChoiceItems(cardTypeTitles, page.cardTypeIndex, new ItemSelectListener(this))
                    .show();
        }
    }

    /** Opens the deno chooser. */
    static final class DenoClickListener implements View.OnClickListener {
        final String[] denoLabelArray;
        final TextView denoSpinnerText;
        final CardChargePage page;

        DenoClickListener(CardChargePage page, String[] denoLabelArray, TextView denoSpinnerText) {
            this.page = page;
            this.denoLabelArray = denoLabelArray;
            this.denoSpinnerText = denoSpinnerText;
        }

        public void onClick(View v) {
            new AlertDialog.Builder(page.host.controller.activity)
                    .setItems(denoLabelArray, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dia, int whi) {
                            dia.dismiss();
                            // denoIndex is updated before denoValues is read, so the hint below
                            // reflects the item just tapped.
                            page.denoIndex = whi;
                            denoSpinnerText.setText((CharSequence) page.denoLabels.get(whi));
                            denoSpinnerText.setTextColor(Color.parseColor("#1c8ede"));
                            String deno = (String) page.denoValues.get(page.denoIndex);
                            page.setAmountHints(deno);
                        }
                    })
                    .show();
        }
    }

    /** Pay button of the card view. */
    static final class CardPayClickListener implements View.OnClickListener {
        final CardChargePage page;

        CardPayClickListener(CardChargePage page) {
            this.page = page;
        }

        /**
         * Records event 1602 on every tap, before any validation. Validation then runs from
         * cheapest to costliest, and each failure shows a toast and returns early.
         */
        public void onClick(View v) {
            EventReporter.getInstance(page.host.controller.activity).addEvent(1602);
            DeviceUtil.guard(page.host.controller.activity);

            // get user input
            String cardNum = InputTexts.getText(page.cardNumInput);
            String cardPwd = InputTexts.getText(page.cardPwdInput);

            // Written before validation, so a rejected tap still leaves payOrder.cardType updated.
            page.payOrder.cardType = page.cardTypeIndex + "";
            // Card type 0 skips the min/max range checks and uses the fixed length pairs below
            // instead.
            boolean allowDefaultPay = (page.cardTypeIndex == 0);

            // check args
            if (TextUtils.isEmpty(cardNum)) {
                Toast.makeText(page.host.controller.activity, "请输入卡号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(cardPwd)) {
                Toast.makeText(page.host.controller.activity, "请输入卡密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Range check for types 1 and 2; the message quotes only the maximum. Example: type 1
            // with a 12-digit number fails because 12 is below 15.
            if (((cardNum.length() < page.cardNumMinLength) || (cardNum.length() > page.cardNumMaxLength)) && !allowDefaultPay) {
                Logger.debug("cardNum length: " + cardNum.length()
                        + " min " + page.cardNumMinLength + " max " + page.cardNumMaxLength);
                ResourceHelper.getInstance(page.host.controller.activity);
                String msg = ResourceHelper.getString("pay_card_no_min_error_1", page.cardNumMaxLength);
                Toast.makeText(page.host.controller.activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            if ((cardPwd.length() < page.cardPwdMinLength || cardPwd.length() > page.cardPwdMaxLength) && !allowDefaultPay) {
                ResourceHelper.getInstance(page.host.controller.activity);
                String msg = ResourceHelper.getString("pay_card_pwd_min_error_1", page.cardPwdMaxLength);
                Toast.makeText(page.host.controller.activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // Type 0 first restricts each length on its own: the number must be 10, 16 or 17
            // digits and the password 8, 17, 18 or 21.
            if (allowDefaultPay) {//当选择默认的时候才要校验，选择其他支付类型不校验这种格式
                if (cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17) {
                    Toast.makeText(page.host.controller.activity, "卡号长度错误,请重新输入！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21) {
                    Toast.makeText(page.host.controller.activity, "密码长度错误,请重新输入！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only four number/password length pairs are accepted: 17/18, 10/8, 16/17 and
                // 16/21. Example: number 16 with password 18 passes both checks above but fails
                // here.
                if ((cardNum.length() != 17 || cardPwd.length() != 18)
                        && (cardNum.length() != 10 || cardPwd.length() != 8)
                        && (cardNum.length() != 16 || cardPwd.length() != 17)
                        && (cardNum.length() != 16 || cardPwd.length() != 21)) {
                    Toast.makeText(page.host.controller.activity, "卡号对应的密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // check pay
            if (!page.checkInputPattern(page.cardNumPattern, cardNum, "卡号")) {
                return;
            } else if (!page.checkInputPattern(page.cardPwdPattern, cardPwd, "密码")) {
                return;
            }
            // The password is encrypted through DesProxy with the session key from PayManager, so
            // payOrder.cardPwd holds the encrypted result rather than the typed text.
            String key = PayManager.getInstance().getSessionKey();
            page.payOrder.cardNum = cardNum;
            page.payOrder.cardPwd = DesProxy.encrypt(cardPwd, key);

            // check deno
            int realDeno = Integer.valueOf(
                    (String) page.denoValues.get(page.denoIndex)).intValue();
            // An exact match between denomination and order price goes straight to submission with
            // no dialog.
            if (realDeno == page.payOrder.price) {
                //submit card pay
                page.submitCardPayment();
            } else if (page.checkDenoAllowed(realDeno)) {
                // A larger card is offered only when both the fee flag and fast pay are on;
                // otherwise a toast refuses the payment.
                if (page.feeEnabled && page.host.controller.fastPayEnabled) {
                    // The overpay is split by securityRate using integer division. Example:
                    // denomination 5000, price 3000, rate 20 gives fee 2000*80/100 = 1600 and
                    // security 400. With an overpay of 2001 and rate 33, the parts are 1340 and
                    // 660, so one unit is lost to truncation.
                    int fee = (realDeno - page.payOrder.price)*(100-page.host.controller.feeInfo.securityRate)/100;
                    int Securepayprice = (realDeno - page.payOrder.price)*(page.host.controller.feeInfo.securityRate)/100;
                    String feeStr = StringUtil.formatAmount(fee, "");//需要支付的价格
                    String STprice = StringUtil.formatAmount(Securepayprice, "元");//安全费
                    String securestr = "";
                    // With a zero rate the security clause stays empty, and the dialog message
                    // shows only the denomination, price and fee.
                    if(page.host.controller.feeInfo.securityRate!=0){
						ResourceHelper.getInstance(page.host.controller.activity);
						securestr = ResourceHelper.getString( "pay_fee_tip",STprice);
                    }
                    ResourceHelper.getInstance(page.host.controller.activity);
                    String title = ResourceHelper.getString( "pay_deno_fast_pay_fee",
							StringUtil.formatAmount(realDeno, "元"),StringUtil.formatAmount(page.payOrder.price, ""),feeStr,securestr );
                    // The dialog cannot be cancelled, and its confirm action goes to
                    // CardAmountSelectAction with the real denomination.
                    new TwoButtonDialog(page.host.controller.activity)
                    .setMessage(title)
                    .disableCancel()
                    .setSureListener(new CardAmountSelectAction(this, realDeno)).show();
                }else {
                    Toast.makeText(page.host.controller.activity,
                    		"面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式",Toast.LENGTH_SHORT)
                            .show();	
                }
            }
        }
    }

    /** Pay button of the simple (tabbed) view. */
    static final class SimplePayClickListener implements View.OnClickListener {
        final CardChargePage page;

        SimplePayClickListener(CardChargePage page) {
            this.page = page;
        }

        public void onClick(View v) {
            EventReporter.getInstance(page.host.controller.activity).addEvent(1602);
            DeviceUtil.guard(page.host.controller.activity);

            // get user input
            String cardNum = InputTexts.getText(page.cardNumInput);
            String cardPwd = InputTexts.getText(page.cardPwdInput);

            // As in the form listener, type 0 swaps the range checks for the fixed length pairs.
            boolean allowDefaultPay = (page.cardTypeIndex == 0);

            if (TextUtils.isEmpty(cardNum)) {
                ResourceHelper.getInstance(page.host.controller.activity);
                Toast.makeText(page.host.controller.activity,
                        ResourceHelper.getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(cardPwd)) {
                ResourceHelper.getInstance(page.host.controller.activity);
                Toast.makeText(page.host.controller.activity,
                        ResourceHelper.getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
                return;
            }
            // The length range applies only to types 1 and 2. Example: type 2 with an 18-character
            // password fails because it must be exactly 18 and passes, while 17 fails.
            if (((cardNum.length() < page.cardNumMinLength) || (cardNum.length() > page.cardNumMaxLength)) && !allowDefaultPay) {
                Logger.debug("cardNum length: " + cardNum.length()
                        + " min " + page.cardNumMinLength + " max " + page.cardNumMaxLength);
                ResourceHelper.getInstance(page.host.controller.activity);
                String msg = ResourceHelper.getString("pay_card_no_min_error_1", page.cardNumMaxLength);
                Toast.makeText(page.host.controller.activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            if ((cardPwd.length() < page.cardPwdMinLength || cardPwd.length() > page.cardPwdMaxLength) && !allowDefaultPay) {
                ResourceHelper.getInstance(page.host.controller.activity);
                String msg = ResourceHelper.getString("pay_card_pwd_min_error_1", page.cardPwdMaxLength);
                Toast.makeText(page.host.controller.activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            if (allowDefaultPay) {
                if (cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17) {
                    ResourceHelper.getInstance(page.host.controller.activity);
                    Toast.makeText(page.host.controller.activity,
                            ResourceHelper.getString("pay_error_cardno"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21) {
                    ResourceHelper.getInstance(page.host.controller.activity);
                    Toast.makeText(page.host.controller.activity,
                            ResourceHelper.getString("pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same four accepted number/password length pairs as the form listener: 17/18,
                // 10/8, 16/17 and 16/21.
                if ((cardNum.length() != 17 || cardPwd.length() != 18)
                        && (cardNum.length() != 10 || cardPwd.length() != 8)
                        && (cardNum.length() != 16 || cardPwd.length() != 17)
                        && (cardNum.length() != 16 || cardPwd.length() != 21)) {
                    ResourceHelper.getInstance(page.host.controller.activity);
                    Toast.makeText(page.host.controller.activity,
                            ResourceHelper.getString("pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // check pay
            if (!page.checkInputPattern(page.cardNumPattern, cardNum, "卡号")) {
                return;
            } else if (!page.checkInputPattern(page.cardPwdPattern, cardPwd, "密码")) {
                return;
            }

            // Every check has passed here, so the card number, type and encrypted password are all
            // written to payOrder together.
            String key = PayManager.getInstance().getSessionKey();
            page.payOrder.cardNum = cardNum;
            page.payOrder.cardType = page.cardTypeIndex + "";
            page.payOrder.cardPwd = DesProxy.encrypt(cardPwd, key);

            // Reads the denomination at denoIndex. In simple mode a tab change resets denoIndex
            // only when the posted runnable runs.
            int realDeno = Integer.valueOf(
                    (String) page.denoValues.get(page.denoIndex)).intValue();
            // An equal denomination submits directly; a larger one goes through checkDenoAllowed
            // and the fee dialog below.
            if (realDeno == page.payOrder.price) {
                //submit card pay
                page.submitCardPayment();
            } else if (page.checkDenoAllowed(realDeno)) {
                if (page.feeEnabled && page.host.controller.fastPayEnabled) {
                    // Same truncating split as the form listener: an overpay of 1000 at rate 10
                    // gives fee 900 and security 100.
                    int fee = (realDeno - page.payOrder.price)*(100-page.host.controller.feeInfo.securityRate)/100;
                    int Securepayprice = (realDeno - page.payOrder.price)*(page.host.controller.feeInfo.securityRate)/100;
                    String feeStr = StringUtil.formatAmount(fee, "");
                    String STprice = StringUtil.formatAmount(Securepayprice, "元");
                    String securestr = "";
                    if(page.host.controller.feeInfo.securityRate!=0){
                        ResourceHelper.getInstance(page.host.controller.activity);
                        securestr = ResourceHelper.getString( 
                                "pay_fee_tip", STprice);
                    }
                    ResourceHelper.getInstance(page.host.controller.activity);
                    String title = ResourceHelper.getString( "pay_deno_fast_pay_fee",
                            StringUtil.formatAmount(realDeno, "元"),StringUtil.formatAmount(page.payOrder.price, ""),feeStr,securestr );
                    // The dialog cannot be cancelled; confirming hands the real denomination to
                    // AmountSelectAction.
                    new TwoButtonDialog(page.host.controller.activity)
                    .setMessage(title)
                    .disableCancel()
                    .setSureListener(new AmountSelectAction(this, realDeno)).show();
                }
                else {
                    // Shown when the denomination is larger than the price but fees or fast pay
                    // are off.
                    ResourceHelper.getInstance(page.host.controller.activity);
                    Toast.makeText(page.host.controller.activity, ResourceHelper.getString( "pay_deno_no_charge_to_pay"),
                        Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
