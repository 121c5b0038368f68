/*
 * Shows one money account's balance and its paged records, with a header that also starts a
 * withdrawal. The paging base class calls initObservable with its current pageIndex, and
 * quickAdapter renders each record row. getHeaderView inflates the header and keeps its balance
 * view, so onUpdateExtraData can later write the "Money" value into it. accountType is an open
 * property that is read each time it is needed, so a subclass that overrides it changes both the
 * records requested and the extra passed to the withdrawal screen.
 */
package com.js.winechainfast.business.cash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.MoneyRecordEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable

/**
 * 我的现金: the balance of the cash account (ExtraData "Money") above its records, paged, and a
 * withdrawal button that opens [SelectCashTypeActivity].
 */
open class MyCashFragment : BaseListFragment<MoneyRecordEntity>() {
    /** The money account listed: 1 cash; 3 red packets, which SelectCashType's come_from 1 preselects. */
    open val accountType = 1
    /**
     * Null until getHeaderView inflates the header; a balance that arrives before then is dropped
     * by the safe call in onUpdateExtraData.
     */
    private var balanceView: TextView? = null

    override val quickAdapter: BaseQuickAdapter<MoneyRecordEntity, BaseViewHolder> =
        object : BaseQuickAdapter<MoneyRecordEntity, BaseViewHolder>(R.layout.item_money_record), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: MoneyRecordEntity) {
                holder.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_time, item.createTime)
                    .setText(R.id.tv_money, (if (item.money > 0) "+" else "") + PriceFormatter.format(item.money, keepZeros = true))
            }
        }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * The base class supplies pageIndex; accountType is read at call time, so a subclass's value
     * is the one sent.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<MoneyRecordEntity>>> =
        RepositoryProvider.provideCashRepository().getMoneyRecordList(accountType, pageIndex)

    override fun getHeaderView(recyclerView: RecyclerView): View =
        layoutInflater.inflate(R.layout.layout_my_cash_header, null).apply {
            balanceView = findViewById(R.id.tv_balance)
            findViewById<View>(R.id.btn_put_forward).setOnClickListener {
                // The red-packet account (3) passes come_from 1 and every other account passes 0,
                // so the next screen can preselect the red-packet option.
                startActivity(Intent(context, SelectCashTypeActivity::class.java).putExtra("come_from", if (accountType == 3) 1 else 0))
            }
        }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Keeps the header, with the balance and the withdrawal button, visible even when the list
        // has no records and its empty view is shown.
        quickAdapter.headerWithEmptyEnable = true
    }

    override fun onUpdateExtraData(extraData: Any?) {
        // Anything other than a map whose "Money" entry is a Number returns early, which leaves
        // the balance already shown unchanged.
        val money = (extraData as? Map<*, *>)?.get("Money") as? Number ?: return
        balanceView?.text = PriceFormatter.format(money.toDouble(), keepZeros = true)
    }

    companion object {
        @JvmStatic
        fun newInstance() = MyCashFragment()
    }
}
