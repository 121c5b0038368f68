/*
 * Drives the after-sale screens under Robolectric against the ApiServerRule server, using the
 * OrderKit and PurchaseKit helpers after logging in. Return details are opened and left to load,
 * their actions are confirmed through a dialog, and then the return's and the order's stored
 * status and the ordered list of OrderReturn POSTs are checked. Pictures enter by answering
 * PictureSelector's activity result with LocalMedia backed by files written to the cache dir. The
 * supply and apply screens upload these pictures, and the server's Pictures and OrderReturns
 * tables are read back. Status numbers are compared as stored.
 */
package com.js.winechainfast.business.order

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.business.order.OrderKit.confirmDialog
import com.js.winechainfast.business.order.OrderKit.open
import com.js.winechainfast.business.order.OrderKit.returnOf
import com.js.winechainfast.business.order.OrderKit.rows
import com.js.winechainfast.business.order.OrderKit.serverOrder
import com.js.winechainfast.business.order.OrderKit.shown
import com.js.winechainfast.business.order.OrderKit.text
import com.js.winechainfast.texts
import com.js.winechainfast.business.order.aftersale.ApplyReturnsDetailActivity
import com.js.winechainfast.business.order.aftersale.ReturnsDetailActivity
import com.js.winechainfast.business.order.aftersale.SupplyReasonActivity
import com.js.winechainfast.business.pay.PurchaseKit.logIn
import com.js.winechainfast.business.pay.PurchaseKit.rows
import com.js.winechainfast.business.pay.PurchaseKit.startedBy
import com.js.winechainfast.waitUntil
import com.js.winechainfast.widget.pictures.PicturesPreviewer
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** After-sale: a return's detail and its actions, supplying a reason with pictures, applying for a return. */
@RunWith(RobolectricTestRunner::class)
class AfterSaleTest {
    @get:Rule
    val api = ApiServerRule()

    @Before
    fun signIn() {
        // Runs before any screen opens, so every request is made as the logged-in user.
        logIn()
    }

    /** The return detail of [orderCode], as the order detail's "查看售后" opens it, once shown. */
    private fun returnDetail(orderCode: Long, status: String): ReturnsDetailActivity {
        // startedBy catches the intent that ReturnsDetailActivity.start sends; the status text
        // appearing is what marks the detail as loaded.
        val detail = open(ReturnsDetailActivity::class.java, startedBy { ReturnsDetailActivity.start(it, orderCode) })
        waitUntil { detail.text(R.id.tv_order_status) == status }
        return detail
    }

    /**
     * Each message-log row as its texts, newest first as the tests expect.
     */
    private fun log(detail: Activity) = rows(detail.findViewById(R.id.rl_message)).map(::texts)

    /**
     * Only OrderReturn POSTs, in request order, so a test can assert the exact sequence of actions
     * it caused.
     */
    private fun returnPosts() = api.server.requests.filter { it.startsWith("POST OrderReturn/") }

    /** A picture as PictureSelector hands it on Android 10 and later: a content URI, with the file it is. */
    private fun picked(name: String): LocalMedia {
        // 2048 bytes are written, which is the size the server is later expected to record for an
        // upload.
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The previewer keeps realPath, since the names read from it later are the file names,
        // which the hash-based content path does not hold.
        return LocalMedia().apply { path = "content://media/external/images/media/${name.hashCode()}"; realPath = file.path; mimeType = "image/jpeg" }
    }

