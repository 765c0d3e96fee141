/*
 * Collects the common parts of one request and runs it. Setters return the concrete builder for
 * chaining; execute lets the subclass add method, url and body to the shared HiRequest.Builder,
 * then hands the built request to the client and blocks for the reply.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.ISignature;

/**
 * Base of the request builders: url, headers and the check of the reply's signature; the
 * subclass sets the method and the body in onBuild.
 */
public abstract class HttpRequestBuilder<T extends HttpRequestBuilder<?>> {

    private final HiHttpClient mHttpClient;

    protected String mUrl;

    /**
     * Headers and signature go in as they are set; onBuild adds the rest only when execute runs.
     */
    private final HiRequest.Builder mBuilder = new HiRequest.Builder();

    public HttpRequestBuilder(HiHttpClient hiHttpClient) {
        mHttpClient = hiHttpClient;
    }

    protected Object getTypeObject() {
        return this;
    }

    abstract void onBuild(HiRequest.Builder builder);

    public T url(String url) {
        mUrl = url;
        // Unchecked cast to the subclass named as T.
        return (T) getTypeObject();
    }

    public T header(String name, String value) {
        mBuilder.header(name, value);
        return (T) getTypeObject();
    }

    /**
     * The reply of a successful request must carry a server signature that this checks.
     */
    public T signature(ISignature signature) {
        mBuilder.signature(signature);
        return (T) getTypeObject();
    }

    public HiResponse execute() throws HttpException {
        // Runs onBuild on every call, so a second execute rebuilds from the same state and the
        // request gets a new id.
        onBuild(mBuilder);
        return mHttpClient.execute(mBuilder.build());
    }
}
