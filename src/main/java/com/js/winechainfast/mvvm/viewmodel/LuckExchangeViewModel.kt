package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.ActivityDetailEntity
import com.js.winechainfast.entity.ActivityListEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.TakePartInEntity
import com.js.winechainfast.mvvm.repository.ManorRepository
import com.js.winechainfast.mvvm.repository.PayRepository
import com.uber.autodispose.autoDispose

/**
 * Lucky-exchange (幸运兑) activities: the paged list, one activity's detail and taking part.
 * The pay repository is what AppViewModelFactory hands in beside the manor one.
 */
class LuckExchangeViewModel(
    private val repository: ManorRepository,
    val payRepository: PayRepository
) : BaseViewModel() {

    /** The page the last successful list request returned; the server counts pages from 0. */
    private var pageIndex = 0

    /** The first page of the list (refresh). */
    val luckActivity by lazy { MutableLiveData<Result<ResultEntity<PageDataEntity<ActivityListEntity>>>>() }

    /** The following pages of the list (load more). */
    val luckActivityMore by lazy { MutableLiveData<Result<ResultEntity<PageDataEntity<ActivityListEntity>>>>() }

    val detail by lazy { MutableLiveData<Result<ResultEntity<ActivityDetailEntity>>>() }

    val take by lazy { MutableLiveData<Result<ResultEntity<TakePartInEntity>>>() }

    /**
     * GET WineManor/GetActivityDetailList (SearchType, PageIndex; the server side sends PageSize
     * 20 whatever [pageSize] is). A refresh asks for page 0 and posts to [luckActivity]; otherwise
     * the next page goes to [luckActivityMore].
     */
    fun refreshLuckActivity(isRefresh: Boolean, searchType: Int, pageSize: Int) {
        val page = if (isRefresh) 0 else pageIndex + 1
        val liveData = if (isRefresh) luckActivity else luckActivityMore
        repository.getActivityList(searchType, page, pageSize)
            .autoDispose(this)
            .subscribe({
                pageIndex = page
                liveData.value = Result(it)
            }, {
                liveData.value = Result(createFailure(it))
            }, {
            }, {
                liveData.value = Result(createLoading(false))
            })
    }

    /** GET WineManor/GetActivityDetail (DetailId) */
    fun getActivityDetail(detailId: Int) {
        repository.getActivityDetail(detailId)
            .autoDispose(this)
            .subscribe({
                detail.value = Result(it)
            }, {
                detail.value = Result(createFailure(it))
            }, {
            }, {
                detail.value = Result(createLoading(true))
            })
    }

    /** POST WineManor/TakePartyIn (DetailId, PayPwd, BuyCount) */
    fun takePartIn(detailId: Int, payPwd: String, buyCount: Int) {
        repository.getTakePartIn(detailId, payPwd, buyCount)
            .autoDispose(this)
            .subscribe({
                take.value = Result(it)
            }, {
                take.value = Result(createFailure(it))
            }, {
            }, {
                take.value = Result(createLoading(true))
            })
    }
}
