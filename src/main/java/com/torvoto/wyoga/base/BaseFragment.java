/*
 * Base class for fragments whose host is a BaseActivity that also implements FocusBorderHelper.
 * onAttach casts the context to both, so any other host throws ClassCastException. onCreateView
 * inflates the subclass's layout and binds its views with Butter Knife, and onDestroyView unbinds
 * them, so the view fields are null while the fragment lives on without a view. The helper methods
 * pass toasts to the host, start activities and move the host's shared focus border.
 */
package com.torvoto.wyoga.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.owen.focus.FocusBorder;

/**
 * Base of the app's fragments: inflates getLayoutId() and binds its views, and moves the host's
 * focus border (the host implements FocusBorderHelper).
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    protected FocusBorder mFocusBorder;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    public abstract boolean isNeedScrollTop();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
        // The host may return no border, which is why onMoveFocusBorder checks for null.
        mFocusBorder = ((FocusBorderHelper) context).getFocusBorder();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check turns a second call, or a call without an earlier onCreateView, into a
        // no-op; a second unbind on the binder would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void showToast(String msg) {
        mActivity.showToast(msg);
    }

    public void jump2Activity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void jump2Activity(Intent intent) {
        startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult. */
    public void jump2Activity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    protected void onMoveFocusBorder(View focusedView, float scale) {
        // Without a radius the border keeps square corners.
        onMoveFocusBorder(focusedView, scale, 0);
    }

    protected void onMoveFocusBorder(View focusedView, float scale, float roundRadius) {
        if (mFocusBorder != null) {
            // The same scale is passed for both axes.
            mFocusBorder.onFocus(focusedView, FocusBorder.OptionsFactory.get(scale, scale, roundRadius));
        }
    }

    /**
     * Holds image loading while the list scrolls and resumes it when the list stops.
     */
    protected void setScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // A scroll event can arrive after the fragment is detached, and Glide.with on a
                // fragment that is not attached throws, so the method returns early.
                if (getActivity() == null) {
                    return;
                }
                // Dragging and settling both pause the loads; only the idle state resumes them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(BaseFragment.this).resumeRequests();
                } else {
                    Glide.with(BaseFragment.this).pauseRequests();
                }
            }
        });
    }

    /**
     * Implemented by the activities hosting these fragments: one border shared by the screen.
     */
    public interface FocusBorderHelper {
        FocusBorder getFocusBorder();
    }
}
