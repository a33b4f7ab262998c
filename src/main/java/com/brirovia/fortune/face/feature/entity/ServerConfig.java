/*
 * Picks the backend base URL from the integer server type stored in the user_config preferences.
 */
package com.brirovia.fortune.face.feature.entity;

import android.util.Base64;

import com.brirovia.fortune.face.feature.utils.PreferenceStore;

public class ServerConfig {
    public static String getServerUrl() {
        int serverType = PreferenceStore.open("user_config")
                .getInt("key_server_type", 0);

        // A missing key reads as 0 and gives the default URL. Any other value, negatives included,
        // selects the alternate URL.
        return serverType == 0 ? "https://api.example" :

                getAlternateUrl();
    }

    private static String getAlternateUrl() {
        // Decoded from Base64 with NO_WRAP on every call, with no caching.
        return new String(Base64.decode("aHR0cDovL2dvaG9yb3Njb3BlLWRldi4zZy5uZXQuY24=", Base64.NO_WRAP));
    }

}
