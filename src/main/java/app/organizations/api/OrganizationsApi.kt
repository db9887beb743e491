/*
 * Retrofit endpoints scoped by a parent organization id, which fills the path segment. Each call
 * suspends and returns the raw Response, so callers check the status and body themselves.
 */
package app.organizations.api

import retrofit2.http.GET
import retrofit2.http.Path
import organizationmodels.LanguagesResponse
import organizationmodels.SecondaryOrganizationsResponse
import retrofit2.Response

interface OrganizationsApi {
  @GET("v2/p/{parent_organization_id}/languages.json")
  suspend fun fetchLanguages(
    @Path("parent_organization_id") parentOrgId: Long
  ): Response<LanguagesResponse>

  @GET("v1/p/{parent_organization_id}/secondary_organizations.json")
  suspend fun fetchSecondaryOrganizations(
    @Path("parent_organization_id") parentOrgId: Long
  ): Response<SecondaryOrganizationsResponse>
}
