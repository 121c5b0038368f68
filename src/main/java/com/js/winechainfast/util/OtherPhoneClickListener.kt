/*
 * Handles clicks on the views registered by registerCompleteInfoUi. The other-phone view opens
 * CompleteInfoActivity with the held security code, and every click dismisses the SecVerify
 * progress dialog.
 */
package com.js.winechainfast.util

import android.content.Context
import android.view.View
import com.js.winechainfast.R
import com.js.winechainfast.business.account.CompleteInfoActivity
import com.js.winechainfast.business.account.LoginActivity
import com.mob.secverify.CustomViewClickListener
import com.mob.secverify.ui.component.CommonProgressDialog

internal class OtherPhoneClickListener(
    private val context: Context,
    private val securityCode: String
) : CustomViewClickListener {
    override fun onClick(view: View) {
        when (view.id) {
            R.id.one_key_login_other_phone -> {
                // Throws ClassCastException unless context is a LoginActivity.
                CompleteInfoActivity.Companion.start(context as LoginActivity, securityCode)
            }
        }
        CommonProgressDialog.dismissProgressDialog()
    }
}
