/*
 * Builds and holds the app's dependency graph by hand. initialize assigns every provider field in
 * dependency order, and each provider wraps the ones assigned before it. The chain runs from the
 * Application and the two Room databases through interceptors, OkHttp clients and Retrofit
 * instances, to the API interfaces and repositories, and finally to the view-model factory.
 * Bindings whose state is shared are wrapped by singleton and built once on their first get(),
 * while the rest are not cached here, so each get() goes back to the underlying provider.
 * viewModels maps each view-model class to the provider that creates it, and the accessors at the
 * end hand out the shared client, monitor and factory.
 */
package app.di;

import android.app.Application;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;

import app.activity.callbacks.NoOpActivityCallback;
import app.assignment.attachments.AttachmentUiMapper;
import app.assignments.dto.AssignmentMapper;
import app.assignments.list.AssignmentAttachmentsMapper;
import app.assignments.list.AssignmentsListViewModel;
import app.assignments.pagination.AssignmentsPagingFactory;
import app.attachments.AttachmentsRepository;
import app.attachments.mapping.AttachmentMapper;
import app.attachments2.AttachmentViewModel;
import app.attachments2.AttachmentsViewModel;
import app.attachments2.ProviderFactory;
import app.auth.AuthRepository;
import app.auth.login.LoginViewModel;
import app.base2.AppBaseStub;
import app.cache.paging.RepositoryPagingSourceFactory;
import app.cache.paging.SwitchingFactory;
import app.calendar.CalendarApiHolder;
import app.chat.mapper.ChatMapper;
import app.chat.socket.SocketLeaseFactory;
import app.classes.remote.ClassDataSources;
import app.classes.repository.ClassesRepository;
import app.classinfo.repository.ClassInfoRepository;
import app.clicks.DocumentsListViewModel;
import app.clicks2.AthleticsViewModel;
import app.di.providers.AthleticsMapper;
import app.di.providers.StatelessProvider;
import app.dining.data.DiningDataSourceFactory;
import app.dining.list.DiningViewModel;
import app.directory.mapper.DirectoryMapper;
import app.documents.repository.FolderRepository;
import app.events.data.MenuDependencies;
import app.events.ui.EventsViewModel;
import app.factory.NewsMapper;
import app.factory.NewsMapperProvider;
import app.feeds.repository.FeedRepository;
import app.forms.mapper.FormMapper;
import app.forms.search.FormSearchSourceFactory;
import app.home.HomeFeedRepository;
import app.home.HomeViewModel;
import app.imageeditor.EditorStateProvider;
import app.imageeditor.MediaPickerViewModel;
import app.injection.ClassInfoMapper;
import app.injection.ClassInfoMapperProvider;
import app.main.activity.DependencyFactory;
import app.main.activity.MainActivityViewModel;
import app.menu.MenuHost;
import app.menu.schools.SchoolsMenuViewModel;
import app.messages.api.MessagesApi;
import app.messages.mapper.MessageThreadMapper;
import app.messages.repository.MessagesDao;
import app.messages.repository.MessagesListRepository;
import app.messages.repository.NetworkMonitor;
import app.messages.thread.MessagesThreadRepository;
import app.messages.ui.MessagesThreadMembersViewModel;
import app.messages.ui.SwitchingProvider;
import app.messages.ui.ThreadMapper;
import app.messages.ui.ThreadMapperProvider;
import app.messages.ui.models.ParticipantFormatter;
import app.network.di.ApiBaseUrlProvider;
import app.network.di.ApplicationServicesFactory;
import app.network.di.FormsApiFactory;
import app.network.di.NetworkModule;
import app.network.di.RetrofitFactory;
import app.news.paging2.NewsPagingSourceFactory;
import app.news.remote.NewsDataSources;
import app.news.ui.NewsViewModel;
import app.notifications.mapper.GroupsMapper;
import app.notifications.ui.NotificationsViewModel;
import app.notifications2.NotificationsRepository;
import app.organizations.repository.OrganizationRepository;
import app.paging.source.PagedDataSourceFactory;
import app.questions.ui.ElementChoiceMapper;
import app.questions.ui.FormV2DetailsViewModel;
import app.rooms.RoomsInfoRepository;
import app.rooms.RoomsSectionsMapper;
import app.rooms.classinfo.ClassInfoViewModel;
import app.rooms.paging.ThreadCallbackFactory;
import app.schedule.ScheduleRemoteSource;
import app.schoolapp.SchoolAppRepository;
import app.scoreui.ScoreScheduleMapper;
import app.settings.SettingsViewModel;
import app.staff.detail.StaffDetailViewModel;
import app.staff.observers.StaffViewModel;
import app.staff.paging.StaffMemberDataSourceFactory;
import app.streams.ui.StreamsViewModel;
import app.submitassignment.AssignmentSubmissionMapper;
import app.submitassignment.SubmitAssignmentRepository;
import app.submitassignment.SubmitAssignmentViewModel;
import app.work2.ScheduledWork;
import application.ApplicationAPI;
import assignmentsmodule.AssignmentsModule;
import athletics.AthleticsDataSourceFactory;
import athleticsmodule.AthleticsModule;
import authmapper.AuthMapper;
import calendarmodule.CalendarModule;
import classes.ClassesViewModel;
import com.branelor.db.BlackHatDb;
import com.branelor.rooms.message_thread.provider.repository.local.MessageThreadDB;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;
import combined.CombinedFeedViewModel;
import core.viewmodel.ViewModelFactory;
import dagger.internal.DoubleCheck;
import defaults.DocumentsApiDefaults;
import directory.DirectoryRepository;
import documentsmodule.DocumentsModule;
import forms.FormsModule;
import forms.FormsV2ViewModel;
import forms2.FormsV2Repository;
import identity.IdentityModule;
import livefeed.LiveFeedViewModel;
import livefeedmodule.LiveFeedModule;
import mappers.FormsV2Mapper;
import mappers.SecondaryMapper;
import mappers.TertiaryMapper;
import messages.MessagesListViewModel;
import modules.ApiModule;
import news.paging.NewsRemoteSource;
import okhttp3.OkHttpClient;
import organizationmodule.OrganizationModule;
import pages.PagesFetchResource;
import pages.PagesViewModel;
import paging.PageFetcher;
import permissions.PermissionsManager;
import preferences.SharedPreferencesStore;
import repository.StreamsRepository;
import retrofit2.Retrofit;
import roomsmodule.RoomsModule;
import scores.ScoresRepository;
import sections.ClassSectionMapper;
import staffmapper.StaffDataMapper;
import staffmodule.StaffModule;
import streams.pagination.StreamsDataSourceFactory;
import u7.FormsViewModel;
import ui.StreamMapper;

