package identity

/** Dagger module of the identity host's AuthApi; RetrofitApiProvider holds it and inlines its provider bodies. */
class IdentityModule
