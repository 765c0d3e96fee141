/*
 * Runs the HiCloud service factories against a local AccountCloud server. setUp points a fresh
 * HiSDKInfo at that server, and each test sets a token on it before asking HiCloudServiceFactory
 * for a service. The account test checks the customer that a signed-in token resolves to and the
 * error reply for an empty token. The basp test checks the domain list, the ad picture URL and the
 * refusal of an empty token. tearDown stops the server after every test, and setUp builds a new
 * one, so no test shares a server with another.
 */
package com.zalmevik.hitv.hicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.basp.AdPicReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.BaspService;
import com.zalmevik.stub.AccountCloud;
import com.zalmevik.stub.CloudKeys;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiCloudServiceTest {

    private AccountCloud cloud;
    private HiSDKInfo info;

    @Before
    public void setUp() {
        CloudKeys.publish();
        cloud = new AccountCloud();
        info = new HiSDKInfo();
        // Only host and port go into the domain name; the full URLs in the assertions come from
        // cloud.url().
        info.setDomainName(cloud.hostPort());
        info.setVersion("7.4");
        info.setLanguageId("0");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void accountServiceAnswersTheCustomerOfAToken() {
        AccountCloud.Account alice = AccountCloud.signIn("alice");
        info.setToken(alice.token);
        CustomerInfo customer = HiCloudServiceFactory.getAccountService(info).getCustomerInfo();
        // Reply 0 marks success here and 1 the failure below; the server builds the picture URL
        // from the account's customerId under /pic/.
        assertEquals(0, customer.getReply());
        assertEquals("alice", customer.getNickName());
        assertEquals(cloud.url() + "/pic/" + alice.customerId + ".png", customer.getPicUrl());

        // info still holds the signed-in token, so the failure shows that the explicit empty
        // argument is what gets used.
        CustomerInfo none = HiCloudServiceFactory.getAccountService(info).getCustomerInfo("");
        assertEquals(1, none.getReply());
        assertEquals("token invalid", none.getError().getErrorName());
    }

    @Test
    public void baspServiceAnswersDomainsAndAdPicture() {
        // One domain is registered under the key pay; getDomainMap maps each key to a list, here
        // holding that single entry.
        cloud.domains.put("pay", "pay.test.example");
        info.setToken(AccountCloud.signIn("bob").token);
        BaspService basp = HiCloudServiceFactory.getBaspService(info);
        DomainListReplyInfo domains = basp.getAppServiceDomainList("1.0");
        assertEquals(Arrays.asList("pay.test.example"), domains.getDomainMap().get("pay"));

        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", "com.game");
        AdPicReplyInfo ad = basp.getAppAdPic(params);
        assertEquals(cloud.url() + "/ad/com.game.png", ad.getPictureUrl());
        // Only a positive cache timestamp is required; its exact value is not checked.
        assertTrue(ad.getCacheTimeStamp() > 0);

        info.setToken("");
        // The refusal comes back as a reply object whose error code is the string 202 and whose
        // picture URL is null, not as an exception.
        AdPicReplyInfo refused = HiCloudServiceFactory.getBaspService(info).getAppAdPic(new HashMap<String, String>());
        assertEquals("202", refused.getError().getErrorCode());
        assertNull(refused.getPictureUrl());
    }
}
