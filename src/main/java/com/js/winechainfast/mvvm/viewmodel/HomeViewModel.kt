/*
 * Loads the home tab's modules, one page of more products and a pop-up, each into its own public
 * LiveData. postTo subscribes, bound to this view model, and posts no loading state. Observers
 * only ever get a response or a failure built with the library's failure() extension.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.failure
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.HomeEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineTicketProductEntity
import com.js.winechainfast.mvvm.repository.HomeRepository
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable

/** The home tab: its modules, its more-products pages and its pop-up. */
class HomeViewModel(val repository: HomeRepository) : BaseViewModel() {

    /**
     * Each field is created on first read and keeps only the latest answer for its request.
     */
    val homeResult by lazy { MutableLiveData<Result<ResultEntity<HomeEntity>>>() }
    val moreProductsResult by lazy { MutableLiveData<Result<ResultEntity<PageDataEntity<WineTicketProductEntity>>>>() }
    val popWindowResult by lazy { MutableLiveData<Result<ResultEntity<BannerEntity>>>() }

    /** GET WineWorld/GetIndex */
    fun getHome() = repository.getHome().postTo(homeResult)

    /** GET WineWorld/GetMoreProductList */
    fun getMoreProducts(pageIndex: Int, pageSize: Int) = repository.getMoreProducts(pageIndex, pageSize).postTo(moreProductsResult)

    /** GET WineWorld/GetPopWindow */
    fun getPopWindow(type: Int) = repository.getPopWindow(type).postTo(popWindowResult)

    private fun <T> Observable<T>.postTo(target: MutableLiveData<Result<T>>) {
        // The as(autoDisposable) form binds the subscription to this view model; the backticks are
        // needed because as is a Kotlin keyword.
        `as`(AutoDispose.autoDisposable(this@HomeViewModel))
            .subscribe({ target.value = Result(it) }, { target.value = Result(it.failure()) })
    }
}
