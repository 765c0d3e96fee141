/*
 * Stand-in for com.owen:tv-focusborder's colour border (not served): a view laid over the
 * activity's content that frames the focused view and scales it.
 */
package com.owen.focus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays itself over the activity's content as a full-size, non-focusable view that redraws on each
 * layout and scroll. onFocus returns the previous view to scale 1 before scaling the new one.
 * onDraw frames the scaled size plus padding on each side, so a 100×50 view at scale 1.1 with
 * padding 4 gets a 118×63 frame.
 */
@SuppressLint("ViewConstructor")
class ColorFocusBorder extends View implements FocusBorder {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private final int[] mLocation = new int[2];
    private final int[] mOwnLocation = new int[2];
    private final float mPadding;
    private View mFocusView;
    private Options mOptions = OptionsFactory.get(1f, 1f);

    ColorFocusBorder(Activity activity, ColorBuilder builder) {
        super(activity);
        mPadding = builder.padding;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(builder.borderColor);
        mPaint.setStrokeWidth(builder.borderWidth);
        if (builder.shadowWidth > 0) {
            mPaint.setShadowLayer(builder.shadowWidth, 0, 0, builder.shadowColor);
        }
        setFocusable(false);
        setClickable(false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnGlobalLayoutListener(this::invalidate);
        getViewTreeObserver().addOnScrollChangedListener(this::invalidate);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onFocus(View focusView, Options options) {
        if (mFocusView != null && mFocusView != focusView) {
            mFocusView.setScaleX(1f);
            mFocusView.setScaleY(1f);
        }
        mFocusView = focusView;
        mOptions = options;
        focusView.setScaleX(options.scaleX);
        focusView.setScaleY(options.scaleY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFocusView == null || !mFocusView.isAttachedToWindow()) {
            return;
        }
        mFocusView.getLocationInWindow(mLocation);
        getLocationInWindow(mOwnLocation);
        float w = mFocusView.getWidth() * mOptions.scaleX;
        float h = mFocusView.getHeight() * mOptions.scaleY;
        // getLocationInWindow gives the scaled view's corner
        float left = mLocation[0] - mOwnLocation[0] - mPadding;
        float top = mLocation[1] - mOwnLocation[1] - mPadding;
        mFrame.set(left, top, left + w + 2 * mPadding, top + h + 2 * mPadding);
        canvas.drawRoundRect(mFrame, mOptions.roundRadius, mOptions.roundRadius, mPaint);
    }
}
