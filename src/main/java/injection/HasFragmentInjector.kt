package injection

/**
 * The application's injector holder (BlackHatApplication, the push service): dagger-android's
 * HasAndroidInjector, which the injecting callbacks and the base activity look for.
 */
typealias HasFragmentInjector = dagger.android.HasAndroidInjector
