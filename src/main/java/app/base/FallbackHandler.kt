package app.base

import app.api.provider.PageFetcher

/**
 * No members of its own, so all behaviour is PageFetcher's.
 */
class FallbackHandler : PageFetcher() {

}
