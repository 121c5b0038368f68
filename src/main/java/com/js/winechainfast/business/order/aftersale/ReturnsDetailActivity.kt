/*
 * Shows one return or exchange request for an order and lets the user act on it from buttons
 * chosen by its status. The order code comes in through the "order_code" extra set by start(), and
 * initData stores it, asks the view model for the detail and registers one observer per request
 * result. Each successful detail response goes to fillData, which binds the views, builds the
 * progress steps and log list, and picks which action buttons are visible. An action button opens
 * a confirmation dialog that calls the view model, and that call's observer then shows a loading
 * dialog, shows a toast, finishes the screen or reloads the detail. The orderCode field and the
 * single viewModel are the state that all of these share.
 */
package com.js.winechainfast.business.order.aftersale

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.js.library.common.ktx.Result
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.ConsultDetailAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.order.LogisticsDetailsActivity
import com.js.winechainfast.entity.ProcessListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ReturnInfoEntity
import com.js.winechainfast.entity.ReturnProductInfo
import com.js.winechainfast.mvvm.viewmodel.ReturnViewModel
import kotlinx.android.synthetic.main.activity_returns_detail.*

/**
 * 退换货详情
 */
class ReturnsDetailActivity : BaseTitleBarActivity() {

    // Set only in initData from the intent extra, and 0 when the extra is missing. Only detail
    // reloads (retry, the supply-reason result, a successful official-intervention request) read
    // it; the action dialogs use detail.orderCode from the response instead.
    private var orderCode = 0L

    // Created lazily with a factory built on the return repository; every request and every
    // observed result in this screen goes through this one instance.
    private val viewModel: ReturnViewModel by viewModels {
        AppViewModelFactory.createWithRepo(RepositoryProvider.provideReturnRepository())
    }

    override fun getLayoutId(): Int = R.layout.activity_returns_detail

