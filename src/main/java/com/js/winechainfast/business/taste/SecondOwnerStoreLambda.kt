package com.js.winechainfast.business.taste

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SecondOwnerStoreLambda(private val ownerProducer: () -> Any?) :
    () -> ViewModelStore {

    /**
     * Throws if the producer returns null or a non-ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
