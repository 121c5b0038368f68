/*
 * Shows the user header, the order and lucky-exchange counts and the notice counts, and wires
 * every entry. refresh asks MineViewModel for the index and the message count when the user is
 * logged in; the observers set up in initData then fill the views through showUser and
 * showMessageCount. When the user is logged out, refresh calls showLoggedOut instead, which resets
 * the same views. refresh runs on resume while the fragment is visible, when a hidden fragment is
 * shown again, and when the accounts screen returns, so the page reloads each time it comes back
 * into view.
 */
package com.js.winechainfast.business.mine

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.business.address.AddressManagerActivity
import com.js.winechainfast.business.cash.MyCashActivity
import com.js.winechainfast.business.cash.PutFowardManagerActivity
import com.js.winechainfast.business.cash.RedPacketRecordActivity
import com.js.winechainfast.business.cash.SelectCashTypeActivity
import com.js.winechainfast.business.discover.areanode.MyAreaNodeRevenueActivity
import com.js.winechainfast.business.messagecenter.MessageNotifyActivity
import com.js.winechainfast.business.myf.MyfIndexActivity
import com.js.winechainfast.business.order.MyOrderActivity
import com.js.winechainfast.business.order.luckexchange.LuckExchangeOrderActivity
import com.js.winechainfast.business.sealaltar.SealAltarActivity
import com.js.winechainfast.entity.MessageCountEntity
import com.js.winechainfast.entity.MineIndexEntity
import com.js.winechainfast.entity.OrderCountEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.MineViewModel
import com.js.winechainfast.util.AccountHelper

/**
 * The user's page (UserWine/GetIndex, MessageCenter/GetMessageCount): the user, their orders and
 * lucky exchanges counted per state (a count opens its list at its tab), and the entries to the
 * user's screens. Logged out, the header and every entry open the login.
 */
class MineFragment : BaseFragment() {

    /**
     * Scoped to this fragment and created lazily with the mine repository.
     */
    private val viewModel: MineViewModel by viewModels { AppViewModelFactory.forRepo(RepositoryProvider.provideMineRepository()) }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView(view: View) {
        // Only a logged-out tap does anything here, and it opens the login; for a logged-in user
        // the header has no action.
        view.findViewById<View>(R.id.ll_mine_user).setOnClickListener { if (!AccountHelper.isLogin()) AccountHelper.startLogin(requireContext()) }
        // Every entry goes through entry, so the login check runs on each click, not once at
        // setup.
        entry(R.id.tv_mine_orders) { MyOrderActivity.start(it) }
        entry(R.id.tv_mine_lucky) { LuckExchangeOrderActivity.start(it) }
        entry(R.id.tv_mine_cash) { MyCashActivity.start(it) }
        // come_from 0 is passed as the extra; how it is used is up to SelectCashTypeActivity.
        entry(R.id.tv_mine_withdraw) { startActivity(Intent(it, SelectCashTypeActivity::class.java).putExtra("come_from", 0)) }
        entry(R.id.tv_mine_accounts) {
            // Started for a result so that onActivityResult can reload the page when this screen
            // returns.
            startActivityForResult(Intent(it, PutFowardManagerActivity::class.java), PutFowardManagerActivity.REQUEST_CODE)
        }
        entry(R.id.tv_mine_red_packet) { RedPacketRecordActivity.launch(it) }
        entry(R.id.tv_mine_address) { AddressManagerActivity.start(it) }
        entry(R.id.tv_mine_system_notice) { MessageNotifyActivity.start(it, MessageNotifyActivity.PAGE_TYPE_SYSTEM) }
        entry(R.id.tv_mine_order_notice) { MessageNotifyActivity.start(it, MessageNotifyActivity.PAGE_TYPE_ORDER) }
        entry(R.id.tv_mine_activity_notice) { MessageNotifyActivity.start(it, MessageNotifyActivity.PAGE_TYPE_ACTIVITY) }
        entry(R.id.tv_mine_seal_altar) { SealAltarActivity.start(it) }
        entry(R.id.tv_mine_partner) { MyfIndexActivity.launch(it) }
        // Passes the fragment itself rather than the Context handed to the lambda.
        entry(R.id.tv_mine_area_node) { MyAreaNodeRevenueActivity.start(this) }
        entry(R.id.tv_mine_setting) { SettingActivity.start(it) }
    }

