/*
 * Inflates the dining list row through data binding and checks how each meal of a Menu maps to its
 * group's visibility and text. executePendingBindings applies each newly set menu at once, so the
 * assertions read the updated views.
 */
package app.dining.list

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import app.menu.Menu
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.DiningListItemBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiningListItemBindingTest {

    @Test fun aMealTheMenuLeavesEmptyIsNotShown() {
        // The row is inflated under the app theme, so any attributes the layout takes from the
        // theme resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Branelor)
        val binding = DataBindingUtil.inflate<DiningListItemBinding>(
            LayoutInflater.from(context), R.layout.dining_list_item, null, false
        )

        // Breakfast is an empty string and dinner is left at its default. In the assertions that
        // follow, both groups are GONE and only lunch shows.
        binding.menu = Menu(1, "Week 10", breakfast = "", lunch = "Pizza", dayOfWeek = "Tue", dayOfMonth = "5")
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.breakfastGroup.visibility)
        assertEquals(View.VISIBLE, binding.lunchGroup.visibility)
        assertEquals("Pizza", binding.lunch.text.toString())
        assertEquals(View.GONE, binding.dinnerGroup.visibility)
        assertEquals("5", binding.dayOfMonth.text.toString())

        // A second menu on the same binding flips every group. Breakfast and dinner now show and
        // lunch is hidden, so a reused row does not keep the previous menu's visibility.
        binding.menu = Menu(2, "Week 10", breakfast = "Eggs", dinner = "Soup")
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.breakfastGroup.visibility)
        assertEquals(View.GONE, binding.lunchGroup.visibility)
        assertEquals(View.VISIBLE, binding.dinnerGroup.visibility)
    }
}
