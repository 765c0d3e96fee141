package com.zalmevik.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pay cloud (billing, not rebuilt): pay-permission check, order status, poll
 * policy, status reset, entrust query and short urls, each answered from the request as a signed
 * reply. The permission check refuses and every order is unpaid (waiting) unless a test's own call
 * grants a package or marks an order paid; a reset only sets an order back to unpaid. Its hosts
 * are the paycloud.api.host and paycloud.qrconvert.host settings.
 */
public class PayCloud extends StubServer {

    private final Set<String> granted = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> entrusts = new ConcurrentHashMap<>();
    public final List<String> shortUrlBodies = new ArrayList<>();

    /** Poll policy it hands out (seconds, count). */
    public int delay = 1, interval = 1, maxTimes = 2;

    public void grant(String packageName) {
        granted.add(packageName);
    }

    public void markPaid(String tradeNo) {
        orders.put(tradeNo, 2);
    }

    public int status(String tradeNo) {
        return orders.getOrDefault(tradeNo, 1);
    }

    public void addEntrust(String token, int status, String parentTradeNo) throws Exception {
        entrusts.computeIfAbsent(token, t -> new ArrayList<>())
                .add(new JSONObject().put("status", status).put("outParentTradeNo", parentTradeNo));
    }

    public PayCloud() {
        route("/pay/pay_permission_check", req -> {
            String pkg = req.params.get("packageName");
            return CloudKeys.signed(granted.contains(pkg)
                    ? "<response><resultCode>0</resultCode><resultMsg>ok</resultMsg><signatureServer></signatureServer></response>"
                    : "<response><resultCode>1</resultCode><errorCode>403</errorCode><errordesc>no pay permission for " + pkg
                    + "</errordesc><signatureServer></signatureServer></response>");
        });
        Route query = req -> {
            String no = req.params.get("outTradeNo");
            JSONObject r = no == null || no.isEmpty()
                    ? new JSONObject().put("resultCode", 1).put("errorCode", "param").put("errordesc", "no outTradeNo")
                    : new JSONObject().put("resultCode", 0).put("orderStatus", status(no))
                    .put("tradeStatusDesc", status(no) == 2 ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
            return signedJson(r);
        };
        route("/payorder/query/queryPayStatus", query);
        route("/payorder/query/queryEntrustPaid", query);
        route("/payorder/query/getPollPolicy", req -> signedJson(new JSONObject().put("resultCode", "0")
                .put("delay", delay).put("interval", interval).put("maxTimes", maxTimes)));
        route("/payorder/query/setPayStatus", req -> {
            String no = req.params.get("outTradeNo");
            if (no == null || !"1".equals(req.params.get("orderStatusNeed2Change"))) {
                return signedJson(new JSONObject().put("resultCode", 1).put("errordesc", "only a reset to unpaid"));
            }
            orders.put(no, 1);
            return signedJson(new JSONObject().put("resultCode", 0).put("orderStatus", 1));
        });
        route("/entrustpay/query_entrustpay_info", req -> {
            List<JSONObject> list = entrusts.getOrDefault(String.valueOf(req.headers.getFirst("H-T")), new ArrayList<>());
            return new JSONObject().put("response", new JSONObject().put("userEntrusts",
                    new JSONObject().put("usrEntrust", new JSONArray(list)))).toString();
        });
        route("/qrConvert/genShortUrl", req -> {
            new JSONObject(req.body);
            synchronized (shortUrlBodies) {
                shortUrlBodies.add(req.body);
                return CloudKeys.signed("{\"data\":\"" + url() + "/s/" + shortUrlBodies.size() + "\",\"signatureServer\":\"\"}");
            }
        });
    }

    private static String signedJson(JSONObject response) throws Exception {
        return CloudKeys.signed("{\"response\":" + response + ",\"signatureServer\":\"\"}");
    }
}
