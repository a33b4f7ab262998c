/*
 * Holds a user's avatar, name, gender and signature. Gson maps avatar, name and gender by their
 * SerializedName values, and signature by its field name. withAvatar returns the same instance so
 * it can be chained before persist, which passes this object to the ProfileManager singleton.
 */
package com.brirovia.fortune.face.feature.entity.model;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.engine.helpers.ProfileManager;

public class UserProfile {
    @SerializedName("avatar")
    private String avatar;

    private String signature;

    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private int gender;

    private static final String[] GENDERS = new String[]{"Male", "Female", "Secret"};


    public UserProfile withAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }


    /**
     * The broadcast flag goes to saveProfile unchanged, and the object is saved as it is, with no
     * copy made.
     */
    public void persist(boolean broadcast) {
        ProfileManager.getInstance().saveProfile(this, broadcast);
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Null and whitespace-only values count as absent; for example "  " trims to "" and gives
     * false.
     */
    public boolean hasSignature() {
        return signature != null && !"".equals(signature.trim());
    }
}
