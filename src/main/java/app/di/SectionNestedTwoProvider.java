/*
 * Every get() call returns a fresh AppComponent.SectionFactoryNestedTwo built from the activity
 * scope's deps and ownerProvider plus a null argument.
 */
package app.di;

import javax.inject.Provider;

public class SectionNestedTwoProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public SectionNestedTwoProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.SectionFactoryNestedTwo(this.scope.deps, this.scope.ownerProvider, null);
    }
}
