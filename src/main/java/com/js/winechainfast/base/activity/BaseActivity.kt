/*
 * Base screen that sets the content view and styles the status bar through ImmersionBar, then runs
 * the subclass hooks initView, initData and loadData in that order inside onCreate. It can
 * register with EventBus on create and unregister on destroy. It starts the Umeng push agent once
 * the stored agreement flag is true. A single loading dialog field is shared by showLoading,
 * hideLoading and onDestroy.
 */
package com.js.winechainfast.base.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.js.library.common.immersionbar.ImmersionBar
import com.js.library.common.immersionbar.components.ImmersionBarOwner
import com.js.library.common.util.SPUtils
import com.js.winechainfast.R
import com.js.winechainfast.widget.LoadingDialog
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.message.PushAgent
import org.greenrobot.eventbus.EventBus

/**
 * 封装的基础的activity
 */
abstract class BaseActivity : AppCompatActivity(), ImmersionBarOwner {
    /**
     * Scope provider bound to ON_DESTROY, created on the first read of provider rather than at
     * construction.
     */
    private val providerLazy = lazy { AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY) }
    val provider get() = providerLazy.value

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarColor(R.color.colorPrimaryDark)
            statusBarDarkFont(true)
            init()
        }.init()
    }

    private lateinit var loadingDialog: LoadingDialog

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun getLayoutView(): View? = null

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutResID = getLayoutId()
        val layoutView = getLayoutView()
        // A view from getLayoutView wins over the layout id; a null view with an id of 0 or less
        // sets no content.
        if (layoutView != null) {
            setContentView(layoutView)
        } else if (layoutResID > 0) {
            setContentView(layoutResID)
        }
        if (immersionBarEnabled()) {
            initImmersionBar()
        } else {
            //如果不使用ImmersionBar ,设置透明即可
            ImmersionBar.with(this).apply {
                transparentStatusBar()
                statusBarDarkFont(true, 0.2f)
                init()
            }.init()
        }
        initView()
        initData(savedInstanceState)
        loadData()
        // enableEventBus is checked again in onDestroy, so it must return the same value both
        // times or registration and unregistration fall out of step.
        if (enableEventBus()) EventBus.getDefault().register(this)
        // Reads false when the flag was never stored, so push start waits until the agreement is
        // accepted.
        if (SPUtils.getInstance().getBoolean("is_agree_agreement", false)) {
            //友盟 启用该组件
            PushAgent.getInstance(this).onAppStart()
        }
    }

    open fun initView() {

    }

    open fun enableEventBus(): Boolean = false

    override fun immersionBarEnabled(): Boolean = true

    open fun loadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (enableEventBus()) EventBus.getDefault().unregister(this)
        // The lateinit field is only assigned in showLoading, so the isInitialized check avoids an
        // exception when no dialog was ever shown.
        if (::loadingDialog.isInitialized && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    fun hideLoading() {
        if (this::loadingDialog.isInitialized && loadingDialog.isShowing && !(isFinishing || isDestroyed))
            loadingDialog.dismiss()
    }

    /**
     * 显示进度loading
     */
    fun showLoading(cancelable: Boolean, text: String = "", @StringRes res: Int? = null) {
        // Each call builds a new dialog and replaces the field, so hideLoading and onDestroy only
        // reach the most recent one; the one before is dismissed first.
        if (::loadingDialog.isInitialized) loadingDialog.dismiss()
        loadingDialog = LoadingDialog(this, text)
        loadingDialog.setCancelable(cancelable)
        when {
            // Non-empty text takes precedence over res; with empty text and a null res the message
            // stays as given to the constructor.
            !TextUtils.isEmpty(text) -> loadingDialog.setMessage(text)
            res != null -> loadingDialog.setMessage(getString(res))
            else -> {
            }
        }
        // A finishing or destroyed activity still gets the new dialog assigned, but it is not
        // shown.
        if (loadingDialog.isShowing || (isFinishing || isDestroyed)) return
        loadingDialog.show()
    }
}
