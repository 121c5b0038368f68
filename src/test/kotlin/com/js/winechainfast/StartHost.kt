package com.js.winechainfast

import android.app.Activity
import apiserver.ApiServer
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.js.library.common.util.SPUtils
import com.js.winechainfast.business.main.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The program's start (README): Robolectric plays the device. It starts the stand-in API server
 * and points the app at it, creates the App, launches the launcher activity as the launcher does, brings up each activity that the shown one starts, and
 * after start.seconds (3) writes what is on screen to target/screenshots/start.png. With
 * start.agreed=true it is a later launch: the agreement was accepted before, as the App finds it.
 * Run: mvn -q test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartHost {
    @Test
    fun start() {
        val server = ApiServer.start()
        System.setProperty("rxhttp.default.domain", server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("start.agreed") == "true") {
            SPUtils.getInstance().put("is_agree_agreement", true)
            app.onCreate()
        }
        var shown: Activity = Robolectric.buildActivity(
            SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        ).setup().get()
        val end = System.currentTimeMillis() + 1000 * (System.getProperty("start.seconds") ?: "3").toLong()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(shown).nextStartedActivity?.let { next ->
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                shown = Robolectric.buildActivity(type, next).setup().get()
            }
            Thread.sleep(20)
        }
        val screen = shown.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.drawARGB(0x99, 0, 0, 0)
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val file = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${shown.javaClass.simpleName} shown: ${file.absolutePath}")
        server.stop()
    }
}
