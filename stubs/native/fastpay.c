/*
 * Replacement for libfastpay, the native library that com.lanmevia.sdk.activity.utils.DesProxy
 * loads: the 19 JNI functions it declares, built with gcc by the Maven build for this machine.
 *
 * - Local init keys: indexes KEY_FIRST..KEY_LAST, each a 3DES key made as the first 24 bytes of
 *   SHA-256("libfastpay-init-key-<index>"); the fast-pay server holds the same table.
 * - DES: 3DES-EDE in ECB, the text zero padded to 8 bytes, out as lower-case hex.
 * - RSA: plain modular power of the text's bytes, keys and results as hex; a key string
 *   "exponent|modulus" where one string holds both.
 * The cryptography is Debian's libcrypto (libssl-dev).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/bn.h>
#include <openssl/des.h>
#include <openssl/rand.h>
#include <openssl/rsa.h>
#include <openssl/sha.h>

#define KEY_FIRST 1
#define KEY_LAST 32

static int init_index = -1;
static char *client_e, *client_n, *client_d;

static jstring out(JNIEnv *env, char *s) {
    jstring r = s ? (*env)->NewStringUTF(env, s) : NULL;
    free(s);
    return r;
}

static char *to_hex(const unsigned char *b, size_t len) {
    char *h = malloc(len * 2 + 1);
    for (size_t i = 0; i < len; i++) sprintf(h + i * 2, "%02x", b[i]);
    h[len * 2] = 0;
    return h;
}

static unsigned char *from_hex(const char *h, size_t *len) {
    size_t n = 0;
    while (h[n] && strchr("0123456789abcdefABCDEF", h[n])) n++;
    *len = n / 2;
    unsigned char *b = malloc(*len + 1);
    for (size_t i = 0; i < *len; i++) sscanf(h + i * 2, "%2hhx", &b[i]);
    return b;
}

/* 3DES-EDE ECB with a 24-byte key; enc: text -> hex, else hex -> text. */
static char *des3(const char *in, const unsigned char key[24], int enc) {
    DES_key_schedule k1, k2, k3;
    DES_set_key_unchecked((const_DES_cblock *) key, &k1);
    DES_set_key_unchecked((const_DES_cblock *) (key + 8), &k2);
    DES_set_key_unchecked((const_DES_cblock *) (key + 16), &k3);
    size_t len;
    unsigned char *data;
    if (enc) {
        len = (strlen(in) + 7) / 8 * 8;
        if (len == 0) len = 8;
        data = calloc(len + 1, 1);
        memcpy(data, in, strlen(in));
    } else {
        data = from_hex(in, &len);
        if (len == 0 || len % 8) { free(data); return NULL; }
    }
    for (size_t i = 0; i < len; i += 8)
        DES_ecb3_encrypt((const_DES_cblock *) (data + i), (DES_cblock *) (data + i), &k1, &k2, &k3,
                enc ? DES_ENCRYPT : DES_DECRYPT);
    if (enc) { char *h = to_hex(data, len); free(data); return h; }
    data[len] = 0;
    return (char *) data;
}

static int local_key(int idx, unsigned char key[24]) {
    if (idx < KEY_FIRST || idx > KEY_LAST) return 0;
    char seed[64];
    unsigned char digest[SHA256_DIGEST_LENGTH];
    snprintf(seed, sizeof seed, "libfastpay-init-key-%d", idx);
    SHA256((const unsigned char *) seed, strlen(seed), digest);
    memcpy(key, digest, 24);
    return 1;
}

static char *local_des(const char *in, int idx, int enc) {
    unsigned char key[24];
    return local_key(idx, key) ? des3(in, key, enc) : NULL;
}

static char *string_des(const char *in, const char *keytext, int enc) {
    unsigned char key[24] = {0};
    size_t n = strlen(keytext);
    memcpy(key, keytext, n < 24 ? n : 24);
    return des3(in, key, enc);
}

/* m^exp mod modulus; enc: m is the text's bytes and the result hex, else m is hex and the result text. */
static char *rsa_apply(const char *in, const char *exp_hex, const char *mod_hex, int enc) {
    BIGNUM *m = NULL, *e = NULL, *n = NULL, *r = BN_new();
    BN_CTX *ctx = BN_CTX_new();
    char *res = NULL;
    if (!BN_hex2bn(&e, exp_hex) || !BN_hex2bn(&n, mod_hex)) goto done;
    if (enc) m = BN_bin2bn((const unsigned char *) in, strlen(in), NULL);
    else if (!BN_hex2bn(&m, in)) goto done;
    if (BN_cmp(m, n) >= 0 || !BN_mod_exp(r, m, e, n, ctx)) goto done;
    if (enc) {
        char *h = BN_bn2hex(r);
        res = strdup(h);
        OPENSSL_free(h);
        for (char *p = res; *p; p++) if (*p >= 'A' && *p <= 'F') *p += 'a' - 'A';
    } else {
        int len = BN_num_bytes(r);
        res = calloc(len + 1, 1);
        BN_bn2bin(r, (unsigned char *) res);
    }
done:
    BN_free(m); BN_free(e); BN_free(n); BN_free(r); BN_CTX_free(ctx);
    return res;
}

