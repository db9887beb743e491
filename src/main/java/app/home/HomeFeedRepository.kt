package app.home

import home.HomeAPI

/**
 * Holds the API the home feed is loaded from.
 */
class HomeFeedRepository(val api: HomeAPI)
