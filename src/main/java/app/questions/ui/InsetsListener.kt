/*
 * Applies the keyboard's insets as margins on the fragment's root view so the content stays clear
 * of it, and passes on only the keyboard insets.
 */
package app.questions.ui

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import com.branelor.media.forms_v2.details.FormV2DetailsFragment

class InsetsListener(
    private val fragment: FormV2DetailsFragment
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        fragment.binding.apply {
            // The root's own insets are used when present; while the root is detached,
            // rootWindowInsets is null and the insets passed in are used.
            val rootInsets = root.rootWindowInsets ?: insets
            val imeInsets = rootInsets.getInsets(WindowInsets.Type.ime())

            val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                imeInsets.left,
                imeInsets.top,
                imeInsets.right,
                imeInsets.bottom,
            )
            root.layoutParams = layoutParams

            // The returned insets hold only the keyboard type, so views further down see no other
            // inset types.
            return WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), imeInsets).build()
        }
    }
}
