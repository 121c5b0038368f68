/*
 * Works on one UserAddressEntity throughout: it comes from the intent or is a new empty one, the
 * fields are filled from it, the area picker writes region names and codes into it, and save
 * copies the trimmed fields back before checking and sending it. A successful save stores the
 * returned addressCode on the same object and returns it to the caller; loading shows the loading
 * dialog and failure toasts the message.
 */
package com.js.winechainfast.business.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.toast
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SaveOrModifyResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.mvvm.viewmodel.AddressViewModel
import com.js.winechainfast.util.area.AreaPicker
import com.js.winechainfast.util.area.AreaSelectListener
import kotlinx.android.synthetic.main.activity_new_address.*

/**
 * 新增/编辑收货地址: the saved address goes back with [RESULT_CODE] as [EXTRA_NEW_ADDRESS_RESULT].
 */
class NewAddressActivity : BaseTitleBarActivity(), AreaSelectListener {

    companion object {
        const val REQUEST_CODE = 15
        const val RESULT_CODE = 16
        const val EXTRA_NEW_ADDRESS_RESULT = "new_address_result"
        private const val EXTRA_ADDRESS = "address"

        /** Adds an address, or edits [address]. */
        @JvmStatic
        @JvmOverloads
        fun launch(activity: Activity, address: UserAddressEntity? = null) {
            // With no address the extra is null, which initData reads back as absent and replaces
            // with an empty entity.
            val intent = Intent(activity, NewAddressActivity::class.java).putExtra(EXTRA_ADDRESS, address)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private val viewModel: AddressViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideAddressRepository())
    }
    private lateinit var address: UserAddressEntity

    override fun getLayoutId() = R.layout.activity_new_address

    override fun initData(savedInstanceState: Bundle?) {
        address = intent.getSerializableExtra(EXTRA_ADDRESS) as? UserAddressEntity ?: UserAddressEntity()
        // addressCode 0 marks an address not yet saved on the server, so the title says new; any
        // other code means an edit.
        setTitleText(if (address.addressCode == 0L) R.string.new_address else R.string.edit_address)
        et_contact_name.setText(address.contactName)
        et_contact_tel.setText(address.contactTel)
        et_address.setText(address.address)
        // Calling with nulls skips the assignment block and only writes the stored province, city
        // and district into tv_area.
        if (address.province != null) onAreaSelected(null, null, null)
        tv_area.setOnClickListener { viewModel.loadAreas() }
        // Each area list emission opens the picker with this activity as the listener that
        // receives the choice in onAreaSelected.
        viewModel.areaListResult().observe(this) { AreaPicker.show(this, it, 3, this) }
        btn_save.setOnClickListener { save() }
        viewModel.saveAddressResult().observe(this) {
            when {
                it.isSuccess -> {
                    hideLoading()
                    // Falls back to the current code when the answer carries no data, so an edited
                    // address keeps the code it had.
                    address.addressCode = (it.value as ResultEntity<SaveOrModifyResultEntity>).data?.addressCode ?: address.addressCode
                    setResult(RESULT_CODE, Intent().putExtra(EXTRA_NEW_ADDRESS_RESULT, address))
                    finish()
                }
                it.isFailure -> {
                    hideLoading()
                    (it.value as Result.Failure).exception.message?.let { msg -> toast(msg) }
                }
                else -> showLoading((it.value as Result.Loading).enableCancel)
            }
        }
    }

    /** The picker's choice; called with nulls to show the region the address already has. */
    override fun onAreaSelected(province: AreaEntity?, city: AreaEntity?, district: AreaEntity?) {
        // Only a choice with all three levels updates the address; any null leaves the stored
        // region as it was.
        if (province != null && city != null && district != null) {
            address.province = province.name
            address.provinceCode = province.regionId
            address.city = city.name
            address.cityCode = city.regionId
            address.district = district.name
            address.districtCode = district.regionId
        }
        // The three names are joined with no separator, e.g. "A" + "B" + "C" shows as "ABC".
        tv_area.text = "${address.province}${address.city}${address.district}"
    }

    private fun save() {
        address.contactName = et_contact_name.text.toString().trim()
        address.contactTel = et_contact_tel.text.toString().trim()
        address.address = et_address.text.toString().trim()
        // Name, phone and street must be non-empty and a district must have been picked
        // (districtCode not 0); the !! hold because the three strings were just assigned from
        // text.
        if (address.contactName!!.isEmpty() || address.contactTel!!.isEmpty() || address.districtCode == 0 || address.address!!.isEmpty()) {
            toast(R.string.address_incomplete)
            return
        }
        viewModel.saveAddress(address)
    }
}
