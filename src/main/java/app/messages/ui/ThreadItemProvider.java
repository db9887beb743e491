/*
 * Provides a new ThreadItem on each get, while the nested holder keeps one shared provider
 * instance.
 */
package app.messages.ui;

public final class ThreadItemProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new ThreadItem();
    }

    public static final class ThreadItemHolder {
        public static final ThreadItemProvider instance = new ThreadItemProvider();
    }
}
