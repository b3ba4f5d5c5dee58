/*
 * Gson-bound live-stream state that accepts several spellings of each key; the getters replace
 * missing values with fixed defaults.
 */
package com.ixlaro.tv.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class LiveStatus {

    @SerializedName(value = "status", alternate = {"Status"})
    private String status;

    @SerializedName(value = "url", alternate = {"Url", "stream_url", "live_url"})
    private String url;

    @SerializedName(value = "title", alternate = {"Title"})
    private String title;

    public boolean isOn() {
        // Reduces to two checks: the URL is not empty, and the status is not "off" in any letter
        // case. A null status with URL "x" therefore yields true.
        return !TextUtils.isEmpty(url)
                && !"off".equalsIgnoreCase(status)
                && ("on".equalsIgnoreCase(status) || "live".equalsIgnoreCase(status)
                || !TextUtils.isEmpty(url));
    }

    public String getUrl() {
        return url != null ? url : "";
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "Watch Live" : title;
    }

    public String getStatus() {
        return status != null ? status : "OFF";
    }
}
