/*
 * Shows a bottom-anchored dialog that loads an area list into a RecyclerView and reports the
 * tapped area to a caller-supplied listener before closing. The static show() replaces any
 * instance already registered under the fragment tag, attaches the listener, and displays the
 * dialog. onViewCreated builds the adapter and starts the request, and onActivityCreated observes
 * the ViewModel's result to switch the status view between loading, content and error. A tap on an
 * item runs onItemClick, which labels a tab, notifies the listener and dismisses.
 */
package com.js.winechainfast.business.myf

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.js.library.base.fragment.BaseDialogFragment
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.toast
import com.js.library.common.util.isFastClick
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.MyfViewModel
import kotlinx.android.synthetic.main.fragment_choose_address.*

/**
 * 描述 : 地址选择弹窗
 */
class AddressDialogFragment : BaseDialogFragment(), OnItemClickListener {

    // Scoped to this fragment, so each new dialog instance gets its own ViewModel built from the
    // Myf repository.
    private val viewModel: MyfViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideMyfRepository())
    }

    private var areaAdapter: AreaAdapter? = null


    // isFastClick guards against repeated taps. Only taps from an AreaAdapter are handled, and
    // they close the dialog right after the listener runs.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!isFastClick()) {
            when (adapter) {
                is AreaAdapter -> {
                    val areaEntity = adapter.data[position]
                    // The tab index is the area's level minus one, so a level 1 area renames tab
                    // 0. getTabAt gives null for a missing index, and then no tab is renamed.
                    hs_tab.getTabAt(areaEntity.level - 1)?.text = areaEntity.name
                    areaSelectListener?.onAreaSelected(areaEntity)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    // Set only through setOnAreaSelectListener, which show() calls before the dialog is shown. If
    // it was never set, a tap just dismisses.
    private var areaSelectListener: OnAreaSelectListener? = null

    fun setOnAreaSelectListener(areaSelectListener: OnAreaSelectListener) {
        this.areaSelectListener = areaSelectListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A success result shows the content, adds a selected "请选择" tab and fills the adapter. If
        // its data is null, only the content view is shown. A failure shows the error view and
        // toasts the exception message or the fallback text. Any other state shows loading.
        viewModel.areaListResult.observe(this, { result ->
            when {
                result.isSuccess -> {
                    val data = result.value
                    val resultEntity = data as ResultEntity<List<AreaEntity>>
                    status_view.showContent()
                    resultEntity.data?.let {
                        hs_tab.addTab(hs_tab.newTab().setText("请选择"), true)
                        areaAdapter?.setList(it)
                    }
                }
                result.isFailure -> {
                    val failure = result.value as Result.Failure
                    val exception = failure.exception
                    status_view.showError()
                    toast(exception.message ?: "获取区域信息失败!")
                }
                else -> {
                    status_view.showLoading()
                }
            }
        })

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        return View.inflate(context, R.layout.fragment_choose_address, null)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // The window is sized here because its attributes are only available once the dialog exists.
    // On a 1920 px tall screen the height becomes 1920 * 2 / 3 = 1280 px, at full width and pinned
    // to the bottom with the bottom_dialog animation.
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                windowAnimations = R.style.bottom_dialog
                gravity = Gravity.BOTTOM
                width = resources.displayMetrics.widthPixels
                height = resources.displayMetrics.heightPixels * 2 / 3
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before results arrive, because the observer fills it through
        // setList.
        areaAdapter = AreaAdapter(R.layout.item_area)
        areaAdapter?.setOnItemClickListener(this)
        rv_address_list.adapter = areaAdapter
        // Starts loading right away for area code 100000.
        viewModel.getAreaList(100000)
        iv_exit.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        @JvmStatic
        fun newInstance() = AddressDialogFragment().apply {
            arguments = Bundle().apply {}
        }

        private const val TAG = "AddressDialogFragment"

        @JvmStatic
        fun show(supportFragmentManager: FragmentManager, onAreaSelectListener: OnAreaSelectListener) {
            try {
                // A destroyed FragmentManager cannot commit transactions, so nothing is shown
                // then. Any exception from the transactions is only printed.
                if (!supportFragmentManager.isDestroyed) {
                    // An instance already registered under TAG is removed, and a new one with the
                    // listener is shown.
                    var addressDialogFragment = supportFragmentManager.findFragmentByTag(TAG) as? AddressDialogFragment
                    if (addressDialogFragment != null) {
                        supportFragmentManager.beginTransaction().remove(addressDialogFragment).commitAllowingStateLoss()
                        addressDialogFragment = null
                    }
                    if (addressDialogFragment == null) {
                        addressDialogFragment = newInstance().apply {
                            setOnAreaSelectListener(onAreaSelectListener)
                        }
                    }
                    // This always holds for a new instance, so show() registers it under TAG for
                    // the next lookup.
                    if (!addressDialogFragment.isAdded) {
                        addressDialogFragment!!.show(supportFragmentManager, TAG)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
