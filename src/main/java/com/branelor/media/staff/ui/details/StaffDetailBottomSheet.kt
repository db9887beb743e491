/*
 * Bottom sheet showing one staff member's details and contact buttons. onCreate copies the
 * navigation arguments into StaffDetailViewModel and builds the button map. onCreateView creates
 * the button adapter and inflates the binding, and onViewCreated attaches that adapter and
 * observes the model's pending intent. A permission result whose first entry is granted starts
 * that intent and then clears it.
 */
package com.branelor.media.staff.ui.details

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base3.Injectable
import app.base3.formatLink
import com.branelor.duquoinil.R
import com.branelor.media.staff.ui.model.StaffMemberUI
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.regex.Pattern
import app.menu.schools.DelegatingObserver
import javax.inject.Inject
import permissions.PermissionsManager
import staffbinding.StaffDetailBinding
import app.staff.detail.GridSpacingDecoration
import app.staff.detail.StaffDetailBottomSheetArgs
import app.staff.detail.StaffDetailButtonAdapter
import app.staff.detail.StaffDetailViewModel

class StaffDetailBottomSheet : BottomSheetDialogFragment(), Injectable {

    private val navArgs by navArgs<StaffDetailBottomSheetArgs>()
    /**
     * Uses the default provider factory, not an injected one.
     */
    val viewModel by viewModels<StaffDetailViewModel> { defaultViewModelProviderFactory }
    lateinit var binding: StaffDetailBinding
    lateinit var adapter: StaffDetailButtonAdapter
    @Inject
    lateinit var permissionsManager: PermissionsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModel
        val position: Int? = navArgs.position
        val staffMember: StaffMemberUI? = navArgs.staffMember
        // Both values may be null and are stored as given.
        viewModel.position.value = position
        viewModel.staffMember.value = staffMember
        if (staffMember != null) {
            // Contact buttons keyed by their label string resource
            val buttons = HashMap<Int, String>()
            // Each field adds an entry only when non-empty, so the map holds between zero and
            // three buttons. As a HashMap, it keeps no insertion order.
            formatLink(staffMember.link).takeIf { it.isNotEmpty() }
                ?.let { buttons[R.string.website] = it }
            staffMember.phoneNumber.takeIf { it.isNotEmpty() }
                ?.let { buttons[R.string.call] = it }
            // Strip markup tags and keep the address only when it is a valid e-mail
            val email = Pattern.compile("<.+?>").matcher(staffMember.email ?: "").replaceAll("")
            email.takeIf { it.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(it).matches() }.orEmpty()
                .takeIf { it.isNotEmpty() }
                ?.let { buttons[R.string.email] = it }
            // Set at once, not posted: the button adapter copies the buttons when the view is made.
            viewModel.buttons.value = buttons
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new adapter is made for each view, backed by the same view model.
        adapter = StaffDetailButtonAdapter(viewModel)
        binding =
            StaffDetailBinding.inflate(inflater)
                .apply { lifecycleOwner = viewLifecycleOwner }
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty grantResults array, as with a cancelled request, gives null here, so nothing
        // starts.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED && viewModel.intent.value != null) {
            viewModel.intent.value?.run { startActivity(this) }
            // Runs only after startActivity returns. If it throws, the intent stays set.
            StaffDetailViewModel.clearIntent(viewModel, null, requestCode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        binding.recyclerView.also {
            it.adapter = adapter
            // The decoration receives the item count as read at this moment.
            it.addItemDecoration(GridSpacingDecoration(adapter.itemCount))
        }
        viewModel.intent.observe(viewLifecycleOwner, DelegatingObserver(this))
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