    override fun initData(savedInstanceState: android.os.Bundle?) {
        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed. A success
        // with null data leaves the header as it was, and a failure shows its message as a toast.
        viewModel.indexMineResult.observe(viewLifecycleOwner) { result ->
            when {
                result.isSuccess -> (result.value as ResultEntity<MineIndexEntity>).data?.let { showUser(it) }
                result.isFailure -> ToastUtil.showToast(result.exceptionOrNull()?.message)
            }
        }
        // A failed message count is ignored and leaves the previous labels in place.
        viewModel.messageCountResult.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) (result.value as ResultEntity<MessageCountEntity>).data?.let { showMessageCount(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment hidden by show/hide still receives onResume with its activity, so only the
        // visible one reloads.
        if (!isHidden) refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not call onResume, so this path reloads it.
        if (!hidden) refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for any result code of that request, including a cancel.
        if (requestCode == PutFowardManagerActivity.REQUEST_CODE) refresh()
    }

    /**
     * The logged-out branch sends no requests, so a stale header is replaced locally rather than
     * by the server.
     */
    private fun refresh() {
        if (AccountHelper.isLogin()) {
            viewModel.getIndex()
            viewModel.getMessageCount()
        } else {
            showLoggedOut()
        }
    }

    /** A click opens the screen for a logged-in user, else the login. */
    private fun entry(@IdRes id: Int, open: (Context) -> Unit) {
        // Nothing opens when checkLogin returns false. The listener is set through requireView, so
        // entry must run after the view exists, as it does in initView.
        requireView().findViewById<View>(id).setOnClickListener { if (AccountHelper.checkLogin(requireContext())) open(requireContext()) }
    }

    private fun showUser(user: MineIndexEntity) {
        val view = requireView()
        // A null nickName falls back to userName; an empty nickName is kept as it is.
        view.findViewById<TextView>(R.id.tv_mine_name).text = user.nickName ?: user.userName
        view.findViewById<TextView>(R.id.tv_mine_phone).text = user.phone
        // The default avatar is shown as a placeholder until the loaded image replaces it.
        ImageLoader.with(this).load(user.avatar).placeholder(R.drawable.img_default_avatar).into(view.findViewById<ImageView>(R.id.iv_mine_avatar))
        // Each cell passes its own position to the list, so a cell with position 2 opens
        // MyOrderActivity at tab 2.
        showCounts(R.id.ll_mine_order_counts, user.orderCount) { MyOrderActivity.start(requireContext(), it) }
        showCounts(R.id.ll_mine_lucky_counts, user.luckyCount) { LuckExchangeOrderActivity.start(requireContext(), it) }
    }

    private fun showLoggedOut() {
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_mine_name).setText(R.string.mine_login)
        view.findViewById<TextView>(R.id.tv_mine_phone).text = null
        view.findViewById<ImageView>(R.id.iv_mine_avatar).setImageResource(R.drawable.img_default_avatar)
        // Passing null clears the cells and adds none, so the empty lambdas are never called.
        showCounts(R.id.ll_mine_order_counts, null) {}
        showCounts(R.id.ll_mine_lucky_counts, null) {}
        // A fresh MessageCountEntity resets the notice labels; showCount shows only the plain name
        // for any count of zero or less.
        showMessageCount(MessageCountEntity())
    }

    /** One cell per state: its count over its name; a click opens the list at the state's tab. */
    private fun showCounts(@IdRes containerId: Int, counts: List<OrderCountEntity>?, open: (position: Int) -> Unit) {
        val container = requireView().findViewById<LinearLayout>(containerId)
        // Clearing first means repeated refreshes replace the cells instead of appending
        // duplicates.
        container.removeAllViews()
        counts?.forEach { count ->
            val cell = LayoutInflater.from(container.context).inflate(R.layout.item_mine_count, container, false)
            cell.findViewById<TextView>(R.id.tv_count).text = count.count.toString()
            cell.findViewById<TextView>(R.id.tv_count_name).text = count.name
            // count.position is captured per cell, so each click opens its own tab.
            cell.setOnClickListener { open(count.position) }
            container.addView(cell)
        }
    }

    private fun showMessageCount(count: MessageCountEntity) {
        showCount(R.id.tv_mine_system_notice, R.string.system_notification, count.systemCount)
        showCount(R.id.tv_mine_order_notice, R.string.order_notification, count.orderCount)
        showCount(R.id.tv_mine_activity_notice, R.string.promotional_activities, count.activityCount)
    }

    private fun showCount(@IdRes id: Int, @StringRes name: Int, count: Int) {
        // For name N, a count of 3 gives "N (3)", while 0 or a negative count gives just N.
        requireView().findViewById<TextView>(id).text = if (count > 0) "${getString(name)} ($count)" else getString(name)
    }
}
