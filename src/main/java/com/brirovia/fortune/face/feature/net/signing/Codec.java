package com.brirovia.fortune.face.feature.net.signing;

import android.util.Base64;

/**
 * Text encodings of binary data: lower-case hex and Base64.
 */
public class Codec {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private Codec() {
    }

    /**
     * Lower-case hex, two digits per byte.
     */
    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * The bytes of a hex string (either case).
     *
     * @throws IllegalArgumentException when hex is not an even-length run of hex digits
     */
    public static byte[] decode(String hex) {
        if (!isHex(hex)) {
            throw new IllegalArgumentException("Not a hex string: " + hex);
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = hexValue(hex.charAt(i * 2));
            int low = hexValue(hex.charAt(i * 2 + 1));
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /**
     * True when text is a non-empty, even-length run of hex digits.
     */
    public static boolean isHex(String text) {
        if (text == null || text.isEmpty() || text.length() % 2 != 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (hexValue(text.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value of an ASCII hex digit, or -1.
     */
    private static int hexValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }

    /**
     * Base64 on one line, without line breaks.
     */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
