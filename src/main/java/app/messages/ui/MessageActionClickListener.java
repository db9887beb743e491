package app.messages.ui;

import android.view.View;

/**
 * Click handler for one action row of a MessageOptionsSheet; the which value picks the action
 * once, at construction.
 */
public final class MessageActionClickListener implements View.OnClickListener {
    public final int which;
    public final MessageOptionsSheet sheet;

    public MessageActionClickListener(MessageOptionsSheet messageOptionsSheet, int which) {
        this.which = which;
        this.sheet = messageOptionsSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 resends the message, any other value deletes it
        switch (this.which) {
            case 0:
                MessageOptionsSheet this$0 = this.sheet;
                int resendTag = MessageOptionsSheet.tag;
                // Both branches read the sheet and its callback at click time, so a callback set
                // after construction is still used.
                m2.a_2.f(this$0, "this$0");
                vj.a_2<kj.l_2> resendListener = this$0.onResendMessageSelected;
                if (resendListener != null) {
                    resendListener.b();
                    this$0.dismiss();
                    return;
                } else {
                    // Reached only when the resend callback was never assigned; the throw after it
                    // keeps the sheet open.
                    m2.a_2.m("onResendMessageSelected");
                    throw null;
                }
            default:
                MessageOptionsSheet this$02 = this.sheet;
                int deleteTag = MessageOptionsSheet.tag;
                m2.a_2.f(this$02, "this$0");
                vj.a_2<kj.l_2> deleteListener = this$02.onDeleteMessageSelected;
                if (deleteListener != null) {
                    deleteListener.b();
                    this$02.dismiss();
                    return;
                } else {
                    m2.a_2.m("onDeleteMessageSelected");
                    throw null;
                }
        }
    }
}
