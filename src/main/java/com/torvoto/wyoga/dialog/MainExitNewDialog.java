/*
 * Full-screen exit dialog with commit and cancel buttons plus a banner of collection items.
 * Picking a banner item closes the dialog and opens ReadyPlayActivity for that item. Items whose
 * type is "1" first show another dialog, and the activity opens after a key event on it. Button
 * focus scales the button to 1.25 through a FocusBorder whose border and shadow are transparent,
 * so only the scale shows. Button clicks go to an optional listener. On show, focus starts on the
 * banner.
 */
package com.torvoto.wyoga.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torvoto.wyoga.R;
import com.torvoto.wyoga.ReadyPlayActivity;
import com.torvoto.wyoga.adapter.WebBannerAdapter;
import com.torvoto.wyoga.widget.banner.BannerLayout;
import com.owen.focus.FocusBorder;
import com.ixdatia.datasdk.model.CollectionModel;

import java.util.ArrayList;

public class MainExitNewDialog extends BaseBgDialog {

    private TextView mCommit, mCancel;
    private OnClickListener mListener;
    private BannerLayout recyclerBanner;
    private Activity mContetxt;
    ArrayList<CollectionModel> banersdata;
    private FocusBorder mTopborder;

    public MainExitNewDialog(Context context,  ArrayList<CollectionModel> banersdata) {
        super(context);
        mContetxt = (Activity) context;
        this.banersdata = banersdata;
        // Built in the constructor against the Activity. Transparent border and shadow colors with
        // no shimmer or breathing leave scaling as the only visible focus effect.
        mTopborder = new FocusBorder.Builder().asColor()
                .borderColor(ContextCompat.getColor(mContetxt, R.color.transparent)).borderWidth(1, 0)
                .shadowColor(ContextCompat.getColor(mContetxt, R.color.transparent)).shadowWidth(1, 1)
                .noShimmer()
                .noBreathing()
                .build(mContetxt);
    }

    @Override
    protected void initViews() {
        // -1 is MATCH_PARENT for width and height.
        getWindow().setLayout(-1, -1);
        mCommit = (TextView) findViewById(R.id.commit);
        mCancel = (TextView) findViewById(R.id.cancel);
        recyclerBanner = (BannerLayout) findViewById(R.id.recycler);

        WebBannerAdapter adapter = new WebBannerAdapter(mContetxt, banersdata, new WebBannerAdapter.OnBannerItemListener() {
            private FocusBorder focusBorder;

            @Override
            public void onItemClick(int position) {
                // The position is taken as an index into banersdata, so the adapter's positions
                // must match that list. This dialog is dismissed right after, even when an extra
                // dialog is opened on the way.
                jumpToActivity(banersdata.get(position));
                dismiss();
            }

            @Override
            public void onFous(ImageView image, boolean hasFocus) {


            }
        });
        recyclerBanner.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mCommit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Focused buttons scale to 125 percent and return to 100 percent when focus
                    // leaves.
                    mTopborder.onFocus(view, FocusBorder.OptionsFactory.get(1.25f, 1.25f));
                } else {
                    mTopborder.onFocus(view, FocusBorder.OptionsFactory.get(1f, 1f));
                }
            }
        });
        mCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mTopborder.onFocus(view, FocusBorder.OptionsFactory.get(1.25f, 1.25f));
                } else {
                    mTopborder.onFocus(view, FocusBorder.OptionsFactory.get(1f, 1f));
                }
            }
        });
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // Clicks only forward to the listener; the dialog does not close itself.
                    mListener.commit();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.cancel();
                }
            }
        });
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Changed after super.show() so the shown window takes full size, bottom gravity and no
        // decor padding.
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.BOTTOM;
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(window);
        // The banner, not either button, gets initial focus.
        recyclerBanner.requestFocus();
    }

    @Override
    protected int getAnmationStyle() {
        return 0;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    private void jumpToActivity(CollectionModel collectionModel) {
        try {
            // Example: for an item with type "1", a PregnantWomanAdialog is shown first. Its key
            // listener then dismisses it and opens ReadyPlayActivity with the item. The listener
            // returns false, so the key event goes on to normal handling. A null type throws here
            // and ends in the catch below.
            if (collectionModel != null && collectionModel.type.equals("1")) {
                PregnantWomanAdialog adialog = new PregnantWomanAdialog(getActivity());
                adialog.show();
                adialog.setOnKeyListener((dialog, keyCode, event) -> {
                    dialog.dismiss();
                    Intent oneintent = new Intent(getActivity(), ReadyPlayActivity.class);
                    // The whole CollectionModel goes into the extra under the key "datas", so
                    // ReadyPlayActivity must read it with that key.
                    oneintent.putExtra("datas", collectionModel);
                    jump2Activity(oneintent);
                    return false;
                });
            } else {
                Intent intent = new Intent(getActivity(), ReadyPlayActivity.class);
                intent.putExtra("datas", collectionModel);
                jump2Activity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContetxt, "跳转失败", Toast.LENGTH_SHORT).show();
        }

    }

    private void jump2Activity(Intent intent) {
        // Starting an activity from a finishing Activity is skipped without notice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * Returns the Activity cast from the constructor's context.
     */
    private Activity getActivity() {
        return mContetxt;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_exit;
    }
    public interface OnClickListener {
        void commit();
        void cancel();
    }
}