    override fun initView() {
        super.initView()
        setTitleText(R.string.apply_returns_detail)

        // Stops the log list from running nested scrolling with its parents, so it does not scroll
        // apart from the surrounding content.
        rl_message.isNestedScrollingEnabled = false
        val divider = DividerItemDecoration(this@ReturnsDetailActivity, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.shape_divider))
        rl_message.addItemDecoration(divider)
        // Retry repeats the first load with the same true flag; reloads after an action pass false
        // instead.
        msv_state.setOnRetryClickListener { viewModel.getReturnDetail(true, orderCode) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from SupplyReasonActivity's request code triggers a reload; other
        // results leave the screen as it is.
        if (requestCode == SupplyReasonActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.getReturnDetail(false, orderCode)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        orderCode = intent.getLongExtra("order_code", 0L)

        // The request starts before the observers are registered. LiveData hands its latest value
        // to an observer when it is added, so a fast response is still received.
        viewModel.getReturnDetail(true, orderCode)

        initDetailResult()
        initCancelApplyResult()
        initApplyOfficialResult()
        initCancelOfficialResult()
        initAgreeDealResult()
        initConfirmReceiveResult()
    }

    // Runs on every successful detail response, so it rebinds all views and replaces every click
    // listener. The listeners capture this detail, so clicks always act on the latest response.
    private fun fillData(detail: ReturnInfoEntity) {
        tv_order_status.text = detail.statusDesc
        // With no orgInfo, the provider text and phone keep whatever the last bind set.
        detail.orgInfo?.let {
            // The string resource is formatted with the organisation name and then parsed as HTML,
            // so markup in the resource is rendered.
            tv_desc.text = Html.fromHtml(getString(R.string.current_service_provider, it.orgName))
            tv_service_contact_phone.text = it.orgPhone
        }


        // TextUtils.isEmpty counts null as empty, so the countdown line is hidden for both null
        // and "".
        if (!TextUtils.isEmpty(detail.remainTime)) {
            tv_remain_time.visibility = View.VISIBLE
            tv_remain_time.text = detail.remainTime
        } else {
            tv_remain_time.visibility = View.GONE
        }

        // Receives the list as is, null included; handleProcessList hides the progress area for
        // null.
        handleProcessList(detail.processList)

        detail.productInfo?.let {
            handleProductInfo(it)
        }

        detail.userAddress?.let {
            // The four address parts are joined with no separator, e.g. "P", "C", "D", "12 Rd"
            // becomes the prefix followed by "PCD12 Rd".
            val address = String.format("收货地址：%s%s%s%s", it.province, it.city, it.district, it.address)
            tv_address.text = address
            tv_contact_phone.text = getString(R.string.contact_person_phone, it.contactTel)
            tv_contact_people.text = getString(R.string.contact_person_name, it.contactName)
        }

        detail.returnInfo?.let { info ->
            tv_return_code.text = getString(R.string.returns_code, info.returnCode.toString())
            tv_apply_time.text = getString(R.string.apply_date, info.returnTime)
            tv_reason.text = getString(R.string.return_reason, info.returnReason)
            tv_order_type.text = getString(R.string.order_type, info.returnType)
            // copies the return code to the clipboard
            tv_copy.setOnClickListener {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip has no label, and the return code is copied as decimal digits; no
                // feedback is shown.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, info.returnCode.toString()))
            }
        }

        // judgeFlag 1 sets the intervention text and dialog, and 2 sets the platform-contact text
        // and service phone. Any other value keeps the text and listener from the previous bind.
        if (detail.judgeFlag == 1) {
            tv_service_intervene.text = getString(R.string.service_intervene)
            // At click time, a null returnInfo makes the click do nothing because there is no
            // return code to send.
            tv_service_intervene.setOnClickListener { detail.returnInfo?.let { showInterventionDialog(detail.orderCode, it.returnCode) } }
        } else if (detail.judgeFlag == 2) {
            tv_service_intervene.text = getString(R.string.contact_platform)
            tv_service_intervene.setOnClickListener { showContactUs(getString(R.string.service_phone_number)) }
        }

        // Every branch, including else, sets all six action buttons, so nothing visible is carried
        // over from an earlier bind. For example, status 21 shows confirm-receive and
        // check-logistics and hides the other four.
        when (detail.status) {
            1 -> {
                tv_confirm_receive.visibility = View.GONE
                tv_agree_deal.visibility = View.GONE
                tv_check_logistics.visibility = View.GONE
                tv_cancel_apply.visibility = View.VISIBLE
                tv_cancel_service_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.VISIBLE
            }

            31 -> {
                tv_confirm_receive.visibility = View.GONE
                tv_agree_deal.visibility = View.GONE
                tv_check_logistics.visibility = View.GONE
                tv_cancel_apply.visibility = View.GONE
                // In status 31 the four buttons above are already hidden. judgeStatus 1 shows
                // supply-reason and cancel-intervention, 3 shows only supply-reason, and 2 or any
                // other value shows none.
                when (detail.judgeStatus) {
                    1 -> {
                        tv_supply_reason.visibility = View.VISIBLE
                        tv_cancel_service_apply.visibility = View.VISIBLE
                        tv_check_logistics.visibility = View.GONE
                    }
                    2 -> {
                        tv_supply_reason.visibility = View.GONE
                        tv_cancel_service_apply.visibility = View.GONE
                        tv_check_logistics.visibility = View.GONE
                    }
                    3 -> {
                        tv_supply_reason.visibility = View.VISIBLE
                        tv_cancel_service_apply.visibility = View.GONE
                        tv_check_logistics.visibility = View.GONE
                    }
                    else -> {
                        tv_cancel_service_apply.visibility = View.GONE
                        tv_supply_reason.visibility = View.GONE
                        tv_check_logistics.visibility = View.GONE
                    }
                }
            }
            // The only branch with confirm-receive visible.
            21, 22 -> {
                tv_confirm_receive.visibility = View.VISIBLE
                tv_check_logistics.visibility = View.VISIBLE
                tv_agree_deal.visibility = View.GONE
                tv_cancel_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.GONE
                tv_cancel_service_apply.visibility = View.GONE
            }
            // Only check-logistics is visible, the same as for 51 and 52.
            11, 12 -> {
                tv_confirm_receive.visibility = View.GONE
                tv_agree_deal.visibility = View.GONE
                tv_check_logistics.visibility = View.VISIBLE
                tv_cancel_apply.visibility = View.GONE
                tv_cancel_service_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.GONE
            }
            // The only branch that shows agree-deal.
            13 -> {
                tv_confirm_receive.visibility = View.GONE
                tv_agree_deal.visibility = View.VISIBLE
                tv_check_logistics.visibility = View.GONE
                tv_cancel_apply.visibility = View.GONE
                tv_cancel_service_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.GONE
            }
            // No action button is visible here, the same as for 53 to 58 and for any status not
            // listed.
            14, 15 -> {
                tv_confirm_receive.visibility = View.GONE
                tv_agree_deal.visibility = View.GONE
                tv_check_logistics.visibility = View.GONE
                tv_cancel_apply.visibility = View.GONE
                tv_cancel_service_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.GONE
            }
            51, 52 -> {
                tv_confirm_receive.visibility = View.GONE
                tv_agree_deal.visibility = View.GONE
                tv_check_logistics.visibility = View.VISIBLE
                tv_cancel_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.GONE
                tv_cancel_service_apply.visibility = View.GONE
            }
            53, 54 -> {
                tv_confirm_receive.visibility = View.GONE
                tv_agree_deal.visibility = View.GONE
                tv_check_logistics.visibility = View.GONE
                tv_cancel_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.GONE
                tv_cancel_service_apply.visibility = View.GONE
            }
            55, 56, 57, 58 -> {
                tv_confirm_receive.visibility = View.GONE
                tv_cancel_service_apply.visibility = View.GONE
                tv_agree_deal.visibility = View.GONE
                tv_check_logistics.visibility = View.GONE
                tv_cancel_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.GONE
            }
            else -> {
                tv_confirm_receive.visibility = View.GONE
                tv_cancel_service_apply.visibility = View.GONE
                tv_agree_deal.visibility = View.GONE
                tv_check_logistics.visibility = View.GONE
                tv_cancel_apply.visibility = View.GONE
                tv_supply_reason.visibility = View.GONE
            }
        }

        // Listeners are attached whether or not the button is visible, and only visible buttons
        // can be clicked. Each action needs returnInfo and is skipped when it is null.
        tv_cancel_apply.setOnClickListener { detail.returnInfo?.let { showCancelApplyDialog(detail.orderCode, it.returnCode) } }
        tv_supply_reason.setOnClickListener {  detail.returnInfo?.let { SupplyReasonActivity.start(this, detail.orderCode, it.returnCode) } }
        tv_check_logistics.setOnClickListener {
            // Unlike the other actions, logistics still opens without returnInfo, using return
            // code 0.
            val code = detail.returnInfo?.returnCode ?: 0L
            LogisticsDetailsActivity.start(this, detail.orderCode, code)
        }
        tv_confirm_receive.setOnClickListener { detail.returnInfo?.let { showConfirmDialog(detail.orderCode, it.returnCode) } }
        tv_agree_deal.setOnClickListener { detail.returnInfo?.let { showAgreeDealDialog(detail.orderCode, it.returnCode) } }
        tv_cancel_service_apply.setOnClickListener { detail.returnInfo?.let { showCancelServiceDialog(detail.orderCode, it.returnCode) } }

        // A new adapter is built over logList on each bind. The tv_logistics child click opens the
        // same logistics page as the check-logistics button.
        val adapter = ConsultDetailAdapter(R.layout.item_consult_detail, detail.logList)
        adapter.addChildClickViewIds(R.id.tv_logistics)
        adapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.tv_logistics) {
                val code = detail.returnInfo?.returnCode ?: 0L
                LogisticsDetailsActivity.start(this@ReturnsDetailActivity, detail.orderCode, code)
            }
        }
        rl_message.adapter = adapter

