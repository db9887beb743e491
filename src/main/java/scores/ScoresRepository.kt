/*
 * Holds the scores API and the mapper that ScoresPageLoader uses to fetch and map pages.
 */
package scores

import app.base2.AppBaseStub

class ScoresRepository(
    val api: ScoresApi,
    val mapper: AppBaseStub,
)
