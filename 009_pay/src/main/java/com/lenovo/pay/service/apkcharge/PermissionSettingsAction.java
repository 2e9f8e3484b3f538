/*
 * Dialog button action that tries to open a permission-management screen. If the launch fails, it
 * opens the owner's download page and shows a permission tip toast instead.
 */
package com.lenovo.pay.service.apkcharge;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;

//跳转到权限管理页面，跳转失败时调用openDownloadPage并提示
final class PermissionSettingsAction extends DialogClickListener {
    final ApkChargeManager owner;

    PermissionSettingsAction(ApkChargeManager apkChargeManager) {
        super();
        this.owner = apkChargeManager;
    }

    @Override
    public final void onClick() {
        try {
            Intent intent = new Intent();
            // The default target is the security app's application activity. It is stored on the
            // owner, so the chosen component stays there after the click.
            this.owner.component = new ComponentName("com.lenovo.security",
                    "com.android.settingsapplication.ApplicationActivity");
            // On ZUI devices, detected by a signature check, the target is replaced by the ZUI
            // safe-center permission manager.
            if (ToolUtils.isZukSignatureOK(this.owner.host.activity)) {//判断是否是ZUI
                this.owner.component = new ComponentName("com.zui.safecenter",
                        "com.shenqi.xuipermissionmanager.XuiPermissionManager");
            }

            intent.setComponent(this.owner.component);
            intent.setAction("android.intent.action.VIEW");
            this.owner.host.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                this.owner.openDownloadPage();
                Toast.makeText(this.owner.host.activity, ResourceProxy.getString(this.owner.host.activity,
                        "com_lenovo_pay_account_permission_html_tip"), Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
