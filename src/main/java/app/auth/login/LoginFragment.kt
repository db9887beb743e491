/*
 * Wires the login layout to LoginViewModel: it prefills the remembered email, sends the login and
 * reset requests from the buttons, and toasts the outcome of a reset.
 */
package app.auth.login

import android.widget.Toast
import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import com.branelor.duquoinil.R
import databinding.LoginFragmentBinding

/**
 * The classroom side's login screen (login_nav_graph). A successful login is followed up by the
 * main screen, which opens the classes.
 */
class LoginFragment : BaseBindingFragment2<LoginFragmentBinding>() {

    private val viewModel: LoginViewModel by viewModels { viewModelFactory }

    override val layoutId: Int
        get() = R.layout.login_fragment

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun setupViews() {
        binding.emailInput.setText(viewModel.rememberedEmail)
        // The box starts ticked exactly when an email was remembered.
        binding.rememberMe.isChecked = viewModel.rememberedEmail.isNotEmpty()
        // The email is trimmed before both login and reset, while the password is sent as typed.
        binding.loginButton.setOnClickListener {
            viewModel.login(
                binding.emailInput.text.toString().trim(),
                binding.passwordInput.text.toString(),
                binding.rememberMe.isChecked
            )
        }
        binding.resetPasswordButton.setOnClickListener {
            viewModel.resetPassword(binding.emailInput.text.toString().trim())
        }
    }

    override fun setupObservers() {
        // The message is a string resource id, so the Int overload of makeText is used. Observing
        // with viewLifecycleOwner stops the toasts once the view is gone.
        viewModel.resetPasswordMessage.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
