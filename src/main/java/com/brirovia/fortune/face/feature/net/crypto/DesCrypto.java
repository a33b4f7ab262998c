package com.brirovia.fortune.face.feature.net.crypto;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.brirovia.fortune.face.feature.net.signing.Codec;

public class DesCrypto {
    public static Key getDesKey(String key) throws IOException {
        try {
            DESKeySpec keySpec = new DESKeySpec(Codec.decode(key));
            SecretKeyFactory keyFactory = SecretKeyFactory
                    .getInstance("DES");
            return keyFactory.generateSecret(keySpec);
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    public static byte[] truncateKey(byte[] keyBytes) {
        return Arrays.copyOf(keyBytes, 8);
    }

    /**
     * @param data       加密数据
     * @param passphrase 密码
     * @return 解密数据
     * @throws IOException 解密失败
     */
    public static byte[] decryptWithPassword(byte[] data, String passphrase) throws IOException {
        try {
            Key key = toSecretKey(truncateKey(passphrase.getBytes(Charset.defaultCharset())));
            return decrypt(data, key);
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    /**
     * Encrypts the given data by Des algorithm using given secret key.
     *
     * @param data 数据
     * @param key  密钥
     * @return 加密数据
     * @throws IOException 加密失败
     */
    public static byte[] encrypt(byte[] data, Key key) throws IOException {
        try {
            Cipher encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            return encryptCipher.doFinal(data);
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    private static Key toSecretKey(byte[] key) {
        return new SecretKeySpec(key, "DES");
    }


    /**
     * Decrypts the given data.
     *
     * @param data 数据
     * @param key  密钥
     * @return 解密数据
     * @throws IOException 解密失败
     */
    public static byte[] decrypt(byte[] data, Key key) throws IOException {
        try {
            Cipher decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);

            return decryptCipher.doFinal(data);
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }
}
