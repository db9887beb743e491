/*
 * A single Provider class that stands in for many dependency factories: the providerId fixed at
 * construction picks which object get() builds from the wrapped delegate's value. Ids 0 to 14 each
 * construct one object of a fixed class, after casting the delegate's value to that class's
 * argument type. Any other id builds a SchedulerConfig from a Clock, with per-Priority delays and
 * flags. Nothing is cached, so each get() asks the delegate again and returns a new object. The
 * delegate must yield the type its id expects, or the cast throws ClassCastException.
 */
package app.cache.paging;

import android.app.Application;

import app.organizations.repository.OrganizationRepository;

import client.AuthenticatedClientFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.auth.AuthRepository;

import com.google.android.datatransport.Priority;

import news.paging.NewsRemoteSource;

import app.schedule.ScheduleRemoteSource;

import app.paging.source.PagedDataSourceFactory;

import app.assignment.attachments.AttachmentUiMapper;

import app.submitassignment.AssignmentSubmissionMapper;

import app.assignments.list.AssignmentAttachmentsMapper;

import app.attachments.AttachmentsRepository;

import app.attachments.AttachmentsApi;

import app.auth.provider.TokenAuthenticator;

import app.auth.AuthInterceptor;

import app.calendar.CalendarApi;

import app.calendar.CalendarApiHolder;

import preferences.SharedPreferencesStore;

import app.events.data.MenuDependencies;

import app.dining.data.DiningDataSourceFactory;

import app.feeds.repository.FeedRepository;

import app.news.paging.EventsPagingSourceFactory;

import notifications.NotificationsApi;

import notificationspaging.NotificationsDataSourceFactory;

import app.pages.api.PagesApi;

import pages.PagesFetchResource;

import ui.StreamMapper;

import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public final class SwitchingFactory implements Provider {
    /**
     * Supplies the single argument for whatever get() constructs; get() calls it exactly once per
     * call.
     */
    public final Provider delegate;
    // Selects which dependency get() builds from the delegate's value.
    public final int providerId;

    /**
     * Every branch, including default, stores the provider unchanged, so providerId only matters
     * in get(). An id outside 0 to 14 is accepted here and later selects the scheduler-config
     * branch.
     */
    public SwitchingFactory(Provider provider, int providerId) {
        this.providerId = providerId;
        switch (providerId) {
            case 1:
                this.delegate = provider;
                return;
            case 2:
                this.delegate = provider;
                return;
            case 3:
                this.delegate = provider;
                return;
            case 4:
                this.delegate = provider;
                return;
            case 5:
                this.delegate = provider;
                return;
            case 6:
                this.delegate = provider;
                return;
            case 7:
                this.delegate = provider;
                return;
            case 8:
                this.delegate = provider;
                return;
            case 9:
                this.delegate = provider;
                return;
            case 10:
                this.delegate = provider;
                return;
            case 11:
                this.delegate = provider;
                return;
            case 12:
                this.delegate = provider;
                return;
            case 13:
                this.delegate = provider;
                return;
            case 14:
                this.delegate = provider;
                return;
            case 15:
                this.delegate = provider;
                return;
            default:
                this.delegate = provider;
                return;
        }
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Example: providerId 7 casts the delegate's value to String and wraps it in an
        // AuthInterceptor, while providerId 15 or -1 both fall through to default.
        switch (this.providerId) {
            case 0:
                return new RepositoryPagingSourceFactory((NewsRemoteSource) this.delegate.get());
            case 1:
                return new PagedDataSourceFactory((ScheduleRemoteSource) this.delegate.get());
            case 2:
                return new AuthenticatedClientFactory((OrganizationRepository) this.delegate.get());
            case 3:
                return new AssignmentSubmissionMapper((AttachmentUiMapper) this.delegate.get());
            case 4:
                return new AssignmentAttachmentsMapper((AttachmentUiMapper) this.delegate.get());
            case 5:
                return new AttachmentsRepository((AttachmentsApi) this.delegate.get());
            case 6:
                return new TokenAuthenticator((AuthRepository) this.delegate.get());
            case 7:
                // Here the delegate must yield a String; any other type fails at the cast with
                // ClassCastException.
                return new AuthInterceptor((String) this.delegate.get());
            case 8:
                return new CalendarApiHolder((CalendarApi) this.delegate.get());
            case 9:
                // Here the delegate must yield the Application itself, not just any Context.
                return new SharedPreferencesStore((Application) this.delegate.get());
            case 10:
                return new DiningDataSourceFactory((MenuDependencies) this.delegate.get());
            case 11:
                return new EventsPagingSourceFactory((FeedRepository) this.delegate.get());
            case 12:
                return new NotificationsDataSourceFactory((NotificationsApi) this.delegate.get());
            case 13:
                return new PagesFetchResource((PagesApi) this.delegate.get());
            case 14:
                return new StreamMapper((AttachmentUiMapper) this.delegate.get());
            default:
                // The value is cast first and null-checked only after the map is built.
                Clock clock = (Clock) this.delegate.get();
                HashMap<Priority, SchedulerConfig.ConfigValue> map = new HashMap<>();
                // DEFAULT priority gets a delta of 30,000 ms (30 s) and a maximum allowed delay of
                // 86,400,000 ms (24 h).
                Priority priority = Priority.DEFAULT;
                SchedulerConfig.ConfigValue.Builder defaultBuilder = SchedulerConfig.ConfigValue.builder();
                defaultBuilder.setDelta(30000L);
                defaultBuilder.setMaxAllowedDelay(86400000L);
                map.put(priority, defaultBuilder.build());
                // HIGHEST priority gets a delta of 1,000 ms (1 s) under the same 24 h cap.
                Priority priority2 = Priority.HIGHEST;
                SchedulerConfig.ConfigValue.Builder highestBuilder = SchedulerConfig.ConfigValue.builder();
                highestBuilder.setDelta(1000L);
                highestBuilder.setMaxAllowedDelay(86400000L);
                map.put(priority2, highestBuilder.build());
                // VERY_LOW priority uses a delta equal to its 24 h cap, and it is the only entry
                // that carries flags.
                Priority priority3 = Priority.VERY_LOW;
                SchedulerConfig.ConfigValue.Builder veryLowBuilder = SchedulerConfig.ConfigValue.builder();
                veryLowBuilder.setDelta(86400000L);
                veryLowBuilder.setMaxAllowedDelay(86400000L);
                // VERY_LOW work needs both an unmetered network and an idle device; the set is
                // wrapped unmodifiable so it can't be changed after it is handed to the config.
                Set set = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE)));
                SchedulerConfig.ConfigValue.Builder veryLowValueBuilder = veryLowBuilder;
                if (set == null) {
                    throw new NullPointerException("Null flags");
                }
                veryLowValueBuilder.setFlags(set);
                map.put(priority3, veryLowValueBuilder.build());
                // A null clock from the delegate fails here with an NPE carrying this message.
                if (clock == null) {
                    throw new NullPointerException("missing required property: clock");
                }
                // Three entries are put, so this passes only while Priority has at most three
                // constants; it counts keys, not which keys they are.
                if (map.keySet().size() < Priority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                // The library's own builder makes the config from the clock and the map.
                SchedulerConfig.Builder configBuilder = SchedulerConfig.builder().setClock(clock);
                // Each priority's value is copied into the library builder one by one, so
                // iteration order doesn't affect the result.
                for (Priority each : map.keySet()) configBuilder.addConfig(each, map.get(each));
                return configBuilder.build();
        }
    }
}
