/*
 * A base fragment that inflates the layout from getLayoutId, runs its setup hooks once the view
 * exists, and forwards lifecycle and visibility events to a shared immersion proxy. Each
 * onViewCreated calls initView, initData and loadData in that order, then registers with EventBus
 * if enableEventBus is true. The matching unregister happens in onDestroyView. onResume and
 * onPause report page start and end to the analytics agent. A single loading dialog reference is
 * shared by showLoading and hideLoading.
 */
package com.js.winechainfast.base.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import com.js.library.base.fragment.LazyFragment
import com.js.library.common.immersionbar.ImmersionBar
import com.js.library.common.immersionbar.components.SimpleImmersionOwner
import com.js.library.common.immersionbar.components.SimpleImmersionProxy
import com.js.winechainfast.widget.LoadingDialog
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : LazyFragment(), SimpleImmersionOwner {
    /**
     * Set only in onCreateView to the same view that method returns.
     */
    private var rootView: View? = null
    /**
     * Holds at most one dialog, because showLoading dismisses the current one before replacing it.
     */
    private var loadingDialog: LoadingDialog? = null
    private var isFirstEnter = true
    @LayoutRes
    abstract fun getLayoutId(): Int
    /**
     * 是否使用EventBus，默认不使用(true: 使用，false: 不使用)
     */
    open fun enableEventBus(): Boolean = false
    /**
     * 初始化控件
     */
    open fun initView(view: View){}
    /**
     * 初始化数据
     */
    abstract fun initData(savedInstanceState: Bundle?)

    open fun loadData(){}

    /**
     * Created on first use, so every forwarded lifecycle call reaches the same proxy instance
     * bound to this fragment.
     */
    private val simpleImmersionProxyLazy = lazy {
        SimpleImmersionProxy(this)
    }

    /**
     * Built once on first getProvider call; subscriptions scoped with it end at this fragment's
     * ON_DESTROY.
     */
    private val providerLazy = lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    /**
     * 进行沉浸式操作的
     */
    private fun getSimpleImmersionProxy(): SimpleImmersionProxy {
        return simpleImmersionProxyLazy.value
    }

    override fun lazyLoad() {

    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }.init()
    }

    /**
     * 不使用沉浸式
     */
    override fun immersionBarEnabled(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getSimpleImmersionProxy().onActivityCreated(savedInstanceState)
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        getSimpleImmersionProxy().onConfigurationChanged(newConfig)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the layout's top-level layout params are not applied against the
        // container; the fragment manager attaches the returned view.
        rootView = inflater.inflate(getLayoutId(), null, false)
        return rootView
    }
    override fun onDestroy() {
        super.onDestroy()
        getSimpleImmersionProxy().onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        //反注册EventBus
        if (enableEventBus()) {
            // enableEventBus must answer the same here as in onViewCreated, or registrations and
            // unregistrations stop pairing up.
            EventBus.getDefault().unregister(this)
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        getSimpleImmersionProxy().onHiddenChanged(hidden)
    }
    override fun onPause() {
        super.onPause()
        //页面统计结束
        MobclickAgent.onPageEnd(this::class.java.simpleName)
    }
    override fun onResume() {
        super.onResume()
        getSimpleImmersionProxy().onResume()
        //页面统计开始
        MobclickAgent.onPageStart(this::class.java.simpleName)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData(savedInstanceState)
        // initView, initData and loadData all run before EventBus registration. Events posted
        // during these hooks therefore do not reach this fragment's subscribers.
        loadData()
        if (enableEventBus()){
            EventBus.getDefault().register(this)
        }
    }

    fun getProvider(): AndroidLifecycleScopeProvider = providerLazy.value

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        getSimpleImmersionProxy().setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Does nothing while the fragment has no context. With text null or "", no message is set. For
     * example, showLoading(false, "Saving") creates a non-cancelable dialog showing "Saving".
     */
    fun showLoading(cancelable: Boolean, text: String? = "") {
        context?.let {
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog(it, text)
            loadingDialog?.setCancelable(cancelable)
            if (!TextUtils.isEmpty(text)) {
                loadingDialog?.setMessage(text!!)
            }

            // The dialog is shown only while an activity exists that is neither finishing nor
            // destroyed, so no window is opened on an activity that is going away.
            if (loadingDialog?.isShowing == false && activity != null) {
                if (activity?.isFinishing == false) {
                    if (activity?.isDestroyed == false) {
                        loadingDialog?.show()
                    }
                }
            }
        }
    }
    fun hideLoading() {
        // Only the latest dialog can be showing, since showLoading dismisses the one before.
        if (loadingDialog?.isShowing == true && activity != null) {
            if (activity?.isFinishing == false) {
                if (activity?.isDestroyed == false) {
                    loadingDialog?.dismiss()
                }
            }
        }
    }
}
