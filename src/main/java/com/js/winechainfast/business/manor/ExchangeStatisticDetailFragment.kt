/*
 * Shows one exchange statistic list, chosen by the data type in the fragment's arguments, with
 * loading, empty and error states. The view model's result is observed before the first load.
 * Retry calls the same load, so every answer passes through one observer.
 */
package com.js.winechainfast.business.manor

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.ExchangeStatisticAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.entity.DataItemEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.ManorViewModel

/** The figures of exchange statistic [KEY_DATA_TYPE] (WineManor/GetStatisticList), one a row. */
class ExchangeStatisticDetailFragment : BaseFragment() {

    private val viewModel: ManorViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideManorRepository())
    }

    override fun getLayoutId() = R.layout.fragment_exchange_statistic_detail

    override fun initData(savedInstanceState: Bundle?) {
        // getInt returns 0 when the key is missing; newInstance always puts it.
        val dataType = requireArguments().getInt(KEY_DATA_TYPE)
        // The adapter gets the data type along with the row layout.
        val adapter = ExchangeStatisticAdapter(dataType, R.layout.item_exchange_statistic)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        val statusView = requireView().findViewById<MultipleStatusView>(R.id.status_view)
        statusView.setOnRetryClickListener { viewModel.loadStatisticList(dataType) }
        // The observer is tied to viewLifecycleOwner, so delivery stops once the view is
        // destroyed.
        viewModel.statisticListResult().observe(viewLifecycleOwner) {
            when {
                it.isSuccess -> {
                    @Suppress("UNCHECKED_CAST")
                    val rows = (it.value as ResultEntity<List<DataItemEntity>>).data
                    if (rows.isNullOrEmpty()) statusView.showEmpty() else statusView.showContent()
                    adapter.setList(rows)
                }
                // A failure only switches to the error view, where retry reloads the list; no
                // message is shown.
                it.isFailure -> statusView.showError()
                else -> statusView.showLoading()
            }
        }
        viewModel.loadStatisticList(dataType)
    }

    companion object {
        private const val KEY_DATA_TYPE = "data_type"

        @JvmStatic
        fun newInstance(dataType: Int) = ExchangeStatisticDetailFragment().apply {
            arguments = Bundle().apply { putInt(KEY_DATA_TYPE, dataType) }
        }
    }
}
