/*
 * Reply that maps each address type to a list of service domains, alongside ReplyInfo's result
 * code and error.
 */
package com.zalmevik.hitv.hicloud.bean.basp;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Service domains by address type.
 */
public class DomainListReplyInfo extends ReplyInfo {

    /**
     * Null until set. The getter returns the held map itself, so callers share and can change it.
     */
    private HashMap<String, List<String>> domainMap;

    public HashMap<String, List<String>> getDomainMap() {
        return domainMap;
    }

    public void setDomainMap(HashMap<String, List<String>> domainMap) {
        this.domainMap = domainMap;
    }
}
