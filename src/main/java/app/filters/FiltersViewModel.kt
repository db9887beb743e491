package app.filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FiltersViewModel : ViewModel() {

    private val _first = MutableLiveData<Long>()
    private val _second = MutableLiveData<Long>()
    private val _status = MutableLiveData<Any>()

    /**
     * Only read-only views are exposed, so values can change only inside this ViewModel.
     */
    val first: LiveData<Long> get() = _first
    val second: LiveData<Long> get() = _second
    val status: LiveData<Any> get() = _status
}
