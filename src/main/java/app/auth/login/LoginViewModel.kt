package app.auth.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import app.auth.LoginResource
import app.auth.ResetPasswordCoroutine
import app.classes.repository.ClassesRepository
import app.rooms.RoomsInfoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The classroom login: signs in with an email and a password (remembering the email if asked) and
 * sends a password reset mail. The loading state of [authRepository] holds whether a user is logged
 * in; a login ends by loading the user's classes and rooms profile and then setting it, which leads
 * the main screen on to the classes.
 */
class LoginViewModel @Inject constructor(
    application: Application,
    val authRepository: AuthRepository,
    private val classesRepository: ClassesRepository,
    private val roomsInfoRepository: RoomsInfoRepository
) : AndroidViewModel(application) {

    val isLoading = MutableLiveData(false)
    val errorMessage = MutableLiveData<String>()

    val passwordResetLoading = MutableLiveData(false)
    val resetPasswordMessage = MutableLiveData<Int>()
    val resetPasswordDone = MutableLiveData<Boolean>()

    /** The email kept by an earlier login with "remember me" on, else empty. */
    val rememberedEmail: String =
        if (authRepository.sharedPreferences.sharedPreferences.getBoolean("remember_me", false))
            /**
             * This is read once, when the view model is created, and gives an email only if the
             * remember_me flag is also set.
             */
            authRepository.sharedPreferences.getString("remembered_email").orEmpty() else ""

    fun login(email: String, password: String, rememberMe: Boolean) {
        isLoading.value = true
        // This is saved before the request, so the choice is stored even when the login fails.
        // Turning it off stores an empty email.
        authRepository.saveRememberMe(rememberMe, if (rememberMe) email else "")
        viewModelScope.launch {
            try {
                // Anything the login flow or its collector throws goes to loginUserErrorHandler
                // instead of escaping the coroutine.
                LoginUserFlow(LoginResource(authRepository, email, password).flow).collect {
                    loginUserSuspendLambda(it, this@LoginViewModel, email)
                }
            } catch (failure: Exception) {
                loginUserErrorHandler(this@LoginViewModel, failure)
            }
        }
    }

    /**
     * The token is in place: the classes and the rooms profile are loaded before the login is
     * announced, so the main screen finds them.
     */
    suspend fun onLoginSuccess(email: String) {
        // A guardian sees the classes of one child at a time, the first until another is picked
        val wards = roomsInfoRepository.fetchRoomsInfo().data?.wards.orEmpty()
        classesRepository.wards.value = wards
        // Selecting before fetchClasses puts the ward's id on the classes request. With no wards,
        // null is selected.
        classesRepository.selectWard(wards.firstOrNull())
        classesRepository.fetchClasses()
        isLoading.value = false
        // setLoading(true) comes last: it marks the user as logged in and moves the main screen
        // on, which expects the classes to be loaded already.
        authRepository.setLoading(true)
    }

    fun resetPassword(email: String) {
        showLoading()
        viewModelScope.launch {
            // ResetPasswordCoroutine emits into this flow, and each value goes to
            // resetPasswordSuspendLambda.
            flow { ResetPasswordCoroutine(authRepository, email)(this) }.collect {
                resetPasswordSuspendLambda(it, this@LoginViewModel)
            }
        }
    }

    fun showLoading() {
        passwordResetLoading.value = true
    }

    /**
     * Both loading states are cleared, so an error from either request stops its indicator.
     */
    fun showError(message: String) {
        isLoading.value = false
        passwordResetLoading.value = false
        errorMessage.value = message
    }
}
