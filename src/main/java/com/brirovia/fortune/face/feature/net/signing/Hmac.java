/*
 * Computes HMAC-SHA256 through javax.crypto.Mac. String inputs are UTF-8 encoded, and computeHmac
 * creates a Mac for the key and finishes it over the data in one step. Key or provider failures
 * surface as IllegalArgumentException.
 */
package com.brirovia.fortune.face.feature.net.signing;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class used to generate HMAC signatures.
 */
public class Hmac {

    public static Mac createMac(HmacAlgorithm algorithm, byte[] key) {
        return createMac(algorithm.toString(), key);
    }

    /**
     * Rejects a null key before building the SecretKeySpec. Any lookup or init error from the JCA
     * provider is rethrown as IllegalArgumentException.
     */
    public static Mac createMac(String algorithmName, byte[] key) {
        if (key == null) {
            throw new IllegalArgumentException("Null key");
        }

        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithmName);
            Mac mac = Mac.getInstance(algorithmName);
            mac.init(keySpec);
            return mac;
        } catch (Throwable t) {
            throw new IllegalArgumentException(t);
        }
    }


    /**
     * Returns a ready-to-use Mac instance using the given key.
     *
     * @param key The secret key.
     * @return Mac signer.
     */
    public static Mac createHmacSha256(byte[] key) {
        return createMac(HmacAlgorithm.HMAC_SHA_256, key);
    }

    public static byte[] utf8Bytes(String toEncode) {
        return encodeString(toEncode, Charset.forName("UTF-8"));
    }

    /**
     * A null key string becomes null bytes, which createMac rejects. computeHmac then catches that
     * IllegalArgumentException and wraps it in another.
     */
    public static byte[] hmacBytes(String key, String msg) {
        return computeHmac(utf8Bytes(key), utf8Bytes(msg));
    }

    private static byte[] encodeString(String toEncode, Charset charset) {
        return (toEncode == null) ? null : toEncode.getBytes(charset);
    }

    public static byte[] computeHmac(byte[] key, byte[] data) {
        try {
            // A new Mac is created on every call, so no Mac state carries over between calls.
            Mac mac = createHmacSha256(key);
            return mac.doFinal(data);
        } catch (Throwable t) {
            throw new IllegalArgumentException(t);
        }
    }
}
