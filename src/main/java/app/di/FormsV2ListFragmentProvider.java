/*
 * Each get() creates a new AppComponent.FormsV2ListFragmentFactory, handing it the activity
 * scope's deps and ownerProvider fields and a trailing null.
 */
package app.di;

import javax.inject.Provider;

public class FormsV2ListFragmentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public FormsV2ListFragmentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.FormsV2ListFragmentFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
