/*
 * Handles the login outcome for a PayController: a successful login (result 0) saves the session
 * token and sends an activation request, while a failed one either retries fast login when
 * registration is required or hands control to notifyPayResult.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.mpay.ifmgr.ILoginCallback;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.request.ActivateRequest;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;

final class LoginCallbackHandler implements ILoginCallback {
    final PayController payController;

    LoginCallbackHandler(final PayController paramPayController) {
        this.payController = paramPayController;
    }

    @Override
    public final void onCallBack(final int result, final String extra, final String st) {
        if (result == 0) {
        	// The token goes into UserInfoManager before the request is sent, so anything reading
        	// mSt during activation already sees it.
        	UserInfoManager.getInstance().mSt=st;
            final ActivateRequest activateRequest = new ActivateRequest();
            activateRequest.setActionType(5);
            activateRequest.setSt(st);
            PayManager.getInstance().sendRequest(this.payController.activity, activateRequest, new RefreshAfterPayCallback(this, this.payController.activity, "正在激活账户,请稍侯..."));
            return;
        } else {
            if (payController.mustRegister) {
                payController.loginFast();
                return;
            } else {
            	payController.notifyPayResult();
            	return;
            }
        }
    }
}
