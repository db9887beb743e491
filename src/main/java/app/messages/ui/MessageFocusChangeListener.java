/*
 * Switches the message thread view model's mode as the watched view gains or loses focus. Gaining
 * focus puts the thread mode state into SearchingRecipients, and losing it calls
 * setCreatingThread.
 */
package app.messages.ui;

import android.view.View;

import com.branelor.rooms.message_thread.ui.MessageThreadFragment;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class MessageFocusChangeListener implements View.OnFocusChangeListener {
    public final MessageThreadFragment fragment;

    public MessageFocusChangeListener(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        MessageThreadFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (hasFocus) {
            this$0.getViewModel().threadModeState.setValue(MessageThreadViewModel.ThreadMode.SearchingRecipients);
        } else {
            // Runs on every loss of focus, whatever mode the view model was in before.
            this$0.getViewModel().setCreatingThread();
        }
    }
}
