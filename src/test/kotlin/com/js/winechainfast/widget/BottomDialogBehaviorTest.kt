/*
 * Shows a material-dialogs dialog with BottomDialogBehavior on a themed activity, then taps the
 * view two levels above the dialog's content. The dialog should close only when
 * cancelOnTouchOutside is true.
 */
package com.js.winechainfast.widget

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.js.winechainfast.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The bottom sheet of material-dialogs: a tap outside the sheet closes it only when the dialog allows both. */
@RunWith(RobolectricTestRunner::class)
class BottomDialogBehaviorTest {

    /**
     * setTheme runs before the dialog is built, so the dialog is created under AppTheme.
     */
    private fun show(outside: Boolean): MaterialDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        return MaterialDialog(activity, BottomDialogBehavior()).show {
            message(text = "确认参与本期幸运兑？")
            cancelOnTouchOutside(outside)
        }
    }

    /** The full-window frame around the sheet. */
    private fun MaterialDialog.outside() = view.parent.parent as ViewGroup

    @Test
    fun tapOutsideClosesACancelableSheet() {
        val dialog = show(outside = true)
        assertEquals("确认参与本期幸运兑？", dialog.view.findViewById<TextView>(R.id.md_text_message).text.toString())
        // performClick on the outer frame acts as a tap outside the sheet.
        dialog.outside().performClick()
        // Idling the main looper lets a posted dismissal finish before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tapOutsideKeepsASheetThatMustBeAnswered() {
        val dialog = show(outside = false)
        // The same tap with cancelOnTouchOutside(false) must leave the dialog showing.
        dialog.outside().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
    }
}
