/*
 * Runs the account settings screen. initView wires the fixed rows, shows the combined cache size
 * and ties the sound switch to a stored preference. initData attaches SettingObserver and then
 * asks MineViewModel for the settings. When a result with data arrives, the observer stores it in
 * mBean and sets up the pay-password, modify-password and WeChat rows. onActivityResult reloads or
 * closes the screen depending on what a launched screen returns. loginOut clears the session
 * locally and hands over to the login screen.
 */
package com.js.winechainfast.business.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.js.library.common.ktx.Result
import com.js.library.common.util.CleanUtils
import com.js.library.common.util.ConvertUtils
import com.js.library.common.util.FileUtils
import com.js.library.common.util.PathUtils
import com.js.library.common.util.SPUtils
import com.js.library.common.util.ToastUtil
import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.account.ModifyPasswordActivity
import com.js.winechainfast.business.address.AddressManagerActivity
import com.js.winechainfast.business.cash.PutFowardManagerActivity
import com.js.winechainfast.entity.MineSettingEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.CommonViewModel
import com.js.winechainfast.mvvm.viewmodel.MineViewModel
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.util.EventBusHelper
import com.uber.autodispose.AutoDispose
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal

class SettingActivity : BaseTitleBarActivity() {
    /**
     * Both view models are created lazily by the factory around their repository and live as long
     * as this activity.
     */
    private val viewModel: MineViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideMineRepository())
    }
    private val commonViewModel: CommonViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideCommonRepository())
    }
    /**
     * Written only by SettingObserver, and stays null until a response carries non-null data.
     */
    private var mBean: MineSettingEntity? = null
    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView() {
        setTitleText(R.string.account_setting)
        val receiveAddressLayout = findViewById<RelativeLayout>(R.id.rl_receive_address)
        receiveAddressLayout.setOnClickListener {
            AddressManagerActivity.start(this)
        }
        val clearCacheLayout = findViewById<RelativeLayout>(R.id.rl_clear_cache)
        clearCacheLayout.setOnClickListener {
            clearCache()
        }
        val loginOutLayout = findViewById<MaterialButton>(R.id.btn_login_out)
        loginOutLayout.setOnClickListener {
            loginOut()
        }
        val feedBackView: TextView = findViewById(R.id.tv_feedback)
        feedBackView.setOnClickListener {
            FeedBackActivity.start(this)
        }
        val tv_cache_size: TextView = findViewById(R.id.cache_size)
        tv_cache_size.text = getCacheSize()
        // The switch starts checked when the key was never stored. Each toggle is written at once,
        // so there is no separate save step.
        findViewById<SwitchCompat>(R.id.sound_settings).isChecked = SPUtils.getInstance().getBoolean("sound_checked_status", true)
        findViewById<SwitchCompat>(R.id.sound_settings).setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance().put("sound_checked_status", isChecked)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The observer is registered with this activity as lifecycle owner before the request is
        // made.
        viewModel.settingIndexResult.observe(this, SettingObserver(this))
        viewModel.getSettingIndex()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An OK result for request code 3333 or from the withdrawal manager reloads the settings.
        // An OK result from WeChat binding closes this screen instead. Any other result goes only
        // to the superclass.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            viewModel.getSettingIndex()
        } else if (requestCode == WechatBindActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                finish()
        } else if (requestCode == PutFowardManagerActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.getSettingIndex()
        }
        // Called after the checks, so the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    /**
     * Adds the byte lengths of the internal and external cache paths and formats the total once.
     * For example, 1,048,576 + 524,288 gives 1,572,864 bytes, which is passed to
     * byte2FitMemorySize.
     */
    private fun getCacheSize() : String{
        val internalCacheSize: Long = FileUtils.getLength(PathUtils.getInternalAppCachePath())
        val externalCacheSize: Long = FileUtils.getLength(PathUtils.getExternalAppCachePath())
        return ConvertUtils.byte2FitMemorySize(BigDecimal(internalCacheSize).add(BigDecimal(externalCacheSize)).toLong())
    }

    private fun clearCache(){
        // Both clean-ups run on the io scheduler and their results arrive on the main thread. The
        // loading dialog is shown once at subscription. Merge emits one boolean per source, so the
        // block below runs twice, hiding the loader and toasting for each directory. AutoDispose
        // stops delivery when the provider's lifecycle ends.
        Single.merge(Single.create(InternalCacheSource), Single.create(ExternalCacheSource))
                .subscribeOn(RxTransformers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoading(true, "正在清理缓存") }
                .`as`(AutoDispose.autoDisposable(provider))
                .subscribe {
                    hideLoading()
                    if (it) {
                        ToastUtil.showShort("清理缓存成功!")
                        // The label is refreshed only after a cleaning step reports success.
                        findViewById<TextView>(R.id.cache_size)?.text = FileUtils.getSize(PathUtils.getInternalAppCachePath())
                    } else {
                        ToastUtil.showShort("清理缓存失败!")
                    }
                }
    }

    /**
     * Stateless singleton, so it can be reused for every clear. It cleans synchronously on the
     * subscribing thread and emits the boolean that CleanUtils returns.
     */
    private object InternalCacheSource : SingleOnSubscribe<Boolean> {
        override fun subscribe(it: SingleEmitter<Boolean>) {
            it.onSuccess(CleanUtils.cleanInternalCache())
        }

    }

    private object ExternalCacheSource : SingleOnSubscribe<Boolean> {
        override fun subscribe(it: SingleEmitter<Boolean>) {
            it.onSuccess(CleanUtils.cleanExternalCache())
        }

    }

    // Keeps the loaded settings and binds the entries that depend on them
    private inner class SettingObserver(private val activity: SettingActivity) : Observer<Result<ResultEntity<MineSettingEntity>>> {
        /**
         * A value that is not a ResultEntity, or one with null data, is ignored, which leaves
         * mBean and any earlier listeners unchanged.
         */
        override fun onChanged(value: Result<ResultEntity<MineSettingEntity>>) {
            @Suppress("UNCHECKED_CAST")
            val result = value.value as? ResultEntity<MineSettingEntity> ?: return
            val entity = result.data ?: return
            activity.mBean = entity
            // The listeners are replaced on every load, so the WeChat row always uses the latest
            // entity. Before the first load these rows have no click listener.
            findViewById<View>(R.id.rl_pay_password).setOnClickListener(PayPwdVerifyClickListener(result, activity))
            findViewById<View>(R.id.rl_modify_password).setOnClickListener(ModifyPasswordClickListener(result, activity))
            findViewById<View>(R.id.rl_wechat_bind).setOnClickListener(WechatBindClickListener(entity, result, activity))
        }
    }

    private inner class PayPwdVerifyClickListener(private val entity: ResultEntity<MineSettingEntity>, private val activity: SettingActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Uses nothing from the stored result.
            PayPwdVerifyActivity.start(activity)
        }
    }

    private inner class ModifyPasswordClickListener(private val entity: ResultEntity<MineSettingEntity>, private val activity: SettingActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Always opens password modification with type 0.
            ModifyPasswordActivity.start(activity, type = 0)
        }
    }

    private inner class WechatBindClickListener(private val entity: MineSettingEntity, private val result: ResultEntity<MineSettingEntity>, private val activity: SettingActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Passes the bind state, unbind count, service phone and account captured when the
            // listener was created. An OK result from that screen closes settings through
            // onActivityResult.
            WechatBindActivity.launch(activity, entity.isBindWx, entity.wxUnbindCount, entity.serviePhone, entity.userAccount)
        }

    }

    // The outcome of removing the WeChat authorization is not used
    private class LogoutAuthListener : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {}

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {}

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
    }

    /**
     * Sends the logout with the stored device token and removes the WeChat authorization. Local
     * login data is then cleared without waiting for either call to finish. After that it posts a
     * logged-out event, opens login and finishes this screen.
     */
    private fun loginOut() {
        val token = SPUtils.getInstance().getString("device_token")
        commonViewModel.logout(token)
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN,
                LogoutAuthListener())
        AccountHelper.clearLoginInfo()
        EventBusHelper.postLoginEvent(false)
        AccountHelper.startLogin(this)
        finish()
    }
}
