/*
 * A screen holding a single fragment: onCreate sets activity_content and puts newFragment into
 * R.id.content, and that fragment reads the focus border through FocusBorderHelper in onAttach.
 * The border is built on the first request and then reused, so all fragments of the screen move
 * the same one.
 */
package com.torvoto.wyoga.base;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.owen.focus.FocusBorder;
import com.torvoto.wyoga.R;

/**
 * A screen that is one fragment (in R.id.content) and gives it the focus border its lists move.
 */
public abstract class FragmentHostActivity extends BaseActivity implements BaseFragment.FocusBorderHelper {

    private FocusBorder mFocusBorder;

    protected abstract Fragment newFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        replaceFragment(R.id.content, newFragment());
    }

    @Override
    public FocusBorder getFocusBorder() {
        if (mFocusBorder == null) {
            // The border is white, 2 dp wide, with a white 5 dp shadow, no shimmer and no padding.
            mFocusBorder = new FocusBorder.Builder().asColor().borderColor(ContextCompat.getColor(this, R.color.colorWhite))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2).shadowColor(ContextCompat.getColor(this, R.color.colorWhite))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5).noShimmer().padding(0).build(this);
        }
        return mFocusBorder;
    }
}
