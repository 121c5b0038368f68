/*
 * Hosts the four tab pages in one container and switches between them with fragment hide and show,
 * so a page keeps its state once it has been made. A first start and a new intent both go through
 * selectTab. selectTab clamps the tab extra, selects the bottom bar item, shows the page, and then
 * posts a jump event to manor or discover when the extras ask for one. Taps on the bar itself only
 * call showTab. Pages are found by the tags "tab0" to "tab3".
 */
package com.js.winechainfast.business.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.business.discover.DiscoverFragment
import com.js.winechainfast.business.home.HomeFragment
import com.js.winechainfast.business.manor.ManorFragment
import com.js.winechainfast.business.mine.MineFragment
import com.js.winechainfast.util.EventBusHelper

/**
 * The app's home: tab 0 home, 1 manor, 2 discover, 3 the user's page. A start with a child tab or
 * a menu id hands them on to the tab's page (WineManorJumpEvent, DiscoverJumpEvent).
 */
class MainActivity : BaseActivity() {
    /**
     * The order of these ids gives the tab index: 0 to 3 match newTabFragment and the "tab<n>"
     * tags.
     */
    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_manor, R.id.tab_discover, R.id.tab_mine)

    override fun getLayoutId(): Int = R.layout.activity_main

    /** The page of [tab], made the first time the tab is shown. */
    private fun newTabFragment(tab: Int): Fragment? = when (tab) {
        0 -> HomeFragment()
        1 -> ManorFragment()
        2 -> DiscoverFragment()
        3 -> MineFragment()
        else -> null
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<BottomNavigationView>(R.id.bnv_main_tab).setOnItemSelectedListener {
            // An id not found in tabIds gives index -1, and showTab then hides every tab and adds
            // nothing.
            showTab(tabIds.indexOf(it.itemId))
            true
        }
        selectTab(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current for later reads.
        setIntent(intent)
        selectTab(intent)
    }

    private fun selectTab(intent: Intent) {
        // Out-of-range tabs are clamped, so 7 becomes 3 and -2 becomes 0, and tabIds[tab] stays in
        // bounds.
        val tab = intent.getIntExtra(EXTRA_TAB, 0).coerceIn(0, tabIds.size - 1)
        findViewById<BottomNavigationView>(R.id.bnv_main_tab).selectedItemId = tabIds[tab]
        showTab(tab)
        val childTab = intent.getIntExtra(EXTRA_CHILD_TAB, -1)
        val menuId = intent.getIntExtra(EXTRA_MENU_ID, 0)
        when (tab) {
            // Manor gets an event when a child tab of 0 or more or a menu id above 0 is given.
            // Discover gets one only for a menu id above 0.
            1 -> if (childTab >= 0 || menuId > 0) EventBusHelper.postWineManorJumpEvent(childTab, menuId)
            2 -> if (menuId > 0) EventBusHelper.postDiscoverJumpEvent(menuId)
        }
    }

    private fun showTab(tab: Int) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Only fragments whose tag starts with "tab" are hidden; any others in the manager are
        // left alone.
        fm.fragments.filter { it.tag?.startsWith("tab") == true }.forEach { transaction.hide(it) }
        val shown = fm.findFragmentByTag("tab$tab")
        when {
            shown != null -> transaction.show(shown)
            else -> newTabFragment(tab)?.let { transaction.add(R.id.fl_main_container, it, "tab$tab") }
        }
        // commitNow applies the change at once, so the page exists before selectTab posts its
        // event.
        transaction.commitNow()
    }

    companion object {
        private const val EXTRA_TAB = "tab"
        private const val EXTRA_CHILD_TAB = "child_tab"
        private const val EXTRA_MENU_ID = "menu_id"

        @JvmStatic
        fun start(context: Context) = start(context, 0, 0)

        @JvmStatic
        fun start(context: Context, tab: Int, menuId: Int) = startWithChildTab(context, tab, -1, menuId)

        @JvmStatic
        fun startWithChildTab(context: Context, tab: Int, childTab: Int, menuId: Int) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .putExtra(EXTRA_TAB, tab)
                    .putExtra(EXTRA_CHILD_TAB, childTab)
                    .putExtra(EXTRA_MENU_ID, menuId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
}
