/*
 * Turns an HTTP response body into a typed object for a callback. The body is read as one string
 * and passed, together with the target class, to a deserializer, which is JSON unless another one
 * is supplied. Any DeserializeException is rethrown as an HttpException with code 1002, so callers
 * see a single exception type.
 */
package com.ju.lib.datacommunication.network.http.core.callback;

import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.deserialization.DeserializeException;
import com.ju.lib.datacommunication.network.http.core.deserialization.IDeserializer;
import com.ju.lib.datacommunication.network.http.core.deserialization.JsonDeserializer;

public abstract class DeserializationCallback<T> extends AbstractCallback<T> {

    private static final String TAG = "HTTP." + DeserializationCallback.class.getSimpleName();

    /**
     * Each callback built with the one-argument constructor gets its own new JsonDeserializer
     * instance.
     */
    private static final IDeserializer getDefaultDeserializer() {
        return new JsonDeserializer();
    }


    private Class<T> mCls;
    private IDeserializer mDeserializer;

    public DeserializationCallback(Class<T> cls) {
        this(cls, getDefaultDeserializer());
    }


    /**
     * A null deserializer is rejected here, so parse never has to check for it; cls itself is not
     * checked.
     */
    public DeserializationCallback(Class<T> cls, IDeserializer deserializer) {
        if(deserializer == null) {
            throw new NullPointerException("Deserializer is null! ");
        }
        mCls = cls;
        mDeserializer = deserializer;
    }


    @Override
    final T parse(HiResponse response) throws HttpException {
        try {
            // The whole body is buffered into memory as one string before it is transformed.
            String jsonString = response.getBody().string();

            return mDeserializer.transform(jsonString, mCls);
        } catch (DeserializeException e) {
            // 1002: parse error
            throw new HttpException(1002, "Parse response error! ", e);
        }
    }
}
