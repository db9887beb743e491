/*
 * Every get() call builds a new AppComponent.AssignmentMessageThreadWorkerFactory from the held
 * component's self field and a null second argument, caching nothing.
 */
package app.di;

import javax.inject.Provider;

public class AssignmentMessageThreadWorkerProvider implements Provider<Object> {

    public final AppComponent module;

    public AssignmentMessageThreadWorkerProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new AppComponent.AssignmentMessageThreadWorkerFactory(this.module.self, null);
    }
}
