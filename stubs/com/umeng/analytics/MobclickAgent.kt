// Stand-in for Umeng's page statistics (analytics service; see com.umeng.commonsdk.UMConfigure):
// records which page is open and sends nothing.
package com.umeng.analytics

object MobclickAgent {
    var currentPage: String? = null
        private set

    @JvmStatic
    fun onPageStart(page: String) {
        currentPage = page
    }

    @JvmStatic
    fun onPageEnd(page: String) {
        if (currentPage == page) currentPage = null
    }
}
