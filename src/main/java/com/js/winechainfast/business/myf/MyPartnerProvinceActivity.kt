/*
 * Loads the user's partner cities once in initData and shows the total income and one row per
 * city. Tapping a row opens IncomeDetailActivity with that city's areaCode. The adapter is
 * attached in initView, and setList replaces its rows when the result arrives; a failure only
 * shows a toast and keeps the current list.
 */
package com.js.winechainfast.business.myf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.ktx.Result
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.MyfCityEntity
import com.js.winechainfast.entity.MyfPartnerCityEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.MyfViewModel

/** The user's partner cities: the parts held and the income of each; a city opens its income detail. */
class MyPartnerProvinceActivity : BaseTitleBarActivity() {

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, MyPartnerProvinceActivity::class.java))
        }
    }

    private val viewModel: MyfViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideMyfRepository())
    }

    /**
     * Each row shows the city name, the bought part count through the my_exchange_part string, and
     * the total amount formatted with 2 as the decimals argument.
     */
    private val cityAdapter = object : BaseQuickAdapter<MyfCityEntity, BaseViewHolder>(R.layout.item_my_partner_city) {
        override fun convert(holder: BaseViewHolder, item: MyfCityEntity) {
            holder.setText(R.id.tv_city_name, item.name)
                .setText(R.id.tv_my_exchange, context.getString(R.string.my_exchange_part, item.buyCount))
                .setText(R.id.tv_city_income, PriceFormatter.format(item.totalAmount, 2))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_partner_province

    override fun initView() {
        setTitleText(R.string.my_partner_city)
        // The item is looked up by position at click time, so it matches the list currently shown.
        cityAdapter.setOnItemClickListener { _, _, position ->
            IncomeDetailActivity.start(this, cityAdapter.getItem(position).areaCode)
        }
        findViewById<RecyclerView>(R.id.rv_partner_city).adapter = cityAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.partnerCityResult.observe(this, Observer { result ->
            when {
                // Null data leaves both the total and the list untouched.
                result.isSuccess -> (result.value as ResultEntity<MyfPartnerCityEntity>).data?.let {
                    findViewById<TextView>(R.id.tv_total_income).text = PriceFormatter.format(it.totalIncome, 2)
                    // setList replaces all rows rather than appending to them.
                    cityAdapter.setList(it.cityList)
                }
                result.isFailure -> ToastUtil.showToast((result.value as Result.Failure).exception.message)
            }
        })
        // Loaded once per creation; nothing here reloads it when the user returns from the income
        // detail.
        viewModel.loadPartnerCity()
    }
}
