/*
 * Each get() constructs a new AppComponent.DocumentsDetailFragmentFactory from the activity
 * scope's deps and ownerProvider fields, passing null as the final argument.
 */
package app.di;

import javax.inject.Provider;

public class DocumentsDetailFragmentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public DocumentsDetailFragmentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.DocumentsDetailFragmentFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
