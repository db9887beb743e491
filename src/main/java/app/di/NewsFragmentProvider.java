/*
 * Every get() call returns a fresh AppComponent.NewsFragmentFactory built from the activity
 * scope's deps and ownerProvider plus a null argument.
 */
package app.di;

import javax.inject.Provider;

public class NewsFragmentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public NewsFragmentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.NewsFragmentFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
