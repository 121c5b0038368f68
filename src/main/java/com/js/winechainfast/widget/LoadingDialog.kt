/*
 * A modal loading dialog whose message can be set before or after it is shown, and is hidden when
 * empty.
 */
package com.js.winechainfast.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.js.winechainfast.R

/** A small modal spinner with an optional message under it. */
class LoadingDialog(context: Context, private var message: String?) : Dialog(context, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        showMessage()
    }

    fun setMessage(text: String) {
        message = text
        showMessage()
    }

    private fun showMessage() {
        // Before onCreate has set the content the view is not found, so setMessage only stores the
        // text and onCreate shows it later.
        findViewById<TextView>(R.id.tv_loading_message)?.apply {
            text = message
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
