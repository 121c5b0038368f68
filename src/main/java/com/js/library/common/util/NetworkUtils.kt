/*
 * Asks ConnectivityManager for the active network's capabilities and names its transport. The
 * order of the checks decides ties: Wi-Fi comes before cellular, then Ethernet. A missing service
 * gives "UNKNOWN", while no active network or no capabilities gives "NONE".
 */
package com.js.library.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /** "WIFI", "MOBILE", "ETHERNET", "NONE" or "UNKNOWN". */
    @JvmStatic
    fun getNetworkTypeName(): String {
        val cm = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "UNKNOWN"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return "NONE") ?: return "NONE"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "UNKNOWN"
        }
    }
}
