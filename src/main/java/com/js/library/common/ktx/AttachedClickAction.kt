/*
 * Holds a view and a replaceable block, running the block only while the view is attached to a
 * window.
 */
package com.js.library.common.ktx

import android.view.View

class AttachedClickAction(
    val view: View,
    var block: View.() -> Unit // 存储最新block
) : Runnable {
    override fun run() {
        if (view.isAttachedToWindow) view.block() // 执行最新block
    }
}
