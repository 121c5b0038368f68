/*
 * Binds a single list of BannerEntity into a Banner widget in its vlayout section. The last Banner
 * bound is kept in a field so that releaseBanner, startAutoPlay and stopAutoPlay can reach it.
 * Until convert has bound a non-empty list, these three calls do nothing.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import com.alibaba.android.vlayout.LayoutHelper
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.util.BannerRouter
import com.js.winechainfast.widget.banner.Banner

class HomeBannerAdapter(
    context: Context?,
    resLayout: Int,
    layoutHelper: LayoutHelper
) : BaseDelegateAdapter<List<BannerEntity>?, BaseDelegateViewHolder>(context, resLayout, layoutHelper) {

    private var banner: Banner? = null

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private fun dip2px(context: Context, dpValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same view type, 2.
        return 2
    }

    override fun convert(helper: BaseDelegateViewHolder, item: List<BannerEntity>?) {
        // A null or empty list skips binding, and the banner field keeps whatever it held before.
        if (item == null || item.isEmpty()) {
            return
        }
        banner = helper.getView<Banner>(R.id.banner)
        banner?.setAutoPlay(true)
            ?.setPagePadding(dip2px(mContext, 10f), 0, dip2px(mContext, 10f), 0)
            ?.setPageMargin(10)
            ?.setData(item)
            ?.setOnBannerClickListener(object : Banner.OnBannerClickListener {
                override fun onBannerClick(position: Int) {
                    // The click position is used as an index into the list bound in this call.
                    BannerRouter.openBanner(mContext, item[position])
                }
            })
            ?.start()
    }

    fun releaseBanner() {
        banner?.releaseBanner()
    }

    fun startAutoPlay() {
        banner?.startAutoPlay()
    }

    fun stopAutoPlay() {
        banner?.stopAutoPlay()
    }

}
