package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.mvvm.repository.AddressRepository
import com.uber.autodispose.autoDispose

/**
 * The user's address list: loading, then the response or a failure.
 */
class AddressViewModel(val repository: AddressRepository) : BaseViewModel() {

    private val addressListLive by lazy { MutableLiveData<Result<ResultEntity<MutableList<UserAddressEntity>>>>() }

    fun addressListResult(): LiveData<Result<ResultEntity<MutableList<UserAddressEntity>>>> = addressListLive

    /** GET UserAddress/GetUserAddressList */
    fun fetchAddressList(showLoading: Boolean) {
        repository.getAddressList()
            .autoDispose(this).subscribe({
                addressListLive.value = Result(it)
            }, {
                addressListLive.value = Result(createFailure(it))
            }, {
            }, {
                addressListLive.value = Result(createLoading(showLoading))
            })
    }
}
