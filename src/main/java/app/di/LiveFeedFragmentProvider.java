/*
 * Every get() call returns a fresh AppComponent.LiveFeedFragmentFactory built from the activity
 * scope's deps and ownerProvider plus a null argument.
 */
package app.di;

import javax.inject.Provider;

public class LiveFeedFragmentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public LiveFeedFragmentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.LiveFeedFragmentFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
