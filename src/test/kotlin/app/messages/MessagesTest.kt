/*
 * Drives the messaging screens under Robolectric, signed in as a student, with setup inherited
 * from ServerTest. chats opens a class's Messages section and returns the MessagesListFragment.
 * thread, newMessageTo, send and awaitDelivered then work from that list or from the thread screen
 * it leads to. Every helper finds fragments by walking the whole fragment tree, then polls with
 * awaitUntil until the screen or the view model reaches the expected state. The last two tests
 * check a data-binding row and a date string on their own, with no screens.
 */
package app.messages

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base3.toIsoString
import app.databinding.ImageTextBinding
import app.databinding.ImageTextBindingImpl
import app.messages.ui.MessageOptionsSheet
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import com.branelor.rooms.message_thread.ui.MessageThreadFragment
import com.branelor.rooms.messages.list.ui.MessagesListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import java.util.Date
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.classroom
import testing.AppStart.openClassSection
import testing.AppStart.press
import testing.AppStart.texts
import testing.ServerTest

/** Messages from the launcher: a class's chats, a new message, a thread with its sending, and the thread's members. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MessagesTest : ServerTest() {

    /**
     * Null while the nav controller has no current destination, so the waits that compare it with
     * an id simply keep polling.
     */
    private fun destination(activity: MainActivity) = activity.navController.currentDestination?.id

    /**
     * Depth-first: each fragment comes before the fragments of its own child manager, so fragments
     * nested in other fragments are found, such as the options sheet that the thread shows.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Takes the last match in that walk order and returns null before any fragment of type T
     * exists.
     */
    private inline fun <reified T : Fragment> fragment(activity: MainActivity) = fragments(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull()

    /** The student's chats in the class, from the class menu, once its rows show. */
    private fun chats(email: String, rows: Int, className: String = "Biology"): MessagesListFragment {
        // Every account in these tests signs in with this same password.
        val activity = classroom(email, "student123")
        openClassSection(activity, className, "Messages")
        // Waiting for the view to be shown, and not only for the destination, keeps the fragment
        // from being taken before its binding exists, which the !! below relies on.
        awaitUntil { destination(activity) == R.id.messagesFragment && fragment<MessagesListFragment>(activity)?.view?.isShown == true }
        // Rows arrive after the view shows, so their count is waited on as well. rows is an exact
        // count, not a minimum, so a wrong number keeps the wait going.
        return fragment<MessagesListFragment>(activity)!!.also { list -> awaitUntil { list.binding.rvMessages.childCount == rows } }
    }

    /**
     * getChildAt indexes the laid-out child views, not adapter positions, so this only matches
     * list order while the rows fit on screen.
     */
    private fun row(list: MessagesListFragment, position: Int) = texts(list.binding.rvMessages.getChildAt(position))

    /** The thread screen, once these messages show. */
    private fun thread(list: MessagesListFragment, vararg messages: String): MessageThreadFragment {
        val activity = list.requireActivity() as MainActivity
        // With no messages given, containsAll of an empty list is true, so only the destination
        // and the shown view are awaited. newMessageTo relies on this.
        awaitUntil { destination(activity) == R.id.messagesThreadFragment && fragment<MessageThreadFragment>(activity)?.view?.let { texts(it) }?.containsAll(messages.toList()) == true }
        // The type argument is inferred from the return type.
        return fragment(activity)!!
    }

    /**
     * The thread's messages are read from binding.membersList, the same list that the long-thread
     * test scrolls.
     */
    private fun messages(thread: MessageThreadFragment) = texts(thread.binding.membersList)

    /** Types a message and taps the field's send icon. */
    private fun send(thread: MessageThreadFragment, text: String) {
        thread.binding.messageInputLayout.editText!!.setText(text)
        // The send icon is the TextInputLayout's end icon, looked up by the Material library's id,
        // so the text must be set before the click.
        thread.binding.messageInputLayout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon)!!.performClick()
    }

    /** Sent, once the server's echo is stored in its place. */
    private fun awaitDelivered(thread: MessageThreadFragment, text: String) = awaitUntil {
        // All three must hold: the view model keeps the message with status 3, its text is on
        // screen, and no row still reads as sending or failed. Checking the text alone would pass
        // while the row still showed "Sending…".
        thread.viewModel.pagedMessages.value.orEmpty().any { it?.content == text && it.status == 3 } &&
            text in messages(thread) && messages(thread).none { it == "Sending…" || it == "Not delivered. Tap to resend." }
    }

    /** A new message: the create button, then a recipient picked from the search as a chip. */
    private fun newMessageTo(list: MessagesListFragment, name: String): MessageThreadFragment {
        // A new chat opens the thread destination with no messages, which is why thread() is
        // called here without any.
        list.binding.btnCreateChat.performClick()
        val thread = thread(list)
        awaitUntil { name in texts(thread.binding.threadList) }
        // Types only the first three letters of the name as the search, then taps the full name in
        // the results.
        thread.binding.messageEditText.setText(name.take(3))
        press(thread.binding.threadList, name)
        // Exactly one chip must appear for the picked recipient before the thread is returned.
        awaitUntil { thread.binding.chipGroup.childCount == 1 }
        return thread
    }

    @Test fun theChatsListShowsHerThreadsLatestFirstAsGroupAndSingleRows() {
        // No other test writes in Algebra II
        val list = chats("maya.rivers@students.duquoin.example", 2, "Algebra II")
        // The group (three members, a guardian among them) wrote last; a row names the others, a single one also their role
        awaitUntil { "Lena Brooks,Dana Rivers" in row(list, 0) }
        // The texts of a single thread's row start with the title, the other member's role and
        // then their name, in that order.
        assertEquals(listOf("Algebra II", "Staff", "Lena Brooks"), row(list, 1).take(3))
    }

    @Test fun aNewMessageToTheTeacherStartsTheirThreadAndIsSent() {
        // This student starts with one thread in the class, so the list shows a single row.
        val list = chats("theo.park@students.duquoin.example", 1)
        val thread = newMessageTo(list, "Owen Hartley")
        // They have no thread of their own yet (the group one has Maya too): the first message makes it
        awaitUntil { thread.viewModel.createThreadOnSend.value }
        send(thread, "Could you check my lab notes?")
        awaitDelivered(thread, "Could you check my lab notes?")
        assertEquals("Owen Hartley", thread.viewModel.threadUi.value!!.threadName())
        // Back on the list, the new thread comes first
        list.requireActivity().onBackPressed()
        // After the send there are two rows: the new staff thread at the top and the group thread
        // below it.
        awaitUntil { list.view?.isShown == true && list.binding.rvMessages.childCount == 2 && "Staff" in row(list, 0) }
        assertTrue("Owen Hartley,Maya Rivers" in row(list, 1))
    }

    @Test fun anOpenedThreadShowsItsMessagesAndSendsHersAndTheListHearsOfItOnItsSocket() {
        val list = chats("maya.rivers@students.duquoin.example", 2)
        // Taps the row whose texts include the role, which here is the only single staff thread.
        press(list.binding.rvMessages, "Staff")
        // Both earlier messages must show, which proves the thread's history was loaded before
        // sending.
        val thread = thread(list, "Can I turn in the lab report on Friday?", "Yes, Friday is fine.")
        send(thread, "Thanks, see you Friday!")
        awaitDelivered(thread, "Thanks, see you Friday!")
        // The list was not loaded again: its socket moved the thread to the top
        list.requireActivity().onBackPressed()
        // Only the order is checked: coming back, the thread with the fresh message is at row 0.
        awaitUntil { list.view?.isShown == true && "Staff" in row(list, 0) }
    }

    @Test fun aLongThreadShowsItsEarlierMessagesAPageAtATime() {
        val list = chats("theo.park@students.duquoin.example", 1, "Studio Art")
        press(list.binding.rvMessages, "Staff")
        // Only the newest message is awaited, since the older ones are on a later page.
        val thread = thread(list, "Poster draft 22")
        // The server's first page holds the 20 latest; the list's end brings the page before them
        val shown = thread.binding.membersList
        // The scroll sits inside the condition, so it runs again on every poll and moves past each
        // newly loaded page until the oldest message shows.
        awaitUntil { shown.scrollToPosition(shown.adapter!!.itemCount - 1); "Poster draft 1" in messages(thread) }
        // The first page of 20 plus the 2 earlier messages gives 22 stored.
        assertEquals(22, thread.viewModel.pagedMessages.value!!.size)
    }

    @Test fun aGroupThreadListsItsMembersWithTheirRoles() {
        val list = chats("maya.rivers@students.duquoin.example", 2)
        // A group row names its other members joined by a comma.
        press(list.binding.rvMessages, "Owen Hartley,Theo Park")
        val thread = thread(list, "Lab partners: bring your goggles on Thursday.")
        // Tapping the toolbar opens the members screen.
        thread.binding.toolbar.performClick()
        val activity = list.requireActivity() as MainActivity
        awaitUntil { destination(activity) == R.id.messagesThreadMembersFragment && "Theo Park" in texts(activity.window.decorView) }
        val texts = texts(activity.window.decorView)
        // Slices from the first member's name to two entries past the second's, so each name is
        // followed by its role.
        assertEquals(listOf("Owen Hartley", "Staff", "Theo Park", "Student"), texts.subList(texts.indexOf("Owen Hartley"), texts.indexOf("Theo Park") + 2))
    }

    @Test fun aNewMessageToSomeoneSheAlreadyWritesWithContinuesTheirThread() {
        val list = chats("maya.rivers@students.duquoin.example", 2)
        val thread = newMessageTo(list, "Owen Hartley")
        // The existing thread's history shows up in place of an empty new thread.
        awaitUntil { "Yes, Friday is fine." in messages(thread) }
        assertEquals(false, thread.viewModel.createThreadOnSend.value)
    }

    @Test fun pickingTheSameRecipientTwiceKeepsOneChip() {
        val list = chats("theo.park@students.duquoin.example", 1)
        val thread = newMessageTo(list, "Owen Hartley")
        awaitUntil { thread.viewModel.createThreadOnSend.value }
        // Searches again for the recipient who is already picked.
        thread.binding.messageEditText.setText("Owen")
        awaitUntil { "Owen Hartley" in texts(thread.binding.threadList) }
        press(thread.binding.threadList, "Owen Hartley")
        // Advances the main looper by a second, so any pending chip work has run before the count
        // is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, thread.binding.chipGroup.childCount)
        // Both the chip view and the view model's selection must stay at one.
        assertEquals(1, thread.viewModel.selectedMembers.value.size)
    }

    @Test fun aMessageTheServerRefusesCanBeResentOrDeleted() {
        val list = chats("maya.rivers@students.duquoin.example", 2)
        press(list.binding.rvMessages, "Staff")
        val thread = thread(list, "Yes, Friday is fine.")
        val auth = (list.requireActivity() as MainActivity).viewModel.authRepository
        // The valid token is kept so it can be restored for the resend.
        val token = auth.userToken
        // A lapsed token: the socket's server does not take the message, so no echo comes
        auth.setUserToken(token + "lapsed")
        // Sends the text and waits for status 2 and the failure label, then taps the message and
        // waits for the options sheet among the thread's child fragments.
        fun fail(text: String) {
            send(thread, text)
            awaitUntil { thread.viewModel.pagedMessages.value.orEmpty().any { it?.content == text && it.status == 2 } && text in messages(thread) && "Not delivered. Tap to resend." in messages(thread) }
            press(thread.binding.membersList, text)
            awaitUntil { fragments(thread.childFragmentManager).any { it is MessageOptionsSheet && it.view?.isShown == true } }
        }
        fail("Is the lab open at noon?")
        // After the first failure exactly one sheet exists, so single() holds.
        val sheet = thread.childFragmentManager.fragments.filterIsInstance<MessageOptionsSheet>().single()
        assertTrue(texts(sheet.requireView()).containsAll(listOf("This message was not delivered", "Resend", "Delete")))
        // With the token renewed, the message goes again
        auth.setUserToken(token)
        // The token is valid again before Resend is tapped, so this attempt gets its echo.
        sheet.binding.cvResend.performClick()
        awaitDelivered(thread, "Is the lab open at noon?")
        auth.setUserToken(token + "lapsed")
        fail("Never mind")
        // Unlike the first sheet, found with single(), this one is taken with last(), so the
        // lookup still works if more than one sheet is listed.
        thread.childFragmentManager.fragments.filterIsInstance<MessageOptionsSheet>().last().binding.cvDelete.performClick()
        awaitUntil { "Never mind" !in messages(thread) }
        // Deleting the failed message leaves the message that was resent earlier.
        assertTrue("Is the lab open at noon?" in messages(thread))
    }

    @Test fun aMembersRowBoundBeforeItsMemberIsSetShowsNoRole() {
        // Inflated on its own with the app theme and no parent, so no member is ever set on the
        // binding.
        val row = ImageTextBinding.inflate(LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Branelor)), null, false)
        row.executePendingBindings()
        // After the pending bindings run with no member, the count text must be empty.
        assertEquals("", (row as ImageTextBindingImpl).countText.text.toString())
    }

    @Test fun aSentMessagesTimeKeepsItsMillisecondsInPlace() {
        // Date(5) is 5 ms after the epoch; the string must show it as .005 after the seconds, with
        // the Z suffix.
        assertEquals("1970-01-01T00:00:00.005Z", Date(5).toIsoString())
    }
}
