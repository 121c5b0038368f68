package com.js.library.common.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Holds the application and the activities that are alive, for the other utils of this package.
 */
object Utils {
    private var app: Application? = null
    private val activities = mutableListOf<Activity>()

    private val currentApplication by lazy {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication")
    }

    @JvmStatic
    fun init(context: Context) {
        getApp()
    }

    /**
     * The running application; init need not have been called. The lock is taken only after the
     * framework answers, so a thread that waits here never holds the framework waiting too.
     */
    @JvmStatic
    fun getApp(): Application {
        val current = currentApplication.invoke(null) as Application
        return synchronized(this) { if (current === app) current else track(current) }
    }

    @JvmStatic
    fun getActivityList(): List<Activity> = activities.toList()

    private fun track(application: Application): Application {
        app = application
        activities.clear()
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities += activity }
            override fun onActivityDestroyed(activity: Activity) { activities -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        return application
    }
}
