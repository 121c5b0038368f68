/*
 * Shows a screen with a banner and a list of areas loaded through MyfViewModel, plus buttons that
 * open related screens. initView sets up the list adapter, its divider and the button clicks, and
 * initData starts a load and observes indexResult. A successful result fills the banner and the
 * list, and a failure shows a toast. Tapping a buyable item opens ExchangePartnerProvinceActivity
 * with that item's area code. A later RESULT_OK with that screen's request code reloads the data.
 */
package com.js.winechainfast.business.myf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.MyfIndexAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.entity.MyfIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.MyfViewModel
import com.js.winechainfast.util.BannerRouter
import com.js.winechainfast.util.CacheCleaner
import com.js.winechainfast.util.PartnerAppLauncher
import com.js.winechainfast.widget.banner.Banner

/**
 * Acts as the item click listener for its own adapter; initView registers it.
 */
class MyfIndexActivity : BaseTitleBarActivity(), OnItemClickListener {

    companion object {
        @JvmStatic
        fun launch(context: Context?) {
            val intent = Intent(context, MyfIndexActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Null until initView creates it, so the observer and the click handler reach it through safe
     * calls only.
     */
    private var myfIndexAdapter: MyfIndexAdapter? = null
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only this screen's adapter is handled. The position indexes the adapter's current data,
        // which setList replaces on each successful load.
        if (adapter is MyfIndexAdapter) {
            // Taps on cities that are not buyable do nothing.
            if (adapter.data[position].isBuyable) {
                ExchangePartnerProvinceActivity.launch(
                    this,
                    adapter.data[position].areaCode
                )
            }
        }
    }

    /**
     * Created lazily and kept in the activity's ViewModel store, so the same instance outlives
     * configuration changes.
     */
    private val viewModel: MyfViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideMyfRepository())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_myf_index
    }

    override fun initView() {
        super.initView()
        setTitleText(R.string.myf_partner)
        // Vertical dividers between the list rows use the shape_divider drawable in place of the
        // default one.
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_divider))
        findViewById<RecyclerView>(R.id.rv_city).addItemDecoration(itemDecoration)
        myfIndexAdapter = MyfIndexAdapter(R.layout.item_myf_index_province)
        myfIndexAdapter?.addChildClickViewIds(R.id.tv_buy)
        myfIndexAdapter?.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_city).adapter = myfIndexAdapter
        findViewById<TextView>(R.id.tv_myf_rank).setOnClickListener {
            LeaderBoardActivity.start(this)
        }
        findViewById<TextView>(R.id.tv_partner_city).setOnClickListener {
            MyPartnerProvinceActivity.launch(this)
        }
        findViewById<TextView>(R.id.tv_download_myf).setOnClickListener {
            PartnerAppLauncher.openPartnerApp(this)
        }
        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            // The key selects which page WebViewActivity shows and is passed as it stands.
            intent.putExtra("webTypeKey", "f9a6510f22ad46b2b57ef14dca6b1855")
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored. Only a successful return from the
        // exchange screen reloads the data.
        if (requestCode == ExchangePartnerProvinceActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy of this screen, including one caused by a configuration change.
        CacheCleaner.clear()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The load starts before the observer is attached. LiveData still delivers the latest
        // value once the activity is active.
        viewModel.refresh()
        viewModel.indexResult().observe(this, object : Observer<Result<ResultEntity<MyfIndexEntity>>> {
            override fun onChanged(result: Result<ResultEntity<MyfIndexEntity>>) {
                when {
                    result.isSuccess -> {
                        // Assumes a success carries a ResultEntity. A null data field leaves the
                        // banner and the list as they were.
                        val data = (result.value as ResultEntity<MyfIndexEntity>).data
                        if (data != null) {
                            // setData returns the banner, which lets the click listener and start
                            // be chained onto it.
                            findViewById<Banner>(R.id.banner).setData(data.banner).setOnBannerClickListener(object : Banner.OnBannerClickListener{
                                override
                                fun onBannerClick(position: Int) {
                                    // The position indexes into the same banner list given to
                                    // setData; a null list ignores clicks.
                                    data.banner?.let { BannerRouter.openBanner(this@MyfIndexActivity, it[position]) }
                                }
                            }).start()

                            // Replaces the whole list, so later taps read positions from the new
                            // data.
                            myfIndexAdapter?.setList(data.cityList)

                        }
                    }
                    result.isFailure -> {
                        // Uses the exception's message, or a fixed fallback text when the message
                        // is null.
                        ToastUtil.show((result.value as Result.Failure).exception.message
                            ?: "获取数据失败")
                    }
                    else -> {
                        // Loading state: nothing is shown here
                    }
                }
            }

        })
    }
}
