/*
 * Builds the forms stack in three kinds: kind 0 an OkHttpClient with the URL placeholder
 * interceptor, kind 1 an OkHttpClient with the auth interceptor and no client timeouts, and kind 2
 * a Retrofit FormsV2Api that combines a converter factory and a client from its two providers. The
 * NetworkModule constructor serves kinds 0 and 1, and the FormsModule constructor fixes kind 2.
 * Providers are read on every call, so each get yields a new object.
 */
package app.network.di;

import com.branelor.media.forms_v2.provider.repository.models.FormElementDTO;
import com.branelor.media.forms_v2.provider.repository.models.FormsResponseDTO;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import formsapi.FormsV2Api;
import app.auth.AuthInterceptor;
import forms.FormsModule;
import app.network.interceptor.UrlPlaceholderInterceptor;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import com.localebro.okhttpprofiler.OkHttpProfilerInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class FormsApiFactory implements Provider {

    // Selects which dependency this shared provider builds
    public final int kind;
    /**
     * Holds whatever the first provider yields: the placeholder interceptor for kind 0, the
     * AuthInterceptor for kind 1 and the GsonConverterFactory for kind 2.
     */
    public final Provider<UrlPlaceholderInterceptor> gsonConverterFactoryProvider;
    /**
     * Second provider, which yields a profiler interceptor for kinds 0 and 1 and the OkHttpClient
     * for kind 2.
     */
    public final Provider<OkHttpProfilerInterceptor> okHttpClientProvider;
    /**
     * A NetworkModule for kinds 0 and 1 or a FormsModule for kind 2; each branch casts it to
     * match.
     */
    public final Object module;

    public FormsApiFactory(NetworkModule networkModule, Provider provider, Provider provider2, int i) {
        this.kind = i;
        this.module = networkModule;
        this.gsonConverterFactoryProvider = provider;
        this.okHttpClientProvider = provider2;
    }

    public FormsApiFactory(FormsModule formsModule, Provider provider, Provider provider2) {
        this.kind = 2;
        this.module = formsModule;
        this.gsonConverterFactoryProvider = provider;
        this.okHttpClientProvider = provider2;
    }

    /**
     * Kind 0 takes the first branch and any other kind takes the auth-client branch; both need
     * non-null values from both providers.
     */
    public OkHttpClient createClient() {
        switch (this.kind) {
            case 0: {
                NetworkModule module = (NetworkModule) this.module;
                UrlPlaceholderInterceptor sectionsRequestInterceptor = this.gsonConverterFactoryProvider.get();
                OkHttpProfilerInterceptor profilerInterceptor = this.okHttpClientProvider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(sectionsRequestInterceptor, "sectionsRequestInterceptor");
                Intrinsics.checkNotNullParameter(profilerInterceptor, "profilerInterceptor");
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(sectionsRequestInterceptor);
                return builder.build();
            }
            default: {
                NetworkModule module2 = (NetworkModule) this.module;
                AuthInterceptor authTokenInterceptor = (AuthInterceptor) (Object) this.gsonConverterFactoryProvider.get();
                OkHttpProfilerInterceptor profilerInterceptor2 = this.okHttpClientProvider.get();
                Objects.requireNonNull(module2);
                Intrinsics.checkNotNullParameter(authTokenInterceptor, "authTokenInterceptor");
                Intrinsics.checkNotNullParameter(profilerInterceptor2, "profilerInterceptor");
                OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
                builder2.addInterceptor(authTokenInterceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                Intrinsics.checkNotNullParameter(unit, "unit");
                // In OkHttp a zero timeout means no timeout, so the connect, read, write and
                // whole-call limits are all disabled for this client.
                builder2.connectTimeout(0L, unit);
                builder2.readTimeout(0L, unit);
                builder2.writeTimeout(0L, unit);
                builder2.callTimeout(0L, unit);
                return builder2.build();
            }
        }
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return createClient();
            case 1:
                return createClient();
            default: {
                FormsModule module3 = (FormsModule) this.module;
                GsonConverterFactory gsonConverterFactory = (GsonConverterFactory) (Object) this.gsonConverterFactoryProvider.get();
                OkHttpClient okHttpClient = (OkHttpClient) (Object) this.okHttpClientProvider.get();
                Objects.requireNonNull(module3);
                Intrinsics.checkNotNullParameter(gsonConverterFactory, "gsonConverterFactory");
                Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
                // Null arguments make Jackson fall back to its default factory and contexts.
                ObjectMapper objectMapper = new ObjectMapper(null, null, null);
                Retrofit.Builder builder3 = new Retrofit.Builder();
                builder3.baseUrl(ServerUrl.resolve("https://forms.services.schoolhub.example/"));
                // Retrofit tries converter factories in the order they were added, so this
                // JSON:API factory, set up for FormsResponseDTO and FormElementDTO, is asked
                // before Gson for each body type.
                JSONAPIConverterFactory jSONAPIConverterFactory = new JSONAPIConverterFactory(objectMapper, FormsResponseDTO.class, FormElementDTO.class);
                builder3.addConverterFactory(jSONAPIConverterFactory);
                builder3.addConverterFactory(gsonConverterFactory);
                // All FormsV2Api calls go through the injected client rather than a default one.
                builder3.callFactory(okHttpClient);
                Object create = builder3.build().create(FormsV2Api.class);
                Intrinsics.checkNotNullExpressionValue(create, "retrofit.create(FormsV2API::class.java)");
                return (FormsV2Api) create;
            }
        }
    }
}
