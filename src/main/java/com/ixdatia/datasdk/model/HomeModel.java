/*
 * Holds the parsed home page as plain fields: two single collections, the banner list, the roll
 * and tab rows of TabBean, and the section list of DatalistBean. Any part the reply lacks stays
 * null, so callers must check each list before iterating it. Every type here is Serializable, so a
 * whole HomeModel can be passed or stored as one object, provided CollectionModel is serializable
 * too.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The home page from getHomeData: the top banner (recommend), the roll grid beside it, the tab row
 * and one titled block per datalist entry.
 */
public class HomeModel implements Serializable {

    /**
     * These are single collections held beside the lists. Each is null when the reply omits it.
     */
    private CollectionModel newlist;
    private CollectionModel toplist;
    private List<CollectionModel> recommend;
    private List<TabBean> roll;
    private List<TabBean> tab;
    private List<DatalistBean> datalist;

    public CollectionModel getNewlist() {
        return newlist;
    }

    public void setNewlist(CollectionModel newlist) {
        this.newlist = newlist;
    }

    public CollectionModel getToplist() {
        return toplist;
    }

    public void setToplist(CollectionModel toplist) {
        this.toplist = toplist;
    }

    public List<CollectionModel> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<CollectionModel> recommend) {
        this.recommend = recommend;
    }

    public List<TabBean> getRoll() {
        return roll;
    }

    public void setRoll(List<TabBean> roll) {
        this.roll = roll;
    }

    public List<TabBean> getTab() {
        return tab;
    }

    public void setTab(List<TabBean> tab) {
        this.tab = tab;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * A tab or roll entry: with a collection_id it opens that album, without one its category list.
     */
    public static class TabBean implements Serializable {
        private String id;
        private String title;
        private String pic;
        /**
         * A boxed Integer, so an absent id stays null and can be told apart from 0. Whether it is
         * null decides if the entry opens an album or a category list.
         */
        private Integer collection_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public Integer getCollection_id() {
            return collection_id;
        }

        public void setCollection_id(Integer collection_id) {
            this.collection_id = collection_id;
        }
    }

    /**
     * One home section: its title and its albums, laid out num to a row.
     */
    public static class DatalistBean implements Serializable {
        private String title;
        private String pic;
        /**
         * Items per row. It is an int, so a missing value reads as 0 rather than null.
         */
        private int num;
        /**
         * This section's albums in reply order, or null when the reply has none.
         */
        private List<CollectionModel> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<CollectionModel> getList() {
            return list;
        }

        public void setList(List<CollectionModel> list) {
            this.list = list;
        }
    }
}
