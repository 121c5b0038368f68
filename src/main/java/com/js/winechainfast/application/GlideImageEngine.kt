/*
 * Supplies the picture selector's image loading through ImageLoader requests, with one shared
 * engine from getInstance. Folder and grid thumbnails are decoded at fixed sizes, and folder
 * thumbnails also get rounded corners. The two loads that take a long-image view decode a bitmap
 * and pass it to a target. That target uses MediaUtils.isLongImg on the bitmap's width and height
 * to show it either in the zoomable SubsamplingScaleImageView or in the plain ImageView. Only the
 * variant with a callback reports loading state.
 */
package com.js.winechainfast.application

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.js.winechainfast.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

class GlideImageEngine : ImageEngine {

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader.with(context).asGif().load(url).into(imageView)
    }

    /**
     * Decodes at 180x180 with center crop, shows a half-size thumbnail pass first, and swaps the
     * result for a drawable with rounded corners.
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader
            .with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .centerCrop()
            .thumbnail(0.5f)
            .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
            .into(object : BitmapImageViewTarget(imageView) {
                override fun setResource(resource: Bitmap?) {
                    val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                        context.resources, resource)
                    // The radius is in pixels, so the rounding looks smaller on denser screens.
                    circularBitmapDrawable.cornerRadius = 8f
                    imageView.setImageDrawable(circularBitmapDrawable)
                }
            })
    }

    /**
     * Sized like the folder load but at 200x200, with no thumbnail pass and no rounding.
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
            .into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader.with(context).load(url).into(imageView)
    }

    /**
     * imageView is passed twice: once as the view to show or hide, and once as the superclass's
     * target.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?) {
        ImageLoader
            .with(context)
            .asBitmap()
            .load(url)
            .into(SubsamplingImageTarget(longImageView, imageView, imageView))
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        ImageLoader.with(context)
            .asBitmap()
            .load(url)
            .into(LongImageTarget(callback, longImageView, imageView, imageView))
    }

    /**
     * Reports loading to the callback: it is shown when the request starts and hidden again on
     * failure or when a bitmap is delivered.
     */
    class LongImageTarget(
            private val callback:  OnImageCompleteCallback?,
            private val subsamplingView: SubsamplingScaleImageView?,
            private val imageView: ImageView,
            target: ImageView)
        : ImageViewTarget<Bitmap>(target) {
        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            callback?.onShowLoading()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            callback?.onHideLoading()
        }

        override fun setResource(resource: Bitmap?) {
            callback?.onHideLoading()
            resource?.let {
                // The bitmap's dimensions decide which view is used; a null resource changes
                // neither view.
                val eqLongImage = MediaUtils.isLongImg(it.width, it.height)
                // For a non-null bitmap the two views get opposite visibility, so when
                // subsamplingView is set exactly one of them shows.
                subsamplingView?.visibility = if (eqLongImage) View.VISIBLE else View.GONE
                imageView.visibility = if (eqLongImage) View.GONE else View.VISIBLE
                if (eqLongImage) {
                    subsamplingView?.setQuickScaleEnabled(true)
                    subsamplingView?.setZoomEnabled(true)
                    subsamplingView?.setPanEnabled(true)
                    // Double-tap zoom animates over 100 ms and focuses on the centre.
                    subsamplingView?.setDoubleTapZoomDuration(100)
                    subsamplingView?.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    subsamplingView?.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                    subsamplingView?.setImage(ImageSource.bitmap(it),
                            ImageViewState(0F, PointF(0F, 0F), 0))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        }

    }


    /**
     * Repeats LongImageTarget's display logic without the callback, so a change to the long-image
     * setup has to be made in both classes.
     */
    class SubsamplingImageTarget(
            private val subsamplingView: SubsamplingScaleImageView?,
            private val imageView: ImageView,
            target: ImageView)
        : ImageViewTarget<Bitmap>(target) {
        override fun setResource(resource: Bitmap?) {
            resource?.let {
                val eqLongImage = MediaUtils.isLongImg(it.width, it.height)
                subsamplingView?.visibility = if (eqLongImage) View.VISIBLE else View.GONE
                imageView.visibility = if (eqLongImage) View.GONE else View.VISIBLE
                if (eqLongImage) {
                    subsamplingView?.setQuickScaleEnabled(true)
                    subsamplingView?.setZoomEnabled(true)
                    subsamplingView?.setPanEnabled(true)
                    subsamplingView?.setDoubleTapZoomDuration(100)
                    subsamplingView?.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    subsamplingView?.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                    subsamplingView?.setImage(ImageSource.bitmap(it),
                            ImageViewState(0F, PointF(0F, 0F), 0))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        }

    }

    companion object {
        @Volatile private var instance: GlideImageEngine? = null

        @JvmStatic
        fun getInstance():GlideImageEngine{
            // The unlocked first check skips synchronization once the engine exists; the second
            // check inside the lock stops two threads that both saw null from each creating an
            // engine.
            if (instance==null){
                synchronized(GlideImageEngine::class){
                    if (instance==null){
                        instance= GlideImageEngine()
                    }
                }
            }
            // Cannot fail, because instance is only ever assigned a new engine and is never set
            // back to null.
            return instance!!
        }
    }
}
