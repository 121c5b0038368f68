/*
 * Checks and requests runtime permissions. permission() expands and dedupes names into a Request.
 * request() answers at once when nothing is missing, may go through the rationale listener, and
 * otherwise adds a RequestFragment to the top activity; that fragment's launcher result is turned
 * into the granted or denied callback.
 */
package com.js.library.common.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object PermissionUtils {
    @JvmStatic
    fun isGranted(vararg permissions: String): Boolean = permissions.all {
        // Each name is checked against the application context, and no names at all gives true.
        ContextCompat.checkSelfPermission(Utils.getApp(), it) == PackageManager.PERMISSION_GRANTED
    }

    /** A request for [permissions]: permission names, or the group "STORAGE". */
    @JvmStatic
    fun permission(vararg permissions: String) = Request(permissions.flatMap { group(it) }.distinct())

    /** Opens the system settings page of this app. */
    @JvmStatic
    fun launchAppDetailsSettings() {
        val app = Utils.getApp()
        app.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    // From Android 10 MediaStore takes pictures with no storage permission.
    private fun group(name: String) = when {
        name != "STORAGE" -> listOf(name)
        // From Android 10, STORAGE expands to nothing, so permission("STORAGE").request() finds
        // nothing missing and calls onGranted with an empty list.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> emptyList()
        else -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The rationale's answer: true goes on to the system prompt, and false reports every missing
     * permission as denied, none of them forever.
     */
    fun interface ShouldRequest {
        fun again(again: Boolean)
    }

    fun interface OnRationaleListener {
        fun rationale(activity: Activity, shouldRequest: ShouldRequest)
    }

    /**
     * onGranted receives the whole requested list, including permissions granted earlier. onDenied
     * receives the forever-denied subset first, then every denied name.
     */
    interface FullCallback {
        fun onGranted(granted: MutableList<String>)

        fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>)
    }

    class Request internal constructor(private val permissions: List<String>) {
        private var rationale: OnRationaleListener? = null
        private var callback: FullCallback? = null

        fun rationale(listener: OnRationaleListener) = apply { rationale = listener }

        fun callback(callback: FullCallback) = apply { this.callback = callback }

        /** Asks the user, through the top activity, for the permissions not yet granted. */
        fun request() {
            val missing = permissions.filterNot { isGranted(it) }
            // The most recently created live activity hosts the prompt; an activity that is not a
            // FragmentActivity counts as none.
            val activity = Utils.getActivityList().lastOrNull() as? FragmentActivity
            when {
                missing.isEmpty() -> callback?.onGranted(permissions.toMutableList())
                activity == null -> callback?.onDenied(mutableListOf(), missing.toMutableList())
                // The listener runs only when it is set and at least one missing permission wants
                // an explanation; otherwise the system is asked directly.
                rationale != null && missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                    rationale!!.rationale(activity) { again ->
                        if (again) ask(activity, missing) else callback?.onDenied(mutableListOf(), missing.toMutableList())
                    }
                else -> ask(activity, missing)
            }
        }

        private fun ask(activity: FragmentActivity, missing: List<String>) {
            val fragment = RequestFragment()
            // commitNow attaches the fragment synchronously, so it is created before its launcher
            // is used just below.
            activity.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNow()
            // On the answer, the fragment is removed first, allowing state loss in case the
            // activity has already saved its state.
            fragment.ask(missing) { result ->
                activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                // Denied names are those answered false, e.g. {CAMERA=true, RECORD_AUDIO=false}
                // gives [RECORD_AUDIO].
                val denied = result.filterValues { !it }.keys.toMutableList()
                if (denied.isEmpty()) {
                    callback?.onGranted(permissions.toMutableList())
                } else {
                    // A denied name that no longer wants a rationale is counted as denied forever.
                    val forever = denied.filterNot { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                    callback?.onDenied(forever.toMutableList(), denied)
                }
            }
        }
    }

    /** A view-less fragment that asks the system for permissions and hands on the answer. */
    class RequestFragment : Fragment() {
        private var onResult: ((Map<String, Boolean>) -> Unit)? = null
        /**
         * Registered in a field initializer, so before the fragment is created, as the
         * activity-result API requires.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onResult?.invoke(it)
        }

        internal fun ask(permissions: List<String>, onResult: (Map<String, Boolean>) -> Unit) {
            this.onResult = onResult
            launcher.launch(permissions.toTypedArray())
        }

        internal companion object {
            const val TAG = "permission_request"
        }
    }
}
