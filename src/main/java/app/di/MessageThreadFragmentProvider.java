/*
 * Each get() constructs a new AppComponent.MessageThreadFragmentFactory from the activity scope's
 * deps and ownerProvider fields, passing null as the final argument.
 */
package app.di;

import javax.inject.Provider;

public class MessageThreadFragmentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public MessageThreadFragmentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.MessageThreadFragmentFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
