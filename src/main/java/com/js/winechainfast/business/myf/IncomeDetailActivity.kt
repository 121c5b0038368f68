/*
 * Opens a titled screen that hosts an IncomeDetailFragment built from an area code passed in the
 * launching Intent. start() puts the code under "area_code", and initData reads it back,
 * defaulting to 0, to create the fragment.
 */
package com.js.winechainfast.business.myf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

class IncomeDetailActivity : BaseTitleBarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, areaCode: Int) {
            // A null context makes start() do nothing.
            context?.run {
                context.startActivity(Intent(context, IncomeDetailActivity::class.java).apply {
                    putExtra("area_code", areaCode)
                })
            }
        }
    }

    override fun initView() {
        super.initView()
        setTitleText(R.string.income_detail)
    }

    override fun getLayoutId(): Int = R.layout.activity_income_detail

    override fun initData(savedInstanceState: Bundle?) {
        val detailFragment = IncomeDetailFragment.newInstance(intent.getIntExtra("area_code", 0))
        // The fragment is added only on first creation, because after recreation the
        // FragmentManager restores the existing one and adding again would duplicate it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            add(R.id.fl_container, detailFragment, "income_detail")
            setMaxLifecycle(detailFragment, Lifecycle.State.RESUMED)
            commit()
        }
    }

}
