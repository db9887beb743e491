package client

import app.organizations.repository.OrganizationRepository

/**
 * Built by SwitchingFactory (id 2) from the organization repository; nothing in the app reads it.
 */
class AuthenticatedClientFactory(val organizationRepository: OrganizationRepository)
