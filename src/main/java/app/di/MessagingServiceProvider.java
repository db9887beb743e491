/*
 * Each get() returns a new AppComponent.MessagingServiceFactory made from the component's self
 * field and a null argument, without caching.
 */
package app.di;

import javax.inject.Provider;

public class MessagingServiceProvider implements Provider<Object> {

    public final AppComponent module;

    public MessagingServiceProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new AppComponent.MessagingServiceFactory(this.module.self, null);
    }
}
