/*
 * Each get() creates a new AppComponent.StaffSubcomponentBuilder, handing it the activity scope's
 * deps and ownerProvider fields and a trailing null.
 */
package app.di;

import javax.inject.Provider;

public class StaffSubcomponentProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public StaffSubcomponentProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.StaffSubcomponentBuilder(this.scope.deps, this.scope.ownerProvider, null);
    }
}