/* key is "exponent|modulus". */
static char *rsa_pair(const char *in, const char *key, int enc) {
    const char *bar = strchr(key, '|');
    if (!bar) return NULL;
    char *exp = strndup(key, bar - key);
    char *res = rsa_apply(in, exp, bar + 1, enc);
    free(exp);
    return res;
}

#define STR(j) (j ? (*env)->GetStringUTFChars(env, j, NULL) : NULL)
#define REL(j, c) if (c) (*env)->ReleaseStringUTFChars(env, j, c)
#define FN(name) Java_com_lanmevia_sdk_activity_utils_DesProxy_##name

JNIEXPORT jstring JNICALL FN(getLocalKeyRange)(JNIEnv *env, jclass cls) {
    char buf[32];
    snprintf(buf, sizeof buf, "%d|%d", KEY_FIRST, KEY_LAST);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jint JNICALL FN(getInitEncIndex)(JNIEnv *env, jclass cls) {
    unsigned int r;
    RAND_bytes((unsigned char *) &r, sizeof r);
    init_index = KEY_FIRST + (int) (r % (KEY_LAST - KEY_FIRST + 1));
    return init_index;
}

JNIEXPORT jint JNICALL FN(InitKey)(JNIEnv *env, jclass cls) {
    return init_index;
}

JNIEXPORT jstring JNICALL FN(createClientRsa)(JNIEnv *env, jclass cls) {
    RSA *rsa = RSA_new();
    BIGNUM *f4 = BN_new();
    char *res = NULL;
    BN_set_word(f4, RSA_F4);
    if (RSA_generate_key_ex(rsa, 1024, f4, NULL)) {
        const BIGNUM *n, *e, *d;
        RSA_get0_key(rsa, &n, &e, &d);
        char *eh = BN_bn2hex(e), *nh = BN_bn2hex(n), *dh = BN_bn2hex(d);
        free(client_e); free(client_n); free(client_d);
        client_e = strdup(eh); client_n = strdup(nh); client_d = strdup(dh);
        res = malloc(strlen(eh) + strlen(nh) + strlen(dh) + 3);
        sprintf(res, "%s|%s|%s", eh, nh, dh);
        OPENSSL_free(eh); OPENSSL_free(nh); OPENSSL_free(dh);
    }
    BN_free(f4);
    RSA_free(rsa);
    return out(env, res);
}

#define KEYED(name, call)                                                             \
    JNIEXPORT jstring JNICALL FN(name)(JNIEnv *env, jclass cls, jstring a, jstring b) { \
        const char *x = STR(a), *k = STR(b);                                          \
        char *r = (x && k) ? call : NULL;                                            \
        REL(a, x); REL(b, k);                                                         \
        return out(env, r);                                                           \
    }
KEYED(EncTranceParam, rsa_pair(x, k, 1))
KEYED(DecTranceParam, rsa_pair(x, k, 0))
KEYED(SignMsg, rsa_pair(x, k, 1))
KEYED(DeSignMsg, rsa_pair(x, k, 0))

#define INDEXED(name, enc)                                                           \
    JNIEXPORT jstring JNICALL FN(name)(JNIEnv *env, jclass cls, jstring a, jint idx) { \
        const char *x = STR(a);                                                      \
        char *r = x ? local_des(x, idx, enc) : NULL;                                 \
        REL(a, x);                                                                   \
        return out(env, r);                                                          \
    }
INDEXED(EncLocParam, 1)
INDEXED(DecLocParam, 0)
INDEXED(SignInitMsg, 1)
INDEXED(DecInitMsg, 0)

#define MODULAR(name, enc)                                                                        \
    JNIEXPORT jstring JNICALL FN(name)(JNIEnv *env, jclass cls, jstring a, jstring b, jstring c) { \
        const char *x = STR(a), *k = STR(b), *m = STR(c);                                         \
        char *r = (x && k && m) ? rsa_apply(x, k, m, enc) : NULL;                                \
        REL(a, x); REL(b, k); REL(c, m);                                                          \
        return out(env, r);                                                                       \
    }
MODULAR(SignBegMsg, 1)
MODULAR(DecSignBegMsg, 0)

#define DES(name, enc)                                                                          \
    JNIEXPORT jstring JNICALL FN(name)(JNIEnv *env, jclass cls, jstring a, jint flag, jstring b) { \
        const char *x = STR(a), *k = STR(b);                                                    \
        char *r = (x && k) ? string_des(x, k, enc) : NULL;                                     \
        REL(a, x); REL(b, k);                                                                   \
        return out(env, r);                                                                     \
    }
DES(desEcb, 1)
DES(desDec, 0)

/* The client key pair made last: rsaEnc seals with its public key, rsaSign signs with its private key. */
#define CLIENT(name, exp, enc)                                                 \
    JNIEXPORT jstring JNICALL FN(name)(JNIEnv *env, jclass cls, jstring a) {  \
        const char *x = STR(a);                                                \
        char *r = (x && client_n) ? rsa_apply(x, exp, client_n, enc) : NULL;  \
        REL(a, x);                                                             \
        return out(env, r);                                                    \
    }
CLIENT(rsaEnc, client_e, 1)
CLIENT(rsaSign, client_d, 1)
CLIENT(rsaDeSign, client_e, 0)
