/*
 * Shows the holy-wine balance and a list of its record types, and is the base class for the
 * wine-master screen. initData observes the record index and then requests it, and the observer
 * hands the balance and the types to showTypes. showTypes fills the shared layout and builds one
 * SearchTypeAdapter for the list. A subclass changes which index is loaded, how the balance is
 * formatted and which listType the adapter gets.
 */
package com.js.winechainfast.business.collectwine

import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.cash.observeResult
import com.js.winechainfast.entity.SearchTypeListEntity
import com.js.winechainfast.mvvm.viewmodel.CollectWineViewModel

/** 神酒库: the holy wine held and its record types; a type opens HolyWineHistoryListActivity. */
open class HolyWineHistoryActivity : BaseTitleBarActivity() {
    /**
     * Protected and lazy so a subclass uses the same view model through its own observers.
     */
    protected val viewModel by lazy {
        ViewModelProvider(this, AppViewModelFactory.createWithRepo(RepositoryProvider.provideCollectWineRepository()))[CollectWineViewModel::class.java]
    }

    override fun getLayoutId() = R.layout.activity_wine_history

    override fun initView() {
        setTitleText(R.string.holy_wine_history)
        findViewById<TextView>(R.id.tv_balance_label).setText(R.string.holy_wine_balance)
    }

    override fun initData(savedInstanceState: Bundle?) {
        observeResult(viewModel.wineRecordIndexResult) {
            // A missing data part shows 0.0 formatted with 5 decimals and an empty type list.
            showTypes(PriceFormatter.format(it.data?.wine ?: 0.0, 5), it.data?.searchTypeList, 0)
        }
        viewModel.loadWineRecordIndex()
    }

    /** The balance, and the types as SearchTypeAdapter rows of [listType] (0 holy wine, 1 wine master). */
    protected fun showTypes(balance: String, types: ArrayList<SearchTypeListEntity>?, listType: Int) {
        findViewById<TextView>(R.id.tv_balance).text = balance
        // A null type list becomes an empty one, so the adapter always has a list to show.
        findViewById<ListView>(R.id.list_view).adapter = SearchTypeAdapter(this, types ?: arrayListOf(), listType)
    }
}
