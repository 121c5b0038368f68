// Stand-in for Umeng's page statistics (analytics service; see com.umeng.commonsdk.UMConfigure):
// sends nothing.
package com.umeng.analytics

object MobclickAgent {
    @JvmStatic
    fun onPageStart(page: String) {}

    @JvmStatic
    fun onPageEnd(page: String) {}
}
