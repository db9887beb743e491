package com.branelor.app.main.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base3.Injectable
import app.menu.schools.SchoolsAdapter
import app.menu.schools.SchoolsMenuViewModel
import com.branelor.duquoinil.R
import javax.inject.Inject

/**
 * Choosing the school to show again (the main screen adds it as an overlay when the schools are
 * reloaded): the subscribed schools; picking one shows it, which closes the overlay.
 */
class OrganizationSelectorDialogFragment : DialogFragment(), Injectable {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    // Shared with the schools menu through the activity
    private val viewModel: SchoolsMenuViewModel by viewModels({ requireActivity() }, { factory })

    /**
     * The view is a plain RecyclerView built in code, so this dialog has no layout file and no
     * binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The white background hides the screen beneath the overlay.
            setBackgroundResource(R.color.white)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = SchoolsAdapter(viewModel)
        (view as RecyclerView).adapter = adapter
        // Observed with the view's lifecycle, so a re-created view observes again and the old one
        // stops receiving lists.
        viewModel.subscribedSchools.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
