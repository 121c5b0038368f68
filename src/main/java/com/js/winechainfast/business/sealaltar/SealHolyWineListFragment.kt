/*
 * Shows a paged list of sealed-wine entries loaded from "WineSeal/GetSealAgainList", and lets the
 * user renew an entry after typing a pay password. Tapping an item's renew_date view stores that
 * entry and opens a bottom dialog with a password view. Finishing the password input sends a renew
 * request with the entry id through the view model. The renewResult observer set up in initView
 * then shows loading, toasts an error, or closes the dialog and reloads the list. The stored entry
 * and dialog fields connect these steps, so the entry must be set before the dialog opens.
 */
package com.js.winechainfast.business.sealaltar

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.toast
import com.js.library.common.util.ResourceUtils
import com.js.library.widget.CustomBottomDialog
import com.js.library.widget.PayPasswordView
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.SealHolyWineAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SealAgainListEntity
import com.js.winechainfast.mvvm.viewmodel.SealAltarViewModel
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class SealHolyWineListFragment : BaseListFragment<SealAgainListEntity>() {
    override val quickAdapter: BaseQuickAdapter<SealAgainListEntity, BaseViewHolder> =SealHolyWineAdapter(R.layout.layout_sleal_holy_wine_item)
    /**
     * The entry last tapped. Both the password callback and the dialog text read it, so
     * onItemChildClick sets it before opening the dialog.
     */
    private var mSealAgainListBean: SealAgainListEntity? = null
    /**
     * Replaced on each showPasswordDialog call; kept so the close button and the success branch in
     * initView can dismiss the current dialog.
     */
    private var customBottomDialog: CustomBottomDialog? = null

    private val viewModel by viewModels<SealAltarViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.instance.provideSealAltarRepository())
    }

    private fun showPasswordDialog() {
        val payPasswordView = PayPasswordView(context)
        payPasswordView.setOnFinishInput(object : PayPasswordView.OnFinishInputListener {
            override fun onFinishInput() {
                // If no entry is stored, nothing is sent.
                mSealAgainListBean?.let { viewModel.renew(true, it.id, payPasswordView.strPassword) }
            }
        })
        val closeTextView = payPasswordView.findViewById<LinearLayout>(R.id.close_edit_pwd)
        val needHolyWine = payPasswordView.findViewById<TextView>(com.js.library.R.id.need_holy_wine)
        // Puts the entry's num into the string resource, and Html.fromHtml renders any markup in
        // that string.
        needHolyWine.text = Html.fromHtml(ResourceUtils.getString(R.string.seal_altar_wine_mall_two, mSealAgainListBean?.num))
        closeTextView.setOnClickListener { customBottomDialog?.dismiss() }
        customBottomDialog = CustomBottomDialog(payPasswordView, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
        customBottomDialog?.show()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * 列表数据完成返回的服务器数据结构
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<SealAgainListEntity>>> = RxHttp.get("WineSeal/GetSealAgainList")
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(SealAgainListEntity::class.java)

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.renew_date -> {
                // Position indexes the adapter's data list directly, so the stored entry matches
                // the tapped row.
                mSealAgainListBean = quickAdapter.data[position]
                showPasswordDialog()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Without this registration, taps on renew_date never reach onItemChildClick.
        quickAdapter.addChildClickViewIds(R.id.renew_date)
    }

    override fun initView(view: View) {
        // The observer is bound to this fragment's lifecycle and handles three states: success,
        // failure, and any other value, which is treated as loading.
        viewModel.renewResult().observe(this, Observer { result ->
            if (result.isSuccess) {
                hideLoading()
                customBottomDialog?.dismiss()
                toast(R.string.renew_this_sacred_wine_success)
                // 刷新界面
                doRequest(true, true)
            } else if (result.isFailure) {
                val exception = (result.value as Result.Failure).exception
                hideLoading()
                exception.message?.let { message -> toast(message) }
            } else {
                // enableCancel from the loading value decides whether the loading indicator can be
                // cancelled.
                showLoading((result.value as Result.Loading).enableCancel)
            }
        })
    }

    companion object {
        fun newInstance(): SealHolyWineListFragment {
            // The arguments bundle is empty, so the fragment needs no input to build its list.
            val args = Bundle()
            val fragment = SealHolyWineListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
