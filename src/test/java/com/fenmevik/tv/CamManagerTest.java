package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The CAM in the CI slot, its menus, enquiries and card events. */
@RunWith(RobolectricTestRunner.class)
public class CamManagerTest {
    private TvServicesHost host;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch menu = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
    }

    private CamManager cam() {
        CamManager cam = TvManager.getInstance().getCamManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
        cam.registerMenuEnqUpdateListener(new CamManager.MenuEnqUpdateListener() {
            public void menuReceived(CamManager.CAMMenu m) {
                events.add(m.getTitle() + " " + m.getItemList().length);
                menu.countDown();
            }

            public void enqReceived(CamManager.CAMEnquiry enquiry) {
                events.add(enquiry.getText() + " " + enquiry.getAnsTextLen() + " " + enquiry.isBlindAns());
            }

            public void menuEnqClosed(byte delay) {
                events.add("closed");
            }
        });
        cam.registerCamStatusListener(new CamManager.CamStatusUpdateListener() {
            public void camInsertUpdated() {
                events.add("inserted");
            }

            public void camRemoveUpdated() {
                events.add("removed");
            }

            public void camNameUpdated(String camName) {
                events.add("named " + camName);
            }

            public void camSystemIDStatusUpdated(byte systemIDStatus) {
                events.add("systemid " + systemIDStatus);
            }
        });
        return cam;
    }

    @Test
    public void camMenuIsOpenedAndAnswered() throws Exception {
        CamManager cam = cam();
        assertEquals(1, cam.getCISlotNum());
        assertEquals("CAM Emulator", cam.getCamName());
        assertTrue(cam.isSlotActive());
        cam.enterCAMMainMenu();
        assertTrue(menu.await(5, TimeUnit.SECONDS));
        CamManager.CAMMenu open = cam.getCamMenu();
        assertEquals("Second choice", open.getItemList()[1]);
        cam.selectMenuItem(1);
        open.selectMenuItem(0); // answered already: the CAM refuses it and closes nothing
        assertEquals("[Test Menu 5, closed]", events.toString());

        host.ci.camNotifies("mmi enquiry slot=0 id=7 ans_txt_len=4 blind_ans=1 text=\"PIN \\u00e9\"");
        cam.answerEnquiry(false, "1\"2");
        assertEquals("[mmi menu answer 42 2, mmi enquiry answer 7 0 \"1\\u00222\"]", host.ci.getAnswers().toString());
        assertEquals("PIN \u00e9 4 true", events.get(2));
    }

    @Test
    public void cardEventsCanBeHeldBackUntilAsked() throws Exception {
        CamManager cam = cam();
        cam.setDelayNotifications(true);
        host.ci.camNotifies("card inserted slot=0");
        host.ci.camNotifies("systemid matched slot=0");
        host.ci.camNotifies("card named slot=0");
        assertEquals("[systemid 3]", events.toString());
        cam.runDelayedNotifications();
        assertEquals("[systemid 3, inserted, named CAM Emulator]", events.toString());
    }

    @Test
    public void withoutTheCiServiceThereIsNoCam() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(TvServicesHost.SERVICE_PACKAGE, "com.fenmevik.tv.service.CiService"));
        CamManager cam = cam();
        assertEquals(0, cam.getCISlotNum());
        assertEquals("Unknown", cam.getCamName());
    }
}
