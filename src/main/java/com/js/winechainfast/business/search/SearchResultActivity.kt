/*
 * Shows results for one query. launch packs the source int and the query string into the intent.
 * initData shows the query, adds one result fragment chosen by source and wires the sort bar.
 * Sources 0, 1 and 2 each add a different fragment into fl_container, capped at RESUMED, and any
 * other value adds nothing. Sort changes become SearchEvent values posted on a
 * SearchResultViewModel obtained from this activity's provider.
 */
package com.js.winechainfast.business.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.widget.SortView
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun launch(context: Context?, searchSource: Int, searchContent: String) {

            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("search_source", searchSource)
            intent.putExtra("search_content", searchContent)
            context?.startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        // 从 intent 获取搜索来源和搜索内容
        val searchSource = intent.getIntExtra("search_source", -1)
        // Null when the extra is absent, and it is passed on unchanged to the text view and to
        // newInstance.
        val searchContent = intent.getStringExtra("search_content")
        // 显示搜索内容
        tv_search_content.text = searchContent
        fl_back.setOnClickListener { finish() }
        // Tapping the query box closes this screen, returning to whatever launched it, such as
        // SearchActivity.
        fl_search_product.setOnClickListener { finish() }
        // Each branch commits only when savedInstanceState is null. On recreation the fragment
        // manager restores the earlier fragment under its tag, so committing again would stack a
        // duplicate.
        when (searchSource) {
            0 -> {
                val searchManorProductResultFragment = SearchProductResultFragment.newInstance(searchContent)
                val transactionManor = supportFragmentManager.beginTransaction()
                transactionManor.add(R.id.fl_container, searchManorProductResultFragment, "search_manor_product")
                transactionManor.setMaxLifecycle(searchManorProductResultFragment, Lifecycle.State.RESUMED)
                if (savedInstanceState == null) transactionManor.commit()
            }
            1 -> {
                val searchHSQProductResultFragment = SearchHSQProductResultFragment.newInstance(searchContent)
                val transactionHsq = supportFragmentManager.beginTransaction()
                transactionHsq.add(R.id.fl_container, searchHSQProductResultFragment, "search_hsq_product")
                transactionHsq.setMaxLifecycle(searchHSQProductResultFragment, Lifecycle.State.RESUMED)
                if (savedInstanceState == null) transactionHsq.commit()
            }
            2 -> {
                val searchWineMallProductResultFragment = SearchWineMallProductResultFragment.newInstance(searchContent)
                val transactionHsq = supportFragmentManager.beginTransaction()
                transactionHsq.add(R.id.fl_container, searchWineMallProductResultFragment, "search_wine_mall_product")
                transactionHsq.setMaxLifecycle(searchWineMallProductResultFragment, Lifecycle.State.RESUMED)
                if (savedInstanceState == null) transactionHsq.commit()
            }
            else -> {
            }
        }

        // 初始化 排序view 的排序变化事件
        val searchViewModel = ViewModelProvider(this).get(SearchResultViewModel::class.java)
        sort_view.setOnSortChangedListener(SortChangeForwarder(searchViewModel))
    }

    // Turns each sort callback into a SearchEvent, so position 1, type 2, rule 0 becomes
    // SearchEvent(1, 2, 0) on searchEvent.
    private class SortChangeForwarder(private val model: SearchResultViewModel) : SortView.OnSortChangedListener {

        override fun onSortChanged(position: Int, sortType: Int, sortRule: Int) {
            this.model.searchEvent.postValue(SearchEvent(position, sortType, sortRule))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }
}
