// Stand-in for Umeng share's image content (share service, not served): the picture's address and
// its thumbnail.
package com.umeng.socialize.media

import android.content.Context

class UMImage(context: Context, val imageUrl: String?) {
    var thumb: UMImage? = null
        private set

    fun setThumb(thumb: UMImage) {
        this.thumb = thumb
    }
}
