/*
 * Shows one news article in a bottom sheet. onCreate reads the article from the navigation
 * arguments and copies its gallery URLs before the dialog is built. onCreateDialog then binds the
 * article to the layout, renders its HTML body in a WebView with injected styles, and loads the
 * avatar and cover image. Links tapped in the body open in an in-app web view, and openGallery
 * opens the gallery at a chosen image.
 */
package com.branelor.media.news.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base3.resolveAttrData
import bindings.NewsDetailsBinding
import com.branelor.core_ui.webview.WebViewFragment
import com.branelor.duquoinil.R
import com.branelor.gallery.GalleryActivity
import com.branelor.media.news.ui.model.NewsUI
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import news.NewsDetailsClickListener
import app.news.ui.NewsDetailsDialogFragmentArgs
import app.news.ui.NewsDetailsShowListener
import news.NewsDetailsTouchListener

class NewsDetailsDialogFragment : BottomSheetDialogFragment() {
    private lateinit var binding: NewsDetailsBinding
    /**
     * Navigation arguments, read lazily from the fragment's arguments bundle the first time
     * onCreate touches them.
     */
    private val viewModel by navArgs<NewsDetailsDialogFragmentArgs>()
    lateinit var newsArticle: NewsUI
    private lateinit var imagesToGallery: Array<String>

    /**
     * The share button, added over the sheet by NewsDetailsShowListener once the sheet shows.
     */
    lateinit var fab: FloatingActionButton

    override fun getTheme() = R.style.ThemeOverlay_Branelor_BottomSheetDialog_TransparentBg


    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.news_detail_dialog_fragment, null)
        // The !! throws if the inflated layout is not a data-binding layout.
        binding = DataBindingUtil.bind(view)!!
        dialog.setContentView(view)

        val bottomSheetBehavior =
            BottomSheetBehavior.from((view.parent as View))

        dialog.setOnShowListener(NewsDetailsShowListener(this))

        binding.newsArticle = newsArticle
        binding.coverImage.setOnClickListener(NewsDetailsClickListener(this, 0))

        if (!newsArticle.content.isNullOrEmpty()) {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.webViewClient = object : WebViewClient() {
                // Returning true stops the WebView from loading the link itself. Every tapped link
                // goes through navigation to the web view fragment, with an empty title.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    findNavController().navigate(
                        R.id.webview_fragment_nav_graph,
                        WebViewFragment.newInstance(url = url, title = "")
                    )
                    return true
                }
            }
            // For a resolved value of 0xFF6200EE, color becomes "#ff6200ee" and the style below
            // uses #6200ee.
            val color =
                "#" + Integer.toHexString(requireContext().resolveAttrData(R.attr.colorPrimary))

            // substring(3) skips the "#" and the alpha byte
            val stringBuilder =
                "<style> a { color: #${color.substring(3)} !important; overflow-wrap: break-word;} iframe {display: inline; height: auto; width: 100%; } body { display: block; margin: 0px; } img{max-width:100%; height:auto !important; width:auto !important;} </style>" + newsArticle.content
            // Kotlin's toByteArray encodes as UTF-8, which matches the charset declared in the
            // MIME type passed to loadData.
            val breakLineTag = stringBuilder.toByteArray()
            val data = Base64.encodeToString(breakLineTag, Base64.NO_PADDING)
            // Passing the body as base64 keeps characters such as '#' and '%' in the HTML from
            // being read as URL syntax.
            binding.webView.loadData(data, "text/html; charset=utf-8", "base64")
            binding.webView.visibility = View.VISIBLE
        } else {
            binding.webView.visibility = View.GONE
        }

        // The touch listener is set even when the WebView is hidden because there is no content.
        binding.webView.setOnTouchListener(NewsDetailsTouchListener(this))
        // Glide ties this request to the fragment's lifecycle, so the load stops when the fragment
        // is destroyed.
        Glide.with(this)
            .load(newsArticle.author_avatar)
            .apply(RequestOptions.circleCropTransform()).into(binding.authorAvatar)

        // With no cover, a fallback background stands in and the image view is removed from the
        // layout.
        if (newsArticle.cover_image.isNullOrBlank()) {
            binding.container.setBackgroundResource(R.drawable.news_detail_background)
            binding.coverImage.visibility = View.GONE
        } else {
            Glide.with(view.context)
                .load(newsArticle.cover_image)
                .transform(
                    CenterCrop(),
                    GranularRoundedCorners(
                        14f * view.resources.displayMetrics.density,
                        14f * view.resources.displayMetrics.density,
                        0f,
                        0f
                    )
                ).into(binding.coverImage)
        }

        return dialog
    }

    /**
     * Relies on imagesToGallery, which onCreate fills, and passes the clicked index so the gallery
     * opens on that image.
     */
    fun openGallery(indexClicked: Int) {
        findNavController()
            .navigate(
                GalleryActivity.galleryDirections(
                    R.id.action_newsDetailsFragment_to_Gallery,
                    imagesToGallery,
                    indexClicked
                )
            )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 111 (the share chooser) turns the fab back on.
        if (requestCode == 111) {
            // fab is lateinit, so it must already have been assigned by the show listener when
            // this result arrives.
            fab.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newsArticle = viewModel.newsArticle
        // Copied once from the arguments, so the gallery list stays fixed for the life of this
        // fragment.
        imagesToGallery = newsArticle.gallery_images.toTypedArray()
    }
}
