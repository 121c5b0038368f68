/*
 * Shows the screen where the user confirms joining a luck exchange. It takes a detail id, a buy
 * count and a per-unit wine amount from the launching intent, and displays their product as the
 * total cost. Tapping the button either asks the user to set a pay password or opens a bottom
 * password dialog. Finishing password entry calls viewModel.takePartIn, and the observer on
 * viewModel.take then shows loading, shows a toast, or opens the result screen. Separately, the
 * user is fetched by the phone number stored in SPUtils so the current wine balance can be
 * displayed.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.js.library.common.ktx.Result
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.SPUtils
import com.js.library.common.util.ToastUtil
import com.js.library.widget.PayPasswordView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.mine.PayPwdVerifyActivity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.TakePartInEntity
import com.js.winechainfast.entity.UserEntity
import com.js.winechainfast.mvvm.viewmodel.AccountViewModel
import com.js.winechainfast.mvvm.viewmodel.AccountViewModelFactory
import com.js.winechainfast.mvvm.viewmodel.LuckExchangeViewModel
import com.js.winechainfast.widget.BottomDialogBehavior
import kotlin.jvm.JvmStatic

class ParticipateLuckExchangeActivity : BaseTitleBarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_participate_in_luck
    }

    private val viewModel by viewModels<LuckExchangeViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideManorRepository())
    }

    private val accountViewModel by viewModels<AccountViewModel> { AccountViewModelFactory() }

    /**
     * Stays 0 when the intent has no "detail_id" extra, and this id is sent unchanged to
     * takePartIn.
     */
    private var detailId = 0

    /**
     * The total cost is always buyCount * wineAmount. For example, 3 units at 2.5 each gives 7.5,
     * both on the screen and in the password dialog.
     */
    private var buyCount = 1
    private var wineAmount = 0.0

    /**
     * The parameter shadows the field, but the only caller passes the field itself, so both cost
     * texts use the same unit price.
     */
    private fun showPassword(wineAmount:Double) {
        val dialog = MaterialDialog(this, BottomDialogBehavior())
        val passwordView = PayPasswordView(this)
        passwordView.findViewById<LinearLayout>(R.id.close_edit_pwd).setOnClickListener { dialog.dismiss() }
        passwordView.findViewById<TextView>(com.js.library.R.id.need_holy_wine).text =  Html.fromHtml(getString(R.string.need_holy_wine_tip2,PriceFormatter.format(buyCount * wineAmount, 2, false)))
        // Completed input sends the id, the entered password and the count to the view model, then
        // closes the dialog. The outcome arrives later through the viewModel.take observer in
        // initData.
        passwordView.setOnFinishInput(object : PayPasswordView.OnFinishInputListener {
            override fun onFinishInput() {
                viewModel.takePartIn(detailId, passwordView.strPassword, buyCount)
                dialog.dismiss()
            }
        })
        dialog.customView(view = passwordView, noVerticalPadding = true, dialogWrapContent = true)
        // Binds the dialog to this activity's lifecycle so it does not outlive the screen.
        dialog.lifecycleOwner(this)
        dialog.show()
    }

    /**
     * Shown when the stored flag says no pay password exists. The positive button opens
     * PayPwdVerifyActivity so the user can set one.
     */
    private fun showTip() {
        MaterialDialog(this).show {
            title(text = "提示")
            message(text = "您暂未设置支付密码，无法完成参与！")
            negativeButton(R.string.cancel) {
                dismiss()
            }
            positiveButton(text = "去设置") {
                //设置支付密码
                PayPwdVerifyActivity.start(this@ParticipateLuckExchangeActivity)
            }
            lifecycleOwner(this@ParticipateLuckExchangeActivity)
        }
    }

    private fun takePartIn(isSetPayPwd: Boolean,wineAmount: Double) {
        if (!isSetPayPwd) {
            showTip()
        } else {
            showPassword(wineAmount)
        }
    }


    override fun initView() {
        super.initView()
        setTitleText(R.string.take_part_in)
        // Defaults used when an extra is missing: detail id 0, count 1, unit amount 0.0. With
        // these defaults the displayed total is 0.
        detailId = intent.getIntExtra("detail_id", 0)
        buyCount = intent.getIntExtra("buy_count", 1)
        wineAmount = intent.getDoubleExtra("wine_amount", 0.0)
        val needHolyWine = findViewById<TextView>(R.id.need_holy_wine)
        needHolyWine.text = PriceFormatter.format((wineAmount * buyCount), 2, false)
        findViewById<TextView>(R.id.btn_partake).setOnClickListener {
            // Read on each tap, so a pay password set meanwhile (PayPwdVerifyActivity) counts.
            val isSetPayPwd = SPUtils.getInstance().getInt("is_pay_pwd", 0) == 1
            takePartIn(isSetPayPwd,wineAmount)
        }
    }

    /**
     * Ignores the request code. Any child activity that returns RESULT_OK closes this screen and
     * passes RESULT_OK back to the caller, which started it with request code 110.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Treats the Result as three-state. Anything that is neither success nor failure is cast
        // to Loading. The success cast to ResultEntity<TakePartInEntity> is unchecked.
        viewModel.take.observe(this, Observer {
            when {
                it.isSuccess -> {
                    val result = it.value as ResultEntity<TakePartInEntity>
                    hideLoading()
                    // A null data or null desc opens the result screen with an empty description.
                    TakePartInResultActivity.launch(this,result.data?.desc ?: "")
                }
                it.isFailure -> {
                    val exception = (it.value as Result.Failure).exception
                    // Falls back to a fixed message when the exception has none.
                    ToastUtil.show(exception.message ?: "参与失败")
                    hideLoading()
                }
                else -> {
                    showLoading((it.value as Result.Loading).enableCancel)
                }
            }
        })
        // The request is issued before the observer below is attached. This works because LiveData
        // delivers its latest value when an observer becomes active.
        val phone = SPUtils.getInstance().getString("user_phone")
        accountViewModel.getUserByPhone(phone)
        accountViewModel.userInfoResult.observe(this, Observer { result ->
            when {
                result.isSuccess -> {
                    val user = result.value as ResultEntity<UserEntity>
                    hideLoading()
                    // A null wine value leaves the balance text as it is in the layout.
                    val holyWine = user.data?.wine
                    if (holyWine != null) {
                        val tvHolyWine = findViewById<TextView>(R.id.holy_wine)
                        tvHolyWine.text = Html.fromHtml(getString(R.string.holy_wine_text, PriceFormatter.format(holyWine, 5, false)))
                    }
                }
                // A failed user lookup hides the loading state and shows its message; the balance
                // text stays unchanged.
                result.isFailure -> {
                    val exception = (result.value as Result.Failure).exception
                    hideLoading()
                    exception.message?.let { ToastUtil.show(it) }
                }
                else -> {
                    val loading = (result.value as Result.Loading).enableCancel
                    showLoading(loading)
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity, detailId: Int,wineAmount:Double, buyCount: Int) {
            val intent = Intent(activity, ParticipateLuckExchangeActivity::class.java)
            intent.putExtra("detail_id", detailId)
            intent.putExtra("wine_amount", wineAmount)
            intent.putExtra("buy_count", buyCount)
            activity.startActivityForResult(intent, 110)
        }
    }
}
