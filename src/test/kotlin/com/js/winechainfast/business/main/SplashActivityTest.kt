/*
 * Launches SplashActivity with a launcher intent and checks the agreement dialog shown on a first
 * run. Agreeing stores is_agree_agreement and starts MainActivity, cancelling finishes the splash
 * and kills the process, and the privacy link opens its page in WebViewActivity. With consent
 * already stored, no dialog appears, and MainActivity is started no sooner than a second after
 * launch and opens on the home tab.
 */
package com.js.winechainfast.business.main

import android.content.Intent
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.js.library.common.util.SPUtils
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Built as the launcher would start it, with ACTION_MAIN and CATEGORY_LAUNCHER, and made
     * explicit with setClass.
     */
    private fun launch() = Robolectric.buildActivity(
        SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
    ).setup().get()

    /**
     * The cast fails if the latest dialog is not a MaterialDialog.
     */
    private fun agreementDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun firstLaunchAgreeStoresConsentAndOpensMain() {
        val splash = launch()
        val dialog = agreementDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.dialog_ok).performClick()

        // The consent flag is written by the agree button, and read back with false as the
        // default.
        assertTrue(SPUtils.getInstance().getBoolean("is_agree_agreement", false))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun firstLaunchCancelExitsTheApp() {
        val splash = launch()
        agreementDialog().findViewById<Button>(R.id.dialog_cancel).performClick()

        assertTrue(splash.isFinishing)
        // ShadowProcess records a kill of the process's own pid instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(SPUtils.getInstance().getBoolean("is_agree_agreement", false))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun agreementLinkOpensItsPage() {
        val splash = launch()
        val content = agreementDialog().findViewById<TextView>(R.id.content)
        val text = content.text as Spanned
        // single fails unless exactly one clickable span covers the privacy-statement text, so the
        // click below reaches that span and no other.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "《隐私声明》" }
        link.onClick(content)

        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        // The started intent is built into a WebViewActivity, so the URL that its WebView loads
        // can be read from the shadow.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(
            "https://h5.app.example/register/privacy-policy.html",
            shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        )
    }

    @Test
    fun laterLaunchOpensMainAfterOneSecond() {
        SPUtils.getInstance().put("is_agree_agreement", true)
        // Wall-clock time is taken before launch, so the check below requires at least 1000 ms to
        // pass before the splash finishes.
        val start = System.currentTimeMillis()
        val splash = launch()
        // With consent stored, no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog())

        waitUntil { splash.isFinishing }
        assertTrue(System.currentTimeMillis() - start >= 1000)
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnv_main_tab)
        assertTrue(tabs.isShown)
        // MainActivity opens with the home tab selected.
        assertEquals(R.id.tab_home, tabs.selectedItemId)
    }
}
