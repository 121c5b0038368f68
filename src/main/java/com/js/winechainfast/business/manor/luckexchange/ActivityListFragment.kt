/*
 * Shows a paged list of lucky-exchange activities for one search type, asking the view model for
 * 20 items on each resume and more when the adapter's load-more module scrolls to the end. Results
 * come back on two view-model streams. The refresh stream replaces the list and the load-more
 * stream appends to it. Each first stamps an absolute countdown end time on items that still have
 * time left. A page shorter than 20 items closes loading, a tap opens the item's detail screen,
 * and the adapter's countdowns are released on destroy.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.ActivityListAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.entity.ActivityListEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.LuckExchangeViewModel

class ActivityListFragment : BaseFragment(), OnItemClickListener {

  private val viewModel by viewModels<LuckExchangeViewModel> {
    AppViewModelFactory.forRepo(RepositoryProvider.provideManorRepository())
  }

  /**
   * Defaults to 1 and is overwritten from the arguments in initData before the adapter is built
   * with it.
   */
  private var searchType = 1
  private lateinit var activityListAdapter: ActivityListAdapter

  private fun dispatchRefreshData(data: List<ActivityListEntity>?) {
    // 根据剩余秒数计算倒计时结束时间
    data?.let {
      for (entity in it) {
        if (entity.remainSeconds > 0) {
          // Example: remainSeconds 90 at clock time T gives endSeconds T + 90000, so the field
          // holds epoch milliseconds; items at 0 or below keep their existing value.
          entity.endSeconds = entity.remainSeconds * 1000L + System.currentTimeMillis()
        }
      }
    }
    handleRefreshData(data)
  }

  private fun dispatchLoadMoreData(data: List<ActivityListEntity>?) {
    // 根据剩余秒数计算倒计时结束时间
    data?.let {
      for (entity in it) {
        if (entity.remainSeconds > 0) {
          entity.endSeconds = entity.remainSeconds * 1000L + System.currentTimeMillis()
        }
      }
    }
    handleLoadMoreData(data)
  }

  private fun handleRefreshData(data: List<ActivityListEntity>?) {
    if (null != data && data.isNotEmpty()) {
      activityListAdapter.setList(data)
      activityListAdapter.loadMoreModule.isEnableLoadMore = true
      // Fewer than 20 items means no further page, so load-more is closed at once; exactly 20
      // leaves it open for another request.
      if (data.size < 20) {
        activityListAdapter.loadMoreModule.loadMoreEnd(true)
      }
    } else {
      // Null or empty data still clears the previous list before the empty layout is shown.
      activityListAdapter.setList(data)
      val emptyView = layoutInflater.inflate(R.layout.layout_base_empty, null)
      activityListAdapter.setEmptyView(emptyView)
    }
  }

  private fun handleLoadMoreData(data: List<ActivityListEntity>?) {
    if (null != data) {
      activityListAdapter.addData(data)
      if (data.size < 20) {
        activityListAdapter.loadMoreModule.loadMoreEnd(true)
      } else {
        activityListAdapter.loadMoreModule.loadMoreComplete()
      }
    } else {
      // A null page ends loading rather than failing, so the adapter offers no retry.
      activityListAdapter.loadMoreModule.loadMoreEnd(true)
    }
  }

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val item = (adapter as ActivityListAdapter).getItem(position)
    LuckExchangeDetailActivity.start(context, item.detailId)
  }

  override fun onDestroy() {
    super.onDestroy()
    // activityListAdapter is lateinit, so this relies on initData having run before destruction.
    activityListAdapter.releaseCountDown()
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so coming back from a detail screen requests the list again with the
    // true flag.
    viewModel.refreshLuckActivity(true, searchType, 20)
  }

  override fun initData(savedInstanceState: Bundle?) {
    // A missing argument falls back to 1, the same default as the field.
    searchType = arguments?.getInt("search_type") ?: 1
    activityListAdapter = ActivityListAdapter(searchType)
    requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = activityListAdapter
    val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_divider))
    requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(dividerItemDecoration)
    activityListAdapter.setOnItemClickListener(this)
    activityListAdapter.loadMoreModule.setOnLoadMoreListener {
      // The false flag marks this as a load-more request, unlike the call in onResume; both use
      // the same type and page size of 20.
      viewModel.refreshLuckActivity(false, searchType, 20)
    }
    viewModel.luckActivityMore.observe(this, {
      when {
        // A null data or pageData reaches handleLoadMoreData as null and ends loading; a failure
        // puts the adapter into its retry state.
        it.isSuccess -> dispatchLoadMoreData((it.value as ResultEntity<PageDataEntity<ActivityListEntity>>).data?.pageData)
        it.isFailure -> activityListAdapter.loadMoreModule.loadMoreFail()
        else -> {}
      }
    })
    viewModel.luckActivity.observe(this, {
      when {
        it.isSuccess -> dispatchRefreshData((it.value as ResultEntity<PageDataEntity<ActivityListEntity>>).data?.pageData)
        // Refresh failures are ignored, leaving whatever list is already shown.
        it.isFailure -> {}
        else -> {}
      }
    })
  }

  override fun getLayoutId() = R.layout.fragment_activity_list

  companion object {
    @JvmStatic
    fun newInstance(searchType: Int): ActivityListFragment {
      val args = Bundle()
      // The key must match the one read in initData.
      args.putInt("search_type", searchType)
      return ActivityListFragment().apply {
        arguments = args
      }
    }
  }
}
