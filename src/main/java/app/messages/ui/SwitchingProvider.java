package app.messages.ui;

import java.util.Objects;
import java.util.concurrent.Executor;

import bj.ProfilerInterceptor;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;
import app.network.interceptor.RequestHeaderInterceptor;
import app.auth.provider.AppAuthenticator;
import app.rooms.paging.ThreadCallbackFactory;
import app.network.di.NetworkModule;
import app.classes.repository.ClassesRepository;
import sm.c0_2;
import app.rooms.RoomsInfoRepository;
import te.MessagesManager;
import ue.ThreadDao;
import app.messages.thread.MessagesThreadRepository;
import ve.ActivityStatePublisher;
import ve.ThreadsLoader;
import we.ApiResponseDao;
import we.MessageThreadFactory;
import we.StateFactory;
import xe.PageKeysDao;
import ye.ThreadsFactory;
import ze.MainThreadExecutor;

/**
 * One provider class serving four graphs; id picks which object get builds, and fields are read
 * per branch.
 */
public final class SwitchingProvider implements jj.a_2 {
    public final int id;
    /**
     * Holds the NetworkModule when id is 3, and a provider for the fifth constructor argument
     * otherwise.
     */
    public final Object lastDependency;
    public final jj.a_2 firstProvider;
    public final jj.a_2 secondProvider;
    public final jj.a_2 thirdProvider;
    public final jj.a_2 fourthProvider;

    public SwitchingProvider(NetworkModule networkModule, jj.a_2 interceptorProvider, jj.a_2 profilerInterceptorProvider, jj.a_2 authenticatorProvider, jj.a_2 okHttpClientProvider) {
        // This constructor always selects the HTTP client branch.
        this.id = 3;
        this.lastDependency = networkModule;
        this.firstProvider = interceptorProvider;
        this.secondProvider = profilerInterceptorProvider;
        this.thirdProvider = authenticatorProvider;
        this.fourthProvider = okHttpClientProvider;
    }

    @Override
    public Object get() {
        // 0 builds MessageThreadViewModel, 1 MessagesManager, 2 ThreadsLoader, any other value the
        // derived HTTP client.
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    NetworkModule networkModule = (NetworkModule) this.lastDependency;
                    RequestHeaderInterceptor requestHeaderInterceptor = (RequestHeaderInterceptor) this.firstProvider.get();
                    ProfilerInterceptor profilerInterceptor = (ProfilerInterceptor) this.secondProvider.get();
                    AppAuthenticator authenticator = (AppAuthenticator) this.thirdProvider.get();
                    c0_2 okHttpClient = (c0_2) this.fourthProvider.get();
                    Objects.requireNonNull(networkModule);
                    m2.a_2.f(requestHeaderInterceptor, "interceptor");
                    m2.a_2.f(profilerInterceptor, "profilerInterceptor");
                    m2.a_2.f(authenticator, "authenticator");
                    m2.a_2.f(okHttpClient, "okHttpClient");
                    // Derive a client that adds the authenticator and the request header interceptor
                    c0_2.a_2 builder = okHttpClient.c();
                    // Replaces any authenticator the base client already had.
                    builder.g = authenticator;
                    // Appended after the base client's interceptors, so it runs after them for
                    // each request.
                    builder.c.add(requestHeaderInterceptor);
                    return new c0_2(builder);
                }
                Executor executor = (Executor) this.firstProvider.get();
                ThreadDao threadDao = (ThreadDao) this.secondProvider.get();
                ApiResponseDao apiResponseDao = (ApiResponseDao) this.thirdProvider.get();
                PageKeysDao pageKeysDao = (PageKeysDao) this.fourthProvider.get();
                // lastDependency is cast to a provider here; with id 3 it would be a NetworkModule
                // and this cast would fail.
                ThreadsFactory threadsFactory = (ThreadsFactory) ((jj.a_2) this.lastDependency).get();
                return new ThreadsLoader(executor, threadDao, apiResponseDao, pageKeysDao, threadsFactory);
            } else {
                MainThreadExecutor mainThreadExecutor = (MainThreadExecutor) this.firstProvider.get();
                MainThreadExecutor messagesMainThreadExecutor = (MainThreadExecutor) this.secondProvider.get();
                ActivityStatePublisher activityStatePublisher = (ActivityStatePublisher) this.thirdProvider.get();
                StateFactory stateStateFactory = (StateFactory) this.fourthProvider.get();
                MessageThreadFactory messageThreadFactory = (MessageThreadFactory) ((jj.a_2) this.lastDependency).get();
                return new MessagesManager(mainThreadExecutor, messagesMainThreadExecutor, activityStatePublisher, stateStateFactory, messageThreadFactory);
            }
        }
        RoomsInfoRepository roomsInfoRepository = (RoomsInfoRepository) this.firstProvider.get();
        MessagesThreadRepository messagesThreadRepository = (MessagesThreadRepository) this.secondProvider.get();
        ClassesRepository classesRepository = (ClassesRepository) this.thirdProvider.get();
        ThreadMapper mapper = (ThreadMapper) this.fourthProvider.get();
        ThreadCallbackFactory threadCallbackFactory = (ThreadCallbackFactory) ((javax.inject.Provider) this.lastDependency).get();
        return new MessageThreadViewModel(roomsInfoRepository, messagesThreadRepository, classesRepository, mapper, threadCallbackFactory);
    }

    /**
     * All three branches store the same fields, so behaviour depends only on id in get.
     */
    public SwitchingProvider(jj.a_2 firstProvider, jj.a_2 secondProvider, jj.a_2 thirdProvider, jj.a_2 fourthProvider, jj.a_2 lastProvider, int id) {
        this.id = id;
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
