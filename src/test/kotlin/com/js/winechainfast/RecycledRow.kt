package com.js.winechainfast

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** An item of [T] as a list gets it from the server: its picture at [url], and the fields of [json] (",\"key\":value"). */
inline fun <reified T> item(url: String, json: String = ""): T = Gson().fromJson("{\"pictureUrl\":\"$url\"$json}", T::class.java)

/** A row holder of this adapter (which holds its items), made by a list shown in [host]. */
fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.holder(host: Activity): VH {
    val list = RecyclerView(host).also { it.layoutManager = LinearLayoutManager(host); it.adapter = this }
    host.addContentView(list, ViewGroup.LayoutParams(0, 0))
    return createViewHolder(list, getItemViewType(0))
}

/** The stand-in's picture (240 px wide) that [cover] shows, or null while it shows a placeholder. */
private fun picture(cover: ImageView) = (cover.drawable as? BitmapDrawable)?.bitmap?.takeIf { it.width == 240 }

/**
 * A recycled row's cover: [bind] binds one holder to a product with the picture address it is
 * given, as a list does when it reuses the row. The row shows a product, then one whose picture
 * comes late, then one whose picture comes at once: the placeholder replaces the first picture,
 * and the late picture, once it comes, does not replace the third.
 */
fun ApiServerRule.rebindWhileAPictureLoads(cover: ImageView, bind: (String) -> Unit) {
    val img = server.baseUrl.replace("/api/", "/img/")
    val (asked, gate, served) = List(3) { CountDownLatch(1) }
    val late = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    late.createContext("/") { exchange ->
        asked.countDown()
        exchange.use {
            gate.await()
            val png = URL(img + "late.png").readBytes()
            it.sendResponseHeaders(200, png.size.toLong())
            it.responseBody.write(png)
        }
        served.countDown()
    }
    val threads = Executors.newCachedThreadPool()
    late.executor = threads
    late.start()
    try {
        bind(img + "first${cover.hashCode()}.png")
        waitUntil { picture(cover) != null }
        bind("http://127.0.0.1:${late.address.port}/late${cover.hashCode()}.png")
        assertNull(picture(cover))
        assertTrue(asked.await(10, TimeUnit.SECONDS))
        bind(img + "third${cover.hashCode()}.png")
        waitUntil { picture(cover) != null }
        val third = picture(cover)
        gate.countDown()
        assertTrue(served.await(10, TimeUnit.SECONDS))
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertSame(third, picture(cover))
    } finally {
        gate.countDown()
        late.stop(0)
        threads.shutdown()
    }
}

/** [rebindWhileAPictureLoads] on a row of [adapter] in [host], whose cover is [coverId]; [setItem] gives the adapter one item with the picture address it is given. */
fun <A : RecyclerView.Adapter<VH>, VH : RecyclerView.ViewHolder> ApiServerRule.rebindWhileAPictureLoads(host: Activity, adapter: A, coverId: Int, setItem: A.(String) -> Unit): VH {
    adapter.setItem("")
    val row = adapter.holder(host)
    rebindWhileAPictureLoads(row.itemView.findViewById(coverId)) { adapter.setItem(it); adapter.bindViewHolder(row, 0) }
    return row
}
