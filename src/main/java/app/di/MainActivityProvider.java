/*
 * Each get() returns a new AppComponent.MainActivityFactory made from the component's self field
 * and a null argument, without caching.
 */
package app.di;

import javax.inject.Provider;

public class MainActivityProvider implements Provider<Object> {

    public final AppComponent module;

    public MainActivityProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new AppComponent.MainActivityFactory(this.module.self, null);
    }
}
