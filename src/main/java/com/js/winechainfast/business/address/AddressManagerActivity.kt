/*
 * Lists the user's addresses from AddressViewModel, with status_view showing loading, error, empty
 * or content from each list result. Row buttons set a default, open NewAddressActivity to edit, or
 * confirm and delete; the right title text opens it blank. Every successful operation and every
 * saved address goes through changed, which sets RESULT_CODE_CHANGED and fetches the list again
 * with false, while the first load and retry pass true. Failed operations toast their message when
 * one exists.
 */
package com.js.winechainfast.business.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.toast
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
 * 收货地址管理: the user's addresses, to add, edit, delete or make default. Started from an
 * activity it answers request 18 with result 17 once anything changed.
 */
class AddressManagerActivity : BaseTitleBarActivity() {

    companion object {
        const val REQUEST_CODE = 18
        const val RESULT_CODE_CHANGED = 17

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AddressManagerActivity::class.java)
            // A non-Activity context cannot receive a result, so it starts the screen plainly and
            // the 18/17 answer never arrives.
            if (context is Activity) context.startActivityForResult(intent, REQUEST_CODE) else context.startActivity(intent)
        }
    }

    private val viewModel: AddressViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideAddressRepository())
    }
    private val adapter = SelectAddressListAdapter(R.layout.item_address_manager)

    override fun getLayoutId() = R.layout.activity_select_address

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText(R.string.address_manage)
        setRightText(R.string.address_add)
        rv_address_list.adapter = adapter
        // Only these three ids raise the child-click listener below.
        adapter.addChildClickViewIds(R.id.tv_default, R.id.tv_edit, R.id.tv_delete)
        adapter.setOnItemChildClickListener { _, view, position ->
            val address = adapter.data[position]
            when (view.id) {
                // Tapping default on the address that already is default sends no request.
                R.id.tv_default -> if (!address.isDefault) viewModel.setDefaultAddress(address.addressCode)
                R.id.tv_edit -> NewAddressActivity.launch(this, address)
                R.id.tv_delete -> MaterialDialog(this).show {
                    message(R.string.address_delete_tip)
                    negativeButton(android.R.string.cancel)
                    // The delete request runs only from the positive button; cancel just closes
                    // the dialog.
                    positiveButton(android.R.string.ok) { viewModel.deleteAddress(address.addressCode) }
                }
            }
        }
        status_view.setOnRetryClickListener(View.OnClickListener { viewModel.fetchAddressList(true) })
        viewModel.addressListResult().observe(this) {
            // Success and failure are checked first; any other result state is treated as loading.
            when {
                it.isSuccess -> {
                    val list = (it.value as ResultEntity<MutableList<UserAddressEntity>>).data
                    // Null or empty data shows the empty state, and setList still receives that
                    // list.
                    if (list.isNullOrEmpty()) status_view.showEmpty() else status_view.showContent()
                    adapter.setList(list)
                }
                it.isFailure -> status_view.showError()
                else -> status_view.showLoading()
            }
        }
        viewModel.operateResult().observe(this) {
            when {
                it.isSuccess -> changed()
                // Success of any operation, default, delete or other, counts as a change.
                it.isFailure -> (it.value as Result.Failure).exception.message?.let { msg -> toast(msg) }
            }
        }
        viewModel.fetchAddressList(true)
    }

    /** The list is read again, and the caller told that it changed. */
    private fun changed() {
        setResult(RESULT_CODE_CHANGED)
        viewModel.fetchAddressList(false)
    }

    override fun setOnRightClick(v: View?) {
        NewAddressActivity.launch(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 15 answered with 16, i.e. a saved address, counts as a change; leaving the
        // editor without saving leaves the list alone.
        if (requestCode == NewAddressActivity.REQUEST_CODE && resultCode == NewAddressActivity.RESULT_CODE) changed()
    }
}
