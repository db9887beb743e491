package app.messages.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.branelor.rooms.message_thread.ui.MessageThreadFragment;

import app.databinding.FragmentMessageThreadBinding;

/**
 * Pushes each new message list into the thread adapter and keeps the view pinned to the top when
 * already close.
 */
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
        y0.l_2 items = (y0.l_2) obj;
        int tag = MessageThreadFragment.tag;
        m2.a_2.f(this$0, "this$0");
        m2.a_2.f(layoutManager, "$layoutManager");
        y0.m_2 adapter = this$0.messagesThreadAdapter;
        if (adapter == null) {
            // The adapter is expected to be set before the first emission; otherwise this throws.
            m2.a_2.m("messagesThreadAdapter");
            throw null;
        }
        // The adapter must receive the items before the scroll so position 0 refers to the new
        // list.
        adapter.k(items);
        // Keep the list at the top when the user is already near it
        if (layoutManager.a1() <= 3) {
            ((FragmentMessageThreadBinding) this$0.getBinding()).messagesRecyclerView.g0(0);
        }
    }
}
