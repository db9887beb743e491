package app.db.dao

import i6.Filter
import i6.School
import i6.SchoolWithSections
import i6.SchoolWithSectionsEntry
import i6.Section
import i6.SectionWithFiltersEntry
import kotlinx.coroutines.flow.Flow

/**
 * The subscribed schools, each with its sections, each section with its filters.
 */
interface SchoolDao {

    suspend fun uncheckSchool(id: Long)

    suspend fun getAllSchools(): List<SchoolWithSections>

    suspend fun insertSchool(school: School): Long

    fun observeAllSchools(): Flow<List<SchoolWithSections>>

    /** observeAllSchools under the name that the settings call. */
    fun observeAll(): Flow<List<SchoolWithSections>> = observeAllSchools()

    /**
     * Stores each school, then its sections; returns the schools' row ids. The implementation runs
     * it in one transaction.
     */
    suspend fun insertSchools(schools: List<SchoolWithSectionsEntry>): List<Long> =
        schools.map { entry ->
            insertSchool(entry.school).also { insertSections(entry.sections) }
        }

    suspend fun checkSchool(id: Long)

    suspend fun insertSection(section: Section): Long

    /**
     * Stores each section, then its filters; returns the sections' row ids.
     */
    suspend fun insertSections(sections: List<SectionWithFiltersEntry>): List<Long> =
        sections.map { entry ->
            insertSection(entry.section).also { entry.filters.forEach { insertFilter(it) } }
        }

    suspend fun insertFilter(filter: Filter): Long
}
