/*
 * Serializable record of one video item that Gson builds in fromJson. isCanWatch derives a watch
 * permission from is_order and resource_url and stores it in a private field. toString prints that
 * stored value rather than computing it again, and isplay and skipTime hold playback state
 * alongside the server fields.
 */
package com.ixdatia.datasdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class VideoModel implements Serializable {

    public String title;
    public String uid;
    public String createtime;
    public String resource_url;
    public String access_type;
    public String res_type;
    public String cover_url;
    public String age;
    public String description;
    public String msg;
    public int duration;
    public int collection_id;
    public int is_fav;
    /**
     * Starts at -1 so a missing value differs from 0, which isCanWatch treats as watchable; the
     * class has a no-argument constructor, so Gson keeps -1 when the JSON has no is_order key.
     */
    public int is_order = -1;
    public String fav_time;
    public String datetime;
    public String totlefee;
    public String total;
    public String position;
    public String corner;
    public String course_id;

    //是否能观看视频
    private boolean isCanWatch;

    /**
     * Returns true when is_order is 0 or resource_url is non-empty. For example, is_order -1 with
     * resource_url "a.mp4" gives true, and is_order 1 with a null url gives false. Each call also
     * overwrites the stored field that toString reports.
     */
    public boolean isCanWatch() {
        if (is_order == 0 || !TextUtils.isEmpty(resource_url)) {
            isCanWatch = true;
        } else {
            isCanWatch = false;
        }
        return isCanWatch;
    }

    /**
     * 是否在播放中
     */
    public boolean isplay = false;
    /**
     * 跳过片头时间
     */
    public long skipTime;

    /**
     * A new Gson is created per call; null input gives null, and malformed JSON throws Gson's
     * JsonSyntaxException to the caller.
     */
    public static VideoModel fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, VideoModel.class);
    }

    @Override
    public String toString() {
        // Prints isCanWatch from the field, so it shows false until isCanWatch() has been called
        // at least once; isplay and skipTime are not included.
        return "VideoModel{" +
                "title='" + title + '\'' +
                ", uid='" + uid + '\'' +
                ", createtime='" + createtime + '\'' +
                ", resource_url='" + resource_url + '\'' +
                ", access_type='" + access_type + '\'' +
                ", res_type='" + res_type + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", age='" + age + '\'' +
                ", description='" + description + '\'' +
                ", msg='" + msg + '\'' +
                ", duration=" + duration +
                ", collection_id=" + collection_id +
                ", is_fav=" + is_fav +
                ", is_order=" + is_order +
                ", fav_time='" + fav_time + '\'' +
                ", datetime='" + datetime + '\'' +
                ", totlefee='" + totlefee + '\'' +
                ", total='" + total + '\'' +
                ", position='" + position + '\'' +
                ", corner='" + corner + '\'' +
                ", course_id='" + course_id + '\'' +
                ", isCanWatch=" + isCanWatch +
                '}';
    }
}
