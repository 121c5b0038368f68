/*
 * Hosts the participation-record list for one detail id. It picks the title from the detail type
 * and places a UserRecordListFragment built from the same two intent extras into the container.
 * start is the entry point that packs those extras.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

class UserRecordListActivity : BaseTitleBarActivity() {

  override fun initData(savedInstanceState: Bundle?) {
    val detailId = intent.getIntExtra("detail_id", 0)
    val detailType = intent.getIntExtra("detail_type", 1)
    // 设置标题
    if (detailType == 2) {
      setTitleText(R.string.mine_partake_record)
    } else {
      setTitleText(R.string.partake_record)
    }
    val fragmentManager = supportFragmentManager
    val beginTransaction = fragmentManager.beginTransaction()
    val userRecordListFragment = UserRecordListFragment.newInstance(detailId, detailType)
    beginTransaction.replace(R.id.fragment_container_view, userRecordListFragment)
    // Lets the fragment move up to RESUMED along with this activity.
    beginTransaction.setMaxLifecycle(userRecordListFragment, Lifecycle.State.RESUMED)
    beginTransaction.commit()
  }

  override fun getLayoutId() = R.layout.activity_user_record_list

  companion object {

    @JvmStatic
    fun start(context: Context?, detailId: Int, detailType: Int) {
      val starter = Intent(context, UserRecordListActivity::class.java)
      starter.putExtra("detail_id", detailId)
      starter.putExtra("detail_type", detailType)
      // With a null context nothing is launched.
      context?.startActivity(starter)
    }

  }

}
