/*
 * Bundles event, combined-feed and menu lists with school metadata; the empty constructor yields
 * empty lists and a blank Meta.
 */
package feed

import app.menu.Menu
import feed.FeedItem

class FeedResponse(
    var listEvents: List<FeedItem>,
    var listCombined: List<CombinedFeed>,
    var listMenus: List<Menu>,
    var meta: Meta
) {
    constructor() : this(emptyList(), emptyList(), emptyList(), Meta())
}
