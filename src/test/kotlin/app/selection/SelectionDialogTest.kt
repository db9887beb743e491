/*
 * Shows SelectionDialog sheets in a bare AppCompatActivity and drives them through the rows they
 * render. Every row is a TextView, and the choices are the CompoundButton ones, so headers are
 * told apart by not being checkable. sheet() finds the dialog by the fragment tag "javaClass" once
 * it is showing. rows() reads what the recycler view shows right now, so each check waits with
 * awaitUntil for the list to settle. The tests cover multiple choice under headers with at least
 * one kept, picks that survive recreation, and single choice with search.
 */
package app.selection

import android.app.Application
import android.os.Looper
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.di.providers.OrganizationItem
import com.branelor.core_ui.models.IdName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.shown

/** The selection sheet the screens share: its kinds of choice, its headers and its search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectionDialogTest {
    /**
     * Most tests share this activity. The recreation test builds its own controller instead,
     * because it needs recreate().
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun sheet(): SelectionDialog<*> {
        // Waits until the fragment is added and its dialog is showing, since the binding and the
        // rows are only there from then on.
        awaitUntil { (activity.supportFragmentManager.findFragmentByTag("javaClass") as SelectionDialog<*>?)?.dialog?.isShowing == true }
        return activity.supportFragmentManager.findFragmentByTag("javaClass") as SelectionDialog<*>
    }

    /**
     * CheckBox and RadioButton both extend TextView, so this filter keeps the choices as well as
     * the header titles.
     */
    private fun rows(sheet: SelectionDialog<*>) = shown(sheet.binding.recyclerView).filterIsInstance<TextView>()

    private fun tap(sheet: SelectionDialog<*>, name: String) = rows(sheet).first { it.text.toString() == name }.performClick()

    /**
     * Returns the checked texts in display order, so the comparisons in the tests depend on the
     * list's order.
     */
    private fun checked(sheet: SelectionDialog<*>) = rows(sheet).filterIsInstance<CompoundButton>().filter { it.isChecked }.map { it.text.toString() }

    @Test fun aMultipleChoiceUnderHeadersKeepsAtLeastOneAndIsReportedWhenTheSheetCloses() {
        val north = OrganizationItem(1, "North High")
        val south = OrganizationItem(2, "South High")
        val west = OrganizationItem(3, "West Middle")
        val reported = mutableListOf<List<IdName>>()
        SelectionDialog.showDialog(
            activity.supportFragmentManager, "Schools",
            arrayOf(OrganizationItem(0, "High schools"), north, south, OrganizationItem(0, "Middle schools"), west), arrayOf(north),
            minOneSelected = true, listHeaders = true, onItemsChanged = { reported += it }
        )
        val sheet = sheet()
        // Five rows are expected: two headers and three choices.
        awaitUntil { rows(sheet).size == 5 }
        // Headers (id 0) are titles over the boxes, not choices
        assertEquals(listOf("High schools", "Middle schools"), rows(sheet).filter { it !is CompoundButton }.map { it.text.toString() })
        assertTrue(rows(sheet).filterIsInstance<CompoundButton>().all { it is CheckBox })
        // The last one chosen can't be let go
        tap(sheet, "North High")
        awaitUntil { checked(sheet) == listOf("North High") }
        // West Middle is checked first. Only then can North High be unchecked, leaving West Middle
        // alone.
        tap(sheet, "West Middle")
        tap(sheet, "North High")
        awaitUntil { checked(sheet) == listOf("West Middle") }
        assertTrue(reported.isEmpty())
        sheet.dialog!!.cancel()
        awaitUntil { reported.isNotEmpty() }
        // The callback fires once, on cancel, with the final choice and not each tap along the
        // way.
        assertEquals(listOf(listOf(west)), reported)
    }

    @Test fun theChoicesMadeBeforeTheScreenTurnsAreStillCheckedAfter() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Looks the sheet up through controller.get() every time. recreate() replaces the activity
        // and its fragment manager, so a reference kept from before would point at the old ones.
        fun sheet() = controller.get().supportFragmentManager.findFragmentByTag("javaClass") as SelectionDialog<*>?
        val north = OrganizationItem(1, "North High")
        SelectionDialog.showDialog(controller.get().supportFragmentManager, "Schools", arrayOf(north, OrganizationItem(2, "South High")), arrayOf(north))
        awaitUntil { sheet()?.dialog?.isShowing == true && rows(sheet()!!).size == 2 }
        tap(sheet()!!, "South High")
        awaitUntil { checked(sheet()!!) == listOf("North High", "South High") }
        // Runs the main looper's pending work so the second check is settled before the activity
        // is recreated.
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        awaitUntil { sheet()?.dialog?.isShowing == true && checked(sheet()!!) == listOf("North High", "South High") }
    }

    @Test fun aSingleChoiceIsOfRadioButtonsAndClosingTheSearchFirstEmptiesItThenPutsTheTitleBack() {
        // An empty preselection with singleSelection gives radio buttons, and isSearchActive makes
        // the search button show.
        SelectionDialog.showDialog(
            activity.supportFragmentManager, "Language",
            arrayOf(OrganizationItem(1, "English"), OrganizationItem(2, "Español"), OrganizationItem(3, "French")), emptyArray(),
            singleSelection = true, isSearchActive = true
        )
        val sheet = sheet()
        val binding = sheet.binding
        awaitUntil { rows(sheet).size == 3 && binding.searchButton.isShown }
        assertTrue(rows(sheet).all { it is RadioButton })
        binding.searchButton.performClick()
        assertTrue(binding.searchPanel.isShown)
        assertFalse(binding.header.isShown)
        // The query is upper case and only Español is expected to stay, so the filter is expected
        // to ignore case. English and French contain no "es".
        binding.searchView.setQuery("ES", false)
        awaitUntil { rows(sheet).map { it.text.toString() } == listOf("Español") }
        // The first close empties the query and brings all three rows back but keeps the panel
        // open. Only the second close shows the header again.
        binding.closeSearch.performClick()
        awaitUntil { rows(sheet).size == 3 }
        assertTrue(binding.searchPanel.isShown)
        binding.closeSearch.performClick()
        assertTrue(binding.header.isShown)
        assertFalse(binding.searchPanel.isShown)
    }
}
