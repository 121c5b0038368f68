/*
 * Runs the withdrawal form and holds observeResult, the shared helper that the cash and
 * collect-wine screens use to observe server results. initData loads the apply info for
 * accountType; its observer fills in the balance and the account label and keeps infoCode.
 * submit() sends that infoCode together with the amount and the password. A successful submit
 * opens the progress list and closes this screen. Coming back from account management loads the
 * apply info again, so infoCode always follows the current default account.
 */
package com.js.winechainfast.business.cash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import com.js.library.common.ktx.Result
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.account.onResult
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.CashViewModel

/**
 * 提现: the balance of one money account type, the default withdrawal account (tap to manage the
 * accounts), the amount and the pay password; submits through UserMoney/SubmitMoneyApply and then
 * shows the progress list.
 */
class PutForwardMainActivity : BaseTitleBarActivity() {
    private val viewModel by viewModels<CashViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideCashRepository())
    }
    /**
     * Taken from the launch extra in initView, or 1 if the extra is absent.
     */
    private var accountType = 1
    /**
     * The account the withdrawal is sent to; it stays 0 until apply info arrives, and 0 is the
     * value for which the label asks the user to add an account.
     */
    private var infoCode = 0

    override fun getLayoutId() = R.layout.activity_put_forward_main

    override fun initView() {
        setTitleText(R.string.put_forward)
        accountType = intent.getIntExtra(EXTRA_ACCOUNT_TYPE, 1)
        val account = findViewById<TextView>(R.id.tv_account)
        account.setOnClickListener {
            // The result code is ignored; onActivityResult reloads on this request code alone.
            startActivityForResult(Intent(this, PutFowardManagerActivity::class.java), PutFowardManagerActivity.REQUEST_CODE)
        }
        findViewById<TextView>(R.id.btn_submit).setOnClickListener { submit() }
        // observeResult shows the loading dialog and toasts failures, so this block runs only for
        // a success; a missing data part leaves the screen as it is.
        observeResult(viewModel.moneyApplyResult) {
            val apply = it.data ?: return@observeResult
            infoCode = apply.infoCode
            findViewById<TextView>(R.id.tv_balance).text = PriceFormatter.format(apply.money, keepZeros = true)
            // With no default account the label invites the user to add one; otherwise it joins
            // the bank name and the number, showing an empty string in place of a null.
            account.text = if (apply.infoCode == 0) getString(R.string.add_put_forward_account)
            else "${apply.bankName ?: ""}  ${apply.accountNo ?: ""}"
        }
        observeResult(viewModel.submitWithdrawalResult) {
            ToastUtil.show(R.string.put_forward_submitted)
            PutForwardProgressActivity.start(this)
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadMoneyApply(accountType)
    }

    private fun submit() {
        // An empty field or any text that is not a number gives null and stops the submit with a
        // toast.
        val money = findViewById<EditText>(R.id.et_money).text.toString().toDoubleOrNull()
        if (money == null) {
            ToastUtil.show(R.string.input_put_forward_money)
            return
        }
        // The password is sent exactly as typed, without trimming.
        viewModel.submitWithdrawal(accountType, infoCode, money, findViewById<EditText>(R.id.et_pay_pwd).text.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The accounts or the default may have changed while they were managed.
        if (requestCode == PutFowardManagerActivity.REQUEST_CODE) {
            // Reloads on any result code, including a cancel, since the user may have changed
            // accounts before backing out.
            viewModel.loadMoneyApply(accountType)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val EXTRA_ACCOUNT_TYPE = "account_type"

        @JvmStatic
        fun start(activity: Activity?, accountType: Int) {
            // With a null activity nothing is started.
            activity?.startActivity(Intent(activity, PutForwardMainActivity::class.java).putExtra(EXTRA_ACCOUNT_TYPE, accountType))
        }
    }
}

/** Loading shows the dialog, a failure toasts its message, a success goes to [onSuccess]. */
internal fun <T> BaseTitleBarActivity.observeResult(live: LiveData<Result<ResultEntity<T>>>, onSuccess: (ResultEntity<T>) -> Unit) =
    live.observe(this) { onResult(it, onSuccess) }
