package com.brirovia.fortune.face.feature.utils;

import com.brirovia.fortune.face.feature.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String helpers: app strings by id, raw resources and streams read as UTF-8 text.
 */
public class StringUtils {

    public static String getStringById(int resId) {
        return App.getInstance().getString(resId);
    }

    /**
     * The whole raw resource as UTF-8 text, or null when it cannot be read.
     */
    public static String readRawResource(int rawResId) {
        return readStream(App.getInstance().getResources().openRawResource(rawResId));
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it. Returns null when reading fails.
     */
    public static String readStream(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
