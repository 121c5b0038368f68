/*
 * Shows a pager of shareable images loaded for a share type and lets the user send the selected
 * image to one of two social platforms or save it to the gallery. initView reads the share type
 * and initData observes the view model's Result stream before asking it to load. A success builds
 * the pager and button handlers in fillData, and a failure shows a toast and closes the screen.
 * The viewed page index lives in sharePosition and every button reads it, while share outcomes go
 * back to the caller through setResult before the activity finishes.
 */
package com.js.winechainfast.business.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.js.library.common.ktx.Result
import com.js.library.common.util.PermissionUtils
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ShareImageEntity
import com.js.winechainfast.mvvm.viewmodel.CommonViewModel
import com.js.winechainfast.widget.AlphaPageTransformer
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.activity_share_layout.*
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class SharePicActivity : BaseActivity() {

    /**
     * Created lazily on first access, with a factory bound to the common repository.
     */
    private val viewModel: CommonViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideCommonRepository())
    }

    /**
     * Falls back to 0 when the launching intent carries no EXTRA_SHARE_TYPE.
     */
    private var shareType = 0

    /**
     * Stays 0 until the user swipes, because ViewPager does not report the initial page through
     * onPageSelected, so the first image is the default target.
     */
    private var sharePosition = 0

    /**
     * Only set inside fillData, so it is null until images arrive; the buttons that pass it are
     * wired at the same point.
     */
    private var shareListener: UMShareListener? = null

    override fun initView() {
        shareType = intent.getIntExtra(EXTRA_SHARE_TYPE, 0)
        share_close.setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Three branches: success fills the pager, failure closes, and any other state is read as
        // Loading.
        viewModel.shareImages.observe(this, Observer {
            when {
                it.isSuccess -> {
                    // If data is null, the spinner is hidden but the pager and buttons are never
                    // set up.
                    val resultEntity = it.value as ResultEntity<List<ShareImageEntity>>
                    hideLoading()
                    resultEntity.data?.let { images -> fillData(images) }
                }
                it.isFailure -> {
                    val exception = (it.value as Result.Failure).exception
                    hideLoading()
                    ToastUtil.showShort(exception.message ?: "")
                    // Finishing without setResult means the caller sees RESULT_CANCELED and no
                    // EXTRA_SHARE_RESULT.
                    finish()
                }
                else -> {
                    // enableCancel is passed through unchanged to decide whether the loading
                    // indicator can be dismissed.
                    showLoading((it.value as Result.Loading).enableCancel)
                }
            }
        })
        viewModel.loadShareImages(shareType)
    }

    private fun fillData(imgList: List<ShareImageEntity>) {
        // Closing by tapping outside is enabled only once images are shown, never while loading.
        setFinishOnTouchOutside(true)

        shareListener = CustomShareListener(this)

        view_pager.pageMargin = 20
        // Keeps every page attached, so a list of 3 images keeps all 3 ImageViews alive and none
        // is reloaded while swiping.
        view_pager.offscreenPageLimit = imgList.size
        view_pager.adapter = object : PagerAdapter() {
            override fun getCount() = imgList.size
            // The page key is the ImageView itself, because instantiateItem returns the view it
            // adds.
            override fun isViewFromObject(view: View, any: Any) = view == any
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(this@SharePicActivity)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                // Rounds corners by 20 px as a bitmap transform, and RESOURCE caching below stores
                // that transformed result on disk.
                val requestOptions = RequestOptions
                    .bitmapTransform(RoundedCorners(20))
                ImageLoader.with(this@SharePicActivity)
                    .load(imgList[position].pictureUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(requestOptions)
                    .into(imageView)
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        // true draws pages in reverse order while AlphaPageTransformer animates them.
        view_pager.setPageTransformer(true, AlphaPageTransformer())
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only the selected index matters; the scroll callbacks are intentionally empty.
            override fun onPageSelected(position: Int) {
                sharePosition = position
            }
        })
        // 拦截内容区域的触摸，避免点击图片时关闭页面
        layout_content.setOnTouchListener { _, _ -> true }

        wechat.setOnClickListener {
            // Without this guard, an empty list would make the lookup at sharePosition 0 go out of
            // range.
            if (imgList.isNotEmpty()) {
                val image = UMImage(this, imgList[sharePosition].pictureUrl)
                // The same image object serves as its own thumbnail.
                image.setThumb(image)
                // The outcome is handled by CustomShareListener, which may finish this activity.
                ShareAction(this@SharePicActivity).withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).share()
            }
        }

        // Same flow as the button above, but targets WEIXIN_CIRCLE.
        wechat_circle.setOnClickListener {
            if (imgList.isNotEmpty()) {
                val image = UMImage(this, imgList[sharePosition].pictureUrl)
                image.setThumb(image)
                ShareAction(this@SharePicActivity).withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).share()
            }
        }

        save_pic.setOnClickListener {
            if (imgList.isNotEmpty()) {
                // Loads a plain bitmap without the rounded-corner transform, and the storage
                // permission is asked only after the bitmap is ready.
                ImageLoader.with(this)
                    .asBitmap()
                    .load(imgList[sharePosition].pictureUrl)
                    .into(object : SimpleTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            saveImageToGallery(resource)
                        }
                    })
            }
        }
    }

    /**
     * Requests storage permission, re-asking whenever a rationale applies, then writes the bitmap
     * to the gallery through MediaStore.
     */
    fun saveImageToGallery(bitmap: Bitmap) {
        //保存图片到相册
        PermissionUtils.permission("STORAGE")
            .rationale { _, shouldRequest -> shouldRequest.again(true) }
            .callback(object : PermissionUtils.FullCallback {
                // Acts only when a permission is permanently denied; an ordinary denial does
                // nothing here.
                override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                    if (deniedForever.isNotEmpty()) {
                        val dialog = MaterialDialog(this@SharePicActivity)
                        dialog.message(text = "示例应用向您申请存储权限，以提供图片保存功能")
                        dialog.negativeButton(R.string.cancel) {
                            dialog.dismiss()
                            // Cancelling closes the whole share screen, not just the dialog.
                            finish()
                        }
                        // Opens the app's system settings page while the activity stays open.
                        dialog.positiveButton(R.string.go_app_setting) { PermissionUtils.launchAppDetailsSettings() }
                        // Ties the dialog to this activity's lifecycle so it does not outlive the
                        // screen.
                        dialog.lifecycleOwner(this@SharePicActivity)
                        dialog.show()
                    }
                }

                override fun onGranted(granted: MutableList<String>) {
                    try {
                        // The title is the current time in milliseconds, so each save gets a
                        // distinct title. Only FileNotFoundException is caught, and it is just
                        // logged without a toast; a failed insert (null) shows no toast either.
                        if (MediaStore.Images.Media.insertImage(
                            contentResolver,
                            bitmap,
                            System.currentTimeMillis().toString(),
                            "分享图片"
                        ) != null) ToastUtil.showShort("保存成功")
                    } catch (e: FileNotFoundException) {
                        // The failure is only logged; the user sees no message.
                        e.printStackTrace()
                    }
                }
            })
            .request()
    }

    private class CustomShareListener(activity: Activity) : UMShareListener {
        /**
         * Held weakly so that the listener kept by the share call does not keep a finished
         * activity reachable; every use re-reads it and may get null.
         */
        private val activityRef = WeakReference(activity)

        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            // Platforms in this list get no toast and no result; any other platform counts as a
            // completed share.
            if (platform !== SHARE_MEDIA.MORE && platform !== SHARE_MEDIA.SMS && platform !== SHARE_MEDIA.EMAIL
                && platform !== SHARE_MEDIA.FLICKR && platform !== SHARE_MEDIA.FOURSQUARE
                && platform !== SHARE_MEDIA.TUMBLR && platform !== SHARE_MEDIA.POCKET
                && platform !== SHARE_MEDIA.PINTEREST && platform !== SHARE_MEDIA.INSTAGRAM
                && platform !== SHARE_MEDIA.GOOGLEPLUS && platform !== SHARE_MEDIA.YNOTE
                && platform !== SHARE_MEDIA.EVERNOTE
            ) {
                Toast.makeText(activityRef.get(), "分享成功啦", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.putExtra(EXTRA_SHARE_RESULT, true)
                // The caller receives RESULT_SHARE with EXTRA_SHARE_RESULT set to true.
                activityRef.get()?.setResult(RESULT_SHARE, intent)
                activityRef.get()?.finish()
            }
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            // Uses the same platform exclusions as onResult, reporting false with the error text
            // in the toast.
            if (platform !== SHARE_MEDIA.MORE && platform !== SHARE_MEDIA.SMS && platform !== SHARE_MEDIA.EMAIL
                && platform !== SHARE_MEDIA.FLICKR && platform !== SHARE_MEDIA.FOURSQUARE
                && platform !== SHARE_MEDIA.TUMBLR && platform !== SHARE_MEDIA.POCKET
                && platform !== SHARE_MEDIA.PINTEREST && platform !== SHARE_MEDIA.INSTAGRAM
                && platform !== SHARE_MEDIA.GOOGLEPLUS && platform !== SHARE_MEDIA.YNOTE
                && platform !== SHARE_MEDIA.EVERNOTE
            ) {
                Toast.makeText(activityRef.get(), "分享失败啦$t", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.putExtra(EXTRA_SHARE_RESULT, false)
                activityRef.get()?.setResult(RESULT_SHARE, intent)
                activityRef.get()?.finish()
            }
        }

        /**
         * No platform filter applies, so every cancel reports false and closes the screen.
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(activityRef.get(), "$platform 分享取消了", Toast.LENGTH_SHORT).show()
            val intent = Intent()
            intent.putExtra(EXTRA_SHARE_RESULT, false)
            activityRef.get()?.setResult(RESULT_SHARE, intent)
            activityRef.get()?.finish()
        }
    }

    /**
     * Turns off the immersion bar that BaseActivity would otherwise apply.
     */
    override fun immersionBarEnabled(): Boolean = false
    override fun getLayoutId(): Int = R.layout.activity_share_layout

    companion object {
        /**
         * Request code passed by launch, which callers match in onActivityResult.
         */
        const val REQUEST_SHARE: Int = 12002
        const val EXTRA_SHARE_TYPE: String = "share_type"
        const val EXTRA_SHARE_RESULT: String = "share_result"
        /**
         * Result code set by CustomShareListener in place of RESULT_OK.
         */
        const val RESULT_SHARE: Int = 12001


        @JvmStatic
        fun launch(activity: Activity? = null, fragment: Fragment? = null, shareType: Int = 0) {
            // The activity takes precedence when both are given; otherwise the fragment's context
            // builds the intent.
            val intent = Intent(activity ?: fragment?.context, SharePicActivity::class.java)
            intent.putExtra(EXTRA_SHARE_TYPE, shareType)
            // When launched through a fragment, the result is delivered to that fragment rather
            // than to its host activity.
            if (activity != null) activity.startActivityForResult(intent, REQUEST_SHARE)
            else if (fragment != null) fragment.startActivityForResult(intent, REQUEST_SHARE)
        }
    }
}
