/*
 * Shows one lucky-exchange activity. It reads detail_id, adds LuckExchangeDetailFragment once and
 * requests the detail. The observer on viewModel.detail switches the loading state and decides
 * whether the take-part button appears. Any RESULT_OK coming back to this activity requests the
 * detail again.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.ActivityDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.LuckExchangeViewModel

/**
 * One lucky-exchange activity: loads its detail (WineManor/GetActivityDetail) into the view model
 * that [LuckExchangeDetailFragment] shows; while it runs, "take part" opens
 * [ParticipateLuckExchangeActivity], and the detail reloads once the user has taken part.
 */
class LuckExchangeDetailActivity : BaseTitleBarActivity() {
    private val viewModel by viewModels<LuckExchangeViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideManorRepository())
    }
    /**
     * 0 when the intent has no detail_id.
     */
    private var detailId = 0

    override fun getLayoutId() = R.layout.activity_luck_exchange_detail

    override fun initView() {
        setTitleText(R.string.luck_detail_title)
    }

    override fun initData(savedInstanceState: Bundle?) {
        detailId = intent.getIntExtra("detail_id", 0)
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it,
        // and replacing it again would throw away the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, LuckExchangeDetailFragment.newInstance())
                .commit()
        }
        val takePart = findViewById<TextView>(R.id.btn_take_part)
        viewModel.detail.observe(this) {
            when {
                it.isSuccess -> {
                    hideLoading()
                    val detail = (it.value as ResultEntity<ActivityDetailEntity>).data
                    // Only status 2 or 3 shows the button; any other status, or a null detail,
                    // hides it.
                    val running = detail?.activityStatus == 2 || detail?.activityStatus == 3
                    takePart.visibility = if (running) View.VISIBLE else View.GONE
                    // The listener is set again on every success, so it uses the latest detail's
                    // price, or 0.0 when that is missing.
                    takePart.setOnClickListener {
                        ParticipateLuckExchangeActivity.launch(this, detailId, detail?.productInfo?.winePrice ?: 0.0, 1)
                    }
                }
                it.isFailure -> {
                    hideLoading()
                    ToastUtil.show((it.value as Result.Failure).exception.message)
                }
                else -> showLoading((it.value as Result.Loading).enableCancel)
            }
        }
        // The first detail request is made after the observer is attached, so its loading state is
        // seen.
        viewModel.getActivityDetail(detailId)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads on RESULT_OK whatever the request code was.
        if (resultCode == Activity.RESULT_OK) viewModel.getActivityDetail(detailId)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, detailId: Int) {
            // The extra key must match the one read in initData.
            context?.startActivity(Intent(context, LuckExchangeDetailActivity::class.java).putExtra("detail_id", detailId))
        }
    }
}
