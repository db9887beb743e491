package app.lifecycle

import android.app.Activity

/** Told when an activity is created. */
interface LifecycleCallback {
    /**
     * Receives the activity that was just created.
     */
    fun onActivityCreated(activity: Activity)
}
