/*
 * Extends MallProductDetailActivity and routes the base class's loading through ManorViewModel.
 * The KEY_SG_MALL extra chooses between the SG-mall detail and the manor detail. After the base
 * class fills the screen, fillData shows the address row and a feature list, where any tap follows
 * the product's exchange redirect. Tapping the address row fetches the user's addresses. The
 * result opens a bottom sheet, and the chosen address is written into productDetail.userAddress
 * and the address text.
 */
package com.js.winechainfast.business.manor.happyexchange

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.library.widget.CustomBottomDialog
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.mvvm.viewmodel.AddressViewModel
import com.js.winechainfast.mvvm.viewmodel.ManorViewModel
import com.js.winechainfast.util.ExchangeRouter
import com.js.winechainfast.widget.CanInScrollviewListView

/**
 * A happy-exchange product of the manor (WineManor/GetProductDetail), or of the SG mall
 * (SgMall/GetProductDetail) under the name SgMallProductActivity: the mall product screen with
 * the product's privileges (FeatureAdapter; a tap follows the exchange's way out) and the address
 * it goes to, picked from the user's addresses (AddressAdapter).
 */
class HpMallProductDetailActivity : MallProductDetailActivity() {

    companion object {
        private const val KEY_SG_MALL = "sg_mall"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, productId: Long, productSpecId: Long, sgMall: Boolean = false) {
            // The base class's intent helper supplies the product extras, and the SG flag is added
            // on top.
            context?.startActivity(intent(context, HpMallProductDetailActivity::class.java, productId, productSpecId)
                .putExtra(KEY_SG_MALL, sgMall))
        }
    }

    private val viewModel by viewModels<ManorViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideManorRepository())
    }
    private val addressViewModel by viewModels<AddressViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideAddressRepository())
    }
    private var addressDialog: CustomBottomDialog? = null

    /**
     * When the extra is missing, the manor detail is requested (false).
     */
    override fun loadDetail() = viewModel.loadProductDetail(intent.getBooleanExtra(KEY_SG_MALL, false), productId, productSpecId)

    override fun detailResult() = viewModel.productDetailResult()

    override fun initView() {
        super.initView()
        // Each tap starts a new fetch; the sheet opens from the observer below, not here.
        findViewById<View>(R.id.ll_address).setOnClickListener { addressViewModel.fetchAddressList(true) }
        addressViewModel.addressListResult().observe(this, Observer { result ->
            when {
                // A successful result with null data opens no sheet.
                result.isSuccess -> (result.value as ResultEntity<MutableList<UserAddressEntity>>).data?.let { showAddressDialog(it) }
                result.isFailure -> ToastUtil.showToast((result.value as Result.Failure).exception.message)
            }
        })
    }

    override fun fillData(entity: HpMallProductDetailEntity) {
        super.fillData(entity)
        // The address row is shown only after a detail has been filled in.
        findViewById<View>(R.id.ll_address).visibility = View.VISIBLE
        showAddress(entity.userAddress)
        val features = entity.featureList.orEmpty()
        findViewById<CanInScrollviewListView>(R.id.lv_feature).run {
            // The list is hidden when the product has no features.
            visibility = if (features.isEmpty()) View.GONE else View.VISIBLE
            setAdapter(FeatureAdapter(context, features).apply {
                // Every feature row uses the same redirect; nothing happens when exchangeInfo is
                // null.
                setListener { entity.exchangeInfo?.let { ExchangeRouter.openRedirect(this@HpMallProductDetailActivity, it) } }
            })
        }
    }

    private fun showAddress(address: UserAddressEntity?) {
        // The parts are joined with no separator, giving province, city, district and street as
        // one string. A null address shows the "add address" prompt.
        findViewById<TextView>(R.id.tv_address).text = address?.let { it.province + it.city + it.district + it.address }
            ?: getString(R.string.order_add_address)
    }

    /** The user's addresses in a bottom sheet, the product's own one ticked; a tap makes it the product's. */
    private fun showAddressDialog(addresses: List<UserAddressEntity>) {
        // No sheet is shown before the detail has loaded, because the choice is stored on it.
        val detail = productDetail ?: return
        val view = LayoutInflater.from(this).inflate(R.layout.layout_address_dialog, null)
        // The ticked row is the first address whose addressCode equals the current one, or -1 when
        // none matches.
        val adapter = AddressAdapter(this, addresses, addresses.indexOfFirst { it.addressCode == detail.userAddress?.addressCode })
        view.findViewById<ListView>(R.id.lv_address).run {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ ->
                adapter.setSelectedIndex(position)
                // Changes the loaded detail itself, so later code that reads productDetail sees
                // the choice.
                detail.userAddress = addresses[position]
                showAddress(addresses[position])
                addressDialog?.dismiss()
            }
        }
        // A new sheet is built on every fetch, and the field then points at it for dismiss.
        addressDialog = CustomBottomDialog(view, 0, 0)
        addressDialog?.show()
    }
}
