/*
 * Every request goes through the private postTo extension, which ties it to this view model with
 * autoDispose. Calls differ only in the repository method, its arguments and the LiveData they
 * write. The public fields are lazy, so each LiveData is created only when a screen or a call
 * first touches it.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.AccountListEntity
import com.js.winechainfast.entity.AccountTypeListEntity
import com.js.winechainfast.entity.MoneyAccountEntity
import com.js.winechainfast.entity.MoneyApplyEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserMoneyApplyEntity
import com.js.winechainfast.mvvm.repository.CashRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Observable

/**
 * Withdrawal accounts. Each call posts loading (cancelable when showLoading is true), then the
 * response or a failure, to its own LiveData.
 */
class CashViewModel(val repository: CashRepository) : BaseViewModel() {

    val moneyAccountListResult by lazy { MutableLiveData<Result<ResultEntity<List<MoneyAccountEntity>>>>() }
    val accountListResult by lazy { MutableLiveData<Result<ResultEntity<List<AccountListEntity>>>>() }
    val defaultAccountResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }
    val deleteAccountResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }
    val moneyApplyResult by lazy { MutableLiveData<Result<ResultEntity<MoneyApplyEntity>>>() }
    val submitWithdrawalResult by lazy { MutableLiveData<Result<ResultEntity<UserMoneyApplyEntity>>>() }
    val accountTypesResult by lazy { MutableLiveData<Result<ResultEntity<AccountTypeListEntity>>>() }
    val addAccountResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }

    /** GET UserMoney/GetMoneyAccount */
    fun loadMoneyAccountList(showLoading: Boolean) {
        repository.getMoneyAccounts().postTo(moneyAccountListResult, showLoading)
    }

    /** GET MoneyAccount/GetAccountList */
    fun getAccountList(showLoading: Boolean) {
        repository.getAccountList().postTo(accountListResult, showLoading)
    }

    /** POST MoneyAccount/SetDefaultAccount */
    fun setDefaultAccount(showLoading: Boolean, infoCode: Int) {
        // The payload is Unit, so only code and desc tell the outcome.
        repository.setDefaultAccount(infoCode).postTo(defaultAccountResult, showLoading)
    }

    /** POST MoneyAccount/DeleteAccount */
    fun deleteAccount(showLoading: Boolean, infoCode: Int) {
        // Delete has its own LiveData, separate from set-default, unlike the shared operate result
        // in AddressViewModel.
        repository.deleteMoneyAccount(infoCode).postTo(deleteAccountResult, showLoading)
    }

    /** GET UserMoney/GetMoneyApply: the balance of [accountType] and the default account. */
    fun loadMoneyApply(accountType: Int) = repository.getMoneyApplyDetail(accountType).postTo(moneyApplyResult)

    /** POST UserMoney/SubmitMoneyApply */
    fun submitWithdrawal(accountType: Int, infoCode: Int, money: Double, payPwd: String) =
        repository.submitWithdrawal(accountType, infoCode, money, payPwd, 0).postTo(submitWithdrawalResult)

    /** GET MoneyAccount/GetAccountTypeList */
    fun loadAccountTypes() = repository.getAccountTypes().postTo(accountTypesResult)

    /** POST MoneyAccount/AddAccount (no region is asked for: its codes go as 0). */
    fun addAccount(bankCode: Int, bankName: String?, bankDeposit: String?, accountName: String, accountNo: String) =
        repository.addMoneyAccount(bankCode, bankName, bankDeposit, 0, 0, 0, accountName, accountNo).postTo(addAccountResult)

    /**
     * Generic over the payload so that one helper serves every endpoint. The compiler requires the
     * LiveData's type to match the Observable's ResultEntity payload. showLoading defaults to true
     * for the calls that omit it.
     */
    private fun <T> Observable<ResultEntity<T>>.postTo(live: MutableLiveData<Result<ResultEntity<T>>>, showLoading: Boolean = true) {
        // The receiver here is the Observable, so the view model has to be named with a qualified
        // this to act as the autoDispose scope.
        autoDispose(this@CashViewModel).subscribe({
            live.value = Result(it)
        }, {
            live.value = Result(createFailure(it))
        }, {
        }, {
            // onSubscribe runs before any emission, so loading is always posted first. A failure
            // then replaces it, and so does any ResultEntity, even one whose code is not SUCCESS.
            live.value = Result(createLoading(showLoading))
        })
    }
}
