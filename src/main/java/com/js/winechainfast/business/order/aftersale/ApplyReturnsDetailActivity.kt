/*
 * Makes two requests in order. initData loads the apply-return info for the order code, and
 * fillData stores it in detail, shows the product and address and builds one radio button per
 * reason. submit then uses that stored detail: it uploads the picked pictures through
 * ReturnPictures and calls applyReturn with the ids that come back. The observer on that call's
 * result closes the screen. Gallery picks come back through onActivityResult into the previewer.
 */
package com.js.winechainfast.business.order.aftersale

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.js.library.common.util.ToastUtil
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.ApplyReturnsDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ReturnReasonEntity
import com.js.winechainfast.mvvm.viewmodel.ReturnViewModel
import com.js.winechainfast.widget.pictures.PicturesPreviewer
import com.uber.autodispose.autoDispose

/**
 * 申请售后: a return of an order's product, with a reason, words and pictures, to the order's
 * address (OrderReturn/GetApplyReturnInfo, then OrderReturn/ApplyReturn); done, it answers
 * RESULT_OK.
 */
class ApplyReturnsDetailActivity : BaseTitleBarActivity() {

    private val viewModel: ReturnViewModel by viewModels {
        AppViewModelFactory.createWithRepo(RepositoryProvider.provideReturnRepository())
    }
    /**
     * Looked up on each access rather than cached.
     */
    private val pictures get() = findViewById<PicturesPreviewer>(R.id.pp_pictures)
    private var orderCode = 0L
    /**
     * Null until the first successful load; submit does nothing while it is null.
     */
    private var detail: ApplyReturnsDetailEntity? = null

    override fun getLayoutId() = R.layout.activity_apply_returns_detail

    override fun initView() {
        setTitleText(R.string.apply_return)
        // The gallery opens when the previewer asks for more pictures.
        pictures.setOnLoadMoreListener { ReturnPictures.pick(this, pictures) }
        findViewById<View>(R.id.tv_submit).setOnClickListener { submit() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        orderCode = intent.getLongExtra(KEY_ORDER_CODE, 0L)
        val state = findViewById<MultipleStatusView>(R.id.msv_state)
        state.setOnRetryClickListener { viewModel.getApplyReturnDetail(orderCode) }
        viewModel.applyReturnsDetailResult.observe(this) { result ->
            when {
                result.isSuccess -> {
                    state.showContent()
                    ((result.value as ResultEntity<*>).data as ApplyReturnsDetailEntity?)?.let { fillData(it) }
                }
                result.isFailure -> state.showError()
                else -> state.showLoading()
            }
        }
        viewModel.applyReturnsResult.observe(this) { result ->
            when {
                result.isSuccess -> {
                    hideLoading()
                    ToastUtil.show((result.value as ResultEntity<*>).desc)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                result.isFailure -> failed(result.exceptionOrNull())
                else -> showLoading(true)
            }
        }
        viewModel.getApplyReturnDetail(orderCode)
    }

    private fun fillData(data: ApplyReturnsDetailEntity) {
        detail = data
        data.productInfo?.let {
            findViewById<TextView>(R.id.tv_product_name).text = it.productName
            findViewById<TextView>(R.id.tv_buy_num).text = getString(R.string.buy_amount, it.buyQty.toString())
            ImageLoader.with(this).load(it.pictureUrl).placeholder(R.drawable.img_place_holder_230)
                .into(findViewById<ImageView>(R.id.iv_product_cover))
        }
        val reasons = findViewById<RadioGroup>(R.id.rg_reason)
        // The group is cleared before it is rebuilt so a second load does not add duplicate
        // reasons. Each button gets a fresh view id so the group can track the checked one, and
        // carries its reason entity as its tag for submit.
        reasons.removeAllViews()
        data.reasonList?.forEach { reason ->
            reasons.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = reason.reasonDesc
                tag = reason
            })
        }
        data.userAddress?.let {
            findViewById<TextView>(R.id.tv_address).text =
                "${it.contactName}  ${it.contactTel}\n${it.province}${it.city}${it.district}${it.address}"
        }
    }

    private fun submit() {
        val data = detail ?: return
        // When detail or its address is missing, submit returns without any request.
        val address = data.userAddress ?: return
        val reasons = findViewById<RadioGroup>(R.id.rg_reason)
        // With nothing checked, checkedRadioButtonId is -1, the lookup gives null and reason is
        // null. In that case reasonId 0 and an empty description are sent.
        val reason = reasons.findViewById<View>(reasons.checkedRadioButtonId)?.tag as ReturnReasonEntity?
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        // The loading covers the upload and is hidden once the ids arrive; applyReturn's own
        // observer then shows it again.
        showLoading(true)
        // autoDispose(provider) ties the upload to this activity's lifecycle. An upload error goes
        // to failed.
        ReturnPictures.upload(pictures.pictureList).autoDispose(provider).subscribe({ ids ->
            hideLoading()
            // The full quantity bought is sent, or 0 when product info is missing.
            viewModel.applyReturn(orderCode, data.productInfo?.buyQty ?: 0, reason?.reasonId ?: 0,
                reason?.reasonDesc.orEmpty(), content, ids, address)
        }, ::failed)
    }

    private fun failed(e: Throwable?) {
        hideLoading()
        ToastUtil.show(e?.message ?: getString(R.string.load_failed_retry))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the gallery's result to the previewer; other request codes are ignored there.
        ReturnPictures.onResult(requestCode, resultCode, data, pictures)
    }

    companion object {
        /**
         * 42 is the request code the caller sees in its own onActivityResult.
         */
        const val REQUEST_CODE = 42
        private const val KEY_ORDER_CODE = "order_code"

        /**
         * Needs a context, so the fragment variant calls requireActivity, which throws when the
         * fragment is not attached.
         */
        private fun intent(activity: Activity, orderCode: Long) =
            Intent(activity, ApplyReturnsDetailActivity::class.java).putExtra(KEY_ORDER_CODE, orderCode)

        @JvmStatic
        fun launch(activity: Activity, orderCode: Long) =
            activity.startActivityForResult(intent(activity, orderCode), REQUEST_CODE)

        /**
         * Started through the fragment so the result returns to that fragment.
         */
        @JvmStatic
        fun launch(fragment: Fragment, orderCode: Long) =
            fragment.startActivityForResult(intent(fragment.requireActivity(), orderCode), REQUEST_CODE)
    }
}
