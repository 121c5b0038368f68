package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.DiscoverIndexEntity
import com.js.winechainfast.entity.HSQProductCategoryEntity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.MallIndexEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineMallMoreProductEntity
import com.js.winechainfast.entity.YYDCategoryEntity
import com.js.winechainfast.mvvm.repository.DiscoverRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Observable

/**
 * The discover malls: save-money (FindMall) categories, one-yuan-grab (YydMall) categories and
 * the product details of the YYD, wine and save-money malls; the discover tab's menus and the
 * wine-mall page.
 */
class DiscoverViewModel(private val repository: DiscoverRepository) : BaseViewModel() {

    private val productCategoryLiveData by lazy { MutableLiveData<Result<ResultEntity<HSQProductCategoryEntity>>>() }

    /** Only the category list is handed on, as YydMallFragment reads it. */
    private val yydCategoryLiveData by lazy { MutableLiveData<List<YYDCategoryEntity>>() }

    private val productDetailLiveData by lazy { MutableLiveData<Result<ResultEntity<HpMallProductDetailEntity>>>() }

    fun getProductCategoryLiveData(): LiveData<Result<ResultEntity<HSQProductCategoryEntity>>> = productCategoryLiveData

    fun getYYDCategoryLiveData(): LiveData<List<YYDCategoryEntity>> = yydCategoryLiveData

    fun getProductDetailResult(): LiveData<Result<ResultEntity<HpMallProductDetailEntity>>> = productDetailLiveData

    /** GET FindMall/GetProductCategory */
    fun loadProductCategory() {
        repository.getCategories().postTo(productCategoryLiveData, true)
    }

    /**
     * GET YydMall/GetIndex. Only a present category list is posted; loading and failure post
     * nothing, since the observer takes a plain list.
     */
    fun getYYDCategory() {
        repository.getYYDIndex()
            .autoDispose(this)
            .subscribe({
                it.data?.categoryList?.let { list -> yydCategoryLiveData.value = list }
            }, {
            })
    }

    /** GET YydMall/GetProductDetail (ProductId, ProductSpecId), posting loading first. */
    fun loadProductDetail(productId: Long, productSpecId: Long) {
        repository.getProductSkuDetail(productId, productSpecId).postTo(productDetailLiveData, true)
    }

    /** The same request after a login, without posting loading, so the page stays as it is. */
    fun reloadProductDetail(productId: Long, productSpecId: Long) {
        repository.getProductSkuDetail(productId, productSpecId).postTo(productDetailLiveData)
    }

    /** GET WineMall/GetProductDetail, or FindMall/GetProductDetail for the save-money mall. */
    fun loadMallProductDetail(findMall: Boolean, productId: Long, productSpecId: Long) {
        (if (findMall) repository.getProductSpec(productId, productSpecId)
            else repository.getProductDetail(productId, productSpecId)).postTo(productDetailLiveData, true)
    }

    val discoverIndexResult by lazy { MutableLiveData<Result<ResultEntity<DiscoverIndexEntity>>>() }
    val mallIndexResult by lazy { MutableLiveData<Result<ResultEntity<MallIndexEntity>>>() }
    val mallProductsResult by lazy { MutableLiveData<Result<ResultEntity<PageDataEntity<WineMallMoreProductEntity>>>>() }

    /** GET FindMall/GetIndex */
    fun loadDiscoverIndex() = repository.getDiscoverIndex().postTo(discoverIndexResult)

    /** GET FindMall/GetWineMallIndex */
    fun loadMallIndex() = repository.getMallIndex().postTo(mallIndexResult)

    /** GET WineMall/GetMoreProductList */
    fun loadMallProducts(pageIndex: Int, pageSize: Int) = repository.getProductPage(pageIndex, pageSize).postTo(mallProductsResult)

    /** Posts the answer or the failure to [target], and loading first when [showLoading]. */
    private fun <T> Observable<T>.postTo(target: MutableLiveData<Result<T>>, showLoading: Boolean = false) {
        autoDispose(this@DiscoverViewModel).subscribe({
            target.value = Result(it)
        }, {
            target.value = Result(createFailure(it))
        }, {
        }, {
            if (showLoading) target.value = Result(createLoading(true))
        })
    }
}
