package app.news.remote

import app.news.mapper.NewsMapper

/**
 * Aggregates dependencies required by every source defined in this package.
 */
internal class NewsDataSources(
    val api: NewsApi,
    val mapper: NewsMapper
)
