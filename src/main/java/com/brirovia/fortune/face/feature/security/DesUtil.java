package com.brirovia.fortune.face.feature.security;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.brirovia.fortune.face.feature.net.signing.Codec;

/**
 * Cryptography-related utility methods.
 */
public final class DesUtil {
    /**
     * @param data       数据
     * @param hexDesKey  密钥
     * @return the encrypted text
     * @throws InvalidKeyException       Invalid key.
     * @throws InvalidKeySpecException   Invalid key spec.
     * @throws NoSuchAlgorithmException  Invalid algorithm.
     * @throws NoSuchPaddingException    Invalid padding
     * @throws IllegalBlockSizeException Invalid block size.
     * @throws BadPaddingException       Bad padding.
     */
    public static String encryptText(String data, String hexDesKey) throws InvalidKeyException, InvalidKeySpecException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }

        return encryptToString(toBytes(data, false), hexDesKey);
    }

    /**
     * Get a key from a byte array.
     *
     * @param key Key bytes.
     * @return Key
     * @throws InvalidKeyException      Invalid key.
     * @throws InvalidKeySpecException  Invalid key spec.
     * @throws NoSuchAlgorithmException Invalid algorithm.
     */
    private static Key toKey(byte[] key) throws InvalidKeyException,
            InvalidKeySpecException, NoSuchAlgorithmException {
        return new SecretKeySpec(key, CryptoAlgorithm.DES.toString());
    }

    /**
     * Changes a String into bytes.
     *
     * @param source   String data.
     * @param isSecret Whether or not the data is a secret
     * @return byte[] bytes
     */
    private static byte[] toBytes(String source, boolean isSecret) {
        if (isSecret && Codec.isHex(source)) {
            return Codec.decode(source);
        } else {
            return source.getBytes(CryptoCharsets.UTF8);
        }
    }


    /**
     * @param data       数据
     * @param hexDesKey  密钥
     * @return the encrypted bytes
     * @throws InvalidKeyException       Invalid key.
     * @throws InvalidKeySpecException   Invalid key spec.
     * @throws NoSuchAlgorithmException  Invalid algorithm.
     * @throws NoSuchPaddingException    Invalid padding
     * @throws IllegalBlockSizeException Invalid block size.
     * @throws BadPaddingException       Bad padding.
     */
    public static byte[] encryptBytes(byte[] data, String hexDesKey) throws InvalidKeyException, InvalidKeySpecException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {

        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }
        if (hexDesKey == null) {
            throw new IllegalArgumentException("Specified key must not be null");
        }
        final Key key = toKey(toBytes(hexDesKey, true));
        final Cipher cipher = Cipher.getInstance(CryptoAlgorithm.DES.toString());
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);

    }

    /**
     * @param data       Data.
     * @param hexDesKey  Key.
     * @return the encrypted text
     * @throws InvalidKeyException      Invalid key.
     * @throws InvalidKeySpecException  Invalid key spec.
     * @throws NoSuchAlgorithmException Invalid algorithm.
     * @throws NoSuchPaddingException   Invalid padding
     * @throws javax.crypto.IllegalBlockSizeException
     *                                  Invalid block size.
     * @throws javax.crypto.BadPaddingException
     *                                  Bad padding.
     */
    public static String encryptToString(final byte[] data, final String hexDesKey)
            throws InvalidKeyException, InvalidKeySpecException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        return Codec.encode(encryptBytes(data, hexDesKey));
    }

}