    /** Taps the previewer's add tile and hands back [media] from the gallery it opened. */
    private fun pickPictures(screen: Activity, vararg media: LocalMedia) {
        val previewer = screen.findViewById<PicturesPreviewer>(R.id.pp_pictures)
        // The add tile is the last row of the previewer.
        rows(previewer).last().findViewById<View>(R.id.rl_add_photo).performClick()
        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, gallery.requestCode)
        // The result carries the media as PictureSelector's own helper packs them, delivered as a
        // reply to the request that the tap started.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(ArrayList(media.toList())))
    }

    @Test
    fun theReturnDetailShowsItsStepsProductAddressAndLog() {
        val orders = open(MyOrderActivity::class.java, startedBy { MyOrderActivity.start(it, 4) })
        // Only the visible tab's OrderListFragment is resumed, so single picks the list on screen.
        val fragment = orders.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().single { it.isResumed }
        waitUntil { fragment.view?.findViewById<RecyclerView>(R.id.list)?.let { rows(it).size } == 3 }
        // The second order row's return area opens that order's return detail.
        rows(fragment.requireView().findViewById(R.id.list))[1].findViewById<View>(R.id.rl_return_container).performClick()
        val detail = open(ReturnsDetailActivity::class.java, shadowOf(orders).nextStartedActivity)
        waitUntil { detail.text(R.id.tv_order_status) == "商家提出了处理方案，请确认" }

        assertEquals("当前由茅台官方旗舰店为您服务", detail.text(R.id.tv_desc))
        assertEquals("0851-2386000", detail.text(R.id.tv_service_contact_phone))
        assertEquals("买家确认剩余3天", detail.text(R.id.tv_remain_time))
        val steps = detail.findViewById<ViewGroup>(R.id.ll_progress_container).children.toList()
        assertEquals(listOf("申请售后", "商家处理", "售后完成"), detail.findViewById<ViewGroup>(R.id.ll_desc_container).children.map(::texts).toList())
        // The first step has no connector bar; the later two show theirs.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), steps.map { it.findViewById<View>(R.id.view_progress).visibility })
        assertEquals(listOf(0xff4cc278.toInt(), 0xffdcdcdc.toInt()), steps.drop(1).map { (it.findViewById<View>(R.id.view_progress).background as ColorDrawable).color })

        assertEquals("贵州茅台酒 飞天 53度", detail.text(R.id.tv_product_name))
        assertEquals("单价：100滴", detail.text(R.id.tv_unit_price))
        assertEquals("数量：1", detail.text(R.id.tv_buy_num))
        assertTrue(detail.shown(R.id.sv_label))
        assertEquals("收货地址：广东省深圳市南山区科技园南区18号", detail.text(R.id.tv_address))
        assertEquals("联系人：张三", detail.text(R.id.tv_contact_people))
        assertEquals(listOf("退换编号：8002", "申请时间：2026-04-09 10:05:12", "退换原因：商品与描述不符", "售后类型：退货退款"),
            listOf(R.id.tv_return_code, R.id.tv_apply_time, R.id.tv_reason, R.id.tv_order_type).map { detail.text(it) })
        assertEquals(listOf(
            "茅台官方旗舰店|2026-04-10 09:30:00|商家提出了处理方案|包装为新版，酒品一致；补偿20滴圣酒，是否同意？",
            "酒友|2026-04-09 10:05:12|买家发起了退换货申请|包装与详情页图片不一致"), log(detail))
        // Of the seven action buttons, only platform intervention and agreeing are shown in this
        // state; filter keeps the listed order for the comparison.
        assertEquals(listOf(R.id.tv_service_intervene, R.id.tv_agree_deal),
            listOf(R.id.tv_service_intervene, R.id.tv_cancel_apply, R.id.tv_cancel_service_apply, R.id.tv_check_logistics,
                R.id.tv_supply_reason, R.id.tv_agree_deal, R.id.tv_confirm_receive).filter { detail.shown(it) })

        // Copying puts the return code on the system clipboard as the first clip item.
        detail.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("8002", detail.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun eachReturnActionReachesItsOwnPath() {
        // This order's return is 8001 on the server, as the status checks below show.
        val applied = returnDetail(2026040803, "等待商家处理")
        assertTrue(applied.shown(R.id.tv_cancel_apply) && applied.shown(R.id.tv_supply_reason))
        applied.findViewById<View>(R.id.tv_cancel_apply).performClick()
        confirmDialog()
        waitUntil { applied.isFinishing }
        // Cancelling changes both the return's status and its order's status.
        assertEquals(55, api.returnOf(8001)["Status"].asInt)
        assertEquals(507, api.serverOrder(2026040803)!!["OrderStatus"].asInt)

        val proposed = returnDetail(2026040704, "商家提出了处理方案，请确认")
        proposed.findViewById<View>(R.id.tv_agree_deal).performClick()
        confirmDialog()
        waitUntil { proposed.isFinishing }
        assertEquals(53, api.returnOf(8002)["Status"].asInt)

        val resent = returnDetail(2026040605, "商家已重新发货，请确认收货")
        assertEquals("五粮液官方旗舰店|2026-04-13 11:30:40|商家已重新发货|快递公司：中通快递|快递单号：ZT75311408823|查看物流", log(resent)[0])
        rows(resent.findViewById(R.id.rl_message))[0].findViewById<View>(R.id.tv_logistics).performClick()
        resent.findViewById<View>(R.id.tv_check_logistics).performClick()
        // The log row's link and the bottom button each start the logistics page for return 8003,
        // and the two started intents are taken in that order.
        repeat(2) {
            val parcel = shadowOf(resent).nextStartedActivity
            assertEquals(8003L, parcel.getLongExtra("return_code", 0))
            val logistics = open(LogisticsDetailsActivity::class.java, parcel)
            waitUntil { logistics.text(R.id.tv_post_name) == "物流公司：中通快递" }
            assertEquals("派件中", logistics.text(R.id.tv_post_state))
        }
        resent.findViewById<View>(R.id.tv_confirm_receive).performClick()
        confirmDialog()
        waitUntil { resent.isFinishing }
        assertEquals(52, api.returnOf(8003)["Status"].asInt)

        // One POST for each confirmed action, in the order they were taken; opening logistics
        // posts nothing here.
        assertEquals(listOf("POST OrderReturn/CancelReturn", "POST OrderReturn/AgreeProcess", "POST OrderReturn/ConfirmReceive"), returnPosts())
    }

    @Test
    fun platformInterventionOnceAndItsCancellation() {
        val detail = returnDetail(2026040803, "等待商家处理")
        assertEquals("申请平台介入", detail.text(R.id.tv_service_intervene))
        detail.findViewById<View>(R.id.tv_service_intervene).performClick()
        confirmDialog()
        waitUntil { detail.text(R.id.tv_order_status) == "平台介入处理中" }
        // The first intervention tap posts ApplyJudge and reloads the detail into the intervening
        // state.
        assertEquals(listOf("POST OrderReturn/ApplyJudge"), returnPosts())
        assertEquals("联系平台", detail.text(R.id.tv_service_intervene))
        assertEquals(listOf(true, true, false), listOf(R.id.tv_cancel_service_apply, R.id.tv_supply_reason, R.id.tv_cancel_apply).map { detail.shown(it) })

        // the one chance is spent: the platform is called instead
        detail.findViewById<View>(R.id.tv_service_intervene).performClick()
        confirmDialog()
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The second tap dials the platform instead of posting again, which the unchanged list of
        // POSTs below confirms.
        assertEquals("tel:000-00000000", dial.data.toString())

        detail.findViewById<View>(R.id.tv_cancel_service_apply).performClick()
        confirmDialog()
        waitUntil { detail.isFinishing }
        assertEquals(listOf("POST OrderReturn/ApplyJudge", "POST OrderReturn/CancelJudge"), returnPosts())
        // Cancelling the intervention posts CancelJudge, finishes the detail and leaves return
        // 8001 in its own status.
        assertEquals(56, api.returnOf(8001)["Status"].asInt)
    }

    @Test
    fun supplyingAReasonWithAPictureReloadsTheDetail() {
        val detail = returnDetail(2026040803, "等待商家处理")
        detail.findViewById<View>(R.id.tv_supply_reason).performClick()
        val toSupply = shadowOf(detail).nextStartedActivityForResult
        assertEquals(SupplyReasonActivity.REQUEST_CODE, toSupply.requestCode)
        val supply = open(SupplyReasonActivity::class.java, toSupply.intent)

        // Submitting with no text only raises the toast; the screen stays open.
        supply.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请填写补充说明" }
        assertFalse(supply.isFinishing)

        supply.findViewById<EditText>(R.id.et_content).setText("漏酒的那瓶已拍照，外箱也有压痕")
        pickPictures(supply, picked("leak.jpg"), picked("box.jpg"))
        val previewer = supply.findViewById<PicturesPreviewer>(R.id.pp_pictures)
        assertEquals(2, previewer.pictureList.size)
        // Deleting the second row removes box.jpg and leaves one picture.
        rows(previewer)[1].findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(listOf("leak.jpg"), previewer.pictureList.map { File(it).name })

        supply.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { supply.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(supply).resultCode)
        val picture = api.rows("Pictures").single()
        // The server holds one picture, named after its file and with the 2048 bytes written in
        // picked.
        assertEquals(listOf("leak.jpg", 2048), listOf(picture["Name"].asString, picture["Size"].asInt))

        // A RESULT_OK reply to the detail makes it reload; the new log entry comes first, with the
        // current time matched by pattern.
        shadowOf(detail).receiveResult(toSupply.intent, Activity.RESULT_OK, null)
        waitUntil { log(detail).size == 2 }
        assertTrue(log(detail)[0], log(detail)[0].matches(Regex("酒友\\|[-\\d: ]+\\|买家补充了说明\\|漏酒的那瓶已拍照，外箱也有压痕")))
        val pictures = rows(detail.findViewById(R.id.rl_message))[0].findViewById<ViewGroup>(R.id.miv_pictures)
        assertEquals(1, pictures.childCount)
        // The upload falls between two SupplyReturn posts, with the last one after it.
        assertEquals(listOf("POST OrderReturn/SupplyReturn", "POST Picture/Upload", "POST OrderReturn/SupplyReturn"),
            api.server.requests.filter { it == "POST Picture/Upload" || it == "POST OrderReturn/SupplyReturn" })
    }

    @Test
    fun applyingForAReturnFromTheOrderDetail() {
        val order = open(OrderDetailActivity::class.java, startedBy { OrderDetailActivity.launch(activity = it, orderCode = 2026041002) })
        waitUntil { order.text(R.id.tv_order_status) == "已完成" }
        order.findViewById<View>(R.id.tv_apply_after_sale).performClick()
        val toApply = shadowOf(order).nextStartedActivityForResult
        val apply = open(ApplyReturnsDetailActivity::class.java, toApply.intent)
        waitUntil { apply.text(R.id.tv_product_name) == "贵州茅台酒 飞天 53度" }
        // The reasons are the radio group's children in order; index 1 below picks the second of
        // them.
        val reasons = apply.findViewById<RadioGroup>(R.id.rg_reason).children.map { it as RadioButton }.toList()
        assertEquals(listOf("商品破损", "发错货", "商品与描述不符", "七天无理由退换"), reasons.map { it.text.toString() })
        assertEquals("张三  13800000001\n广东省深圳市南山区科技园南区18号", apply.text(R.id.tv_address))

        reasons[1].performClick()
        apply.findViewById<EditText>(R.id.et_content).setText("收到的是53度500ml，瓶盖批次与订单不符")
        pickPictures(apply, picked("cap.jpg"))
        apply.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { apply.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(apply).resultCode)
        val made = api.rows("OrderReturns").single { it["OrderCode"].asLong == 2026041002L }
        // The new return stores the chosen reason, and its status is read as a string.
        assertEquals(listOf("发错货", "1"), listOf(made["ReturnReason"].asString, made["Status"].asString))

        // Feeding RESULT_OK back to the order reloads it into the returning state, which shows the
        // after-sale link used below.
        shadowOf(order).receiveResult(toApply.intent, Activity.RESULT_OK, null)
        waitUntil { order.text(R.id.tv_order_status) == "退换货中" }
        order.findViewById<View>(R.id.tv_see_after_sale).performClick()
        val detail = open(ReturnsDetailActivity::class.java, shadowOf(order).nextStartedActivity)
        waitUntil { detail.text(R.id.tv_order_status) == "等待商家处理" }
        assertEquals("退换原因：发错货", detail.text(R.id.tv_reason))
        // The one picture picked when applying appears on the newest log row.
        assertEquals(1, rows(detail.findViewById(R.id.rl_message))[0].findViewById<ViewGroup>(R.id.miv_pictures).childCount)
    }

    @Test
    fun deletingAPictureTellsThePreviewersListener() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val previewer = PicturesPreviewer(host)
        // A plain Activity hosts the previewer alone, so only its own adapter and listener are
        // involved.
        host.setContentView(previewer)
        val deleted = mutableListOf<String>()
        previewer.setOnDeletePicListener { deleted += it }
        // Four paths are set but three rows appear, and d.jpg is gone after the delete, so the
        // previewer keeps three pictures and shows no add tile when full.
        previewer.set(listOf("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg", "/sdcard/d.jpg"))
        assertEquals(3, rows(previewer).size)
        // The observer starts from the current count and adds or subtracts each insert and remove
        // notice.
        var told = previewer.adapter!!.itemCount
        previewer.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
        })
        rows(previewer)[0].findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(listOf("/sdcard/a.jpg"), deleted)
        // Deleting a.jpg tells the listener its path and leaves b.jpg and c.jpg.
        assertEquals(listOf("/sdcard/b.jpg", "/sdcard/c.jpg"), previewer.pictureList)
        // The list was told of the add tile coming back below the cap: its notices add up to the count.
        assertEquals(previewer.adapter!!.itemCount, told)
    }
}
