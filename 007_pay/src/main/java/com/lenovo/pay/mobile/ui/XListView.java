/*
 * List view with a pull-down refresh header and a pull-up load-more footer. While the finger
 * moves, onTouchEvent stretches the header's visible height or the footer's bottom margin. On
 * release it decides whether to start a refresh or a load, then animates the stretched part back
 * with a Scroller, which computeScroll applies frame by frame. The list registers itself as its
 * own scroll listener to track the item count, and it forwards events to any listener set by
 * callers. After onRefresh or onLoadMore fires, callers end that state with stopRefresh or
 * stopLoadMore.
 */
package com.lenovo.pay.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

public class XListView extends ListView implements OnScrollListener {

    /**
     * -1 means no earlier touch position is recorded; onTouchEvent then takes the current one.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private XListViewHeader headerView;
    RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Set by HeaderLayoutListener after the first layout. The header must be pulled past this
     * height to refresh, and a refreshing header settles back to it.
     */
    int headerHeight;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private XListViewFooter footerView;
    private boolean pullLoadEnabled = false;
    private boolean loading = false;
    private XListViewListener listener;
    private boolean footerAdded = false;
    /**
     * Item count from the last onScroll, which counts the header and footer rows too; used to tell
     * whether the final row is visible.
     */
    private int totalItemCount;
    /**
     * Chooses what computeScroll animates: 0 for the header height, 1 for the footer bottom
     * margin.
     */
    private int scrollBack;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers this class as the real scroll listener. The overridden setOnScrollListener
        // only stores a caller's listener, so this registration stays in place.
        super.setOnScrollListener(this);

        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(ResourceUtil.getId(context, "xlistview_header_content"));
        headerTime = (TextView) headerView.findViewById(ResourceUtil.getId(context, "xlistview_header_time"));
        addHeaderView(headerView);

       footerView = new XListViewFooter(context);
        
        // The header height is unknown until layout, so a one-shot global layout listener reads
        // it.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added the first time an adapter is set and never again, so repeated
        // setAdapter calls do not stack footers.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }
    
    /**
     * 启用或禁用刷新
     * @param pullRefreshEnable
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        pullRefreshEnabled = pullRefreshEnable;
        // INVISIBLE keeps the header content's space. The header can still be stretched, but a
        // release no longer starts a refresh.
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启用或禁用加载更多
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears loading and puts the footer in its normal state, so a tap or a pull
            // can start a load.
            loading = false;
            footerView.show();
            footerView.setState(0);

            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    /**
     * 停止刷新,重置header
     */
    public void stopRefresh() {
        // Only a list that is refreshing collapses its header; otherwise the call does nothing.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载更多.
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setState(0);
        }
    }

    /**
     * 设置最后刷新时间
     * @param time
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void notifyScrollListener() {
        // ScrollAwareListener 没有声明额外的回调, 这里不做任何调用
        if (scrollListener instanceof ScrollAwareListener) {
            OnScrollListener awareListener = scrollListener;
        }
    }
    
    /**
     * Animates the header's visible height over 400 ms, to 0 normally or to headerHeight while
     * refreshing. With headerHeight 80 and a visible height of 120, a refreshing list scrolls from
     * 120 by -40, and a list that is not refreshing scrolls by -120. A refreshing header at or
     * below headerHeight is left as it is.
     */
    private void resetHeaderHeight() { 	
        int height = headerView.getVisibleHeight();
        if (height == 0)
        	return;
        if (refreshing && (height <= headerHeight)) {
            return;
        }

        int finalHeight = 0;
        if (refreshing && (height > headerHeight)) {
            finalHeight = headerHeight;
        }
        scrollBack = 0;
        scroller.startScroll(0, height, 0, finalHeight - height,
                400);
        invalidate();
    }
    
    /**
     * Called from a footer tap and from a release past the margin threshold. It sets loading,
     * shows the footer's loading state and calls onLoadMore.
     */
    final void startLoadMore() {
            loading = true;
            footerView.setState(2);
            if (listener != null) {
                listener.onLoadMore();
            }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement since the previous event; positive when the finger moves down.
                final float deltaY = ev.getRawY() - lastY; 
                lastY = ev.getRawY();
                // The header changes only while the first row is showing and the header is already
                // open or the finger moves down, so an upward drag can also shrink an open header.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) { //如果listview第一个显示的item的position为0,即listview首项显示, 
                    
                    // 拖动距离除以 1.8 作为阻尼
                    headerView.setVisibleHeight((int) (deltaY / 1.8F)
                            + headerView.getVisibleHeight());
                    // The state follows whether the height has passed headerHeight. The header
                    // still stretches when refresh is disabled or already running; only the state
                    // is left unchanged.
                    if (pullRefreshEnabled && !refreshing) {
                        if (headerView.getVisibleHeight() > headerHeight) {
                            headerView.setState(1);
                        } else {
                            headerView.setState(0);
                        }
                    }
                    // Keeps the list pinned to its top while the header changes height.
                    setSelection(0);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    
                    // Dragging up adds to the footer's bottom margin with the same 1.8 damping: a
                    // deltaY of -90 adds 50.
                    int bottomMargin = footerView.getBottomMargin() + (int) (-deltaY / 1.8F);
 
                    if (pullLoadEnabled && !loading) {
                        // The margin must exceed 50 for a release to start a load; the footer
                        // shows ready (1) or normal (0) to match.
                        if (bottomMargin > 50) {
                            footerView.setState(1);
                        } else {
                            footerView.setState(0);
                        }
                    }
                    footerView.setBottomMargin(bottomMargin);
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture: lastY is cleared and
                // the header or footer is settled.
                lastY = -1;

                if (getFirstVisiblePosition() == 0) {
             
                    if (pullRefreshEnabled
                            && headerView.getVisibleHeight() > headerHeight) {
                        // refreshing is set before resetHeaderHeight runs, so the header settles
                        // at headerHeight instead of closing.
                        refreshing = true;
                        headerView.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                
                    if (pullLoadEnabled && !loading
                            && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    // 将footer的底部边距滚动回0
                    int margin = footerView.getBottomMargin();
                    if (margin > 0) {
                        scrollBack = 1;
                        scroller.startScroll(0, margin, 0, -margin, 400);
                        invalidate();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; postInvalidate schedules the next
        // frame, so this repeats until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == 0) {  
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }
    
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener without replacing the list as the registered listener;
        // events reach the caller through the two forwarding methods below.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Saved for onTouchEvent's check of whether the final row is visible.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }
}
