/*
 * Shows the user's account list and lets them set an account as default, delete one, or open a
 * separate screen to add one. Three LiveData results from CashViewModel drive the screen: the list
 * result fills the adapter, while a successful default or delete result triggers a list reload. A
 * successful return from the add screen also reloads the list. On leaving by the title back button
 * or the back key, the caller receives RESULT_OK only when an account was deleted here and the
 * reloaded list is null or empty.
 */
package com.js.winechainfast.business.cash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.PutFrowardManagerAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.AccountListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.CashViewModel
import kotlinx.android.synthetic.main.activity_put_forward_manager.*

class PutFowardManagerActivity : BaseTitleBarActivity() {
    private var adapter: PutFrowardManagerAdapter? = null
    // Holds the most recently loaded list; click positions from the adapter index into it, so it
    // must be the same list the adapter shows.
    private var mAccountListBean: MutableList<AccountListEntity>? = ArrayList()
    // Set on the first successful delete and never cleared, so it stays true for the rest of this
    // screen's life even if accounts are added afterwards.
    private var accountDeleted = false

    private val viewModel by viewModels<CashViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideCashRepository())
    }

    override fun getLayoutId() = R.layout.activity_put_forward_manager

    override fun initView() {
        setTitleText(R.string.put_forward_manangement)
        setRightIcon(R.drawable.add_put_foward)
        setRightText(R.string.cash_add_account)

        adapter = PutFrowardManagerAdapter(R.layout.item_remind)
        account_list.adapter = adapter

        adapter?.addChildClickViewIds(R.id.is_default_ly, R.id.tv_delete_ly)

        // Each result is either success, failure or, by elimination, loading; loading shows the
        // loading view and both other states hide it.
        viewModel.accountListResult.observe(this,  Observer{
            when {
                it.isSuccess -> {
                    val data = it.value as ResultEntity<List<AccountListEntity>>
                    hideLoading()
                    // Replaces the held list and hands the same reference to the adapter, keeping
                    // click positions and displayed rows aligned.
                    mAccountListBean = data.data as MutableList<AccountListEntity>?
                    adapter?.setNewData(mAccountListBean)
                    if (adapter?.needsReset() == true) {
                        adapter?.reset()
                    }
                }
                it.isFailure -> {
                    val exception = (it.value as Result.Failure).exception
                    hideLoading()
                    exception.message?.let { message -> ToastUtil.showShort(message) }
                }
                else -> {
                    // Any state that is neither success nor failure is cast to Loading, so another
                    // state here would throw.
                    val enableCancel = (it.value as Result.Loading).enableCancel
                    showLoading(enableCancel)
                }
            }
        })

        viewModel.defaultAccountResult.observe(this, Observer{
            when {
                it.isSuccess -> {
                    hideLoading()
                    // Reloads the list after the default changes so the rows show the new default.
                    viewModel.getAccountList(false)
                }
                it.isFailure -> {
                    val exception = (it.value as Result.Failure).exception
                    hideLoading()
                    exception.message?.let { message -> ToastUtil.showShort(message) }
                }
                else -> {
                    val enableCancel = (it.value as Result.Loading).enableCancel
                    showLoading(enableCancel)
                }
            }
        })

        viewModel.deleteAccountResult.observe(this, Observer{
            when {
                it.isSuccess -> {
                    hideLoading()
                    // Set before the reload so the exit checks below see both the flag and the
                    // refreshed list.
                    accountDeleted = true
                    viewModel.getAccountList(false)
                }
                it.isFailure -> {
                    val exception = (it.value as Result.Failure).exception
                    hideLoading()
                    exception.message?.let { message -> ToastUtil.showShort(message) }
                }
                else -> {
                    val enableCancel = (it.value as Result.Loading).enableCancel
                    showLoading(enableCancel)
                }
            }
        })

        //设为默认与删除操作
        adapter?.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.is_default_ly -> {
                    // Falls back to code 0 when the list or the entry's code is null; an
                    // out-of-range position still throws from get.
                    viewModel.setDefaultAccount(true, mAccountListBean?.get(position)?.infoCode ?: 0)
                }
                R.id.tv_delete_ly -> {
                    viewModel.deleteAccount(true, mAccountListBean?.get(position)?.infoCode ?: 0)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.getAccountList(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK from the add screen triggers a reload; a cancelled add leaves the current
        // list as it is.
        if (requestCode == addAccountRequestCode && resultCode == Activity.RESULT_OK) {
            viewModel.getAccountList(true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setOnLeftClick(v: View?) {
        if (accountDeleted) {
            // For example, deleting the only account reloads an empty list and sets RESULT_OK;
            // deleting one of two leaves the result unset.
            if (mAccountListBean.isNullOrEmpty()) {
                setResult(Activity.RESULT_OK)
            }
        }
        finish()
    }

    override fun setOnRightClick(v: View?) {
        val intent = Intent(this, NewAddPtAccountActivity::class.java)
        startActivityForResult(intent, addAccountRequestCode)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Applies the same exit rule as the title back button before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (accountDeleted) {
                if (mAccountListBean.isNullOrEmpty()) {
                    setResult(Activity.RESULT_OK)
                }
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Sent with startActivityForResult when opening the add screen and matched in
         * onActivityResult; REQUEST_CODE exposes the same value publicly.
         */
        private const val addAccountRequestCode = 2354

        /** The code the callers start this screen with. */
        const val REQUEST_CODE = addAccountRequestCode
    }
}
