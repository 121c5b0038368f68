package com.js.winechainfast.api2

import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.AccountListEntity
import com.js.winechainfast.entity.AccountTypeListEntity
import com.js.winechainfast.entity.MoneyAccountEntity
import com.js.winechainfast.entity.MoneyApplyEntity
import com.js.winechainfast.entity.PutForwardDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserMoneyApplyEntity
import com.js.winechainfast.entity.UserTaxInfoEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class MoneyAccountApiImpl private constructor() : WithdrawalApi {
    companion object {

        /**
         * The setter is public. Assigning null makes the next get() build a fresh instance.
         */
        @Volatile
        var instance: MoneyAccountApiImpl? = null
            get() {
                return field
            }
            set(value) {
                field = value
            }

        fun get(): MoneyAccountApiImpl {
            if (this.instance == null) {
                synchronized(MoneyAccountApiImpl::class) {
                    if (this.instance == null) {
                        this.instance = MoneyAccountApiImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * The reply data is a list of AccountListEntity. getAccountTypes, by contrast, receives a
     * single AccountTypeListEntity.
     */
    override fun getAccountList(): Observable<ResultEntity<List<AccountListEntity>>> {
        return RxHttp.get("MoneyAccount/GetAccountList")
            .J(AccountListEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun deleteMoneyAccount(infoCode: Int): Observable<ResultEntity<Unit>> {
        return RxHttp.postJson("MoneyAccount/DeleteAccount")
            .g1("InfoCode", infoCode)
            .I(Unit::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * This reads from the UserMoney path, not MoneyAccount, even though it sits beside the account
     * calls.
     */
    override fun getMoneyAccounts(): Observable<ResultEntity<List<MoneyAccountEntity>>> {
        return RxHttp.get("UserMoney/GetMoneyAccount")
            .J(MoneyAccountEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun getAccountTypes(): Observable<ResultEntity<AccountTypeListEntity>> {
        return RxHttp.get("MoneyAccount/GetAccountTypeList")
            .I(AccountTypeListEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * All string fields are nullable and are passed on as given. Nothing here checks or defaults
     * them, including the codes.
     */
    override fun addMoneyAccount(
        bankCode: Int,
        bankName: String?,
        bankDeposit: String?,
        provinceCode: Int,
        cityCode: Int,
        districtCode: Int,
        accountName: String?,
        accountNo: String?
    ): Observable<ResultEntity<Unit>> {
        return RxHttp.postJson("MoneyAccount/AddAccount")
            .g1("BankCode", bankCode)
            .g1("BankName", bankName)
            .g1("BankDeposit", bankDeposit)
            .g1("ProvinceCode", provinceCode)
            .g1("CityCode", cityCode)
            .g1("DistrictCode", districtCode)
            .g1("AccountName", accountName)
            .g1("AccountNo", accountNo)
            .I(Unit::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Despite its name, this posts the given InfoCode to MoneyAccount/SetDefaultAccount. It does
     * not submit a withdrawal; submitWithdrawal does that.
     */
    override fun applyWithdrawal(infoCode: Int): Observable<ResultEntity<Unit>> {
        return RxHttp.postJson("MoneyAccount/SetDefaultAccount")
            .g1("InfoCode", infoCode)
            .I(Unit::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun getPutForwardDetail(transcode: Long): Observable<ResultEntity<PutForwardDetailEntity>> {
        return RxHttp.get("UserMoney/GetApplyDetail")
            .g1("Transcode", transcode)
            .I(PutForwardDetailEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun getUserTaxInfo(money: Double, accountType: Int): Observable<ResultEntity<UserTaxInfoEntity>> {
        return RxHttp.get("UserMoney/UserTaxInfo")
            .g1("Money", money)
            .g1("AccountType", accountType)
            .I(UserTaxInfoEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun getMoneyApplyDetail(accountType: Int): Observable<ResultEntity<MoneyApplyEntity>> {
        return RxHttp.get("UserMoney/GetMoneyApply")
            .g1("AccountType", accountType)
            .I(MoneyApplyEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * payPwd may be null and is passed on unchanged. The reply is parsed as UserMoneyApplyEntity,
     * unlike the account calls, which expect Unit.
     */
    override fun submitWithdrawal(accountType: Int,
                                  infoCode: Int, money: Double,
                                  payPwd: String?, taxType: Int): Observable<ResultEntity<UserMoneyApplyEntity>> {
        return RxHttp.postJson("UserMoney/SubmitMoneyApply")
            .g1("AccountType", accountType)
            .g1("InfoCode", infoCode)
            .g1("Money", money)
            .g1("PayPwd", payPwd)
            .g1("TaxType", taxType)
            .I(UserMoneyApplyEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
