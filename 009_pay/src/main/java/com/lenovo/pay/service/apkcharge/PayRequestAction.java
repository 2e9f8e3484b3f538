package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.update.ApkDownloader;

//启动ApkDownloader
final class PayRequestAction extends DialogClickListener {
    final ApkChargeManager owner;

    PayRequestAction(ApkChargeManager apkChargeManager) {
        super();
        this.owner = apkChargeManager;
    }


    @Override
    public final void onClick() {

        // downloadUrl and apkTimestamp come from the last update-check response. All values are read at
        // click time, not when this action is built.
        new ApkDownloader(this.owner.host.activity,
                this.owner.updateType,
                this.owner.downloadUrl,
                this.owner.apkTimestamp).start(new RequestCallback(this), true);

    }
}
