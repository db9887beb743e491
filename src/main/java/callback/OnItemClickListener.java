package callback;

import android.view.View;

/**
 * The click listener a binding hands its views: it reports the click to the binding with the
 * source id of the view it was made for.
 */
public final class OnItemClickListener implements View.OnClickListener {

    public interface Listener {
        void onClick(int sourceId, View view);
    }

    private final Listener listener;
    private final int sourceId;

    public OnItemClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // One listener can serve several views; the sourceId given at creation tells them apart.
        listener.onClick(sourceId, view);
    }
}
