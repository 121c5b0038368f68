// Replacement for Walle's channel reader (no registry serves it): reads the channel that Walle
// writes into the APK signing block (id 0x71777777, JSON {"channel": ...}) of the installed APK.
package com.meituan.android.walle

import android.content.Context
import org.json.JSONObject
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WalleChannelReader {
    private const val CHANNEL_BLOCK_ID = 0x71777777

    /** The channel, or null when the APK has none (or is no APK, as under a test host). */
    @JvmStatic
    fun getChannel(context: Context): String? = try {
        readBlock(context.applicationInfo.sourceDir)?.let { JSONObject(it).optString("channel").ifEmpty { null } }
    } catch (e: Exception) {
        null
    }

    private fun readBlock(apk: String): String? = RandomAccessFile(apk, "r").use { file ->
        // end of central directory: last record with signature 0x06054b50
        val tail = ByteArray(minOf(file.length(), 22L + 0xFFFF).toInt())
        file.seek(file.length() - tail.size)
        file.readFully(tail)
        val eocd = (tail.size - 22 downTo 0).firstOrNull {
            ByteBuffer.wrap(tail, it, 4).order(ByteOrder.LITTLE_ENDIAN).int == 0x06054b50
        } ?: return null
        val centralDir = ByteBuffer.wrap(tail, eocd + 16, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xFFFFFFFFL
        // the signing block ends right before the central directory: size(8) + "APK Sig Block 42"(16)
        val footer = ByteArray(24)
        file.seek(centralDir - 24)
        file.readFully(footer)
        if (String(footer, 8, 16) != "APK Sig Block 42") return null
        val size = ByteBuffer.wrap(footer, 0, 8).order(ByteOrder.LITTLE_ENDIAN).long
        val pairs = ByteArray((size - 24).toInt())
        file.seek(centralDir - size)
        file.readFully(pairs)
        val buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN)
        while (buffer.remaining() >= 12) {
            val length = buffer.long
            val id = buffer.int
            if (id == CHANNEL_BLOCK_ID) {
                return String(pairs, buffer.position(), (length - 4).toInt(), Charsets.UTF_8)
            }
            buffer.position(buffer.position() + (length - 4).toInt())
        }
        null
    }
}
