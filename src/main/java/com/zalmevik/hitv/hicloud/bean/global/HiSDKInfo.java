/*
 * Caller context that ServiceBase holds for every request and TokenManager fills before asking for
 * the account service.
 */
package com.zalmevik.hitv.hicloud.bean.global;

/**
 * What the cloud services need to know of their caller: protocol version, language, the
 * service's domain and the account token.
 */
public class HiSDKInfo {

    private String version;
    private String languageId;
    /**
     * TokenManager sets this from the hicloud.domain system property, so it is null when that
     * property is unset.
     */
    private String domainName;
    /**
     * The signed-in account's token, which TokenManager copies from SignonReplyInfo.
     */
    private String token;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
