/*
 * Every get() call returns a fresh AppComponent.SectionFactoryNested built from the activity
 * scope's deps and ownerProvider plus a null argument.
 */
package app.di;

import javax.inject.Provider;

public class SectionNestedProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public SectionNestedProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.SectionFactoryNested(this.scope.deps, this.scope.ownerProvider, null);
    }
}
