/*
 * Runs a login as a network-bound resource: createCall posts the email and password, and mapCloud
 * turns the token response into AuthTokenInfo. mapCloud also saves the refresh token to
 * preferences and passes the id token to setUserToken, which updates the user flow and the
 * interceptor. mapDisk only supplies an empty AuthTokenInfo in place of null.
 */
package app.auth

import app.account.AuthTokenInfo
import app.api.provider.NetworkBoundResource
import com.branelor.auth.provider.repository.models.AuthTokenDTO
import com.branelor.auth.provider.repository.models.LoginUserDTO
import retrofit2.Response

class LoginResource(
    private val repository: AuthRepository,
    private val email: String,
    private val password: String,
) : NetworkBoundResource<AuthTokenDTO, AuthTokenInfo, AuthTokenInfo>() {

    override fun allowsNetwork(): Boolean = false
    override suspend fun createCall(): Response<AuthTokenDTO> {
        return repository.api.login(
            LoginUserDTO(
                email = email,
                password = password
            )
        )
    }

    override fun mapDisk(source: AuthTokenInfo?): AuthTokenInfo {
        return source ?: AuthTokenInfo()
    }


    override fun mapCloud(source: AuthTokenDTO?): AuthTokenInfo {
        val authTokenInfo = repository.mapper.map(source)
        AuthRepository.storeRefreshToken(repository, authTokenInfo.refreshToken)
        repository.setUserToken(authTokenInfo.idToken)
        return authTokenInfo
    }
}
