/*
 * Maps the identity server's token, subscription and user objects into account models, taking a
 * null object or field as an empty string, zero or false. It also builds the password reset form.
 */
package authmapper

import app.account.AuthServiceUser
import app.account.AuthTokenInfo
import app.account.Subscription
import app.account.SubscriptionItem
import com.branelor.auth.provider.repository.models.AuthServiceUserDTO
import com.branelor.auth.provider.repository.models.AuthTokenDTO
import com.branelor.auth.provider.repository.models.SubscriptionDTO
import okhttp3.MultipartBody

/**
 * Turns the identity server's answers into the app's account models; absent fields become their
 * defaults.
 */
class AuthMapper {

    /**
     * A null token object gives a token with every string empty and both times zero, so callers
     * always get a value.
     */
    fun map(dto: AuthTokenDTO?): AuthTokenInfo = AuthTokenInfo(
        dto?.accessToken.orEmpty(),
        dto?.createdAt ?: 0,
        dto?.expiresIn ?: 0,
        dto?.idToken.orEmpty(),
        dto?.refreshToken.orEmpty(),
        dto?.scope.orEmpty(),
        dto?.tokenType.orEmpty()
    )

    /**
     * Only the item list keeps null: a missing list stays null, while each item's missing name and
     * flag become empty and false.
     */
    fun map(dto: SubscriptionDTO?): Subscription = Subscription(
        dto?.type.orEmpty(),
        dto?.id ?: 0,
        dto?.subscriptions?.map { SubscriptionItem(it.name.orEmpty(), it.mobileEnabled ?: false) }
    )

    fun map(dto: AuthServiceUserDTO?): AuthServiceUser =
        AuthServiceUser(dto?.email.orEmpty(), dto?.avatar.orEmpty(), dto?.roomsRole.orEmpty())

    /** The password reset form: the account's email. */
    fun toFormData(email: String): List<MultipartBody.Part> =
        listOf(MultipartBody.Part.createFormData("user[email]", email))
}
