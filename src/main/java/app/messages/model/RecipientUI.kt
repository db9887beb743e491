/*
 * Holds a message recipient for display, with a string resource for the role and an observable
 * selection flag for data binding.
 */
package app.messages.model

import androidx.annotation.StringRes
import androidx.databinding.ObservableBoolean
import com.branelor.duquoinil.R

data class RecipientUI(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    @JvmField
    val avatarUrl: String = "",
    val email: String = "",
    @JvmField
    @StringRes val role: Int = R.string.student_type
) {
    /**
     * Because fullName is declared in the class body, it is left out of equals, hashCode and copy,
     * as is selected. It is fixed at construction, so "Ann" and "Lee" give "Ann Lee", and empty
     * names give a single space.
     */
    @JvmField
    val fullName: String = "$firstName $lastName"
    val selected: ObservableBoolean = ObservableBoolean(false)
}
