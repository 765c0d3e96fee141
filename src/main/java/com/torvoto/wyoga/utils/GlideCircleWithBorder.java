/*
 * Glide transformation that crops the centre square of the image, paints it as a filled circle and
 * strokes a ring on top in the given colour. The ring width is converted from dp using the system
 * display density when the object is built. The cache key includes the width and the colour, so
 * versions of one image with different borders are cached separately.
 */
package com.torvoto.wyoga.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: the picture cut to a circle with a ring of the given width (dp) and colour.
 */
public class GlideCircleWithBorder extends BitmapTransformation {

    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideCircleWithBorder(Context context, int borderWidth, int borderColor) {
        // For example, a width of 3 on a density-2 screen gives a 6 px ring.
        mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Centre crop: a 400×300 image gives size 300, x = 50 and y = 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        // The radius is reduced by half the ring width so the stroke, centred on the same circle,
        // ends at the bitmap's edge. With size 300 and a 6 px ring the radius is 147 and the
        // stroke covers 144 to 150.
        canvas.drawCircle(radius, radius, radius - mBorderWidth / 2, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(mBorderColor);
        border.setStrokeWidth(mBorderWidth);
        canvas.drawCircle(radius, radius, radius - mBorderWidth / 2, border);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Width and colour are part of the key; without them, two borders on one image would share
        // a cache entry.
        messageDigest.update((getClass().getName() + mBorderWidth + mBorderColor).getBytes(StandardCharsets.UTF_8));
    }
}
