package settings

import androidx.lifecycle.Observer

/*
 * Observers that only keep the settings screen's values current while it shows, for the pickers
 * and the push group toggles to read: the groups by school, this device's server id and the
 * registration's progress.
 */

object GroupsObserver : Observer<Any?> {
    /**
     * Doing nothing is the point: a registered observer keeps the LiveData active, so its value
     * stays computed.
     */
    override fun onChanged(value: Any?) = Unit
}

object SchoolIdObserver : Observer<Any?> {
    override fun onChanged(value: Any?) = Unit
}

object SpinnerObserver : Observer<Any?> {
    override fun onChanged(value: Any?) = Unit
}
