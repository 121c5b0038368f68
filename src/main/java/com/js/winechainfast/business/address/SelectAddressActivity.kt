/*
 * Lists the user's saved addresses and returns the tapped one to whoever opened the screen. start
 * launches it for a result with REQUEST_CODE_SELECT. initData sets up the list and a retry button,
 * then observes the view model's address result and switches the status view between loading,
 * content, empty and error. Tapping a row returns that address under EXTRA_SELECT_ADDRESS_RESULT
 * with RESULT_CODE_SELECTED and closes the screen. The title's right-hand action opens
 * AddressManagerActivity, and when that screen reports a change the list is fetched again.
 */
package com.js.winechainfast.business.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.SelectAddressListAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.mvvm.viewmodel.AddressViewModel
import kotlinx.android.synthetic.main.activity_select_address.*

/**
 * 选择地址
 */
class SelectAddressActivity : BaseTitleBarActivity(), OnItemClickListener {

    // Callers match REQUEST_CODE_SELECT and RESULT_CODE_SELECTED in their own onActivityResult
    // before reading the extra.
    companion object {
        const val REQUEST_CODE_SELECT = 13
        const val REQUEST_CODE_MANAGE = 20010
        const val RESULT_CODE_SELECTED = 12
        const val EXTRA_SELECT_ADDRESS_RESULT = "select_address_result"

        @JvmStatic
        fun start(activity: Activity? = null, fragment: Fragment? = null) {
            // An activity argument takes precedence over the fragment, both for the intent's
            // context and for which one launches for a result; if both are null, no launch call is
            // made.
            val intent = Intent(activity ?: fragment?.context, SelectAddressActivity::class.java)
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE_SELECT)
            } else {
                fragment?.startActivityForResult(intent, REQUEST_CODE_SELECT)
            }
        }
    }

    // The view model is created on first access, in this activity's store, through a factory that
    // wraps the address repository.
    private val viewModel by ViewModelLazy(
        AddressViewModel::class,
        { viewModelStore },
        { AppViewModelFactory.forRepo(RepositoryProvider.instance.provideAddressRepository()) })

    override fun getLayoutId(): Int = R.layout.activity_select_address

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent()
        intent.putExtra(
            EXTRA_SELECT_ADDRESS_RESULT,
            (adapter as SelectAddressListAdapter).data[position]
        )
        setResult(RESULT_CODE_SELECTED, intent)
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a change reported by the manager screen triggers a refresh; this refresh passes
        // false, while the first load and retry pass true.
        if (resultCode == AddressManagerActivity.RESULT_CODE_CHANGED && requestCode == AddressManagerActivity.REQUEST_CODE) {
            // 刷新列表
            viewModel.fetchAddressList(false)
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText(R.string.select_address_manage)
        setRightText(R.string.management)
        setRightTextColor(resources.getColor(R.color.common_color_ffa128))

        val mAdapter = SelectAddressListAdapter(R.layout.item_select_address)
        mAdapter.setOnItemClickListener(this)
        rv_address_list.adapter = mAdapter

        val itemDecoration = androidx.recyclerview.widget.DividerItemDecoration(
            this,
            androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
        )
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_divider))
        rv_address_list.addItemDecoration(itemDecoration)

        // Retry repeats the first load with the same true flag.
        status_view.setOnRetryClickListener(View.OnClickListener {
            viewModel.fetchAddressList(true)
        })
        viewModel.fetchAddressList(true)
        // The observer runs for each state the result goes through, so loading, success and
        // failure each update the status view.
        viewModel.addressListResult().observe(this, {
            when {
                it.isSuccess -> {
                    val result = it.value as ResultEntity<MutableList<UserAddressEntity>>
                    // Both a null list and an empty list fall to the empty view, so the adapter
                    // only ever receives a non-empty list.
                    if (result.data != null && result.data!!.size > 0) {
                        status_view.showContent()
                        // 更新列表
                        mAdapter.setList(result.data!!)
                    } else {
                        // 显示空布局
                        status_view.showEmpty()
                    }
                }
                it.isFailure -> {
                    // 显示异常信息以及重试
                    status_view.showError()
                }
                else -> {
                    // is Loading
                    // 显示加载框
                    status_view.showLoading()
                }
            }
        })
    }


    // The manager screen is started from here, so its result returns to onActivityResult above.
    override fun setOnRightClick(view: View?) {
        AddressManagerActivity.start(this)
    }
}
