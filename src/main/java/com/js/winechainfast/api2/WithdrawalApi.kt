/*
 * Declares withdrawal account and application calls, each returning an Observable of ResultEntity.
 * Account ids and apply ids are Ints, but getPutForwardDetail takes a Long. Amounts are Doubles.
 * Paged calls take a page index and return PageDataEntity. getApplyList pages the same
 * PutForwardDetailEntity type that getPutForwardDetail returns singly.
 */
package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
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
 * submitWithdrawal and getUserTaxInfo both take a Double amount and an Int type, so the tax info
 * can be fetched for the same pair before submitting. addMoneyAccount allows null name, account,
 * bankName and branchName, but needs all three region ids.
 */
interface WithdrawalApi : IModel {

    /**
     * 用户提现账号列表
     */
    fun getAccountList(): Observable<ResultEntity<List<AccountListEntity>>>


    /**
     * 账号删除
     */
    fun deleteMoneyAccount(
        accountId: Int
    ): Observable<ResultEntity<Unit>>


    /**
     * 账号列表
     */
    fun getMoneyAccounts(): Observable<ResultEntity<List<MoneyAccountEntity>>>


    /**
     * 获取账号类型
     */
    fun getAccountTypes(): Observable<ResultEntity<AccountTypeListEntity>>


    /**
     * 设置默认账号
     */
    fun setDefaultAccount(
        infoCode: Int
    ): Observable<ResultEntity<Unit>>


    /**
     * 提现申请回显信息
     */
    fun getMoneyApplyDetail(
        applyId: Int
    ): Observable<ResultEntity<MoneyApplyEntity>>


    /**
     * 用户提现申请
     */
    fun submitWithdrawal(
        type: Int,
        accountId: Int,
        amount: Double,
        remark: String?,
        flag: Int
    ): Observable<ResultEntity<UserMoneyApplyEntity>>


    /**
     * Takes a Long id, while getMoneyApplyDetail takes an Int applyId. The two lookups are
     * separate, and an id from one cannot be passed to the other without conversion.
     */
    fun getPutForwardDetail(
        putForwardId: Long
    ): Observable<ResultEntity<PutForwardDetailEntity>>


    /**
     * 新增提现账号
     */
    fun addMoneyAccount(
        type: Int,
        name: String?,
        account: String?,
        provinceId: Int,
        cityId: Int,
        districtId: Int,
        bankName: String?,
        branchName: String?
    ): Observable<ResultEntity<Unit>>


    /**
     * 获取提现申请所需税费信息
     */
    fun getUserTaxInfo(
        amount: Double,
        type: Int
    ): Observable<ResultEntity<UserTaxInfoEntity>>

    /**
     * 账户资金明细（分页），ExtraData 的 Money 是该账户余额
     */
    fun getMoneyRecordList(accountType: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<MoneyRecordEntity>>>


    /**
     * 提现申请列表（分页）
     */
    fun getApplyList(pageIndex: Int): Observable<ResultEntity<PageDataEntity<PutForwardDetailEntity>>>

}
