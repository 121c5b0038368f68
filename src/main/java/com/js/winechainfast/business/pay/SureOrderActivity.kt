/*
 * Shows the order confirmation screen for one product and creates the order through PayViewModel.
 * initData reads the product, an optional address and an entry code from the launching Intent,
 * registers the LiveData observers, renders the product and prices, then initPayFrom derives
 * orderType from the entry code and either shows the address carried on the product (and requests
 * postage) or loads the user's address list. Address choices returned through onActivityResult
 * replace productDetail.userAddress and, for some entry codes, request postage again; the postage
 * observer keeps postageInfo, which the submit tap checks before createOrder. A created order
 * opens PaymentActivity, and its OK result closes this screen with RESULT_OK.
 */
package com.js.winechainfast.business.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.toast
import com.js.library.common.util.NumberUtils
import com.js.library.common.util.PhoneUtils
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.ScreenUtils
import com.js.library.common.util.ToastUtil
import com.js.library.rx.transformer.RxTransformers
import com.js.library.widget.CommonPopupWindow
import com.js.library.widget.webview.LollipopFixedWebView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.address.NewAddressActivity
import com.js.winechainfast.business.address.SelectAddressActivity
import com.js.winechainfast.entity.CalculatePostageEntity
import com.js.winechainfast.entity.ConfirmInfoEntity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.OrderCodeEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.entity.WebTypeEntity
import com.js.winechainfast.mvvm.viewmodel.PayViewModel
import com.js.winechainfast.network.error.GlobalErrorHandler
import com.js.winechainfast.observer.CallbackObserver
import com.uber.autodispose.AutoDispose
import rxhttp.wrapper.param.RxHttp

/**
 * 确认订单
 *
 */
class SureOrderActivity : BaseTitleBarActivity(), View.OnClickListener {
    /**
     * Created lazily by viewModels on first access and scoped to this activity, so it survives
     * configuration changes and its LiveData keeps the last answers.
     */
    private val viewModel: PayViewModel by viewModels {
        // PayViewModel is built on the pay repository.
        AppViewModelFactory.createWithRepo(RepositoryProvider.providePayRepository())
    }
    /**
     * Entry code from the "come_from" extra. It decides orderType, which price layout
     * initProductView uses, whether the address comes from the product or is loaded, and whether a
     * submit tap needs a postage answer.
     */
    private var comeFrom = 0
    /**
     * Set only in initPayFrom and sent as the first argument of createOrder; entry codes without a
     * branch there leave it at 0.
     */
    private var orderType = 0
    /**
     * The product being ordered. Address and postage answers are written back into it
     * (userAddress, postage, postageFlag), so submitOrder and initPostage always read the latest
     * choice from here.
     */
    private var productDetail: HpMallProductDetailEntity? = null
    /**
     * Last successful postage answer. It stays null until the first answer, and for entry codes
     * other than 2 and 4 a submit tap does nothing while it is null.
     */
    private var postageInfo: CalculatePostageEntity? = null
    /**
     * The first address of the loaded list, used to fill the address panel in loadAddressData.
     */
    private var selectedAddress: UserAddressEntity? = null
    /**
     * Address passed in the "user_address" extra, if any.
     */
    private var initialAddress: UserAddressEntity? = null

    /**
     * 查询规则
     */
    private fun getDataByType(type: String) {
        // Fetches the content item for the given content code. Schedulers and the global error
        // handler are applied, and AutoDispose ends the subscription when provider says so.
        RxHttp.get("Operator/GetContentByContentCode").add("ContentCode", type).asResponse(WebTypeEntity::class.java)
            .compose(RxTransformers.applySchedulers())
            .compose(GlobalErrorHandler.handleGlobalError<ResultEntity<WebTypeEntity>>())
            .`as`(AutoDispose.autoDisposable(provider))
            .subscribe(object : CallbackObserver<ResultEntity<WebTypeEntity>>() {
                override fun handleResult(resultEntity: ResultEntity<WebTypeEntity>) {
                    // contentText is handed to showDescDialog, which loads it with
                    // WebView.loadUrl; an answer without data opens no dialog.
                    resultEntity.data?.let { showDescDialog(it.contentText) }
                }

                override fun handleError(e: Throwable) {
                    // A null message is shown as an empty toast.
                    ToastUtil.showShort(e.message ?: "")
                }
            })
    }

