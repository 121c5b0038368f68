package com.js.winechainfast.business.taste

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryLambda(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {

    /**
     * Throws if the fragment is detached; uses the activity's default factory.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
