package app.activity.callbacks

import android.app.Activity
import app.lifecycle.LifecycleCallback

/**
 * A no-op implementation of [LifecycleCallback].
 */
open class NoOpActivityCallback(kind: Int) : LifecycleCallback {

    override fun onActivityCreated(
        activity: Activity
    ) {
        /*no-op*/
    }
}
