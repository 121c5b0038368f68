package com.js.winechainfast.business.taste

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravonor.adsdk.Interface.SkipVideoADListener
import com.bravonor.adsdk.Tools.KjVideoAD
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.onClick
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.TasteWineAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.AdInfoEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.TasteWineAdEntity
import com.js.winechainfast.entity.TasteWineItemEntity
import com.js.winechainfast.entity.TasteWineListEntity
import com.js.winechainfast.entity.TasteWineResultEntity
import com.js.winechainfast.mvvm.viewmodel.AdViewModel
import com.js.winechainfast.mvvm.viewmodel.TasteWineModel

/**
 * 品酒: two lists of wines to taste, each refreshable by a tap on "refresh" once its countdown
 * ends. A wine whose advert asks for it is tasted after a reward video (KjVideoAD), which the
 * server is told of first.
 */
class TasteWineActivity : BaseTitleBarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TasteWineActivity::class.java))
        }
    }

    val viewModel: TasteWineModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.instance.provideTasteWineRepository())
    }
    private val adViewModel: AdViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.instance.provideCategoryRepository())
    }
    private val adapters = listOf(TasteWineAdapter(), TasteWineAdapter())
    private val timers = arrayOfNulls<CountDownTimer>(2)

    /** The wine being tasted, from list [tastingType], with its advert's slogan and video slot. */
    private var tasting: TasteWineItemEntity? = null
    private var tastingType = 0
    private var slogan = ""
    private var adInfo: AdInfoEntity? = null
    private var videoAD: KjVideoAD? = null

    override fun getLayoutId() = R.layout.activity_taste_wine

    override fun initView() {
        setTitleText(R.string.taste_wine)
        listOf(R.id.rv_taste_wine1, R.id.rv_taste_wine2).forEachIndexed { i, id ->
            findViewById<RecyclerView>(id).apply {
                layoutManager = LinearLayoutManager(this@TasteWineActivity)
                adapter = adapters[i]
            }
            adapters[i].addChildClickViewIds(R.id.tv_taste)
            adapters[i].setOnItemChildClickListener { _, _, position ->
                val item = adapters[i].data[position]
                if (!item.isTasted) taste(item, i + 1)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.indexData.observe(this) {
            findViewById<TextView>(R.id.tv_taste_wine_mine).text = getString(R.string.taste_wine_mine, PriceFormatter.format(it.wine))
            findViewById<TextView>(R.id.tv_taste_times).text = getString(R.string.taste_times_left, it.tasteTimes)
        }
        for (type in 1..2) {
            viewModel.tasteList(type).observe(this) { result ->
                if (result.isFailure) {
                    showFailure(result)
                } else {
                    val list = data<TasteWineListEntity>(result) ?: return@observe
                    adapters[type - 1].setList(list.list)
                    startCountDown(type, list.countDown)
                }
            }
        }
        viewModel.countDownState.observe(this) { viewModel.loadTasteList(it) }
        viewModel.tasteResult.observe(this) { result ->
            when {
                result.isLoading -> showLoading((result.value as Result.Loading).enableCancel)
                result.isFailure -> {
                    hideLoading()
                    fail(result)
                }
                else -> {
                    hideLoading()
                    val reward = data<TasteWineResultEntity>(result)?.reward ?: 0.0
                    ToastUtil.showToast(getString(R.string.taste_success, PriceFormatter.format(reward)))
                    tasting = null
                    viewModel.loadIndex()
                    viewModel.loadTasteList(tastingType)
                }
            }
        }
        adViewModel.wineAdResult.observe(this) { result ->
            if (result.isFailure) return@observe fail(result)
            val ad = data<TasteWineAdEntity>(result)
            slogan = ad?.slogan.orEmpty()
            if (ad != null && ad.adType > 0) adViewModel.loadAdInfo(ad.adType) else tasteNow()
        }
        adViewModel.adInfoResult.observe(this) { result ->
            if (result.isFailure) return@observe fail(result)
            val info = data<AdInfoEntity>(result) ?: return@observe fail(result)
            adInfo = info
            videoAD = KjVideoAD(this, info.slotId.orEmpty(), videoListener, true).also { it.loadAdVideo() }
        }
        adViewModel.notifyResult.observe(this) { result ->
            if (result.isFailure) fail(result) else tasteNow()
        }
        viewModel.loadIndex()
        viewModel.loadTasteList(1)
        viewModel.loadTasteList(2)
    }

    private fun taste(item: TasteWineItemEntity, type: Int) {
        tasting = item
        tastingType = type
        adViewModel.loadWineAd(item.throwCode, item.advertCode, item.id)
    }

    private fun tasteNow() {
        val item = tasting ?: return
        viewModel.tasteWine(item.id, item.throwCode, item.advertCode, slogan, tastingType)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> data(result: Result<*>): T? = (result.value as? ResultEntity<*>)?.data as T?

    private fun showFailure(result: Result<*>) {
        result.exceptionOrNull()?.message?.let { ToastUtil.showToast(it) }
    }

    /** A step of a taste failed: the taste ends there. */
    private fun fail(result: Result<*>) {
        showFailure(result)
        tasting = null
    }

    /** What the reward video tells: once it is watched to its reward the server is told, then the wine is tasted. */
    private val videoListener = object : SkipVideoADListener {
        override fun videoCached() {
            videoAD?.show()
        }

        override fun videoRewardVerify(noAdMinutes: Int) {
            val item = tasting ?: return
            adInfo?.let { adViewModel.clientNotify(item.id, it) }
        }

        /** Also within the ad-free time KjVideoAD grants after a rewarded video: the wine is tasted without one. */
        override fun videoAdFailed(msg: String) {
            ToastUtil.showToast(msg)
            tasteNow()
        }

        override fun videoSureClick(sure: Boolean) {
            if (!sure) tasting = null
        }

        override fun videoADClick() {}
        override fun videoPlayComplete() {}
        override fun videoADShow() {}
        override fun videoLoadSuccess() {}
        override fun videoAdClose() {}
    }

    private fun startCountDown(type: Int, seconds: Long) {
        timers[type - 1]?.cancel()
        val view = findViewById<TextView>(if (type == 1) R.id.tv_count_down1 else R.id.tv_count_down2)
        timers[type - 1] = TasteCountDown(view, type, seconds * 1000L).start()
    }

    override fun onDestroy() {
        timers.forEach { it?.cancel() }
        super.onDestroy()
    }

    /** The countdown of list [type] on [view]: "N s" while counting, then "refresh", which reloads the list. */
    private inner class TasteCountDown(private val view: TextView, private val type: Int, millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000L) {
        override fun onFinish() {
            val drawable = resources.getDrawable(R.drawable.icon_refresh)
            view.apply {
                text = getString(R.string.refresh)
                setTextColor(resources.getColor(R.color.common_color_007aff))
                // Compound drawables need bounds set first, otherwise the icon is drawn at zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                setCompoundDrawables(drawable, null, null, null)
            }

            // Tapping "refresh" asks the view model to reload this list
            view.onClick(1000L) {
                viewModel.countDownState.value = type
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Clears any refresh listener so taps do nothing while counting down; onFinish adds it
            // again.
            view.setOnClickListener(null)
            view.apply {
                // Whole seconds left, truncated: 4999 ms shows 4.
                text = getString(R.string.count_down_time, (millisUntilFinished / 1000).toString())
                setTextColor(resources.getColor(R.color.common_color_afadac))
                setCompoundDrawables(null, null, null, null)
            }
        }
    }
}
