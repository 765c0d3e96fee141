/*
 * Stand-in for com.owen:tv-focusborder's FocusBorder (not served): a frame drawn over the
 * activity around the focused view, which it scales by the Options given. Only the members the
 * app calls; the shimmer and breathing effects are not drawn.
 */
package com.owen.focus;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public interface FocusBorder {

    void setVisible(boolean visible);

    void onFocus(View focusView, Options options);

    /** How the focused view is shown: its scale and the frame's corner radius. */
    class Options {
        public final float scaleX;
        public final float scaleY;
        public final float roundRadius;

        Options(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }
    }

    class OptionsFactory {
        public static Options get(float scaleX, float scaleY) {
            return new Options(scaleX, scaleY, 0);
        }

        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return new Options(scaleX, scaleY, roundRadius);
        }
    }

    class Builder {
        public ColorBuilder asColor() {
            return new ColorBuilder();
        }
    }

    /** A frame of one colour with a shadow; sizes are kept in pixels. */
    class ColorBuilder {
        int borderColor;
        int shadowColor;
        float borderWidth;
        float shadowWidth;
        float padding;
        private int borderWidthUnit = -1;
        private int shadowWidthUnit = -1;
        private float borderWidthValue;
        private float shadowWidthValue;

        public ColorBuilder borderColor(int color) {
            borderColor = color;
            return this;
        }

        public ColorBuilder borderWidth(int unit, float width) {
            borderWidthUnit = unit;
            borderWidthValue = width;
            return this;
        }

        public ColorBuilder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public ColorBuilder shadowWidth(int unit, float width) {
            shadowWidthUnit = unit;
            shadowWidthValue = width;
            return this;
        }

        public ColorBuilder noShimmer() {
            return this;
        }

        public ColorBuilder noBreathing() {
            return this;
        }

        public ColorBuilder padding(float padding) {
            this.padding = padding;
            return this;
        }

        public FocusBorder build(Activity activity) {
            borderWidth = toPx(activity, borderWidthUnit, borderWidthValue);
            shadowWidth = toPx(activity, shadowWidthUnit, shadowWidthValue);
            return new ColorFocusBorder(activity, this);
        }

        private static float toPx(Context context, int unit, float value) {
            return unit < 0 ? value : TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
        }
    }
}
