package app.base2

import fetching.PageFetcher

/**
 * Adds no members; all behavior comes from PageFetcher.
 */
class AppBaseStub : PageFetcher()
