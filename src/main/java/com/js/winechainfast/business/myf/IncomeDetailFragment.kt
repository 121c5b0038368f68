/*
 * Pages through the income records of one area. newInstance stores the area code in the arguments,
 * and initObservable sends it as AreaCode to MyfPartner/GetCityProfitList along with the base
 * class's current pageIndex and pageSizeLimit. Rows show the remark, the time, and the amount
 * prefixed with "+" and formatted with 2 as the decimals argument.
 */
package com.js.winechainfast.business.myf

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.MyfCityProfitEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/** The incomes of one partner city, newest first, paged. */
class IncomeDetailFragment : BaseListFragment<MyfCityProfitEntity>() {

    override val quickAdapter: BaseQuickAdapter<MyfCityProfitEntity, BaseViewHolder> =
        object : BaseQuickAdapter<MyfCityProfitEntity, BaseViewHolder>(R.layout.item_income_detail), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: MyfCityProfitEntity) {
                holder.setText(R.id.tv_income_remark, item.remark)
                    .setText(R.id.tv_income_time, item.createTime)
                    .setText(R.id.tv_income_amount, "+" + PriceFormatter.format(item.amount, 2))
            }
        }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initObservable(): Observable<ResultEntity<PageDataEntity<MyfCityProfitEntity>>> =
        RxHttp.get("MyfPartner/GetCityProfitList")
            .add("AreaCode", requireArguments().getInt(KEY_AREA_CODE))
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSizeLimit)
            .asResponsePageDataEntity(MyfCityProfitEntity::class.java)

    companion object {
        private const val KEY_AREA_CODE = "area_code"

        @JvmStatic
        fun newInstance(areaCode: Int) = IncomeDetailFragment().apply {
            // The area code is the only argument and is read again on each request.
            arguments = Bundle().apply { putInt(KEY_AREA_CODE, areaCode) }
        }
    }
}
