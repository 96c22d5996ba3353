/*
 * Gson holder for the reply that CodeRequest.statusRequest receives. It carries the use count,
 * whether a request is pending, the requested and device codes, and a list of History entries.
 * Each key is bound to a boxed field, so any key missing from the reply reads back as null.
 */
package com.code.lock.lockcode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Status {

    @SerializedName("code_uses")
    @Expose
    private Integer codeUses;
    @SerializedName("is_requesting")
    @Expose
    private Boolean isRequesting;
    @SerializedName("requested_code")
    @Expose
    private String requestedCode;
    @SerializedName("device_code")
    @Expose
    private String deviceCode;
    /**
     * Starts as null, and Gson leaves it null when the reply has no history key, so callers get
     * null rather than an empty list.
     */
    @SerializedName("history")
    @Expose
    private List<History> history = null;

    public Boolean getIsRequesting() {
        return isRequesting;
    }

    public void setIsRequesting(Boolean isRequesting) {
        this.isRequesting = isRequesting;
    }

    public String getRequestedCode() {
        return requestedCode;
    }

    public void setRequestedCode(String requestedCode) {
        this.requestedCode = requestedCode;
    }

    public Integer getCodeUses() {
        return codeUses;
    }

    public void setCodeUses(Integer codeUses) {
        this.codeUses = codeUses;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public List<History> getHistory() {
        return history;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }
}
