package com.js.winechainfast.mvvm.viewmodel

import com.js.library.base.viewmodel.BaseViewModel
import com.js.winechainfast.mvvm.repository.AreaNodeRepository

/**
 * Built by AppViewModelFactory for the area-node screens. No screen in the tree reads a member of
 * it yet.
 */
class AreaNodeViewModel(val repository: AreaNodeRepository) : BaseViewModel()
