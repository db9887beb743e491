package u7

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.api.provider.Resource
import app.base3.BaseViewModel
import app.forms.Form
import app.forms.api.FormsApi
import app.forms.mapper.FormsMapper
import app.organizations.repository.OrganizationRepository
import forms.FormsDependencies
import forms.FormsFetchResource
import javax.inject.Inject

/**
 * The form of the forms section being shown, fetched from the section's link; isLoading and
 * submitFormState follow the sending of its answers (FormsFragment's submit, SubmitFormSuspend).
 */
class FormsViewModel @Inject constructor(
    organizationRepository: OrganizationRepository,
    formsApi: FormsApi
) : BaseViewModel() {

    /**
     * Built once per view model and handed to every fetch made for a new link.
     */
    @JvmField
    val formsDependencies = FormsDependencies(FormsMapper(), formsApi)

    // The section's link is the form's address
    private val formUrl = MutableLiveData(organizationRepository.currentDistrict.value.links)

    /**
     * A new link replaces the running fetch, whose results stop arriving; asLiveData collects the
     * flow only while form has an active observer.
     */
    private val formResult: LiveData<Resource<Form>> =
        formUrl.switchMap { FormsFetchResource(formsDependencies, it).flow.asLiveData() }

    // The fetched form; loading and a failed fetch leave the last one in place
    @JvmField
    val form: LiveData<Form> = MediatorLiveData<Form>().apply {
        addSource(formResult) { if (it is Resource.ApiResultSuccess) value = it.data }
    }

    /**
     * isLoading and submitFormState start with no value; nothing in this class sets them.
     */
    @JvmField
    val isLoading = MutableLiveData<Boolean>()

    @JvmField
    val submitFormState = MutableLiveData<Resource<Any>>()
}
