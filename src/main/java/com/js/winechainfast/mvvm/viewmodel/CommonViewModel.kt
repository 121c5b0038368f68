package com.js.winechainfast.mvvm.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ShareImageEntity
import com.js.winechainfast.mvvm.repository.CommonRepository
import com.uber.autodispose.autoDispose

class CommonViewModel(val repository: CommonRepository) : BaseViewModel() {

    val shareImages by lazy { MutableLiveData<Result<ResultEntity<List<ShareImageEntity>>>>() }

    /** GET Share/GetShareImage?Type= */
    fun loadShareImages(type: Int) {
        repository.getShareImages(type)
            .autoDispose(this).subscribe({
                shareImages.value = Result(it)
            }, {
                shareImages.value = Result(createFailure(it))
            }, {
            }, {
                shareImages.value = Result(createLoading(true))
            })
    }

    /**
     * POST Push/Unbind. The screen finishes right after this call, so, like
     * AccountViewModel.unbindDeviceToken, the subscription is not bound to this view model's scope;
     * a failure is only printed.
     */
    @SuppressLint("AutoDispose")
    fun logout(deviceToken: String) {
        repository.unbindDeviceToken(deviceToken).subscribe({
        }, {
            it.printStackTrace()
        })
    }

    /** POST Push/Unbind, the same request as [logout]. */
    fun unbindPush(deviceToken: String) = logout(deviceToken)
}
