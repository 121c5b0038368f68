/*
 * Shows the outcome of paying for one order. A caller launches it for a result through one of the
 * two companion starters, which pass an order code and a success (1) or failure (2) flag. initData
 * reads these extras, asks the view model for the order's details and renders each emitted state.
 * fillData then picks the icon and text from the flag and the visible rows from the amounts. Both
 * ways out, the title's right text and the back key, return RESULT_OK.
 */
package com.js.winechainfast.business.pay

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import com.js.library.common.ktx.Result
import com.js.library.common.util.PhoneUtils
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.PayResultEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.PayViewModel
import kotlinx.android.synthetic.main.activity_pay_result.*

class PayResultActivity : BaseTitleBarActivity() {

    // Created lazily on first access, through a factory built over the pay repository.
    private val viewModel: PayViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.instance.providePayRepository())
    }

    //1：支付成功 2：支付失败
    private var payResult = 1

    override fun initView() {
        // The back arrow is hidden, so the right "finish" text and the back key are the only
        // exits.
        setBackVisible(false)
        setTitleText(R.string.pay_result)
        setRightText(R.string.finish, R.color.common_color_ffa128)
    }

    override fun setOnRightClick(v: View?) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getLayoutId() = R.layout.activity_pay_result

    // The back key is consumed (returns true) after finishing with RESULT_OK, so the caller sees
    // the same result as from the finish text; other keys get the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) = if (KeyEvent.KEYCODE_BACK == keyCode) {
        setResult(Activity.RESULT_OK)
        finish()
        true
    } else {
        super.onKeyDown(keyCode, event)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //获得订单code，拿着订单code去服务器获取详细信息
        val orderCode = intent.getLongExtra("order_code", 0)
        // A missing order_code reads as 0, and a missing pay_result falls back to 1, which shows
        // success.
        payResult = intent.getIntExtra("pay_result", 1)
        viewModel.requestPayResult(orderCode)
        viewModel.payResultData().observe(this) {
            // A success carries a ResultEntity payload and a failure carries an exception; every
            // other state is treated as Loading. A success with null data only hides the loading
            // view, and a failure with a null message shows no toast.
            when {
                it.isSuccess -> {
                    val data = it.value as ResultEntity<PayResultEntity>
                    hideLoading()
                    data.data?.let { entity -> fillData(entity) }
                }

                it.isFailure -> {
                    val exception = (it.value as Result.Failure).exception
                    hideLoading()
                    exception.message?.let { ToastUtil.showShort(it) }
                }

                else -> {
                    val enableCancel = (it.value as Result.Loading).enableCancel
                    showLoading(enableCancel)
                }
            }
        }
    }

    private fun fillData(payResultEntity: PayResultEntity) {
        tv_product_name.text = payResultEntity.productName
        tv_org_name.text = payResultEntity.orgName
        tv_order_code.text = payResultEntity.orderCode.toString()
        val successIcon: Drawable
        // Any flag other than 1 takes the failure branch, not only the 2 sent by startPayFailure.
        if (payResult == 1) {
            successIcon = resources.getDrawable(R.drawable.icon_pay_success)
            tv_current_status.text = getString(R.string.pay_success)
            tv_result.text = getString(R.string.pay_success)
        } else {
            successIcon = resources.getDrawable(R.drawable.icon_pay_failure)
            tv_current_status.text = getString(R.string.pay_failure)
            tv_result.text = getString(R.string.pay_failure)
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // from its minimum size.
        successIcon.setBounds(0, 0, successIcon.minimumWidth, successIcon.minimumHeight)
        tv_result.setCompoundDrawables(null, successIcon, null, null);
        tv_service_phone.setOnClickListener {
            PhoneUtils.dial(getString(R.string.service_phone_number))
        }
        // The order of these two blocks decides the title. With wineAmount 5 and orderAmount 10,
        // the title becomes exchange_result and then is reset to pay_result, and both rows show.
        // With orderAmount 0, exchange_result stays.
        if (payResultEntity.wineAmount > 0) {
            setTitleText(R.string.exchange_result)
            pay_gold.visibility = View.VISIBLE
            // The wine amount is formatted to 2 decimal places.
            tv_pay_wine.text = ResourceUtils.getString(R.string.num_drop, PriceFormatter.format(payResultEntity.wineAmount, 2, false))
        } else {
            pay_gold.visibility = View.GONE
        }
        if (payResultEntity.orderAmount > 0) {
            setTitleText(R.string.pay_result)
            ll_pay_amount.visibility = View.VISIBLE
            tv_pay_amount.text = PriceFormatter.formatPrice(payResultEntity.orderAmount)
        } else {
            ll_pay_amount.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Callers match this code in onActivityResult.
         */
        const val REQUEST_CODE = 20

        @JvmStatic
        fun startPaySuccess(activity: Activity, orderCode: Long) {
            // The two starters differ only in the pay_result value they send, 1 here and 2 in
            // startPayFailure.
            val intent = Intent(activity, PayResultActivity::class.java)
            intent.putExtra("order_code", orderCode)
            intent.putExtra("pay_result", 1)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        @JvmStatic
        fun startPayFailure(activity: Activity, orderCode: Long) {
            val intent = Intent(activity, PayResultActivity::class.java)
            intent.putExtra("order_code", orderCode)
            intent.putExtra("pay_result", 2)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
