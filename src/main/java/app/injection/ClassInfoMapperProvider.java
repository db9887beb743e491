/*
 * Returns a new ClassInfoMapper on every get; SingletonHolder lazily holds one shared provider
 * instance.
 */
package app.injection;

import javax.inject.Provider;

public final class ClassInfoMapperProvider implements Provider {
    @Override
    public Object get() {
        return new ClassInfoMapper();
    }

    public static final class SingletonHolder {
        public static final ClassInfoMapperProvider instance = new ClassInfoMapperProvider();
    }
}
