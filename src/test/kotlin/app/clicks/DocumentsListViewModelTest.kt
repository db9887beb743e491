/*
 * Tests folder navigation in DocumentsListViewModel with a stub DocumentsApi. The root holds
 * folder 5, Board, and the file calendar; any other folder id returns one file named after the id,
 * except 404, which fails. Setting idTrigger loads a folder and the navigation stack records the
 * opened folders over the root. The organization API throws from each method, so any call to it
 * fails the test. shown() runs pending main-looper work and flattens the loaded folder into its
 * folder names, then its file names.
 */
package app.clicks

import androidx.room.Room
import app.assignments.api2.DocumentsApi
import app.documents.model.DocumentFolder
import app.documents.repository.FolderRepository
import app.network.interceptor.UrlPlaceholderInterceptor
import app.organizations.api.OrganizationsApi
import app.organizations.repository.OrganizationRepository
import com.branelor.app.documents.provider.domain.models.DocumentsFile
import com.branelor.db.BlackHatDb
import documents.DocumentsResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class DocumentsListViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * An in-memory database, closed after each test; main-thread queries are allowed because the
     * test runs on the main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, BlackHatDb::class.java).allowMainThreadQueries().build()

    private val api = object : DocumentsApi {
        override suspend fun getDocuments() = Response.success(
            DocumentsResponse(null, listOf(DocumentFolder(5, "Board", emptyList(), emptyList(), 0)), listOf(DocumentsFile(fileName = "calendar")))
        )
        // Folder 404 answers an HTTP 404 with an empty body; any other id returns one file named
        // after it, so folder 5 shows minutes 5.
        override suspend fun getFolderDocuments(folderId: Long?) = if (folderId == 404L) Response.error(404, "".toResponseBody())
            else Response.success(DocumentsResponse("Board", emptyList(), listOf(DocumentsFile(fileName = "minutes $folderId"))))
        // Throws if called, so a search during these tests fails.
        override suspend fun searchDocuments(query: String) = error("unused")
    }

    private val viewModel = DocumentsListViewModel(
        FolderRepository(api),
        OrganizationRepository(object : OrganizationsApi {
            override suspend fun fetchLanguages(parentOrgId: Long) = error("unused")
            override suspend fun fetchSecondaryOrganizations(parentOrgId: Long) = error("unused")
        }, db.sectionDao(), SharedPreferencesStore(app), UrlPlaceholderInterceptor(), 550L)
    ).apply { selectedItem.observeForever { } }

    @After fun close() = db.close()

    /**
     * The !! throws if nothing has loaded yet.
     */
    private fun shown(): List<String> {
        ShadowLooper.idleMainLooper()
        val folder = viewModel.selectedItem.value!!.data!!
        return folder.folders.map { it.name!! } + folder.assets.map { it.fileName }
    }

    @Test fun openedFoldersStackUpOverTheRootAndBackGoesDownToIt() {
        assertEquals(listOf("Board", "calendar"), shown())
        // Only the root is on the stack at first.
        assertEquals(1, viewModel.currentNavigationStack().size)

        viewModel.idTrigger.value = 5L
        assertEquals(listOf("minutes 5"), shown())
        // The root's id is -1, and the opened folder stacks on top of it.
        assertEquals(listOf(-1L, 5L), viewModel.currentNavigationStack().map { it.id })

        assertTrue(viewModel.popNavigation())
        assertEquals(listOf("Board", "calendar"), shown())
        // The root is never popped: back then leaves the screen
        assertFalse(viewModel.popNavigation())
    }

    @Test fun aFolderThatFailsToLoadLeavesTheOpenOneShown() {
        shown()
        // Folder 404 fails to load.
        viewModel.idTrigger.value = 404L
        assertEquals(listOf("Board", "calendar"), shown())
        // The failed folder is not pushed.
        assertEquals(listOf(-1L), viewModel.currentNavigationStack().map { it.id })
    }
}
