package com.js.winechainfast.business.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseActivity

/**
 * The app's home: tab 0 home, 1 manor, 2 discover, 3 the user's page.
 */
class MainActivity : BaseActivity() {
    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_manor, R.id.tab_discover, R.id.tab_mine)

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<BottomNavigationView>(R.id.bnv_main_tab).setOnItemSelectedListener { true }
        selectTab(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(intent)
    }

    private fun selectTab(intent: Intent) {
        val tab = intent.getIntExtra(EXTRA_TAB, 0).coerceIn(0, tabIds.size - 1)
        findViewById<BottomNavigationView>(R.id.bnv_main_tab).selectedItemId = tabIds[tab]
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
