package com.brirovia.fortune.face.feature.entity.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /api/v1/user. gender is 1-based; birthday is yyyyMMdd or null (left out).
 */
public class UserRequest {
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("gender")
    private int gender;
    @SerializedName("birthday")
    private String birthday;

    public UserRequest(String name, String avatar, int gender, String birthday) {
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.birthday = birthday;
    }
}
