/*
 * Shows the pay fragment for the order handed in by the caller and passes the back key to that
 * fragment first, so it can stop its work before the screen closes.
 */
package com.torvoto.wyoga;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ixdatia.datasdk.model.ProductJGModel;
import com.owen.focus.FocusBorder;
import com.torvoto.wyoga.base.BaseActivity;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.fragment.PayFragment;

/**
 * The pay screen, started for result by the membership screen with the order (extra
 * "productModel": ProductJGModel); it hosts PayFragment, whose result 7 means paid.
 */
public class PayActivity extends BaseActivity implements BaseFragment.FocusBorderHelper {

    /**
     * Kept so the back key reaches the same fragment instance that was shown.
     */
    private PayFragment mPayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // A missing "productModel" extra gives null, which the fragment gets as is.
        mPayFragment = PayFragment.newInstance((ProductJGModel) getIntent().getSerializableExtra("productModel"));
        replaceFragment(R.id.content, mPayFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // leaving the screen stops the polling
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs before super while the screen is still alive; the event is still passed on, so
            // back keeps its normal effect.
            mPayFragment.onKeyDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The pay routes mark the chosen one with their own lines: no border. */
    @Override
    public FocusBorder getFocusBorder() {
        return null;
    }
}
