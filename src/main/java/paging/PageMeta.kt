package paging

import com.google.gson.annotations.SerializedName

/** The "meta" of a paged v2 list: links.next is the query of the next page ("page_no=N"), null on the last. */
data class PageMeta(
    @SerializedName("links") val links: PageLinks? = null
)

/**
 * next is null on the last page; PageFetcher treats an empty string the same.
 */
data class PageLinks(
    @SerializedName("next") val next: String? = null
)
