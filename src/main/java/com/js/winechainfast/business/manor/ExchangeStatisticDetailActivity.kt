package com.js.winechainfast.business.manor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

class ExchangeStatisticDetailActivity : BaseTitleBarActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        // A missing title extra falls back to an empty title rather than null.
        setTitleText(intent.getStringExtra("title") ?: "")
        // If the intent carries no "data_type" extra, the fragment is built with 0.
        val detailFragment = ExchangeStatisticDetailFragment.newInstance(intent.getIntExtra("data_type", 0))
        // The fragment is added only on a first launch, because after recreation the fragment
        // manager restores the earlier instance and adding again would stack a second copy; its
        // lifecycle is capped at RESUMED.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container_view, detailFragment, "statistic_detail")
                .setMaxLifecycle(detailFragment, Lifecycle.State.RESUMED)
                .commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_statistic_detail
    }

    companion object {
        @JvmStatic
        fun start(context: Context, dataType: Int, title: String?) {
            val intent = Intent(context, ExchangeStatisticDetailActivity::class.java)
            // These extra keys must match the ones initData reads.
            intent.putExtra("data_type", dataType)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
