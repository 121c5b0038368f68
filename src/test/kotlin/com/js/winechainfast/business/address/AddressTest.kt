/*
 * Covers delivery addresses across order confirmation, the new-address form, the selection list
 * and the manager, with PurchaseKit.logIn run before each test. Each screen is built from the
 * intent the previous screen recorded, and results go back through receiveResult, so data travels
 * between screens the way the app passes it. shown forces a RecyclerView through measure and
 * layout and reads each row's contact name. serverAddress and api.rows read the server's
 * UserAddresses table, so each change made on screen is also checked on the server, where the
 * table starts with three addresses.
 */
package com.js.winechainfast.business.address

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.application.JSDataBase
import com.js.winechainfast.business.pay.PurchaseKit.CASH_SPEC
import com.js.winechainfast.business.pay.PurchaseKit.addresses
import com.js.winechainfast.business.pay.PurchaseKit.logIn
import com.js.winechainfast.business.pay.PurchaseKit.openSureOrder
import com.js.winechainfast.business.pay.PurchaseKit.product
import com.js.winechainfast.business.pay.PurchaseKit.rows
import com.js.winechainfast.business.pay.PurchaseKit.startedBy
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.service.AreaService
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Adding, choosing and managing delivery addresses, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    @get:Rule
    val api = ApiServerRule()

    @Before
    fun signIn() {
        logIn()
    }

    /**
     * Returns the text as a String so it can be compared with == inside a wait.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * first throws if no row has the code, which fails the test at that point.
     */
    private fun serverAddress(code: Long) = api.rows("UserAddresses").first { it["AddressCode"].asLong == code }

    /** The rows [list] shows once laid out: their contact names. */
    private fun shown(list: RecyclerView): List<String> {
        // Measure and layout are forced at 1080 by 2400, so rows bound since the last pass are
        // present as child views before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.user_name).text.toString() }
    }

    /**
     * The !! fails the test if the position has no view holder, so call shown first to lay the
     * rows out.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Collects ListViews depth first in layout order. The area picker's three lists are
     * destructured from this order as province, city and district.
     */
    private fun lists(view: View): List<ListView> = when (view) {
        is ListView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun addAnAddressAndPickIt() {
        // the regions the app stores at start
        AreaService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(AreaService(), Intent())
        // The reflective call above runs AreaService's onHandleWork on the test thread to fill the
        // local area database; the picker is opened only once all 15 areas are stored.
        waitUntil { JSDataBase.getDatabase().areaDao().getAllAreas().blockingFirst().size == 15 }
        val sure = openSureOrder(api.product(CASH_SPEC)).get()
        sure.findViewById<View>(R.id.add_address).performClick()
        val toNew = shadowOf(sure).nextStartedActivity
        val add = Robolectric.buildActivity(NewAddressActivity::class.java, toNew).setup().get()
        add.findViewById<EditText>(R.id.et_contact_name).setText("赵六")
        add.findViewById<EditText>(R.id.et_contact_tel).setText("13600000006")
        add.findViewById<EditText>(R.id.et_address).setText("中山西路66号")
        add.findViewById<View>(R.id.tv_area).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val (provinces, cities, districts) = lists(picker.window!!.decorView)
        // Index 1 is chosen in the first two lists: the province is checked by name, then its city
        // is picked, which leaves one district, whose code the server row must hold as 330203.
        assertEquals("浙江省", provinces.adapter.getItem(1))
        provinces.performItemClick(null, 1, 0)
        cities.performItemClick(null, 1, 0)
        assertEquals(listOf("海曙区"), (0 until districts.adapter.count).map { districts.adapter.getItem(it) })
        districts.performItemClick(null, 0, 0)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { add.text(R.id.tv_area) == "浙江省宁波市海曙区" }

        add.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { add.isFinishing }
        // NewAddressActivity finishes with 16 after a save, and that code is passed back unchanged
        // to the order screen.
        assertEquals(16, shadowOf(add).resultCode)
        val saved = shadowOf(add).resultIntent.getSerializableExtra("new_address_result") as UserAddressEntity
        val row = serverAddress(saved.addressCode)
        assertEquals("赵六", row["ContactName"].asString)
        assertEquals(330203, row["DistrictCode"].asInt)
        assertEquals("宁波市", row["City"].asString)

        // Handing the result to the order screen fills the address line, and for this district the
        // postage becomes 包邮.
        shadowOf(sure).receiveResult(toNew, 16, shadowOf(add).resultIntent)
        assertEquals("收货地址：浙江省宁波市海曙区中山西路66号", sure.text(R.id.address))
        waitUntil { sure.text(R.id.postage) == "包邮" }
    }

    @Test
    fun chooseAnAddressFromTheList() {
        // Opened with the first seeded address, the postage shows 12; picking the second row must
        // change it to 包邮.
        val sure = openSureOrder(api.product(CASH_SPEC, 1, addresses()[0])).get()
        waitUntil { sure.text(R.id.postage) == "12" }
        sure.findViewById<View>(R.id.haven_delivery).performClick()
        val toSelect = shadowOf(sure).nextStartedActivity
        val select = Robolectric.buildActivity(SelectAddressActivity::class.java, toSelect).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.rv_address_list)
        waitUntil { shown(list).size == 3 }
        assertEquals(listOf("张三", "李四", "王五"), shown(list))
        assertEquals("默认地址", list.row(0).findViewById<TextView>(R.id.tv_default).text.toString())

        list.row(1).performClick()
        assertTrue(select.isFinishing)
        // A selection finishes with code 12, and the same intent and data are fed back to the
        // order screen.
        assertEquals(12, shadowOf(select).resultCode)
        shadowOf(sure).receiveResult(toSelect, 12, shadowOf(select).resultIntent)
        assertEquals("收货人：李四", sure.text(R.id.name))
        waitUntil { sure.text(R.id.postage) == "包邮" }
    }

    @Test
    fun manageAddressesMakeDefaultDeleteAndEdit() {
        val controller = Robolectric.buildActivity(AddressManagerActivity::class.java,
            startedBy { AddressManagerActivity.start(it) }).setup()
        val manager = controller.get()
        val list = manager.findViewById<RecyclerView>(R.id.rv_address_list)
        waitUntil { shown(list).size == 3 }

        // Making row 1 the default moves that contact to the top, and exactly one server row may
        // have IsDefault set afterwards.
        list.row(1).findViewById<View>(R.id.tv_default).performClick()
        waitUntil { shown(list).firstOrNull() == "李四" }
        assertTrue(serverAddress(2)["IsDefault"].asBoolean)
        assertEquals(1, api.rows("UserAddresses").count { it["IsDefault"].asBoolean })

        // Deleting needs the MaterialDialog's positive button. After the reorder, row 2 holds
        // address 3, which must be gone from the server.
        list.row(2).findViewById<View>(R.id.tv_delete).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { shown(list) == listOf("李四", "张三") }
        assertTrue(api.rows("UserAddresses").none { it["AddressCode"].asLong == 3L })

        // Row 1 is now address 1. The edit form opens with its stored area, and saving changes
        // only the name while DistrictCode stays 440305.
        list.row(1).findViewById<View>(R.id.tv_edit).performClick()
        val toEdit = shadowOf(manager).nextStartedActivity
        val edit = Robolectric.buildActivity(NewAddressActivity::class.java, toEdit).setup().get()
        assertEquals("广东省深圳市南山区", edit.text(R.id.tv_area))
        edit.findViewById<EditText>(R.id.et_contact_name).setText("张三丰")
        edit.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("张三丰", serverAddress(1)["ContactName"].asString)
        assertEquals(440305, serverAddress(1)["DistrictCode"].asInt)
        shadowOf(manager).receiveResult(toEdit, 16, shadowOf(edit).resultIntent)
        waitUntil { shown(list) == listOf("李四", "张三丰") }
        // After an edit, the manager's own result is RESULT_CODE_CHANGED; the next test passes
        // such a result back to the select list.
        assertEquals(AddressManagerActivity.RESULT_CODE_CHANGED, shadowOf(manager).resultCode)
    }

    @Test
    fun theSelectListIsReadAgainAfterManaging() {
        val select = Robolectric.buildActivity(SelectAddressActivity::class.java,
            startedBy { SelectAddressActivity.start(it) }).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.rv_address_list)
        waitUntil { shown(list).size == 3 }
        // The title bar's right view opens the manager.
        select.titleBar.rightView.performClick()
        val toManager = shadowOf(select).nextStartedActivity
        val manager = Robolectric.buildActivity(AddressManagerActivity::class.java, toManager).setup().get()
        val managed = manager.findViewById<RecyclerView>(R.id.rv_address_list)
        waitUntil { shown(managed).size == 3 }
        managed.row(0).findViewById<View>(R.id.tv_delete).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { shown(managed).size == 2 }
        // The manager's recorded result code is passed back as it is, and the select list must
        // then be read again without the deleted first contact.
        manager.finish()

        shadowOf(select).receiveResult(toManager, shadowOf(manager).resultCode, null)
        waitUntil { shown(list) == listOf("李四", "王五") }
    }

    @Test
    fun anIncompleteAddressIsNotSaved() {
        val add = Robolectric.buildActivity(NewAddressActivity::class.java,
            startedBy { NewAddressActivity.launch(it) }).setup().get()
        add.findViewById<EditText>(R.id.et_contact_name).setText("赵六")
        add.findViewById<EditText>(R.id.et_contact_tel).setText("13600000006")
        // With no street and no area, saving is refused with a toast, no SaveAddress request is
        // made, and the table keeps its three rows.
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast())
        assertTrue(api.server.requests.none { it.endsWith("UserAddress/SaveAddress") })
        assertEquals(3, api.rows("UserAddresses").size)
    }
}
