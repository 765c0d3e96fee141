package com.torvoto.wyoga;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.owen.focus.FocusBorder;
import com.torvoto.wyoga.base.BaseActivity;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.fragment.NewMineFragment;

/**
 * The membership screen (opened from the home top row and the album screen); it hosts NewMineFragment.
 */
public class NewMineActivity extends BaseActivity implements BaseFragment.FocusBorderHelper {

    private FocusBorder mFocusBorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        replaceFragment(R.id.content, NewMineFragment.newInstance());
    }

    @Override
    public FocusBorder getFocusBorder() {
        if (mFocusBorder == null) {
            int color = ContextCompat.getColor(this, R.color.new_mian_coloer);
            mFocusBorder = new FocusBorder.Builder().asColor().borderColor(color)
                    .shadowColor(color).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 10.0f).build(this);
        }
        return mFocusBorder;
    }
}
