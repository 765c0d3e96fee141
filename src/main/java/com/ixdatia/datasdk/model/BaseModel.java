/*
 * A generic reply envelope: a status code and message around a payload of type T, plus paging
 * fields, all read and written through plain getters and setters.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;

/**
 * Envelope of every app-server reply: {"code":0,"msg":"","datas":...,"endid":"","pagesize":0}.
 * code 0 is success, 1 a server error with its message, 2 an invalid login (see BaseModelObserver).
 */
public class BaseModel<T> implements Serializable {

    private int code;
    private String msg;
    /**
     * The payload type varies per endpoint. Because the class is Serializable, Java serialization
     * of an envelope fails unless the datas object is serializable too.
     */
    private T datas;
    private String endid;
    private int pagesize;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    public String getEndid() {
        return endid;
    }

    public void setEndid(String endid) {
        this.endid = endid;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
