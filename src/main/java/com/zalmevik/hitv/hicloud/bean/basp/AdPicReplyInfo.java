/*
 * Reply for an advertising picture, adding its URL and a cache time stamp to ReplyInfo's result
 * code and error. Both fields are null or 0 unless set.
 */
package com.zalmevik.hitv.hicloud.bean.basp;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

public class AdPicReplyInfo extends ReplyInfo {

    private String pictureUrl;
    private long cacheTimeStamp;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getCacheTimeStamp() {
        return cacheTimeStamp;
    }

    public void setCacheTimeStamp(long cacheTimeStamp) {
        this.cacheTimeStamp = cacheTimeStamp;
    }
}
