/*
 * Builds a full card-type selection page and returns it unattached. A vertical page stacks a title
 * container over a horizontal content bar. The title container wraps a FrameLayout holding the
 * view from TitleBarLayout2. The content bar holds three parts side by side: a 120dp index column,
 * a 1dp grey divider, and an entry area that takes the remaining width. The index column is a
 * RelativeLayout with a title, a separator below it, and a scrolling list below that. The list and
 * the entry area are left empty, with name-based ResourceHelper ids, so other code can find and
 * fill them.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class CardTypePage
{
	public static View createCardTypePage(Activity activity)
	{
		LinearLayout page = new LinearLayout(activity);
		page.setBackgroundColor(Color.parseColor("#e1e1e1"));
		page.setOrientation(1);
		page.setLayoutParams(new LinearLayout.LayoutParams(-1,
				-1));
		FrameLayout titleContainer = new FrameLayout(activity);
		// The outer title container uses the Id_List constant, while the inner bar uses the
		// ResourceHelper id for "titlebar", so each can be found separately.
		titleContainer.setId(Id_List.common_titlebar);
		LinearLayout.LayoutParams titleContainerParams = new LinearLayout.LayoutParams(
				-1, -2);
		titleContainer.setLayoutParams(titleContainerParams);
		page.addView(titleContainer);
		FrameLayout titleBar = new FrameLayout(activity);
		ResourceHelper.getInstance(activity);
		titleBar
				.setId(ResourceHelper.getId("titlebar"));
		FrameLayout.LayoutParams titleBarParams = new FrameLayout.LayoutParams(
				-1, -2);
		titleBar.setLayoutParams(titleBarParams);
		// The title bar content comes entirely from TitleBarLayout2.buildView.
		titleBar.addView(TitleBarLayout2.buildView(activity));
		titleContainer.addView(titleBar);
		LinearLayout contentBar = new LinearLayout(activity);
		contentBar.setOrientation(0);
		ResourceHelper.getInstance(activity);
		contentBar
				.setId(ResourceHelper.getId("contentbar"));
		LinearLayout.LayoutParams contentBarParams = new LinearLayout.LayoutParams(
				-1, -1);
		// contentBar is match-parent in both directions inside the vertical page, so it takes the
		// height left under the title.
		page.addView(contentBar, contentBarParams);
		RelativeLayout indexBar = new RelativeLayout(activity);
		ResourceHelper.getInstance(activity);
		indexBar.setId(ResourceHelper.getId("indexbar"));
		int indexBarWidth = DensityUtil.dpToPx(120.0F, activity);
		LinearLayout.LayoutParams indexBarParams = new LinearLayout.LayoutParams(
				indexBarWidth, -1);
		// These margins are raw pixels, not dp, unlike most other sizes on the page.
		indexBarParams.setMargins(4, 4, 0, 4);
		contentBar.addView(indexBar, indexBarParams);
		TextView indexTitle = new TextView(activity);
		ResourceHelper.getInstance(activity);
		indexTitle.setId(ResourceHelper.getId("index_title"));
		int titlePadding = DensityUtil.dpToPx(5.0F, activity);
		indexTitle.setPadding(titlePadding, titlePadding, 0, 0);
		indexTitle.setTextColor(Color.parseColor("#0c5798"));
		indexTitle.setTextSize(16.0F);
		indexTitle.setText("请选择卡类型");
		RelativeLayout.LayoutParams indexTitleParams = new RelativeLayout.LayoutParams(
				-2, -2);
		indexTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		indexTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		indexBar.addView(indexTitle, indexTitleParams);
		// The separator is one raw pixel high and spans the index column.
		View separator = new View(activity);
		ResourceHelper.getInstance(activity);
		separator.setId(ResourceHelper.getId("seportor"));
		separator.setBackgroundColor(Color.parseColor("#38a8ff"));
		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(
				-1, 1);
		ResourceHelper.getInstance(activity);
		// The BELOW rule points at the id that getId("index_title") returns, so it only holds if
		// that lookup returns the same id given to indexTitle above.
		separatorParams.addRule(RelativeLayout.BELOW, ResourceHelper
				.getId("index_title"));
		separatorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		indexBar.addView(separator, separatorParams);
		ScrollView scrollView = new ScrollView(activity);
		// Keeping the scrollbar from fading leaves it visible all the time, so the list reads as
		// scrollable.
		scrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				-1, -2);
		scrollParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		ResourceHelper.getInstance(activity);
		// The scroll view is chained below the separator by the separator's looked-up id
		// "seportor".
		scrollParams.addRule(RelativeLayout.BELOW, ResourceHelper
				.getId("seportor"));
		indexBar.addView(scrollView, scrollParams);
		LinearLayout indexList = new LinearLayout(activity);
		ResourceHelper.getInstance(activity);
		// "index_ly" is the empty vertical list inside the scroll view; entries are added to it
		// elsewhere by this id.
		indexList
				.setId(ResourceHelper.getId("index_ly"));
		indexList.setOrientation(1);
		scrollView.addView(indexList, new LinearLayout.LayoutParams(
						-1, -2));
		View divider = new View(activity);
		divider.setBackgroundColor(Color.parseColor("#b0b0b0"));
		// The divider is 1dp wide but has 4-pixel top and bottom margins in raw pixels.
		int dividerWidth = DensityUtil.dpToPx(1.0F, activity);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				dividerWidth, -1);
		dividerParams.setMargins(0, 4, 0, 4);
		contentBar.addView(divider, dividerParams);
		LinearLayout entryBar = new LinearLayout(activity);
		ResourceHelper.getInstance(activity);
		entryBar
				.setId(ResourceHelper.getId("entrybar"));
		// With 120dp and 1dp already taken, the match-parent entry bar fills the remaining width.
		LinearLayout.LayoutParams entryBarParams = new LinearLayout.LayoutParams(
				-1, -1);
		contentBar.addView(entryBar, entryBarParams);
		return page;
	}
}
