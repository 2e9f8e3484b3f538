/*
 * Dialog button action that goes straight to the owner's download page and then toasts the
 * permission tip text.
 */
package com.lenovo.pay.service.apkcharge;

import android.widget.Toast;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;

//调用openDownloadPage并提示权限设置
final class PermissionTipAction extends DialogClickListener {
    final ApkChargeManager owner;

    PermissionTipAction(ApkChargeManager apkChargeManager) {
        super();
        this.owner = apkChargeManager;
    }

    @Override
    public final void onClick() {
        // Any exception is printed and swallowed. If openDownloadPage throws, the toast is
        // skipped.
        try {
            this.owner.openDownloadPage();
            Toast.makeText(this.owner.host.activity, ResourceProxy.getString(this.owner.host.activity,
                    "com_lenovo_pay_account_permission_html_tip"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
