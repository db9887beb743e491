package app.network.di

/**
 * Dagger module of the HTTP clients, converters, interceptors and base URLs; the generated
 * providers beside it (ApiBaseUrlProvider, ApplicationServicesFactory, FormsApiFactory,
 * RetrofitFactory) hold it and inline its bodies.
 */
class NetworkModule
