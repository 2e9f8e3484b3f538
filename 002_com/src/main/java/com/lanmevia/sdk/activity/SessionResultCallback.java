/*
 * Handles the session key-exchange reply. On success it replaces every stored key in the KeyStore
 * singleton and then asks FastPay for an SMS code. On failure it shows an error.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.net.ResponseCallback;
import com.lanmevia.sdk.activity.response.ApiResponse;
import com.lanmevia.sdk.activity.response.SignKeyResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.KeyStore;
import com.lanmevia.sdk.activity.utils.RsaKeys;

final class SessionResultCallback
  implements ResponseCallback
{
  /**
   * The client RSA key pair created for this exchange; on success its private and modulus keys are
   * copied into the KeyStore.
   */
  final RsaKeys keys;
  final FastPay pay;

  SessionResultCallback(FastPay fastPay, RsaKeys rsaKeys)
  {
    pay = fastPay;
    keys = rsaKeys;
  }

  public final void onResponse(ApiResponse response)
  {
    // A null response is shown as a network failure, using the bundled fastpay_network_fail
    // string.
    if (response == null) {
    	ResourceLoader.getInstance(FastPay.activity);
    	FastPay.showError(ResourceLoader.getString("fastpay_network_fail"));
        return;
    }
    
    if(response.getCode() == 0)
    {
      SignKeyResponse signkeyresponse = (SignKeyResponse) response;
      Activity activity = FastPay.activity;
      // The order of steps matters. Old keys and the saved flag are removed first, then a new DES
      // key sequence is started, the client and server keys are stored, and everything is saved.
      // Only after saving does requestSmsCode run, so the next request uses the new keys.
      KeyStore.getInstance().clear();
      KeyStore.getInstance().deleteFlag(activity);
      int keySeq = DesProxy.initKey();
      KeyStore.getInstance().setKeySeq(keySeq);
      KeyStore.getInstance().setClientPrivateKey(keys.getPrivateKey());
      KeyStore.getInstance().setClientModulusKey(keys.getModulusKey());
      KeyStore.getInstance().setServPublicKey(signkeyresponse.servPublicKey);
      KeyStore.getInstance().setServModulusKey(signkeyresponse.servModKey);
      KeyStore.getInstance().save(FastPay.activity);
      pay.requestSmsCode();
    }else{
      // When the response code is not zero, the server's own message is shown if it has one;
      // otherwise the generic network-failure text is shown.
      if(TextUtils.isEmpty(response.message))
      {
    	ResourceLoader.getInstance(FastPay.activity);
    	FastPay.showError(ResourceLoader.getString("fastpay_network_fail"));
        return;
      } else {
        FastPay.showError(response.message);
        return;
      }
    }
  }
}
