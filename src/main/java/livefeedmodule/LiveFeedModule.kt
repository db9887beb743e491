package livefeedmodule

/** Dagger module of the live feed and classes APIs; RetrofitApiProvider holds it and inlines its provider bodies. */
class LiveFeedModule
