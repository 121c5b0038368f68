package com.js.winechainfast.util

import android.content.Context
import com.google.gson.Gson
import com.js.library.common.util.SPUtils
import com.js.library.http.cookie.PersistentCookieJar
import com.js.winechainfast.business.account.LoginActivity
import com.js.winechainfast.entity.UserEntity
import rxhttp.RxHttpPlugins

/**
 * The logged-in user. Login state is the user saved in SP together with the server's session
 * cookie, which the HTTP client keeps (PersistentCookieJar); both outlive the process.
 */
object AccountHelper {
    private const val KEY_USER = "user_info"

    /** Saves [user], with the phone and pay-password flag that other screens read from SP. */
    fun saveUser(user: UserEntity) {
        SPUtils.getInstance().put(KEY_USER, Gson().toJson(user))
        SPUtils.getInstance().put("user_phone", user.userAccount)
        SPUtils.getInstance().put("is_pay_pwd", if (user.isSetPayPwd) 1 else 0)
    }

    private fun getUser(): UserEntity? =
        SPUtils.getInstance().getString(KEY_USER).takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, UserEntity::class.java) }

    /** Whether a user is logged in; when not and a [context] is given, the login screen opens. */
    fun isLogin(context: Context? = null): Boolean {
        val login = getUser() != null
        if (!login && context != null) startLogin(context)
        return login
    }

    fun checkLogin(context: Context): Boolean = isLogin(context)

    /** Forgets the user and the session cookie. */
    fun clearLoginInfo() {
        listOf(KEY_USER, "user_phone", "is_pay_pwd", "verify_phone").forEach { SPUtils.getInstance().remove(it) }
        (RxHttpPlugins.getOkHttpClient().cookieJar as? PersistentCookieJar)?.clear()
    }

    fun startLogin(context: Context) = LoginActivity.start(context)
}
