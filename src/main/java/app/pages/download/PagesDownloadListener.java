/*
 * Download callback for pages content. When a download is a PDF, CSV or office document, it loads
 * that document in the fragment's wvPages web view through the Google Docs embedded viewer instead
 * of downloading it, and ignores every other type.
 */
package app.pages.download;

import android.webkit.DownloadListener;

import kotlin.jvm.internal.Intrinsics;

import pagesbinding.PagesFragmentBinding;

import com.branelor.media.pages.ui.PagesFragment;

public final class PagesDownloadListener implements DownloadListener {
    public final PagesFragment fragment;
    public final String content;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        PagesFragment fragment = PagesDownloadListener.this.fragment;
        String content = PagesDownloadListener.this.content;
        int i = PagesFragment.DEFAULT_INDEX;
        // These checks throw if the captured fragment or content is null, before anything else
        // runs.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(content, "$content");
        // A download with no MIME type is ignored.
        if (mimeType == null) {
            return;
        }
        // Only PDFs and office documents are opened through the embedded document viewer
        switch (mimeType) {
            case "application/pdf":
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
            case "application/vnd.ms-powerpoint":
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
            case "text/csv":
            case "application/vnd.ms-excel":
            case "application/msword":
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                break;
            default:
                return;
        }
        // The viewer is given the document's own url, the one the download callback
        // received.
        String googleDocsUrl = "https://docs.google.com/gview?embedded=true&url=" + url;
        // The fragment's binding is cast to PagesFragmentBinding to reach its web view.
        PagesFragmentBinding pagesFragmentBinding = (PagesFragmentBinding) fragment.getBinding();
        pagesFragmentBinding.wvPages.loadUrl(googleDocsUrl);
    }

    /**
     * Captures the fragment whose web view shows the document, and a content string that
     * onDownloadStart only null-checks.
     */
    public PagesDownloadListener(PagesFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }
}
