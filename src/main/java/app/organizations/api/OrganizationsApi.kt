package app.organizations.api

import http.HttpGet
import http.PathParam
import organizationmodels.LanguagesResponse
import organizationmodels.SecondaryOrganizationsResponse
import retrofit2.Response

interface OrganizationsApi {
  /**
   * Languages use the v2 path while secondary organizations use v1.
   */
  @HttpGet("v2/p/{parent_organization_id}/languages.json")
  suspend fun fetchLanguages(
    @PathParam("parent_organization_id") parentOrgId: Long
  ): Response<LanguagesResponse>

  @HttpGet("v1/p/{parent_organization_id}/secondary_organizations.json")
  suspend fun fetchSecondaryOrganizations(
    @PathParam("parent_organization_id") parentOrgId: Long
  ): Response<SecondaryOrganizationsResponse>
}
