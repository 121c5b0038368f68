package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider

/**
 * The factory LoginActivity builds its AccountViewModel with: the shared factory set to the
 * account repository.
 */
class AccountViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AppViewModelFactory.createWithRepo(RepositoryProvider.provideAccountRepository()).create(modelClass)
}
