/*
 * Checks ResponseData.checkSign against the three ways a reply is signed. Each case has a matching
 * signature plus one with a changed body, key or key pair. setStatus is called before checkSign in
 * the last two cases, and the status differs between them.
 */
package com.lanmevia.sdk.activity.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.KeyStore;
import com.lanmevia.sdk.activity.utils.RsaKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply signature checks: app key md5, the native init key, the server RSA key. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDataTest {

    @Test
    public void appKeySignMustMatchTheBody() {
        String body = "{\"RetCode\":0,\"Body\":{}}";
        // The key sits on both sides of the body. Replacing '0' with '1' turns RetCode 0 into 1
        // and must fail, and so must checking with another key.
        String sign = DesProxy.md5Digest("key" + body + "key");
        assertTrue(new ResponseData(sign, body).checkSign("key"));
        assertFalse(new ResponseData(sign, body.replace('0', '1')).checkSign("key"));
        assertFalse(new ResponseData(sign, body).checkSign("other"));
    }

    @Test
    public void keyExchangeReplyIsCheckedWithTheInitKeyItNames() {
        String body = "{\"RetCode\":0,\"SignType\":32769,\"Body\":{\"SignKeySeq\":5}}";
        // signInitMessage is given 5, the SignKeySeq written in the body. A signature made with 6
        // must fail.
        ResponseData good = new ResponseData(DesProxy.signInitMessage(DesProxy.md5Digest(body), 5), body);
        good.setStatus(32769);
        assertTrue(good.checkSign(""));
        ResponseData wrongKey = new ResponseData(DesProxy.signInitMessage(DesProxy.md5Digest(body), 6), body);
        wrongKey.setStatus(32769);
        assertFalse(wrongKey.checkSign(""));
    }

    @Test
    public void sessionReplyIsCheckedWithTheServerPublicKey() {
        RsaKeys server = DesProxy.createRsaKeys();
        // The server's public key and modulus go into the KeyStore singleton before checkSign. A
        // signature from a second key pair must then fail.
        KeyStore.getInstance().setServPublicKey(server.getPublicKey());
        KeyStore.getInstance().setServModulusKey(server.getModulus());
        String body = "{\"RetCode\":0,\"SignType\":32770}";
        ResponseData good = new ResponseData(
                DesProxy.signBeginMessage(DesProxy.md5Digest(body), server.getPrivateKey(), server.getModulus()), body);
        good.setStatus(32770);
        assertTrue(good.checkSign(""));
        RsaKeys other = DesProxy.createRsaKeys();
        ResponseData forged = new ResponseData(
                DesProxy.signBeginMessage(DesProxy.md5Digest(body), other.getPrivateKey(), other.getModulus()), body);
        forged.setStatus(32770);
        assertFalse(forged.checkSign(""));
    }
}
