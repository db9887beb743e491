/*
 * One provider class serves four different dependencies: the index given at construction picks
 * which object get builds, and the six wrapped providers supply its constructor arguments in
 * order. Index 0 builds MainActivityViewModel, 1 an AuthRepository, 2 SettingsViewModel, and any
 * other value a MessagesThreadRepository. Each call to get asks all six wrapped providers again
 * and constructs a new object, so any sharing of instances depends on those providers. The caller
 * must pass providers whose results match the casts for the chosen index, or get throws
 * ClassCastException.
 */
package app.main.activity;

import app.assignments.dao.AssignmentDao;

import app.di.providers.AthleticsMapper;

import app.auth.AuthApi;
import app.auth.AuthInterceptor;
import app.auth.AuthRepository;

import app.rooms.RoomsInfoRepository;
import app.rooms.RoomsSectionsMapper;

import preferences.SharedPreferencesStore;

import javax.inject.Provider;

import authmapper.AuthMapper;

import app.messages.api.MessagesApi;

import app.messages.mapper.MessageThreadMapper;

import app.messages.thread.MessagesThreadRepository;

import app.network.interceptor.RequestHeaderInterceptor;

import app.notifications2.NotificationsRepository;

import app.organizations.repository.OrganizationRepository;

import app.classes.repository.ClassesRepository;

import app.schoolapp.SchoolAppRepository;

import app.settings.SettingsViewModel;

import app.notifications.mapper.GroupsMapper;

import app.chat.socket.SocketLeaseFactory;


public final class DependencyFactory implements Provider {
    /**
     * Fixed at construction and read only by the switch in get to choose which object to build.
     */
    public final int providerIndex;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;
    public final Provider sixthProvider;

    /**
     * Every branch stores the same six providers, so the index affects only what get later builds,
     * not what is stored.
     */
    public DependencyFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider sixthProvider, int index) {
        this.providerIndex = index;
        if (index != 1) {
            if (index == 2) {
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                this.fifthProvider = fifthProvider;
                this.sixthProvider = sixthProvider;
                return;
            } else if (index != 3) {
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                this.fifthProvider = fifthProvider;
                this.sixthProvider = sixthProvider;
                return;
            } else {
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                this.fifthProvider = fifthProvider;
                this.sixthProvider = sixthProvider;
                return;
            }
        } else {
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            this.thirdProvider = thirdProvider;
            this.fourthProvider = fourthProvider;
            this.fifthProvider = fifthProvider;
            this.sixthProvider = sixthProvider;
        }
    }

    // The index selects which dependency this provider builds
    @Override // javax.inject.Provider
    public Object get() {
        switch (this.providerIndex) {
            case 0:
                // Providers are read first to sixth and cast to the types of the constructor's
                // parameters in order, so the wiring must pass them in exactly that sequence.
                return new MainActivityViewModel((AuthRepository) this.firstProvider.get(), (ClassesRepository) this.secondProvider.get(), (SchoolAppRepository) this.thirdProvider.get(), (OrganizationRepository) this.fourthProvider.get(), (SharedPreferencesStore) this.fifthProvider.get(), (RoomsSectionsMapper) this.sixthProvider.get());
            case 1:
                // For index 1 the first provider must yield an Integer; it is unboxed and passed
                // as AuthRepository's first argument, and a null result would throw
                // NullPointerException.
                Integer num = (Integer) this.firstProvider.get();
                num.intValue();
                return new AuthRepository(num.intValue(), (AuthApi) this.secondProvider.get(), (AuthMapper) this.thirdProvider.get(), (AuthInterceptor) this.fourthProvider.get(), (RequestHeaderInterceptor) this.fifthProvider.get(), (SharedPreferencesStore) this.sixthProvider.get());
            case 2:
                return new SettingsViewModel((NotificationsRepository) this.firstProvider.get(), (SchoolAppRepository) this.secondProvider.get(), (OrganizationRepository) this.thirdProvider.get(), (GroupsMapper) this.fourthProvider.get(), (AthleticsMapper) this.fifthProvider.get(), (SharedPreferencesStore) this.sixthProvider.get());
            // Any index other than 0, 1 or 2, including negative values, falls through to this
            // case.
            default:
                return new MessagesThreadRepository((MessagesApi) this.firstProvider.get(), (MessageThreadMapper) this.secondProvider.get(), (AssignmentDao) this.thirdProvider.get(), (SocketLeaseFactory) this.fourthProvider.get(), (AuthRepository) this.fifthProvider.get(), (RoomsInfoRepository) this.sixthProvider.get());
        }
    }
}
