/*
 * Builds Retrofit instances and one derived OkHttpClient, chosen by kind. Kinds 0 and 1 make a
 * Retrofit from an injected URL, Gson converter and client. Kind 2 copies an injected client and
 * adds a request-header interceptor and the platform hostname verifier. Kind 3 (set by the
 * ApiModule constructor) and any other value make a Retrofit on a fresh default client. The
 * meaning of each provider field shifts with kind, so callers must pass providers in the order the
 * matching branch reads them.
 */
package app.network.di;

import java.util.Objects;

import javax.inject.Provider;

import app.network.interceptor.RequestHeaderInterceptor;
import kotlin.jvm.internal.Intrinsics;
import modules.ApiModule;
import okhttp3.OkHttpClient;
import com.localebro.okhttpprofiler.OkHttpProfilerInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Provider {

    // Selects which dependency this shared provider builds
    public final int kind;
    /**
     * First constructor provider: the Gson converter for kinds 0 and 1, the base OkHttpClient for
     * kind 2 and the URL String for kind 3.
     */
    public final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    /**
     * Third constructor provider: the client for kinds 0 and 1 and a profiler interceptor for
     * kinds 2 and 3.
     */
    public final Provider<OkHttpClient> okHttpClientProvider;
    public final Object module;
    /**
     * Second constructor provider: the URL for kinds 0 and 1, the RequestHeaderInterceptor for
     * kind 2 and the converter factory for kind 3.
     */
    public final Provider<String> urlProvider;

    public RetrofitFactory(NetworkModule networkModule, Provider provider, Provider provider2, Provider provider3, int i) {
        this.kind = i;
        this.module = networkModule;
        this.gsonConverterFactoryProvider = provider;
        this.urlProvider = provider2;
        this.okHttpClientProvider = provider3;
    }

    public RetrofitFactory(ApiModule apiModule, Provider provider, Provider provider2, Provider provider3) {
        this.kind = 3;
        this.module = apiModule;
        this.gsonConverterFactoryProvider = provider;
        this.urlProvider = provider2;
        this.okHttpClientProvider = provider3;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return createRetrofit();
            case 1:
                return createRetrofit();
            case 2: {
                NetworkModule module3 = (NetworkModule) this.module;
                OkHttpClient okHttpClient3 = (OkHttpClient) (Object) this.gsonConverterFactoryProvider.get();
                RequestHeaderInterceptor requestHeaderInterceptor = (RequestHeaderInterceptor) (Object) this.urlProvider.get();
                OkHttpProfilerInterceptor profilerInterceptor3 = (OkHttpProfilerInterceptor) (Object) this.okHttpClientProvider.get();
                Objects.requireNonNull(module3);
                Intrinsics.checkNotNullParameter(okHttpClient3, "okHttpClient");
                Intrinsics.checkNotNullParameter(requestHeaderInterceptor, "interceptor");
                Intrinsics.checkNotNullParameter(profilerInterceptor3, "profilerInterceptor");
                // newBuilder starts from the injected client's settings and shares its connection
                // pool and dispatcher, leaving that client itself unchanged.
                OkHttpClient.Builder builder3 = okHttpClient3.newBuilder();
                builder3.addInterceptor(requestHeaderInterceptor);
                PlatformHostnameVerifier hostnameVerifier = PlatformHostnameVerifier.INSTANCE;
                // Host names are checked by PlatformHostnameVerifier, which defers to the platform
                // default at each check.
                builder3.hostnameVerifier(hostnameVerifier);
                return builder3.build();
            }
            default:
                return createRetrofit();
        }
    }

    /**
     * Kinds 0 and 1 run identical steps on their own providers; any other kind takes the ApiModule
     * branch.
     */
    public Retrofit createRetrofit() {
        switch (this.kind) {
            case 0: {
                NetworkModule networkModule = (NetworkModule) this.module;
                GsonConverterFactory gsonConverterFactory = this.gsonConverterFactoryProvider.get();
                String apiUrl = this.urlProvider.get();
                OkHttpClient okHttpClient = this.okHttpClientProvider.get();
                Objects.requireNonNull(networkModule);
                Intrinsics.checkNotNullParameter(gsonConverterFactory, "gsonConverterFactory");
                Intrinsics.checkNotNullParameter(apiUrl, "url");
                Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
                Retrofit.Builder builder = new Retrofit.Builder();
                // Retrofit rejects a base URL that is not a valid HTTP URL or whose path does not
                // end in a slash, so the injected URL must meet both conditions.
                builder.baseUrl(apiUrl);
                builder.addConverterFactory(gsonConverterFactory);
                builder.callFactory(okHttpClient);
                return builder.build();
            }
            case 1: {
                NetworkModule module2 = (NetworkModule) this.module;
                GsonConverterFactory gsonConverterFactory2 = this.gsonConverterFactoryProvider.get();
                String apiUrl2 = this.urlProvider.get();
                OkHttpClient okHttpClient2 = this.okHttpClientProvider.get();
                Objects.requireNonNull(module2);
                Intrinsics.checkNotNullParameter(gsonConverterFactory2, "gsonConverterFactory");
                Intrinsics.checkNotNullParameter(apiUrl2, "url");
                Intrinsics.checkNotNullParameter(okHttpClient2, "okHttpClient");
                Retrofit.Builder builder4 = new Retrofit.Builder();
                builder4.baseUrl(apiUrl2);
                builder4.addConverterFactory(gsonConverterFactory2);
                builder4.callFactory(okHttpClient2);
                return builder4.build();
            }
            default: {
                ApiModule apiModule = (ApiModule) this.module;
                // In this branch the first provider yields the URL and the second yields the
                // converter, the reverse of kinds 0 and 1.
                String url = (String) (Object) this.gsonConverterFactoryProvider.get();
                GsonConverterFactory jsonConverterFactory = (GsonConverterFactory) (Object) this.urlProvider.get();
                OkHttpProfilerInterceptor profilerInterceptor = (OkHttpProfilerInterceptor) (Object) this.okHttpClientProvider.get();
                Objects.requireNonNull(apiModule);
                Intrinsics.checkNotNullParameter(url, "url");
                Intrinsics.checkNotNullParameter(jsonConverterFactory, "gsonConverterFactory");
                Intrinsics.checkNotNullParameter(profilerInterceptor, "profilerInterceptor");
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(url);
                builder.addConverterFactory(jsonConverterFactory);
                // A new default OkHttpClient is built on each call, so these instances share no
                // connection pool with other clients.
                OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
                builder.callFactory(builder2.build());
                return builder.build();
            }
        }
    }
}
