/*
 * Serializable user record kept as a lazily loaded, process-wide singleton. getInstance reloads it
 * from the JSON stored by SharedPreferencesCache whenever the cached copy is missing or has no
 * usable id. cloneUser copies selected fields into that singleton, and toJson and fromJson convert
 * with Gson and log the result.
 */
package com.ixdatia.datasdk.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixdatia.datasdk.app.DatasdkInstance;
import com.ixdatia.datasdk.utils.SharedPreferencesCache;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String id;
    public String diu;
    public String name;
    public String avatar;
    public String ctime;
    public String overtime;
    public String errcode;
    public String errmsg;
    public String openid;
    public String unionid;
    public String[] privilege;
    public String nickname;
    public String sex;
    public String country;
    public int remaindays;
    public String province;
    public String city;
    public String headimgurl;

    /**
     * Public, so any caller can replace or clear it; the next getInstance call reloads from
     * storage if the replacement has no usable id.
     */
    public static UserInfo instance;

    public static UserInfo getInstance() {
        // An id that is null, empty or "0" counts as unusable, so each such call reads storage
        // again instead of keeping the cached object.
        if (instance == null || TextUtils.isEmpty(instance.id) || "0".equals(instance.id)) {
            try {
                instance = fromJson(SharedPreferencesCache.loadUserInfo(DatasdkInstance.getInstance()));
            } catch (Exception e) {
                // If loading or parsing throws, for example fromJson on null input dereferencing a
                // null bean, an empty UserInfo is stored; its id is null, so the next call tries
                // again.
                instance = new UserInfo();
            }
        }

        return instance;
    }

    /**
     * Copies nine fields; errcode, errmsg, unionid, privilege, sex, country, province, city and
     * headimgurl keep their previous values. id is set first because every later line calls
     * getInstance again, which keeps the same object only if bean.id is non-empty and not "0".
     */
    public static void cloneUser(UserInfo bean) {
        getInstance().id = bean.id;
        getInstance().diu = bean.diu;
        getInstance().name = bean.name;
        getInstance().avatar = bean.avatar;
        getInstance().ctime = bean.ctime;
        getInstance().overtime = bean.overtime;
        getInstance().remaindays = bean.remaindays;
        getInstance().openid = bean.openid;
        getInstance().nickname = bean.nickname;
    }

    public static String toJson(UserInfo user) {
        Gson gson = new Gson();
        String user2Json = gson.toJson(user);
        Log.d("UserInfo", "user beJson:" + user2Json);
        return user2Json;
    }

    public static UserInfo fromJson(String json) {
        Gson gson = new Gson();
        UserInfo bean = gson.fromJson(json, UserInfo.class);
        // Reads bean.id, so null input, for which Gson returns null, throws NullPointerException
        // here; getInstance relies on catching it.
        Log.d("UserInfo", "user fromJson:" + bean.id);
        return bean;
    }
}
