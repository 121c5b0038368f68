/*
 * Displays one ranking list, picked by the rank_type argument that newInstance stores in the
 * fragment's arguments. initView reads that type, wires the retry button and pull-to-refresh to
 * reload it, and attaches the RecyclerView adapter. lazyLoad makes the first request. initData
 * observes the view model's rankListResult and switches the status view between content, empty,
 * error and loading. It also ends any pull-to-refresh when a request succeeds or fails.
 */
package com.js.winechainfast.business.myf

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.js.library.common.ktx.Result
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.RankListAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.entity.MyfCityRankListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.MyfViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class LeaderBoardFragment : BaseFragment() {

  companion object {
    @JvmStatic
    fun newInstance(rankType: Int): LeaderBoardFragment {
      val leaderBoardFragment = LeaderBoardFragment()
      val bundle = Bundle()
      bundle.putInt("rank_type", rankType)
      leaderBoardFragment.arguments = bundle
      return leaderBoardFragment
    }
  }

  /**
   * This default is used when the fragment has no arguments; newInstance always supplies one.
   */
  private var rankType: Int = 1
  private var rankListAdapter: RankListAdapter? = null
  /**
   * The view model is scoped to this fragment, so each tab holds its own view model and its own
   * result stream.
   */
  private val viewModel by viewModels<MyfViewModel> { AppViewModelFactory.forRepo(RepositoryProvider.instance.provideMyfRepository()) }

  override fun getLayoutId(): Int {
    return R.layout.fragment_leader_board
  }

  override fun lazyLoad() {
    super.lazyLoad()
    //执行数据请求
    viewModel.loadRankList(true, rankType)
  }

  override fun initData(savedInstanceState: Bundle?) {
    viewModel.rankListResult.observe(this, Observer { result: Result<ResultEntity<List<MyfCityRankListEntity>>> ->
      when {
        result.isSuccess -> {
          val entity = result.value as ResultEntity<List<MyfCityRankListEntity>>
          requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh() //加载完成
          // A null or empty list, for example data = [], shows the empty state and leaves the
          // adapter's old items untouched.
          if (!entity.data.isNullOrEmpty()) {
            requireView().findViewById<MultipleStatusView>(R.id.status_view).showContent()
            rankListAdapter?.setList(entity.data)
          } else {
            requireView().findViewById<MultipleStatusView>(R.id.status_view).showEmpty()
          }
        }
        result.isFailure -> {
          requireView().findViewById<MultipleStatusView>(R.id.status_view).showError()
          requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }
        else -> {
          // A result that is neither a success nor a failure is treated as still loading.
          requireView().findViewById<MultipleStatusView>(R.id.status_view).showLoading()
        }
      }
    })
  }

  override fun initView(view: View) {
    super.initView(view)
    arguments?.let {
      // If the bundle lacks the key, getInt yields 0.
      rankType = it.getInt("rank_type")
    }

    requireView().findViewById<MultipleStatusView>(R.id.status_view).setOnRetryClickListener { viewModel.loadRankList(true, rankType) }
    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
      setOnRefreshListener {
        viewModel.loadRankList(false, rankType)
      }
      setEnableRefresh(true)
      // Load-more is off, so each result replaces the whole list through setList.
      setEnableLoadMore(false)
    }
    rankListAdapter = RankListAdapter(R.layout.item_leader_board)
    requireView().findViewById<RecyclerView>(R.id.list).run {
      adapter = rankListAdapter
      layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
