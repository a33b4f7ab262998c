/*
 * Decides whether a numeric feature id is unlocked, and maps other feature codes onto those ids.
 * isSubscribed first lets most ids through at once. Only ids 3, 5, 7 and 999 are checked against
 * comma-separated name lists stored under the "sp_face_user" preferences. mapFeatureCode
 * translates a source code into an id for isSubscribed, and returns -1 when it has no mapping.
 */
package com.brirovia.fortune.face.feature.engine.gates;

import com.brirovia.fortune.face.feature.utils.PreferenceStore;

public class FeatureSubscription {

    /**
     * Nine feature names, a subset of the names isSubscribed can match.
     */
    public static String[] features = new String[]{
        "sub_ethnicity",
        "sub_future_teller",
        "sub_scanner",
        "sub_beauty_duel",
        "sub_compete",
        "sub_love_comp",
        "sub_baby",
        "sub_aging_shutter",
        "sub_future_luck"
    };

    public static boolean isSubscribed(int featureId) {
        // Either check unlocks the id. isNotReserved alone already accepts every id except 3, 5, 7
        // and 999, so only those four go on to the lookup below.
        if (isInSpecialSet(featureId) ||
                isNotReserved(featureId)) {
            return true;
        }
        String featureName;
        switch (featureId) {
            case 11:
                featureName = "sub_ethnicity";
                break;
            case 3:
                featureName = "sub_future_luck";
                break;
            case 4:
                featureName = "sub_baby";
                break;
            case 5:
                featureName = "sub_future_teller";
                break;
            case 19:
                featureName = "sub_future_palm";
                break;
            case 18:
                featureName = "sub_aging_shutter";
                break;
            case 7:
                featureName = "sub_beauty_duel";
                break;
            case 9:
                featureName = "sub_compete";
                break;
            case 8:
                featureName = "sub_love_comp";
                break;
            case 999:
                featureName = "sub_all_feature";
                break;
            case 6:
                featureName = "sub_scanner";
                break;
            case 12:
                featureName = "sub_no_ad";
                break;
            default:
                return false;
        }
        PreferenceStore store = PreferenceStore.open("sp_face_user");
        String features = store.getString("key_user_subscribe_feature");
        // When the subscription list is missing, the method returns false before the purchase list
        // is read.
        if (features == null) {
            return false;
        }
        // Empty pieces are skipped, so "sub_baby,,sub_all_feature" unlocks any id that gets this
        // far, because of the "sub_all_feature" entry.
        for (String f : features.split(",")) {
            if (f.length() == 0) {
                continue;
            }
            if ("sub_all_feature".equals(f)) {
                return true;
            }
            if (featureName.equals(f)) {
                return true;
            }
        }
        // The purchase list gets the same matching, so a name found in either list unlocks the
        // feature.
        features = store.getString("sp_key_user_purchase_feature");
        if (features == null) {
            return false;
        }
        for (String f2 : features.split(",")) {
            if (f2.length() == 0) {
                continue;
            }
            if ("sub_all_feature".equals(f2)) {
                return true;
            }
            if (featureName.equals(f2)) {
                return true;
            }
        }
        return false;
    }

    public static int mapFeatureCode(int sourceCode) {
        // Several codes share one target: 3 and 4 both give 7, and 5 and 6 both give 4. Codes 1, 7
        // and 8 give -1, and isSubscribed(-1) returns true because -1 is not reserved.
        switch (sourceCode) {
            case 0:
                return 5;
            case 2:
                return 9;
            case 3:
            case 4:
                return 7;
            case 5:
            case 6:
                return 4;
            case 9:
                return 11;
            case 10:
                return 18;
            default:
                return -1;
        }
    }

    private static boolean isInSpecialSet(int featureId) {
        int[] specialSet = new int[]{6, 9, 8};
        for (int code : specialSet) {
            if (code == featureId) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNotReserved(int featureId) {
        // True for every id except the four listed, including negative and unknown ids.
        return featureId != 3 && featureId != 5 && featureId != 7 && featureId != 999;
    }
}
