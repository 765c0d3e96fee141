package com.zalmevik.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account cloud (a sign-in and platform service that can't be had): the account
 * service answers the customer of a signed-in token; the basp service answers its service domains
 * (encrypted as the platform sends them) and an app's ad picture. Requests must carry a good RSA
 * sign. Accounts are made by signIn, which the account app stand-in calls.
 */
public class AccountCloud extends StubServer {

    public static class Account {
        public String token;
        public String login;
        public long customerId;
        public String mobile = "";
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();

    /** Service type to domain. */
    public final Map<String, String> domains = new LinkedHashMap<>();

    public static Account signIn(String login) {
        Account a = new Account();
        a.token = UUID.randomUUID().toString();
        a.login = login;
        a.customerId = 1000 + ACCOUNTS.size();
        ACCOUNTS.put(a.token, a);
        return a;
    }

    public static Account account(String token) {
        return token == null ? null : ACCOUNTS.get(token);
    }

    public AccountCloud() {
        route("/cam/user/get_customer_info", req -> {
            Account a = account(req.params.get("accessToken"));
            if (!CloudKeys.signOk(req.params) || a == null) {
                return "<response><resultcode>1</resultcode><errorcode>202</errorcode><errordesc>"
                        + (a == null ? "token invalid" : "bad sign") + "</errordesc></response>";
            }
            return "<response><resultcode>0</resultcode><loginname>" + a.login + "</loginname><nickname>" + a.login
                    + "</nickname><mobilephone>" + a.mobile + "</mobilephone><mobilePhoneChecked>"
                    + (a.mobile.isEmpty() ? 0 : 1) + "</mobilePhoneChecked><customerpicurl>" + url() + "/pic/"
                    + a.customerId + ".png</customerpicurl></response>";
        });
        route("/pds/getAppServiceList", req -> {
            StringBuilder xml = new StringBuilder("<response><resultCode>0</resultCode><appServiceList>");
            for (Map.Entry<String, String> e : domains.entrySet()) {
                xml.append("<addressInfo><addressType>").append(e.getKey()).append("</addressType><addressList><address>")
                        .append(CloudKeys.encryptAddress(e.getValue())).append("</address></addressList></addressInfo>");
            }
            return xml.append("</appServiceList></response>").toString();
        });
        route("/appstoreapi/appadversing/getAppAdPic", req -> {
            String pkg = req.params.get("packageName");
            if (account(req.params.get("accessToken")) == null || pkg == null) {
                return "{\"resultCode\":1,\"errorCode\":\"202\",\"errorDesc\":\"no account or packageName\"}";
            }
            return "{\"resultCode\":0,\"pictureUrl\":\"" + url() + "/ad/" + pkg + ".png\",\"cacheTimeStamp\":"
                    + System.currentTimeMillis() / 1000 + "}";
        });
    }
}