/**
 * The app-wide bindings of AppComponent, built the way Dagger's component initializes them: each
 * binding is a provider made from the given generated classes (app/network/di, RetrofitApiProvider,
 * ConfigProvider, SwitchingFactory, DependencyFactory, SwitchingProvider) or, where none covers
 * it, a constructor call; the ones whose state is shared are singletons (DoubleCheck). AppComponent
 * adds the injectors of the activities, fragments, the service and the workers.
 */
public class AppBindings {

    /**
     * Captured by several lambdas below, including the two database builders, NetworkMonitor and
     * the login and submit view models.
     */
    public final Application application;

    /**
     * Each module object is created once per AppBindings and passed into the provider classes
     * below. The same module is handed to several RetrofitApiProvider calls, each time paired with
     * a different Retrofit or argument list.
     */
    public final NetworkModule networkModule = new NetworkModule();
    public final ApiModule apiModule = new ApiModule();
    public final FormsModule formsModule = new FormsModule();
    public final IdentityModule identityModule = new IdentityModule();
    public final AppModule appModule = new AppModule();
    public final StaffModule staffModule = new StaffModule();
    public final AssignmentsModule assignmentsModule = new AssignmentsModule();
    public final AthleticsModule athleticsModule = new AthleticsModule();
    public final RoomsModule roomsModule = new RoomsModule();
    public final CalendarModule calendarModule = new CalendarModule();
    public final DocumentsModule documentsModule = new DocumentsModule();
    public final OrganizationModule organizationModule = new OrganizationModule();
    public final LiveFeedModule liveFeedModule = new LiveFeedModule();
    /**
     * Passed to RetrofitApiProvider exactly as the module fields are; for example, feedsModule
     * goes to combinedFeedsApiProvider and classInfoApiProvider.
     */
    public final NoOpActivityCallback feedsModule = new NoOpActivityCallback(0);
    public final ScheduledWork newsModule = new ScheduledWork(0);

    /**
     * Typed fields are read without casts. The raw Provider fields below return Object, so each
     * use casts the result, and a wrong cast fails only when that get() runs, not during
     * initialize.
     */
    public Provider<Application> applicationProvider;
    public Provider<SharedPreferencesStore> preferencesProvider;
    /**
     * Built on its first get() by the Room builder and then shared. The DAOs of
     * OrganizationRepository, SchoolAppRepository and NotificationsRepository all come from this
     * one instance.
     */
    public Provider<BlackHatDb> blackHatDbProvider;
    /**
     * Source of the message DAO handed to the thread repository.
     */
    public Provider<MessageThreadDB> messageThreadDbProvider;

    // Network: converters, interceptors, base URLs, clients and Retrofits.
    public Provider gsonConverterFactoryProvider;
    public Provider profilerInterceptorProvider;
    public Provider urlPlaceholderInterceptorProvider;
    public Provider<String> roomsUrlProvider;
    public Provider<String> schoolhubUrlProvider;
    public Provider identityUrlProvider;
    public Provider requestHeaderInterceptorProvider;
    public Provider authInterceptorProvider;
    public Provider schoolhubClientProvider;
    /**
     * Typed because httpClient() returns it directly. It is also passed to the rooms client and
     * socket client bindings.
     */
    public Provider<OkHttpClient> authClientProvider;
    public Provider tokenAuthenticatorProvider;
    public Provider roomsClientProvider;
    /**
     * Though built by RetrofitFactory, it yields the OkHttpClient that socketLeaseFactoryProvider
     * casts it to.
     */
    public Provider socketClientProvider;
    public Provider<Retrofit> schoolhubRetrofitProvider;
    public Provider<Retrofit> roomsRetrofitProvider;
    public Provider<Retrofit> identityRetrofitProvider;

