/*
 * Supplies either a SharedPreferencesStore built from the Application (kind 0) or a
 * RequestHeaderInterceptor built from a URL string (any other kind). Both come from the one
 * injected provider, and the module is only null-checked before construction.
 */
package app.network.di;

import android.app.Application;

import java.util.Objects;

import javax.inject.Provider;

import app.network.interceptor.RequestHeaderInterceptor;
import kotlin.jvm.internal.Intrinsics;
import preferences.SharedPreferencesStore;

public final class ApplicationServicesFactory implements Provider {

    // Selects which dependency this shared provider builds
    public final int kind;
    /**
     * Despite its declared type, for kinds other than 0 this provider must yield the URL String
     * that the header interceptor receives.
     */
    public final Provider<Application> applicationProvider;
    public final NetworkModule module;

    public ApplicationServicesFactory(NetworkModule networkModule, Provider provider, int i) {
        this.kind = i;
        this.module = networkModule;
        this.applicationProvider = provider;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0: {
                NetworkModule networkModule = this.module;
                Application app = this.applicationProvider.get();
                Objects.requireNonNull(networkModule);
                // Rejects a null Application before the store is created.
                Intrinsics.checkNotNullParameter(app, "app");
                return new SharedPreferencesStore(app);
            }
            default: {
                NetworkModule networkModule = this.module;
                String url = (String) (Object) this.applicationProvider.get();
                Objects.requireNonNull(networkModule);
                Intrinsics.checkNotNullParameter(url, "url");
                return new RequestHeaderInterceptor(url);
            }
        }
    }
}
