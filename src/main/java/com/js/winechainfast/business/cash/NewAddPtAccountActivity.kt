/*
 * Collects a new withdrawal account and sends it to the server, then reports success to the screen
 * that started it. initData asks the view model for the account kinds, and the observer of that
 * result rebuilds the radio group with one button per kind. The save button reads the checked
 * button's kind back from its tag and sends it with the three text fields. The observer of the add
 * result closes the screen with RESULT_OK only when the add succeeds.
 */
package com.js.winechainfast.business.cash

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.AccountTypeListEntity
import com.js.winechainfast.mvvm.viewmodel.CashViewModel

/**
 * 添加提现账户: the kind of account (MoneyAccount/GetAccountTypeList), the holder's name, the
 * number and the branch; MoneyAccount/AddAccount, then RESULT_OK to the account list.
 */
class NewAddPtAccountActivity : BaseTitleBarActivity() {
    private val viewModel by viewModels<CashViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideCashRepository())
    }

    override fun getLayoutId() = R.layout.activity_new_add_pt_account

    override fun initView() {
        setTitleText(R.string.add_put_forward_account)
        val types = findViewById<RadioGroup>(R.id.rg_account_type)
        // Clears the group before adding buttons, so a repeated result replaces the choices
        // instead of adding a second copy of them.
        observeResult(viewModel.accountTypesResult) { result ->
            types.removeAllViews()
            result.data?.typeList?.forEach {
                // A generated id gives each button a distinct id, which check() and
                // checkedRadioButtonId rely on; the tag carries the whole kind for the save
                // handler.
                types.addView(RadioButton(this).apply { id = View.generateViewId(); text = it.bankName; tag = it })
            }
            // The first kind is preselected, so a list with at least one kind always has a choice
            // before saving.
            if (types.childCount > 0) types.check(types.getChildAt(0).id)
        }
        observeResult(viewModel.addAccountResult) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        findViewById<View>(R.id.btn_save).setOnClickListener {
            // With nothing checked, checkedRadioButtonId is View.NO_ID, findViewById returns null
            // and the tap is ignored.
            val type = types.findViewById<RadioButton>(types.checkedRadioButtonId)?.tag as? AccountTypeListEntity.AccountType
                ?: return@setOnClickListener
            // Arguments go in this order: code and name of the kind, then the branch, the holder's
            // name and the account number, each trimmed by text().
            viewModel.addAccount(type.bankCode, type.bankName, text(R.id.et_bank_deposit), text(R.id.et_account_name), text(R.id.et_account_no))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadAccountTypes()
    }

    /**
     * Leading and trailing whitespace is removed, so a field holding only spaces is sent as an
     * empty string.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()
}
