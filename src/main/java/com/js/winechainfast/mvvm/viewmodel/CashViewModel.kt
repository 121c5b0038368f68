package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.AccountListEntity
import com.js.winechainfast.entity.MoneyAccountEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.repository.CashRepository
import com.uber.autodispose.autoDispose

/**
 * Withdrawal accounts. Each call posts loading (cancelable when showLoading is true), then the
 * response or a failure, to its own LiveData.
 */
class CashViewModel(val repository: CashRepository) : BaseViewModel() {

    val moneyAccountListResult by lazy { MutableLiveData<Result<ResultEntity<List<MoneyAccountEntity>>>>() }
    val accountListResult by lazy { MutableLiveData<Result<ResultEntity<List<AccountListEntity>>>>() }
    val defaultAccountResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }
    val deleteAccountResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }

    /** GET UserMoney/GetMoneyAccount */
    fun loadMoneyAccountList(showLoading: Boolean) {
        repository.getMoneyAccounts()
            .autoDispose(this).subscribe({
                moneyAccountListResult.value = Result(it)
            }, {
                moneyAccountListResult.value = Result(createFailure(it))
            }, {
            }, {
                moneyAccountListResult.value = Result(createLoading(showLoading))
            })
    }

    /** GET MoneyAccount/GetAccountList */
    fun getAccountList(showLoading: Boolean) {
        repository.getAccountList()
            .autoDispose(this).subscribe({
                accountListResult.value = Result(it)
            }, {
                accountListResult.value = Result(createFailure(it))
            }, {
            }, {
                accountListResult.value = Result(createLoading(showLoading))
            })
    }

    /** POST MoneyAccount/SetDefaultAccount (the repository calls it applyWithdrawal). */
    fun setDefaultAccount(showLoading: Boolean, infoCode: Int) {
        repository.applyWithdrawal(infoCode)
            .autoDispose(this).subscribe({
                defaultAccountResult.value = Result(it)
            }, {
                defaultAccountResult.value = Result(createFailure(it))
            }, {
            }, {
                defaultAccountResult.value = Result(createLoading(showLoading))
            })
    }

    /** POST MoneyAccount/DeleteAccount */
    fun deleteAccount(showLoading: Boolean, infoCode: Int) {
        repository.deleteMoneyAccount(infoCode)
            .autoDispose(this).subscribe({
                deleteAccountResult.value = Result(it)
            }, {
                deleteAccountResult.value = Result(createFailure(it))
            }, {
            }, {
                deleteAccountResult.value = Result(createLoading(showLoading))
            })
    }
}
