package com.zalmevik.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.zalmevik.hitvgame.sdk.HiTVGameSDK;
import com.zalmevik.hitvgame.sdk.activity.SDKActivity;
import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameCommonCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryOderCallBack;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example of the payment SDK: a game's part (init, login, pay url, order query) run
 * under Robolectric against the local stand-ins of the clouds and the account and payment apps.
 * Run: mvn -B -q test -Dtest=PaySdkExample (or its main through JUnitCore).
 */
@RunWith(RobolectricTestRunner.class)
public class PaySdkExample {

    private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(PaySdkExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void game() throws Exception {
        CloudKeys.publish();
        AccountCloud accountCloud = new AccountCloud();
        PayCloud payCloud = new PayCloud();
        System.setProperty("hicloud.domain", accountCloud.hostPort());
        System.setProperty("paycloud.api.host", payCloud.url());
        System.setProperty("paycloud.qrconvert.host", payCloud.url());
        Application app = RuntimeEnvironment.getApplication();
        for (String tvService : new String[]{"SystemService", "ConfigurationService", "FactoryService"}) {
            shadowOf(app).declareComponentUnbindable(new ComponentName("com.fenmevik.tv.service", "com.fenmevik.tv.service." + tvService));
        }
        AccountApp.install(app);
        PaymentApp.install(app, 600);
        payCloud.grant("com.example.game");
        try {
            HiTVGameSDK sdk = HiTVGameSDK.getInstance();
            sdk.init(app, "exampleKey", "exampleSecret");

            sdk.login(new GameCallBack() {
                public void onSuccess(Bundle b) {
                    answers.add("login: " + b.getString("Name") + ", token " + b.getString("Token"));
                }

                public void onFailure(String message, int code) {
                    answers.add("login failed: " + message + " " + code);
                }
            });
            Activity screen = Robolectric.buildActivity(SDKActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            AccountApp.answerSignOn(screen, "player1");
            String token = print();

            GameCommonCallBack url = new GameCommonCallBack() {
                public void onSuccess(String result, int code) {
                    answers.add("pay url: " + result + " (" + code + ")");
                }

                public void onFailure(String message, int code) {
                    answers.add("pay url failed: " + message + " " + code);
                }
            };
            sdk.getPayUrl("{\"token\":\"" + token.substring(token.lastIndexOf(' ') + 1) + "\",\"packageName\":\"com.example.game\","
                    + "\"appName\":\"Example\",\"paymentMD5Key\":\"md5key\",\"tradeNum\":\"ORDER1\",\"goodsName\":\"Gold\","
                    + "\"goodsPrice\":\"0.01\"}", url);
            print();

            sdk.orderQuery("{\"tradeNum\":\"ORDER1\"}", new GameQueryOderCallBack() {
                public void onSuccess(String m, String t) {
                    answers.add("order " + t + ": paid");
                }

                public void onFailure(String m, String t) {
                    answers.add("order " + t + ": " + m);
                }

                public void onPayWait(String m, String t) {
                    answers.add("order " + t + ": waiting for payment");
                }

                public void onQRScan(String m, String t) {
                    answers.add("order " + t + ": QR code scanned");
                }

                public void tooFrequently(String m, String t) {
                    answers.add("order " + t + ": " + m);
                }
            });
            print();
            sdk.exit();
        } finally {
            accountCloud.stop();
            payCloud.stop();
        }
    }

    private String print() throws InterruptedException {
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        String answer = answers.poll();
        System.out.println(answer);
        if (answer == null) {
            throw new AssertionError("no answer");
        }
        return answer;
    }
}
