/*
 * One tab of the order list. BaseListFragment drives the paging and calls initObservable for each
 * page, which asks UserOrder/GetOrderList for the tab's type taken from the arguments. Tapping a
 * row opens the order's detail. Row buttons either open payment, return or after-sale screens, or
 * ask for confirmation and call OrderViewModel. reloadOn observes the three action results, and
 * reload refreshes this tab and marks the sibling tabs to refresh when next shown. RESULT_OK from
 * a launched screen also reloads.
 */
package com.js.winechainfast.business.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.OrderListAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.business.order.aftersale.ApplyReturnsDetailActivity
import com.js.winechainfast.business.order.aftersale.ReturnsDetailActivity
import com.js.winechainfast.business.pay.PaymentActivity
import com.js.winechainfast.entity.OrderListEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.OrderViewModel
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/**
 * 我的订单 -- one tab: the user's orders of [type] (0 all, 1 to pay, 2 to send, 3 to receive,
 * 5 after-sale), newest first, paged; each row's buttons act on its order, then the tab reloads.
 */
class OrderListFragment : BaseListFragment<OrderListEntity>() {

    /**
     * viewModels gives each tab instance its own view model, so one tab's action results reach
     * only that tab; this is why reload tells the siblings.
     */
    private val viewModel: OrderViewModel by viewModels {
        AppViewModelFactory.createWithRepo(RepositoryProvider.provideOrderRepository())
    }

    /**
     * The adapter also keeps per-row timers, which onDestroyView cancels.
     */
    override val quickAdapter: BaseQuickAdapter<OrderListEntity, BaseViewHolder> = OrderListAdapter(R.layout.item_order_list)

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * requireArguments throws if the fragment was made without arguments, which newInstance always
     * supplies. pageIndex and pageSizeLimit are read at each call, so every page request carries
     * the current page.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<OrderListEntity>>> =
        RxHttp.get("UserOrder/GetOrderList")
            .add("Type", requireArguments().getInt(KEY_TYPE))
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSizeLimit)
            .asResponsePageDataEntity(OrderListEntity::class.java)

    override fun initView(view: View) {
        super.initView(view)
        // Only these child views report clicks to onItemChildClick; a view id left out here never
        // reaches it.
        quickAdapter.addChildClickViewIds(R.id.tv_payment_order, R.id.tvTopTag, R.id.tvBottomTag,
            R.id.tv_receive_order, R.id.tvExchange, R.id.rl_return_container)
        // Registered with the view's lifecycle owner, so the observers end with the view and are
        // added again when the view is rebuilt.
        reloadOn(viewModel.cancelOrderResult)
        reloadOn(viewModel.deleteOrderResult)
        reloadOn(viewModel.confirmReceiptResult)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Launched through the fragment, so a RESULT_OK from the detail screen comes back to this
        // fragment's onActivityResult.
        OrderDetailActivity.launch(fragment = this, orderCode = quickAdapter.getItem(position).orderCode)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The order is looked up by the row's position at click time.
        val orderCode = quickAdapter.getItem(position).orderCode
        when (view.id) {
            R.id.tv_payment_order -> PaymentActivity.start(fragment = this, orderCode = orderCode, source = 0)
            // tvTopTag cancels and tvBottomTag deletes; each runs only after the dialog's confirm
            // button.
            R.id.tvTopTag -> confirm(R.string.cancel_order_tip) { viewModel.cancelOrder(orderCode) }
            R.id.tvBottomTag -> confirm(R.string.delete_order_tip) { viewModel.deleteOrder(orderCode) }
            R.id.tv_receive_order -> confirm(R.string.confirm_receive_tip) { viewModel.confirmReceipt(orderCode) }
            R.id.tvExchange -> ApplyReturnsDetailActivity.launch(this, orderCode)
            // Started without asking for a result, so nothing here reloads after it.
            R.id.rl_return_container -> ReturnsDetailActivity.start(requireContext(), orderCode)
        }
    }

    private fun confirm(@StringRes message: Int, action: () -> Unit) {
        MaterialDialog(requireContext()).show {
            message(message)
            positiveButton(R.string.confirm) { action() }
            negativeButton(R.string.cancel)
            // Bound to the view's lifecycle, so the dialog is dismissed when the view goes.
            lifecycleOwner(viewLifecycleOwner)
        }
    }

    /** A done action tells the server's word and reloads the tab; a refused one tells why. */
    private fun reloadOn(result: LiveData<Result<ResultEntity<Unit>>>) {
        // A state that is neither a success nor a failure shows the blocking loading.
        result.observe(viewLifecycleOwner) {
            when {
                it.isSuccess -> {
                    hideLoading()
                    ToastUtil.show((it.value as ResultEntity<*>).desc)
                    reload()
                }
                it.isFailure -> {
                    hideLoading()
                    ToastUtil.show(it.exceptionOrNull()?.message ?: getString(R.string.load_failed_retry))
                }
                else -> showLoading(true)
            }
        }
    }

    /** Back from paying, from the order's detail or from applying for a return: the tab reloads. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts; a result other than RESULT_OK leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) reload()
    }

    /** Reloads this tab; the other tabs the pager keeps reload when the user turns to them. */
    private fun reload() {
        // Reloads this tab through the base class's request.
        doRequest(true, false)
        // Siblings are found among the parent's fragments; the identity check skips this tab,
        // which has just reloaded.
        parentFragmentManager.fragments.filterIsInstance<OrderListFragment>().forEach { tab -> if (tab !== this) tab.reloadWhenShown() }
    }

    override fun onDestroyView() {
        (quickAdapter as OrderListAdapter).cancelAllTimers()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TYPE = "order_type"

        @JvmStatic
        fun newInstance(type: Int) = OrderListFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }
}
