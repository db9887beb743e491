/*
 * Each get() creates a new AppComponent.NotificationsFragmentFactory, handing it the activity
 * scope's deps and ownerProvider fields and a trailing null.
 */
package app.di;

import javax.inject.Provider;

public class NotificationsFragmentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public NotificationsFragmentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.NotificationsFragmentFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
