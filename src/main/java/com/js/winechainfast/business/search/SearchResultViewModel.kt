package com.js.winechainfast.business.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by SearchResultActivity and its result fragment: the activity posts each sort change,
 * the fragment observes it.
 */
class SearchResultViewModel : ViewModel() {

    val searchEvent by lazy { MutableLiveData<SearchEvent>() }
}
