/*
 * Checks how the resource manager shares the video decoder and channel scan between named clients,
 * against an in-process host of the TV services. setUp installs the host, obtains the manager from
 * the shared TvManager and only then calls deliver, so the manager is set up with the host before
 * a test asks for resources. In the first test a foreground client holds the decoder while a
 * background client blocks in acquire until a second thread releases it. The second test shows a
 * blocked acquire returning false once its timeout runs out.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Arbitration of the video decoder between clients. */
@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {
    private TvServicesHost host;
    private ResourceManager resources;

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        resources = TvManager.getInstance().getResourceManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
    }

    @Test
    public void decoderGoesToTheWaitingClientWhenReleased() throws Exception {
        final ResourceManager.Resource player = resources.getResource(
                ResourceManager.Resources.VIDEO_DECODER, "player", ResourceManager.Priority.FOREGROUND);
        ResourceManager.Resource thumbnails = resources.getResource(
                ResourceManager.Resources.VIDEO_DECODER, "thumbnails", ResourceManager.Priority.BACKGROUND);
        assertTrue(player.tryToAcquire());
        // The foreground client already holds the decoder, so the non-blocking attempt fails at
        // once.
        assertFalse(thumbnails.tryToAcquire());
        // The release comes 200 ms later on its own thread, so the acquire below, allowed up to
        // 2000 ms, is already waiting when the decoder frees up and succeeds only by being handed
        // it.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                player.release();
            }
        }).start();
        assertTrue(thumbnails.acquire(2000));
        // The host side sees the decoder as held, now by the background client, and as free again
        // right after that client releases it.
        assertTrue(host.resource.isHeld(ResourceManager.Resources.VIDEO_DECODER));
        thumbnails.release();
        assertFalse(host.resource.isHeld(ResourceManager.Resources.VIDEO_DECODER));
    }

    @Test
    public void waitingForAHeldDecoderTimesOut() {
        // Plain integers stand where the Priority constants were used above; the first client gets
        // the free scan resource at once.
        assertTrue(resources.getResource(ResourceManager.Resources.CHANNEL_SCAN, "scan", 10).acquire(500));
        long start = System.currentTimeMillis();
        assertFalse(resources.getResource(ResourceManager.Resources.CHANNEL_SCAN, "epg", 20).acquire(300));
        // At least 300 ms must have passed, which shows acquire waited the whole timeout instead
        // of failing straight away.
        assertTrue(System.currentTimeMillis() - start >= 300);
    }
}
