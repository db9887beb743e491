package organizationmodule

/** Dagger module of the organizations API; RetrofitApiProvider holds it and inlines its provider bodies. */
class OrganizationModule
