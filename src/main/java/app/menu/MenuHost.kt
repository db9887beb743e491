/*
 * Subclasses PageFetcher without adding members, so all its behavior is inherited.
 */
package app.menu

import paging.PageFetcher

class MenuHost : PageFetcher()
