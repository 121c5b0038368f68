/*
 * Shows one mall product and lets the user buy it. initData reads the ids from the intent, starts
 * observing detailResult, and only then calls loadDetail, so the same observer handles every
 * answer, including reloads from retry or a LoginEvent. A successful answer is stored in
 * productDetail and drawn by fillData, which sets the count bounds and the buy button's label and
 * enabled state. buy reads productDetail and the chosen count at tap time. loadDetail,
 * detailResult and fillData are open, so a subclass can swap the source or the drawing and keep
 * the same flow.
 */
package com.js.winechainfast.business.discover.winechainmall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.library.widget.MultipleStatusView
import com.js.library.widget.PlusReduceEditView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.business.discover.yyd.ProductPageFragment
import com.js.winechainfast.business.pay.SureOrderActivity
import com.js.winechainfast.entity.ExchangeInfoEntity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.DiscoverViewModel
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.util.ExchangeRouter
import com.js.winechainfast.util.event.LoginEvent
import com.js.winechainfast.widget.ConfirmDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A product of the wine mall (WineMall/GetProductDetail), or of the save-money mall
 * (FindMall/GetProductDetail) under the name SaveMoneyProductActivity: its info and description,
 * and buying a count within its bounds, on to SureOrderActivity. Sold out (status 2), off the
 * shelf (3) or out of stock, it can't be bought; a refused exchange (exchangeInfo.flag false)
 * shows why, with its way out. A login made from here reloads the detail.
 */
open class MallProductDetailActivity : BaseActivity() {

    companion object {
        /**
         * This extra makes loadDetail use FindMall instead of WineMall; when it is absent the
         * value is false.
         */
        private const val KEY_FIND_MALL = "find_mall"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, productId: Long, productSpecId: Long, findMall: Boolean = false) {
            // If context is null, nothing is started. The default findMall of false opens the
            // wine-mall detail.
            context?.startActivity(intent(context, MallProductDetailActivity::class.java, productId, productSpecId)
                .putExtra(KEY_FIND_MALL, findMall))
        }

        /** The intent of a detail screen, with the extras [initData] reads. */
        @JvmStatic
        fun intent(context: Context, type: Class<out MallProductDetailActivity>, productId: Long, productSpecId: Long) =
            Intent(context, type).putExtra("product_id", productId).putExtra("product_spec_id", productSpecId)

