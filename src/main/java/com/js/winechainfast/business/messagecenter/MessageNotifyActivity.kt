/*
 * Hosts one of three notification lists (system, order or activity), picked by an int extra that
 * start() writes and initData reads. For the chosen type it sets the title and adds the matching
 * fragment into fl_container under a fixed tag. The fragment's lifecycle is capped at RESUMED. The
 * add is committed only on first creation.
 */
package com.js.winechainfast.business.messagecenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

/**
 * 描述：消息具体通知页面
 */
class MessageNotifyActivity : BaseTitleBarActivity() {

    companion object {

        /**
         * Intent extra key shared by start() and initData(), so the two must stay in step.
         */
        private const val PAGE_TYPE = "page_type"

        /**
         * These are the only values initData handles. Any other page type leaves the container
         * empty and the title unset.
         */
        const val PAGE_TYPE_SYSTEM = 1
        const val PAGE_TYPE_ORDER = 2
        const val PAGE_TYPE_ACTIVITY = 3

        /**
         * Lets Java callers use MessageNotifyActivity.start(...) without going through Companion.
         */
        @JvmStatic
        fun start(context: Context?, pageType: Int) {
            val intent = Intent(context, MessageNotifyActivity::class.java)
            intent.putExtra(PAGE_TYPE, pageType)
            // With a null context, the safe call starts nothing.
            context?.startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra reads as 0, which matches no branch.
        val pageType = intent.getIntExtra(PAGE_TYPE, 0)
        var fragment: Fragment
        var tag: String
        var transaction: FragmentTransaction?
        when (pageType) {
            PAGE_TYPE_SYSTEM -> {
                // 系统通知
                setTitleText(R.string.system_notification)
                fragment = SystemNotifyFragment.newInstance()
                tag = "system_notify"
                transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.fl_container, fragment, tag)
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                // After recreation, savedInstanceState is non-null and the FragmentManager
                // restores the fragment it already added. Skipping the commit keeps a second copy
                // from being added. The newly built instance is then never attached.
                if (savedInstanceState == null) transaction.commit()
            }

            PAGE_TYPE_ORDER -> {
                // 订单通知
                setTitleText(R.string.order_notification)
                fragment = OrderNotifyFragment.newInstance()
                tag = "order_notify"
                transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.fl_container, fragment, tag)
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                if (savedInstanceState == null) transaction.commit()
            }

            PAGE_TYPE_ACTIVITY -> {
                // 活动通知
                setTitleText(R.string.promotional_activities)
                fragment = ActivityNotifyFragment.newInstance()
                tag = "activity_notify"
                transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.fl_container, fragment, tag)
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                if (savedInstanceState == null) transaction.commit()
            }
        }
    }

    override fun getLayoutId(): Int {
        // This layout must contain fl_container, because every branch adds its fragment there.
        return R.layout.activity_message_notify_detail
    }
}
