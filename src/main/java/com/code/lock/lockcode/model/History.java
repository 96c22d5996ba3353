/*
 * Carries one history entry that Gson fills from the JSON keys requested_code and lock_code; the
 * screen prints each as "requested: lock" on its own line.
 */
package com.code.lock.lockcode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one claimed code in the status reply's history.
 */
public class History {

    @SerializedName("requested_code")
    @Expose
    private String requestedCode;

    @SerializedName("lock_code")
    @Expose
    private String lockCode;

    public String getRequestedCode() {
        return requestedCode;
    }

    public void setRequestedCode(String requestedCode) {
        this.requestedCode = requestedCode;
    }

    public String getLockCode() {
        return lockCode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

}
