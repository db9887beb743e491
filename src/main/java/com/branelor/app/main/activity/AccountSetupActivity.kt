package com.branelor.app.main.activity

import android.content.Intent
import androidx.activity.viewModels
import app.base3.DaggerBaseActivity
import app.menu.schools.SubscribeAdapter
import app.menu.schools.SchoolsMenuViewModel
import com.branelor.duquoinil.R
import databinding.SchoolsMenuSubscribeBinding

/**
 * Shown instead of the main screen while no school is subscribed: the schools to choose from;
 * done goes back to the main screen.
 */
class AccountSetupActivity : DaggerBaseActivity<SchoolsMenuSubscribeBinding>() {

    override val layoutId: Int = R.layout.schools_menu_subscribe

    private val viewModel: SchoolsMenuViewModel by viewModels { viewModelFactory }

    override fun initViews() {
        val adapter = SubscribeAdapter(viewModel)
        binding.subscribeElements.adapter = adapter
        // This lists all schools, not only subscribed ones, so the user can choose what to
        // subscribe to.
        viewModel.schools.observe(this) { adapter.submitList(it) }
        binding.btnDone.setOnClickListener {
            // The activity finishes after starting MainActivity, so back does not return to the
            // setup screen.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
