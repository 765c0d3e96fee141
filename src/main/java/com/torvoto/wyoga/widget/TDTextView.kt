/*
 * Draws a TextView whose background is a GradientDrawable built from its own shape, stroke width
 * and color, fill color and corner radius. Those fields are first read from XML attributes at
 * construction. Each setter updates its field and then assigns a new drawable from
 * themeBackground, because the getter builds a fresh object on every read. Bold text uses the
 * paint's fake-bold flag.
 */
package com.torvoto.wyoga.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import com.torvoto.wyoga.R
import kotlin.jvm.JvmOverloads

class TDTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    TextView(context, attrs, defStyleAttr) {

    private var isBold = false
    private var stroke: Int = 0
    @ColorInt
    private var strokeColor: Int = 0
    private var _solidColor: Int = 0
    private var shape: Int = GradientDrawable.RECTANGLE
    private var radius: Float = 0f

    init {
        if (attrs != null) {
            getAttrs(context, attrs)
        }

    }

    private fun getAttrs(context: Context, attrs: AttributeSet) {
        // Indices 0 to 5 are positions in the TDTextView styleable array, so they must match its
        // attribute order; any attribute left out of the XML falls back to the default given here.
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.TDTextView)
        //描边宽度
        stroke = array.getDimensionPixelOffset(4, 0)
        //描边颜色  默认为透明色
        strokeColor = array.getColor(
            5,
            resources.getColor(R.color.transparent)
        )
        //背景颜色 默认透明
        _solidColor = array.getColor(
            3,
            resources.getColor(R.color.transparent)
        )
        //形状 默认矩形
        shape = array.getInt(2, GradientDrawable.RECTANGLE)
        //圆角 默认为0
        radius = array.getDimension(1, 0f)
        //是否加粗
        isBold = array.getBoolean(0, false)

        // Recycled only after the last read, because the array must not be used once recycled.
        array.recycle()

        // Assigned only after every field is read, so the drawable reflects the XML values; with
        // no attrs the view keeps its default background.
        background = themeBackground
        //字体加粗
        if (isBold) {
            paint.isFakeBoldText = true
        }

        includeFontPadding = false
    }

    fun setShape(shape: Int) {
        this.shape = shape
        background = themeBackground
        postInvalidate()
    }

    fun setStroke(stroke: Int) {
        this.stroke = stroke
        background = themeBackground
        postInvalidate()
    }

    fun setBold(isBold: Boolean) {
        paint.isFakeBoldText = isBold
        postInvalidate()
    }

    fun setSolidAndStrokeColor(solidColor: Int, storkeColor: Int) {
        this._solidColor = solidColor
        this.strokeColor = storkeColor
        background = null
        background = themeBackground
        postInvalidate()
    }

    /**
     * For example, stroke 2 and radius 8f give a 2px outline with 8px corners.
     */
    private val themeBackground: Drawable
        get() {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = shape
            gradientDrawable.setStroke(stroke, strokeColor)
            gradientDrawable.setColor(_solidColor)
            gradientDrawable.cornerRadius = radius

            return gradientDrawable
        }
}
