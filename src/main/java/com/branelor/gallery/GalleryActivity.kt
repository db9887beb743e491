package com.branelor.gallery

import androidx.navigation.NavDirections
import app.base3.BaseActivity
import app.clicks.ClickDispatcher
import app.gallery.GalleryAdapter
import app.gallery.GalleryPagerArgs
import app.gallery.GalleryPagerParams
import com.branelor.duquoinil.R
import databinding.ActivityGalleryBinding

/**
 * Pictures shown whole, one page each, starting at the chosen one; the close button leaves.
 */
class GalleryActivity : BaseActivity<ActivityGalleryBinding>() {

    override val layoutId: Int get() = R.layout.activity_gallery

    override fun initViews() {
        val params = GalleryPagerParams.fromBundle(intent.extras)
        binding.pager.adapter = GalleryAdapter(params.images)
        // false jumps straight to the chosen picture instead of scrolling through the pages before
        // it.
        binding.pager.setCurrentItem(params.position, false)
        binding.close.setOnClickListener(ClickDispatcher(this))
    }

    companion object {
        /**
         * Opens the gallery through the navigation action with this id.
         */
        fun galleryDirections(actionId: Int, images: Array<String>, position: Int): NavDirections =
            GalleryPagerArgs(actionId, images, position)
    }
}
