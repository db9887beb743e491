package streams.pagination

import pagination.BaseDataSource
import pagination.BaseDataSourceFactory
import model.StreamFilter
import repository.StreamsRepository
import ui.StreamMapper
import ui.StreamUi

class StreamsDataSourceFactory(
    private val repository: StreamsRepository,
    private val mapper: StreamMapper
) :
    BaseDataSourceFactory<StreamUi>(1) {

    var streamType = StreamFilter.All

    override fun createSecondarySource(): BaseDataSource<StreamUi, *> {
        // All maps to a null filter; the other two strings must match the type values
        // StreamsDataSource.mapToItems switches on.
        val filter = when (streamType) {
            StreamFilter.All -> null
            StreamFilter.Announcements -> "STREAM_TYPE_ANNOUNCEMENT"
            StreamFilter.Assignment -> "STREAM_TYPE_ASSIGNMENT"
        }
        return StreamsDataSource(
            repository = repository,
            mapper = mapper,
            streamType = filter
        )
    }
}
