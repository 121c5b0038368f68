/*
 * Two click guards that keep per-view state in view tags. The debounce listener delays the block
 * and reschedules one stored AttachedClickAction per view, so only the last click in a burst runs.
 * The throttle listener runs the first click at once and drops clicks that fall within the
 * interval after it.
 */
package com.js.library.common.ktx

import android.view.View
import com.js.library.R

fun View.onDebounceClick(delay: Long = 200, block: View.() -> Unit) {
    setOnClickListener(createDebounceListener(delay, block))
}

/**
 * 创建可复用的防抖监听器
 * @param delay 防抖延迟时间（默认200ms）
 * @param block 点击回调，扩展View自身
 */
fun createDebounceListener(
    delay: Long = 200,  // 默认防抖延迟200ms
    block: View.() -> Unit
) = object : View.OnClickListener {
    override fun onClick(v: View) {
        // 获取当前View绑定的点击Action
        val tagTimestamp = R.id.click_debounce_action
        // Reusing the tagged action keeps the same Runnable instance, which removeCallbacks needs
        // in order to cancel the pending run.
        var currentAction = v.getTag(tagTimestamp) as? AttachedClickAction

        currentAction?.let {
            it.block = block // 更新block（lambda可能每次都是新的）
        } ?: run {
            // 创建并绑定新的点击Action
            val newAction = AttachedClickAction(v, block)
            v.setTag(tagTimestamp, newAction)
            currentAction = newAction
        }

        // 移除旧的调度（防抖核心：仅执行最后一次点击）
        v.removeCallbacks(currentAction)
        // 延迟执行
        v.postDelayed(currentAction, delay)
    }
}

/**
 * 防抖点击扩展函数：延迟指定时间内的重复点击会被抛弃
 * @param interval 防抖间隔时间（默认500ms）
 * @param block 点击回调（仅处理有效点击）
 */
fun View.onClick(interval: Long = 500L, block: View.() -> Unit) {
    setOnClickListener(createThrottleListener(interval, block))
}

fun createThrottleListener(
    interval: Long = 200L,
    block: View.() -> Unit
): View.OnClickListener {
    return View.OnClickListener { view ->
        val currentTime = System.currentTimeMillis() // 系统时间（毫秒）

        // 用Tag存储上次点击时间（View范围隔离，多View互不影响）
        val lastClickTime = view.getTag(R.id.click_timestamp) as? Long ?: 0L

        // 判断是否在防抖时间外（第一次点击：lastClickTime=0，时间差绝对大于interval）
        if (currentTime - lastClickTime > interval) {
            // 更新Tag中的时间
            view.setTag(R.id.click_timestamp, currentTime)
            // 执行有效点击回调
            view.block()
        }
    }
}