        /** As YydProductDetailActivity has it: stock left, and neither sold out (2) nor off the shelf (3). */
        @JvmStatic
        fun isBuyable(entity: HpMallProductDetailEntity) = entity.storeQty > 0 && entity.specStatus != 2 && entity.specStatus != 3
    }

    /**
     * Both ids stay 0 until initData reads the extras, and a missing extra leaves its id at 0 for
     * the request.
     */
    protected var productId = 0L
    protected var productSpecId = 0L
    /**
     * This stays null until the first successful answer that carries data, and buy does nothing
     * while it is null.
     */
    protected var productDetail: HpMallProductDetailEntity? = null

    /**
     * The view model is created lazily with a factory bound to the discover repository, so
     * loadDetail and detailResult share one instance.
     */
    private val viewModel by viewModels<DiscoverViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideDiscoverRepository())
    }

    override fun getLayoutId(): Int = R.layout.activity_product_detail

    override fun enableEventBus(): Boolean = true

    /** Requests the detail, whose answer comes through [detailResult]. */
    protected open fun loadDetail() =
        viewModel.loadMallProductDetail(intent.getBooleanExtra(KEY_FIND_MALL, false), productId, productSpecId)

    /**
     * This is open so a subclass can return another LiveData; the observer in initData handles
     * whatever it emits.
     */
    protected open fun detailResult(): LiveData<Result<ResultEntity<HpMallProductDetailEntity>>> =
        viewModel.getProductDetailResult()

    override fun initView() {
        findViewById<View>(R.id.left_ly).setOnClickListener { finish() }
        // Retry sends the same request again, and the observer then moves the state view to
        // loading, content or error.
        findViewById<MultipleStatusView>(R.id.msv_state).setOnRetryClickListener { loadDetail() }
        findViewById<View>(R.id.tv_buy).setOnClickListener { buy() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        productId = intent.getLongExtra("product_id", 0)
        productSpecId = intent.getLongExtra("product_spec_id", 0)
        val state = findViewById<MultipleStatusView>(R.id.msv_state)
        // Observing before loadDetail runs means the first answer is not missed. The observer is
        // tied to this activity's lifecycle.
        detailResult().observe(this, Observer { result ->
            when {
                result.isSuccess -> {
                    state.showContent()
                    (result.value as ResultEntity<HpMallProductDetailEntity>).data?.let {
                        productDetail = it
                        fillData(it)
                    }
                }
                result.isFailure -> {
                    state.showError()
                    ToastUtil.showToast((result.value as Result.Failure).exception.message)
                }
                else -> state.showLoading()
            }
        })
        loadDetail()
    }

    protected open fun fillData(entity: HpMallProductDetailEntity) {
        // The page argument is left null, so both the info part and the description are shown.
        ProductPageFragment.bindProduct(findViewById(R.id.layout_product_info), entity)
        findViewById<PlusReduceEditView>(R.id.plus_reduce_edit).run {
            // The count is at least 1, even when minTransQty is 0 or below, and at most the
            // smaller of maxTransQty and storeQty. For example, minTransQty 0, maxTransQty 10 and
            // storeQty 4 give a range of 1 to 4.
            setValueMin(maxOf(1, entity.minTransQty))
            setValueMax(minOf(entity.maxTransQty, entity.storeQty))
        }
        findViewById<TextView>(R.id.tv_buy).run {
            // Status is checked before stock, so a spec with status 2 shows its own label even
            // when stock is left. Only a status other than 2 or 3 with storeQty at 0 or below
            // shows already_sold_out.
            text = getString(when {
                entity.specStatus == 2 -> R.string.ha_coperto
                entity.specStatus == 3 -> R.string.lower_shelf
                entity.storeQty <= 0 -> R.string.already_sold_out
                else -> R.string.redeem_now
            })
            // isBuyable tests the same three cases, so the button is enabled exactly when its
            // label is redeem_now.
            isEnabled = isBuyable(entity)
        }
    }

    /** Buying needs a login and a buyable product; it goes on with the count and the product's address. */
    private fun buy() {
        // Taps made before the detail has loaded are ignored.
        val detail = productDetail ?: return
        // If the login check fails or the product is not buyable, this returns without any
        // message.
        if (!AccountHelper.isLogin(this) || !isBuyable(detail)) return
        // An exchangeInfo with flag false stops the purchase and shows its dialog instead. A null
        // exchangeInfo lets the purchase go on.
        detail.exchangeInfo?.let {
            if (!it.flag) return showExchangeDialog(it)
        }
        // The chosen count is written into the stored detail object just before that object is
        // handed to SureOrderActivity.
        detail.buyNum = findViewById<PlusReduceEditView>(R.id.plus_reduce_edit).getValue()
        SureOrderActivity.launch(this, detail.userAddress, detail)
    }

    private fun showExchangeDialog(info: ExchangeInfoEntity) {
        val dialog = ConfirmDialog(this, info.message,
            if (TextUtils.isEmpty(info.title)) getString(R.string.wechat_tip) else info.title)
        // Without a redirect, the dialog has only a "sure" button. With one, this button becomes
        // "cancel" and the positive button follows the redirect.
        dialog.setNegativeButton(if (info.redirectInfo == null) R.string.sure else R.string.cancel, object : ConfirmDialog.ButtonClickListener {
            override fun onClick() = dialog.dismiss()
        })
        info.redirectInfo?.let { redirect ->
            dialog.setPositiveButton(redirect.name, object : ConfirmDialog.ButtonClickListener {
                override fun onClick() {
                    dialog.dismiss()
                    // The dialog is dismissed first, and then ExchangeRouter gets the whole info,
                    // not just redirectInfo.
                    ExchangeRouter.openRedirect(this@MallProductDetailActivity, info)
                }
            })
        }
        dialog.show()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so loadDetail runs there. The reload
     * refreshes productDetail, which buy reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        loadDetail()
    }
}
