/*
 * Tests BaseBindingFragment2 through a sample subclass hosted in a NavHostFragment inside a plain
 * AppCompatActivity. start() builds a two-destination graph, idles the looper so the start screen
 * is created, and returns both the host and that screen. The screen records each hook call in a
 * list, so one test checks the order in which the base class calls the hooks. The other checks
 * that navigate on the screen's view model moves the host's NavController.
 */
package app.base3

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import attachmentbinding.ExpandableAttachmentListBinding
import com.branelor.duquoinil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Adds nothing to BaseViewModel, so navigation goes through the base class's own navigate.
 */
class ListScreenViewModel : BaseViewModel()

/** A screen written the way the app's screens are: layout and hooks under their own names. */
class ListScreen : BaseBindingFragment2<ExpandableAttachmentListBinding>() {
    /**
     * Hook names in the order the base class called them.
     */
    val calls = mutableListOf<String>()
    val model = ListScreenViewModel()
    override fun layoutId() = R.layout.expandable_attachment_list
    override fun getScopeViewModel() = model
    override fun bindViewModel() { calls += "bindViewModel" }
    override fun initAdapter() { calls += "initAdapter" }
    override fun setupViews() { calls += "setupViews" }
    override fun setupObservers() { calls += "setupObservers" }
}

class OtherScreen : Fragment()

// A plain application: the app's own injects each fragment, and these screens have no injector
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseBindingFragmentTest {

    private fun start(): Pair<NavHostFragment, ListScreen> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController exists before the graph
        // is set.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.graph = host.navController.createGraph(startDestination = 1) {
            // Destination 1 is the start, and action 10 leads to destination 2.
            fragment<ListScreen>(1) { action(10) { destinationId = 2 } }
            fragment<OtherScreen>(2)
        }
        ShadowLooper.idleMainLooper()
        // single() fails unless exactly one child fragment, the start screen, exists.
        return host to host.childFragmentManager.fragments.single() as ListScreen
    }

    @Test fun layoutIsBoundThroughTheAppMapperAndHooksRunInOrder() {
        val screen = start().second
        assertNotNull(screen.binding.recyclerView)
        assertEquals(listOf("bindViewModel", "initAdapter", "setupViews", "setupObservers"), screen.calls)
    }

    @Test fun navigateOnTheViewModelMovesTheNavController() {
        val (host, screen) = start()
        screen.model.navigate(ActionOnlyNavDirections(10))
        // Idling lets the navigation request reach the controller before the destination is read.
        ShadowLooper.idleMainLooper()
        assertEquals(2, host.navController.currentDestination?.id)
    }
}