    /**
     * Sets the title and gives add_address a listener that opens NewAddressActivity;
     * onActivityResult handles that screen's answer under NewAddressActivity.REQUEST_CODE.
     */
    override fun initView() {
        setTitleText(R.string.sure_order)
        findViewById<LinearLayout>(R.id.add_address).setOnClickListener {
            NewAddressActivity.launch(this)
        }
    }

    /**
     * Layout inflated for this screen; every findViewById below looks up ids in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_sure_order
    }

    /**
     * The extras are read first because initProductView and initPayFrom read comeFrom and
     * productDetail, and observeResults runs before initPayFrom because initPayFrom can start a
     * postage request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // launch puts no "come_from" extra, so screens started through launch get 0.
        comeFrom = intent.getIntExtra("come_from", 0)
        // as? yields null for a missing or differently typed extra; all later reads go through ?.,
        // so prices then fall back to 0.0 and no postage or order request is made.
        productDetail = intent.getSerializableExtra("hp_mall_entity") as? HpMallProductDetailEntity
        val addr = intent.getSerializableExtra("user_address")
        if (null != addr)
            // A non-null extra of another type throws ClassCastException here.
            initialAddress = addr as UserAddressEntity
        findViewById<LinearLayout>(R.id.add_address).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.haven_delivery).setOnClickListener(this)
        findViewById<TextView>(R.id.put_order).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.tip_rl).setOnClickListener(this)
        findViewById<TextView>(R.id.contact_service).setOnClickListener(this)
        // Observers are registered before any request is started, so no answer arrives unobserved.
        observeResults()
        initProductView()
        initPayFrom()
    }

    /** Registered once: a new observer per address change or per tap would act on every answer again. */
    private fun observeResults() {
        // On success, stores the answer in postageInfo and copies postage and postageFlag onto
        // productDetail, so submitOrder sends the value matching the current address. postageFlag
        // 1 means the product can be delivered: postage 0 shows free shipping, postage 12.5 shows
        // formatPrice(12.5); any other flag shows not_send whatever the postage.
        viewModel.postageResult().observe(this, Observer { result ->
            if (result.isSuccess) {
                // The LiveData carries untyped values, so the answer is cast; a null answer or
                // null data leaves the views and postageInfo unchanged but still hides the
                // spinner.
                val resultEntity = result.value as ResultEntity<CalculatePostageEntity>?
                hideLoading()
                val data = resultEntity?.data
                if (data != null) {
                    postageInfo = data
                    productDetail?.postage = data.postage
                    productDetail?.postageFlag = data.postageFlag
                    if (data.postageFlag == 1) {
                        if (data.postage <= 0) {
                            findViewById<TextView>(R.id.postage).text =
                                ResourceUtils.getString(R.string.free_shipping_detail)
                        } else {
                            findViewById<TextView>(R.id.postage).text =
                                NumberUtils.formatPrice(data.postage)
                        }
                    } else {
                        findViewById<TextView>(R.id.postage).text = ResourceUtils.getString(R.string.not_send)
                    }
                }
            }
            // A failure with a message hides the spinner and shows the message as a toast.
            result.exceptionOrNull()?.message?.let { msg ->
                hideLoading()
                ToastUtil.showShort(msg)
            }
        })
        // A created order opens PaymentActivity with the returned orderCode; when that screen
        // returns RESULT_OK, onActivityResult closes this one.
        viewModel.orderCodeResult().observe(this, Observer { result ->
            when {
                result.isSuccess -> {
                    val resultEntity = result.value as ResultEntity<OrderCodeEntity>?
                    hideLoading()
                    val data = resultEntity?.data
                    if (data != null) {
                        PaymentActivity.start(this,null,data.orderCode,0)
                    }
                }
                result.isFailure -> {
                    // On failure the value holds Result.Failure, whose exception carries the
                    // message shown to the user.
                    val exception = (result.value as Result.Failure).exception
                    hideLoading()
                    exception.message?.let { msg ->
                        ToastUtil.showShort(msg)
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * 初始化收货地址
     */
    private fun initAddressData() {
        // Fills the address panel from the address carried on the product; name and phone go
        // through format strings, and province, city, district and street are joined with no
        // separator.
        if (productDetail?.userAddress !=  null) {
            findViewById<LinearLayout>(R.id.haven_delivery).visibility =View.VISIBLE
            findViewById<TextView>(R.id.name).text =
                ResourceUtils.getFormattedString(R.string.recived_person, productDetail?.userAddress?.contactName)
            findViewById<TextView>(R.id.phone).text =
                ResourceUtils.getFormattedString(R.string.recived_phone, productDetail?.userAddress?.contactTel)
            findViewById<TextView>(R.id.address).text = ResourceUtils.getFormattedString(
                R.string.recived_address,
                productDetail?.userAddress?.province + productDetail?.userAddress?.city + productDetail?.userAddress?.district + productDetail?.userAddress?.address
            )
        } else {
            findViewById<LinearLayout>(R.id.haven_delivery).visibility =View.GONE
        }
        // Shows the product's own postage until the postage answer arrives: null or 0 shows free
        // shipping, 10.0 shows formatPrice(10.0); the observer then overwrites this text.
        if ((productDetail?.postage ?: 0.0) <= 0) {
            findViewById<TextView>(R.id.postage).text = ResourceUtils.getString(R.string.free_shipping_detail)
        } else {
            findViewById<TextView>(R.id.postage).text =
                NumberUtils.formatPrice(productDetail?.postage ?: 0.0)
        }
        // Requests postage for the product's address; without an address no request is made.
        initPostage()
    }

    /**
     * 初始化支付类型
     */
    private fun initPayFrom() {

        // Maps the entry code to orderType: 0 uses productType but turns 4 into 3 (productType 2
        // gives 2), 1 gives 6, 2 gives 1, and 3, 4, 5, 7 and 8 use productType (null gives 0).
        // Codes 0, 1, 3 and 7 also load the confirm info that fills the tip row.
        when (comeFrom) {
            0 -> {
                orderType = if (productDetail?.productType ==  4) 3 else {
                    productDetail?.productType ?: 0
                }
                initTimeData()
            }
            1 -> {
                orderType = 6
                initTimeData()
            }
            2 -> orderType = 1
            3 -> {
                orderType = productDetail?.productType ?: 0
                initTimeData()
            }
            4 -> orderType = productDetail?.productType ?: 0
            5 -> orderType = productDetail?.productType ?: 0
            7 -> {
                orderType = productDetail?.productType ?: 0
                initTimeData()
            }
            8 -> orderType = productDetail?.productType ?: 0
        }
        // Codes 0, 3, 5, 6, 7 and 8 use the address carried on the product and request postage; 1,
        // 2, 4 and any other code load the user's address list, which requests no postage.
        if (0 == comeFrom
            || 8 == comeFrom
            || 7 == comeFrom
            || 3 == comeFrom
            || 6 == comeFrom
            || 5 == comeFrom)
            initAddressData()
        else {
            loadAddressData()
        }
    }

    /**
     * Sends spec id, the address's province, city and district codes and buyNum; the answer
     * arrives through the postageResult observer in observeResults.
     */
    private fun initPostage() {
        // Postage is requested only when both the product and its address are present.
        productDetail?.let {
            it.userAddress?.let { info->
                viewModel.calculatePostage(it.productSpecId,info.provinceCode,info.cityCode,info.districtCode,it.buyNum)
            }
        }

    }

    /**
     * with(productDetail) makes this nullable, hence this?. throughout. Codes 2 and 4 show a
     * cash-only price, code 3 shows wine plus cash by vipStatus, and all others show cash and
     * wine, wine only, or for code 8 an sg price.
     */
    private fun initProductView() {
        with(productDetail) {
            ImageLoader.with(this@SureOrderActivity)
                .load(this?.specPicUrl)
                .into(findViewById<ImageView>(R.id.product_icon))
            findViewById<TextView>(R.id.company_name).text = this?.orgName
            findViewById<TextView>(R.id.product_name).text = this?.productName
            findViewById<TextView>(R.id.product_spacel).text = ResourceUtils.getFormattedString(
                R.string.product_spacel_text,
                this?.productSpec
            )
            findViewById<TextView>(R.id.buy_num).text = ResourceUtils.getFormattedString(R.string.buy_number, this?.buyNum)
            if (2 == comeFrom || 4 == comeFrom) {
                findViewById<LinearLayout>(R.id.ly_order_brew_force).visibility = View.VISIBLE
                // Cash total is cashPrice × buyNum + postage: cashPrice 50, buyNum 2 and postage
                // 10 show 110.
                findViewById<TextView>(R.id.price).text = NumberUtils.formatPrice(this?.cashPrice ?: 0.0)
                findViewById<TextView>(R.id.product_price).text = NumberUtils.formatPrice(
                    NumberUtils.add(
                        NumberUtils.multiply(this?.cashPrice ?: 0.0, this?.buyNum?.toDouble() ?: 0.0),
                        this?.postage ?: 0.0
                    )
                )
                if ((this?.postage ?: 0.0) > 0) {
                    findViewById<TextView>(R.id.postage).text =
                        NumberUtils.formatPrice(this?.postage ?: 0.0)
                } else {
                    findViewById<TextView>(R.id.postage).text = ResourceUtils.getString(R.string.free_shipping_detail)
                }
            } else {
                if (3 == comeFrom) {
                    // vipStatus 0 uses the normal prices, 1 the vip prices; any other value leaves
                    // the price and total text unchanged.
                    val status = this?.vipStatus
                    when (status) {
                        0 -> {
                            // Unit price is shown as the wine amount, a plus sign and the cash
                            // price.
                            findViewById<TextView>(R.id.price).text = ResourceUtils.getFormattedString(R.string.num_drop,
                                NumberUtils.formatDecimal(this?.winePrice ?: 0.0, 2, false)
                            ).toString() + "+" + NumberUtils.formatPrice(this?.cashPrice ?: 0.0).toString()
                            // Here postage is multiplied by the count as well: winePrice 3,
                            // cashPrice 20, postage 5 and buyNum 2 show wine 6.00 and cash (20 +
                            // 5) × 2 = 50.
                            findViewById<TextView>(R.id.product_price).text =
                                getString(
                                    R.string.num_drop,
                                    NumberUtils.formatDecimal(
                                        (this?.winePrice ?: 0.0) * (this?.buyNum ?: 0).toDouble(),
                                        2,
                                        false
                                    )
                                ).toString() + "+" + NumberUtils.formatPrice(
                                    ((this?.cashPrice ?: 0.0) + (this?.postage ?: 0.0)) * (this?.buyNum ?: 0).toDouble()
                                )
                        }
                        1 -> {
                            findViewById<TextView>(R.id.price).text = ResourceUtils.getFormattedString(R.string.num_drop,
                                NumberUtils.formatDecimal(this?.vipWinePrice ?: 0.0, 2, false)
                            ).toString() + "+" + NumberUtils.formatPrice(this?.vipCashPrice ?: 0.0).toString()
                            findViewById<TextView>(R.id.product_price).text =
                                getString(
                                    R.string.num_drop,
                                    NumberUtils.formatDecimal(
                                        (this?.vipWinePrice ?: 0.0) * (this?.buyNum ?: 0).toDouble(),
                                        2,
                                        false
                                    )
                                ).toString() + "+" + NumberUtils.formatPrice(
                                    ((this?.vipCashPrice ?: 0.0) + (this?.postage ?: 0.0)) * (this?.buyNum ?: 0).toDouble()
                                )
                        }
                    }
                    if ((this?.postage ?: 0.0) > 0) {
                        findViewById<TextView>(R.id.postage).text =
                            "￥" + NumberUtils.formatDecimal(this?.postage ?: 0.0, 2, false).toString()
                    } else {
                        findViewById<TextView>(R.id.postage).text = ResourceUtils.getString(R.string.free_shipping_detail)
                    }
                } else {
                    // A positive cashPrice shows both cash and wine prices; otherwise only the
                    // wine price.
                    if ((this?.cashPrice ?: 0.0) > 0) {
                        findViewById<TextView>(R.id.price).text =
                            getString(
                                R.string.cash_holy_wine,
                                NumberUtils.formatDecimal(this?.cashPrice ?: 0.0, 2, false),
                                NumberUtils.formatDecimal(this?.winePrice ?: 0.0, 2, false)
                            )
                    } else {
                        findViewById<TextView>(R.id.price).text = ResourceUtils.getFormattedString(
                            R.string.num_drop,
                            this?.let { NumberUtils.formatDecimal(it.winePrice, 2, false) }
                        )
                    }
                    // priceTotal only decides whether a cash part is shown; the cash shown is
                    // cashPrice × buyNum + postage. cashPrice 0, postage 8 and buyNum 2 give
                    // priceTotal 16, so cash 8.00 is shown with the wine total; with postage 0 as
                    // well only the wine total remains.
                    val priceTotal = ((this?.cashPrice ?: 0.0) + (this?.postage ?: 0.0)) * (this?.buyNum ?: 0).toDouble()
                    if (priceTotal > 0) {
                        findViewById<TextView>(R.id.product_price).text =
                            getString(
                                R.string.cash_holy_wine,
                                NumberUtils.formatDecimal(
                                    (this?.cashPrice ?: 0.0) * (this?.buyNum ?: 0).toDouble() + (this?.postage ?: 0.0),
                                    2,
                                    false
                                ),
                                NumberUtils.formatDecimal((this?.winePrice ?: 0.0) * (this?.buyNum ?: 0).toDouble(), 2, false)
                            )
                    } else {
                        findViewById<TextView>(R.id.product_price).text =
                            getString(
                                R.string.num_drop,
                                NumberUtils.formatDecimal((this?.winePrice ?: 0.0) * (this?.buyNum ?: 0).toDouble(), 2, false)
                            )
                    }
                    // Same rule as the postage observer: flag 1 shows free shipping or the price,
                    // any other flag shows not_send.
                    if (this?.postageFlag == 1) {
                        if ((this?.postage ?: 0.0) <= 0) {
                            findViewById<TextView>(R.id.postage).text =
                                ResourceUtils.getString(R.string.free_shipping_detail)
                        } else {
                            findViewById<TextView>(R.id.postage).text =
                                NumberUtils.formatPrice(this?.postage ?: 0.0)
                        }
                    } else {
                        findViewById<TextView>(R.id.postage).text = ResourceUtils.getString(R.string.not_send)
                    }
                    // Label for the price row: sale price, the sg amount needed, or the wine
                    // amount needed.
                    if (comeFrom == 3 || comeFrom == 4 || comeFrom == 7) {
                        findViewById<TextView>(R.id.money_type).setText(R.string.sale_price)
                    } else if (comeFrom == 8) {
                        findViewById<TextView>(R.id.money_type).setText(R.string.need_sg)
                        // Code 8 replaces the price with sgPriceText. The total uses the first
                        // postage type: postage 6, buyNum 3 and sgPrice 100 show cash 18.00 and sg
                        // 300, sg with no decimals.
                        findViewById<TextView>(R.id.price).setText(this?.sgPriceText)
                        // 取第一种邮费方式的邮费
                        val postage = this?.postageTypeList?.get(0)?.postage ?: 0.0
                        findViewById<TextView>(R.id.product_price).setText(
                            getString(
                                R.string.cash_holy_sg,
                                NumberUtils.formatDecimal(postage * (this?.buyNum ?: 0).toDouble(), 2, false),
                                NumberUtils.formatDecimal((this?.sgPrice ?: 0.0) * (this?.buyNum ?: 0).toDouble(), 0, false)
                            )
                        )
                    } else {
                        findViewById<TextView>(R.id.money_type).setText(R.string.need_wine_text)
                    }
                }
            }
            // Shown for every entry code: wineAbility × buyNum, so 5 and 2 show 10.
            findViewById<TextView>(R.id.gift_num).text =
                getString(
                    R.string.wine_master_num,
                    ((this?.wineAbility ?: 0) * (this?.buyNum ?: 0))
                )
        }
    }

    /**
     * Requests the confirm info and shows its usableDesc in the tip row; an empty text hides the
     * row. Tapping the row opens the rules dialog through getDataByType.
     */
    private fun initTimeData() {
        viewModel.loadConfirmInfo()
        viewModel.confirmInfoResult().observe(this, Observer { result ->
            if (result.isSuccess) {
                val resultEntity = result.value as ResultEntity<ConfirmInfoEntity>?
                hideLoading()
                val data = resultEntity?.data
                if (data != null) {
                    if (!TextUtils.isEmpty(data.usableDesc)) {
                        findViewById<RelativeLayout>(R.id.tip_rl).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tip).text = data.usableDesc
                    } else {
                        findViewById<RelativeLayout>(R.id.tip_rl).visibility = View.GONE
                    }
                }
            }
            result.exceptionOrNull()?.message?.let { msg ->
                hideLoading()
                ToastUtil.showShort(msg)
            }
        })
    }

    /**
     * 加载用户默认收货地址
     */
    private fun loadAddressData() {
        // The spinner shown here is hidden by the observer on success or failure.
        showLoading(true)
        viewModel.loadUserAddress()
        viewModel.userAddressResult().observe(this, Observer { result ->
            when {
                result.isSuccess -> {
                    val resultEntity = result.value as ResultEntity<List<UserAddressEntity>>?
                    hideLoading()
                    val dataList = resultEntity?.data
                    if (dataList != null && dataList.isNotEmpty()) {
                        // The first entry of the list is taken as the address; it becomes
                        // productDetail.userAddress, so submitOrder uses it. An empty list hides
                        // the panel and leaves userAddress as it was.
                        productDetail?.userAddress = dataList[0]
                        findViewById<LinearLayout>(R.id.haven_delivery).visibility =View.VISIBLE
                        selectedAddress = dataList[0]
                        findViewById<TextView>(R.id.name).text =
                            ResourceUtils.getFormattedString(R.string.recived_person, selectedAddress?.contactName)
                        findViewById<TextView>(R.id.phone).text =
                            ResourceUtils.getFormattedString(R.string.recived_phone, selectedAddress?.contactTel)
                        findViewById<TextView>(R.id.address).text = ResourceUtils.getFormattedString(
                            R.string.recived_address, selectedAddress?.province + selectedAddress?.city + selectedAddress?.district +
                                    selectedAddress?.address
                        )
                    } else {
                        findViewById<LinearLayout>(R.id.haven_delivery).visibility =View.GONE
                    }
                }
                result.isFailure -> {
                    val exception = (result.value as Result.Failure).exception
                    hideLoading()
                    exception.message?.let { msg ->
                        ToastUtil.showShort(msg)
                    }
                }
                else -> {
                    // The loading state is ignored; the spinner is driven by
                    // showLoading and hideLoading only.
                }
            }
        })
    }

    /**
     * 选择收货地址回传
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles three answers: a selected address and a new address both go to setDataToView,
        // and RESULT_OK from PaymentActivity is passed on to the launcher before this screen
        // closes.
        super.onActivityResult(requestCode, resultCode, data)
        //选择收货地址
        if (SelectAddressActivity.REQUEST_CODE_SELECT == requestCode && SelectAddressActivity.RESULT_CODE_SELECTED == resultCode) {
            if (null != data) {
                // The extra is cast directly, so another type throws ClassCastException.
                setDataToView(data.getSerializableExtra("select_address_result") as UserAddressEntity)
            }
        } else if (NewAddressActivity.REQUEST_CODE == requestCode && NewAddressActivity.RESULT_CODE == resultCode) {
            if (null != data) {
                setDataToView(data.getSerializableExtra("new_address_result") as UserAddressEntity)
            }
        } else if (PaymentActivity.requestCode == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Stores the address on productDetail so submitOrder and initPostage use it (with a null
     * product it is only displayed), then fills the panel the same way initAddressData does.
     */
    private fun setDataToView(addressEntity: UserAddressEntity) {
        productDetail?.userAddress = addressEntity
        findViewById<LinearLayout>(R.id.haven_delivery).visibility =View.VISIBLE
        findViewById<TextView>(R.id.name).text = ResourceUtils.getFormattedString(
            R.string.recived_person,
            addressEntity.contactName
        )
        findViewById<TextView>(R.id.phone).text = ResourceUtils.getFormattedString(
            R.string.recived_phone,
            addressEntity.contactTel
        )
        findViewById<TextView>(R.id.address).text =
            ResourceUtils.getFormattedString(R.string.recived_address, addressEntity.province + addressEntity.city +  addressEntity.district +
                      addressEntity.address)

        // For the codes that use the product's address, postage is requested again, so postageInfo
        // and productDetail.postage follow the new address.
        if (comeFrom == 0
            || comeFrom == 8
            || comeFrom == 7
            || comeFrom == 3 || comeFrom == 6 || comeFrom == 5)
            initPostage()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_address -> {
                NewAddressActivity.launch(this)
            }
            R.id.haven_delivery -> {
                SelectAddressActivity.start(this)
            }
            R.id.put_order -> {
                // Codes 2 and 4 only need an address; no postage answer is checked.
                if (2 == comeFrom || 4 == comeFrom) {
                    if (productDetail?.userAddress ==  null) {
                        toast(R.string.no_address_tip)
                        return
                    } else {
                        submitOrder()
                    }
                } else {
                    // Other codes need an address whose addressCode is not 0 and a postage answer
                    // with postageFlag 1; another flag shows not_send, and with no answer yet the
                    // tap does nothing. A missing address or addressCode 0 falls through to
                    // no_address_tip.
                    if (productDetail?.userAddress !=  null) {
                        if (productDetail == null || productDetail?.userAddress?.addressCode != 0L) {
                            postageInfo?.apply {
                                if (postageFlag == 1) {
                                    submitOrder()
                                }else {
                                    this@SureOrderActivity.toast(R.string.not_send)

                                }
                            }
                            return
                        }
                    }
                    toast(R.string.no_address_tip)

                }
            }
            R.id.tip_rl -> {
                // Fetches the rules content for this fixed content code and shows it in the
                // description dialog.
                getDataByType("270483a90388463d8fcf0a836605aab7")
            }
            R.id.contact_service ->{
                // Hands a fixed number to PhoneUtils.dial.
                PhoneUtils.dial("000-00000000")
            }
            else -> {
            }
        }
    }

    /**
     * 创建订单
     */
    private fun submitOrder() {
        // The spinner is hidden by the orderCodeResult observer. Without a product or an address
        // no request is sent.
        showLoading(true)
        productDetail?.let { detail ->
            detail.userAddress?.let { address->
                viewModel.createOrder(orderType,address.addressCode,detail.orgCode,detail.productId,detail.productSpecId,detail.buyNum,detail.postage,"")
            }

        }
    }


    /**
     * Shows the fetched content in a popup. The content panel is full screen width and two thirds
     * of the screen height; the page title, when not empty, replaces the popup title; both the
     * complete button and the close icon hide the popup.
     */
    private fun showDescDialog(url: String?) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_special_description, null)
        val popupWindow = CommonPopupWindow(contentView, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
        val rl = contentView.findViewById<LinearLayout>(R.id.rl)
        val close = contentView.findViewById<ImageView>(R.id.close)

        val rlParams = rl.layoutParams
        // Division comes first in integer arithmetic: a height of 1000 gives 1000 / 3 = 333, then
        // 666.
        rlParams.height = ScreenUtils.getScreenHeight() / 3 * 2
        rlParams.width = ScreenUtils.getScreenWidth()
        rl.layoutParams = rlParams
        val title = contentView.findViewById<TextView>(R.id.title)
        val webView = contentView.findViewById<LollipopFixedWebView>(R.id.desc)
        val complate = contentView.findViewById<LinearLayout>(R.id.complate)
        val mWebSettings = webView.settings
        // Sets the encoding WebView uses for pages that declare no charset.
        mWebSettings.defaultTextEncodingName = "UTF-8"
        webView.loadUrl(url)
        webView.webChromeClient = object : WebChromeClient() {
            //获取 Web 页中的标题
            override fun onReceivedTitle(view: WebView, receivedTitle: String) {
                if (!TextUtils.isEmpty(receivedTitle)) {
                    title.text = receivedTitle
                }
                super.onReceivedTitle(view, receivedTitle)
            }

        }
        //完成
        complate.setOnClickListener {
            popupWindow.hide()
        }
        close.setOnClickListener {
            popupWindow.hide()
        }
        popupWindow.show()
    }


    /**
     * launch starts this screen for a result with request code 31 and puts no "come_from" extra;
     * the launcher receives RESULT_OK after a completed payment.
     */
    companion object {
         const val ORDER_REQUEST_CODE = 12306
         const val ORDER_RESULT_CODE = 20012

        @JvmStatic
        fun launch(activity: Activity, address: UserAddressEntity?,productEntity:HpMallProductDetailEntity?) {
            val intent = Intent(activity, SureOrderActivity::class.java)
            // The address may be null; a null extra reads back as null in initData, so
            // initialAddress stays null.
            intent.putExtra("user_address",address)
            intent.putExtra("hp_mall_entity",productEntity)
            activity.startActivityForResult(intent, 31)
        }
    }
}
