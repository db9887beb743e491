/*
 * Wraps an upstream login result flow, filtering its results as they are collected.
 */
package app.auth.login

import app.account.AuthTokenInfo
import app.api.provider.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on every result except loading states
class LoginUserFlow(private val upstream: Flow<Resource<AuthTokenInfo>>) :
    Flow<Resource<AuthTokenInfo>> {
    override suspend fun collect(collector: FlowCollector<Resource<AuthTokenInfo>>) {
        upstream.collect {
            if (it !is Resource.ApiResultLoading) {
                // Emits from inside the upstream collection, so results keep their upstream order.
                collector.emit(it)
            }
        }
    }
}
