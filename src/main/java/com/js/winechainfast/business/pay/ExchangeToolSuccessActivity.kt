/*
 * Shows the outcome of a payment or exchange order. A caller starts it for a result, passing an
 * order code and a result flag. initData reads both extras, asks PayViewModel for the order's
 * details and observes its live data, and fillData fills the layout once a success arrives. The
 * flag chosen at launch, not the fetched data, decides the success or failure icon and text. The
 * fetched amounts decide which amount rows appear and the final title.
 */
package com.js.winechainfast.business.pay

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.js.library.common.ktx.Result
import com.js.library.common.util.NumberUtils
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.PayResultEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.PayViewModel

class ExchangeToolSuccessActivity : BaseTitleBarActivity() {

    companion object {
        const val ORDER_CODE_KEY = "order_code"
        const val REQUEST_CODE = 20

        /**
         * 支付结果页面传入订单编码
         */
        @JvmStatic
        fun launchFailure(activity: Activity, orderCode: Long) {
            val intent = Intent(activity, ExchangeToolSuccessActivity::class.java)
            intent.putExtra(ORDER_CODE_KEY, orderCode)
            // Any flag other than 1 makes fillData take the failure branch.
            intent.putExtra("pay_result", 2)
            // The caller receives REQUEST_CODE in onActivityResult, with RESULT_OK when this
            // screen is closed by the back key or the right-hand action.
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * 支付结果页面传入订单编码
         */
        @JvmStatic
        fun launchSuccess(activity: Activity, orderCode: Long) {
            val intent = Intent(activity, ExchangeToolSuccessActivity::class.java)
            intent.putExtra(ORDER_CODE_KEY, orderCode)
            // 1 is also the default read in initData, so a missing extra shows success.
            intent.putExtra("pay_result", 1)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * 1-支付成功 2-支付失败
     */
    private var payResult = 1

    /**
     * PayViewModel is built on the cart (payment) repository, as on PayResultActivity.
     */
    private val viewModel: PayViewModel by viewModels {
        val orderRepository = RepositoryProvider.instance.providePayRepository()
        AppViewModelFactory.forRepo(orderRepository)
    }

    override fun getLayoutId(): Int = R.layout.activity_pay_result

    override fun initView() {
        // With the back arrow hidden, the only exits are the right-hand finish action and the
        // hardware back key, and both return RESULT_OK.
        setBackVisible(false)
        setTitleText(R.string.pay_result)
        setRightText(R.string.finish, R.color.common_color_ffa128)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and returns RESULT_OK instead of the default cancel, so the
        // caller sees the same result as pressing finish.
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(RESULT_OK)
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing order code becomes 0 and is still requested.
        val orderCode = intent.getLongExtra(ORDER_CODE_KEY, 0)
        payResult = intent.getIntExtra("pay_result", 1)
        // The request is made before observing, and LiveData hands any value it already holds to
        // the observer once it becomes active.
        viewModel.requestPayResult(orderCode)
        viewModel.resultLiveData().observe(this, object : Observer<Result<ResultEntity<PayResultEntity?>>> {
            override fun onChanged(result: Result<ResultEntity<PayResultEntity?>>) {
                // Success fills the views, failure shows a toast, and any other state is treated
                // as loading, using its cancel flag.
                when {
                    result.isSuccess -> {
                        val response = result.value as ResultEntity<PayResultEntity?>
                        hideLoading()
                        // A success with null data hides the spinner but leaves the layout
                        // unfilled.
                        response.data?.let { fillData(it) }
                    }
                    result.isFailure -> {
                        val exception = (result.value as Result.Failure).exception
                        hideLoading()
                        val message = exception.message
                        // A failure with a null message just closes the spinner without a toast.
                        if (message != null) {
                            ToastUtil.show(message)
                        }
                    }
                    else -> showLoading((result.value as Result.Loading).enableCancel)
                }
            }
        })
    }

    override fun setOnRightClick(v: View?) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun fillData(entity: PayResultEntity) {
        findViewById<TextView>(R.id.tv_product_name).text = entity.productName
        findViewById<TextView>(R.id.tv_org_name).text = entity.orgName
        findViewById<TextView>(R.id.tv_order_code).text = entity.orderCode.toString()
        val drawable: Drawable
        if (payResult == 1) {
            drawable = resources.getDrawable(R.drawable.icon_pay_success)
            findViewById<TextView>(R.id.tv_current_status).text = getString(R.string.pay_success)
            findViewById<TextView>(R.id.tv_result).text = getString(R.string.pay_success)
        } else {
            drawable = resources.getDrawable(R.drawable.icon_pay_failure)
            findViewById<TextView>(R.id.tv_current_status).text = getString(R.string.pay_failure)
            findViewById<TextView>(R.id.tv_result).text = getString(R.string.pay_failure)
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height and placed above the text.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.tv_result)
            .setCompoundDrawables(null, drawable, null, null)

        // CallServiceClickListener is a single object, so attaching it on every fill creates no
        // new listener.
        findViewById<TextView>(R.id.tv_service_phone).setOnClickListener(CallServiceClickListener)

        // Both amount blocks set the title, and the order-amount block runs last. With wineAmount
        // 3.5 and orderAmount 10 the title ends as pay_result. With wineAmount 3.5 and orderAmount
        // 0 it stays exchange_result.
        if (entity.wineAmount > 0) {
            setTitleText(R.string.exchange_result)
            findViewById<LinearLayout>(R.id.pay_gold).visibility = View.VISIBLE
            // The wine amount is formatted to 2 decimal places and inserted into the num_drop
            // string.
            findViewById<TextView>(R.id.tv_pay_wine).text =
                ResourceUtils.getString(R.string.num_drop, NumberUtils.format(entity.wineAmount, 2, false))
        } else {
            findViewById<LinearLayout>(R.id.pay_gold).visibility = View.GONE
        }

        if (entity.orderAmount > 0) {
            setTitleText(R.string.pay_result)
            findViewById<LinearLayout>(R.id.ll_pay_amount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pay_amount).text = NumberUtils.format(entity.orderAmount)
        } else {
            findViewById<LinearLayout>(R.id.ll_pay_amount).visibility = View.GONE
        }
    }
}