        // dials the service provider's phone
        tv_service_contact_phone.setOnClickListener { v ->
            detail.orgInfo?.let {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call,
                // so no call permission is needed.
                v.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it.orgPhone}")))
            }
        }
    }

    // Builds two parallel rows, step markers and step names, adding one view to each per entry in
    // list order so index i lines up in both containers.
    private fun handleProcessList(list: MutableList<ProcessListEntity>?) {
        list?.let {
            // Clearing both containers first keeps a reload from adding the steps a second time.
            ll_progress_container.removeAllViews()
            ll_desc_container.removeAllViews()

            ll_progress_container.visibility = View.VISIBLE
            ll_desc_container.visibility = View.VISIBLE

            for (i in 0 until list.size) {
                val data = list[i]
                val v = View.inflate(this, R.layout.layout_return_progress, null)
                val ivCircle = v.findViewById<ImageView>(R.id.iv_circle)
                val vProgress = v.findViewById<View>(R.id.view_progress)
                // Inflated against the container without attaching, then added by hand below.
                val d = layoutInflater.inflate(R.layout.layout_return_desc, ll_desc_container, false)
                val tvDesc = d.findViewById<TextView>(R.id.tv_desc)

                // The first step hides its connector because no step comes before it. With 3
                // steps, connectors show on steps 2 and 3 only.
                if (i == 0) {
                    vProgress.visibility = View.GONE
                } else {
                    vProgress.visibility = View.VISIBLE
                }
                // isPass picks the icon_circle_progress icon and 4cc278 colour, otherwise the
                // _false icon and dcdcdc. The connector takes the colour of the step it leads
                // into.
                if (data.isPass) {
                    ivCircle.setImageDrawable(resources.getDrawable(R.drawable.icon_circle_progress))
                    vProgress.setBackgroundColor(resources.getColor(R.color.common_color_4cc278))
                } else {
                    ivCircle.setImageDrawable(resources.getDrawable(R.drawable.icon_circle_progress_false))
                    vProgress.setBackgroundColor(resources.getColor(R.color.common_color_dcdcdc))
                }
                tvDesc.text = data.name
                ll_progress_container.addView(v)
                ll_desc_container.addView(d)
            }
        } ?: run {
            // Only a null list hides both areas; an empty list leaves them visible and empty.
            ll_progress_container.visibility = View.GONE
            ll_desc_container.visibility = View.GONE
        }
    }

    private fun handleProductInfo(info: ReturnProductInfo) {
        // The label is shown only when productLabel is non-null and non-empty.
        if (!TextUtils.isEmpty(info.productLabel)) {
            sv_label.setText(info.productLabel)
            sv_label.visibility = View.VISIBLE
        } else {
            sv_label.visibility = View.GONE
        }

        tv_product_name.text = info.productName
        tv_unit_price.text = getString(R.string.unit_price, info.productPrice)
        tv_buy_num.text = getString(R.string.buy_amount, info.buyQty)
        // Only postage goes through PriceFormatter; the unit price goes into its format string as
        // it is.
        tv_postage.text = getString(R.string.freight_format, PriceFormatter.format(info.postage))
        ImageLoader.with(this).load(info.pictureUrl).into(iv_product_cover)
    }

    // Confirming sends applyOfficialReturn. Its observer reloads the detail instead of finishing,
    // so the screen stays and shows the new state.
    private fun showInterventionDialog(orderCode: Long, returnCode: Long) {
        MaterialDialog(this).show {
            message(text = "平台介入仅1次机会，建议先联系商家协商处理，若无法达成一致，再申请平台介入！")
            positiveButton(R.string.confirm_apply, click = {
                dismiss()
                viewModel.applyOfficialReturn(orderCode, returnCode)
            })
            negativeButton(R.string.cancel, click = { dismiss() })
            // Binding the dialog to this activity's lifecycle dismisses it when the activity is
            // destroyed. The same applies to every dialog below.
            lifecycleOwner(this@ReturnsDetailActivity)
        }
    }

    private fun showContactUs(servicePhone: String) {
        MaterialDialog(this).show {
            // The message is the service-time string followed directly by the phone number.
            message(text = "${getString(R.string.service_time)}$servicePhone")
            positiveButton(R.string.contact_cust_ser, click = {
                dismiss()
                this@ReturnsDetailActivity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$servicePhone")))
            })
            negativeButton(R.string.cancel, click = { dismiss() })
            lifecycleOwner(this@ReturnsDetailActivity)
        }
    }

    // Confirming sends confirmReceive. initConfirmReceiveResult finishes the screen on success.
    private fun showConfirmDialog(orderCode: Long, returnCode: Long) {
        MaterialDialog(this).show {
            message(text = "确认收货后，本次退换货结束，确认是否已收到货？")
            positiveButton(R.string.confirm, click = {
                dismiss()
                viewModel.confirmReceive(orderCode, returnCode)
            })
            negativeButton(R.string.cancel, click = { dismiss() })
            lifecycleOwner(this@ReturnsDetailActivity)
        }
    }

    // Confirming sends agreeProcess. initAgreeDealResult finishes the screen on success.
    private fun showAgreeDealDialog(orderCode: Long, returnCode: Long) {
        MaterialDialog(this).show {
            message(text = "同意处理后，本次退换货结束，确认是否同意处理？")
            positiveButton(R.string.confirm, click = {
                dismiss()
                viewModel.agreeProcess(orderCode, returnCode)
            })
            negativeButton(R.string.cancel, click = { dismiss() })
            lifecycleOwner(this@ReturnsDetailActivity)
        }
    }

    // Confirming sends cancelOfficial. initCancelOfficialResult finishes the screen on success.
    private fun showCancelServiceDialog(orderCode: Long, returnCode: Long) {
        MaterialDialog(this).show {
            message(text = "撤销介入后，本次退换货将结束，确定继续吗？")
            positiveButton(R.string.confirm, click = {
                dismiss()
                viewModel.cancelOfficial(orderCode, returnCode)
            })
            negativeButton(R.string.cancel, click = { dismiss() })
            lifecycleOwner(this@ReturnsDetailActivity)
        }
    }

    // Confirming sends cancelApply. initCancelApplyResult finishes the screen on success.
    private fun showCancelApplyDialog(orderCode: Long, returnCode: Long) {
        MaterialDialog(this).show {
            message(text = "撤销申请后，本次退换货将结束，确定继续吗？")
            positiveButton(R.string.confirm, click = {
                dismiss()
                viewModel.cancelApply(orderCode, returnCode)
            })
            negativeButton(R.string.cancel, click = { dismiss() })
            lifecycleOwner(this@ReturnsDetailActivity)
        }
    }

    /**
     * 详情接口响应
     */
    private fun initDetailResult() {
        // Drives the state view: success shows content, failure shows the error view (whose retry
        // reloads), and any other state counts as loading.
        viewModel.returnDetailResult.observe(this, Observer { result ->
            if (result.isSuccess) {
                // The payload is cast to ResultEntity and its data to a nullable ReturnInfoEntity.
                // Null data still shows the content view but skips fillData, leaving the views as
                // they were.
                val data = (result.value as ResultEntity<*>).data as ReturnInfoEntity?
                msv_state.showContent()
                data?.let { fillData(it) }
            } else if (result.isFailure) {
                msv_state.showError()
            } else {
                msv_state.showLoading()
            }
        })
    }

    /**
     * 撤销申请接口响应
     */
    private fun initCancelApplyResult() {
        // Same pattern as the other action observers: success hides loading, toasts the server's
        // desc and closes the screen. Failure toasts the exception message or a fixed fallback
        // text, and any other state shows the loading dialog with the cancel flag from
        // Result.Loading.
        viewModel.cancelApplyResult.observe(this, Observer { result ->
            if (result.isSuccess) {
                val desc = (result.value as ResultEntity<*>).desc
                hideLoading()
                ToastUtil.show(desc)
                finish()
            } else if (result.isFailure) {
                val thr = (result.value as Result.Failure).exception
                hideLoading()
                ToastUtil.show(thr.message ?: "加载失败，请稍后重试")
            } else {
                val enableCancel = (result.value as Result.Loading).enableCancel
                showLoading(enableCancel)
            }
        })
    }

    /**
     * 申请官方介入接口响应
     */
    private fun initApplyOfficialResult() {
        // Unlike the other actions, success shows no toast and keeps the screen open, reloading
        // the detail with false so the buttons follow the new status.
        viewModel.applyOfficialResult.observe(this, Observer { result ->
            if (result.isSuccess) {
                hideLoading()
                viewModel.getReturnDetail(false, orderCode)
            } else if (result.isFailure) {
                val thr = (result.value as Result.Failure).exception
                hideLoading()
                ToastUtil.show(thr.message ?: "加载失败，请稍后重试")
            } else {
                val enableCancel = (result.value as Result.Loading).enableCancel
                showLoading(enableCancel)
            }
        })
    }

    /**
     * 撤销官方介入接口响应
     */
    private fun initCancelOfficialResult() {
        // Success ends the screen the same way as cancelling the application.
        viewModel.cancelOfficialResult.observe(this, Observer { result ->
            if (result.isSuccess) {
                val desc = (result.value as ResultEntity<*>).desc
                hideLoading()
                ToastUtil.show(desc)
                finish()
            } else if (result.isFailure) {
                val thr = (result.value as Result.Failure).exception
                hideLoading()
                ToastUtil.show(thr.message ?: "加载失败，请稍后重试")
            } else {
                val enableCancel = (result.value as Result.Loading).enableCancel
                showLoading(enableCancel)
            }
        })
    }

    /**
     * 同意处理接口响应
     */
    private fun initAgreeDealResult() {
        // Success toasts desc and finishes, as with the other ending actions.
        viewModel.agreeProcessResult.observe(this, Observer { result ->
            if (result.isSuccess) {
                val desc = (result.value as ResultEntity<*>).desc
                hideLoading()
                ToastUtil.show(desc)
                finish()
            } else if (result.isFailure) {
                val thr = (result.value as Result.Failure).exception
                hideLoading()
                ToastUtil.show(thr.message ?: "加载失败，请稍后重试")
            } else {
                val enableCancel = (result.value as Result.Loading).enableCancel
                showLoading(enableCancel)
            }
        })
    }

    /**
     * 确认收货接口响应
     */
    private fun initConfirmReceiveResult() {
        // Success toasts desc and finishes, as with the other ending actions.
        viewModel.confirmReceiveResult.observe(this, Observer { result ->
            if (result.isSuccess) {
                val desc = (result.value as ResultEntity<*>).desc
                hideLoading()
                ToastUtil.show(desc)
                finish()
            } else if (result.isFailure) {
                val thr = (result.value as Result.Failure).exception
                hideLoading()
                ToastUtil.show(thr.message ?: "加载失败，请稍后重试")
            } else {
                val enableCancel = (result.value as Result.Loading).enableCancel
                showLoading(enableCancel)
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, orderCode: Long) {
            val intent = Intent(context, ReturnsDetailActivity::class.java)
            intent.putExtra("order_code", orderCode)
            context.startActivity(intent)
        }
    }
}
