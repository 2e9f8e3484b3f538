/*
 * Fills firstPayBtnLy with pay-type tiles once a layout pass has given the row its real size. It
 * walks controller.payItems in order and skips code 7. Each tile is an outer clickable
 * RelativeLayout holding an inner layout with a title, two tag lines and an icon, plus a discount
 * badge. Each shown tile's code is written to controller.channelItems, which is cleared first so
 * it lists exactly the tiles in this row. A tile's click reads channelItems again and passes the
 * chosen option and an ordered code string to PaymentDispatcher.startPayment.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PaymentDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.model.PayAccountOptions;

import java.util.ArrayList;

/**
 * One-shot layout listener that fills firstPayBtnLy with at most three pay-type buttons
 * once the row's real size is known.
 */
final class CashierPage$10 implements ViewTreeObserver.OnGlobalLayoutListener
{
	final CashierPage page;

	CashierPage$10(CashierPage page)
	{
		super();
		this.page = page;
	}
	
    public void onGlobalLayout()
    {
        // Removed first so that the layout passes caused by adding tiles below do not run this
        // method again and build a second set.
        page.firstPayBtnLy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        //布局完成后才能获取到确定的高度
      
        int lpheight = page.firstPayBtnLy.getHeight();
        // retryCount holds the row width here; 0 means it has not been measured yet, so the first
        // measured width is kept and reused.
        if (page.retryCount == 0)
        {
            page.retryCount = page.firstPayBtnLy.getWidth();
        }
        
        int space = DensityUtil.dip2px(10, page.controller.activity);
        int numinline = 3;
        // Three equal tiles share the row minus two gaps; with a 1000 px row and a 30 px gap,
        // width = (1000 - 60) / 3 = 313, with integer division dropping the leftover pixel.
        int width = (page.retryCount - space * (numinline - 1)) / numinline;
        
        // Cleared so codes from an earlier build do not remain, since the click handlers read this
        // list later.
        page.controller.channelItems.clear();
        
        int count = 0;
        for (int i = 0; i < page.controller.payItems.size(); i++)
        {
            PayAccountOptions paytypeSchema = (PayAccountOptions) page.controller.payItems.get(i);
			// The skip happens before count is raised, so a code-7 entry takes no slot and the
			// next entry fills it.
			if (paytypeSchema.getPayAccount() == 7 )
	        {
				//类型7不显示在首页按钮中
	            continue;
	        }		
          
            RelativeLayout linearLayout = new RelativeLayout(page.controller.activity);
            
            linearLayout.setClickable(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, lpheight);
            
            // Only tiles at count 0 and 1 get a right gap, so the third ends flush and the two
            // gaps match the width formula.
            if (count < numinline - 1)
            {
                layoutParams.setMargins(0, 0, space, 0);
            }
            
            linearLayout.setLayoutParams(layoutParams);
            RelativeLayout layout = new RelativeLayout(page.controller.activity);
            linearLayout.addView(layout);
            
            Logger.print(width + " " + lpheight);
            
            ImageView imageView = new ImageView(page.controller.activity);
            
            int topMargin = DensityUtil.dip2px(5, page.controller.activity);                                
            int leftMargin = DensityUtil.dip2px(14, page.controller.activity);
            
            // The icon is 52 x 34 dp and is pinned to the bottom-right of the inner layout with
            // small margins.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(52, page.controller.activity), DensityUtil.dip2px(34, page.controller.activity));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);           
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.rightMargin=DensityUtil.dip2px(3, page.controller.activity);
            lp.bottomMargin=DensityUtil.dip2px(5, page.controller.activity);
            imageView.setLayoutParams(lp);
            layout.addView(imageView);
            
            
            TextView textView = new TextView(page.controller.activity);
            // The ids 551, 549 and 550 chain the text views vertically: desc is placed below the
            // title and desc2 below desc through RelativeLayout BELOW rules.
            textView.setId(551);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12.0F);
            RelativeLayout.LayoutParams ltlp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            ltlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            ltlp.leftMargin=DensityUtil.dip2px(5, page.controller.activity);
            ltlp.topMargin=DensityUtil.dip2px(5, page.controller.activity);
            textView.setLayoutParams(ltlp);
            layout.addView(textView);
                        
            // This later call replaces the 12 sp set above, so the title shows at 14 sp.
            textView.setTextSize(14.0F);
            textView.setText(paytypeSchema.getPayAccountDesc() + "支付");
            
            TextView desc = new TextView(page.controller.activity);
            desc.setId(549);
            RelativeLayout.LayoutParams descParms=new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            descParms.addRule(RelativeLayout.BELOW,551);

            desc.setLayoutParams(descParms);
            desc.setTextColor(Color.WHITE);
            desc.setTextSize(14.0F);
            layout.addView(desc);
            
            TextView desc2 = new TextView(page.controller.activity);
            desc2.setId(550);
            RelativeLayout.LayoutParams desc2Parms=new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            desc2Parms.addRule(RelativeLayout.BELOW,549);
            desc2Parms.leftMargin=topMargin;         
            desc2.setLayoutParams(desc2Parms);
            desc2.setTextColor(Color.WHITE);
            desc2.setTextSize(12.0F);
            layout.addView(desc2);
            
                       
            @SuppressWarnings("deprecation")
			Drawable bgDrawable =  ButtonStyles.createColorStateList(Color.parseColor("#1c8ede"), Color.parseColor("#0294fb"));          
            linearLayout.setBackgroundDrawable(bgDrawable);
            
            // Picks the tag lines by pay code. Most branches make desc INVISIBLE, which keeps its
            // space, so desc2 stays on the same line across tiles. Code 15 shows both lines, code
            // 16 keeps an empty desc, and any code not listed hides both, e.g. code 3.
            if(paytypeSchema.getPayAccount()==10||paytypeSchema.getPayAccount()==12)
            {
            	desc.setVisibility(View.INVISIBLE);
            	desc2.setText("无需网银");
        		desc2.setTextColor(Color.parseColor("#8ee0ef"));
            }
            else if(paytypeSchema.getPayAccount()==1)
            {
            	desc.setVisibility(View.INVISIBLE);
            	desc2.setText("只需密码");
        		desc2.setTextColor(Color.parseColor("#8ee0ef"));
            }
            else if(paytypeSchema.getPayAccount()==9)
            {
            	desc.setVisibility(View.INVISIBLE);
            	desc2.setText("只需密码");
        		desc2.setTextColor(Color.parseColor("#8ee0ef"));
            }
            else if(paytypeSchema.getPayAccount()==15)
            {
                desc.setText("尚未绑卡");
                desc2.setText("无需网银");
                desc2.setTextColor(Color.parseColor("#8ee0ef"));
            }
            else if(paytypeSchema.getPayAccount()==8)
            {
            	desc.setVisibility(View.INVISIBLE);
            	desc2.setText("10余种卡");
        		desc2.setTextColor(Color.parseColor("#8ee0ef"));
            }
            else if(paytypeSchema.getPayAccount()== 5||paytypeSchema.getPayAccount()==6||paytypeSchema.getPayAccount()==7||paytypeSchema.getPayAccount()==11||paytypeSchema.getPayAccount()==2)
            {
            	desc.setVisibility(View.INVISIBLE);
            	desc2.setText("3家运营商");
        		desc2.setTextColor(Color.parseColor("#8ee0ef"));
            }
            else if(paytypeSchema.getPayAccount()== 4)
            {
            	desc.setVisibility(View.INVISIBLE);
            	desc2.setText("电信联通");
        		desc2.setTextColor(Color.parseColor("#8ee0ef"));
            }else if(paytypeSchema.getPayAccount()== 16)
            {
            	desc.setText("");
            	desc2.setText("无需网银");
        		desc2.setTextColor(Color.parseColor("#8ee0ef"));
            }
            else{
            	desc.setVisibility(View.INVISIBLE);
            	desc2.setVisibility(View.INVISIBLE);
            }
            
            // Recorded as its decimal text, e.g. "9", the same form the click handler removes and
            // joins.
            page.controller.channelItems.add("" + paytypeSchema.payAccount);
            
            // The icon resource name is "pay_type_" plus the code, e.g. "pay_type_9".
            if (paytypeSchema.payAccount != 7)
            {
                Logger.print("paytypeSchema.PayAccount = 111111111111" + paytypeSchema.payAccount);
                   
                imageView.setImageDrawable(ResourceUtil.getDrawable("pay_type_" + paytypeSchema.payAccount));

            }
            else
            {
                 imageView.setImageDrawable(ResourceUtil.getDrawable("pay_type_" + paytypeSchema.payAccount));
            }
           
            final TextView mark=new TextView(page.controller.activity);
            // The badge is added to the outer tile, not the inner layout, and as a later child it
            // sits at the top-right over the content.
            linearLayout.addView(mark);
            
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); 
            lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            mark.setLayoutParams(lp2);
            
