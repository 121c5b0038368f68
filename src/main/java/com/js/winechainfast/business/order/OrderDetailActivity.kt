package com.js.winechainfast.business.order

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

/** An order's detail, opened by its code; for now it names the order (the order screens fill it in). */
class OrderDetailActivity : BaseTitleBarActivity() {
    override fun getLayoutId() = R.layout.activity_order_detail

    override fun initView() {
        setTitleText(R.string.luck_order_detail)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_order_code).text = getString(R.string.luck_order_code, intent.getLongExtra("order_code", 0L))
    }

    companion object {
        @JvmStatic
        fun launch(fragment: Fragment, orderCode: Long) {
            fragment.startActivity(Intent(fragment.requireContext(), OrderDetailActivity::class.java).putExtra("order_code", orderCode))
        }
    }
}
