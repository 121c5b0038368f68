package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.winechainfast.entity.SearchTypeListEntity

/**
 * The search type picked in the history screens' filter popup, shared with their list fragments.
 * No-arg, since the screens create it with ViewModelProvider(this).
 */
class OriginalForceViewModel : BaseViewModel() {

    /** Set by HolyWineHistoryListActivity and WineMasterHistoryListActivity. */
    val selectedSearchType by lazy { MutableLiveData<SearchTypeListEntity>() }
}