            int hpadding=DensityUtil.dip2px(7, page.controller.activity);
            int vpadding=DensityUtil.dip2px(2, page.controller.activity);
            // Margins are 7 dp left and 2 dp top and right, and the padding gives 2 dp on each
            // side of the text.
            lp2.setMargins(hpadding, vpadding,vpadding, 0);
            mark.setPadding(vpadding, 0,vpadding, 0);
            mark.setTextSize(12.0F);
            mark.setBackgroundDrawable(ShapeDrawables.createOrangeBackground(page.controller.activity));
            mark.setTextColor(Color.parseColor("#ffffff"));
            // The badge shows the discount divided by ten before 折. Values 1 to 99 show it, while
            // 0, negatives and 100 or more hide it with GONE. For example, 80 ends in 0 and shows
            // "8折", 85 shows "8.5折", and 5 shows "0.5折".
            if (paytypeSchema.discount > 0 && paytypeSchema.discount < 100)
            {
            	mark.setVisibility(View.VISIBLE);
                int disval = paytypeSchema.discount;
                if (("" + disval).endsWith("0"))
                {
                	mark.setText(String.format("%d折", disval/10));
                }
                else
                {
                     mark.setText(String.format("%2.1f折", (double) disval / 10.0));
                }
            }
            else
            {
                mark.setVisibility(View.GONE);
            }

