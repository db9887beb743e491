/*
 * Each get() constructs a new AppComponent.StaffDetailBottomSheetFactory from the activity scope's
 * deps and ownerProvider fields, passing null as the final argument.
 */
package app.di;

import javax.inject.Provider;

public class StaffDetailBottomSheetProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public StaffDetailBottomSheetProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.StaffDetailBottomSheetFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
