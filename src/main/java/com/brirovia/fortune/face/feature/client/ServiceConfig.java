/*
 * Holds three app credentials, read once from a raw JSON resource into a static array. load must
 * run first, because each getter returns null before a successful load. readStream drains the
 * resource into a string, load parses it, and the loaded flag turns later calls into no-ops.
 */
package com.brirovia.fortune.face.feature.client;

import android.content.Context;
import android.content.res.Resources;

import com.brirovia.fortune.face.feature.http.HttpClient;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceConfig {
    /**
     * Slots 0, 1 and 2 hold app_public_key, app_secret and app_aes_key.
     */
    private static String[] values = new String[3];
    /**
     * Set only after all three slots are filled, so a load that throws leaves it false and the
     * next call tries again.
     */
    private static boolean loaded = false;

    public static String getPublicKey() {
        return values[0];
    }

    /**
     * Copies the stream in 1024-byte chunks into memory and decodes it with baos.toString(), which
     * uses the platform default charset.
     */
    private static String readStream(InputStream inputStream) {

        String result = null;
        ByteArrayOutputStream baos;
        try {
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream();
            int len;
            while (true) {
                try {
                    while ((len = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    break;
                } catch (IOException e) {
                    // a failed read is tried again
                }
            }

            baos.flush();
            result = baos.toString();
        } catch (IOException e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                }
            }
            // Reached when flush throws IOException; the caller then gets an empty string rather
            // than null.
            return "";
        } catch (Throwable t) {
            // Catches any other failure, for example the NullPointerException that read throws on
            // a null stream; result is still null at that point.
            return result;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            } catch (Throwable t) {
                return result;
            }
        }
        try {
            baos.close();
        } catch (IOException e) {
        } catch (Throwable t) {
        }
        return result;
    }

    public static void load(Context context) {
        if(loaded)
            return;
        HttpClient.init(context);
        if(context==null){
            throw new IllegalArgumentException("the context have not init");
        }
        try {
            // getIdentifier returns 0 when no such resource exists. openRawResource(0) then throws
            // Resources.NotFoundException, which the catch below turns into the setup message.
            int resId = context.getResources().getIdentifier("micro_services_config", "raw", AppInfoUtils.getPackageName());
            String configJsonString = readStream(context.getResources().openRawResource(resId));
            JSONObject data = new JSONObject(configJsonString);
            // optString returns an empty string for an absent name, so a missing key does not fail
            // the load.
            values[0] = data.optString("app_public_key");
            values[1] = data.optString("app_secret");
            values[2] = data.optString("app_aes_key");
            loaded = true;
        } catch (Resources.NotFoundException e) {
            throw new IllegalArgumentException("Need to add micro_services_config.json in res/raw");
        } catch (final JSONException e) {
            throw new IllegalArgumentException(e.getMessage() + " check your res/raw/micro_services_config.json ");
        }
    }

    public static String getAppSecret() {
        return values[1];
    }

    public static String getAesKey() {
        return values[2];
    }

    public static String getAuthHeaderName() {
        return "X-Auth-Token";
    }
}
