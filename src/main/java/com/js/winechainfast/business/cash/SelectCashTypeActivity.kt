/*
 * Lets the user pick a cash-out account from a list fetched through CashViewModel, then passes the
 * chosen account type to the next screen. The view model's list result drives the loading
 * indicator, error toasts and binding. Binding picks a default entry, and each selection updates
 * the rules text and fetches web content for that entry by its content code. currentPos,
 * accountType and moneyAccountList are shared by binding, the item click handler and the next-step
 * button.
 */
package com.js.winechainfast.business.cash

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.SelectCashTypeAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.MoneyAccountEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WebTypeEntity
import com.js.winechainfast.mvvm.viewmodel.CashViewModel
import com.js.winechainfast.network.error.GlobalErrorHandler
import com.js.winechainfast.observer.CallbackObserver
import com.js.library.rx.transformer.RxTransformers
import com.uber.autodispose.AutoDispose

import kotlinx.android.synthetic.main.activity_select_cash_type.*

import rxhttp.wrapper.param.RxHttp

class SelectCashTypeActivity : BaseTitleBarActivity(), View.OnClickListener {

    //数据获取
    private val viewModel: CashViewModel by viewModels { AppViewModelFactory.forRepo(RepositoryProvider.provideCashRepository()) }

    /**
     * Read from the "come_from" intent extra; only the value 1 changes which entry is selected by
     * default.
     */
    private var comeFrom = 0

    /**
     * Index of the selected entry; it starts at 0 and is also the adapter's initial selection.
     */
    private var currentPos: Int = 0

    private var adapter: SelectCashTypeAdapter? = null

    /**
     * Account type sent on next step; it stays 1 if the list never loads or comes back empty.
     */
    private var accountType: Int = 1


    private var moneyAccountList: MutableList<MoneyAccountEntity>? = arrayListOf()

    override fun getLayoutId(): Int = R.layout.activity_select_cash_type

    override fun initView() {
        setTitleText(R.string.choice_user_account)
        setRightText(R.string.present_progress)

        next_step.setOnClickListener(this)

        comeFrom = intent.getIntExtra("come_from", 0)

        adapter = SelectCashTypeAdapter(R.layout.layout_select_cash_type_item, currentPos)
        cash_type_list.adapter = adapter
        adapter?.addChildClickViewIds(R.id.item_root)

        // Each emission is handled as one of three states: success binds the list, failure toasts
        // the exception message, and anything else is treated as loading.
        viewModel.moneyAccountListResult.observe(this, Observer { param ->
            if (param.isSuccess) {
                val result = param.value as ResultEntity<List<MoneyAccountEntity>>
                hideLoading()
                val accounts = result.data
                // A null or empty list skips binding, so the adapter receives no data and
                // accountType keeps its default.
                if (accounts != null && accounts.isNotEmpty()) {
                    // The returned list is cast, not copied, and is then shared with the click
                    // handler.
                    moneyAccountList = accounts as MutableList<MoneyAccountEntity>
                    bindAccountList()
                }
            } else if (param.isFailure) {
                val failure = param.value as Result.Failure
                hideLoading()
                failure.exception.message?.run {
                    ToastUtil.show(this)
                }
            } else {
                val loading = param.value as Result.Loading
                showLoading(loading.enableCancel)
            }
        })
    }

    private fun bindAccountList() {
        if (moneyAccountList != null && moneyAccountList!!.isNotEmpty()) {
            // With come_from equal to 1, the first account of type 3 is preselected; without one,
            // the type is that of the entry left selected.
            if (comeFrom == 1) {
                //默认选中类型为3的账户
                for (index in 0 until moneyAccountList!!.size) {
                    // Example: types [1, 3, 3] select index 1, the first match; with types [1, 2]
                    // nothing matches and currentPos is left where it was.
                    val entity = moneyAccountList?.get(index)
                    if (entity != null && entity.type == 3) {
                        currentPos = index
                        break
                    }
                }
                // With no type 3 account, this reads whichever entry currentPos already pointed
                // at, which is 0 on the first load.
                accountType = moneyAccountList!![currentPos].type
                adapter?.setSelected(currentPos)
            } else {
                accountType = moneyAccountList!![0].type
            }
            // The rules text and web content are those of the selected entry.
            explain.text = moneyAccountList!![currentPos].deductRules
            loadContentByCode(moneyAccountList!![currentPos].deductContentCode)
        }
        // Runs even when the list is empty, and the click listener is attached again on every
        // bind.
        adapter?.setNewData(moneyAccountList)
        adapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.item_root) {
                // A new selection is only sent to the adapter when it changes, but the rules text
                // and content below reload on every tap.
                if (currentPos != position) {
                    currentPos = position
                    adapter?.setSelected(currentPos)
                }
                // Falls back to 0 when the entry can't be read.
                accountType = moneyAccountList?.get(position)?.type ?: 0
                explain.text = moneyAccountList?.get(position)?.deductRules

                loadContentByCode(moneyAccountList?.get(position)?.deductContentCode)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadMoneyAccountList(true)
    }

    override fun setOnRightClick(view: View?) {
        super.setOnRightClick(view)
        PutForwardProgressActivity.start(this)
    }

    private fun loadContentByCode(deductContentCode: String?) {
        RxHttp.get("Operator/GetContentByContentCode")
            .add("ContentCode", deductContentCode)
            .asResponse(WebTypeEntity::class.java)
            .compose(RxTransformers.ioToMain<ResultEntity<WebTypeEntity>>())
            .compose(GlobalErrorHandler.handleGlobalError<ResultEntity<WebTypeEntity>>())
            .`as`(AutoDispose.autoDisposable(provider))
            .subscribe(object : CallbackObserver<ResultEntity<WebTypeEntity>>() {
                override fun handleError(throwable: Throwable) {
                    // Shows an empty toast text when the throwable has no message.
                    ToastUtil.show(throwable.message ?: "")
                }

                override fun handleResult(t: ResultEntity<WebTypeEntity>) {
                    t.data?.run {
                        // Any text beginning with "http", including https links, is loaded as a
                        // URL; everything else is rendered as inline HTML. Null data leaves the
                        // web view unchanged.
                        if (contentText.startsWith("http")) {
                            web.loadUrl(contentText)
                        } else {
                            web.loadData(contentText, "text/html; charset=UTF-8", null)
                        }
                    }
                }

            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.next_step -> {
                // Passes the type of the selected entry, or the default 1 if no list has been
                // bound.
                PutForwardMainActivity.start(this, accountType)
            }
        }
    }
}
