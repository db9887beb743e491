/*
 * Reads the required form argument from a navigation Bundle and wraps it. It throws when the key
 * is absent, when the value is null, or when FormV2 is neither Parcelable nor Serializable.
 */
package app.questions.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.media.forms_v2.provider.domain.models.FormV2
import java.io.Serializable

data class FormV2DetailsFragmentArgs(val form: FormV2) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FormV2DetailsFragmentArgs {
            // The class loader is set before any read so the bundle can rebuild the FormV2
            // instance it holds.
            bundle.classLoader = FormV2DetailsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("form")) {
                throw IllegalArgumentException("Required argument \"form\" is missing and does not have an android:defaultValue")
            }
            // The check looks at the FormV2 class itself, not at the stored value, so it gives the
            // same answer on every call.
            val forms = if (Parcelable::class.java.isAssignableFrom(FormV2::class.java) || Serializable::class.java.isAssignableFrom(FormV2::class.java)) {
                bundle.get("form") as FormV2? ?: throw IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(FormV2::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return FormV2DetailsFragmentArgs(forms)
        }
    }
}
