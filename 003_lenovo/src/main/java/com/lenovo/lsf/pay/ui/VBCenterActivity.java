/*
 * Shows the current account's virtual-currency balance and opens the charge screen, the charge and
 * payment record lists, or an info dialog. onCreate copies the account name and st from the
 * launching intent into the shared UserInfoManager singleton, sets up PayManager and
 * ServiceManager credentials, and starts analytics. onResume binds the views each time the screen
 * returns and first shows the cached balance. If an st is present it then asks the server for a
 * fresh balance; if not, a background task fetches the st by reflection and then makes that
 * request. The account name and st are passed on to child screens as intent extras.
 */
package com.lenovo.lsf.pay.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.IServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.request.UserInfoRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.UserInfoResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.DialogUtil;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.NotificationBarUtil;
import com.lenovo.lsf.pay.utils.PermissionUtil;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.lsf.pay.utils.ReflectUtils;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;

public class VBCenterActivity extends Activity implements OnClickListener {

    private static final String TAG = "VBCenterActivity";
    /**
     * Set to this activity as the first step of onCreate, and used everywhere to resolve layout,
     * id and string resources by name through ResourceProxy.
     */
    Context mContext;
    private TextView tv_vb_amount;// 爱贝币金额
    private ImageButton back;// 返回键
    private PreferencesHelper mHelper;// 记录数据工具类
    /**
     * Comes from the "current_account" extra, or from the reflective lookup in
     * shouldCheckGetAccountName when that extra is empty, and is forwarded to every child screen.
     */
    private String curAccountName;

    /**
     * Request codes that onRequestPermissionsResult switches on to tell its GET_ACCOUNTS results
     * apart; the one used for the activity case is handed to
     * PermissionUtil.showPermissionDenyTips.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_GETST_GET_ACCOUNTS = 2120;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_GETACCOUNTNAME_GET_ACCOUNTS = 2121;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_GETST_GET_ACCOUNTS_ACTIVITY = 2220;
    /**
     * Passed as the String argument of the reflective getStData call.
     */
    private static final String RID = "cashier.example";
    /**
     * Host app label, inserted with String.format into the missing-contacts-permission message.
     */
    private String mAppName;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d("vbsdkversion", "sdk version code= 20160425  version name = V5.1.0");
        mContext = this;
        try {
            // Reads the label of the host package; if the lookup throws, a string resource is used
            // instead, so mAppName is never left unset.
            mAppName = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.loadLabel(getPackageManager()).toString();
        } catch (Exception e) {
            mAppName = getString(ResourceProxy.string(mContext,"com_lenovo_lsf_pay_cur_app_name"));
            e.printStackTrace();
        }
        if (mContext == null)
            finish();

