/*
 * Builds one horizontal row with a label on the left and a single-line edit field filling the rest
 * of the width. Both views get name-based ResourceHelper ids ("tv" and "et"). No label text or
 * hint is set here.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class LabelEditRow
{
	public static View createLabelEditRow(Activity activity)
	{
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(0);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				-1, -2);
		row.setLayoutParams(rowParams);
		TextView labelView = new TextView(activity);
		labelView.setTextColor(Color.parseColor("#575757"));
		labelView.setTextSize(16.0F);
		// dpToPx of -3dp gives a negative margin, which pulls the row and the edit field 3dp into
		// their neighbours above and below.
		int verticalMargin = DensityUtil.dpToPx(-3.0F, activity);
		ResourceHelper.getInstance(activity);
		labelView.setId(ResourceHelper.getId("tv"));
		labelView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				-2, -2);
		// The row's params object is changed after setLayoutParams; since it is the same object,
		// the margins still apply at the next layout.
		rowParams.setMargins(0, verticalMargin, 0, verticalMargin);
		row.addView(labelView, labelParams);
		EditText editText = new EditText(activity);
		ResourceHelper.getInstance(activity);
		editText.setId(ResourceHelper.getId("et"));
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setHintTextColor(Color.parseColor("#a9a9a9"));
		editText.setSingleLine(true);
		editText.setTextSize(15.0F);
		// The field keeps at least 80dp of width even when the label is long.
		editText.setMinWidth(DensityUtil.dpToPx(80.0F, activity));
		// A fully transparent background removes the EditText's default frame, so only the text
		// and hint are drawn.
		editText.setBackgroundColor(Color.parseColor("#00000000"));
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				-1, -2);
		editParams.setMargins(0, verticalMargin, 0, verticalMargin);
		row.addView(editText, editParams);
		return row;
	}
}
