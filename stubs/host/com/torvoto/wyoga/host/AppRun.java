/*
 * The host's part for the app (com.torvoto.wyoga): runs the app's server stand-in on this machine,
 * names it to the app through the setting GlobalApplication reads (system property
 * "wyoga.baseUrl"), and opens the app the way the launcher does: the manifest's launch intent,
 * under Robolectric, whose Application is the manifest's GlobalApplication. Base of the app's
 * tests and of the start command (HomeScreenRun).
 */
package com.torvoto.wyoga.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.server.AppServer;
import com.torvoto.wyoga.MainActivity;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.fragment.MainFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

public abstract class AppRun {

    protected static AppServer server;
    protected ActivityController<? extends Activity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
        System.setProperty(GlobalApplication.KEY_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(GlobalApplication.KEY_BASE_URL);
    }

    /** Each run starts as a fresh install: no user kept in memory. */
    @Before
    public void forgetUser() {
        UserInfo.instance = null;
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launcher's intent for this app, from the manifest. */
    protected static Intent launcherIntent() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Opens the app with this intent and waits until the home page is built. */
    protected MainActivity openApp(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller = main;
        waitFor(() -> homeFragment(main.get()).mainTopAdapter != null);
        return main.get();
    }

    protected static MainFragment homeFragment(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The home list's row at this adapter position, scrolled into view. */
    protected static View homeRow(MainActivity activity, int position) {
        RecyclerView list = homeFragment(activity).mRecyclerView;
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The next screen the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main thread until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
