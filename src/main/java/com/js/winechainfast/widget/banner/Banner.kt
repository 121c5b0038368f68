package com.js.winechainfast.widget.banner

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.BannerEntity

/**
 * An image carousel: one page per [BannerEntity], its `image` loaded with [ImageLoader]. With
 * more than one banner it loops both ways and, when auto-play is on (the default), turns to the
 * next page every [INTERVAL_MILLIS] ms, pausing while a finger is on it. A tap reports the
 * banner's index in the list given to [setData].
 *
 * Use: `setData(list).setOnBannerClickListener(l).start()`.
 */
class Banner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnBannerClickListener {
        fun onBannerClick(position: Int)
    }

    private val viewPager = ViewPager(context)
    private val banners = ArrayList<BannerEntity>()
    private var clickListener: OnBannerClickListener? = null
    private var autoPlay = true
    private var started = false
    private var playing = false

    private val turnPage = object : Runnable {
        override fun run() {
            if (!playing) return
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            postDelayed(this, INTERVAL_MILLIS)
        }
    }

    init {
        viewPager.clipToPadding = false
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The banners to show; the pages change on [start]. */
    fun setData(list: List<BannerEntity>?): Banner {
        banners.clear()
        list?.let { banners.addAll(it) }
        return this
    }

    fun setOnBannerClickListener(listener: OnBannerClickListener?): Banner {
        clickListener = listener
        return this
    }

    fun setAutoPlay(autoPlay: Boolean): Banner {
        this.autoPlay = autoPlay
        return this
    }

    /** Padding inside the pager, in px; with side padding the neighbouring pages peek in. */
    fun setPagePadding(left: Int, top: Int, right: Int, bottom: Int): Banner {
        viewPager.setPadding(left, top, right, bottom)
        return this
    }

    /** Gap between pages, in px. */
    fun setPageMargin(margin: Int): Banner {
        viewPager.pageMargin = margin
        return this
    }

    /** Shows the banners set so far from the first one, and starts auto-play when it is on. */
    fun start(): Banner {
        started = true
        stopAutoPlay()
        viewPager.adapter = BannerPagerAdapter(ArrayList(banners))
        // Looping: the pager starts in the middle of a long run of repeated pages.
        viewPager.setCurrentItem(if (banners.size > 1) banners.size * LOOP_ROUNDS / 2 else 0, false)
        if (autoPlay) startAutoPlay()
        return this
    }

    fun startAutoPlay() {
        if (playing || banners.size <= 1) return
        playing = true
        postDelayed(turnPage, INTERVAL_MILLIS)
    }

    fun stopAutoPlay() {
        playing = false
        removeCallbacks(turnPage)
    }

    /** Stops auto-play for good, until the next [start]; for the host's onDestroy. */
    fun releaseBanner() {
        started = false
        stopAutoPlay()
        clickListener = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> stopAutoPlay()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (started && autoPlay) startAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (started && autoPlay) startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    private inner class BannerPagerAdapter(private val items: List<BannerEntity>) : PagerAdapter() {

        override fun getCount(): Int = if (items.size > 1) items.size * LOOP_ROUNDS else items.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val index = position % items.size
            val imageView = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { clickListener?.onBannerClick(index) }
            }
            ImageLoader.with(container.context)
                .load(items[index].image)
                .placeholder(ColorDrawable(ContextCompat.getColor(container.context, R.color.widget_placeholder)))
                .into(imageView)
            container.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    private companion object {
        const val INTERVAL_MILLIS = 3000L
        /** How many times the banners repeat in the pager, for the loop. */
        const val LOOP_ROUNDS = 200
    }
}
