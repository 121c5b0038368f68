// Stand-in for Umeng share's share request (share service, not served; WeChat is not on this
// host): share() answers as WeChat does after a share the user completes, onStart then onResult
// on the main thread, and keeps what was shared in [shared].
package com.umeng.socialize

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class ShareAction(private val activity: Activity) {
    private var image: UMImage? = null
    private var platform: SHARE_MEDIA? = null
    private var listener: UMShareListener? = null

    fun withMedia(image: UMImage) = apply { this.image = image }

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }

    fun setCallback(listener: UMShareListener?) = apply { this.listener = listener }

    fun share() {
        val platform = platform ?: return
        shared += platform to image?.imageUrl
        listener?.onStart(platform)
        Handler(Looper.getMainLooper()).post { listener?.onResult(platform) }
    }

    companion object {
        /** Each share made: the platform and the picture's address. */
        @JvmStatic
        val shared: MutableList<Pair<SHARE_MEDIA, String?>> = mutableListOf()
    }
}
