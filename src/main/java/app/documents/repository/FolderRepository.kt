package app.documents.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.api.provider.Resource
import app.assignments.api2.DocumentsApi
import app.documents.model.DocumentFolder

/**
 * Loads the folders of the section's documents.
 */
class FolderRepository(val api: DocumentsApi) {

    /**
     * Loads the folder with the given id, or the root for an id that is not valid. A loaded folder
     * that has an id takes the requested one.
     */
    fun getFolder(folderId: Long): LiveData<Resource<DocumentFolder>> =
        FolderQuery(this, folderId).flow.asLiveData().map { resource ->
            resource.data?.takeIf { it.id != 0L }?.id = folderId
            // The folder is changed in place, so the same resource object is passed on; a folder
            // whose id is 0 keeps that id.
            resource
        }
}
