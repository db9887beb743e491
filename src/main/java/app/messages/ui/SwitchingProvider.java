/*
 * A javax.inject Provider whose get builds one of two objects, chosen by an id fixed at
 * construction. The first constructor sets id 3 and stores a network module plus four providers.
 * For that id, get derives an OkHttpClient from the provided base client by adding a token
 * authenticator and a request header interceptor. The second constructor takes an explicit id and
 * five providers; with id 0, get pulls the repositories, mapper and callback factory from them and
 * returns a new MessageThreadViewModel. Every call to get queries its providers again and builds a
 * new object.
 */
package app.messages.ui;

import java.util.Objects;

import com.localebro.okhttpprofiler.OkHttpProfilerInterceptor;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;
import app.classes.repository.ClassesRepository;
import app.network.interceptor.RequestHeaderInterceptor;
import app.auth.provider.TokenAuthenticator;
import app.rooms.RoomsInfoRepository;
import app.rooms.paging.ThreadCallbackFactory;
import app.network.di.NetworkModule;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import app.messages.thread.MessagesThreadRepository;

public final class SwitchingProvider implements javax.inject.Provider {
    public final int id;
    /**
     * Its type depends on the id: a NetworkModule for id 3 and a Provider of ThreadCallbackFactory
     * for id 0, so each branch of get casts it differently.
     */
    public final Object lastDependency;
    /**
     * What these four providers yield also depends on the id: for id 0, in order, the rooms info
     * repository, messages thread repository, classes repository and thread mapper; for id 3, the
     * header interceptor, profiler interceptor, authenticator and base client.
     */
    public final javax.inject.Provider firstProvider;
    public final javax.inject.Provider secondProvider;
    public final javax.inject.Provider thirdProvider;
    public final javax.inject.Provider fourthProvider;

    public SwitchingProvider(NetworkModule networkModule, javax.inject.Provider interceptorProvider, javax.inject.Provider profilerInterceptorProvider, javax.inject.Provider authenticatorProvider, javax.inject.Provider okHttpClientProvider) {
        // Id 3 is non-zero, so every get on this instance takes the HTTP client branch.
        this.id = 3;
        this.lastDependency = networkModule;
        this.firstProvider = interceptorProvider;
        this.secondProvider = profilerInterceptorProvider;
        this.thirdProvider = authenticatorProvider;
        this.fourthProvider = okHttpClientProvider;
    }

    @Override
    public Object get() {
        // 0 builds MessageThreadViewModel, any other value the derived HTTP client (the
        // MessagesManager and ThreadsLoader of ids 1 and 2 belong to no part of this app).
        int id = this.id;
        if (id != 0) {
            NetworkModule networkModule = (NetworkModule) this.lastDependency;
            RequestHeaderInterceptor requestHeaderInterceptor = (RequestHeaderInterceptor) this.firstProvider.get();
            OkHttpProfilerInterceptor profilerInterceptor = (OkHttpProfilerInterceptor) this.secondProvider.get();
            TokenAuthenticator authenticator = (TokenAuthenticator) this.thirdProvider.get();
            // All four providers are queried before any null check runs, so each one is invoked
            // even when a later check fails.
            OkHttpClient okHttpClient = (OkHttpClient) this.fourthProvider.get();
            // The module is only checked for null here and takes no other part in building the
            // client.
            Objects.requireNonNull(networkModule);
            Intrinsics.checkNotNullParameter(requestHeaderInterceptor, "interceptor");
            Intrinsics.checkNotNullParameter(profilerInterceptor, "profilerInterceptor");
            Intrinsics.checkNotNullParameter(authenticator, "authenticator");
            Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
            // Derive a client that adds the authenticator and the request header interceptor
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            builder.authenticator(authenticator);
            builder.addInterceptor(requestHeaderInterceptor);
            return builder.build();
        }
        // Providers are read in constructor order, so callers must pass them in the same order as
        // the view model's constructor arguments.
        RoomsInfoRepository roomsInfoRepository = (RoomsInfoRepository) this.firstProvider.get();
        MessagesThreadRepository messagesThreadRepository = (MessagesThreadRepository) this.secondProvider.get();
        ClassesRepository classesRepository = (ClassesRepository) this.thirdProvider.get();
        ThreadMapper mapper = (ThreadMapper) this.fourthProvider.get();
        // On this path lastDependency must be a Provider; instances built with id 3 never reach
        // this line.
        ThreadCallbackFactory threadCallbackFactory = (ThreadCallbackFactory) ((javax.inject.Provider) this.lastDependency).get();
        return new MessageThreadViewModel(roomsInfoRepository, messagesThreadRepository, classesRepository, mapper, threadCallbackFactory);
    }

    public SwitchingProvider(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, javax.inject.Provider thirdProvider, javax.inject.Provider fourthProvider, javax.inject.Provider lastProvider, int id) {
        this.id = id;
        // All three branches store the same five arguments, so the id only decides which branch
        // get takes later.
        if (id != 1) {
            if (id != 2) {
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                this.lastDependency = lastProvider;
                return;
            }
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            this.thirdProvider = thirdProvider;
            this.fourthProvider = fourthProvider;
            this.lastDependency = lastProvider;
            return;
        }
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.lastDependency = lastProvider;
    }
}
