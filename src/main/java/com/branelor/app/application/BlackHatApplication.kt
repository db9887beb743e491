/*
 * Sets up the app process once at startup: it turns on analytics and crash reporting tagged with
 * the same fixed SKU, builds the Dagger component and keeps its injector, HTTP client and state
 * monitor in fields, then registers lifecycle callbacks. onCreate must assign
 * dispatchingAndroidInjector before any activity, service or fragment calls androidInjector().
 * When MainActivity is destroyed, the monitor is dismissed and pooled connections are evicted on
 * the IO scope. Every FragmentActivity gets fragment callbacks as it is created.
 */
package com.branelor.app.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import fragment.injection.InjectingFragmentCallbacks
import com.branelor.app.main.activity.MainActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import di.DaggerAppComponent
import hooks.Hook
import hooks.HookRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import app.state.StateCallbacks

class BlackHatApplication : Application(), HasAndroidInjector, Configuration.Provider {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later cleanups still
     * run; the scope is never cancelled here and lives as long as the process.
     */
    val applicationScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    /**
     * Nullable and set in onCreate; the destroy callback reaches it only through safe calls.
     */
    var httpClient: OkHttpClient? = null
    lateinit var networkMonitor: StateCallbacks

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * WorkManager starts on its first use (the workers inject themselves); the app runs in its default process,
     * named after the package, where WorkManager runs work at once.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().setDefaultProcessName(packageName).build()

    override fun onCreate() {
        super.onCreate()

        // Initialized first, so the analytics and crash reporting instances below read a ready
        // default app.
        FirebaseApp.initializeApp(this)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        val bundle = Bundle()
        // Every analytics event carries this as a default parameter, matching the crash reporting
        // key set below.
        bundle.putString("APP_SKU", "1120IL")
        firebaseAnalytics.setDefaultEventParameters(bundle)

        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
        crashlytics.setCustomKey("school_sku", "1120IL")

        val appComponent = DaggerAppComponent.builder()
            .application(this)
            .build()
        // Reading the lateinit injector before this assignment throws
        // UninitializedPropertyAccessException.
        dispatchingAndroidInjector = appComponent.androidInjector()
        httpClient = appComponent.httpClient()
        // reset() runs once, as the monitor is taken from the component.
        networkMonitor = appComponent.webSocketStateMonitor().also { it.reset() }

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Destruction of any other activity is ignored; MainActivity also triggers this
                // when it is recreated, for example on rotation.
                if (activity !is MainActivity) return
                applicationScope.launch {
                    networkMonitor.dismiss()
                    // Drop idle pooled connections once the main screen is gone
                    httpClient?.connectionPool?.evictAll()
                }
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is FragmentActivity) {
                    // Passing true makes the callbacks recursive, so nested child fragments are
                    // covered as well.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        InjectingFragmentCallbacks(),
                        true
                    )
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }
        })

        // Added once per process, after injection has been set up.
        HookRegistry.instance.hooks.add(Hook())
    }
}
