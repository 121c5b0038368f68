/*
 * Robolectric tests cover the invitation poster flow. ShareMainActivity starts SharePicActivity
 * for a result, and that page loads posters from Share/GetShareImage into a ViewPager. A share
 * button records the media and picture URL in `ShareAction.shared`, then finishes with
 * RESULT_SHARE. Saving writes a JPEG through the media store, which GalleryProvider stands for
 * here. `openPosters` opens the page in the first three tests; in the share tests
 * `assertSharedBack` then checks the result the page finished with.
 */
package com.js.winechainfast.share

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.titlebar.TitleBar
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.business.share.ShareMainActivity
import com.js.winechainfast.business.share.SharePicActivity
import com.js.winechainfast.waitUntil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @get:Rule
    val api = ApiServerRule()

    /** The poster screen as the invitation page opens it, with its posters shown. */
    private fun openPosters(): SharePicActivity {
        val main = Robolectric.buildActivity(ShareMainActivity::class.java).setup().get()
        assertEquals("邀请好友", main.findViewById<TitleBar>(R.id.title_bar).titleView.text.toString())
        main.findViewById<TextView>(R.id.tv_share_poster).performClick()
        // The poster screen is started for a result, so the request code can be checked.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SharePicActivity.REQUEST_SHARE, started.requestCode)
        val page = Robolectric.buildActivity(SharePicActivity::class.java, started.intent).setup().get()
        // The page is ready once its adapter holds the server's three posters.
        waitUntil { page.findViewById<ViewPager>(R.id.view_pager).adapter?.count == 3 }
        return page
    }

    /** The URL of the server's poster [index]. */
    private fun poster(index: Int) = api.server.rows("ShareImages")[index]["PictureUrl"].asString

    private fun assertSharedBack(page: Activity) {
        // A share makes the page finish itself, so the result is read only after that.
        waitUntil { page.isFinishing }
        assertEquals(SharePicActivity.RESULT_SHARE, shadowOf(page).resultCode)
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra(SharePicActivity.EXTRA_SHARE_RESULT, false))
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareToWechatReportsSuccessBack() {
        val page = openPosters()
        page.findViewById<TextView>(R.id.wechat).performClick()
        assertSharedBack(page)
        assertEquals(SHARE_MEDIA.WEIXIN to poster(0), ShareAction.shared.last())
        // Sharing makes no request; the poster load is the only one.
        assertEquals("GET Share/GetShareImage", api.server.requests.single())
    }

    @Test
    fun momentsShareThePosterOnShow() {
        val page = openPosters()
        // Moving to page 1 makes the share use `poster(1)`, the poster on show.
        page.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        page.findViewById<TextView>(R.id.wechat_circle).performClick()
        assertSharedBack(page)
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE to poster(1), ShareAction.shared.last())
    }

    @Test
    fun savePictureWritesItToTheGallery() {
        // Registering under MediaStore.AUTHORITY sends the page's media store inserts and writes
        // to this provider.
        val gallery = Robolectric.setupContentProvider(GalleryProvider::class.java, MediaStore.AUTHORITY)

        val page = openPosters()
        page.findViewById<TextView>(R.id.save_pic).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // The save made exactly one insert, and the file it names was written to.
        val saved = gallery.files.single()
        assertTrue(saved.length() > 0)
        // a JPEG named by the time it was saved
        assertEquals(listOf(0xFF, 0xD8), saved.readBytes().take(2).map { it.toInt() and 0xFF })
        assertTrue(saved.name.matches(Regex("\\d{13}\\.jpg")))
        // Saving, unlike sharing, leaves the page open.
        assertFalse(page.isFinishing)
    }

    @Test
    fun aFailedLoadClosesThePage() {
        // With the server stopped, the poster load fails; the page finishes and never sets an
        // adapter.
        api.server.stop()
        val main = Robolectric.buildActivity(ShareMainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.tv_share_poster).performClick()
        val page = Robolectric.buildActivity(SharePicActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitUntil { page.isFinishing }
        assertEquals(null, page.findViewById<ViewPager>(R.id.view_pager).adapter)
    }
}

/** The system's media store as far as saving a picture goes: each picture is a file under Pictures. */
class GalleryProvider : ContentProvider() {
    /**
     * The files are kept in insert order, and the ID in each returned URI is a file's index plus
     * one.
     */
    val files = mutableListOf<File>()

    /**
     * Returning true reports that the provider loaded.
     */
    override fun onCreate() = true

    /**
     * Each insert adds a file in the public Pictures directory named by DISPLAY_NAME plus ".jpg".
     * It returns the URI with the new count as its ID, so the first insert gets ID 1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        files += File(dir, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg")
        return ContentUris.withAppendedId(uri, files.size.toLong())
    }

    /**
     * The URI's ID is mapped back to `files[id - 1]`, and MODE_CREATE is added so that the first
     * write creates the file.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1],
            ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE)

    /**
     * Any update reports one row changed.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1

    /**
     * Query returns no cursor and delete removes nothing, since saving a picture needs neither.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri) = "image/jpeg"
}
