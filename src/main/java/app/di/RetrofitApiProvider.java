/*
 * Builds Retrofit service interfaces for injection, with each instance bound at construction to
 * one of 24 API interfaces through the which index. The constructor overload sets that index from
 * the module type and from whether a SecondaryMapper or TertiaryMapper argument follows, and keeps
 * the module so get() can cast it back and null-check it. On every get() call the Retrofit
 * provider is asked for an instance and retrofit.create is run for the bound interface. Nothing is
 * cached. Each index is stored by exactly one overload with one module type, which keeps the casts
 * in get() consistent.
 */
package app.di;

import app.activity.callbacks.NoOpActivityCallback;
import app.assignments.api.AssignmentApi;
import app.assignments.api2.DocumentsApi;
import app.attachments.AttachmentsApi;
import app.auth.AuthApi;
import app.feeds.api.CombinedFeedsApi;
import app.news.remote.NewsApi;
import app.organizations.api.OrganizationsApi;
import app.pages.api.PagesApi;
import app.work2.ScheduledWork;
import application.ApplicationAPI;
import assignmentsmodule.AssignmentsModule;
import athleticsmodule.AthleticsModule;
import app.calendar.CalendarApi;
import calendarmodule.CalendarModule;
import classes.ClassesAPI;
import classinfoapi.ClassInfoApi;
import app.menu.api.MenuApi;
import directory.DirectoryApi;
import documentsmodule.DocumentsModule;
import feedapi.FeedApi;
import app.forms.api.FormsApi;
import home.HomeAPI;
import identity.IdentityModule;
import java.util.Objects;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import network.ScheduleApi;
import livefeedmodule.LiveFeedModule;
import mappers.SecondaryMapper;
import mappers.TertiaryMapper;
import notifications.NotificationsApi;
import organizationmodule.OrganizationModule;
import retrofit2.Retrofit;
import rooms.RoomsInfoApi;
import roomsmodule.RoomsModule;
import scores.ScoresApi;
import staffmodule.StaffModule;
import streams.StreamsAPI;
import submission.SubmitAssignmentAPI;

/**
 * Implements the raw Provider type, so get() returns Object and callers cast the result to the
 * interface that matches the overload they used.
 */
public final class RetrofitApiProvider implements Provider {

    // Index of the API created by get(); fixed by the constructor overload.
    public final int which;
    /**
     * Typed Object so one field serves every module type. get() only casts it back and null-checks
     * it and never calls into it, so a null module is accepted here and fails only when get()
     * runs.
     */
    public final Object configInstance;
    /**
     * Queried on each get() call, not at construction. The constructors take a raw Provider, so a
     * provider that yields something other than a Retrofit fails with ClassCastException on the
     * assignment inside get(), not when the object is built.
     */
    public final Provider<Retrofit> retrofit;

