/*
 * Holds a reply body and its Body-Sign header, and checks that header against the body in one of
 * three ways, chosen by the status set before checkSign is called. Statuses 32770 and 32769
 * compare the body's MD5 with a value decrypted from the header, using either the server keys or a
 * key sequence read from the body. Any other status recomputes a keyed MD5 with the app key.
 */
package com.lanmevia.sdk.activity.net;

import android.net.ParseException;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.response.SignKeyResponse;
import com.lanmevia.sdk.activity.utils.DebugLog;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.KeyStore;

import org.json.JSONException;

public final class ResponseData {

    private String sign;
    private String body;
    
    private int status = 0;

    /**
     * The sign is stored with exactly one trailing space, so "abc" becomes "abc ". The keyed-MD5
     * check trims it again, while the decrypting checks receive it with the space.
     */
    public ResponseData(String signText, String bodyText) {
        if (signText.endsWith(" ")) {
            this.sign = signText;
        } else {
            this.sign = signText + " ";
        }
        this.body = bodyText;
    }

    /**
     * Leaves sign null; HttpRequester uses this form for replies whose signType is 32768.
     */
    public ResponseData(String bodyText) {
        this.body = bodyText;
    }
    public String getBody() {
        return body;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public boolean checkSign(String appKey) {
        if (32770 == status) {
            String hash = DesProxy.md5Digest(this.body);
            String pubKey = KeyStore.getInstance().getServPublicKey();
            String modKey = KeyStore.getInstance().getServModulusKey();
            String sign0 = DesProxy.decryptBeginMessage(this.sign, pubKey, modKey);
            return hash.equals(sign0);
        }
        
        // The key sequence comes from the body itself, and a parse failure, an empty digest or a
        // mismatch all give false.
        if (32769 == status) {
            SignKeyResponse sk = new SignKeyResponse();
            try {
                sk.parse(this.body);
                int signKeySeq = sk.signKeySeq; // 取得服务器使用的密钥序号
                String hash = DesProxy.decryptInitMessage(this.sign, signKeySeq);
                String m2 = DesProxy.md5Digest(this.body);
                if (!TextUtils.isEmpty(m2) && m2.equals(hash)) {
                    return true;
                }
            } catch (ParseException e) {
                DebugLog.log("HttpPkg", "checkBodySign() ParseException", e.toString());
            } catch (JSONException e) {
                DebugLog.log("HttpPkg", "checkBodySign() JSONException", e.toString());
            }
            return false;
        }
        
        // Example: appKey "k" and body "{}" pass only if the header, once trimmed, equals
        // md5("k{}k").
        String expectedSign = DesProxy.md5Digest(appKey + this.body + appKey);
        return expectedSign.equals(sign.trim());
    }
}
