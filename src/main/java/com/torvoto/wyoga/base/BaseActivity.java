/*
 * Base class for the app's screens. onCreate adds the screen to a shared static list, registers a
 * connectivity receiver and starts tracking the network state; onDestroy undoes all three and
 * clears the pending requests, so subclasses that override these methods must call super. Requests
 * registered through InterfaceBase go into one CompositeDisposable and are cancelled together when
 * the screen is destroyed. The network callback keeps the last reported state and calls getHttp
 * only on a change from no connection to Wi-Fi.
 */
package com.torvoto.wyoga.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdatia.datasdk.rxutils.InterfaceBase;
import com.torvoto.wyoga.event.NetworkChangedReceiver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: owns the requests in flight (InterfaceBase), shows toasts, swaps
 * fragments, and reloads through getHttp() when the network comes back.
 */
public abstract class BaseActivity extends FragmentActivity implements InterfaceBase {

    /** The app's live screens, closed together by finshAllExit. */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    protected String TAG = getClass().getSimpleName();
    protected BaseActivity mActivity;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private final NetworkChangedReceiver mNetworkReceiver = new NetworkChangedReceiver();
    /**
     * Holds the last state the receiver reported; before the first report it has the int default.
     */
    private int mNetState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ACTIVITIES.add(this);
        // a connection that comes back after a loss reloads the screen
        mNetworkReceiver.setPlayerNetEvent(state -> {
            // Only a change from NET_TYPE_NONE to NET_TYPE_WIFI reloads. A change to any other
            // type, or a repeated Wi-Fi report, only updates mNetState.
            if (state == NetworkChangedReceiver.PlayerNetEvent.NET_TYPE_WIFI
                    && mNetState == NetworkChangedReceiver.PlayerNetEvent.NET_TYPE_NONE) {
                getHttp();
            }
            mNetState = state;
        });
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // This must match the registerReceiver in onCreate, because unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkReceiver);
        dispose();
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    /**
     * Loads the screen's data again; called when the network is restored.
     */
    protected void getHttp() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void jump2Activity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /**
     * Closes every screen of the app.
     */
    public void finshAllExit() {
        // The loop runs over a copy, so it is unaffected if ACTIVITIES changes while it runs.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }

    @Override
    public void dispose() {
        // clear disposes every request but, unlike dispose, leaves the container usable, so
        // addDisposable still works afterwards.
        mDisposables.clear();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            mDisposables.add(disposable);
        }
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            // delete takes the disposable out of the set without disposing it, unlike remove.
            mDisposables.delete(disposable);
        }
    }
}
