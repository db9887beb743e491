/*
 * A shared provider whose get builds a fresh AthleticsMapper on each call, while InstanceHolder
 * keeps the single provider instance.
 */
package app.di.providers;

import javax.inject.Provider;

public final class StatelessProvider implements Provider {

    public static final class InstanceHolder {
        public static final StatelessProvider INSTANCE = new StatelessProvider();
    }

    @Override // javax.inject.Provider
    public final Object get() {
        return new AthleticsMapper();
    }
}
