/*
 * Builder for GET requests sent through the given client, typed as itself so chained calls return
 * GetBuilder.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;

public class GetBuilder extends QueryBuilder<GetBuilder> {

    public GetBuilder(HiHttpClient hiHttpClient) {
        super(hiHttpClient);
    }
}
