/*
 * Holds request parameters that Gson serializes under the names given by SerializedName, for
 * example app_version for appVersion. The values can only be set through setters. By default Gson
 * leaves out null fields, so an unset string does not appear in the output, while an unset
 * appVersion is written as 0.
 */
package com.brirovia.fortune.face.feature.entity.model;

import com.google.gson.annotations.SerializedName;

public class CommonParams {
    @SerializedName("app_version")
    private int appVersion;
    @SerializedName("aid")
    private String aid;
    @SerializedName("channel")
    private String channel;
    @SerializedName("country")
    private String country;
    @SerializedName("lang")
    private String lang;

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
