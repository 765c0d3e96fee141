/*
 * The nested classes mirror the JSON levels. Any level missing from the text arrives as null, so
 * callers must check each level in turn.
 */
package com.zalmevik.hitvganme.sdk.net.entrustbean;

import java.util.List;

/**
 * Gson model of the entrust (auto-renew) query: {"response":{"userEntrusts":{"usrEntrust":[...]}}}.
 */
public class EntrustResponse {

    public Response response;

    public static class Response {
        public UserEntrusts userEntrusts;
    }

    public static class UserEntrusts {
        public List<UsrEntrust> usrEntrust;
    }
}
