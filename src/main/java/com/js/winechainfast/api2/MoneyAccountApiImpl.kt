/*
 * Wraps the server's account and withdrawal endpoints as RxJava calls behind the WithdrawalApi
 * interface, through one lazily created shared instance. Every method takes the same path: it
 * builds an RxHttp request (query parameters for get, a JSON body for postJson), picks a parser
 * that wraps the reply in a ResultEntity, then applies the RxSchedulers.ioMain transformer
 * followed by the GlobalErrorHandler transformer. The class holds no state of its own, so its
 * methods can be called in any order. Paged lists always ask for 20 rows per page.
 */
package com.js.winechainfast.api2

import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.AccountListEntity
import com.js.winechainfast.entity.AccountTypeListEntity
import com.js.winechainfast.entity.MoneyAccountEntity
import com.js.winechainfast.entity.MoneyApplyEntity
import com.js.winechainfast.entity.MoneyRecordEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.PutForwardDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserMoneyApplyEntity
import com.js.winechainfast.entity.UserTaxInfoEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/**
 * The private constructor leaves the companion's get() as the only way for outside code to obtain
 * an instance.
 */
class MoneyAccountApiImpl private constructor() : WithdrawalApi {
    companion object {

        @Volatile
        var instance: MoneyAccountApiImpl? = null
            get() {
                return field
            }
            set(value) {
                field = value
            }

        /**
         * Uses double-checked locking: the outer check skips the lock once the instance exists, so
         * later calls cost only a volatile read.
         */
        fun get(): MoneyAccountApiImpl {
            if (this.instance == null) {
                synchronized(MoneyAccountApiImpl::class) {
                    // This second check, taken inside the lock, stops two threads that both saw
                    // null from each creating an instance.
                    if (this.instance == null) {
                        this.instance = MoneyAccountApiImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Fetches the saved accounts. asResponseList parses the reply's data as a list of
     * AccountListEntity.
     */
    override fun getAccountList(): Observable<ResultEntity<List<AccountListEntity>>> {
        return RxHttp.get("MoneyAccount/GetAccountList")
            .asResponseList(AccountListEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Deletes the account identified by infoCode, which is sent as the InfoCode field of the JSON
     * body. The reply's data is not read, so it is parsed as Unit.
     */
    override fun deleteMoneyAccount(infoCode: Int): Observable<ResultEntity<Unit>> {
        return RxHttp.postJson("MoneyAccount/DeleteAccount")
            .add("InfoCode", infoCode)
            .asResponse(Unit::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Reads from the UserMoney path rather than MoneyAccount, and parses the data as a list of
     * MoneyAccountEntity.
     */
    override fun getMoneyAccounts(): Observable<ResultEntity<List<MoneyAccountEntity>>> {
        return RxHttp.get("UserMoney/GetMoneyAccount")
            .asResponseList(MoneyAccountEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * The account types come back as a single AccountTypeListEntity object, so asResponse is used
     * here instead of asResponseList.
     */
    override fun getAccountTypes(): Observable<ResultEntity<AccountTypeListEntity>> {
        return RxHttp.get("MoneyAccount/GetAccountTypeList")
            .asResponse(AccountTypeListEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Every argument becomes one JSON field with a PascalCase key. The nullable strings are handed
     * to RxHttp without any null check here.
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
            .add("BankCode", bankCode)
            .add("BankName", bankName)
            .add("BankDeposit", bankDeposit)
            .add("ProvinceCode", provinceCode)
            .add("CityCode", cityCode)
            .add("DistrictCode", districtCode)
            .add("AccountName", accountName)
            .add("AccountNo", accountNo)
            .asResponse(Unit::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Uses the same body shape as deleteMoneyAccount, with only the path differing.
     */
    override fun setDefaultAccount(infoCode: Int): Observable<ResultEntity<Unit>> {
        return RxHttp.postJson("MoneyAccount/SetDefaultAccount")
            .add("InfoCode", infoCode)
            .asResponse(Unit::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Transcode is a Long and goes out as a query parameter on the GET, not in a body.
     */
    override fun getPutForwardDetail(transcode: Long): Observable<ResultEntity<PutForwardDetailEntity>> {
        return RxHttp.get("UserMoney/GetApplyDetail")
            .add("Transcode", transcode)
            .asResponse(PutForwardDetailEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Both the amount and the account type travel as query parameters. The reply belongs to that
     * pair, so a different amount needs a new call.
     */
    override fun getUserTaxInfo(money: Double, accountType: Int): Observable<ResultEntity<UserTaxInfoEntity>> {
        return RxHttp.get("UserMoney/UserTaxInfo")
            .add("Money", money)
            .add("AccountType", accountType)
            .asResponse(UserTaxInfoEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Loads a single MoneyApplyEntity for the given accountType, sent as a query parameter.
     */
    override fun getMoneyApplyDetail(accountType: Int): Observable<ResultEntity<MoneyApplyEntity>> {
        return RxHttp.get("UserMoney/GetMoneyApply")
            .add("AccountType", accountType)
            .asResponse(MoneyApplyEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Submits a withdrawal. payPwd may be null and is added to the body as given. taxType and
     * accountType are sent without checking them against any set of values.
     */
    override fun submitWithdrawal(accountType: Int,
                                  infoCode: Int, money: Double,
                                  payPwd: String?, taxType: Int): Observable<ResultEntity<UserMoneyApplyEntity>> {
        return RxHttp.postJson("UserMoney/SubmitMoneyApply")
            .add("AccountType", accountType)
            .add("InfoCode", infoCode)
            .add("Money", money)
            .add("PayPwd", payPwd)
            .add("TaxType", taxType)
            .asResponse(UserMoneyApplyEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * pageIndex is passed through unchanged while PageSize is fixed at 20. For example, pageIndex
     * 2 and pageIndex 3 ask for neighbouring blocks of 20 rows, with the numbering base left to
     * the server.
     */
    override fun getMoneyRecordList(accountType: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<MoneyRecordEntity>>> {
        return RxHttp.get("UserMoney/GetMoneyRecordList")
            .add("AccountType", accountType)
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(MoneyRecordEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Uses the same fixed PageSize of 20. Each row is parsed as PutForwardDetailEntity, the same
     * type that getPutForwardDetail returns for a single item.
     */
    override fun getApplyList(pageIndex: Int): Observable<ResultEntity<PageDataEntity<PutForwardDetailEntity>>> {
        return RxHttp.get("UserMoney/GetApplyList")
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(PutForwardDetailEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
