package com.js.winechainfast.business.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.business.pay.PurchaseKit.rows
import com.js.winechainfast.waitUntil
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** What the order tests share: screens opened from their intents, what a view shows, the server's rows. */
object OrderKit {
    fun <A : Activity> open(type: Class<A>, intent: Intent): A = Robolectric.buildActivity(type, intent).setup().get()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The data rows of [list], laid out tall enough to bind them all (and its load-more footer). */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)
        return list.children.filter { list.getChildViewHolder(it).itemViewType < 0x10000000 }.toList()
    }

    /** Taps the confirm button of the dialog on show. */
    fun confirmDialog() {
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    fun ApiServerRule.serverOrder(code: Long): JsonObject? = rows("Orders").firstOrNull { it["OrderCode"].asLong == code }

    fun ApiServerRule.returnOf(code: Long): JsonObject = rows("OrderReturns").single { it["ReturnCode"].asLong == code }
}
