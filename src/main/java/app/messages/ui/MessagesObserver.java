/*
 * Observes paged message lists, hands each list to the fragment's thread adapter and then scrolls
 * the fragment's members list back to the top when the layout manager shows the user is still near
 * it.
 */
package app.messages.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.branelor.rooms.message_thread.ui.MessageThreadFragment;

import androidx.paging.PagedList;

import app.messaging.adapters.MessageThreadAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class MessagesObserver implements Observer {
    public final MessageThreadFragment fragment;
    public final LinearLayoutManager layoutManager;

    public MessagesObserver(MessageThreadFragment messageThreadFragment, LinearLayoutManager linearLayoutManager) {
        this.fragment = messageThreadFragment;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final void onChanged(Object obj) {
        MessageThreadFragment this$0 = this.fragment;
        LinearLayoutManager layoutManager = this.layoutManager;
        // The observed value is cast unchecked, so anything other than a PagedList fails here with
        // a ClassCastException.
        PagedList items = (PagedList) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(layoutManager, "$layoutManager");
        MessageThreadAdapter adapter = this$0.messagesThreadAdapter;
        // The adapter must be created before the first emission; otherwise an
        // uninitialized-property exception is thrown and nothing is submitted.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messagesThreadAdapter");
            throw null;
        }
        adapter.submitList(items);
        // Keep the list at the top when the user is already near it
        if (layoutManager.findFirstVisibleItemPosition() <= 3) {
            // Example: a first visible position of 3 scrolls to 0, while 4 leaves the scroll
            // alone; -1, returned when no item is visible, also scrolls.
            this$0.getBinding().membersList.scrollToPosition(0);
        }
    }
}
