/*
 * Hands out a fresh AppComponent.MessageThreadWorkerFactory on each get(), passing the component's
 * self field and null; nothing is cached.
 */
package app.di;

import javax.inject.Provider;

public class MessageThreadWorkerProvider implements Provider<Object> {

    public final AppComponent module;

    public MessageThreadWorkerProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new AppComponent.MessageThreadWorkerFactory(this.module.self, null);
    }
}
