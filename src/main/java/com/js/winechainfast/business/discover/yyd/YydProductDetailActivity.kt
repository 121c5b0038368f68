/*
 * Shows one product spec's detail on a two-page pager and lets a logged-in user pick a quantity
 * and go to an order-confirmation screen. initData reads the product and spec ids from the intent,
 * asks DiscoverViewModel to load the detail and observes the result. A successful load is kept in
 * productDetail and drawn by fillData. The buy button runs showSpecDialog, which checks
 * productDetail step by step and then shows either the quantity sheet or an exchange dialog with
 * an optional redirect. A LoginEvent reloads the same ids, and an OK result from the order screen
 * closes this screen with OK.
 */
package com.js.winechainfast.business.discover.yyd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.toast
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.ScreenUtils
import com.js.library.common.util.ToastUtil
import com.js.library.widget.CustomBottomDialog
import com.js.library.widget.PlusReduceEditView
import com.js.library.widget.roundimageview.RoundedImageView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.business.pay.SureOrderActivity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.DiscoverViewModel
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.util.event.LoginEvent
import com.js.winechainfast.widget.ConfirmDialog
import kotlinx.android.synthetic.main.activity_commodity_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YydProductDetailActivity : BaseActivity() {

    companion object {
        const val LOGIN_REQUEST_CODE = 20011

        /**
         * The extra keys must match the ones initData reads back, "product_id" and
         * "product_spec_id".
         */
        fun start(context: Context?, productId: Long, productSpecId: Long) {
            val intent = Intent(context, YydProductDetailActivity::class.java)
            intent.putExtra("product_id", productId)
            intent.putExtra("product_spec_id", productSpecId)
            context?.startActivity(intent)
        }
    }

    /**
     * Overwritten in initData from the intent, where a missing extra gives 0; these ids are reused
     * on every reload.
     */
    private var productId = -1L
    private var productSpecId = 1L
    /**
     * Null until the first successful load with non-null data; every check in showSpecDialog and
     * showExchangeDialog reads this field, and the order screen receives this same object with
     * buyNum filled in.
     */
    private var productDetail: HpMallProductDetailEntity? = null
    private var bottomDialog: CustomBottomDialog? = null
    private var buyNum = 1
    var deliveryType = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_commodity_detail
    }

    override fun enableEventBus(): Boolean {
        return true
    }

    /**
     * Created lazily on first use, with a factory that wraps the discover repository.
     */
    private val viewModel by viewModels<DiscoverViewModel> {
        AppViewModelFactory.forRepo(RepositoryProvider.provideDiscoverRepository())
    }

    /**
     * Tapping a tab moves the pager, and the pager's listener recolours the tabs, so both paths
     * end in switchNav. Buying goes on only when AccountHelper.isLogin returns true; otherwise the
     * click does nothing on this screen.
     */
    override fun initView() {
        left_ly.setOnClickListener { finish() }
        tv_product_info.setOnClickListener {
            vp_content.currentItem = 0
        }
        tv_product_detail.setOnClickListener {
            vp_content.currentItem = 1
        }
        buy_product.setOnClickListener {
            if (AccountHelper.isLogin(context = this@YydProductDetailActivity))
                showSpecDialog()
        }

        vp_content.addOnPageChangeListener(pageChangeCallback)
    }

    private val pageChangeCallback = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Only page selection drives the tab state; scroll callbacks are left empty.
        override fun onPageSelected(position: Int) {
            switchNav(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Position 0 highlights the info tab; any other position, for example 1, highlights the detail
     * tab.
     */
    private fun switchNav(position: Int) {
        if (position == 0) {
            tv_product_info.setTextColor(resources.getColor(R.color.white))
            tv_product_detail.setTextColor(resources.getColor(R.color.black))
            tv_product_info.isChecked = true
            tv_product_detail.isChecked = false
        } else {
            tv_product_info.setTextColor(resources.getColor(R.color.black))
            tv_product_detail.setTextColor(resources.getColor(R.color.white))
            tv_product_info.isChecked = false
            tv_product_detail.isChecked = true
        }
    }

    /**
     * A new adapter is built on every call, so a reload after login replaces both pages and
     * returns to page 0. specStatus picks the bottom tip: 0 shows exchangeTime enabled, 2 and 3
     * show disabled text on the "over" background, and any other value, for example 1, shows
     * redeem-now enabled.
     */
    private fun fillData(entity: HpMallProductDetailEntity) {
        vp_content.adapter = YydProductDetailFragmentStateAdapter(entity, supportFragmentManager)
        vp_content.currentItem = 0
        when (entity.specStatus) {
            0 -> {
                with(botton_tip) {
                    text = entity.exchangeTime
                    isEnabled = true
                    setBackgroundResource(R.drawable.hot_exchange)
                }
            }
            2 -> {
                with(botton_tip) {
                    text = ResourceUtils.getString(R.string.ha_coperto)
                    isEnabled = false
                    setBackgroundResource(R.drawable.exchange_over)
                }
            }
            3 -> {
                with(botton_tip) {
                    text = ResourceUtils.getString(R.string.lower_shelf)
                    isEnabled = false
                    setBackgroundResource(R.drawable.exchange_over)
                }
            }
            else -> {
                with(botton_tip) {
                    text = ResourceUtils.getString(R.string.redeem_now)
                    isEnabled = true
                    setBackgroundResource(R.drawable.hot_exchange)
                }
            }
        }
    }

    /**
     * 展示购买规格
     */
    private fun showSpecDialog() {
        // The guards run in this order and mostly return silently. They stop on: no detail, zero
        // stock, status 2 or 3 (the same statuses fillData disables), no address (toast),
        // postageFlag 2 (toast), then an exchangeInfo whose flag is false (dialog).
        if (productDetail == null) return
        if (productDetail?.storeQty == 0) return
        if (2 == productDetail?.specStatus
            || 3 == productDetail?.specStatus) {
            return
        }
        if (productDetail?.userAddress == null) {
            toast(R.string.no_address_tip)
            return
        }
        if (productDetail?.postageFlag == 2) {
            toast(R.string.not_send)
            return
        }
        // A null exchangeInfo lets the purchase go on; only a present exchangeInfo with flag false
        // sends the user to the explanatory dialog instead of the sheet.
        if (productDetail?.exchangeInfo != null && !productDetail?.exchangeInfo!!.flag) {
            showExchangeDialog()
            return
        }
        // Integer maths, multiplied before dividing: a 1920 px screen gives 3 * 1920 / 4 = 1440
        // px.
        val height = 3 * ScreenUtils.getScreenHeight() / 4
        val view = LayoutInflater.from(this).inflate(R.layout.layout_wine_ticket_product_spec, null)
        bottomDialog = CustomBottomDialog(view, 0, height)
        // In Android, setting a click listener, even null, marks the root view clickable, so taps
        // on empty parts of the sheet are consumed by the root view.
        view.setOnClickListener(null)
        val httpProductIv = view.findViewById<RoundedImageView>(R.id.iv_product_cover)
        val ticketPriceTv = view.findViewById<TextView>(R.id.tv_ticket_price)
        val specTv = view.findViewById<TextView>(R.id.tv_spec)
        val numTv = view.findViewById<TextView>(R.id.tv_num)
        val sureBtn = view.findViewById<TextView>(R.id.tv_sure)
        val plusReduceEdit = view.findViewById<PlusReduceEditView>(R.id.plus_reduce_edit)

        // Both the wine price and the cash price are formatted with 2 decimals and passed into one
        // format string.
        ticketPriceTv.text = getString(R.string.module_product_price,
            productDetail?.let { PriceFormatter.formatPrice(it.winePrice, 2, false) },
            productDetail?.let { PriceFormatter.formatPrice(it.cashPrice, 2, false) })
        ImageLoader.with(this).load(productDetail?.specPicUrl).into(httpProductIv)
        specTv.text = ResourceUtils.formatString(R.string.product_spacel_text, productDetail?.productSpec)
        numTv.text = getString(R.string.happy_product_exchange_num, productDetail?.storeQty, productDetail?.specUnit)
        // The stepper's bounds come from maxTransQty and minTransQty; stock is checked separately
        // when the user confirms.
        productDetail?.let { plusReduceEdit.setValueMax(it.maxTransQty) }
        productDetail?.let { plusReduceEdit.setValueMin(it.minTransQty) }
        plusReduceEdit.setViewWidth(100)
        sureBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bottomDialog?.dismiss()
                // The chosen quantity is written into productDetail itself, which is the object
                // sent to the order screen. The sheet is already dismissed at this point.
                productDetail?.buyNum = plusReduceEdit.getValue()
                // Elvis binds tighter than the comparisons, so each side reads as (value ?: 0). A
                // quantity of 0 or less, or one above storeQty (for example 5 against stock 3),
                // returns with no order started.
                if (productDetail?.buyNum ?: 0 <= 0 || productDetail?.buyNum ?: 0 > productDetail?.storeQty ?: 0) {
                    return
                }
                val intent = Intent(this@YydProductDetailActivity, SureOrderActivity::class.java)
                intent.putExtra("hp_mall_entity", productDetail)
                intent.putExtra("come_from", 7)
                // Request code 1007 is the one onActivityResult matches; come_from 7 is the value
                // the order screen receives for this entry point.
                startActivityForResult(intent, 1007)

            }
        })
        bottomDialog?.show()
    }

    private fun showExchangeDialog() {
        // A null or empty title falls back to a string resource.
        val title = if (!TextUtils.isEmpty(productDetail?.exchangeInfo?.title)) {
            productDetail?.exchangeInfo?.title
        } else {
            ResourceUtils.getString(R.string.wechat_tip)
        }
        val dialog = ConfirmDialog(this, productDetail?.exchangeInfo?.message, title)
        val redirectInfo = productDetail?.exchangeInfo?.redirectInfo
        // Without redirect info the only button reads "sure". With redirect info this button reads
        // "cancel", and a second button named from redirectInfo.name is added.
        dialog.setNegativeButton(if (redirectInfo == null) R.string.sure else R.string.cancel, object : ConfirmDialog.ButtonClickListener {
            override fun onClick() {
                dialog.dismiss()
            }
        })
        if (redirectInfo != null) {
            dialog.setPositiveButton(productDetail?.exchangeInfo?.redirectInfo?.name, object : ConfirmDialog.ButtonClickListener {
                override fun onClick() {
                    dialog.dismiss()
                    // Type 2 opens the web view with redirectInfo.data passed under "urlKey". Type
                    // 4 with data "UserVip" opens the web view with a fixed webTypeKey. Types 1
                    // and 3, and any other value, only dismiss the dialog.
                    when (productDetail?.exchangeInfo?.redirectInfo?.type) {
                        1 -> {
                        }
                        2 -> {
                            val intent = Intent(this@YydProductDetailActivity, WebViewActivity::class.java)
                            intent.putExtra("urlKey", productDetail?.exchangeInfo?.redirectInfo?.data)
                            startActivity(intent)
                        }
                        3 -> {
                        }
                        4 -> {
                            when (productDetail?.exchangeInfo?.redirectInfo?.data) {

                                "UserVip" -> {
                                    val intent = Intent(this@YydProductDetailActivity, WebViewActivity::class.java)
                                    intent.putExtra("webTypeKey", "8100d567bf7d4970af40d61b94f5a92d")
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            })
        }
        dialog.show()
    }


    /**
     * This activity opts into events through enableEventBus. On login it fetches the detail again
     * with the ids from the intent, and the same observer runs fillData with the fresh data, for
     * example a newly added address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        viewModel.reloadProductDetail(productId, productSpecId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val extras = intent
        if (extras != null) {
            productId = extras.getLongExtra("product_id", 0)
            productSpecId = extras.getLongExtra("product_spec_id", 0)
        }

        // The load is started before the observer is attached. observe with a lifecycle owner
        // hands over the latest value once the activity is active, so a result that arrived first
        // is still drawn.
        viewModel.loadProductDetail(productId, productSpecId)

        // The result has three states: success carrying a ResultEntity, failure carrying an
        // exception, and anything else, which shows loading. A success with null data shows the
        // content but leaves productDetail as it was.
        viewModel.getProductDetailResult().observe(this, Observer { result ->
            if (result.isSuccess) {
                val resultEntity = result.value as ResultEntity<HpMallProductDetailEntity>
                msv_state.showContent()
                val data = resultEntity.data
                if (data != null) {
                    this.productDetail = resultEntity.data
                    fillData(data)
                }
            } else if (result.isFailure) {
                // On failure the error state is shown, and a toast appears only when the exception
                // has a message.
                val exception = (result.value as Result.Failure).exception
                msv_state.showError()
                exception.message?.let { message -> ToastUtil.showToast(message) }
            } else {
                msv_state.showLoading()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An order placed and paid (SureOrderActivity, request 1007) closes this screen and passes
        // RESULT_OK back to the caller.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in initView, so the pager no longer refers to this activity's
        // callback after destroy.
        vp_content.removeOnPageChangeListener(pageChangeCallback)
    }

}
