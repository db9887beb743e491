/*
 * Handles a click on a message option by running the matching callback stored on the
 * MessageOptionsSheet, chosen by the which value fixed at construction, and then dismisses the
 * sheet.
 */
package app.messages.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MessageActionClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor, so each listener instance always performs the same action.
     */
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
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Function0<Unit> resendListener = this$0.onResendMessageSelected;
                // The sheet's resend callback must be assigned before any click; if it is null,
                // Kotlin's uninitialized-property exception is thrown and the sheet stays open.
                if (resendListener != null) {
                    resendListener.invoke();
                    // Dismissal follows the callback, so an exception thrown by the callback
                    // leaves the sheet on screen.
                    this$0.dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("onResendMessageSelected");
                    // Unreachable, because the call above always throws; it only ends the branch.
                    throw null;
                }
            default:
                MessageOptionsSheet this$02 = this.sheet;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Function0<Unit> deleteListener = this$02.onDeleteMessageSelected;
                // Same rule as the resend branch: an unassigned delete callback throws and the
                // sheet stays open.
                if (deleteListener != null) {
                    deleteListener.invoke();
                    this$02.dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("onDeleteMessageSelected");
                    throw null;
                }
        }
    }
}
