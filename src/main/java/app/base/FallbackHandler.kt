/*
 * An open PageFetcher subclass that declares no members of its own.
 */
package app.base

import paging.PageFetcher

open class FallbackHandler : PageFetcher() {

}
