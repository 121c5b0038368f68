package com.js.winechainfast.business.taste

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreLambda(private val fragment: Fragment) :
    () -> ViewModelStore {

    /**
     * Throws if the fragment is not attached, so call only after onAttach.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
