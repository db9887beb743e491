package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import javax.inject.Inject

/**
 * Checks and asks for runtime permissions; the answer comes back to the asking fragment's
 * onRequestPermissionsResult with the request code.
 */
class PermissionsManager @Inject constructor() {

    /**
     * True only when granted; a denied permission and one never asked both give false.
     */
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Fragment.requestPermissions is deprecated. The answer arrives in that fragment, not in its
     * activity.
     */
    @Suppress("DEPRECATION")
    fun requestPermission(fragment: Fragment, requestCode: Int, permission: String) =
        fragment.requestPermissions(arrayOf(permission), requestCode)
}
