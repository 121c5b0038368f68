/*
 * Shows the payment page for one order. It loads payment details for the order code in the
 * launching intent, fills the price and balance views according to the order type, and on submit
 * asks PayViewModel to start a payment with the Alipay or WeChat option. Two LiveData results
 * drive the screen. The payment-info result sets the amounts and orderType that pay() later reads,
 * and the go-payment result either opens the success page or hands off to a third-party SDK.
 * Alipay answers through an Rx stream, while WeChat answers through an EventBus BaseResp handled
 * with the ids that goThirdPay stores.
 */
package com.js.winechainfast.business.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.button.MaterialButton
import com.js.library.common.ktx.Result
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.ToastUtil
import com.js.library.rx.transformer.RxTransformers
import com.js.library.widget.CustomBottomDialog
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.GoPaymentInfoEntity
import com.js.winechainfast.entity.PaymentInfoEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WeiXinPayEntity
import com.js.winechainfast.mvvm.viewmodel.PayViewModel
import com.js.winechainfast.util.pay.alipay.AliPayClient
import com.js.winechainfast.util.pay.wechat.WeChatPayManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.uber.autodispose.autoDispose
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaymentActivity : BaseTitleBarActivity() {
    /**
     * Created lazily on first access by the viewModels delegate, through the factory wrapping the
     * pay repository, so it survives configuration changes.
     */
    private val viewModel by viewModels<PayViewModel> { AppViewModelFactory.createWithRepo(RepositoryProvider.providePayRepository()) }
    /**
     * Starts from the intent extra, then is replaced by the order code returned with the payment
     * info.
     */
    private var orderCode = 0L//订单号
    private var source = 0
    private var orderAmount = 0.0//订单金额
    private var wineAmount = 0.0//圣酒数
    private var sgAmount = 0.0//使用顺逛余额
    private var wineBalance = 0.0//可用圣酒个数
    /**
     * Set by goThirdPay and read by onMessageEvent to confirm a WeChat payment; stays 0 until a
     * third-party payment has started.
     */
    private var payId = 0L//圣酒支付页面生成标识
    private var payDetailId = 0L//圣酒支付页面生成标识
    /**
     * Becomes true only when the info result carries non-null data and is never reset; the submit
     * button uses it to choose between paying and re-fetching.
     */
    private var isFetchSuccess = false

    /**
     * Defaults to the Alipay code; if neither radio button is checked at submit, it keeps the last
     * value chosen.
     */
    private var payType: Int = 2
    private var customBottomDialog: CustomBottomDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_pay

    companion object{
        /**
         * Used by both launch paths; onActivityResult here reacts to the result code alone.
         */
        const val requestCode = 31

        @JvmStatic
        fun start(activity: Activity? = null, fragment: Fragment? = null, orderCode: Long, source: Int) {
            val context = activity ?: fragment?.context
            val intent = Intent(context,PaymentActivity::class.java)
            intent.putExtra("order_code",orderCode)
            intent.putExtra("source",source)
            if (activity != null){
                activity.startActivityForResult(intent, requestCode)
            } else if (fragment != null){
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
    override fun initView() {
        setTitleText(R.string.exchange)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to 0L when the extra is absent.
        orderCode = intent.getLongExtra("order_code", 0L)
        findViewById<TextView>(R.id.pay_tip).text = ResourceUtils.getString(R.string.order_amount)
        viewModel.fetchPaymentInfo(true,orderCode)
        // Each result is Success, Failure or Loading; Loading shows the progress view with the
        // cancel flag carried in the Loading value, and both other branches hide it.
        viewModel.getPaymentInfoResult().observe(this, { result ->
            if (result.isSuccess) {
                // If data is null, nothing is filled and isFetchSuccess stays false, so the next
                // submit re-fetches instead of paying.
                val data = result.value as ResultEntity<PaymentInfoEntity>
                hideLoading()
                data.data?.let {
                    isFetchSuccess = true
                    orderCode = it.orderCode
                    orderAmount = it.orderAmount
                    wineAmount = it.wineAmount
                    sgAmount = it.sgAmount
                    wineBalance = it.wineBalance
                    // These default texts are set first; the order-type branches below may
                    // overwrite them.
                    findViewById<TextView>(R.id.tv_wine_price).text =
                        Html.fromHtml(
                            ResourceUtils.formatString(
                                R.string.need_holy_wine_tip,
                                PriceFormatter.format(wineAmount, 2, false)
                            )
                        )
                    findViewById<TextView>(R.id.wine_balance).text =
                        Html.fromHtml(
                            ResourceUtils.formatString(
                                R.string.holy_wine_text,
                                PriceFormatter.format(wineBalance, 2, false)
                            )
                        )
                    findViewById<TextView>(R.id.tv_total_price).text =
                        PriceFormatter.formatPrice(it.orderAmount)
                    // Stored so that pay() can send type 2 through goFrozenPayment.
                    orderType = it.orderType
                    when (orderType) {
                        // Type 1 hides both payment sections, leaving only the total price.
                        1 -> {
                            findViewById<LinearLayout>(R.id.holy_wine_ly).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.sg_ly).visibility = View.GONE
                        }
                        // Type 2 shows wineAmount, not wineBalance, in the balance line, using the
                        // frozen-wine text.
                        2 -> {
                            findViewById<LinearLayout>(R.id.holy_wine_ly).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.sg_ly).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_wine_price).text =
                                ResourceUtils.formatString(
                                    R.string.num_drop,
                                    PriceFormatter.formatNumber(it.wineAmount, 2, false)
                                )
                            findViewById<TextView>(R.id.wine_balance).text =
                                Html.fromHtml(
                                    ResourceUtils.formatString(
                                        R.string.frozen_holy_wine_text,
                                        PriceFormatter.formatNumber(it.wineAmount, 2, false)
                                    )
                                )
                        }
                        // These types show the needed amount and the available balance, both with
                        // two decimals.
                        15,3,35,20 -> {
                            findViewById<LinearLayout>(R.id.holy_wine_ly).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.sg_ly).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_wine_price).text =
                                ResourceUtils.formatString(
                                    R.string.num_drop,
                                    PriceFormatter.formatNumber(it.wineAmount, 2, false)
                                )
                            findViewById<TextView>(R.id.wine_balance).text =
                                Html.fromHtml(
                                    ResourceUtils.formatString(
                                        R.string.holy_wine_text,
                                        PriceFormatter.formatNumber(it.wineBalance, 2, false)
                                    )
                                )
                        }
                        // Type 38 swaps to the sg section: sgAmount is formatted with 0 decimals,
                        // sgBalance with 2.
                        38 ->{//顺逛订单
                            findViewById<LinearLayout>(R.id.sg_ly).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.holy_wine_ly).visibility = View.GONE
                            findViewById<TextView>(R.id.sg_total).text = ResourceUtils.formatString(R.string.sg_last_balance,
                                PriceFormatter.formatNumber(it.sgAmount,0,false))
                            findViewById<TextView>(R.id.sg_balance).text = Html.fromHtml(
                                ResourceUtils.formatString(R.string.pay_sg_balance, PriceFormatter.formatNumber(it.sgBalance,2, false))
                            )
                        }
                        else -> {
                            // Any other type keeps the default holy-wine texts set above.
                            findViewById<LinearLayout>(R.id.sg_ly).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.holy_wine_ly).visibility = View.VISIBLE
                        }
                    }
                }
            } else if (result.isFailure) {
                // The toast appears only when the exception has a message.
                val exception = (result.value as Result.Failure).exception
                hideLoading()
                exception.message?.let { message ->
                    ToastUtil.show(message)
                }
            } else {
                showLoading((result.value as Result.Loading).enableCancel)
            }
        })
        // payFlag 3 hands off to the third-party SDK, and payFlag 1 goes straight to the success
        // page; any other flag only hides the loading view.
        viewModel.getGoPaymentResult().observe(this,{ result ->
            if (result.isSuccess) {
                val data = result.value as ResultEntity<GoPaymentInfoEntity>
                hideLoading()
                data.data?.let {
                    if(it.payFlag == 3){
                        goThirdPay(it.payId,it.payDetailId,it.token,it.weixinPayload)
                    }else if(it.payFlag == 1){
                        PayResultActivity.startPaySuccess(this@PaymentActivity,orderCode)
                    }
                }
            } else if (result.isFailure) {
                val exception = (result.value as Result.Failure).exception
                hideLoading()
                exception.message?.let { message ->
                    ToastUtil.show(message)
                }
            } else {
                showLoading((result.value as Result.Loading).enableCancel)
            }
        })
        findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener {
            if (isFetchSuccess) {
                pay(orderCode, wineAmount, orderAmount)
            } else {
                // The retry passes false where the first load passed true; the next successful
                // result sets isFetchSuccess and enables paying.
                ToastUtil.show("正在重新加载数据，请稍后重试！")
                viewModel.fetchPaymentInfo(false,orderCode)
            }
        }
    }

    /**
     * The wineAmount and orderAmount arguments are the values cached from the last successful
     * fetch.
     */
    private fun pay(orderCode: Long, wineAmount: Double, orderAmount: Double) {
        when (findViewById<RadioGroup>(R.id.rg_pay_options).checkedRadioButtonId) {
            R.id.rb_alipay -> {
                payType = 2
            }

            R.id.rb_wechat -> {
                payType = 4
            }
        }
        // Frozen orders pass 0.0 in the wine position of goFrozenPayment and send wineAmount as
        // the final argument instead.
        if(orderType == 2){
            viewModel.goFrozenPayment(orderCode,0.0,sgAmount,"",payType,orderAmount,wineAmount)
        }else {
            viewModel.goPayment(orderCode, wineAmount, sgAmount, "", payType, orderAmount)
        }
    }

    /**
     * The SDK is chosen from the radio button checked when the response arrives, not from payType,
     * so changing the selection while the request runs changes which SDK opens.
     */
    private fun goThirdPay(payId: Long,payDetailId: Long, token: String, weixinPayload: WeiXinPayEntity) {
        // WeChat reports back through onMessageEvent, which needs these ids
        this.payId = payId
        this.payDetailId = payDetailId
        when (findViewById<RadioGroup>(R.id.rg_pay_options).checkedRadioButtonId) {
            R.id.rb_alipay -> {
                // The Alipay call runs on io and is observed on main, disposed with the activity's
                // lifecycle provider; success opens the success page and then confirms the
                // payment, while an error only opens the failure page.
                AliPayClient.pay(this, token).compose(RxTransformers.ioToMain())
                    .autoDispose(provider)
                    .subscribe({
                        PayResultActivity.startPaySuccess(this,orderCode)
                        viewModel.confirmThirdPay(payId,payDetailId)
                    }, {
                        PayResultActivity.startPayFailure(this,orderCode)
                    })
            }
            R.id.rb_wechat -> {
                // The WeChat outcome arrives later as a BaseResp event in onMessageEvent.
                WeChatPayManager.pay(this, weixinPayload)
            }
        }
    }

    /**
     * The back key is consumed and routed to the leave prompt; all other keys keep default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            leavePrompt()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is destroyed only if it was ever created.
        customBottomDialog?.destroy()
    }

    /**
     * Asks before leaving: the negative button just dismisses, and the positive one finishes
     * without setting a result.
     */
    private fun leavePrompt() {
        MaterialDialog(this).show {
            title(R.string.give_up_purchase_title)
            message(R.string.give_up_purchase_message)
            negativeButton(R.string.continue_purchase) { dismiss() }
            positiveButton(R.string.confirm_leave) {
                // lifecycleOwner ties the dialog to this activity so it is dismissed when the
                // activity is destroyed.
                finish()
            }.lifecycleOwner(this@PaymentActivity)
        }
    }

    private var orderType:Int = 0//订单类型

    /**
     * The title bar's back button uses the same prompt as the hardware back key.
     */
    override fun setOnLeftClick(v: View?) {
        leavePrompt()
    }

    /**
     * onMessageEvent is an EventBus subscriber, so it only receives WeChat responses while this
     * activity is registered on the bus.
     */
    override fun enableEventBus(): Boolean {
        return true
    }

    /**
     * Any RESULT_OK from a started activity is passed on to this screen's caller, and this screen
     * then closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Runs on the main thread: a cancel is only logged and the user stays on this page, ERR_OK
     * opens the success page and confirms with the stored payId and payDetailId, and every other
     * code opens the failure page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(response: BaseResp) {
        when(response.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Log.d("PaymentActivity", "用户取消")//用户取消
            }
            BaseResp.ErrCode.ERR_OK -> {
                PayResultActivity.startPaySuccess(this,orderCode)
                viewModel.confirmThirdPay(payId,payDetailId)
            }
            else -> {
                PayResultActivity.startPayFailure(this,orderCode)
            }
        }
    }
}
