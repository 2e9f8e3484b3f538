/*
 * Builds a modal dialog that lists gift offers, one card per PresentInfo, each with a title,
 * detail text and a claim button. The constructor assembles a fixed view tree (outer frame, blue
 * column, hidden close row, scroll view, inner list) and then calls addView to fill the list. A
 * claim click sends a PresentRequest through PayService, and the response code decides how the
 * button, the cashier's presentState and the running totals change. closePresent adds the claimed
 * total to UserInfoManager's balance, calls the refresh listener and dismisses the dialog. The
 * owner must call show to display it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.model.PresentInfo;
import com.lenovo.pay.mobile.protocol.request.PresentRequest;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PresentResponse;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.RefreshListener;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResLoader;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

import java.util.ArrayList;

public class PersentDialog {
	private YDialog dialog;
	private PayCashier cashier;
	private RefreshListener refreshListener;
	private ImageButton closeBtn;
	/**
	 * These three are scratch values overwritten on every loop pass in addView, so after
	 * construction they hold only the last item's data.
	 */
	private String presentseq1;
	private String titleStr1;
	private String detialStr1;
	private LinearLayout presentLy;
	/**
	 * Set to true only when a claim succeeds with response code 0.
	 */
	private boolean isPresent = false;
	private Handler handler = new Handler();
	/**
	 * The balance from the latest successful claim response; each success overwrites it rather
	 * than adding to it.
	 */
	private int balance = 0;
	/**
	 * Sum of the raw amount values from successful claims; closePresent merges it into the shared
	 * user balance only when it is above zero.
	 */
	private double totalBalance = 0;
	

	/**
	 * Each element of persent is cast to PresentInfo in addView. Its size is read here to pick the
	 * card height, so the list must not be null even though addView accepts null.
	 */
	public PersentDialog(PayCashier cashier, final ArrayList persent,final RefreshListener refreshListener) {
		this.cashier = cashier;
		this.refreshListener = refreshListener;
		dialog = new YDialog(cashier.mActivity);
		
		int sizeHeight = persent.size();
		
		FrameLayout contentPane = new FrameLayout(cashier.mActivity);
		int cph = DensityUtil.dp2px(350, cashier.mActivity);
		int cpw = LayoutParams.FILL_PARENT;
		LayoutParams params = new LayoutParams(cpw, LayoutParams.FILL_PARENT);
		contentPane.setLayoutParams(params);
		contentPane.setMinimumWidth(DensityUtil.dp2px(200, cashier.mActivity));
		// 然后再创建一个LinearLayout
		LinearLayout layout = new LinearLayout(cashier.mActivity);
		FrameLayout.LayoutParams reLayoutParams;
		// Debug builds use a fixed 400x210 dp column. Otherwise one offer gets 300x220 dp and two
		// or more get 300x350 dp, and the scroll view handles any overflow.
		if(DebugFlags.isDebug){
			reLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(400, cashier.mActivity),DensityUtil.dp2px(210, cashier.mActivity));
		}else{
			if(sizeHeight==1){				
				reLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(300, cashier.mActivity),DensityUtil.dp2px(220, cashier.mActivity));
			}else{				
				reLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(300, cashier.mActivity),DensityUtil.dp2px(350, cashier.mActivity));
			}			
		}
		
		reLayoutParams.leftMargin = DensityUtil.dp2px(10, cashier.mActivity);
		reLayoutParams.rightMargin = DensityUtil.dp2px(10, cashier.mActivity);
		layout.setLayoutParams(reLayoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#3979D8"));
		// 将LinearLayout加入到FrameLayout中
		contentPane.addView(layout);
		 
		// 创建一个关闭按钮
		LinearLayout reLayout = new LinearLayout(cashier.mActivity);
		//设置LinearLayout的LayoutParams属性
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		reLayout.setLayoutParams(layoutParams);
		layout.addView(reLayout);
		
		closeBtn = new ImageButton(cashier.mActivity);
		// Id 13056 lets the constructor find this button again and lets btnListener route its
		// clicks to closePresent.
		closeBtn.setId(13056);
		int size = DensityUtil.dp2px(30, cashier.mActivity);
		int margin1 = DensityUtil.dp2px(6, cashier.mActivity);
		int margin = DensityUtil.dp2px(40, cashier.mActivity);
		LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(size,size);
		closeBtn.setLayoutParams(linearLayout);
		closeBtn.setPadding(margin, margin1, margin1, margin1);
		closeBtn.setBackgroundDrawable(ResLoader.getInstance(cashier.mActivity).getDrawable("close_btn"));
		reLayout.setGravity(Gravity.RIGHT);
		// The close button starts hidden and nothing in this class makes it visible.
		closeBtn.setVisibility(View.GONE);

		reLayout.addView(closeBtn);
		
	 
		// 创建一个ScrollView
		ScrollView scrollView = new ScrollView(cashier.mActivity);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(layoutParams1);
		layout.addView(scrollView);
 
		
		LinearLayout presentll = new LinearLayout(cashier.mActivity);
		// Id 13063 is how the constructor finds this list again as presentLy, the container that
		// receives every offer card.
		presentll.setId(13063);
		LinearLayout.LayoutParams presentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		presentll.setLayoutParams(presentParams);
		presentll.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(presentll);
		
		dialog.setContentView(contentPane);
		// Touches outside the card do not dismiss the dialog.
		dialog.setCanceledOnTouchOutside(false);
		closeBtn = (ImageButton) contentPane
				.findViewById(13056);
		closeBtn.setOnClickListener(btnListener);
		
		// presentLy must be assigned before addView runs, because addView appends every card to
		// it.
		presentLy = (LinearLayout) contentPane.findViewById(13063);
		addView(persent);
	}
	
	
	/**
	 * Builds one card per element: a bold centred title, then a framed box with the detail text
	 * and a claim button. Null or empty input adds nothing. Ids 13057, 13059 and 13061 repeat in
	 * every card, so the lookups below search only the card just built (postLy), which returns
	 * this card's views rather than an earlier card's.
	 */
	private void addView(ArrayList persent){
		if(persent!=null&&persent.size()>0){
			final PersentDialog pd = this;
			for(int i=0;i<persent.size();i++){

				LinearLayout postLy = new LinearLayout(cashier.mActivity);
				LinearLayout.LayoutParams postLyParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				postLyParams.leftMargin = DensityUtil.dp2px(20, cashier.mActivity);
				postLyParams.rightMargin = DensityUtil.dp2px(20, cashier.mActivity);
				int bottomMargin = DensityUtil.dp2px(15, cashier.mActivity);
				postLyParams.bottomMargin = bottomMargin;
				postLy.setLayoutParams(postLyParams);
				postLy.setOrientation(LinearLayout.VERTICAL);
				
				//设置title
				TextView title = new TextView(cashier.mActivity);
				title.setId(13057);
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				int publicMargin = DensityUtil.dp2px(10, cashier.mActivity);
				titleParams.setMargins(0, publicMargin, 0, 0);
				title.setLayoutParams(titleParams);
				title.setText("标题一");
				title.setTextColor(Color.parseColor("#D3B94E"));
				title.setGravity(Gravity.CENTER_HORIZONTAL);
				title.setTextSize(20);
				TextPaint paint = title.getPaint(); 
		        paint.setFakeBoldText(true);
				postLy.addView(title);
				
				
				LinearLayout pay = new LinearLayout(cashier.mActivity);
				LinearLayout.LayoutParams postParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				postParams.topMargin = publicMargin;
				pay.setLayoutParams(postParams);
				pay.setGravity(Gravity.CENTER_HORIZONTAL);
				pay.setBackgroundResource(ResourceHelper.getDrawable(cashier.mActivity,"item_bg"));
				pay.setOrientation(LinearLayout.VERTICAL);
				postLy.addView(pay);

				TextView txt = new TextView(cashier.mActivity);
				txt.setId(13059);
				LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				txtParams.setMargins(publicMargin, DensityUtil.dp2px(20, cashier.mActivity), publicMargin, DensityUtil.dp2px(20, cashier.mActivity));
				
				
				txt.setLayoutParams(txtParams);
				txt.setText("详情1");
				txt.setTextColor(Color.parseColor("#966925"));
				txt.setTextSize(16);
				
				pay.addView(txt);
				
				Button button = new Button(cashier.mActivity);
				button.setId(13061);
				button.setBackgroundResource(ResourceHelper.getDrawable(cashier.mActivity,"ad_selector_button_bg"));

				int sizeHeight = DensityUtil.dp2px(4, cashier.mActivity);
				int bottom =DensityUtil.dp2px(15, cashier.mActivity);
				int h = DensityUtil.dp2px(45, cashier.mActivity);
				int w = DensityUtil.dp2px(145, cashier.mActivity);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
				layoutParams.setMargins(0, 0, 0, bottom);
				button.setLayoutParams(layoutParams);
				button.setText("我要领取V币");
				
				button.setTextColor(Color.WHITE);
				pay.addView(button);
				
				
				TextView title1 = (TextView) postLy.findViewById(13057);
				TextView txtView1 = (TextView) postLy.findViewById(13059);
				final Button claimButton = (Button) postLy.findViewById(13061);
				
				titleStr1 = ((PresentInfo) persent.get(i)).getTitle();
				detialStr1 = ((PresentInfo) persent.get(i)).getDetail();
				presentseq1 = ((PresentInfo) persent.get(i)).getPresentSeq();
				// An empty or null sequence means there is nothing to claim, so the button gets
				// the un_press background and is made unclickable; otherwise it gets the press
				// background.
				if(TextUtils.isEmpty(presentseq1)){	
					claimButton.setBackgroundResource(ResourceHelper.getDrawable(this.cashier.mActivity,"un_press"));
					claimButton.setClickable(false);
				}else{
					claimButton.setBackgroundResource(ResourceHelper.getDrawable(this.cashier.mActivity,"press"));
					claimButton.setClickable(true);
				}
				title1.setText(titleStr1);
				txtView1.setText(detialStr1);
				// The tag carries this item's PresentInfo, so the listener reads its own sequence
				// instead of presentseq1, which ends up holding the last item's value.
				claimButton.setTag(persent.get(i));
				claimButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String persentseq= ((PresentInfo) claimButton.getTag()).getPresentSeq();
						// Clicks are ignored when the tagged offer has no sequence.
						if(!TextUtils.isEmpty(persentseq)){
							PresentRequest presentRequest = new PresentRequest();
							presentRequest.setPresentSeq(persentseq);
							
							// The request runs through PayService with a progress-dialog task;
							// onPostExeute receives the response and branches on its code.
							PayService.getInstance().execute(PersentDialog.this.cashier.mActivity, presentRequest, new ProgressDialogTask(PersentDialog.this.cashier.mActivity,"正在领取V币，请稍后") {
								@Override
								public void onPostExeute(BaseResponse t) {
									super.onPostExeute(t);
									// Code 0 means success. The handler sets presentState to 1,
									// marks and disables the button, stores the balance, adds the
									// raw amount to totalBalance, toasts the amount converted by
									// getAibeibi, then closes the dialog through closePresent.
									if (t.getCode() == 0) {
										PersentDialog.this.cashier.presentState = 1;
										PersentDialog.this.isPresent = true;
										claimButton.setText("我已领取");
										claimButton.setBackgroundResource(ResourceHelper.getDrawable(PersentDialog.this.cashier.mActivity,"un_press"));
										claimButton.setClickable(false);
									
										// The response is cast to PresentResponse only on this
										// branch, because balance and amount are read only on
										// success.
										PresentResponse presentResponse = (PresentResponse)t;
										int curr_balance = presentResponse.getBalance();
										PersentDialog.this.balance = curr_balance;
										int amount = presentResponse.getAmount();
										String present_amount = PersentDialog.this.cashier.getAibeibi(amount);
										Double.parseDouble(String.valueOf(present_amount));
										PersentDialog.this.totalBalance = PersentDialog.this.totalBalance + amount;
										
										Logger.d("当前账户余额："+PersentDialog.this.balance+"当前账户赠送金额："+present_amount);
										
										Toast.makeText(PersentDialog.this.cashier.mActivity, "亲，当前成功领取"+present_amount+"个V币!", Toast.LENGTH_SHORT).show();
										
										pd.closePresent();
									}else if (t.getCode() == 334) {
										
										// Code 334 also sets presentState to 1 and marks the
										// button as claimed. It leaves the totals untouched, keeps
										// the dialog open and shows the server's message.
										PersentDialog.this.cashier.presentState = 1;
										claimButton.setText("我已领取");
										
										claimButton.setBackgroundResource(ResourceHelper.getDrawable(PersentDialog.this.cashier.mActivity,"un_press"));
										claimButton.setClickable(false);
										Toast.makeText(PersentDialog.this.cashier.mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
									} else if (t.getCode() == 335) {
										
										// Code 335 resets presentState to 0 and disables the
										// button without changing its text.
										PersentDialog.this.cashier.presentState = 0;
										claimButton.setBackgroundResource(ResourceHelper.getDrawable(PersentDialog.this.cashier.mActivity,"un_press"));
										claimButton.setClickable(false);
										Toast.makeText(PersentDialog.this.cashier.mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
									} else {
										// Any other code resets presentState to 0 and leaves the
										// button clickable, so the claim can be tried again.
										PersentDialog.this.cashier.presentState = 0;
										Toast.makeText(PersentDialog.this.cashier.mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
									}
								}
							});
						
						}
						
					}
				});
				
				presentLy.addView(postLy);
			
			}			
		}
	}
	
	
	
	/**
	 * Merges the claimed total into the shared UserInfoManager balance and casts the double sum
	 * back to int. For example, claims totalling 50 with a stored balance of 120 give 170. With
	 * nothing claimed, the balance is left alone. The refresh listener is called before the dialog
	 * is dismissed.
	 */
	public void closePresent(){
		if(totalBalance>0){
			totalBalance = totalBalance + UserInfoManager.getInstance().balance;
			UserInfoManager.getInstance().balance = (int)totalBalance;
		}
		refreshListener.refresh();
		dissmiss();
		
	}
	
	/**
	 * Closes the dialog without touching balances or calling the refresh listener.
	 */
	public void dissmiss(){
		dialog.dismiss();
	}
	
	public void show(){
		dialog.show();
	}
	
	
	

	
	/**
	 * Routes clicks by view id; only the close button's id 13056 is handled, and it leads to
	 * closePresent.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// close button
			case 13056:
				closePresent();
				break;
			}
		}
	};
}
