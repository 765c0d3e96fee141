/*
 * Serializable holder for a free_time integer, a news string and a list of AdBean entries, each
 * read and written through plain getters and setters. AdBean is nested here and holds one id
 * string and two integer fields.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;
import java.util.List;

public class ConfigModel implements Serializable {

    private int free_time;
    private String news;
    /**
     * Stays null until setAd is called; getAd returns this stored reference itself, so changes to
     * the returned list change this object.
     */
    private List<AdBean> ad;

    public int getFree_time() {
        return free_time;
    }

    public void setFree_time(int free_time) {
        this.free_time = free_time;
    }

    public List<AdBean> getAd() {
        return ad;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    /**
     * Static nested class, so an AdBean can be created and serialized without an enclosing
     * ConfigModel instance.
     */
    public static class AdBean implements Serializable {

        private String adid;
        private int adswitch;
        private int adtype;

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public int getAdswitch() {
            return adswitch;
        }

        public void setAdswitch(int adswitch) {
            this.adswitch = adswitch;
        }

        public int getAdtype() {
            return adtype;
        }

        public void setAdtype(int adtype) {
            this.adtype = adtype;
        }
    }
}
