/*
 * Each get() constructs a new AppComponent.MessagesListFragmentFactory from the activity scope's
 * deps and ownerProvider fields, passing null as the final argument.
 */
package app.di;

import javax.inject.Provider;

public class MessagesListFragmentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public MessagesListFragmentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.MessagesListFragmentFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