    // The trailing mapper parameters only select the overload and are not stored.
    public RetrofitApiProvider(NoOpActivityCallback configInstance, Provider retrofit) {
        // Index 3 makes get() create CombinedFeedsApi.
        this.which = 3;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 19, so get() creates ClassInfoApi. This is the only three-argument
     * NoOpActivityCallback overload, so a bare null mapper argument compiles.
     */
    public RetrofitApiProvider(NoOpActivityCallback configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 19;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 8, so get() creates AuthApi; IdentityModule has no mapper overload.
     */
    public RetrofitApiProvider(IdentityModule configInstance, Provider retrofit) {
        this.which = 8;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 1, so get() creates GroupApi.
     */
    public RetrofitApiProvider(StaffModule configInstance, Provider retrofit) {
        this.which = 1;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 17, so get() creates DirectoryApi; the only three-argument StaffModule overload.
     */
    public RetrofitApiProvider(StaffModule configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 17;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 6, so get() creates AssignmentApi.
     */
    public RetrofitApiProvider(AssignmentsModule configInstance, Provider retrofit) {
        this.which = 6;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 11, so get() creates MenuApi.
     */
    public RetrofitApiProvider(AssignmentsModule configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 11;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 0, so get() creates ApplicationAPI.
     */
    public RetrofitApiProvider(AppModule configInstance, Provider retrofit) {
        this.which = 0;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 12, so get() creates FeedApi.
     */
    public RetrofitApiProvider(AppModule configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 12;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 16, so get() creates PagesApi. With AppModule a bare null third argument is ambiguous
     * between this overload and the SecondaryMapper one and does not compile: new
     * RetrofitApiProvider(appModule, p, (TertiaryMapper) null) picks index 16, while
     * (SecondaryMapper) null picks 12.
     */
    public RetrofitApiProvider(AppModule configInstance, Provider retrofit, TertiaryMapper variant) {
        this.which = 16;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 4, so get() creates HomeAPI.
     */
    public RetrofitApiProvider(ScheduledWork configInstance, Provider retrofit) {
        this.which = 4;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 7, so get() creates AttachmentsApi.
     */
    public RetrofitApiProvider(ScheduledWork configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 7;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 14, so get() creates NewsApi. As with AppModule, a null mapper argument must be cast
     * to TertiaryMapper or SecondaryMapper to choose between 14 and 7.
     */
    public RetrofitApiProvider(ScheduledWork configInstance, Provider retrofit, TertiaryMapper variant) {
        this.which = 14;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 10, so get() creates ScoresApi.
     */
    public RetrofitApiProvider(AthleticsModule configInstance, Provider retrofit) {
        this.which = 10;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 22, so get() creates StreamsAPI.
     */
    public RetrofitApiProvider(AthleticsModule configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 22;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 21, so get() creates RoomsInfoApi; RoomsModule has no mapper overload.
     */
    public RetrofitApiProvider(RoomsModule configInstance, Provider retrofit) {
        this.which = 21;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 9, so get() creates CalendarApi.
     */
    public RetrofitApiProvider(CalendarModule configInstance, Provider retrofit) {
        this.which = 9;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 15, so get() creates NotificationsApi.
     */
    public RetrofitApiProvider(CalendarModule configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 15;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 23 has no case label, so get() reaches it through default and creates
     * SubmitAssignmentAPI. A null mapper must be cast to TertiaryMapper to pick this overload over
     * index 15.
     */
    public RetrofitApiProvider(CalendarModule configInstance, Provider retrofit, TertiaryMapper variant) {
        this.which = 23;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 2, so get() creates DocumentsApi.
     */
    public RetrofitApiProvider(DocumentsModule configInstance, Provider retrofit) {
        this.which = 2;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 13, so get() creates FormsApi.
     */
    public RetrofitApiProvider(DocumentsModule configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 13;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 18, so get() creates OrganizationsApi.
     */
    public RetrofitApiProvider(OrganizationModule configInstance, Provider retrofit) {
        this.which = 18;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 5, so get() creates ScheduleApi.
     */
    public RetrofitApiProvider(LiveFeedModule configInstance, Provider retrofit) {
        this.which = 5;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Index 20, so get() creates ClassesAPI.
     */
    public RetrofitApiProvider(LiveFeedModule configInstance, Provider retrofit, SecondaryMapper variant) {
        this.which = 20;
        this.configInstance = configInstance;
        this.retrofit = retrofit;
    }

    /**
     * Each branch repeats one sequence: cast the stored module, fetch a Retrofit, null-check both,
     * create the interface and null-check the result. Example: new
     * RetrofitApiProvider(roomsModule, p).get() takes case 21 and returns
     * p.get().create(RoomsInfoApi.class). A call that throws leaves the instance unchanged, so it
     * can be retried.
     */
    @Override
    public Object get() {
        // which is final, so every call on one instance takes the same branch and builds the same
        // interface type.
        switch (which) {
            case 0: {
                // Only the two-argument AppModule overload stores index 0, so this cast always
                // matches; a null module passes the cast and is rejected below.
                AppModule config = (AppModule) this.configInstance;
                // The provider is consulted before the module null-check, so a null module still
                // triggers a provider call before get() throws.
                Retrofit r = this.retrofit.get();
                // The module adds nothing else to the result; this line only makes a null module
                // fail with NullPointerException.
                Objects.requireNonNull(config);
                // Throws if the provider returned null, naming retrofit in the exception message.
                Intrinsics.checkNotNullParameter(r, "retrofit");
                // Retrofit.create returns an implementation of the interface whose methods issue
                // HTTP calls using this Retrofit's base URL and converters.
                Object api = r.create(ApplicationAPI.class);
                // Throws if create returned null; the string is only the message of that
                // exception.
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(ApplicationAPI::class.java)");
                // The cast narrows only the static type; the method still returns Object.
                return (ApplicationAPI) api;
            }
            // Index 1, stored by the two-argument StaffModule overload; same steps as index 0.
            case 1: {
                StaffModule config = (StaffModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(app.groups.api.GroupApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(NotificationsAPI::class.java)");
                return (app.groups.api.GroupApi) api;
            }
            // Index 2, stored by the two-argument DocumentsModule overload.
            case 2: {
                DocumentsModule config = (DocumentsModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(DocumentsApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(DocumentsAPI::class.java)");
                return (DocumentsApi) api;
            }
            // Index 3, stored by the two-argument NoOpActivityCallback overload, the first
            // constructor.
            case 3: {
                NoOpActivityCallback config = (NoOpActivityCallback) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(CombinedFeedsApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(CombinedFeedApi::class.java)");
                return (CombinedFeedsApi) api;
            }
            // Index 4, stored by the two-argument ScheduledWork overload.
            case 4: {
                ScheduledWork config = (ScheduledWork) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(HomeAPI.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(HomeAPI::class.java)");
                return (HomeAPI) api;
            }
            // Index 5, stored by the two-argument LiveFeedModule overload.
            case 5: {
                LiveFeedModule config = (LiveFeedModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(ScheduleApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(LiveFeedAPI::class.java)");
                return (ScheduleApi) api;
            }
            // Index 6, stored by the two-argument AssignmentsModule overload.
            case 6: {
                AssignmentsModule config = (AssignmentsModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(AssignmentApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(AssignmentsAPI::class.java)");
                return (AssignmentApi) api;
            }
            // Index 7, from the ScheduledWork overload with a SecondaryMapper argument.
            case 7: {
                ScheduledWork config = (ScheduledWork) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(AttachmentsApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(AttachmentsAPI::class.java)");
                return (AttachmentsApi) api;
            }
            // Index 8, stored by the only IdentityModule overload.
            case 8: {
                IdentityModule config = (IdentityModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(AuthApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(AuthAPI::class.java)");
                return (AuthApi) api;
            }
            // Index 9, stored by the two-argument CalendarModule overload.
            case 9: {
                CalendarModule config = (CalendarModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(CalendarApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(CalendarAPI::class.java)");
                return (CalendarApi) api;
            }
            // Index 10, stored by the two-argument AthleticsModule overload.
            case 10: {
                AthleticsModule config = (AthleticsModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(ScoresApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(AthleticsAPI::class.java)");
                return (ScoresApi) api;
            }
            // Index 11, from the AssignmentsModule overload with a SecondaryMapper argument.
            case 11: {
                AssignmentsModule config = (AssignmentsModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(MenuApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(DiningAPI::class.java)");
                return (MenuApi) api;
            }
            // Index 12, from the AppModule overload with a SecondaryMapper argument.
            case 12: {
                AppModule config = (AppModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(FeedApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(EventsAPI::class.java)");
                return (FeedApi) api;
            }
            // Index 13, from the DocumentsModule overload with a SecondaryMapper argument.
            case 13: {
                DocumentsModule config = (DocumentsModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(FormsApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(FormsAPI::class.java)");
                return (FormsApi) api;
            }
            // Index 14, from the ScheduledWork overload with a TertiaryMapper argument.
            case 14: {
                ScheduledWork config = (ScheduledWork) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(NewsApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(NewsAPI::class.java)");
                return (NewsApi) api;
            }
            // Index 15, from the CalendarModule overload with a SecondaryMapper argument.
            case 15: {
                CalendarModule config = (CalendarModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(NotificationsApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(NotificationsAPI::class.java)");
                return (NotificationsApi) api;
            }
            // Index 16, from the AppModule overload with a TertiaryMapper argument.
            case 16: {
                AppModule config = (AppModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(PagesApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(PagesAPI::class.java)");
                return (PagesApi) api;
            }
            // Index 17, from the StaffModule overload with a SecondaryMapper argument.
            case 17: {
                StaffModule config = (StaffModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(DirectoryApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(StaffAPI::class.java)");
                return (DirectoryApi) api;
            }
            // Index 18, stored by the only OrganizationModule overload.
            case 18: {
                OrganizationModule config = (OrganizationModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(OrganizationsApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(OrganizationAPI::class.java)");
                return (OrganizationsApi) api;
            }
            // Index 19, from the NoOpActivityCallback overload with a SecondaryMapper argument.
            case 19: {
                NoOpActivityCallback config = (NoOpActivityCallback) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(ClassInfoApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(ClassInfoAPI::class.java)");
                return (ClassInfoApi) api;
            }
            // Index 20, from the LiveFeedModule overload with a SecondaryMapper argument.
            case 20: {
                LiveFeedModule config = (LiveFeedModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(ClassesAPI.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(ClassesAPI::class.java)");
                return (ClassesAPI) api;
            }
            // Index 21, stored by the only RoomsModule overload.
            case 21: {
                RoomsModule config = (RoomsModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(RoomsInfoApi.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(RoomsInfoApi::class.java)");
                return (RoomsInfoApi) api;
            }
            // Index 22, from the AthleticsModule overload with a SecondaryMapper argument.
            case 22: {
                AthleticsModule config = (AthleticsModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(StreamsAPI.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(StreamsAPI::class.java)");
                return (StreamsAPI) api;
            }
            // The constructors set which only to 0 through 23, and 0 to 22 have their own labels,
            // so this branch runs only for index 23, the CalendarModule overload with a
            // TertiaryMapper argument.
            default: {
                CalendarModule config = (CalendarModule) this.configInstance;
                Retrofit r = this.retrofit.get();
                Objects.requireNonNull(config);
                Intrinsics.checkNotNullParameter(r, "retrofit");
                Object api = r.create(SubmitAssignmentAPI.class);
                Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(SubmitAssignmentAPI::class.java)");
                return (SubmitAssignmentAPI) api;
            }
        }
    }
}
