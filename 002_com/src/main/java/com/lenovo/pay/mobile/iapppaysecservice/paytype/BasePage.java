/*
 * Abstract payment-type page that puts its content view into the host's container and styles its
 * title bar. buildLayout clears the container and sets the view's margins and title bar colour and
 * text. Outside debug mode it also sets the background and logo. It then wraps the view through
 * PayController.createPayItem, adds the holder's view to the container and finally passes that
 * view to onContentReady. onShow and onRelease are empty hooks that subclasses may override.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PageCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.auth.pagemodel.PageHolder;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

public abstract class BasePage implements PageCallback {

    /**
     * Hosting page. Its container receives this page's view, and its controller supplies the
     * activity used for drawables, sizes and toasts.
     */
    public com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage host;
    public String title;
    public View contentView;
    public PageHolder holder;//item的holder

    public BasePage(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage host, String title, View contentView) {
        this.host = host;
        this.title = title;
        this.contentView = contentView;
    }

    /**
     * Called last in buildLayout, once the holder's view is already in the container, with that
     * holder view as the argument.
     */
    protected abstract void onContentReady(View contentView);

    public void onShow() {
    }

    public void onRelease() {
    }

    //将自身的View添加到Container中
    public final void buildLayout() {
        host.container.removeAllViews();
        View view = null;
        if (contentView != null)
            view = contentView;
        // contentView must be non-null. If it is null, view stays null and this call throws
        // NullPointerException; in debug mode the same failure comes at setLayoutParams.
        if (!PayConfig.debugMode) {
            // 设置要显示Payitem的界面的背景
            view.setBackgroundDrawable(ShapeDrawables.createLightGrayBackground(host.controller.activity));
            // 获取title响应Id
            int titleId = ResourceUtil.getId("common_titlebar");
            //获取容器
            FrameLayout title = (FrameLayout) view.findViewById(titleId);
            // The common_titlebar frame is optional. When it is present, its height is forced to
            // 48dp and its children are replaced by a newly built title bar.
            if (title != null) {
                //设置容器的高度
                ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(48f, host.controller.activity);
                // 清除已有的内容
                title.removeAllViews();
                //获取包裹title_logo和title的容器
                View v = TitleBarLayout.createTitleBar(host.controller.activity);
                String titleCode = "titlebar";
                //获取id
                int t1 = ResourceUtil.getId(titleCode);
                // Giving the new bar the "titlebar" id lets the later lookup by that id find it,
                // so the colour and title text below apply to it.
                v.setId(t1);
                //将容器添加到容器中
                title.addView(v);
                //获取图片id
                int logoId = ResourceUtil.getId("pay_logo");
                //获取标题image
                ImageView logo = (ImageView) v.findViewById(logoId);
                //设置图片
                logo.setImageDrawable(ResourceUtil.getDrawable("ic_logo"));
            }
        }
        //设置参数，使之填充父窗体
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int dp10 = DensityUtil.dpToPx(10f, host.controller.activity);
        layoutParams.setMargins(dp10, dp10, dp10, dp10);
        view.setLayoutParams(layoutParams);
        //显示屏布局生成完毕
        PayController controller = host.controller;//获取控制器
        String title = this.title;//获取界面标题

        //设置标题显示title
        View contentView = view;
        int titleId = ResourceUtil.getId("titlebar");
        // This lookup runs in both modes. If no view carries the titlebar id, the colouring, the
        // logo and the title text are all skipped.
        View titleBar = contentView.findViewById(titleId);
        if (titleBar != null) {
            titleBar.setBackgroundColor(Color.parseColor("#1c8ede"));
        }

        // The logo is set again here, so a titlebar that came with the content view gets it too,
        // not only one built above.
        if (!PayConfig.debugMode && titleBar != null) {
            //获取标题image
            int logoId = ResourceUtil.getId("pay_logo");
            ImageView logo = (ImageView) titleBar.findViewById(logoId);
            //设置图片;
            logo.setImageDrawable(ResourceUtil.getDrawable("ic_logo"));
            int linearLayoutId = ResourceUtil.getId("titlebar1");
            LinearLayout linearLayout = (LinearLayout) titleBar.findViewById(linearLayoutId);
            if (linearLayout != null) {
                linearLayout.setBackgroundColor(Color.parseColor("#1c8ede"));
            }
        }
        if (titleBar != null) {
            // The t_title view is searched in the whole content view, not in titleBar. It must
            // exist and be a TextView whenever titleBar exists, or the cast or setText fails.
            int idTitle = ResourceUtil.getId("t_title");
            ((TextView) contentView.findViewById(idTitle)).setText(title);

        }

        // holder is replaced on every call. The holder's view, not necessarily contentView, is
        // what gets added and passed to onContentReady.
        holder = PayController.createPayItem(view, this.title, this);
        host.container.addView(holder.view);
        onContentReady(holder.view);
    }

}
