package app.filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FiltersViewModel : ViewModel() {

    // The checked filter's id (null when none is checked), the id confirmed with the done button,
    // and the clear button's clicks; the dialog's listeners and bindings write them.
    val mutableFirst = MutableLiveData<Long?>()
    val mutableSecond = MutableLiveData<Long?>()
    val mutableStatus = MutableLiveData<Any>()

    @JvmField
    val first: LiveData<Long?> = mutableFirst
    val second: LiveData<Long?> get() = mutableSecond
    val status: LiveData<Any> get() = mutableStatus
}
