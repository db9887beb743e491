/*
 * Rebuilds the staff detail sheet's navigation arguments from a Bundle. Position falls back to 0
 * when it is absent, while staffMember is required and must be non-null.
 */
package app.staff.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.media.staff.ui.model.StaffMemberUI
import java.io.Serializable

data class StaffDetailBottomSheetArgs(
    val position: Int,
    val staffMember: StaffMemberUI
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): StaffDetailBottomSheetArgs {
            // The class loader is set first so that the bundled StaffMemberUI can be unmarshalled.
            __bundle.setClassLoader(StaffDetailBottomSheetArgs::class.java.classLoader)
            val __position : Int
            if (__bundle.containsKey("position")) {
                __position = __bundle.getInt("position")
            } else {
                __position = 0
            }
            val __staffMember : StaffMemberUI?
            if (__bundle.containsKey("staffMember")) {
                // The value is cast only when StaffMemberUI is Parcelable or Serializable.
                // Otherwise reading fails with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(StaffMemberUI::class.java) || Serializable::class.java.isAssignableFrom(StaffMemberUI::class.java)) {
                    __staffMember = __bundle.get("staffMember") as StaffMemberUI?
                } else {
                    throw UnsupportedOperationException("${StaffMemberUI::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds a null value throws IllegalArgumentException.
                if (__staffMember == null) {
                    throw IllegalArgumentException("Argument \"staffMember\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing staffMember key throws, because there is no default value to fall back
                // on.
                throw IllegalArgumentException("Required argument \"staffMember\" is missing and does not have an android:defaultValue")
            }
            return StaffDetailBottomSheetArgs(__position, __staffMember)
        }
    }
}
