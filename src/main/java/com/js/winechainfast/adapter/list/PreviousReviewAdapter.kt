/*
 * Binds each bonus-round entity to a row: it sets a status label, fills the title, pool and
 * participation fields with Html.fromHtml text from formatted string resources, and fills a nested
 * AdapterListView with that entity's cases. The case list gets a new CaseListAdapter on each bind
 * that has cases and is cleared otherwise.
 */
package com.js.winechainfast.adapter.list

import android.text.Html
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.ResourceUtils
import com.js.library.widget.AdapterListView
import com.js.winechainfast.R
import com.js.winechainfast.entity.BonusListEntity

class PreviousReviewAdapter(layoutRes: Int) : BaseQuickAdapter<BonusListEntity, BaseViewHolder>(layoutRes) {

    /**
     * Holds only the most recently created CaseListAdapter. Each bind that has cases overwrites
     * it, so it is not tied to any particular row.
     */
    private var caseListAdapter: CaseListAdapter? = null

    override fun convert(holder: BaseViewHolder, item: BonusListEntity) {
        val title = holder.getView<TextView>(R.id.title)
        val status = holder.getView<TextView>(R.id.status)
        val totalBonusPool = holder.getView<TextView>(R.id.total_bonus_pool)
        val totalWine = holder.getView<TextView>(R.id.total_number_of_participating_wine)
        val userWine = holder.getView<TextView>(R.id.number_of_participating_wine)
        val userCaseCount = holder.getView<TextView>(R.id.number_of_participating_casecount)
        val shareCash = holder.getView<TextView>(R.id.share_the_cash)
        val paymentDate = holder.getView<TextView>(R.id.payment_date)
        val caseList = holder.getView<AdapterListView>(R.id.case_list)

        // Only statuses 1 and 2 set the status text. Any other value leaves the text from the
        // row's previous bind.
        when (item.status) {
            1 -> status.text = ResourceUtils.getString(R.string.dividend)
            2 -> status.text = ResourceUtils.getString(R.string.finished)
        }
        title.text = item.title
        // Each value is formatted into its string resource and then parsed by Html.fromHtml, so
        // any markup in the templates shows as styled text rather than raw tags.
        totalBonusPool.text = Html.fromHtml(ResourceUtils.formatString(R.string.total_bonus_pool, item.totalCash))
        totalWine.text = Html.fromHtml(ResourceUtils.formatString(R.string.total_number_of_participating_wine, item.totalWine))
        userWine.text = Html.fromHtml(ResourceUtils.formatString(R.string.number_of_participating_wine, item.userWine))
        shareCash.text = Html.fromHtml(ResourceUtils.formatString(R.string.share_the_cash, item.userCash))
        paymentDate.text = Html.fromHtml(ResourceUtils.formatString(R.string.payment_date, item.receivedTime))
        userCaseCount.text = Html.fromHtml(ResourceUtils.formatString(R.string.number_of_participating_case_count, item.caseCount))
        // A new CaseListAdapter is built on each bind that has cases. With a null or empty list
        // the AdapterListView is emptied, so a recycled row drops the previous entry's cases.
        if (item.caseList != null && item.caseList!!.size > 0) {
            caseListAdapter = CaseListAdapter(context, item.caseList)
            caseList.adapter = caseListAdapter
        } else {
            caseList.adapter = null
        }
    }
}
