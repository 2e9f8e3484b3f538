/*
 * An immutable holder of three hex strings, handed out unchanged; nothing here validates their
 * format or whether they fit together.
 */
package com.lanmevia.sdk.activity.utils;

/** A client RSA key pair made by the native library, as hex: public exponent, modulus, private exponent. */
public final class RsaKeys {
    private final String publicKey;
    private final String modulus;
    private final String privateKey;

    public RsaKeys(String publicKey, String modulus, String privateKey) {
        this.publicKey = publicKey;
        this.modulus = modulus;
        this.privateKey = privateKey;
    }

    public final String getPublicKey() {
        return publicKey;
    }

    public final String getModulus() {
        return modulus;
    }

    public final String getPrivateKey() {
        return privateKey;
    }

    /**
     * Returns the same string as getModulus, so both names read one field.
     */
    public final String getModulusKey() {
        return modulus;
    }
}
