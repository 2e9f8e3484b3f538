package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The pay service's cryptography: DES (ECB with a key, CBC with a key and an iv; 8-byte keys from
 * the key text, Base64 text out), the MD5 digests that sign requests and replies, and the client's
 * key table (sequence, indexes, a fresh key pair at init).
 */
public final class DesProxy {

    /** The client key table's sequence; init runs again when the saved keys came under another. */
    private static final int KEY_SEQ = 1;

    private DesProxy() {
    }

    private static byte[] key8(String key) throws Exception {
        byte[] k = new byte[8];
        byte[] src = (key == null ? "" : key).getBytes("UTF-8");
        System.arraycopy(src, 0, k, 0, Math.min(8, src.length));
        return k;
    }

    private static String des(int mode, String text, String key, String iv) {
        if (text == null) {
            return null;
        }
        try {
            Cipher c;
            SecretKeySpec spec = new SecretKeySpec(key8(key), "DES");
            if (iv == null) {
                c = Cipher.getInstance("DES/ECB/PKCS5Padding");
                c.init(mode, spec);
            } else {
                c = Cipher.getInstance("DES/CBC/PKCS5Padding");
                c.init(mode, spec, new IvParameterSpec(key8(iv)));
            }
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(c.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            }
            return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            Logger.error("DesProxy", "des()", e.toString());
            return null;
        }
    }

    public static String encrypt(String text, String key) {
        return des(Cipher.ENCRYPT_MODE, text, key, null);
    }

    public static String encrypt(String text, String key, String iv) {
        return des(Cipher.ENCRYPT_MODE, text, key, iv);
    }

    public static String decrypt(String text, String key) {
        return des(Cipher.DECRYPT_MODE, text, key, null);
    }

    public static String decrypt(String text, String key, String iv) {
        return des(Cipher.DECRYPT_MODE, text, key, iv);
    }

    /** The one-way form: the MD5 digest of the text, in hex (what signs a request body). */
    public static String decrypt(String text) {
        return encode(text);
    }

    /** MD5 of the text, 32 lower-case hex digits. */
    public static String encode(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The result sign handed back to the game: the text under the pricing reply's key and iv. */
    public static String encryptSign(String text, String key, String iv) {
        return encrypt(text, key, iv);
    }

    public static int getKeySeq() {
        return KEY_SEQ;
    }

    public static int getSeqVersion() {
        return KEY_SEQ;
    }

    public static KeyParams getKeyParams() {
        return new KeyParams(KEY_SEQ, KEY_SEQ + 1);
    }

    /** A fresh client key pair and DES key for init. */
    public static KeyStrings getKeyStrings() {
        String rsa = "";
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            KeyPair pair = g.generateKeyPair();
            rsa = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("DesProxy", "getKeyStrings()", e.toString());
        }
        return new KeyStrings(KEY_SEQ, rsa, IdGenerator.generateKey());
    }

    public static final class KeyParams {
        private final int primaryIndex;
        private final int secondaryIndex;

        KeyParams(int primaryIndex, int secondaryIndex) {
            this.primaryIndex = primaryIndex;
            this.secondaryIndex = secondaryIndex;
        }

        public int getPrimaryIndex() {
            return primaryIndex;
        }

        public int getSecondaryIndex() {
            return secondaryIndex;
        }
    }

    public static final class KeyStrings {
        private final int index;
        private final String rsaKey;
        private final String aesKey;

        KeyStrings(int index, String rsaKey, String aesKey) {
            this.index = index;
            this.rsaKey = rsaKey;
            this.aesKey = aesKey;
        }

        public int getIndex() {
            return index;
        }

        public String getRsaKey() {
            return rsaKey;
        }

        public String getAesKey() {
            return aesKey;
        }
    }
}
