/*
 * Holds the staff detail screen's state as LiveData: the staff member, its position, the contact
 * buttons and an intent for observers to act on.
 */
package app.staff.detail

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.branelor.media.staff.ui.model.StaffMemberUI

class StaffDetailViewModel : ViewModel() {

    /**
     * Only this module (the contact buttons) can post intents; observers see the read-only view.
     */
    internal val _intent = MutableLiveData<Intent>()
    val intent: LiveData<Intent> = _intent
    val staffMember = MutableLiveData<StaffMemberUI>()
    val position = MutableLiveData<Int>()
    val buttons = MutableLiveData<HashMap<Int, String>>()

    companion object {
        @JvmStatic
        fun clearIntent(viewModel: StaffDetailViewModel, intent: Intent?, requestCode: Int) {
            viewModel._intent.value = null
        }
    }
}
