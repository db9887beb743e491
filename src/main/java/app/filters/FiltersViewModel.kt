package app.filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FiltersViewModel : ViewModel() {

    // The checked filter's id (null when none is checked), the id confirmed with the done button,
    // and the clear button's clicks; the dialog's listeners and bindings write them.
    val mutableCheckedId = MutableLiveData<Long?>()
    val mutableConfirmedId = MutableLiveData<Long?>()
    val mutableClearClicks = MutableLiveData<Any>()

    @JvmField
    val checkedId: LiveData<Long?> = mutableCheckedId
    val confirmedId: LiveData<Long?> get() = mutableConfirmedId
    val clearClicks: LiveData<Any> get() = mutableClearClicks
}
