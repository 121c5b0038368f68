// Replacement for AndroidAutoSize (no registry serves it): scales each new activity's density so
// that the screen is designWidthInDp wide, telling the listener before and after.
package me.jessyan.autosize

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.DisplayMetrics

class AutoSizeConfig private constructor(private val application: Application) {
    var screenWidth: Int = application.resources.displayMetrics.widthPixels
    var screenHeight: Int = application.resources.displayMetrics.heightPixels
    var isUseDeviceSize = false
        private set
    var onAdaptListener: onAdaptListener? = null
    val designWidthInDp: Int = application.packageManager
        .getApplicationInfo(application.packageName, android.content.pm.PackageManager.GET_META_DATA)
        .metaData?.getInt("design_width_in_dp", 0)?.takeIf { it > 0 } ?: 360

    /**
     * The flag is only stored, since adapt never reads it, while AndroidAutoSize uses it to decide
     * whether the status bar counts in the screen size.
     */
    fun setUseDeviceSize(useDeviceSize: Boolean) = apply { isUseDeviceSize = useDeviceSize }

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = adapt(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Every activity is scaled by width alone, whereas AndroidAutoSize also honours CancelAdapt,
     * CustomAdapt and height-based designs.
     */
    fun adapt(activity: Activity) {
        onAdaptListener?.onAdaptBefore(activity, activity)
        val density = screenWidth.toFloat() / designWidthInDp
        val metrics: DisplayMetrics = activity.resources.displayMetrics
        val fontScale = metrics.scaledDensity / metrics.density
        metrics.density = density
        metrics.scaledDensity = density * fontScale
        metrics.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).toInt()
        onAdaptListener?.onAdaptAfter(activity, activity)
    }

    companion object {
        @Volatile
        private var instance: AutoSizeConfig? = null

        @JvmStatic
        fun getInstance(): AutoSizeConfig = instance ?: synchronized(this) {
            instance ?: AutoSizeConfig(
                Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            ).also { instance = it }
        }
    }
}

@Suppress("ClassName")
interface onAdaptListener {
    fun onAdaptBefore(target: Any?, activity: Activity?)

    fun onAdaptAfter(target: Any?, activity: Activity?)
}
