/*
 * Gson holder for the reply that CodeRequest.putCodeRequest receives. @SerializedName binds each
 * camelCase field to its snake_case JSON key. Every field is a boxed type, so a key missing from
 * the reply leaves its field null rather than zero or false.
 */
package com.code.lock.lockcode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCode {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("requested_code")
    @Expose
    private String requestedCode;

    @SerializedName("lock_code")
    @Expose
    private String lockCode;

    /**
     * A Boolean, not boolean: callers must check it for null before using it as a condition, or
     * unboxing throws.
     */
    @SerializedName("already_claimed")
    @Expose
    private Boolean alreadyClaimed;

    @SerializedName("device_code")
    @Expose
    private String deviceCode;

    /**
     * The same code_uses key also appears in Status and PurchaseConfirm.
     */
    @SerializedName("code_uses")
    @Expose
    private Integer codeUses;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public Boolean getAlreadyClaimed() {
        return alreadyClaimed;
    }

    public void setAlreadyClaimed(Boolean alreadyClaimed) {
        this.alreadyClaimed = alreadyClaimed;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public Integer getCodeUses() {
        return codeUses;
    }

    public void setCodeUses(Integer codeUses) {
        this.codeUses = codeUses;
    }

}
