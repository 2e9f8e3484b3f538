/*
 * Keeps the agreement checkbox's look and the form's ready flag in step. Checking it loads the
 * checked drawable and sets ready, and unchecking it loads the unchecked drawable and clears
 * ready. PayClickListener refuses to submit while ready is false.
 */
package com.lanmevia.sdk.activity;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmevia.sdk.activity.res2jar.ResourceLoader;

/**
 * 复选框监听事件
 */
final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener
{

    final CheckBox checkBox;
    final CardInfoForm form;

    CheckBoxListener(CardInfoForm cardInfoForm, CheckBox checkbox1)
    {
        form = cardInfoForm;
        checkBox = checkbox1;
    }

    /**
     * setBackgroundDrawable is a deprecated API, hence the warning suppression.
     */
    @SuppressWarnings("deprecation")
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(flag)
        {
        	Drawable drawable = ResourceLoader.getInstance(form.activity).loadDrawable("pay_checkbox_checked");
            checkBox.setBackgroundDrawable(drawable);
            form.ready = true;
        } else
        {
        	Drawable drawable = ResourceLoader.getInstance(form.activity).loadDrawable("pay_checkbox_unchecked");
            checkBox.setBackgroundDrawable(drawable);
            form.ready = false;
        }
    }

}
