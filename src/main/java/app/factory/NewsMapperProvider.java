/*
 * Creates a new NewsMapper on every get call, while Holder keeps one shared provider that is built
 * when Holder is first used.
 */
package app.factory;

import javax.inject.Provider;

public final class NewsMapperProvider implements Provider {

    @Override
    public Object get() {
        return new NewsMapper();
    }

    // Holds the shared factory instance.
    public static final class Holder {

        public static final NewsMapperProvider INSTANCE = new NewsMapperProvider();
    }
}
