/*
 * Each get() creates a new AppComponent.FormV2DetailsFragmentFactory, handing it the activity
 * scope's deps and ownerProvider fields and a trailing null.
 */
package app.di;

import javax.inject.Provider;

public class FormV2DetailsFragmentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public FormV2DetailsFragmentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.FormV2DetailsFragmentFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
