/*
 * Holds the directory API and mapper that the directory sources read.
 */
package directory

import app.directory.mapper.DirectoryMapper

class DirectoryRepository(
    val api: DirectoryApi,
    val mapper: DirectoryMapper,
)
