/*
 * Creates a FrameAnimator over an ImageView with three 100 ms frames, and records its start,
 * repeat and end callbacks. It then pauses and resumes the animator around the first frame's due
 * time and checks the events heard.
 */
package com.js.winechainfast.widget

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import com.js.winechainfast.util.FrameAnimator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** FrameAnimator shows its frames one post at a time: however it is paused and resumed, one chain runs. */
@RunWith(RobolectricTestRunner::class)
class FrameAnimatorTest {

    @Test
    fun aPauseAndResumeBeforeTheNextFrameKeepOneChain() {
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val view = ImageView(host.get()).also { host.get().setContentView(it) }
        val heard = mutableListOf<String>()
        val frames = FrameAnimator(view, intArrayOf(android.R.color.black, android.R.color.white, android.R.color.darker_gray), 100, false)
        frames.setCallback(object : FrameAnimator.FrameAnimationCallback {
            override fun onAnimationStart() { heard += "start" }
            override fun onAnimationRepeat() { heard += "repeat" }
            override fun onAnimationEnd() { heard += "end" }
        })
        frames.pause()
        // The first frame's 100 ms pass while the animator is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Resume, pause and resume run at the same instant, before any frame has run.
        frames.resume()
        frames.pause()
        frames.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One second covers the three 100 ms frames several times over, yet only one start and one
        // end are heard, with no repeat.
        assertEquals(listOf("start", "end"), heard)
        host.pause().stop().destroy()
    }
}
