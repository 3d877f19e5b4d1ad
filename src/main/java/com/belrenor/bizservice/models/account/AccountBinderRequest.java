package com.belrenor.bizservice.models.account;

/**
 * Binds an account (accountType 1: a phone number in unionId) to the current token.
 */
public class AccountBinderRequest {
    private String unionId;
    private int accountType;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
