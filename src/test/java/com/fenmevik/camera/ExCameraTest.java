/*
 * Checks that camera use reported through the registered camera service reaches the ExCamera
 * callback as onRequired and onFree events carrying the reporting pid and function mask. It also
 * checks that use by this process is not relayed, and that events reported while no callback is
 * set are dropped.
 */
package com.fenmevik.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraServiceStandIn.ShadowCameraServiceManager.class)
public class ExCameraTest {

    @Test
    public void relaysOtherProcessesCameraUse() throws Exception {
        CameraServiceStandIn service = CameraServiceStandIn.register();
        final List<String> events = new ArrayList<>();
        ExCamera.getInstance().setcallback(new ExCamera.ICallback() {
            @Override
            public void onRequired(int pid, int funMask) {
                events.add("required " + pid + " " + funMask);
            }

            @Override
            public void onFree(int pid, int funMask) {
                events.add("free " + pid + " " + funMask);
            }
        });

        service.cameraOpened(4321, 1);
        service.cameraOpened(Process.myPid(), 2); // this process's own use is not relayed
        service.cameraReleased(4321, 1);
        // Callbacks arrive through the main looper, so it is idled before the events are read;
        // without this step the list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("required 4321 1", "free 4321 1"), events);

        ExCamera.getInstance().setcallback(null); // events without a callback are dropped
        service.cameraOpened(4321, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Still two events: the open reported after the callback was cleared added nothing.
        assertEquals(2, events.size());
    }
}
