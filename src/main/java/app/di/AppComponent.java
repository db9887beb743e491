/*
 * Wires dependency injection for the app through dagger-android. Each entry point is looked up by
 * its class in a map of providers of AndroidInjector.Factory, and the factory's injector fills the
 * instance's setters from AppBindings' providers and methods. AppComponent's map covers the
 * app-level classes. MainActivityComponent copies that map, adds the screens shown inside
 * MainActivity, and hands the combined dispatcher to the activity, while the other activities get
 * the app-level one. Every map is rebuilt on each call, and each injector reads its providers only
 * when inject runs, not when its factory is made.
 */
package app.di;

import android.app.Application;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import analytics.AnalyticsHelper;
import app.attachments2.AttachmentsBottomSheetDialog;
import app.auth.login.LoginFragment;
import app.base3.BaseBindingFragment2;
import app.base3.DaggerBaseActivity;
import app.menu.schools.SchoolsMenuFragment;
import app.menu.schools.SubscribeSchoolsFragment;
import app.messages.thread.MessagesThreadRepository;
import app.streams.ui.StreamsFragment;
import com.branelor.app.application.auto_subscribe.AutoSubscribeWorker;
import com.branelor.app.application.fcm.BlackHatFirebaseMessagingService;
import com.branelor.app.documents.ui.DocumentsBottomSheetDialog;
import com.branelor.app.documents.ui.DocumentsDetailFragment;
import com.branelor.app.documents.ui.DocumentsFragment;
import com.branelor.app.home.combined.ui.CombinedFeedFragment;
import com.branelor.app.home.ui.HomeFragment;
import com.branelor.app.live_feed.ui.LiveFeedFragment;
import com.branelor.app.main.activity.AccountSetupActivity;
import com.branelor.app.main.activity.MainActivity;
import com.branelor.app.main.activity.OrganizationSelectorDialogFragment;
import com.branelor.app.submit_assignment.SubmitAssignmentFragment;
import com.branelor.app.submit_assignment.worker.AssignmentMessageThreadWorker;
import com.branelor.assignments_list.ui.AssignmentsListFragment;
import com.branelor.attachments.AttachmentViewerFragment;
import com.branelor.class_section_menu.ClassSectionMenuFragment;
import com.branelor.image_editor.ImageEditorActivity;
import com.branelor.media.athletics.ui.AthleticsFragment;
import com.branelor.media.dining.ui.DiningFragment;
import com.branelor.media.events.ui.EventsFragment;
import com.branelor.media.forms.ui.FormsFragment;
import com.branelor.media.forms_v2.details.FormV2DetailsFragment;
import com.branelor.media.forms_v2.ui.FormsV2ListFragment;
import com.branelor.media.news.ui.NewsFragment;
import com.branelor.media.notifications.ui.NotificationsFragment;
import com.branelor.media.pages.ui.PagesFragment;
import com.branelor.media.settings.ui.SettingsFragment;
import com.branelor.media.staff.ui.StaffFragment;
import com.branelor.media.staff.ui.details.StaffDetailBottomSheet;
import com.branelor.rooms.class_info.ui.ClassInfoFragment;
import com.branelor.rooms.message_thread.ui.MessageThreadFragment;
import com.branelor.rooms.message_thread.ui.MessagesThreadMembersFragment;
import com.branelor.rooms.messages.list.ui.MessagesListFragment;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

/**
 * The app's component (DaggerAppComponent builds it): the bindings of AppBindings plus
 * dagger-android's injectors. Its own map serves the activities, the push service and the workers
 * (the given *Provider classes that take the component's self); MainActivityComponent, made for
 * each MainActivity, adds the fragments and dialogs shown in it (the *Provider classes that take
 * the activity component's deps and ownerProvider). Each factory's trailing parameter stands for
 * Dagger's private-constructor marker and is always null.
 */
public final class AppComponent extends AppBindings {

    /**
     * Alias of this, read by the lambda in injectorFactories when it builds a factory; it is set
     * after AppBindings' constructor has run.
     */
    public final AppComponent self;

