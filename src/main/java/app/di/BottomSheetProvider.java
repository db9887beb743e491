/*
 * Each get() constructs a new AppComponent.BottomSheetFactory from the activity scope's deps and
 * ownerProvider, plus a trailing null argument.
 */
package app.di;

import javax.inject.Provider;

public class BottomSheetProvider implements Provider<Object> {

    public final AppComponent.MainActivityComponent scope;

    public BottomSheetProvider(AppComponent.MainActivityComponent scope) {
        this.scope = scope;
    }

    @Override
    public Object get() {
        return new AppComponent.BottomSheetFactory(this.scope.deps, this.scope.ownerProvider, null);
    }
}
