package app.menu

import common.PageFetcher

/**
 * Adds nothing to PageFetcher; it exists as a menu-specific type.
 */
class MenuHost : PageFetcher()
