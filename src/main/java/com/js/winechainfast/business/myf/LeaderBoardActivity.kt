/*
 * Shows a ranking screen with three tabs, each a LeaderBoardFragment for rank types 1, 2 and 3,
 * paged by a ViewPager and linked to the stl_rank tab strip. start() launches it. initData pairs
 * the fragments by position with titles from rank_tab_arrays, and the exit icon finishes the
 * activity.
 */
package com.js.winechainfast.business.myf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.js.library.common.immersionbar.ImmersionBar
import com.js.winechainfast.R
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_leader_board.*

/**
 * 排行榜
 */
class LeaderBoardActivity : BaseActivity() {

  companion object {
    private const val TAG = "LeaderBoardActivity"

    @JvmStatic
    fun start(context: Context) {
      val starter = Intent(context, LeaderBoardActivity::class.java)
      context.startActivity(starter)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_leader_board
  }

  override fun initImmersionBar() {
    ImmersionBar.with(this).apply {
      // Binds the status_bar_view placeholder so the layout leaves room under the system status
      // bar.
      statusBarView(findViewById<View>(R.id.status_bar_view))
      init()
    }.init()
  }

  //页面初始化相关操作（事件监听等）
  override fun initView() {
    super.initView()
    findViewById<ImageView>(R.id.iv_exit).setOnClickListener {
      finish()
    }
  }

  //数据初始化相关操作
  override fun initData(savedInstanceState: Bundle?) {
    val rankTabs = resources.getStringArray(R.array.rank_tab_arrays).toList()
    val fragments = listOf(
      LeaderBoardFragment.newInstance(1),
      LeaderBoardFragment.newInstance(2),
      LeaderBoardFragment.newInstance(3)
    )
    view_pager.adapter = CommonFragmentStateAdapter(supportFragmentManager, fragments, rankTabs)
    // The limit equals the page count (3), so all three tab fragments stay attached instead of
    // being destroyed when off screen.
    view_pager.offscreenPageLimit = fragments.size
    stl_rank.setViewPager(view_pager)
  }

}
