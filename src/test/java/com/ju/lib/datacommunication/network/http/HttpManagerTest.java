/*
 * Runs the HTTP client against a local stub server started once for the class. One route echoes
 * the request's query or form params, raw body and X-Sign-For header back as signed JSON; another
 * answers with XML whose signature the XML check rejects. The tests build GET, form POST and
 * string POST requests through the API that HttpManager sets up from its config, and check that
 * failures arrive as HttpException codes. They also route a made-up host through the dynamic
 * address list, which is served first by an address server and then read back from its cache
 * directory.
 */
package com.ju.lib.datacommunication.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ju.lib.datacommunication.network.http.address.DynamicAddressImpl;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;
import com.ju.lib.datacommunication.network.http.core.signature.XmlSignature;
import com.zalmevik.stub.AddressServer;
import com.zalmevik.stub.CloudKeys;
import com.zalmevik.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        CloudKeys.publish();
        server = new StubServer();
        // The reply has the form {"params":…,"body":…,"sign":…}; a missing X-Sign-For header
        // becomes the text "null" through String.valueOf.
        server.route("/echo", req -> {
            String echo = new JSONObject().put("params", new JSONObject(req.params)).put("body", req.body)
                    .put("sign", String.valueOf(req.headers.getFirst("X-Sign-For"))).toString();
            // Cutting the last character drops the closing brace so an empty signatureServer field
            // can be appended: {"a":1} becomes {"a":1,"signatureServer":""} before
            // CloudKeys.signed gets it.
            return CloudKeys.signed(echo.substring(0, echo.length() - 1) + ",\"signatureServer\":\"\"}");
        });
        server.route("/forged", req -> "<response><signatureServer>AAAA</signatureServer></response>");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void buildsSignedRequestsAndReadsTheirReplies() throws Exception {
        IHttpApi api = HttpManager.setupHttpApi(HttpManager.obtainHttpConfig().setConnectTimeOut(2000));
        // The URL already ends in '?' and "b" has no value, yet the echo must show a=1, b as an
        // empty string, and the header the server saw.
        HiResponse get = api.get().url(server.url() + "/echo?").addQueryParams("a=1&b")
                .header("X-Sign-For", "s1").signature(JsonSignature.createJsonSignature()).execute();
        JSONObject echo = new JSONObject(get.getBody().string());
        assertEquals("1", echo.getJSONObject("params").getString("a"));
        assertEquals("", echo.getJSONObject("params").getString("b"));
        assertEquals("s1", echo.getString("sign"));

        // The value holds a space and an ampersand, so it comes back whole only if the form body
        // encodes both; an unescaped & would split it into k="a b" and a separate key "c".
        HiResponse form = api.postForm().params(Collections.singletonMap("k", "a b&c")).url(server.url() + "/echo")
                .signature(JsonSignature.createJsonSignature()).execute();
        assertEquals("a b&c", new JSONObject(form.getBody().string()).getJSONObject("params").getString("k"));

        // No signature is set on this request; the raw JSON body must reach the server unchanged.
        HiResponse string = api.postString().contentType("application/json").content("{\"x\":1}")
                .url(server.url() + "/echo").execute();
        assertEquals("{\"x\":1}", new JSONObject(string.getBody().string()).getString("body"));
    }

    @Test
    public void failuresSurfaceAsHttpException() throws Exception {
        IHttpApi api = HttpManager.getHttpApi();
        // An unrouted path yields a response whose isSuccessful is false, not an HttpException.
        assertFalse(api.get().url(server.url() + "/missing").execute().isSuccessful());
        assertCode(HiHttpClient.ERROR_SIGNATURE, () -> api.get().url(server.url() + "/forged").signature(new XmlSignature()).execute());
        // A server stopped right after it is created leaves a URL with nothing listening, which
        // must map to ERROR_IO.
        StubServer gone = new StubServer();
        gone.stop();
        assertCode(HiHttpClient.ERROR_IO, () -> api.get().url(gone.url() + "/echo").execute());
    }

    @Test
    public void hostListFromTheAddressServerAndFromItsFile() throws Exception {
        AddressServer addresses = new AddressServer();
        addresses.hosts.put("api.test.example", Arrays.asList(server.url()));
        // Points the dynamic address lookup at the stub address server, which lists the stub
        // server's URL for api.test.example.
        System.setProperty("dynamic.address.host", addresses.url());
        File dir = Files.createTempDirectory("address").toFile();
        HttpManager.setupHttpApi(HttpManager.obtainHttpConfig().setDynamicAddress("1.0", dir));
        DynamicAddressImpl remote = DynamicAddressImpl.getInstance(dir.getPath(), "1.0", "");
        try {
            waitForHost(remote, "api.test.example");
            // api.test.example exists only in the address list; the echoed q=1 shows that the
            // request reached the stub server.
            HiResponse routed = HttpManager.getHttpApi().get().url("https://api.test.example/echo?q=1").execute();
            assertEquals("1", new JSONObject(routed.getBody().string()).getJSONObject("params").getString("q"));

            // This fresh instance on the same directory starts only after the address server has
            // stopped, so it can learn the host only from what was written there.
            DynamicAddressImpl local = new DynamicAddressImpl(dir.getPath(), "1.0", "");
            addresses.stop();
            local.start();
            waitForHost(local, "api.test.example");
            local.destroy();
            // After destroy, an unknown type comes back as a one-entry list holding just itself.
            assertEquals(Collections.singletonList("other.example"), local.getHost("other.example"));
        } finally {
            remote.destroy();
            // Clears the dynamic address setting so later tests use plain hosts again.
            HttpManager.setupHttpApi(HttpManager.obtainHttpConfig().setDynamicAddress("", null));
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, until the type's list is exactly the stub
     * server's URL. It then asserts that a random pick from that one-entry list is that URL, so on
     * timeout the final assert fails.
     */
    private static void waitForHost(DynamicAddressImpl list, String type) throws InterruptedException {
        for (int i = 0; i < 100 && !list.getHost(type).equals(Arrays.asList(server.url())); i++) {
            Thread.sleep(50);
        }
        assertEquals(server.url(), list.getRandomHost(type));
    }

    /**
     * Needed because Runnable cannot throw the checked HttpException.
     */
    interface Call {
        void run() throws HttpException;
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so a call that returns
     * normally fails the test; any HttpException must carry the expected code.
     */
    private static void assertCode(int code, Call call) {
        try {
            call.run();
            fail("no HttpException");
        } catch (HttpException e) {
            assertEquals(code, e.getCode());
        }
    }
}
