package app.di

/**
 * Dagger module of the app's settings (client id, parent organization id, version) and of the
 * application, events and pages APIs; ConfigProvider and RetrofitApiProvider inline its bodies.
 */
class AppModule
