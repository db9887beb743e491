/*
 * Hands out a fresh AppComponent.AutoSubscribeWorkerFactory on each get(), passing the component's
 * self field and null; nothing is cached.
 */
package app.di;

import javax.inject.Provider;

public class AutoSubscribeWorkerProvider implements Provider<Object> {

    public final AppComponent module;

    public AutoSubscribeWorkerProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new AppComponent.AutoSubscribeWorkerFactory(this.module.self, null);
    }
}
