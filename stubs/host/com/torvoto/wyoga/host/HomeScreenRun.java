/*
 * The start command's run (host's part, see AppRun): opens the app from the manifest's launcher
 * on a TV-sized screen against the server stand-in and prints what the home screen shows, row by
 * row, scrolling the home list down to its end.
 */
package com.torvoto.wyoga.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatia.datasdk.model.UserInfo;
import com.torvoto.wyoga.MainActivity;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HomeScreenRun extends AppRun {

    @Test
    public void showHomeScreen() {
        Intent intent = launcherIntent();
        System.out.println("server: " + server.baseUrl());
        System.out.println("launcher: " + intent.getComponent().getClassName() + ", application: "
                + GlobalApplication.getAppContext().getClass().getName() + ", channel: " + GlobalApplication.umeng_channel);
        MainActivity activity = openApp(intent);
        ViewGroup list = homeFragment(activity).mRecyclerView;
        // the top row's labels follow the device login
        waitFor(() -> !android.text.TextUtils.isEmpty(UserInfo.getInstance().id) || ShadowToast.getLatestToast() != null);
        System.out.println("device login: user " + UserInfo.getInstance().id + ", device id " + UserInfo.getInstance().diu);
        System.out.println("top row: " + describe(activity.findViewById(R.id.ll_login).getParent()));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        TreeMap<Integer, String> rows = new TreeMap<>();
        for (int pass = 0; pass < 20; pass++) {
            settlePictures(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.put(((androidx.recyclerview.widget.RecyclerView) list).getChildAdapterPosition(row), describe(row));
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            // The list is scrolled by code, half its height at a time, where a TV user would move
            // focus down with a remote.
            list.scrollBy(0, list.getHeight() / 2);
        }
        System.out.println("home list (" + rows.size() + " rows):");
        rows.forEach((position, row) -> System.out.println("  " + position + ": " + row));
    }

    /** The row's texts and pictures in order: "text", [picture WxH] or [placeholder]. */
    private static String describe(Object node) {
        View view = (View) node;
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return "\"" + ((TextView) view).getText() + "\" ";
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable == null) {
                return "[no picture] ";
            }
            // Robolectric decodes no image pixels, so a placeholder is told apart by the resource
            // its drawable was created from, not by what it looks like.
            if (shadowOf(drawable).getCreatedFromResId() == R.drawable.bg_fail) {
                return "[placeholder] ";
            }
            return "[picture " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + "] ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(describe(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Gives the pictures of the list up to 3 s to replace their placeholders. */
    private static void settlePictures(ViewGroup list) {
        long end = System.currentTimeMillis() + 3000;
        while (describe(list).contains("[placeholder]") && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
