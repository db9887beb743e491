package app.messages.ui;

/**
 * Creates a new ThreadMapper on every get, with no caching.
 */
public final class ThreadStateProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new ThreadMapper();
    }

    public static final class ThreadStateHolder {
        public static final ThreadStateProvider instance = new ThreadStateProvider();
    }
}
