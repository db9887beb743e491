/*
 * Loads the question elements of one v2 form through repository.api and turns them into
 * FormV2Element items with repository.mapper; the disk side is typed Any and maps to an empty
 * list.
 */
package app.forms.repository

import app.api.provider.NetworkBoundResource
import app.forms.model.FormV2Element
import com.branelor.media.forms_v2.provider.repository.models.FormElementDTO
import forms2.FormsV2Repository
import retrofit2.Response

/**
 * Loads the questions of one v2 form; nothing is kept on disk.
 */
class FormElementsRequest(
    private val repository: FormsV2Repository,
    private val formId: String
) : NetworkBoundResource<List<FormElementDTO>, List<FormV2Element>, Any>() {

    override fun allowsNetwork(): Boolean = false

    /**
     * A null body is treated as an empty list, so the mapper always receives a list.
     */
    override fun mapCloud(cloud: List<FormElementDTO>?): List<FormV2Element> =
        repository.mapper.toElements(cloud.orEmpty())

    override fun mapDisk(disk: Any?): List<FormV2Element> = emptyList()

    /**
     * formId is fixed at construction, so one instance fetches only one form's elements.
     */
    override suspend fun createCall(): Response<List<FormElementDTO>> = repository.api.getFormElements(formId)
}
