/*
 * Builds one of several network dependencies chosen by kind: 0 gives a Gson converter factory with
 * a fresh Gson, 1 a profiler interceptor, 2 a URL placeholder interceptor, and 3 or any other
 * value a base URL string. Each get call creates a new object, and the module is only
 * null-checked.
 */
package app.network.di;

import java.util.Objects;

import javax.inject.Provider;

import com.google.gson.Gson;

import app.network.interceptor.UrlPlaceholderInterceptor;
import com.localebro.okhttpprofiler.OkHttpProfilerInterceptor;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiBaseUrlProvider implements Provider {

    // Selects which dependency this shared provider builds
    public final int kind;
    public final NetworkModule module;

    public ApiBaseUrlProvider(NetworkModule networkModule, int i) {
        this.kind = i;
        this.module = networkModule;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                Objects.requireNonNull(this.module);
                return GsonConverterFactory.create(new Gson());
            case 1:
                Objects.requireNonNull(this.module);
                return new OkHttpProfilerInterceptor();
            case 2:
                Objects.requireNonNull(this.module);
                return new UrlPlaceholderInterceptor();
            case 3:
                return baseUrl();
            default:
                return baseUrl();
        }
    }

    /**
     * Kind 3 resolves the separate rooms service address through ServerUrl.resolve. Every other
     * kind, including 0 to 2 if this is called directly, resolves the shared API address.
     */
    public String baseUrl() {
        switch (this.kind) {
            case 3:
                Objects.requireNonNull(this.module);
                return ServerUrl.resolve("https://rooms-api.services.schoolhub.example/");
            default:
                Objects.requireNonNull(this.module);
                return ServerUrl.resolve("https://schoolhub.example/api/");
        }
    }
}
