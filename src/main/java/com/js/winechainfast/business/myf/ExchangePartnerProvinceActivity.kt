/*
 * Loads partner info for an area and lets the user exchange a chosen count of parts. The area code
 * starts from the launch extra and is replaced whenever AddressDialogFragment reports another
 * area; each change calls loadPartnerInfo. Its result fills info and the labels and caps the
 * counter at the remaining count. The exchange button opens a pay-password sheet built from info,
 * and a complete password calls applyPartner. applyResult then shows loading, or on success
 * dismisses the sheet, returns RESULT_OK and finishes.
 */
package com.js.winechainfast.business.myf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.js.library.common.ktx.Result
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ToastUtil
import com.js.library.widget.CustomBottomDialog
import com.js.library.widget.PayPasswordView
import com.js.library.widget.PlusReduceEditView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.PartnerInfoEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.MyfViewModel

/**
 * Exchanging parts of a partner area for holy wine: the area (another one picked in
 * AddressDialogFragment), what a part costs and how many are left, the count, and the pay
 * password. A done exchange returns RESULT_OK to the index (request [REQUEST_CODE]).
 */
class ExchangePartnerProvinceActivity : BaseTitleBarActivity() {

    companion object {
        /**
         * launch starts this screen for a result with this code, for callers to match in
         * onActivityResult.
         */
        const val REQUEST_CODE = 12

        @JvmStatic
        fun launch(activity: Activity, areaCode: Int) {
            activity.startActivityForResult(Intent(activity, ExchangePartnerProvinceActivity::class.java)
                .putExtra("area_code", areaCode), REQUEST_CODE)
        }
    }

    private val viewModel: MyfViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideMyfRepository())
    }
    /**
     * 0 until initData reads the extra; if no extra was given, 0 is sent to loadPartnerInfo as it
     * is.
     */
    private var areaCode = 0
    /**
     * The last loaded info; it is null after a failed load, which makes showPayPassword do
     * nothing.
     */
    private var info: PartnerInfoEntity? = null
    /**
     * Held so that the close button and a successful exchange can dismiss the sheet; replaced each
     * time the sheet opens.
     */
    private var bottomDialog: CustomBottomDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_exchange_partner_province

    override fun initView() {
        setTitleText(R.string.exchange_partner)
        findViewById<View>(R.id.ll_area).setOnClickListener {
            AddressDialogFragment.show(supportFragmentManager, object : OnAreaSelectListener {
                override fun onAreaSelected(areaEntity: AreaEntity) {
                    // regionId is used as the area code for the next request.
                    areaCode = areaEntity.regionId
                    // The picked name shows at once; show later overwrites it with the entity's
                    // areaName.
                    findViewById<TextView>(R.id.tv_area).text = areaEntity.name
                    viewModel.loadPartnerInfo(areaCode)
                }
            })
        }
        // No check is made here; showPayPassword returns early while info is null.
        findViewById<View>(R.id.btn_exchange).setOnClickListener { showPayPassword() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        areaCode = intent.getIntExtra("area_code", 0)
        viewModel.partnerInfoResult.observe(this, Observer { result ->
            when {
                // A success with null data keeps the previous info and button state.
                result.isSuccess -> (result.value as ResultEntity<PartnerInfoEntity>).data?.let { show(it) }
                result.isFailure -> {
                    // Clearing info and disabling the button stop the previous area's info from
                    // being used for an exchange.
                    info = null
                    findViewById<TextView>(R.id.btn_exchange).isEnabled = false
                    ToastUtil.showToast((result.value as Result.Failure).exception.message)
                }
            }
        })
        viewModel.applyResult.observe(this, Observer { result ->
            when {
                result.isSuccess -> {
                    hideLoading()
                    bottomDialog?.dismiss()
                    ToastUtil.showToast(R.string.exchange_partner_success)
                    setResult(RESULT_OK)
                    finish()
                }
                result.isFailure -> {
                    hideLoading()
                    ToastUtil.showToast((result.value as Result.Failure).exception.message)
                }
                else -> showLoading(true)
            }
        })
        // The first load uses the extra's code and runs after both observers are registered.
        viewModel.loadPartnerInfo(areaCode)
    }

    private fun show(entity: PartnerInfoEntity) {
        info = entity
        findViewById<TextView>(R.id.tv_area).text = entity.areaName
        findViewById<TextView>(R.id.tv_part_price).text = getString(R.string.partner_part_price, PriceFormatter.format(entity.price, 2))
        findViewById<TextView>(R.id.tv_remain_count).text = getString(R.string.partner_remain_count, entity.remainCount)
        findViewById<TextView>(R.id.tv_my_wine).text = getString(R.string.partner_my_wine, PriceFormatter.format(entity.wine, 2))
        // The counter cannot go above remainCount.
        findViewById<PlusReduceEditView>(R.id.plus_reduce_edit).setValueMax(entity.remainCount)
        // Nothing left to exchange: the area can't be exchanged.
        findViewById<TextView>(R.id.btn_exchange).isEnabled = entity.remainCount > 0
    }

    /** The pay-password sheet; the sixth digit submits the exchange of the chosen count. */
    private fun showPayPassword() {
        val entity = info ?: return
        // The count is read when the sheet opens, so later changes to the counter do not reach
        // this sheet.
        val count = findViewById<PlusReduceEditView>(R.id.plus_reduce_edit).getValue()
        val payPasswordView = PayPasswordView(this)
        // The amount is price times count, so a price of 12.5 and a count of 3 gives 37.5,
        // formatted with 2 as the decimals argument.
        payPasswordView.findViewById<TextView>(com.js.library.R.id.need_holy_wine).text =
            getString(R.string.partner_need_wine, PriceFormatter.format(entity.price * count, 2))
        // The need_holy_wine id comes from the library's R, while close_edit_pwd comes from the
        // app's R.
        payPasswordView.findViewById<LinearLayout>(R.id.close_edit_pwd).setOnClickListener { bottomDialog?.dismiss() }
        payPasswordView.setOnFinishInput(object : PayPasswordView.OnFinishInputListener {
            override fun onFinishInput() {
                // Sends entity.areaCode from the loaded info, not the areaCode field, and each
                // completed input sends a new request.
                viewModel.applyPartner(entity.areaCode, payPasswordView.strPassword, count)
            }
        })
        bottomDialog = CustomBottomDialog(payPasswordView, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomDialog?.show()
    }
}
