/*
 * Address requests and region loading, each writing a private LiveData that screens read through a
 * getter typed as read-only LiveData. Network calls are bound to this view model with autoDispose
 * and subscribe with four lambdas: onNext, onError, an empty onComplete and onSubscribe. Regions
 * skip the Result wrapper entirely.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SaveOrModifyResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.mvvm.repository.AddressRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The user's addresses (list, save, set default, delete: loading, then the response or a
 * failure) and the regions kept on the device.
 */
class AddressViewModel(val repository: AddressRepository) : BaseViewModel() {

    private val addressListLive by lazy { MutableLiveData<Result<ResultEntity<MutableList<UserAddressEntity>>>>() }

    fun addressListResult(): LiveData<Result<ResultEntity<MutableList<UserAddressEntity>>>> = addressListLive

    /** GET UserAddress/GetUserAddressList */
    fun fetchAddressList(showLoading: Boolean) {
        // onSubscribe fires before any answer arrives, so loading is posted ahead of the result or
        // the failure. showLoading is passed on to createLoading.
        repository.getAddressList()
            .autoDispose(this).subscribe({
                // setValue requires the main thread. Unlike loadAreas, no observeOn is added here,
                // so the repository stream must already emit on the main thread.
                addressListLive.value = Result(it)
            }, {
                addressListLive.value = Result(createFailure(it))
            }, {
            }, {
                addressListLive.value = Result(createLoading(showLoading))
            })
    }

    private val saveAddressLive by lazy { MutableLiveData<Result<ResultEntity<SaveOrModifyResultEntity>>>() }
    private val operateLive by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }
    /**
     * This holds a plain list with no Result wrapper, so regions never report a loading or failure
     * state.
     */
    private val areaListLive by lazy { MutableLiveData<List<AreaEntity>>() }

    fun saveAddressResult(): LiveData<Result<ResultEntity<SaveOrModifyResultEntity>>> = saveAddressLive

    /** The answer to [setDefaultAddress] and [deleteAddress]. */
    fun operateResult(): LiveData<Result<ResultEntity<Unit>>> = operateLive

    fun areaListResult(): LiveData<List<AreaEntity>> = areaListLive

    /** POST UserAddress/SaveAddress: addressCode 0 adds an address, another one edits it. */
    fun saveAddress(address: UserAddressEntity) {
        // A null name, phone or street goes as an empty string. Region codes go as stored, which
        // is 0 when they were never set.
        repository.saveAddress(address.addressCode, address.contactName.orEmpty(), address.contactTel.orEmpty(),
            address.provinceCode, address.cityCode, address.districtCode, address.address.orEmpty())
            .autoDispose(this).subscribe({
                saveAddressLive.value = Result(it)
            }, {
                saveAddressLive.value = Result(createFailure(it))
            }, {
            }, {
                // Here loading is fixed to true; there is no showLoading flag.
                saveAddressLive.value = Result(createLoading(true))
            })
    }

    /** POST UserAddress/SetDefault */
    fun setDefaultAddress(addressCode: Long) = operate(repository.setDefaultAddress(addressCode))

    /** POST UserAddress/Delete */
    fun deleteAddress(addressCode: Long) = operate(repository.deleteAddress(addressCode))

    /**
     * Set-default and delete both write operateLive, so a screen that fires both sees the answers
     * in arrival order with nothing telling which call produced each one.
     */
    private fun operate(request: Observable<ResultEntity<Unit>>) {
        request.autoDispose(this).subscribe({
            operateLive.value = Result(it)
        }, {
            operateLive.value = Result(createFailure(it))
        }, {
        }, {
            operateLive.value = Result(createLoading(true))
        })
    }

    /** The regions of the device's table, as AreaService stored them. */
    fun loadAreas() {
        // take(1) keeps only the first list the Flowable emits and then unsubscribes, so later
        // emissions never reach areaListLive. observeOn moves delivery to the main thread for
        // setValue. Errors are only printed, and the LiveData keeps its old value.
        repository.getAllAreas().take(1).observeOn(AndroidSchedulers.mainThread())
            .autoDispose(this).subscribe({ areaListLive.value = it }, { it.printStackTrace() })
    }
}