    // Settings (ConfigProvider).
    public Provider clientIdProvider;
    public Provider parentOrganizationIdProvider;
    public Provider versionProvider;

    // APIs (RetrofitApiProvider; MessagesApi on the rooms Retrofit).
    public Provider applicationApiProvider;
    public Provider groupApiProvider;
    public Provider documentsApiProvider;
    public Provider combinedFeedsApiProvider;
    public Provider homeApiProvider;
    public Provider scheduleApiProvider;
    public Provider assignmentApiProvider;
    public Provider attachmentsApiProvider;
    public Provider authApiProvider;
    public Provider calendarApiProvider;
    public Provider scoresApiProvider;
    public Provider menuApiProvider;
    public Provider feedApiProvider;
    public Provider formsApiProvider;
    public Provider newsApiProvider;
    public Provider notificationsApiProvider;
    public Provider pagesApiProvider;
    public Provider directoryApiProvider;
    public Provider organizationsApiProvider;
    public Provider classInfoApiProvider;
    public Provider classesApiProvider;
    public Provider roomsInfoApiProvider;
    public Provider streamsApiProvider;
    public Provider submitAssignmentApiProvider;
    public Provider formsV2ApiProvider;
    /**
     * Made directly with Retrofit.create on the rooms Retrofit instead of through a provider
     * class.
     */
    public Provider<MessagesApi> messagesApiProvider;

    // Repositories and the other shared state.
    public Provider authRepositoryProvider;
    public Provider<OrganizationRepository> organizationRepositoryProvider;
    public Provider<SchoolAppRepository> schoolAppRepositoryProvider;
    public Provider<NotificationsRepository> notificationsRepositoryProvider;
    public Provider<ClassesRepository> classesRepositoryProvider;
    public Provider<RoomsInfoRepository> roomsInfoRepositoryProvider;
    public Provider messagesThreadRepositoryProvider;
    public Provider<MessagesDao> messagesDaoProvider;
    public Provider<NetworkMonitor> networkMonitorProvider;
    /**
     * Shared by the thread repository and every messages list repository, and built from the rooms
     * base URL and the socket client.
     */
    public Provider<SocketLeaseFactory> socketLeaseFactoryProvider;

    // Mappers, sources and paging factories: a new one each time (a paging factory holds the
    // filters of its screen).
    public Provider athleticsMapperProvider;
    public Provider newsMapperProvider;
    public Provider classInfoMapperProvider;
    public Provider threadMapperProvider;
    public Provider<AttachmentUiMapper> attachmentUiMapperProvider;
    public Provider<NewsRemoteSource> newsRemoteSourceProvider;
    public Provider<ScheduleRemoteSource> scheduleRemoteSourceProvider;
    public Provider<FeedRepository> feedRepositoryProvider;
    public Provider<MenuDependencies> menuDependenciesProvider;
    public Provider combinedFeedPagingFactoryProvider;
    public Provider liveFeedPagingFactoryProvider;
    public Provider assignmentSubmissionMapperProvider;
    public Provider assignmentAttachmentsMapperProvider;
    public Provider attachmentsRepositoryProvider;
    public Provider calendarApiHolderProvider;
    public Provider diningDataSourceFactoryProvider;
    public Provider eventsPagingFactoryProvider;
    public Provider notificationsDataSourceFactoryProvider;
    public Provider pagesPagingFactoryProvider;
    public Provider streamMapperProvider;
    public Provider<ClassDataSources> classDataSourcesProvider;
    public Provider<FormsV2Repository> formsV2RepositoryProvider;
    public Provider<ThreadCallbackFactory> threadCallbackFactoryProvider;

    /**
     * A singleton, so viewModels() runs once and every caller of viewModelFactory() gets the same
     * factory.
     */
    public Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    /**
     * Every provider field is assigned before the constructor returns. The lambdas and the
     * singleton-wrapped bindings build their objects only when get() is first called.
     */
    public AppBindings(Application application) {
        this.application = application;
        initialize();
    }

