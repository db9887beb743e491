package app.submitassignment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.system.ErrnoException
import android.system.OsConstants
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.attachments2.AttachmentsBottomSheetDialog
import app.classes.model.ClassSectionType
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.submit_assignment.SubmitAssignmentFragment
import com.branelor.app.submit_assignment.worker.AssignmentMessageThreadWorker
import com.branelor.duquoinil.R
import com.branelor.image_editor.ImageEditorActivity
import com.canhub.cropper.BitmapUtils
import java.io.File
import java.io.FileNotFoundException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.AppStart
import testing.AppStart.awaitUntil
import testing.AppStart.classroom
import testing.AppStart.press
import testing.AppStart.texts
import testing.ServerTest

/**
 * A student's classwork from the launcher: the class stream, the assignments list, turning in work with a link and
 * an edited photo, the attachment viewer, and the image editor's tools.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ClassworkTest : ServerTest() {
    /** The host has no GL for the cropper to ask its largest texture; a phone's common limit stands in. */
    @Before fun textureLimit() = BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").run {
        // The field is static, so it is set with no instance once opened.
        isAccessible = true
        setInt(null, 2048)
    }

    private fun student() = classroom("maya.rivers@students.duquoin.example", "student123")

    private fun destination(activity: MainActivity) = activity.navController.currentDestination?.id

    /**
     * Every fragment, with its children after it, since the screens and sheets sit under child
     * fragment managers.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * The last of the kind in that walk, so the most recently added one.
     */
    private inline fun <reified T : Fragment> fragment(activity: MainActivity) = fragments(activity.supportFragmentManager).filterIsInstance<T>().last()

    /** From the stream: the assignment's post, then its attachments opened under the response. */
    private fun openAssignment(activity: MainActivity, title: String) {
        awaitUntil { title in texts(activity) }
        press(activity, title)
        awaitUntil { destination(activity) == R.id.submitAssignmentFragment && "Your attachments" in texts(activity) }
        press(activity, "Your attachments")
        awaitUntil { "Add attachment" in texts(activity) }
    }

    private fun sheet(activity: MainActivity): AttachmentsBottomSheetDialog {
        press(activity, "Add attachment")
        // Resumed, not just added, so its binding is there to click.
        awaitUntil { fragments(activity.supportFragmentManager).any { it is AttachmentsBottomSheetDialog && it.isResumed } }
        return fragment(activity)
    }

    private fun answer(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        awaitUntil { !dialog.isShowing }
    }

    private fun addLink(activity: MainActivity, url: String) {
        val sheet = sheet(activity)
        sheet.binding.linkIcon.performClick()
        // The link icon shows this dialog, the latest one.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The url goes into the dialog's first text field.
        AppStart.shown(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText(url)
        answer(dialog, AlertDialog.BUTTON_POSITIVE)
        awaitUntil { url in texts(activity) }
        sheet.dismiss()
        // Closed first, so the next sheet() opens a new one.
        awaitUntil { !sheet.isAdded }
    }

    private fun photo(file: File) = file.apply {
        // A 40 by 30 PNG written into the file; the same file is returned.
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The editor as started for a result; it takes the picture the camera or the picker gives, once loaded and cropped whole. */
    private fun editor(intent: Intent, picked: File?): ImageEditorActivity {
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        // The person comes back to an editor already shown: a picture loaded before its first layout isn't cropped
        awaitUntil { editor.binding.cropImageView.width > 0 }
        // The picture request the editor made on opening.
        val request = shadowOf(editor).nextStartedActivityForResult
        // The camera writes where the editor asked and returns no data; the picker returns the picked file
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, picked?.let { Intent().setData(Uri.fromFile(it)) }
            ?: null.also { photo(editor.photoFile) })
        // The picture is loaded once the view model lists it.
        awaitUntil { editor.viewModel.itemsLiveData.value.orEmpty().isNotEmpty() }
        return editor
    }

    @Test fun theStreamListsTheClassPostsByKindAndAnAssignmentPostOpensItForSubmission() {
        val activity = student()
        press(activity, "Announcements")
        // The Announcements tab leaves the assignments out.
        awaitUntil { texts(activity).containsAll(listOf("Lab goggles", "Unit test moved")) && "Microscope Drawings" !in texts(activity) }
        press(activity, "Assignments")
        awaitUntil { texts(activity).containsAll(listOf("Cell Structure Lab Report", "Microscope Drawings")) && "Lab goggles" !in texts(activity) }
        // A row opens its text and attachments: its own button goes
        val more = texts(activity).count { it == "See more" }
        press(activity, "See more")
        awaitUntil { texts(activity).count { it == "See more" } == more - 1 }

        press(activity, "Microscope Drawings")
        awaitUntil { destination(activity) == R.id.submitAssignmentFragment && "drawing-guide.pdf" in texts(activity) }
        assertTrue("Draw three cells as the microscope shows them; the guide and the sample sheet show how." in texts(activity))
        // The assignment's second file shows on a tap of its list
        press(activity, "Show more")
        awaitUntil { "sample-sheet.png" in texts(activity) }
    }

    @Test fun anAssignmentsFileNameOpenedClosesTheOneOpenedBefore() {
        val activity = student()
        awaitUntil { "Microscope Drawings" in texts(activity) }
        press(activity, "Microscope Drawings")
        awaitUntil { destination(activity) == R.id.submitAssignmentFragment && "drawing-guide.pdf" in texts(activity) }
        press(activity, "Show more")
        awaitUntil { "sample-sheet.png" in texts(activity) }
        fun name(text: String) = AppStart.shown(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }
        press(activity, "drawing-guide.pdf")
        // An opened name shows every line; a closed one shows 1.
        awaitUntil { name("drawing-guide.pdf").maxLines == Int.MAX_VALUE }
        // The second one opened below it, the first one closes
        press(activity, "sample-sheet.png")
        awaitUntil { name("sample-sheet.png").maxLines == Int.MAX_VALUE }
        assertEquals(1, name("drawing-guide.pdf").maxLines)
    }

    @Test fun theAssignmentsListShowsTheWorkStillToDoThenAllOfItByItsTabs() {
        val activity = student()
        // What the class menu's Assignments row does
        activity.viewModel.classesRepository.setSectionType(ClassSectionType.ASSIGNMENTS)
        awaitUntil { destination(activity) == R.id.assignmentListFragment && "Cell Structure Lab Report" in texts(activity) }
        // The review she turned in needs nothing more of her
        assertFalse("Photosynthesis Review" in texts(activity))
        press(activity, "All")
        awaitUntil { texts(activity).containsAll(listOf("Cell Structure Lab Report", "Microscope Drawings", "Photosynthesis Review")) }
    }

    @Test fun aStudentTurnsInALinkAndAnEditedPhotoWithHerResponse() {
        val activity = student()
        openAssignment(activity, "Microscope Drawings")
        addLink(activity, "https://docs.example/notes")

        val sheet = sheet(activity)
        sheet.binding.imageIcon.performClick()
        // The editor's result goes back to this request.
        val started = shadowOf(activity).nextStartedActivityForResult
        val editor = editor(started.intent, photo(File(RuntimeEnvironment.getApplication().cacheDir, "cells.png")))
        editor.binding.tieAltText.setText("Onion cells")
        editor.binding.btnSave.performClick()
        // The editor's result is handed to the activity as the system would.
        shadowOf(activity).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        // Uploaded: a record, then its bytes to the record's presigned address
        awaitUntil { texts(activity).any { it.matches(Regex("photo\\d+\\.jpg")) } }
        sheet.dismiss()
        awaitUntil { !sheet.isAdded }

        activity.findViewById<EditText>(R.id.response_input)!!.setText("Three cells, drawn at 400x.")
        press(activity, "Submit")
        // Submitting returns to the stream.
        awaitUntil { destination(activity) == R.id.streams_fragment }

        // Opened again: turned in, with her response and both attachments; the photo's file is served
        openAssignment(activity, "Microscope Drawings")
        assertTrue("Resubmit assignment" in texts(activity))
        assertEquals("Three cells, drawn at 400x.", activity.findViewById<EditText>(R.id.response_input)!!.text.toString())
        val attachments = fragment<SubmitAssignmentFragment>(activity).viewModel.assignment.value!!.submission.content.attachments
        // The link was added first, and its file name is the url.
        assertEquals("https://docs.example/notes", attachments[0].fileName)
        // A plain client fetches the photo's address, so the bytes are served there.
        OkHttpClient().newCall(Request.Builder().url(attachments[1].url!!).build()).execute().use {
            assertTrue(it.isSuccessful && it.body!!.bytes().isNotEmpty())
        }
        // Listed under her attachments too; the photo removed is a change to confirm, and discarded it stays turned in
        val photo = attachments[1].fileName!!
        awaitUntil { texts(activity).containsAll(listOf("https://docs.example/notes", photo)) }
        val list = activity.findViewById<RecyclerView>(R.id.attachments_list)!!
        (list.findViewHolderForAdapterPosition(1) as AttachmentsAdapter.AttachmentViewHolder).binding.removeButton.performClick()
        awaitUntil { photo !in texts(activity) }
        activity.onBackPressed()
        // The positive answer leaves without keeping the removal.
        answer(ShadowDialog.getLatestDialog() as AlertDialog, AlertDialog.BUTTON_POSITIVE)
        awaitUntil { destination(activity) == R.id.streams_fragment }
        // A resubmission as it stands keeps both; unchanged, the screen is left at once
        openAssignment(activity, "Microscope Drawings")
        awaitUntil { photo in texts(activity) }
        press(activity, "Submit")
        awaitUntil { destination(activity) == R.id.streams_fragment }
        openAssignment(activity, "Microscope Drawings")
        awaitUntil { texts(activity).containsAll(listOf("https://docs.example/notes", photo)) }
        activity.onBackPressed()
        // No dialog and no wait: back leaves at once.
        assertEquals(R.id.streams_fragment, destination(activity))
    }

    @Test fun aStudentAsksTheTeacherAboutAnAssignmentInTheirThread() {
        val activity = student()
        openAssignment(activity, "Microscope Drawings")
        val viewModel = fragment<SubmitAssignmentFragment>(activity).viewModel
        activity.findViewById<EditText>(R.id.message_input)!!.setText("May I draw four cells?")
        activity.findViewById<View>(R.id.send_button)!!.performClick()
        // Sent by its worker through the class's thread with the teacher, once the thread's socket echoes it back
        awaitUntil { viewModel.isMessageSent.value == true }
    }

    @Test fun aMessageGoingOutIsSentOnceThoughTheAssignmentIsDrawnAnew() {
        val activity = student()
        openAssignment(activity, "Microscope Drawings")
        val screen = fragment<SubmitAssignmentFragment>(activity)
        activity.findViewById<EditText>(R.id.message_input)!!.setText("May I draw four cells?")
        activity.findViewById<View>(R.id.send_button)!!.performClick()
        // Work of the worker's tag, in any state.
        val sends = { WorkManager.getInstance(activity).getWorkInfosByTag(AssignmentMessageThreadWorker::class.java.name).get().size }
        awaitUntil { sends() > 0 }
        // Its view made again while the message goes, as after the viewer and back
        screen.parentFragmentManager.beginTransaction().detach(screen).commitNow()
        screen.parentFragmentManager.beginTransaction().attach(screen).commitNow()
        // Still one: the new view enqueues no second send.
        assertEquals(1, sends())
    }

    @Test fun theViewerShowsAnAttachmentAndStepsToTheNextAndBack() {
        val activity = student()
        openAssignment(activity, "Cell Structure Lab Report")
        addLink(activity, "https://docs.example/one")
        addLink(activity, "https://docs.example/two")

        press(activity, "https://docs.example/one")
        awaitUntil { destination(activity) == R.id.attachmentViewerFragment && "https://docs.example/one" in texts(activity) }
        awaitUntil { "Next" in texts(activity) }
        // The first attachment has no Previous.
        assertFalse("Previous" in texts(activity))
        press(activity, "Next")
        awaitUntil { "https://docs.example/two" in texts(activity) && "Previous" in texts(activity) }
        // The last has no Next.
        assertFalse("Next" in texts(activity))
        press(activity, "Previous")
        awaitUntil { "https://docs.example/one" in texts(activity) && "Next" in texts(activity) }
        // Back leaves the viewer for the assignment, not for the attachment seen before
        activity.onBackPressed()
        awaitUntil { destination(activity) == R.id.submitAssignmentFragment }
    }

    @Test fun aPickedPictureTheEditorMayNotReadYetAsksForTheStoragePermission() {
        val app = RuntimeEnvironment.getApplication()
        // The picker's document, which its provider refuses until the storage permission is granted
        val picked = Uri.parse("content://com.example.documents/leaf.png")
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) {
            // With EACCES as the cause, the failure is a refused read rather than a missing file.
            throw FileNotFoundException(picked.toString()).apply { initCause(ErrnoException("open", OsConstants.EACCES)) }
        }
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java,
            Intent().setClassName(app, ImageEditorActivity::class.java.name).putExtra("maxThumbnailPositions", 1)).setup().get()
        awaitUntil { editor.binding.cropImageView.width > 0 }
        val request = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // After the refused read, the editor asks for storage permission.
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), shadowOf(editor).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test fun theEditorWantsADescriptionRotatesCropsAndDeletesAndAsksBeforeLeaving() {
        val app = RuntimeEnvironment.getApplication()
        // As the sheet's camera icon starts it
        val editor = editor(Intent().setClassName(app, ImageEditorActivity::class.java.name).putExtra("openCamera", true)
            .putExtra("maxThumbnailPositions", 1), null)
        val menu = editor.binding.toolbar.menu
        // Saved only once each image has its description
        assertFalse(editor.binding.btnSave.isEnabled)
        editor.binding.tieAltText.setText("A leaf")
        assertTrue(editor.binding.btnSave.isEnabled)

        val taken = editor.viewModel.itemsLiveData.value!![0].imageFile
        menu.performIdentifierAction(R.id.rotate_menu, 0)
        // A rotation writes a new file, so the changed file shows it is done.
        awaitUntil { editor.viewModel.itemsLiveData.value!![0].imageFile != taken }
        // Crop mode holds the other tools until the crop is applied
        menu.performIdentifierAction(R.id.crop_menu, 0)
        assertFalse(menu.findItem(R.id.rotate_menu).isEnabled)
        val rotated = editor.viewModel.itemsLiveData.value!![0].imageFile
        // In crop mode this button applies the crop: a new file, the tools back, the overlay gone.
        editor.binding.btnGallery.performClick()
        awaitUntil { editor.viewModel.itemsLiveData.value!![0].imageFile != rotated }
        assertTrue(menu.findItem(R.id.rotate_menu).isEnabled && !editor.binding.cropImageView.isShowCropOverlay)
        // The description outlives rotating and cropping.
        assertEquals("A leaf", editor.viewModel.itemsLiveData.value!![0].imageDescription)

        // Leaving asks first; staying keeps the image
        editor.onBackPressed()
        // The negative answer stays in the editor.
        answer(ShadowDialog.getLatestDialog() as AlertDialog, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(editor.isFinishing)
        // Deleting asks too; the last image gone, the editor returns an empty list
        menu.performIdentifierAction(R.id.delete_menu, 0)
        answer(ShadowDialog.getLatestDialog() as AlertDialog, AlertDialog.BUTTON_POSITIVE)
        awaitUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The "images" list is empty.
        assertEquals(0, shadowOf(editor).resultIntent.getParcelableArrayListExtra<android.os.Parcelable>("images")!!.size)
    }
}
