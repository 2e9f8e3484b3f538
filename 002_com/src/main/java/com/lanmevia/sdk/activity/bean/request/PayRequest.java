/*
 * Builds the key exchange request body. The constructor fills every field and fixes signType at 1,
 * and getContent serialises the fields as one JSON object under capitalised wire names such as
 * DeviceID and ClientVersion.
 */
package com.lanmevia.sdk.activity.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Key exchange: the device, the native key range and the client RSA public key; signed with init key signKeySeq. */
public final class PayRequest extends ApiRequest {

    public String deviceId;
    public int signKeySeq;
    public int keyStart;
    public int keyEnd;
    public String publicKey;
    public String modulus;
    public String clientVersion;

    public PayRequest(String deviceId, int signKeySeq, int keyStart, int keyEnd, String publicKey,
            String modulus, String clientVersion) {
        this.deviceId = deviceId;
        this.signKeySeq = signKeySeq;
        this.keyStart = keyStart;
        this.keyEnd = keyEnd;
        this.publicKey = publicKey;
        this.modulus = modulus;
        this.clientVersion = clientVersion;
        // signType is inherited from ApiRequest. Every instance gets the same value, whatever the
        // caller passes.
        this.signType = 1;
    }

    @Override
    public String getContent() throws JSONException {
        // In org.json, putting a null value removes the key, so a null deviceId, publicKey,
        // modulus or clientVersion is left out of the body rather than sent as null. The int
        // fields are always present.
        return new JSONObject().put("DeviceID", deviceId).put("SignKeySeq", signKeySeq)
                .put("KeyStart", keyStart).put("KeyEnd", keyEnd).put("PublicKey", publicKey)
                .put("Modulus", modulus).put("ClientVersion", clientVersion).toString();
    }
}
