/*
 * Decides, for each URL the WebView is about to load, whether the app handles it by launching
 * another activity (returning true) or lets the WebView load it (returning false). Phone links
 * open the dialer, and PDFs and URLs containing ".co/" open in a viewing app. Google Maps and
 * Google Photos links open through a chooser and finish the activity, while other web links stay
 * in the WebView. Any other scheme is parsed as an intent URI.
 */
package app.base3

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.ColorRes
import com.branelor.duquoinil.R
import java.net.URISyntaxException

class ExternalLinkWebViewClient(
        private val activity: Activity,
        requiresLoadingIndicator: Boolean = false,
        @ColorRes indicatorColor: Int = R.color.white
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return when {
            // ACTION_DIAL opens the dialer with the number filled in and places no call by itself.
            url.startsWith("tel:") -> {
                val phoneIntent = Intent(Intent.ACTION_DIAL)
                phoneIntent.data = Uri.parse(url)
                activity.startActivity(phoneIntent)
                true
            }
            // This is checked before the http branch, so a web link ending in .pdf leaves the app
            // instead of loading in the WebView.
            url.endsWith(".pdf", ignoreCase = true)
                    || url.contains(".co/") -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
                true
            }
            url.startsWith("https://") || url.startsWith("http://") -> {
                if (url.startsWith("https://www.google.com/maps/")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(Intent.createChooser(intent, "Open with"))
                    activity.finish()
                    return true
                } else if (url.startsWith("https://photos.google.com/")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(Intent.createChooser(intent, "Open with"))
                    activity.finish()
                    return true
                }
                false
            }
            else -> {
                //deep links, open in respective application
                val intent = try { Intent.parseUri(url, Intent.URI_INTENT_SCHEME) } catch (_: URISyntaxException) { null }
                //Check if application exist
                intent?.let {
                    it.action = Intent.ACTION_VIEW
                    it.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With the component and selector cleared, the intent resolves only through
                    // its action, category and data, not through an explicit target named in the
                    // URI.
                    it.component = null
                    it.selector = null
                    if (activity.packageManager.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        activity.startActivity(Intent.createChooser(it, activity.getString(R.string.open_with)))
                        activity.finish()
                    } else {
                        //application not found, check for fallback url
                        val fallbackUrl = it.getStringExtra(activity.getString(R.string.fallback_url))
                        // When no app matches and there is no fallback extra, the link is still
                        // consumed and nothing loads.
                        if (!fallbackUrl.isNullOrEmpty()) {
                            view.loadUrl(fallbackUrl)
                        }
                    }
                    return true
                }
                false
            }
        }
    }
}
