/*
 * Exchanges the stored refresh token for new tokens, using the same resource steps as login.
 */
package app.auth

import app.account.AuthTokenInfo
import app.api.provider.NetworkBoundResource
import com.branelor.auth.provider.repository.models.AuthTokenDTO
import com.branelor.auth.provider.repository.models.RefreshTokenDTO
import retrofit2.Response

class RefreshTokenResource(
    private val repository: AuthRepository
) : NetworkBoundResource<AuthTokenDTO, AuthTokenInfo, AuthTokenInfo>() {

    override fun allowsNetwork(): Boolean = false
    override suspend fun createCall(): Response<AuthTokenDTO> {
        return repository.api.refreshToken(
            RefreshTokenDTO(
                refresh_token = repository.sharedPreferences.getString("refresh_token") ?:
                    ""
            )
        )
    }

    override fun mapDisk(source: AuthTokenInfo?): AuthTokenInfo {
        return source ?: AuthTokenInfo()
    }

    override fun mapCloud(source: AuthTokenDTO?): AuthTokenInfo {
        val authTokenInfo = repository.mapper.map(source)
        // Overwrites the stored refresh token, so the next refresh sends the one just received;
        // the new id token then updates the user flow and the interceptor.
        AuthRepository.storeRefreshToken(repository, authTokenInfo.refreshToken)
        repository.setUserToken(authTokenInfo.idToken)
        return authTokenInfo
    }
}
