package com.js.winechainfast.adapter.list

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.entity.AccountListEntity

/**
 * 提现账户管理：each withdrawal account, its default mark (is_default_ly) and delete (tv_delete_ly).
 */
class PutFrowardManagerAdapter(@LayoutRes layoutRes: Int) :
    BaseQuickAdapter<AccountListEntity, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: AccountListEntity) {
        holder.setText(R.id.tv_bank_name, item.bankName)
            .setText(R.id.tv_account, "${item.accountName ?: ""}  ${item.accountNo ?: ""}")
            .setText(R.id.tv_default, if (item.isDefault) R.string.default_account else R.string.set_default_account)
        holder.getView<android.view.View>(R.id.is_default_ly).isSelected = item.isDefault
    }

    /** True when the list came back empty and no empty hint is shown yet. */
    fun needsReset() = data.isEmpty() && !hasEmptyView()

    /** Shows the empty hint in place of the rows. */
    fun reset() = setEmptyView(R.layout.layout_base_empty)
}
