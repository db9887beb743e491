/*
 * Creates the app component through a builder: application() must be given a non-null Application
 * before build(), which passes it to the AppComponent constructor.
 */
package di;

import android.app.Application;

import app.di.AppComponent;
import dagger.internal.Preconditions;

/**
 * Builds the app's component from the Application (BlackHatApplication.onCreate).
 */
public final class DaggerAppComponent {

    private DaggerAppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Application application;

        private Builder() {
        }

        public Builder application(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponent build() {
            // Fails here when application() was never called, because the field is still null.
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new AppComponent(application);
        }
    }
}
