package app.imageeditor

import android.net.Uri
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The editor's images as a crop or a new picture changes them. */
@RunWith(RobolectricTestRunner::class)
class MediaPickerViewModelTest {
    /**
     * items starts as an empty list, not null, so the first picture has a list to go into.
     */
    private val viewModel = MediaPickerViewModel().apply { items.value = arrayListOf() }

    private fun saved(name: String) {
        viewModel.updateItem(Uri.parse("file:///$name"), File(name))
        // The item list is read only after the main looper's queued work has run.
        ShadowLooper.idleMainLooper()
    }

    @Test fun aNewPictureGoesToTheFreePositionAndACropReplacesTheSelectedOne() {
        saved("first.jpg")
        // the add cell makes the position after the last image the current one
        viewModel.currentIndex.value = 1
        viewModel.currentItem.value = null
        saved("second.jpg")
        assertEquals(listOf("first.jpg", "second.jpg"), viewModel.items.value!!.map { it.imageFile!!.name })

        // Set on the old picture to show that the crop carries it over.
        viewModel.items.value!![1].imageDescription = "a dog"
        saved("second-cropped.jpg")
        val items = viewModel.items.value!!
        assertEquals(listOf("first.jpg", "second-cropped.jpg"), items.map { it.imageFile!!.name })
        // the crop keeps the description and is the one selected image
        assertEquals("a dog", items[1].imageDescription)
        assertEquals(listOf(false, true), items.map { it.selected })
        assertEquals(1, viewModel.currentIndex.value)
    }
}
