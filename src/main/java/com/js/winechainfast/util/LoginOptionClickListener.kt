/*
 * Handles clicks on the extra views added to the SecVerify login page. The WeChat option closes
 * the page. The phone option closes it and opens PhoneLoginActivity. Every click, matched or not,
 * dismisses the SecVerify progress dialog.
 */
package com.js.winechainfast.util

import android.content.Context
import android.view.View
import com.js.winechainfast.R
import com.js.winechainfast.business.account.LoginActivity
import com.js.winechainfast.business.account.PhoneLoginActivity
import com.mob.secverify.CustomViewClickListener
import com.mob.secverify.SecVerify
import com.mob.secverify.ui.component.CommonProgressDialog

internal class LoginOptionClickListener(
    private val context: Context
) : CustomViewClickListener {
    override fun onClick(view: View) {
        when (view.id) {
            R.id.wechat_login -> {
                SecVerify.finishOAuthPage()
            }
            R.id.phone_login -> {
                SecVerify.finishOAuthPage()
                // The cast requires the context passed in to be a LoginActivity; any other Context
                // throws ClassCastException here.
                PhoneLoginActivity.Companion.start(context as LoginActivity)
            }
        }
        CommonProgressDialog.dismissProgressDialog()
    }
}
