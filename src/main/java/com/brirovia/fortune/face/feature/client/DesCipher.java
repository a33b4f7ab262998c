/*
 * Encrypts a string with DES under a key taken from a passphrase string. The result is returned
 * either as raw ciphertext or passed through Codec.encode.
 */
package com.brirovia.fortune.face.feature.client;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.brirovia.fortune.face.feature.net.signing.Codec;

public class DesCipher {

    /**
     * @param text   the text
     * @param desKey 密钥
     * @return 加密数据
     * @throws IOException 异常
     */
    public static byte[] encrypt(final String text, final String desKey) throws IOException {
        try {
            // The passphrase is encoded in the platform default charset. Arrays.copyOf then makes
            // it exactly 8 bytes, the DES key length: a 3-byte passphrase gets 5 zero bytes
            // appended, and a 12-byte one loses its last 4.
            final Key key = toDesKey(truncateKey(desKey.getBytes(Charset.defaultCharset())));
            final Cipher encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            return encryptCipher.doFinal(text.getBytes());
        } catch (final Throwable t) {
            // Every failure, including a null text or key (whose NullPointerException is raised
            // inside the try), reaches the caller as IOException with the original as cause.
            throw new IOException(t);
        }
    }

    public static byte[] truncateKey(byte[] keyBytes) {
        return Arrays.copyOf(keyBytes, 8);
    }

    public static String encryptToHex(final String text, final String key) throws IOException {
        return Codec.encode(encrypt(text, key));
    }


    private static Key toDesKey(byte[] key) {
        return new SecretKeySpec(key, "DES");
    }
}
