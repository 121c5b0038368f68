/*
 * Drives the pay-password screen under Robolectric against the server that ApiServerRule holds,
 * and checks that a password is stored only after the phone number is verified. Before each test,
 * open logs the fixed phone in and starts PayPwdVerifyActivity from a plain host activity, so
 * every test begins on the same screen with the same server user. Two tests verify the number, one
 * by the one-key path and one with the server's SMS code, then submit a password and check that
 * the server user has gained a PayPwd field. The third verifies with a different SIM number and
 * checks that submitting is refused.
 */
package com.js.winechainfast.account

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.js.library.common.util.SPUtils
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.business.mine.PayPwdVerifyActivity
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PayPwdTest {
    /**
     * The assertions read the server's user rows and tables through this rule.
     */
    @get:Rule
    val api = ApiServerRule()

    private val phone = "13800138000"
    /**
     * Assigned in open before every test, so a test body never reads it uninitialised.
     */
    private lateinit var screen: PayPwdVerifyActivity

    /** Logged in, the screen opened as Settings opens it. */
    @Before
    fun open() {
        logIn(api.server, phone)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayPwdVerifyActivity.start(host)
        screen = started(host, PayPwdVerifyActivity::class.java)
    }

    /**
     * Fills the pay-password field and taps submit, so the same value reaches the server whichever
     * path verified the phone.
     */
    private fun submit(payPassword: String) {
        screen.findViewById<EditText>(R.id.et_pay_pwd).setText(payPassword)
        screen.click(R.id.btn_submit)
    }

    @Test
    fun setsThePayPasswordAfterOneKeyVerification() {
        // The SIM number matches the logged-in phone here; the third test uses a different number
        // to make the same flow fail.
        simNumber(phone)
        screen.click(R.id.tv_verification)
        confirmAuthPage(screen)
        val verify = screen.findViewById<TextView>(R.id.tv_verification)
        // The checks on the label and the disabled button run only once verifyStatus has reached
        // 3.
        waitUntil { screen.verifyStatus == 3 }
        assertEquals(app.getString(R.string.complete_verification), verify.text)
        assertFalse(verify.isEnabled)

        submit("246810")
        waitUntil { screen.isFinishing }
        assertTrue(api.server.userByPhone(phone).has("PayPwd"))
        // Besides the server field, the local is_pay_pwd preference must read 1; the assertion
        // supplies 0 as the default in case it was never written.
        assertEquals(1, SPUtils.getInstance().getInt("is_pay_pwd", 0))
    }

    @Test
    fun setsThePayPasswordWithTheServersSmsCode() {
        screen.click(R.id.tv_get_code)
        // The code is read back from the server's SmsCodes table, so the test types exactly what
        // the server issued for this phone.
        waitUntil { api.server.table("SmsCodes").size() > 0 }
        screen.findViewById<EditText>(R.id.et_sms_code).setText(api.server.smsCode(phone))
        submit("246810")

        waitUntil { screen.isFinishing }
        assertTrue(api.server.userByPhone(phone).has("PayPwd"))
    }

    @Test
    fun anotherPhonesNumberDoesNotVerify() {
        simNumber("13911112222")
        screen.click(R.id.tv_verification)
        confirmAuthPage(screen)

        // runCatching turns any throw from reading the latest dialog into null, so the condition
        // stays false and the wait goes on instead of failing. A failed check leaves verifyStatus
        // at 0, and a later submit only shows a toast: the screen stays open and the server user
        // gets no PayPwd.
        waitUntil { runCatching { latestMaterialDialog().messageText() }.getOrNull() == app.getString(R.string.failed_verification) }
        assertEquals(0, screen.verifyStatus)
        submit("246810")
        waitUntil { ShadowToast.getTextOfLatestToast() == "手机号验证未通过，请重新验证" }
        assertFalse(screen.isFinishing)
        assertFalse(api.server.userByPhone(phone).has("PayPwd"))
    }
}