    /**
     * DoubleCheck calls the wrapped provider on the first get() only, under a lock, and returns
     * that same instance from every later get() on any thread.
     */
    static <T> Provider<T> singleton(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    /**
     * Order matters here. A provider object built in this method stores the field values it is
     * given at that moment, so each field must be assigned before it is passed along, and a null
     * passed too early would fail only on get(). Lambdas differ because they read fields when they
     * run; for example, messagesApiProvider reads roomsRetrofitProvider only at its first get().
     */
    private void initialize() {
        // Not wrapped, since it already returns the same Application on every call.
        applicationProvider = () -> application;
        preferencesProvider = singleton(new ApplicationServicesFactory(networkModule, applicationProvider, 0));
        blackHatDbProvider = singleton(() -> Room.databaseBuilder(application, BlackHatDb.class, "black_hat_db").build());
        // Registers the migration held by MessageThreadDB's companion, so Room can upgrade an
        // existing database file in place instead of failing to open it.
        messageThreadDbProvider = singleton(() -> Room.databaseBuilder(application, MessageThreadDB.class, "message_thread_db")
                .addMigrations(MessageThreadDB.Companion.getMIGRATION_2_3()).build());

        // Each of these is a single instance that is passed to the clients and Retrofits built
        // below.
        gsonConverterFactoryProvider = singleton(new ApiBaseUrlProvider(networkModule, 0));
        profilerInterceptorProvider = singleton(new ApiBaseUrlProvider(networkModule, 1));
        // One placeholder interceptor for the one schoolhub client; OrganizationRepository sets
        // the selected school and section on it.
        urlPlaceholderInterceptorProvider = singleton(new ApiBaseUrlProvider(networkModule, 2));
        // Base URLs are not cached, so each get() asks ApiBaseUrlProvider again.
        roomsUrlProvider = new ApiBaseUrlProvider(networkModule, 3);
        schoolhubUrlProvider = new ApiBaseUrlProvider(networkModule, 4);
        identityUrlProvider = new ConfigProvider(identityModule);
        // One header interceptor: ClassesRepository sets the selected class on it for the rooms
        // and socket clients.
        requestHeaderInterceptorProvider = singleton(new ApplicationServicesFactory(networkModule, roomsUrlProvider, 1));
        // Built with the same SwitchingFactory class as the paging factories further down. Here it
        // is wrapped in singleton, so there is one auth interceptor.
        authInterceptorProvider = singleton(new SwitchingFactory(roomsUrlProvider, 7));
        // Built with the placeholder and profiler interceptors. This one client backs both the
        // schoolhub Retrofit and the forms v2 API.
        schoolhubClientProvider = singleton(new FormsApiFactory(networkModule, urlPlaceholderInterceptorProvider, profilerInterceptorProvider, 0));
        // The rooms and socket clients are derived from this one and share its connection pool.
        authClientProvider = singleton(new FormsApiFactory(networkModule, authInterceptorProvider, profilerInterceptorProvider, 1));
        schoolhubRetrofitProvider = singleton(new RetrofitFactory(networkModule, gsonConverterFactoryProvider, schoolhubUrlProvider, schoolhubClientProvider, 0));
        // The identity Retrofit comes from apiModule and is given no client provider from above,
        // only its URL, the converter and the profiler interceptor.
        identityRetrofitProvider = singleton(new RetrofitFactory(apiModule, identityUrlProvider, gsonConverterFactoryProvider, profilerInterceptorProvider));
        socketClientProvider = singleton(new RetrofitFactory(networkModule, authClientProvider, requestHeaderInterceptorProvider, profilerInterceptorProvider, 2));

        // ConfigProvider with the numbers 0 to 2 gives three settings from appModule. None of them
        // is cached, so each get() asks again, and parentOrganizationIdProvider's result is cast
        // to Long where it is used.
        clientIdProvider = new ConfigProvider(appModule, 0);
        parentOrganizationIdProvider = new ConfigProvider(appModule, 1);
        versionProvider = new ConfigProvider(appModule, 2);

        // These APIs share the schoolhub Retrofit, and the singleton wrapping of each means every
        // interface is created once.
        applicationApiProvider = singleton(new RetrofitApiProvider(appModule, schoolhubRetrofitProvider));
        groupApiProvider = singleton(new RetrofitApiProvider(staffModule, schoolhubRetrofitProvider));
        documentsApiProvider = singleton(new RetrofitApiProvider(documentsModule, schoolhubRetrofitProvider));
        combinedFeedsApiProvider = singleton(new RetrofitApiProvider(feedsModule, schoolhubRetrofitProvider));
        homeApiProvider = singleton(new RetrofitApiProvider(newsModule, schoolhubRetrofitProvider));
        scheduleApiProvider = singleton(new RetrofitApiProvider(liveFeedModule, schoolhubRetrofitProvider));
        // Auth calls go through the identity Retrofit, not the schoolhub one.
        authApiProvider = singleton(new RetrofitApiProvider(identityModule, identityRetrofitProvider));
        calendarApiProvider = singleton(new RetrofitApiProvider(calendarModule, schoolhubRetrofitProvider));
        scoresApiProvider = singleton(new RetrofitApiProvider(athleticsModule, schoolhubRetrofitProvider));
        // The typed null only selects one of RetrofitApiProvider's overloaded constructors,
        // because Java needs the argument's type to choose between them. No mapper object is
        // passed.
        menuApiProvider = singleton(new RetrofitApiProvider(assignmentsModule, schoolhubRetrofitProvider, (SecondaryMapper) null));
        feedApiProvider = singleton(new RetrofitApiProvider(appModule, schoolhubRetrofitProvider, (SecondaryMapper) null));
        formsApiProvider = singleton(new RetrofitApiProvider(documentsModule, schoolhubRetrofitProvider, (SecondaryMapper) null));
        newsApiProvider = singleton(new RetrofitApiProvider(newsModule, schoolhubRetrofitProvider, (TertiaryMapper) null));
        notificationsApiProvider = singleton(new RetrofitApiProvider(calendarModule, schoolhubRetrofitProvider, (SecondaryMapper) null));
        pagesApiProvider = singleton(new RetrofitApiProvider(appModule, schoolhubRetrofitProvider, (TertiaryMapper) null));
        directoryApiProvider = singleton(new RetrofitApiProvider(staffModule, schoolhubRetrofitProvider, (SecondaryMapper) null));
        organizationsApiProvider = singleton(new RetrofitApiProvider(organizationModule, schoolhubRetrofitProvider));
        // The forms v2 host is reached through the schoolhub client, whose interceptor adds the
        // school token and the locale to forms URLs.
        formsV2ApiProvider = singleton(new FormsApiFactory(formsModule, gsonConverterFactoryProvider, schoolhubClientProvider));

        // AuthMapper::new serves as a provider, so each get() on it constructs a new mapper, while
        // the repository itself is built once.
        authRepositoryProvider = singleton(new DependencyFactory(clientIdProvider, authApiProvider, AuthMapper::new,
                authInterceptorProvider, requestHeaderInterceptorProvider, preferencesProvider, 1));
        // One authenticator: it serialises the token refreshes of parallel 401s on itself.
        tokenAuthenticatorProvider = singleton(new SwitchingFactory(authRepositoryProvider, 6));
        // Must come after tokenAuthenticatorProvider and authClientProvider are assigned, because
        // SwitchingProvider keeps the values it is passed now.
        roomsClientProvider = singleton(new SwitchingProvider(networkModule, requestHeaderInterceptorProvider,
                profilerInterceptorProvider, tokenAuthenticatorProvider, authClientProvider));
        // Every rooms API below depends on this Retrofit, so they are assigned after it.
        roomsRetrofitProvider = singleton(new RetrofitFactory(networkModule, gsonConverterFactoryProvider, roomsUrlProvider, roomsClientProvider, 1));

        // These APIs use the rooms Retrofit and thus the rooms client built above.
        assignmentApiProvider = singleton(new RetrofitApiProvider(assignmentsModule, roomsRetrofitProvider));
        attachmentsApiProvider = singleton(new RetrofitApiProvider(newsModule, roomsRetrofitProvider, (SecondaryMapper) null));
        classInfoApiProvider = singleton(new RetrofitApiProvider(feedsModule, roomsRetrofitProvider, (SecondaryMapper) null));
        classesApiProvider = singleton(new RetrofitApiProvider(liveFeedModule, roomsRetrofitProvider, (SecondaryMapper) null));
        roomsInfoApiProvider = singleton(new RetrofitApiProvider(roomsModule, roomsRetrofitProvider));
        streamsApiProvider = singleton(new RetrofitApiProvider(athleticsModule, roomsRetrofitProvider, (SecondaryMapper) null));
        submitAssignmentApiProvider = singleton(new RetrofitApiProvider(calendarModule, roomsRetrofitProvider, (TertiaryMapper) null));
        // Retrofit.create builds the interface proxy once, and later get() calls return that same
        // proxy.
        messagesApiProvider = singleton(() -> roomsRetrofitProvider.get().create(MessagesApi.class));

        // Gets the very interceptor instance the schoolhub client holds, because both read the
        // same singleton.
        organizationRepositoryProvider = singleton(() -> new OrganizationRepository(
                (app.organizations.api.OrganizationsApi) organizationsApiProvider.get(), blackHatDbProvider.get().sectionDao(),
                preferencesProvider.get(), (app.network.interceptor.UrlPlaceholderInterceptor) urlPlaceholderInterceptorProvider.get(),
                (Long) parentOrganizationIdProvider.get()));
        // Device rows come from BlackHatDb's deviceDao.
        schoolAppRepositoryProvider = singleton(() -> new SchoolAppRepository(
                (ApplicationAPI) applicationApiProvider.get(), blackHatDbProvider.get().deviceDao(), "1120IL"));
        // The GroupsMapper is created once together with the singleton repository.
        notificationsRepositoryProvider = singleton(() -> new NotificationsRepository(
                (app.groups.api.GroupApi) groupApiProvider.get(), blackHatDbProvider.get().notificationGroupDao(), new GroupsMapper(),
                (Long) parentOrganizationIdProvider.get()));
        classesRepositoryProvider = singleton(() -> new ClassesRepository((classes.ClassesAPI) classesApiProvider.get(),
                (app.network.interceptor.RequestHeaderInterceptor) requestHeaderInterceptorProvider.get()));
        roomsInfoRepositoryProvider = singleton(() -> new RoomsInfoRepository((rooms.RoomsInfoApi) roomsInfoApiProvider.get()));
        // One monitor for the whole app, which webSocketStateMonitor() also returns.
        networkMonitorProvider = singleton(() -> new NetworkMonitor(application));
        // Socket leases are built from the same base URL the rooms Retrofit uses and from the
        // socket client.
        socketLeaseFactoryProvider = singleton(() -> new SocketLeaseFactory(roomsUrlProvider.get(), (OkHttpClient) socketClientProvider.get()));
        // One DAO instance is shared by all messages list repositories.
        messagesDaoProvider = singleton(MessagesDao::new);
        // One thread repository: the thread screen and the send worker meet on its socket state.
        messagesThreadRepositoryProvider = singleton(new DependencyFactory(messagesApiProvider, MessageThreadMapper::new,
                () -> messageThreadDbProvider.get().getMessageDao(), socketLeaseFactoryProvider, authRepositoryProvider,
                roomsInfoRepositoryProvider, 3));

        // These mapper providers are holder instances used without singleton wrapping.
        athleticsMapperProvider = StatelessProvider.InstanceHolder.INSTANCE;
        newsMapperProvider = NewsMapperProvider.Holder.INSTANCE;
        classInfoMapperProvider = ClassInfoMapperProvider.SingletonHolder.instance;
        threadMapperProvider = ThreadMapperProvider.InstanceHolder.instance;
        // Builds a new AttachmentUiMapper on each get(), and three SwitchingFactory bindings below
        // take this provider.
        attachmentUiMapperProvider = AttachmentUiMapper::new;
        // These lambdas are not singletons, so each get() builds a new source or repository around
        // the shared API.
        newsRemoteSourceProvider = () -> new NewsRemoteSource((app.feeds.api.CombinedFeedsApi) combinedFeedsApiProvider.get(),
                (NewsMapper) newsMapperProvider.get());
        // Each schedule source gets a new DocumentsApiDefaults.
        scheduleRemoteSourceProvider = () -> new ScheduleRemoteSource((network.ScheduleApi) scheduleApiProvider.get(), new DocumentsApiDefaults());
        feedRepositoryProvider = () -> new FeedRepository((feedapi.FeedApi) feedApiProvider.get(), new PageFetcher());
        menuDependenciesProvider = () -> new MenuDependencies((app.menu.api.MenuApi) menuApiProvider.get(), new MenuHost());
        // Not wrapped, unlike the auth interceptor and token authenticator built from the same
        // class, and the trailing number differs for each binding.
        combinedFeedPagingFactoryProvider = new SwitchingFactory(newsRemoteSourceProvider, 0);
        liveFeedPagingFactoryProvider = new SwitchingFactory(scheduleRemoteSourceProvider, 1);
        assignmentSubmissionMapperProvider = new SwitchingFactory(attachmentUiMapperProvider, 3);
        assignmentAttachmentsMapperProvider = new SwitchingFactory(attachmentUiMapperProvider, 4);
        attachmentsRepositoryProvider = new SwitchingFactory(attachmentsApiProvider, 5);
        calendarApiHolderProvider = new SwitchingFactory(calendarApiProvider, 8);
        diningDataSourceFactoryProvider = new SwitchingFactory(menuDependenciesProvider, 10);
        eventsPagingFactoryProvider = new SwitchingFactory(feedRepositoryProvider, 11);
        notificationsDataSourceFactoryProvider = new SwitchingFactory(notificationsApiProvider, 12);
        pagesPagingFactoryProvider = new SwitchingFactory(pagesApiProvider, 13);
        streamMapperProvider = new SwitchingFactory(attachmentUiMapperProvider, 14);
        // Builds a new ClassDataSources with its own AssignmentMapper on each get(), and the
        // assignments list and submit view models each take one.
        classDataSourcesProvider = () -> new ClassDataSources((app.assignments.api.AssignmentApi) assignmentApiProvider.get(), new AssignmentMapper());
        formsV2RepositoryProvider = () -> new FormsV2Repository((formsapi.FormsV2Api) formsV2ApiProvider.get(), new FormsV2Mapper());
        // Each callback factory pairs a thread mapper with the single thread repository.
        threadCallbackFactoryProvider = () -> new ThreadCallbackFactory((ThreadMapper) threadMapperProvider.get(),
                (MessagesThreadRepository) messagesThreadRepositoryProvider.get());

        // viewModels() is called only inside this lambda, at the first get(), after initialize has
        // assigned every field it reads. Calling it earlier would put nulls into its
        // DependencyFactory and SwitchingProvider entries.
        viewModelFactoryProvider = singleton(() -> new ViewModelFactory(viewModels()));
    }

    /**
     * Every view model a screen asks the injected factory for, each built with its repositories;
     * where a given provider builds one (DependencyFactory, SwitchingProvider, EditorStateProvider,
     * ProviderFactory), it is used.
     */
    Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels() {
        // Raw Provider values let lambdas, method references and generated providers sit in one
        // map, and LinkedHashMap keeps them in insertion order.
        Map<Class<? extends ViewModel>, Provider> creators = new LinkedHashMap<>();
        // Entries written as lambdas or constructor references build a new view model on each
        // get() over the singleton repositories. The remaining entries delegate to
        // DependencyFactory, SwitchingProvider or a holder instance.
        creators.put(MainActivityViewModel.class, new DependencyFactory(authRepositoryProvider, classesRepositoryProvider,
                schoolAppRepositoryProvider, organizationRepositoryProvider, preferencesProvider, RoomsSectionsMapper::new, 0));
        creators.put(LoginViewModel.class, () -> new LoginViewModel(application, (AuthRepository) authRepositoryProvider.get(),
                classesRepositoryProvider.get(), roomsInfoRepositoryProvider.get()));
        creators.put(SchoolsMenuViewModel.class, () -> new SchoolsMenuViewModel(organizationRepositoryProvider.get(), preferencesProvider.get()));
        // SettingsViewModel gets GroupsMapper::new as a provider of fresh mappers, plus the
        // athletics mapper provider itself rather than a mapper taken from it.
        creators.put(SettingsViewModel.class, new DependencyFactory(notificationsRepositoryProvider, schoolAppRepositoryProvider,
                organizationRepositoryProvider, GroupsMapper::new, athleticsMapperProvider, preferencesProvider, 2));
        creators.put(NotificationsViewModel.class, () -> new NotificationsViewModel(organizationRepositoryProvider.get(),
                (notificationspaging.NotificationsDataSourceFactory) notificationsDataSourceFactoryProvider.get()));
        // Builds a new HomeFeedRepository for each view model, around the shared home API.
        creators.put(HomeViewModel.class, () -> new HomeViewModel(new HomeFeedRepository((home.HomeAPI) homeApiProvider.get()),
                organizationRepositoryProvider.get(), schoolAppRepositoryProvider.get()));
        creators.put(CombinedFeedViewModel.class, () -> new CombinedFeedViewModel(organizationRepositoryProvider.get(),
                (RepositoryPagingSourceFactory) combinedFeedPagingFactoryProvider.get(), (NewsMapper) newsMapperProvider.get()));
        creators.put(LiveFeedViewModel.class, () -> new LiveFeedViewModel(organizationRepositoryProvider.get(),
                (PagedDataSourceFactory) liveFeedPagingFactoryProvider.get(), (AthleticsMapper) athleticsMapperProvider.get()));
        // newsMapperProvider.get() is called three times here, once for each place a mapper is
        // needed.
        creators.put(NewsViewModel.class, () -> new NewsViewModel(organizationRepositoryProvider.get(),
                new NewsPagingSourceFactory(new NewsDataSources((app.news.remote.NewsApi) newsApiProvider.get(), (NewsMapper) newsMapperProvider.get()),
                        (NewsMapper) newsMapperProvider.get()),
                (NewsMapper) newsMapperProvider.get()));
        creators.put(EventsViewModel.class, () -> new EventsViewModel((CalendarApiHolder) calendarApiHolderProvider.get(), organizationRepositoryProvider.get(),
                (app.news.paging.EventsPagingSourceFactory) eventsPagingFactoryProvider.get(), (AthleticsMapper) athleticsMapperProvider.get()));
        // Each AthleticsViewModel gets its own ScoresRepository and data source factory.
        creators.put(AthleticsViewModel.class, () -> new AthleticsViewModel((CalendarApiHolder) calendarApiHolderProvider.get(), organizationRepositoryProvider.get(),
                new AthleticsDataSourceFactory(new ScoresRepository((scores.ScoresApi) scoresApiProvider.get(), new AppBaseStub()), new ScoreScheduleMapper()),
                (AthleticsMapper) athleticsMapperProvider.get()));
        creators.put(DiningViewModel.class, () -> new DiningViewModel((DiningDataSourceFactory) diningDataSourceFactoryProvider.get(),
                organizationRepositoryProvider.get(), (AthleticsMapper) athleticsMapperProvider.get()));
        // Staff paging is assembled here in three layers: the directory repository, then the data
        // source factory, then the view model.
        creators.put(StaffViewModel.class, () -> new StaffViewModel(organizationRepositoryProvider.get(),
                new StaffMemberDataSourceFactory(new DirectoryRepository((directory.DirectoryApi) directoryApiProvider.get(), new DirectoryMapper()),
                        new StaffDataMapper()),
                (AthleticsMapper) athleticsMapperProvider.get()));
        // Built with no dependencies.
        creators.put(StaffDetailViewModel.class, StaffDetailViewModel::new);
        creators.put(DocumentsListViewModel.class, () -> new DocumentsListViewModel(
                new FolderRepository((app.assignments.api2.DocumentsApi) documentsApiProvider.get()), organizationRepositoryProvider.get()));
        creators.put(PagesViewModel.class, () -> new PagesViewModel((PagesFetchResource) pagesPagingFactoryProvider.get()));
        creators.put(FormsViewModel.class, () -> new FormsViewModel(organizationRepositoryProvider.get(), (app.forms.api.FormsApi) formsApiProvider.get()));
        // FormsV2ViewModel and FormV2DetailsViewModel each get a new FormsV2Repository.
        creators.put(FormsV2ViewModel.class, () -> new FormsV2ViewModel(new FormSearchSourceFactory(formsV2RepositoryProvider.get(), new FormMapper())));
        creators.put(FormV2DetailsViewModel.class, () -> new FormV2DetailsViewModel(organizationRepositoryProvider.get(),
                formsV2RepositoryProvider.get(), new ElementChoiceMapper()));
        creators.put(ClassesViewModel.class, () -> new ClassesViewModel(classesRepositoryProvider.get(), new ClassSectionMapper()));
        creators.put(StreamsViewModel.class, () -> new StreamsViewModel(
                new StreamsDataSourceFactory(new StreamsRepository((streams.StreamsAPI) streamsApiProvider.get()), (StreamMapper) streamMapperProvider.get()),
                classesRepositoryProvider.get(), (StreamMapper) streamMapperProvider.get()));
        // Gets a new paging factory and a fresh ClassDataSources for each view model.
        creators.put(AssignmentsListViewModel.class, () -> new AssignmentsListViewModel((AuthRepository) authRepositoryProvider.get(),
                classesRepositoryProvider.get(),
                new AssignmentsPagingFactory((AssignmentAttachmentsMapper) assignmentAttachmentsMapperProvider.get(), classDataSourcesProvider.get()),
                (AssignmentAttachmentsMapper) assignmentAttachmentsMapperProvider.get()));
        // The class info mapper provider is asked twice, once for the repository and once for the
        // view model.
        creators.put(ClassInfoViewModel.class, () -> new ClassInfoViewModel(classesRepositoryProvider.get(),
                new ClassInfoRepository((classinfoapi.ClassInfoApi) classInfoApiProvider.get(), (ClassInfoMapper) classInfoMapperProvider.get()),
                (ClassInfoMapper) classInfoMapperProvider.get()));
        // The submit view model takes the same thread repository as the thread screen, plus its
        // own new submit repository.
        creators.put(SubmitAssignmentViewModel.class, () -> new SubmitAssignmentViewModel(application, (AuthRepository) authRepositoryProvider.get(),
                new SubmitAssignmentRepository((submission.SubmitAssignmentAPI) submitAssignmentApiProvider.get(), new AssignmentMapper()),
                classesRepositoryProvider.get(), (MessagesThreadRepository) messagesThreadRepositoryProvider.get(), roomsInfoRepositoryProvider.get(),
                (AssignmentSubmissionMapper) assignmentSubmissionMapperProvider.get(), (AttachmentsRepository) attachmentsRepositoryProvider.get(),
                classDataSourcesProvider.get()));
        // Builds a new AttachmentMapper for each view model, with the attachments repository from
        // SwitchingFactory 5.
        creators.put(AttachmentsViewModel.class, () -> new AttachmentsViewModel((AttachmentsRepository) attachmentsRepositoryProvider.get(),
                new AttachmentMapper()));
        // Holder instances act as the providers for these two view models.
        creators.put(AttachmentViewModel.class, ProviderFactory.Holder.instance);
        creators.put(MediaPickerViewModel.class, EditorStateProvider.InstanceHolder.instance);
        // A new list repository for each list: it reads the selected class and the user when
        // it is built.
        creators.put(MessagesListViewModel.class, () -> new MessagesListViewModel(new MessagesListRepository(messagesApiProvider.get(),
                messagesDaoProvider.get(), new ChatMapper(), classesRepositoryProvider.get(), roomsInfoRepositoryProvider.get(),
                networkMonitorProvider.get(), socketLeaseFactoryProvider.get()),
                new ParticipantFormatter(), classesRepositoryProvider.get()));
        // Shares the single thread repository with the thread screen.
        creators.put(MessagesThreadMembersViewModel.class, () -> new MessagesThreadMembersViewModel(roomsInfoRepositoryProvider.get(),
                (MessagesThreadRepository) messagesThreadRepositoryProvider.get(), (ThreadMapper) threadMapperProvider.get()));
        // SwitchingProvider is given the providers rather than instances, and the thread callback
        // factory provider among them builds a new callback factory on each get().
        creators.put(MessageThreadViewModel.class, new SwitchingProvider(roomsInfoRepositoryProvider, messagesThreadRepositoryProvider,
                classesRepositoryProvider, threadMapperProvider, threadCallbackFactoryProvider, 0));
        // An unchecked cast from raw Provider values, so a provider returning something other than
        // a ViewModel would fail only when it is used.
        return (Map) creators;
    }

    /**
     * Returns the shared auth client, the same singleton that was passed to the rooms and socket
     * client bindings.
     */
    public OkHttpClient httpClient() {
        return authClientProvider.get();
    }

    /**
     * The singleton NetworkMonitor, which is also passed to each messages list repository.
     */
    public NetworkMonitor webSocketStateMonitor() {
        return networkMonitorProvider.get();
    }

    /**
     * Triggers viewModels() on the first call only.
     */
    public ViewModelProvider.Factory viewModelFactory() {
        return viewModelFactoryProvider.get();
    }

    public PermissionsManager permissionsManager() {
        // Creates a new PermissionsManager on each call, and nothing here keeps or shares it.
        return new PermissionsManager();
    }
}
