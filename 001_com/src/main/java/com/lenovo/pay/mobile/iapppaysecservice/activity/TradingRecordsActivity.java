/*
 * Shows a two-tab screen of trading records, each tab a WebView page loaded from the same server
 * login address with a different type value. onCreate wires the title bar, then the tab titles,
 * then the pager, and that order matters because the pager setup recolours the tab titles right
 * away. Both page views are inflated once and handed to a pager adapter that only attaches and
 * detaches them, so each loaded page lives for as long as the activity. Page switches from a swipe
 * or a tab tap go through the pager listener to changeTabTitleTextColor, and the single progress
 * dialog field is shared between loadeUrl and the first page's web client.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class TradingRecordsActivity extends BaseActivity
{
    private final String TAG = TradingRecordsActivity.class.getSimpleName();
	private RelativeLayout title_bar_left_rl;
	private TextView title_bar_left_tv;
	private ViewPager viewPager;
	private TextView tv_tabTitleLeft;
	private TextView tv_tabTitleRight;
	private ImageView image_tabTitleLeft;
	private ImageView image_tabTitleRight;
    private List<View> views;
    private View pageView1;
    private View pageView2;
    private WebView webView1;
    private WebView webView2;
	private ProgressDialog progressBar;
    /**
     * Both addresses are built once, when the activity object is constructed. The server base
     * comes from the system property, with a fixed default when it is unset. They differ only in
     * the type value: this one, type=1, feeds the second page, and URL1, type=2, feeds the first.
     */
    private final String URL2 = new StringBuilder().append(System.getProperty("lenovo.pay.server", "https://paydev.example:6897/")).append("paywap/ssoUsrLogin.do?lenovoid.wust=")
			        .append(UserInfoManager.getInstance().mSt).append("&lenovoid.realm=payrealm.example&type=1").toString();
	private final String URL1 = new StringBuilder().append(System.getProperty("lenovo.pay.server", "https://paydev.example:6897/")).append("paywap/ssoUsrLogin.do?lenovoid.wust=")
			        .append(UserInfoManager.getInstance().mSt).append("&lenovoid.realm=payrealm.example&type=2").toString();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayout(this, "layout_trading_records"));
		
		initTitleBar();
		
		// This must run before InitViewPager, which calls changeTabTitleTextColor and needs the
		// tab text and image views already found.
		InitTextView();
        
		InitViewPager();
		
		// Log only the address part; the query carries the login ticket
		Logger.d("URL1:" + URL1.substring(0, URL1.indexOf('?')));
		// Both addresses always contain the literal '?', so indexOf never returns -1 here and
		// substring cannot throw.
		Logger.d("URL2:" + URL2.substring(0, URL2.indexOf('?')));
	}
	
	private void initTitleBar()
	{
		title_bar_left_rl = (RelativeLayout) findViewById(ResourceHelper.getId(this, "title_bar_left_rl"));
        title_bar_left_tv = (TextView) findViewById(ResourceHelper.getId(this, "title_bar_left_tv"));
        // Tapping the left title area just closes this screen.
        title_bar_left_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TradingRecordsActivity.this.finish();
			}
		});
        title_bar_left_tv.setText("交易记录");
	}

	/**
	 * 初始化交易记录的两个页面
	 */
    private void InitViewPager()
    {
    	viewPager = (ViewPager) findViewById(ResourceHelper.getId(this, "vPager"));
        
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        pageView1 = inflater.inflate(ResourceHelper.getLayout(this, "fragment_layout"), null);
        webView1 = (WebView) pageView1.findViewById(ResourceHelper.getId(this, "webView"));
        // Only the first page goes through loadeUrl, which shows the blocking progress dialog. The
        // second page gets a client built with false, so its page finishing never touches the
        // dialog.
        loadeUrl(webView1, URL1);
        pageView2 = inflater.inflate(ResourceHelper.getLayout(this, "fragment_layout"), null);
        webView2 = (WebView) pageView2.findViewById(ResourceHelper.getId(this, "webView"));
        webView2.loadUrl(URL2);
    	webView2.setWebViewClient(new MyWebViewClient(false));
    	webView2.getSettings().setJavaScriptEnabled(true);
    	
        views.add(pageView1);
        views.add(pageView2);
        
        // The adapter reuses these two already-built views instead of inflating new ones, so a
        // page that scrolls out of the pager keeps its loaded content.
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        // The pager listener only reports later changes, so the starting tab is coloured by hand
        // here.
        changeTabTitleTextColor(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

	/**
	 * A new dialog is stored in the shared progressBar field each time this is called. The dialog
	 * cannot be cancelled by the user, so it stays up until onPageFinished of a client created
	 * with true dismisses it.
	 */
	public void loadeUrl(WebView myWebView, String url) {
		progressBar = new ProgressDialog(this);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressBar.setMessage("数据加载中，请稍后...");
		progressBar.setIndeterminate(false);
		progressBar.setCancelable(false);
		progressBar.setCanceledOnTouchOutside(false);
		progressBar.show();
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.loadUrl(url);
		myWebView.setWebViewClient(new MyWebViewClient(true));
		
	}
	
	/**
	 * 初始化标题
	 */
	private void InitTextView()
	{
		tv_tabTitleLeft = (TextView) findViewById(ResourceHelper.getId(this, "text1"));
        tv_tabTitleRight = (TextView) findViewById(ResourceHelper.getId(this, "text2"));
        
        image_tabTitleLeft = (ImageView) findViewById(ResourceHelper.getId(this, "image1"));
        image_tabTitleRight = (ImageView) findViewById(ResourceHelper.getId(this, "image2"));

        // The index passed in is the pager page to show: 0 for the left title and 1 for the right.
        tv_tabTitleLeft.setOnClickListener(new MyOnClickListener(0));
        tv_tabTitleRight.setOnClickListener(new MyOnClickListener(1));
        
        LinearLayout mLinearLayout = (LinearLayout) findViewById(ResourceHelper.getId(this, "ll_trading_records"));
        RelativeLayout rl_trading_records = (RelativeLayout) findViewById(ResourceHelper.getId(this, "rl_trading_records"));
        RelativeLayout rl_trading_records2 = (RelativeLayout) findViewById(ResourceHelper.getId(this, "rl_trading_records2"));
        mLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rl_trading_records.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rl_trading_records2.setBackgroundColor(Color.parseColor("#FFFFFF"));
	}
	
	private class MyOnClickListener implements View.OnClickListener
	{
        private int index=0;

        public MyOnClickListener(int i)
        {
            index=i;
        }

        @Override
        public void onClick(View v)
        {
            viewPager.setCurrentItem(index);
        }
	};

	/**
	 * 展示交易记录的页面适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter
	{
	    private List<View> mListViews;

	    public MyViewPagerAdapter(List<View> mListViews)
	    {
	        this.mListViews = mListViews;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object)
	    {
	        // This only detaches the view. The view stays in mListViews and is attached again by
	        // instantiateItem when it comes back into range.
	        container.removeView(mListViews.get(position));
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position)
	    {
	        // The stored view itself is returned as the page key, which is why isViewFromObject
	        // can compare by identity.
	        container.addView(mListViews.get(position), 0);
	        return mListViews.get(position);
	    }

	    @Override
	    public int getCount()
	    {
	        return mListViews.size();
	    }

	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1)
	    {
	        return arg0 == arg1;
	    }
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
	    public void onPageScrollStateChanged(int arg0)
	    {
	    	
	    }

	    public void onPageScrolled(int arg0, float arg1, int arg2) {}

	    @Override
	    public void onPageSelected(int arg0)
	    {
	        changeTabTitleTextColor(arg0);
	    }

	}
	
	/**
	 * 设置选中的Tab文字颜色
	 */
	private void changeTabTitleTextColor(int select)
    {
		// Any index other than 0 or 1 leaves both tabs unchanged. The orange text and the visible
		// underline image mark the selected tab.
		if(select==0)
		{
			tv_tabTitleLeft.setTextColor(ResourceHelper.getColor(this, "orange"));
			tv_tabTitleRight.setTextColor(ResourceHelper.getColor(this, "text_color_black"));
			image_tabTitleLeft.setVisibility(View.VISIBLE);
			image_tabTitleRight.setVisibility(View.INVISIBLE);
		}
		else if(select==1)
		{
			tv_tabTitleLeft.setTextColor(ResourceHelper.getColor(this, "text_color_black"));
			tv_tabTitleRight.setTextColor(ResourceHelper.getColor(this, "orange"));
			image_tabTitleLeft.setVisibility(View.INVISIBLE);
			image_tabTitleRight.setVisibility(View.VISIBLE);
		}
    }
	
	class MyWebViewClient extends WebViewClient{
		/**
		 * When this is true, the client dismisses the activity's current progress dialog once a
		 * page finishes loading.
		 */
		boolean isProgressBar = false;

		public MyWebViewClient(boolean isProgressBar) {
			this.isProgressBar = isProgressBar;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in the same view and returning true keeps navigation inside this
			// WebView rather than handing the link to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (isProgressBar) {
				// The check on isShowing avoids dismissing twice when several pages or redirects
				// finish.
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}

			}
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode,
				String description, String failingUrl) {
			// The same message is shown for every load error, whatever the error code.
			Toast.makeText(TradingRecordsActivity.this, "网络连接失败，请稍后再试！",
					Toast.LENGTH_SHORT).show();
		}
	}
}
