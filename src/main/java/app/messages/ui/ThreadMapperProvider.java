/*
 * A javax.inject Provider whose get builds a new ThreadMapper on every call; InstanceHolder keeps
 * one shared provider.
 */
package app.messages.ui;

public final class ThreadMapperProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new ThreadMapper();
    }

    public static final class InstanceHolder {
        public static final ThreadMapperProvider instance = new ThreadMapperProvider();
    }
}