            linearLayout.setOnClickListener(new View.OnClickListener()
            {
                // The option is captured per listener by this instance initializer, so each tile
                // keeps its own loop entry.
                PayAccountOptions payType;
                {
                    this.payType = paytypeSchema;
                }

                @Override
                public void onClick(View v)
                {
                    // Copied so the removal below leaves controller.channelItems intact for the
                    // other tiles.
                    ArrayList<String> list = new ArrayList<String>();
                    
                    for (String string : (ArrayList<String>) page.controller.channelItems)
                    {
                        list.add(string);
                    }
                    
                    // Removing the chosen code and putting it first means that for channelItems
                    // ["9", "1", "15"], a click on "1" yields the string "1#9#15".
                    list.remove("" + payType.payAccount);
                    
                    String payTypeStr = "" + payType.payAccount;
                    
                    for (String string : list)
                    {
                        payTypeStr = payTypeStr + "#" + string;
                    }
                    
					// Payment starts with the page, the tapped option and the ordered code string;
					// the row itself stays as built.
					PaymentDispatcher.startPayment(page, payType, payTypeStr);
                }
            });
            
            page.firstPayBtnLy.addView(linearLayout);
            
            // Stops after the third tile is added (count 2); later entries get no tile and no
            // channelItems entry.
            if (count == numinline - 1)
            {
                break;
            }
            
            count++;
        }
    }
}
