/*
 * Turns a click on a view into a ClickCallback call that always reports position 1 together with
 * the clicked view.
 */
package app.ui.common;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final ClickCallback callback;

    public interface ClickCallback {
        void onItemClick(int i, View view);
    }

    public ItemClickListener(ClickCallback clickCallback, int i) {
        callback = clickCallback;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(1, view);
    }
}
