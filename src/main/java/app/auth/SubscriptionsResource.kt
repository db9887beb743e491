/*
 * Fetches the subscriptions for the repository's client id and maps the response to a Subscription
 * through the shared mapper. mapDisk only substitutes an empty Subscription for null.
 */
package app.auth

import app.account.Subscription
import app.api.provider.NetworkBoundResource
import com.branelor.auth.provider.repository.models.SubscriptionDTO
import retrofit2.Response

class SubscriptionsResource(
    private val repository: AuthRepository
) : NetworkBoundResource<SubscriptionDTO, Subscription, Subscription>() {

    override fun allowsNetwork(): Boolean = false
    override suspend fun createCall(): Response<SubscriptionDTO> {
        return repository.api.getSubscriptions(repository.clientId)
    }

    override fun mapDisk(source: Subscription?): Subscription {
        return source ?: Subscription()
    }

    override fun mapCloud(source: SubscriptionDTO?): Subscription {
        return repository.mapper.map(source)
    }
}
