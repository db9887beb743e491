/*
 * Declares DocumentsApiDefaults as a PageFetcher subclass with no members of its own.
 */
package defaults

import paging.PageFetcher

class DocumentsApiDefaults : PageFetcher()
