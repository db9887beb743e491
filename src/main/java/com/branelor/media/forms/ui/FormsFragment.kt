package com.branelor.media.forms.ui

import android.transition.TransitionManager
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.api.provider.Resource
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.clicks2.ClickHandler
import app.filters.DispatchRunnable
import app.forms2.FormsFragmentBinding
import app.formsui.FormsBuilder
import com.branelor.duquoinil.R
import u7.FormsViewModel

/**
 * A forms section's form (v1): its name, intro and fields. Submit sends the answers to the form's
 * url and goes back once they are in; otherwise submit shows again.
 */
class FormsFragment : BaseBindingFragment2<FormsFragmentBinding>() {

    val formsViewModel: FormsViewModel by viewModels { viewModelFactory }

    private lateinit var formsBuilder: FormsBuilder

    /**
     * A getter, so it always reads the button of the current view, not one kept from an earlier
     * view.
     */
    val bSubmit: View get() = binding.materialButton

    override val layoutId: Int get() = R.layout.forms_fragment

    override fun getScopeViewModel(): BaseViewModel = formsViewModel

    override fun bindViewModel() = binding.setViewModel(formsViewModel)

    override fun setupViews() {
        // Throws at once if the layout has no ll_forms_fields, instead of failing later on a null.
        formsBuilder = FormsBuilder(ViewCompat.requireViewById<LinearLayout>(binding.root, R.id.ll_forms_fields))
    }

    override fun setupObservers() {
        formsViewModel.form.observe(viewLifecycleOwner) { form ->
            formsBuilder.build(form)
            // A form with no fields shows no submit button.
            bSubmit.isVisible = form.fields.isNotEmpty()
            // Set again each time a form arrives, so the handler always sends the latest form.
            bSubmit.setOnClickListener(ClickHandler(this, formsBuilder, form))
        }
        formsViewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) bSubmit.visibility = View.INVISIBLE
            animateVisibility(loading)
        }
        // The result, once it comes: back on success, else submit again (DispatchRunnable)
        formsViewModel.submitFormState.observe(viewLifecycleOwner) { state ->
            if (state !is Resource.ApiResultLoading) binding.root.post(DispatchRunnable(state, this))
        }
    }

    /**
     * Fades the sending progress in or out.
     */
    fun animateVisibility(visible: Boolean) {
        // The fade covers only changes inside frameLayout.
        TransitionManager.beginDelayedTransition(binding.frameLayout)
        ViewCompat.requireViewById<View>(binding.root, R.id.pb_forms_submit).isVisible = visible
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
