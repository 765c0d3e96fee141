/*
 * Contract through which the observers report one request's lifecycle. onPreExecute is called at
 * subscription. It is followed by onSuccess with the payload and an EntityBody, onFailure with a
 * message and numeric code, or onLoginInvalid when the server code is 2.
 */
package com.ixdatia.datasdk.rxutils;

public interface CallbackListener<T> {

    void onPreExecute();

    void onSuccess(T data, EntityBody entity);

    void onFailure(String message, int code);

    void onLoginInvalid(String message, int code);

    /**
     * A class nested in an interface is implicitly public and static. BaseBodyObserver passes it
     * empty, while BaseModelObserver fills in msg, endid and pageSize from the response.
     */
    class EntityBody {
        private String msg;
        private String endid;
        private int pageSize;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getEndid() {
            return endid;
        }

        public void setEndid(String endid) {
            this.endid = endid;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
