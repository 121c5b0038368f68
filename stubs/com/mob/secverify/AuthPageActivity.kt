// Stand-in for MobTech SecVerify's authorization page (one-key sign-in, not rebuilt): the masked
// number, the agreement box, the login button and the app's own views (CustomUIRegister), drawn
// after a few of the app's UiSettings. The app's views last for this one page.
package com.mob.secverify

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import android.widget.TextView
import android.widget.Toast
import com.mob.tools.utils.ResHelper
import java.lang.ref.WeakReference

class AuthPageActivity : Activity() {
    lateinit var agreement: CheckBox
    lateinit var loginButton: Button
    lateinit var closeButton: ImageView
    private val callback = SecVerify.callback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SecVerify.page = WeakReference(this)
        val settings = SecVerify.uiSettings
        // Settings this page never reads have no effect here, unlike on the SDK's own page, which
        // applies them; these include the logo, slogan, navigation bar and text sizes.
        fun setting(name: String) = settings?.get(name)
        fun drawable(value: Any?): Drawable? = if (value is Int) getDrawable(value) else value as? Drawable
        fun below(top: Int) = LayoutParams(-2, -2).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = ResHelper.dipToPx(this@AuthPageActivity, top)
        }
        val number = SecVerify.phoneNumber() ?: ""
        val root = RelativeLayout(this)
        root.background = drawable(setting("BackgroundImgId"))
        closeButton = ImageView(this).apply {
            setImageDrawable(drawable(setting("NavCloseImgId")) ?: getDrawable(android.R.drawable.ic_menu_close_clear_cancel))
            setOnClickListener { cancel() }
        }
        root.addView(closeButton, LayoutParams(-2, -2))
        val numberView = TextView(this).apply {
            text = if (number.length == 11) number.replaceRange(3, 7, "****") else number
            textSize = 24f
            (setting("NumberColorId") as? Int)?.let { setTextColor(getColor(it)) }
        }
        root.addView(numberView, below(setting("NumberOffsetY") as? Int ?: 170))
        loginButton = Button(this).apply {
            text = (setting("LoginBtnTextId") as? Int)?.let { getString(it) } ?: "本机号码一键登录"
            background = drawable(setting("LoginBtnImgId")) ?: background
            (setting("LoginBtnTextColorId") as? Int)?.let { setTextColor(getColor(it)) }
            setOnClickListener { login(number) }
        }
        root.addView(loginButton, below(setting("LoginBtnOffsetY") as? Int ?: 240))
        agreement = CheckBox(this).apply {
            text = listOf("AgreementTextStart", "AgreementCmccText", "AgreementTextEnd").joinToString("") { setting(it) as? String ?: "" }
            isChecked = setting("CheckboxDefaultState") as? Boolean ?: true
            visibility = if (setting("CheckboxHidden") == true) ViewGroup.GONE else ViewGroup.VISIBLE
        }
        root.addView(agreement, below(setting("AgreementOffsetY") as? Int ?: 300))
        val listener = CustomUIRegister.listener
        CustomUIRegister.views.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            root.addView(view)
            view.setOnClickListener { listener?.onClick(it) }
        }
        setContentView(root)
        SecVerify.adapterClass?.newInstance()?.apply { securityPhoneText = numberView; onCreate() }
        SecVerify.pageEvents?.let { events ->
            OAuthPageEventCallback.OAuthPageEventResultCallback().also { events.initCallback(it) }.pageOpened?.handle()
        }
    }

    private fun login(number: String) {
        if (agreement.visibility == ViewGroup.VISIBLE && !agreement.isChecked) {
            Toast.makeText(this, "请阅读并勾选隐私协议", Toast.LENGTH_SHORT).show()
            return
        }
        if (SecVerify.autoFinish) finish()
        callback?.onComplete(SecVerify.tokenFor(number))
    }

    private fun cancel() {
        finish()
        callback?.onUserCanceled()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = cancel()

    override fun onDestroy() {
        super.onDestroy()
        if (SecVerify.page?.get() === this) SecVerify.page = null
        CustomUIRegister.views = emptyList()
        CustomUIRegister.listener = null
    }
}
