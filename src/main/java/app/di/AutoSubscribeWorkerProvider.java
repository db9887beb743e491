package app.di;

import jj.a_2;

/**
 * Supplies a new AutoSubscribeWorkerFactory on every get() call, built from the component's self
 * field.
 */
public class AutoSubscribeWorkerProvider implements a_2<Object> {

    public final AppComponent module;

    public AutoSubscribeWorkerProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // The null second argument matches the other component-level factories.
        return new AppComponent.AutoSubscribeWorkerFactory(this.module.self, null);
    }
}
