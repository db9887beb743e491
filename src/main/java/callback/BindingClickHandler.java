package callback;

import android.view.View;

/**
 * Click listener of a binding: hands the click and the source id back to the binding that owns it.
 */
public final class BindingClickHandler implements View.OnClickListener {
    final Listener listener;
    final int sourceId;

    public BindingClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // One listener can serve several views; sourceId tells them apart.
        listener.handleClick(sourceId, view);
    }

    public interface Listener {
        void handleClick(int sourceId, View view);
    }
}
