package com.js.winechainfast.account

import android.app.Activity
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import apiserver.ApiServer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.JsonObject
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserEntity
import com.js.winechainfast.mvvm.viewmodel.AccountViewModel
import com.js.winechainfast.mvvm.viewmodel.AccountViewModelFactory
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.waitUntil
import com.mob.secverify.AuthPageActivity
import com.js.winechainfast.util.event.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

val app get() = RuntimeEnvironment.getApplication()

/** Puts a SIM with [number] in the phone (what SecVerify's one-key login recognises). */
fun simNumber(number: String?) = shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number(number)

/** The activity [from] started last, made as the system would. */
fun <A : Activity> started(from: Activity, type: Class<A>): A {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component?.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** SecVerify's authorization page that the last verify opened: the user ticks its box and logs in. */
fun confirmAuthPage(from: Activity): AuthPageActivity = started(from, AuthPageActivity::class.java).apply {
    agreement.isChecked = true
    loginButton.performClick()
}

fun latestMaterialDialog() = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last()

fun MaterialDialog.click(button: WhichButton) = getActionButton(button).performClick()

fun MaterialDialog.messageText() = findViewById<android.widget.TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** The code the server sent to [phone] last. */
fun ApiServer.smsCode(phone: String): String =
    table("SmsCodes").last { it.asJsonObject["Phone"].asString == phone }.asJsonObject["Code"].asString

fun ApiServer.userByPhone(phone: String): JsonObject =
    rows("Users").single { it["Phone"].asString == phone }

/** Logs [phone] in as the SMS login screen does: a code from the server, Auth/VerifyCodeLogin, the user saved. */
fun logIn(server: ApiServer, phone: String): UserEntity {
    val vm = AccountViewModelFactory().create(AccountViewModel::class.java)
    vm.getSmsCodePost(phone, 1)
    waitUntil { vm.smsCodeResult.value?.isSuccess == true }
    vm.verifyCodeLogin(phone, server.smsCode(phone))
    waitUntil { vm.verifyCodeLoginResult.value?.isSuccess == true }
    @Suppress("UNCHECKED_CAST")
    val user = (vm.verifyCodeLoginResult.value!!.value as ResultEntity<UserEntity>).data!!
    AccountHelper.saveUser(user)
    return user
}

fun Intent.className() = component?.className

/** A screen waiting for the login event, as the detail screens do. */
class LoginEventListener {
    val events = mutableListOf<Boolean>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        events += event.loginState
    }

    fun <T> listen(block: () -> T): T {
        EventBus.getDefault().register(this)
        try {
            return block()
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
