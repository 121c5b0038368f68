// Stand-in for a private debug logger that no registry serves: it writes to Android's log.
package debug.log.util.core

import android.util.Log

object Logger {
    @JvmStatic
    fun d(message: String?) {
        Log.d("Logger", message ?: "null")
    }
}
