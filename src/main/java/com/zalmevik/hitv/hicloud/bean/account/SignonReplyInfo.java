/*
 * Holds what TokenManager reads from the account app's token row: the token, the login name and
 * two numeric IDs.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The signed-in account as the account app reports it.
 */
public class SignonReplyInfo {

    /**
     * TokenManager builds this object only when the token is non-empty. The other columns may
     * still come back null or 0.
     */
    private String token;
    private String loginName;
    /**
     * Read with getLong, so a null column becomes 0.
     */
    private long customerId;
    private long subscriberId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public long getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(long subscriberId) {
        this.subscriberId = subscriberId;
    }
}
