// Stand-in for MobTech SecVerify (one-key sign-in through the carrier, not rebuilt). The carrier
// knows the SIM's number; here it is the number the phone reports (TelephonyManager's line 1), and
// without one verification fails as on a phone with no SIM. verify() opens the authorization page
// (AuthPageActivity); its login button hands the app a VerifyResult whose token nobody but the API
// server's stand-in reads: it plays the carrier's exchange of the token for the number.
package com.mob.secverify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Base64
import com.mob.MobSDK
import com.mob.secverify.datatype.UiSettings
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.exception.VerifyException
import com.mob.secverify.ui.adapter.LoginAdapter
import java.lang.ref.WeakReference
import java.util.UUID

object SecVerify {
    internal var uiSettings: UiSettings? = null
    internal var autoFinish = true
    internal var pageEvents: OAuthPageEventCallback? = null
    internal var adapterClass: Class<out LoginAdapter>? = null
    internal var callback: VerifyCallback? = null
    internal var page: WeakReference<Activity>? = null

    @JvmStatic
    fun setUiSettings(settings: UiSettings?) {
        uiSettings = settings
    }

    /** The stand-in's page has one orientation. */
    @JvmStatic
    fun setLandUiSettings(settings: UiSettings?) {}

    @JvmStatic
    fun setAdapterClass(adapter: Class<out LoginAdapter>) {
        adapterClass = adapter
    }

    @JvmStatic
    fun autoFinishOAuthPage(auto: Boolean) {
        autoFinish = auto
    }

    @JvmStatic
    fun OtherOAuthPageCallBack(callback: OAuthPageEventCallback) {
        pageEvents = callback
    }

    @JvmStatic
    fun preVerify(callback: PreVerifyCallback) {
        if (phoneNumber() == null) callback.onFailure(noNumber()) else callback.onComplete(null)
    }

    @JvmStatic
    fun verify(callback: VerifyCallback) {
        if (phoneNumber() == null) return callback.onFailure(noNumber())
        this.callback = callback
        val context = MobSDK.getContext()
        context.startActivity(Intent(context, AuthPageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun finishOAuthPage() {
        page?.get()?.finish()
    }

    /** The carrier's answer for [number]: a one-time token that stands for it. */
    internal fun tokenFor(number: String) = VerifyResult(
        Base64.encodeToString("$number|${UUID.randomUUID()}".toByteArray(), Base64.NO_WRAP),
        UUID.randomUUID().toString().replace("-", ""), "CMCC"
    )

    internal fun phoneNumber(): String? = try {
        (MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .line1Number?.removePrefix("+86")?.takeIf { it.length == 11 }
    } catch (e: SecurityException) {
        null
    }

    private fun noNumber() = VerifyException(6119140, "未检测到SIM卡，无法使用本机号码一键登录")
}
