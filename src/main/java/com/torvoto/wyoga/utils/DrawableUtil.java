package com.torvoto.wyoga.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Helpers for building drawables and focus selectors in code.
 */
public class DrawableUtil {
    /**
     * Get gradient drawable.
     *
     * @param drawableColor drawableColor
     * @param cornerRadius  cornerRadius
     * @param strokeWidth   strokeWidth
     * @param strokeColor   strokeColor
     * @return GradientDrawable
     */
    @SuppressLint("WrongConstant")
    public static GradientDrawable getDrawable(int drawableColor, int cornerRadius, int strokeWidth,
                                               int strokeColor) {
        // The fill color is solid; the linear gradient type has no visible effect without gradient
        // colors.
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        gradientDrawable.setColor(drawableColor);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Get gradient drawable.
     *
     * @param drawableColor drawableColor
     * @param cornerRadius  cornerRadius
     * @param strokeWidth   strokeWidth
     * @param strokeColor   strokeColor
     * @param padding       padding
     * @return GradientDrawable
     */
    @SuppressLint("WrongConstant")
    public static GradientDrawable getDrawable(int drawableColor, int cornerRadius, int strokeWidth,
                                               int strokeColor, int padding) {
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        gradientDrawable.setColor(drawableColor);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        // The same padding is applied on all four sides.
        gradientDrawable.setPadding(padding, padding, padding, padding);
        return gradientDrawable;
    }

    /**
     * Set the unfocused and focused graphics in the form of color
     * which is in the Java code.
     *
     * @param unFocusDrawable unFocusDrawable
     * @param isFocusDrawable isFocusDrawable
     * @return StateListDrawable
     */
    public static StateListDrawable getSelector(Drawable unFocusDrawable, Drawable isFocusDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so this focused entry must come
        // before the plain focused entry and the empty default. Listing state_focused twice
        // matches the same states as listing it once.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_focused}, isFocusDrawable);

        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, unFocusDrawable);//获取焦点时
        // An empty state set matches every state, so it must stay last or it would hide the
        // entries above it.
        stateListDrawable.addState(new int[]{}, unFocusDrawable);//默认状态
        return stateListDrawable;
    }
}
