/*
 * Runs an account sign-in through PsAuthenServiceL and reports the outcome to whichever of two
 * callback types the caller supplied. Each login entry method stores the context and callback on
 * the shared singleton, sets isFromAppLogin, and then calls doLogin. The auth listener turns the
 * outcome into a Message, and the handler maps it to a status code: 0 with the user name and
 * result string on success, 2 with empty strings on failure. All state lives on one instance, so a
 * new login call replaces the callback of any earlier one still pending.
 */
package com.lenovo.openid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.mpay.ifmgr.ILoginCallback;

public class LenovoAccountManger {
	
	public Context appContext;
	public IAccountCallback iCallback = null;
	public ILoginCallback iLoginCallbakc = null;
	public boolean isFromAppLogin = false;//判断是从哪个接口调用的,false:来自ILoginCallback,true:来自IAccountCallback
	
	/**
	 * Built eagerly at class load, so the handler field is created then too, on the thread that
	 * first touches this class; the no-argument Handler constructor binds to that thread's Looper
	 * and throws if it has none.
	 */
	private static final LenovoAccountManger instance = new LenovoAccountManger();
	public static LenovoAccountManger getInstance(){
		return instance;
	}
	
	//用户管理
	 public void userManger(Context activity){
	        this.appContext=activity;
	        PsAuthenServiceL.showAccountPage(appContext, "payment.example");
	 }
	
	 public void longinFast(Context activity,boolean flag,ILoginCallback callbackObj){
		 
		 // false routes the handler's result to iLoginCallbakc.onCallBack.
		 isFromAppLogin = false;
		 this.appContext=activity;
		 this.iLoginCallbakc = callbackObj;
	        
		 doLogin(appContext);
	 }
	 
	 public void longinFromeApp(Context activity,boolean flag,IAccountCallback callbackObj){
		 
		 // true routes the result to iCallback.onCallBackForApp instead; the other callback field
		 // keeps whatever it held.
		 isFromAppLogin = true;
		 this.appContext=activity;
		 this.iCallback = callbackObj;
		 doLogin(appContext);
	}
	 
	    private void doLogin(final Context activity) {
	        Bundle bundle = new Bundle();
	        // The user cannot cancel the dialog, and it closes only when onFinished runs, so the
	        // screen stays blocked until the auth call answers.
	        final ProgressDialog progressDialog = new ProgressDialog(activity);
	        bundle.putString("username", null);
	        progressDialog.setMessage("正在登录,请稍后......");
	        progressDialog.setCancelable(false);
	        progressDialog.show();
	        PsAuthenServiceL.getStData(activity, "payment.example", new PsAuthenServiceL.OnAuthenListener() {
	            @Override
	            public void onFinished(boolean isSuccess, String result) {
	                if (progressDialog.isShowing()) {
	                    progressDialog.dismiss();
	                }

	                // Both branches post to the handler instead of calling the callbacks here, so
	                // the callbacks run on the handler's looper thread: what 2 on success, what 4
	                // on failure.
	                if (isSuccess) {
	                    Message msg = new Message();
	                    msg.what = 2;
	                    msg.obj = result;
	                    handler.sendMessage(msg);
	                } else {
	                    // The failure text is shown unless the result is null or "cancel". A
	                    // cancel still goes on as what 4, so callers see code 2 for both a cancel
	                    // and an error.
	                    if (!"cancel".equals(result) && result != null) {
	                        Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
	                    }
	                    Message msg = new Message();
	                    msg.what = 4;
	                    msg.obj = result;
	                    handler.sendMessage(msg);
	                }
	            }
	        }, false, bundle);
	    }

	    private Handler handler = new Handler() {
	        @Override
	        public final void handleMessage(Message msg) {
	            // doLogin sends only 2 and 4. Case 1 shows a toast, 5 reports code 1, 9 restarts
	            // the login with the stored context, and 3 and any other value do nothing.
	            switch (msg.what) {
	                case 1:
	                	String result = (String)msg.obj;
	                    Toast.makeText(appContext, "登录成功：" + result, Toast.LENGTH_LONG).show();
	                    break;
	                case 2:
	                	String st = (String)msg.obj;
	                	String userName = PsAuthenServiceL.getUserName(appContext);
	                	
	 	               // One callback fires, picked by isFromAppLogin as set by the latest entry
	 	               // call; if that callback is null, the result is dropped.
	 	               if(isFromAppLogin){
	 	            	   if(iCallback != null)
	 	            		   iCallback.onCallBackForApp(0, userName, st);
	 	            	   
	 	               }else{
	 	            	   if(iLoginCallbakc != null)
		 	            	   iLoginCallbakc.onCallBack(0,userName,st);
	 	               }

	                	break;
	                case 3:
	                    break;
	                case 4:
	                	
	                	 if(isFromAppLogin){
		 	            	   if(iCallback != null)
		 	            		   iCallback.onCallBackForApp(2, "", "");
		 	            	   
		 	               }else{
		 	            	   if(iLoginCallbakc != null)
		 	            		   iLoginCallbakc.onCallBack(2,"","");
		 	               }
	                    break;
	                case 5:
	                	
	                	 if(isFromAppLogin){
		 	            	   if(iCallback != null)
		 	            		   iCallback.onCallBackForApp(1, "", "");
	 	               }else{
		 	            	   if(iLoginCallbakc != null)
		 	            		   iLoginCallbakc.onCallBack(1,"","");
	 	               }
	                    break;
	                case 9:
	                	 doLogin(appContext);
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
	    
	    public static final String BOOT_REGISTED_KEY = "LenovoID_Boot_Registered";
	    public static final String BOOT_REGISTED_TIMES = "com.lenovo.lsf.LenovoID_boot_registered_times";
	    public static final String NEXT_BOOT_REGISTED_TIME = "com.lenovo.lsf.LenovoID_next_boot_registered_time";
}
