/*
 * Fills an address-picker row from a UserAddressEntity. It shows contact name and phone, a single
 * address line built from province, city, district and street address, and a marker whose text and
 * color depend on isDefault.
 */
package com.js.winechainfast.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.entity.UserAddressEntity

/**
 *  =============================================================
 *
 *  @desc       选择收货地址
 *  ============================================================
 */
class SelectAddressListAdapter(layoutRes: Int) : BaseQuickAdapter<UserAddressEntity, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: UserAddressEntity) {

        holder.setText(R.id.user_name, item.contactName)
                .setText(R.id.phone_num, item.contactTel)
        // The four parts are concatenated with no separator between them.
        val addressTip = "${item.province}${item.city}${item.district}${item.address}"
        holder.setText(R.id.address_tip, addressTip)
        // Both branches set text and color, so a recycled row never keeps the other state's
        // marker.
        if (item.isDefault) {
            holder.setText(R.id.tv_default, context.resources.getString(R.string.default_address_text))
                    .setTextColor(R.id.tv_default, context.resources.getColor(R.color.common_color_ffa128))
        } else {
            holder.setText(R.id.tv_default, context.resources.getString(R.string.address_text))
                    .setTextColor(R.id.tv_default, context.resources.getColor(R.color.common_color_737373))
        }
    }


}
