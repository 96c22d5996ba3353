/*
 * Gson holder for a claimed code, with the JSON keys id and lock_code bound to two nullable
 * fields.
 */
package com.code.lock.lockcode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimCode {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("lock_code")
    @Expose
    private String lockCode;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLockCode() {
        return lockCode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

}