    /**
     * AppBindings takes the Application; the factories in this class read their dependencies from
     * what it exposes, such as viewModelFactory() and the repository providers.
     */
    public AppComponent(Application application) {
        super(application);
        this.self = this;
    }

    /**
     * Builds a new DispatchingAndroidInjector on every call from a freshly built map of the six
     * app-level entries, with no string-keyed factories. ImageEditorActivity and
     * AccountSetupActivity receive this injector, so a fragment inside them finds none of the
     * screen factories bound in MainActivityComponent.
     */
    public DispatchingAndroidInjector<Object> androidInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
    }

    /**
     * Returns a new mutable map on each call, which lets MainActivityComponent add its screens to
     * its own copy without changing what later calls here return. Insertion order is kept, and a
     * class bound twice keeps the last provider put.
     */
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new LinkedHashMap<>();
        bind(factories, MainActivity.class, new MainActivityProvider(this));
        bind(factories, ImageEditorActivity.class, new ImageEditorActivityProvider(this));
        // No provider class is given for this activity, so the lambda builds a new
        // AccountSetupActivityFactory on each get(), passing the null marker.
        bind(factories, AccountSetupActivity.class, () -> new AccountSetupActivityFactory(self, null));
        bind(factories, BlackHatFirebaseMessagingService.class, new MessagingServiceProvider(this));
        bind(factories, AssignmentMessageThreadWorker.class, new AssignmentMessageThreadWorkerProvider(this));
        bind(factories, AutoSubscribeWorker.class, new AutoSubscribeWorkerProvider(this));
        return factories;
    }

    /**
     * Takes a raw Provider so the concrete providers and lambdas fit the wildcard map without
     * casts. The key must be the exact runtime class the factory injects, because the dispatcher
     * looks factories up by the instance's class and nothing here compares the two.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void bind(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories, Class<?> type, Provider provider) {
        factories.put(type, provider);
    }

    /** Injects what every activity of the app takes: the fragment injector and the view-model factory. */
    static void injectActivity(DaggerBaseActivity<?> activity, DispatchingAndroidInjector<Object> androidInjector, AppComponent deps) {
        // The dispatcher set here decides which classes can be injected through this activity: for
        // MainActivity its map holds both app and screen entries, for the other activities only
        // the six app-level ones.
        activity.setAndroidInjector(androidInjector);
        // Called again on every activity injection, so each activity gets its factory through this
        // same path rather than from a field cached here.
        activity.setViewModelFactory(deps.viewModelFactory());
    }

    /**
     * Hands each MainActivity its own MainActivityComponent; the activity argument is only
     * null-checked, since the component reads nothing from it.
     */
    public static final class MainActivityFactory implements AndroidInjector.Factory<MainActivity> {
        final AppComponent self;

        MainActivityFactory(AppComponent self, Object unused) {
            this.self = self;
        }

        @Override
        public AndroidInjector<MainActivity> create(MainActivity activity) {
            // Preconditions.checkNotNull throws NullPointerException on a null activity before any
            // component is made.
            Preconditions.checkNotNull(activity);
            // The component keeps only self, and its map is not built until inject is called on
            // it.
            return new MainActivityComponent(self);
        }
    }

    /**
     * The component of one MainActivity: the fragments and dialogs shown in it find their injectors
     * in the activity's androidInjector.
     */
    public static final class MainActivityComponent implements AndroidInjector<MainActivity> {
        /**
         * Source of every dependency the screen factories read; the activity component holds no
         * bindings of its own.
         */
        public final AppComponent deps;
        /**
         * Self-reference passed as the owner argument to the screen factories that the lambdas
         * below build.
         */
        public final MainActivityComponent ownerProvider;

        MainActivityComponent(AppComponent deps) {
            this.deps = deps;
            this.ownerProvider = this;
        }

        /**
         * Starts from a fresh copy of the app-level map, then adds 32 screen entries, for 38 in
         * all. Because the app entries go in first, a screen bound here under the same class as an
         * app entry would replace it. Each lambda makes a new factory on every get(), bound to
         * this component's deps and ownerProvider.
         */
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
            Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = deps.injectorFactories();
            bind(factories, AthleticsFragment.class, new AthleticsFragmentProvider(this));
            bind(factories, AttachmentsBottomSheetDialog.class, new BottomSheetProvider(this));
            bind(factories, DocumentsBottomSheetDialog.class, new DocumentsBottomSheetDialogProvider(this));
            bind(factories, DocumentsDetailFragment.class, new DocumentsDetailFragmentProvider(this));
            bind(factories, DocumentsFragment.class, new DocumentsFragmentProvider(this));
            bind(factories, EventsFragment.class, new EventsFragmentProvider(this));
            bind(factories, FormV2DetailsFragment.class, new FormV2DetailsFragmentProvider(this));
            bind(factories, FormsV2ListFragment.class, new FormsV2ListFragmentProvider(this));
            bind(factories, LiveFeedFragment.class, new LiveFeedFragmentProvider(this));
            bind(factories, LoginFragment.class, new LoginFragmentProvider(this));
            bind(factories, MessageThreadFragment.class, new MessageThreadFragmentProvider(this));
            bind(factories, MessagesListFragment.class, new MessagesListFragmentProvider(this));
            bind(factories, MessagesThreadMembersFragment.class, new MessagesThreadMembersFragmentProvider(this));
            bind(factories, NewsFragment.class, new NewsFragmentProvider(this));
            bind(factories, NotificationsFragment.class, new NotificationsFragmentProvider(this));
            // These three keys are bound through Section-named providers rather than ones named
            // after the screen, so search by the fragment class, not the provider name, when
            // changing them.
            bind(factories, HomeFragment.class, new SectionFragmentProvider(this));
            bind(factories, CombinedFeedFragment.class, new SectionNestedProvider(this));
            bind(factories, PagesFragment.class, new SectionNestedTwoProvider(this));
            bind(factories, SettingsFragment.class, new SettingsFragmentProvider(this));
            bind(factories, StaffDetailBottomSheet.class, new StaffDetailBottomSheetProvider(this));
            bind(factories, StaffFragment.class, new StaffFragmentProvider(this));
            // The screens no given provider names.
            bind(factories, DiningFragment.class, () -> new DiningFragmentFactory(deps, ownerProvider, null));
            bind(factories, FormsFragment.class, () -> new FormsFragmentFactory(deps, ownerProvider, null));
            bind(factories, ClassSectionMenuFragment.class, () -> new ClassSectionMenuFragmentFactory(deps, ownerProvider, null));
            bind(factories, AssignmentsListFragment.class, () -> new AssignmentsListFragmentFactory(deps, ownerProvider, null));
            bind(factories, AttachmentViewerFragment.class, () -> new AttachmentViewerFragmentFactory(deps, ownerProvider, null));
            bind(factories, ClassInfoFragment.class, () -> new ClassInfoFragmentFactory(deps, ownerProvider, null));
            bind(factories, StreamsFragment.class, () -> new StreamsFragmentFactory(deps, ownerProvider, null));
            bind(factories, SubmitAssignmentFragment.class, () -> new SubmitAssignmentFragmentFactory(deps, ownerProvider, null));
            bind(factories, SchoolsMenuFragment.class, () -> new SchoolsMenuFragmentFactory(deps, ownerProvider, null));
            bind(factories, SubscribeSchoolsFragment.class, () -> new SubscribeSchoolsFragmentFactory(deps, ownerProvider, null));
            bind(factories, OrganizationSelectorDialogFragment.class, () -> new OrganizationSelectorDialogFragmentFactory(deps, ownerProvider, null));
            return factories;
        }

        /**
         * Builds the combined map and a new dispatcher at each call, so every MainActivity holds a
         * separate dispatcher with the same 38 entries, alongside the view-model factory from
         * deps.
         */
        @Override
        public void inject(MainActivity activity) {
            injectActivity(activity, DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap()), deps);
        }
    }

    /** An activity with no fragments of its own to inject: its injector is the app's. */
    static class ActivityFactory<T extends DaggerBaseActivity<?>> implements AndroidInjector.Factory<T> {
        /**
         * Serves activities that need only the two members injectActivity sets; its subclasses add
         * nothing but the constructor that takes the null marker.
         */
        final AppComponent self;

        ActivityFactory(AppComponent self) {
            this.self = self;
        }

        @Override
        public AndroidInjector<T> create(T activity) {
            Preconditions.checkNotNull(activity);
            // The lambda injects the instance passed to inject, not the activity given to create,
            // and asks self for a new app-level dispatcher at that moment.
            return instance -> injectActivity(instance, self.androidInjector(), self);
        }
    }

    public static final class ImageEditorActivityFactory extends ActivityFactory<ImageEditorActivity> {
        ImageEditorActivityFactory(AppComponent self, Object unused) {
            super(self);
        }
    }

    public static final class AccountSetupActivityFactory extends ActivityFactory<AccountSetupActivity> {
        AccountSetupActivityFactory(AppComponent self, Object unused) {
            super(self);
        }
    }

    public static final class MessagingServiceFactory implements AndroidInjector.Factory<BlackHatFirebaseMessagingService> {
        final AppComponent self;

        MessagingServiceFactory(AppComponent self, Object unused) {
            this.self = self;
        }

        /**
         * Sets only the school-application repository, read from its provider when inject runs
         * rather than when the factory is created.
         */
        @Override
        public AndroidInjector<BlackHatFirebaseMessagingService> create(BlackHatFirebaseMessagingService service) {
            Preconditions.checkNotNull(service);
            return instance -> instance.setSchoolApplicationRepository(self.schoolAppRepositoryProvider.get());
        }
    }

    /**
     * Not final, so MessageThreadWorkerFactory can reuse it unchanged.
     */
    public static class AssignmentMessageThreadWorkerFactory implements AndroidInjector.Factory<AssignmentMessageThreadWorker> {
        final AppComponent self;

        AssignmentMessageThreadWorkerFactory(AppComponent self, Object unused) {
            this.self = self;
        }

        @Override
        public AndroidInjector<AssignmentMessageThreadWorker> create(AssignmentMessageThreadWorker worker) {
            Preconditions.checkNotNull(worker);
            // The provider's value is cast to MessagesThreadRepository; a provider yielding
            // another type would throw ClassCastException here, at inject time.
            return instance -> instance.setMessageThreadRepository((MessagesThreadRepository) self.messagesThreadRepositoryProvider.get());
        }
    }

    /**
     * The thread screen's send worker: the first commit's MessageThreadWorker is
     * AssignmentMessageThreadWorker, whose factory the app's map holds.
     */
    public static final class MessageThreadWorkerFactory extends AssignmentMessageThreadWorkerFactory {
        MessageThreadWorkerFactory(AppComponent self, Object unused) {
            super(self, unused);
        }
    }

    public static final class AutoSubscribeWorkerFactory implements AndroidInjector.Factory<AutoSubscribeWorker> {
        final AppComponent self;

        AutoSubscribeWorkerFactory(AppComponent self, Object unused) {
            this.self = self;
        }

        @Override
        public AndroidInjector<AutoSubscribeWorker> create(AutoSubscribeWorker worker) {
            Preconditions.checkNotNull(worker);
            // The four setters run in this order, and each takes a fresh get() from its provider
            // on every injection.
            return instance -> {
                instance.setOrganizationRepository(self.organizationRepositoryProvider.get());
                instance.setSchoolAppRepository(self.schoolAppRepositoryProvider.get());
                instance.setNotificationsRepository(self.notificationsRepositoryProvider.get());
                instance.setPreferences(self.preferencesProvider.get());
            };
        }
    }

    /** A screen on BaseBindingFragment2, whose one injected member is its viewModelFactory. */
    static class ScreenFactory<T extends BaseBindingFragment2<?>> implements AndroidInjector.Factory<T> {
        /**
         * The only dependency source create reads; the screen's view-model factory comes from
         * deps.viewModelFactory() at inject time.
         */
        final AppComponent deps;
        final MainActivityComponent owner;

        ScreenFactory(AppComponent deps, MainActivityComponent owner) {
            this.deps = deps;
            this.owner = owner;
        }

        @Override
        public AndroidInjector<T> create(T screen) {
            Preconditions.checkNotNull(screen);
            // Fits any BaseBindingFragment2 screen whose only injected member is the view-model
            // factory. A screen that needs more, as SettingsFragment does, takes its own factory
            // instead.
            return instance -> instance.setViewModelFactory(deps.viewModelFactory());
        }
    }

    /**
     * Like the ScreenFactory subclasses after it, this only fixes the type parameter and drops the
     * null marker; the map entry decides which screen each one serves.
     */
    public static final class AthleticsFragmentFactory extends ScreenFactory<AthleticsFragment> {
        AthleticsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class DocumentsDetailFragmentFactory extends ScreenFactory<DocumentsDetailFragment> {
        DocumentsDetailFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class DocumentsFragmentFactory extends ScreenFactory<DocumentsFragment> {
        DocumentsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class EventsFragmentFactory extends ScreenFactory<EventsFragment> {
        EventsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class FormV2DetailsFragmentFactory extends ScreenFactory<FormV2DetailsFragment> {
        FormV2DetailsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class FormsV2ListFragmentFactory extends ScreenFactory<FormsV2ListFragment> {
        FormsV2ListFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class LiveFeedFragmentFactory extends ScreenFactory<LiveFeedFragment> {
        LiveFeedFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class LoginFragmentFactory extends ScreenFactory<LoginFragment> {
        LoginFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class MessageThreadFragmentFactory extends ScreenFactory<MessageThreadFragment> {
        MessageThreadFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class MessagesListFragmentFactory extends ScreenFactory<MessagesListFragment> {
        MessagesListFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class MessagesThreadMembersFragmentFactory extends ScreenFactory<MessagesThreadMembersFragment> {
        MessagesThreadMembersFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class NewsFragmentFactory extends ScreenFactory<NewsFragment> {
        NewsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class NotificationsFragmentFactory extends ScreenFactory<NotificationsFragment> {
        NotificationsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    /** The district's home section. */
    public static final class SectionFragmentFactory extends ScreenFactory<HomeFragment> {
        SectionFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    /** The combined feed section. */
    public static final class SectionFactoryNested extends ScreenFactory<CombinedFeedFragment> {
        SectionFactoryNested(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    /** The pages (HTML5) section. */
    public static final class SectionFactoryNestedTwo extends ScreenFactory<PagesFragment> {
        SectionFactoryNestedTwo(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    /**
     * Not final, because StaffSubcomponentBuilder extends it.
     */
    public static class StaffFragmentFactory extends ScreenFactory<StaffFragment> {
        StaffFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    /** The staff screen's injector in the older builder form; the map holds StaffFragmentFactory. */
    public static final class StaffSubcomponentBuilder extends StaffFragmentFactory {
        StaffSubcomponentBuilder(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner, unused);
        }
    }

    /**
     * The factories from DiningFragmentFactory through SchoolsMenuFragmentFactory are the ones the
     * lambdas in MainActivityComponent build directly.
     */
    public static final class DiningFragmentFactory extends ScreenFactory<DiningFragment> {
        DiningFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class FormsFragmentFactory extends ScreenFactory<FormsFragment> {
        FormsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class ClassSectionMenuFragmentFactory extends ScreenFactory<ClassSectionMenuFragment> {
        ClassSectionMenuFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class AssignmentsListFragmentFactory extends ScreenFactory<AssignmentsListFragment> {
        AssignmentsListFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class AttachmentViewerFragmentFactory extends ScreenFactory<AttachmentViewerFragment> {
        AttachmentViewerFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class ClassInfoFragmentFactory extends ScreenFactory<ClassInfoFragment> {
        ClassInfoFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class StreamsFragmentFactory extends ScreenFactory<StreamsFragment> {
        StreamsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class SubmitAssignmentFragmentFactory extends ScreenFactory<SubmitAssignmentFragment> {
        SubmitAssignmentFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    public static final class SchoolsMenuFragmentFactory extends ScreenFactory<SchoolsMenuFragment> {
        SchoolsMenuFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            super(deps, owner);
        }
    }

    /**
     * Needs a second member besides the view-model factory, so it implements the factory interface
     * directly instead of extending ScreenFactory.
     */
    public static final class SettingsFragmentFactory implements AndroidInjector.Factory<SettingsFragment> {
        final AppComponent deps;

        /**
         * The owner argument is taken to keep the shared three-argument shape but is not stored.
         */
        SettingsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            this.deps = deps;
        }

        @Override
        public AndroidInjector<SettingsFragment> create(SettingsFragment screen) {
            Preconditions.checkNotNull(screen);
            return instance -> {
                instance.setViewModelFactory(deps.viewModelFactory());
                // The value from versionProvider is cast to String and fetched on each injection,
                // just as the view-model factory is.
                instance.setVersionName((String) deps.versionProvider.get());
            };
        }
    }

    /** The attachments bottom sheet. */
    public static final class BottomSheetFactory implements AndroidInjector.Factory<AttachmentsBottomSheetDialog> {
        final AppComponent deps;

        BottomSheetFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            this.deps = deps;
        }

        @Override
        public AndroidInjector<AttachmentsBottomSheetDialog> create(AttachmentsBottomSheetDialog dialog) {
            Preconditions.checkNotNull(dialog);
            // Injects only the view-model factory, read from deps each time inject runs.
            return instance -> instance.setViewModelFactory(deps.viewModelFactory());
        }
    }

    public static final class DocumentsBottomSheetDialogFactory implements AndroidInjector.Factory<DocumentsBottomSheetDialog> {
        /**
         * Stores neither argument: the sheet's one dependency is built in the injector rather than
         * taken from the component.
         */
        DocumentsBottomSheetDialogFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
        }

        @Override
        public AndroidInjector<DocumentsBottomSheetDialog> create(DocumentsBottomSheetDialog dialog) {
            Preconditions.checkNotNull(dialog);
            // A new AnalyticsHelper is made on every injection, so sheets do not share one through
            // the component.
            return instance -> instance.setAnalyticsHelper(new AnalyticsHelper());
        }
    }

    public static final class StaffDetailBottomSheetFactory implements AndroidInjector.Factory<StaffDetailBottomSheet> {
        final AppComponent deps;

        StaffDetailBottomSheetFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            this.deps = deps;
        }

        @Override
        public AndroidInjector<StaffDetailBottomSheet> create(StaffDetailBottomSheet dialog) {
            Preconditions.checkNotNull(dialog);
            // The sheet gets the permissions manager from deps.permissionsManager() and no
            // view-model factory.
            return instance -> instance.setPermissionsManager(deps.permissionsManager());
        }
    }

    public static final class SubscribeSchoolsFragmentFactory implements AndroidInjector.Factory<SubscribeSchoolsFragment> {
        final AppComponent deps;

        SubscribeSchoolsFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            this.deps = deps;
        }

        @Override
        public AndroidInjector<SubscribeSchoolsFragment> create(SubscribeSchoolsFragment dialog) {
            Preconditions.checkNotNull(dialog);
            // The screen's setter is setFactory, not setViewModelFactory, which is why it does not
            // go through ScreenFactory.
            return instance -> instance.setFactory(deps.viewModelFactory());
        }
    }

    public static final class OrganizationSelectorDialogFragmentFactory implements AndroidInjector.Factory<OrganizationSelectorDialogFragment> {
        final AppComponent deps;

        OrganizationSelectorDialogFragmentFactory(AppComponent deps, MainActivityComponent owner, Object unused) {
            this.deps = deps;
        }

        @Override
        public AndroidInjector<OrganizationSelectorDialogFragment> create(OrganizationSelectorDialogFragment dialog) {
            Preconditions.checkNotNull(dialog);
            // Same as SubscribeSchoolsFragmentFactory: the view-model factory goes in through
            // setFactory each time inject runs.
            return instance -> instance.setFactory(deps.viewModelFactory());
        }
    }
}
