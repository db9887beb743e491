package modules

/** Dagger module whose Retrofit provider body RetrofitFactory (kind 3) inlines. */
class ApiModule
