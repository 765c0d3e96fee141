/*
 * Keeps a TextureView's SurfaceTexture, and the Surface built on it, alive while the view's
 * surface is destroyed and recreated, so a player can keep drawing into the same Surface. The
 * internal listener installed in init stores the first texture, builds the Surface and forwards to
 * the caller's listener. When the texture becomes available later, the listener puts the saved
 * texture back instead. The caller's listener decides whether the texture is released on
 * destruction, and releaseSurface frees both and notifies the destroy listener. Before Lollipop
 * nothing is retained.
 */
package com.torvoto.wyoga.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.owen.tvrecyclerview.utils.Loger

open class TextureSavedView : TextureView {

    companion object {
        const val TAG = "TextureSavedView"
    }

    private var mSurfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private var onDestroyListener: OnRealDestoryListener? = null
    private var mSurfaceTextureListener: TextureView.SurfaceTextureListener? = null
    var isTextureAvailable = false
        private set

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // super is called here because the override below only stores the caller's listener; this
        // internal listener must stay installed.
        super.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                isTextureAvailable = true
                // Before Lollipop the saved texture is discarded, so every availability is treated
                // as new.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mSurfaceTexture = null
                }
                if (mSurfaceTexture == null) {
                    mSurfaceTexture = surfaceTexture
                    surface = Surface(mSurfaceTexture)
                    if (mSurfaceTextureListener != null) {
                        mSurfaceTextureListener?.onSurfaceTextureAvailable(mSurfaceTexture!!, width, height)
                    }
                } else {
                    // A reused texture is reattached without forwarding, so the caller's listener
                    // sees availability only once for each saved texture.
                    if (this@TextureSavedView.surfaceTexture != mSurfaceTexture) {
                        this@TextureSavedView.surfaceTexture = mSurfaceTexture
                    }
                }

            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                if (mSurfaceTextureListener != null) {
                    mSurfaceTextureListener?.onSurfaceTextureSizeChanged(surfaceTexture, width, height)
                }
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                //return false代表不释放surfaceTexture
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    onDestroyListener?.onDestroy(surfaceTexture)
                    isTextureAvailable = false
                    // Returning true lets the view release the texture itself, which matches
                    // keeping nothing saved on these versions.
                    return true
                }
                // Without a caller listener this stays false and the texture is kept; only a
                // listener that returns true releases it.
                var hasRelease = false
                if (mSurfaceTextureListener != null) {
                    hasRelease = mSurfaceTextureListener!!.onSurfaceTextureDestroyed(surfaceTexture)
                }
                if (hasRelease) {
                    releaseSurface()
                }
                return hasRelease
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
                if (mSurfaceTextureListener != null) {
                    mSurfaceTextureListener?.onSurfaceTextureUpdated(surfaceTexture)
                }
            }

        })

    }

    override fun setSurfaceTextureListener(listener: SurfaceTextureListener?) {
        mSurfaceTextureListener = listener
    }

    fun setOnDestroyListener(listener: OnRealDestoryListener?) {
        onDestroyListener = listener
    }

    fun getSurface(): Surface? {
        return surface
    }

    fun releaseSurface() {
        Loger.d("releaseSurface")
        isTextureAvailable = false
        // Before Lollipop only the flag is cleared, since the destroy callback already returned
        // true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        if (mSurfaceTexture != null) {
            if (onDestroyListener != null) {
                // The destroy listener is called before release, while the texture is still
                // unreleased.
                onDestroyListener?.onDestroy(mSurfaceTexture!!)
            }
            mSurfaceTexture!!.release()
            mSurfaceTexture = null
        }
        if (surface != null) {
            surface?.release()
            surface = null
        }
    }


    fun resume() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        // Reattaches only when a saved texture and a still-valid Surface both exist.
        if (mSurfaceTexture != null && surface != null && surface!!.isValid) {
            if (mSurfaceTexture != surfaceTexture) {
                surfaceTexture = mSurfaceTexture
            }
        }
    }

    /**
     * When the window becomes visible again, the saved texture is restored in case it was detached
     * while hidden.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            resume()
        }
    }

    /**
     * 监听surface销毁
     */
    interface OnRealDestoryListener {
        fun onDestroy(surfaceTexture: SurfaceTexture)
    }

}