        Log.d(TAG, "VBCenterActivity onCreate");
        // 版本不低于4.4时设置透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // 设置Flag标识符
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置状态栏文字样式
            NotificationBarUtil.getInstance().setDarkStatus(window, false);
        }

        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置窗口显示的布局文件
        setContentView(ResourceProxy.layout(mContext, "com_lenovo_lsf_pay_activity_vbcenter"));

        // 获取传递的当前账户名
        curAccountName = getIntent().getStringExtra("current_account");
        // Only non-empty extras overwrite the singleton, so a launch without them keeps the
        // account and st left by an earlier screen.
        if(curAccountName!=null&&!curAccountName.isEmpty()){
            UserInfoManager.getInstance().accountName = curAccountName;
        }
        String st = getIntent().getStringExtra("current_st");
        if(st!=null&&!st.isEmpty()){
            UserInfoManager.getInstance().setSt(st);
        }
        String currAppId = PayManager.getInstance().getmPayAppId();
        String currPriKey = PayManager.getInstance().getmPaySecret();
        // The private key is installed only when both app id and secret are configured; otherwise
        // only a default app id is set and ServiceManager's key is not touched.
        if (currAppId!=null&&!currAppId.isEmpty()&&currPriKey!=null&&!currPriKey.isEmpty()) {
            ServiceManager.getInstance().setPRIVATE_KEY(currPriKey);
        }else{
            // 未配置时使用默认appId
            PayManager.getInstance().setmPayAppId("YOUR_PAY_APP_ID");
        }
        // 初始化记录数据工具类
        mHelper = new PreferencesHelper(this);
        // The tracker is initialised before the first trackEvent call, which records that the
        // screen was shown.
        AnalyticsDataHelper.initAnalyticsTracker(this);
        AnalyticsDataHelper.trackEvent("lenovoid_charge","vb_center_show");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化界面
        back = (ImageButton) findViewById(ResourceProxy.id(mContext, "base_title_imb"));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置标题
        setUpTitle();
        tv_vb_amount = ((TextView) findViewById(ResourceProxy.id(mContext, "tv_vb_amount")));// 初始化显示账户余额（爱贝币）的控件
        Button vb_charge =  ((Button) findViewById(ResourceProxy.id(mContext, "vb_charge")));// 充值
        vb_charge.setOnClickListener(this);
        findViewById(ResourceProxy.id(mContext, "rl_charge_record")).setOnClickListener(this);// 充值记录
        findViewById(ResourceProxy.id(mContext, "rl_pay_record")).setOnClickListener(this);// 消费记录
        findViewById(ResourceProxy.id(mContext, "rl_phone_charge")).setOnClickListener(this);// 话费充值
        findViewById(ResourceProxy.id(mContext, "vb_information")).setOnClickListener(this);// 爱贝币说明

        // 账户变化时重置账户名、余额和st
        if (!TextUtils.isEmpty(curAccountName) && !curAccountName.equalsIgnoreCase(UserInfoManager.getInstance().accountName)) {
            UserInfoManager.getInstance().accountName = curAccountName;
            UserInfoManager.getInstance().balance = 0;
            UserInfoManager.getInstance().mSt = null;
        }

        if(TextUtils.isEmpty(curAccountName)){
            // With no account name passed in, the name is fetched synchronously by reflection on
            // the main thread.
            shouldCheckGetAccountName();
        }
        // Shows the cached balance at once (0 right after a reset), before any network result
        // arrives.
        handleAccount();
        // With an st the balance request goes out at once; without one the st is fetched first,
        // and that task then starts the request itself.
        if(!TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) {
            refreshBalanceView();
        }else{
            shouldCheckGetST();
        }
    }



    // 点击相应的按钮，进行相关的操作
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceProxy.id(mContext,"vb_charge")) {
            charge();
            AnalyticsDataHelper.trackEvent("lenovoid_charge","vb_center_show","vb_center_click_charge");
        } else if (id == ResourceProxy.id(mContext,"rl_charge_record")) {
            chargeRecord();
            AnalyticsDataHelper.trackEvent("lenovoid_charge","vb_center_show","vb_center_click_charge_record");
        } else if (id == ResourceProxy.id(mContext,"rl_pay_record")) {
            payRecord();
            AnalyticsDataHelper.trackEvent("lenovoid_charge","vb_center_show","vb_center_click_pay_record");
        }  else if (id == ResourceProxy.id(mContext,"vb_information")) {
            vbInformation();
            AnalyticsDataHelper.trackEvent("lenovoid_charge","vb_center_show","vb_center_click_vb_information");
        }
    }

    // 检查用户是否登录，若用户未登录则提醒用户
    private boolean hasLogin() {
        // Login means a non-empty st in the singleton; nothing else is checked.
        String tgt = UserInfoManager.getInstance().getmSt();
        if (TextUtils.isEmpty(tgt)) {
            return false;
        }
        return true;
    }

    // 未登录则Toast `未登录`并关闭界面
    private void notLogin() {
        // Shows the token-error string, then closes the screen.
        Toast.makeText(VBCenterActivity.this,
                ResourceProxy.string(mContext, "com_lenovo_lsf_pay_tgt_error"), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 获取标题名称
     */
    private String getCustomTitle() {
        return getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_vb_center"));
    }

    // 设置标题
    private void setUpTitle() {
        ((TextView) findViewById(ResourceProxy.id(mContext, "custom_title"))).setText(getCustomTitle());
    }

    // 话费充值（空实现）
    private void phoneCharge() {

    }

    // 充值爱贝币(启动VB类型选择界面)
    private void charge() {
        // The st is read at click time, so it includes one filled in later by the background st
        // task.
        String tgt = UserInfoManager.getInstance().getmSt();// 获取tgt

        // 启动vb类型选择界面
        Intent intent = new Intent(this, VBTypeChooseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        // 将设置的当前账户&tgt传递
        intent.putExtra("current_account", curAccountName);
        // Same extra names that onCreate reads, so the next screen can take the account and st
        // over in the same way.
        intent.putExtra("current_st", tgt);
        startActivity(intent);
    }

    // 点击充值记录按钮，跳转到充值记录界面
    private void chargeRecord() {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("current_account", curAccountName);
        // Record type 0 opens the charge history; payRecord passes 1 for the payment history.
        intent.putExtra("record_type", 0);
        startActivity(intent);

    }

    // 点击消费纪录按钮，跳转到消费记录界面
    private void payRecord() {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("current_account", curAccountName);
        intent.putExtra("record_type", 1);
        startActivity(intent);
    }

    // 爱贝币 说明对话框
    private void vbInformation() {
        // The title is passed as a resource name, while the message and button are passed as
        // resolved string ids.
        DialogUtil.showLenovoDialog(this,"com_lenovo_lsf_pay_vb_info_title", ResourceProxy.string(mContext,"com_lenovo_lsf_pay_vb_info_tips"), null, -1, ResourceProxy.string(mContext,"com_lenovo_lsf_pay_lenovouser_btn_ok"), true, null);
    }

    /**
     * 显示当前账户的余额
     */
    final void handleAccount() {
        // 格式化余额数据
        String format = StringUtil.getAibeibi(mHelper, UserInfoManager.getInstance().balance);
        // tv_vb_amount is bound in onResume, so this runs only after that; the balance callback
        // also calls it to redraw.
        tv_vb_amount.setText(format);

    }

    //获取到tgt之后
    final void refreshBalanceView(){
//获取用户信息
        UserInfoRequest userReq = new UserInfoRequest();
        // The st serves as the auth name, and the app id is the configured one or the default set
        // in onCreate.
        userReq.setAuthName(UserInfoManager.getInstance().mSt);
        userReq.setAppID(PayManager.getInstance().getmPayAppId());
        ServiceManager.getInstance()
                .userInfo(VBCenterActivity.this, userReq, new IServiceListener() {
                    @Override
                    public void onPreExecute() {
                    }
                    @Override
                    public void onPostExeute(BaseResponse data) {
                        // Only error codes 0 and 106 are read as a UserInfoResponse; any other
                        // code leaves the balance and the view unchanged.
                        if (data.getErrorCode() == 0 || data.getErrorCode() == 106) {
                            UserInfoResponse resp = (UserInfoResponse) data;
                            // Negative balances are ignored, and the view is redrawn only on a
                            // change: a cached 0 and a reply of 50 store 50 and redraw, while a
                            // second reply of 50 does nothing.
                            if (resp.getBalance() >=0
                                    && resp.getBalance() != UserInfoManager.getInstance().balance) {
                                UserInfoManager.getInstance().setBalance(resp.getBalance());
                                handleAccount();
                            }
                        }
                    }
                    @Override
                    public void finishProgressDialog() {
                    }
                });

    }

    //弹出相关的错误对话框
    void checkShowGetAccountsTips(){
        // Runtime permission handling applies only on Android 6.0 (M) and later; earlier versions
        // show nothing here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If PermissionUtil shows its own deny tips, no second dialog is shown.
            if (PermissionUtil.showPermissionDenyTips(this,Manifest.permission.GET_ACCOUNTS, REQUEST_CODE_ASK_PERMISSIONS_GETST_GET_ACCOUNTS_ACTIVITY)) {
                return;
            }
            // 用户曾拒绝过该权限时给出提示
            boolean isAlwaysShowRequest = shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS);
            if(isAlwaysShowRequest){
                Log.d("paysdkpermission","needed");
                DialogUtil.showLenovoDialog(this, null, String.format(getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_no_such_permission_contacts")), mAppName), null, -1,
                        ResourceProxy.string(mContext, "com_lenovo_lsf_pay_lenovouser_btn_ok"), true, null);
            }
        }
    }

    void startStDataTask(){
        // The reflective call runs off the main thread; onPostExecute runs back on the main thread
        // to store the st and start the balance request.
        new AsyncTask<Void,Integer,String>(){
            @Override
            protected String doInBackground(Void... params) {
                // Calls getStData(Context, String) with this activity and RID, and casts the
                // result to String.
                return (String) ReflectUtils.invokeClass("com.lenovo.lsf.lenovoid.LenovoIDApi", "getStData", new Class[]{Context.class, String.class},mContext,RID);
            }

            @Override
            protected void onPostExecute(String result) {
                // An empty or null result leaves the st unset and no request is sent, so the
                // cached balance stays on screen.
                if(!TextUtils.isEmpty(result)){
                    UserInfoManager.getInstance().setSt(result);
                    refreshBalanceView();
                }
            }
        }.execute();
    }

    void shouldCheckGetST(){
        startStDataTask();
    }

    // 通过反射获取当前账户名
    void shouldCheckGetAccountName(){
        // Calls getUserName(Context) by reflection on the caller's thread and casts the result to
        // String.
        String currentname = (String) ReflectUtils.invokeClass("com.lenovo.lsf.lenovoid.LenovoIDApi","getUserName",new Class[]{Context.class},mContext);
        // Only a non-empty name replaces the local field and the singleton; otherwise both stay as
        // they were.
        if(currentname!=null&&!currentname.isEmpty()){
            curAccountName = currentname;
            UserInfoManager.getInstance().accountName = currentname;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request codes not listed here are ignored.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_GETST_GET_ACCOUNTS:
                // grantResults can be empty if the permission prompt was interrupted, so length is
                // checked before the first entry is read.
                if(grantResults != null && grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startStDataTask();
                }else{
                    // A denied st request shows only the tips chosen in checkShowGetAccountsTips.
                    checkShowGetAccountsTips();
                    Log.i("paysdkpermission", " not granted");

                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_GETACCOUNTNAME_GET_ACCOUNTS:
                if(grantResults != null && grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    shouldCheckGetAccountName();
                }else{
                    // Unlike the st case, a denied account-name request always shows the
                    // contacts-permission dialog.
                    DialogUtil.showLenovoDialog(this,null, String.format(getString(ResourceProxy.string(mContext,"com_lenovo_lsf_pay_no_such_permission_contacts")),mAppName) , null, -1, ResourceProxy.string(mContext,"com_lenovo_lsf_pay_lenovouser_btn_ok"), true, null);
                    Log.i("paysdkpermission", " not granted");
                }
                break;
        }
    }
}
