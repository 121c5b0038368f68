/*
 * Exposes the withdrawal API by forwarding each call to one WithdrawalApi remote source. That
 * covers withdrawal accounts, tax info, submitting and viewing withdrawals, managing money
 * accounts, and paged money and apply records. The constructor is private, so the companion's
 * getOrCreateInstance is the only place a repository is constructed, and it keeps one shared
 * instance. Returned Observables come straight from the source, so subscription threading and
 * error handling are up to the caller.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRemoteRepository
import com.js.winechainfast.api2.WithdrawalApi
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
import io.reactivex.Observable

/**
 * @Description 提现仓库：统一数据源 [WithdrawalApi]
 */
class MoneyRepository private constructor(private val remoteSource: WithdrawalApi) : BaseRemoteRepository<WithdrawalApi>(remoteSource),
    WithdrawalApi {

    override fun getAccountList(): Observable<ResultEntity<List<AccountListEntity>>> = remoteSource.getAccountList()

    override fun getUserTaxInfo(money: Double, accountType: Int): Observable<ResultEntity<UserTaxInfoEntity>> =
        remoteSource.getUserTaxInfo(money, accountType)

    override fun getPutForwardDetail(pfId: Long): Observable<ResultEntity<PutForwardDetailEntity>> {
        return remoteSource.getPutForwardDetail(pfId)
    }

    /**
     * pfId is an Int here, while getPutForwardDetail takes a Long, so callers holding a Long id
     * must convert it before submitting.
     */
    override fun submitWithdrawal(
        pfId: Int,
        payAccountId: Int,
        pfMoney: Double,
        tfs: String?,
        type: Int
    ): Observable<ResultEntity<UserMoneyApplyEntity>> {
        // tfs may be null and is passed through unchecked.
        return remoteSource.submitWithdrawal(pfId, payAccountId, pfMoney, tfs, type)
    }

    override fun getMoneyApplyDetail(
        pfId: Int
    ): Observable<ResultEntity<MoneyApplyEntity>> = remoteSource.getMoneyApplyDetail(pfId)

    override fun addMoneyAccount(
        accountType: Int,
        comefrom: String?,
        accountNo: String?,
        bankId: Int,
        provinceId: Int,
        cityId: Int,
        branchName: String?,
        belongDate: String?
    ): Observable<ResultEntity<Unit>> = remoteSource.addMoneyAccount(
        accountType,
        comefrom,
        accountNo,
        bankId,
        provinceId,
        cityId,
        branchName,
        belongDate
    )

    override fun deleteMoneyAccount(accountId: Int): Observable<ResultEntity<Unit>> =
        remoteSource.deleteMoneyAccount(accountId)

    override fun getMoneyAccounts(): Observable<ResultEntity<List<MoneyAccountEntity>>> =
        remoteSource.getMoneyAccounts()

    override fun getAccountTypes(): Observable<ResultEntity<AccountTypeListEntity>> =
        remoteSource.getAccountTypes()

    override fun setDefaultAccount(infoCode: Int): Observable<ResultEntity<Unit>> =
        remoteSource.setDefaultAccount(infoCode)

    override fun getMoneyRecordList(accountType: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<MoneyRecordEntity>>> =
        remoteSource.getMoneyRecordList(accountType, pageIndex)

    override fun getApplyList(pageIndex: Int): Observable<ResultEntity<PageDataEntity<PutForwardDetailEntity>>> =
        remoteSource.getApplyList(pageIndex)

    companion object {
        // Volatile, so a repository stored by one thread inside the lock is visible to threads
        // that read instance without the lock.
        @Volatile
        private var instance: MoneyRepository? = null
        fun getInstance(): MoneyRepository? = instance

        // Replaces or clears the shared instance without locking. A following getOrCreateInstance
        // returns whatever was set here.
        fun setInstance(instance: MoneyRepository?) {
            this.instance = instance
        }

        // Only the first call's remoteData is used; later calls return the stored instance even
        // when passed a different source. If setInstance(null) cleared it, the next call builds a
        // new one.
        fun getOrCreateInstance(remoteData: WithdrawalApi): MoneyRepository {
            instance ?: synchronized(MoneyRepository::class) {
                instance ?: setInstance(MoneyRepository(remoteData))
            }
            return getInstance()!!
        }
    }
}
