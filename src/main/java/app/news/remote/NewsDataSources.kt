package app.news.remote

import app.factory.NewsMapper

/**
 * Aggregates dependencies required by every source defined in this package.
 */
class NewsDataSources(
    val api: NewsApi,
    val mapper: NewsMapper
)
