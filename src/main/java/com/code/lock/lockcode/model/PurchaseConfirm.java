/*
 * Gson holder for the payment confirm reply; it binds code_uses to an Integer that stays null when
 * the key is absent.
 */
package com.code.lock.lockcode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseConfirm {

    @SerializedName("code_uses")
    @Expose
    private Integer codeUses;

    public Integer getCodeUses() {
        return codeUses;
    }

    public void setCodeUses(Integer codeUses) {
        this.codeUses = codeUses;
    }

}
