package app.di;

import jj.a_2;

/**
 * Supplies a new MessageThreadWorkerFactory on every get() call, built from the component's self
 * field.
 */
public class MessageThreadWorkerProvider implements a_2<Object> {

    public final AppComponent module;

    public MessageThreadWorkerProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // The null second argument matches the other component-level factories.
        return new AppComponent.MessageThreadWorkerFactory(this.module.self, null);
    }
}
