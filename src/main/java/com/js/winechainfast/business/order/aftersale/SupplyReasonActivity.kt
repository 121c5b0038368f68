/*
 * Makes one request. submit reads both codes from the intent, uploads the previewer's pictures
 * through ReturnPictures and then calls supplyReturn with the words and the returned ids. The
 * supplyReturnResult observer, set in initData, finishes with RESULT_OK on success or shows the
 * error through failed. Gallery picks come back through onActivityResult into the previewer.
 */
package com.js.winechainfast.business.order.aftersale

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.ReturnViewModel
import com.js.winechainfast.widget.pictures.PicturesPreviewer
import com.uber.autodispose.autoDispose

/**
 * 补充说明: words and pictures added to a return (OrderReturn/SupplyReturn); done, it answers
 * [REQUEST_CODE] with RESULT_OK, and the return's detail reloads.
 */
class SupplyReasonActivity : BaseTitleBarActivity() {

    private val viewModel: ReturnViewModel by viewModels {
        AppViewModelFactory.createWithRepo(RepositoryProvider.provideReturnRepository())
    }
    /**
     * Looked up on each access rather than cached.
     */
    private val pictures get() = findViewById<PicturesPreviewer>(R.id.pp_pictures)

    override fun getLayoutId() = R.layout.activity_supply_reason

    override fun initView() {
        setTitleText(R.string.supply_reason)
        pictures.setOnLoadMoreListener { ReturnPictures.pick(this, pictures) }
        findViewById<View>(R.id.tv_submit).setOnClickListener { submit() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A state that is neither a success nor a failure shows the blocking loading.
        viewModel.supplyReturnResult.observe(this) { result ->
            when {
                result.isSuccess -> {
                    hideLoading()
                    ToastUtil.show((result.value as ResultEntity<*>).desc)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                result.isFailure -> failed(result.exceptionOrNull())
                else -> showLoading(true)
            }
        }
    }

    private fun submit() {
        // Both codes are read at submit time and are 0 when the extra is absent.
        val orderCode = intent.getLongExtra(KEY_ORDER_CODE, 0L)
        val returnCode = intent.getLongExtra(KEY_RETURN_CODE, 0L)
        // Trimmed, and sent even when empty.
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        showLoading(true)
        // With no pictures, the upload emits an empty id list, so supplyReturn still runs. The
        // upload is tied to this activity's lifecycle, and an error goes to failed.
        ReturnPictures.upload(pictures.pictureList).autoDispose(provider).subscribe({ ids ->
            hideLoading()
            viewModel.supplyReturn(orderCode, returnCode, content, ids)
        }, ::failed)
    }

    private fun failed(e: Throwable?) {
        hideLoading()
        ToastUtil.show(e?.message ?: getString(R.string.load_failed_retry))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ReturnPictures.onResult(requestCode, resultCode, data, pictures)
    }

    companion object {
        /**
         * 123 is the request code the caller sees in its own onActivityResult.
         */
        const val REQUEST_CODE = 123
        private const val KEY_ORDER_CODE = "order_code"
        private const val KEY_RETURN_CODE = "return_code"

        @JvmStatic
        fun start(activity: Activity, orderCode: Long, returnCode: Long) {
            // Takes an Activity because the screen is started for a result.
            activity.startActivityForResult(Intent(activity, SupplyReasonActivity::class.java)
                .putExtra(KEY_ORDER_CODE, orderCode).putExtra(KEY_RETURN_CODE, returnCode), REQUEST_CODE)
        }
    }
}
