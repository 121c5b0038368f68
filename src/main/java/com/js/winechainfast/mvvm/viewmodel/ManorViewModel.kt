/*
 * Loads the manor tab's index, its recommend head, statistics lists and product details into
 * private LiveData, which accessor functions expose read-only. These loaders share postTo, which
 * binds each subscription to this view model and posts loading, then the response or the failure.
 * The four product-list methods instead return the repository's Observable unsubscribed, so the
 * caller subscribes and owns that request.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.DataItemEntity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.ManorIndexEntity
import com.js.winechainfast.entity.ManorRecommendIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.repository.ManorRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Observable

/**
 * The manor tab's index, its child tabs' lists and its product details (happy exchange, SG mall). The LiveData is
 * created on first access; each load posts loading, then the response or the failure.
 */
class ManorViewModel(private val repository: ManorRepository) : BaseViewModel() {

    /**
     * Writable only inside this class; screens get it as LiveData from manorIndexResult, so they
     * cannot post states themselves.
     */
    private val manorIndexLiveData by lazy { MutableLiveData<Result<ResultEntity<ManorIndexEntity>>>() }

    fun manorIndexResult(): LiveData<Result<ResultEntity<ManorIndexEntity>>> = manorIndexLiveData

    private val productDetailLiveData by lazy { MutableLiveData<Result<ResultEntity<HpMallProductDetailEntity>>>() }

    fun productDetailResult(): LiveData<Result<ResultEntity<HpMallProductDetailEntity>>> = productDetailLiveData

    /** GET WineManor/GetProductDetail, or SgMall/GetProductDetail for the SG mall. */
    fun loadProductDetail(sgMall: Boolean, productId: Long, productSpecId: Long) {
        (if (sgMall) repository.getActivityProduct(productId, productSpecId) else repository.getHpProductDetail(productId, productSpecId)).postTo(productDetailLiveData)
    }

    /** GET WineManor/GetIndex */
    fun loadManorIndex() {
        // Each call starts a new request without ending an earlier one, so the answer that arrives
        // last is the one left in the LiveData.
        repository.getManorIndex().postTo(manorIndexLiveData)
    }

    private val recommendLiveData by lazy { MutableLiveData<Result<ResultEntity<ManorRecommendIndexEntity>>>() }

    fun recommendResult(): LiveData<Result<ResultEntity<ManorRecommendIndexEntity>>> = recommendLiveData

    /** GET WineManor/GetRecommendIndex */
    fun loadRecommend() {
        repository.getManorRecommend().postTo(recommendLiveData)
    }

    private val statisticListLiveData by lazy { MutableLiveData<Result<ResultEntity<List<DataItemEntity>>>>() }

    fun statisticListResult(): LiveData<Result<ResultEntity<List<DataItemEntity>>>> = statisticListLiveData

    /** GET WineManor/GetStatisticList */
    fun loadStatisticList(dataType: Int) {
        // Every dataType posts into the same LiveData, so switching types quickly can leave an
        // older type's answer there if it arrives last.
        repository.getStatisticList(dataType).postTo(statisticListLiveData)
    }

    /** The pages of the child tabs' lists, as BaseListFragment and the recommend tab request them. */
    fun menuProducts(menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int) =
        repository.getMenuProducts(menuId, categoryId, pageIndex, pageSize)

    /**
     * Goes through getProductList where menuProducts uses getMenuProducts; neither is subscribed
     * here.
     */
    fun categoryProducts(menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int) =
        repository.getProductList(menuId, categoryId, pageIndex, pageSize)

    fun toolProducts(menuId: Int, pageIndex: Int, pageSize: Int) = repository.getToolProducts(menuId, pageIndex, pageSize)

    fun moreProducts(pageIndex: Int, pageSize: Int) = repository.getManorProducts(pageIndex, pageSize)

    /**
     * showLoading defaults to true and no caller here passes false, so every load posts a loading
     * state first.
     */
    private fun <T> Observable<T>.postTo(live: MutableLiveData<Result<T>>, showLoading: Boolean = true) {
        autoDispose(this@ManorViewModel).subscribe({
            live.value = Result(it)
        }, {
            live.value = Result(createFailure(it))
        }, {
        }, {
            // onSubscribe runs before any result, so the loading state always comes before the
            // answer or failure.
            live.value = Result(createLoading(showLoading))
        })
    }
}
