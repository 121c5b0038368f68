package com.js.winechainfast

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds: work on other threads posts back to it. */
fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** The texts [v] shows, joined by "|": a view that is not visible shows none. */
fun texts(v: View): String = when {
    v.visibility != View.VISIBLE -> ""
    v is TextView -> v.text.toString()
    v is ViewGroup -> v.children.map(::texts).filter { it.isNotEmpty() }.joinToString("|")
    else -> ""
}
