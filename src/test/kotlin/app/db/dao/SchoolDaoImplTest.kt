/*
 * Tests the section DAO of an in-memory BlackHatDb. A school with nested sections and filters is
 * inserted as entry objects and read back as relation objects, then inserted again with fewer
 * sections. Each read must equal the inserted entries in order and content, so the second read
 * shows that sections missing from the new entry are gone.
 */
package app.db.dao

import androidx.room.Room
import com.branelor.db.BlackHatDb
import i6.Filter
import i6.School
import i6.SchoolWithSections
import i6.SchoolWithSectionsEntry
import i6.Section
import i6.SectionWithFilters
import i6.SectionWithFiltersEntry
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SchoolDaoImplTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BlackHatDb::class.java).build()

    @After fun close() = db.close()

    @Test fun storingASchoolAgainReplacesItsSections() = runBlocking {
        val dao = db.sectionDao()
        val school = School(1, "High School", "hs", "token", true, true, false)
        val news = Section(10, "News", "news", "[]", 2, "[]", 1, 0)
        val events = Section(11, "Events", "calendar", "[]", 3, "[]", 1, 1)
        val sports = Filter(100, "Sports", 0, 10)

        // The Sports filter sits under News; Events has none.
        dao.insertSchools(listOf(SchoolWithSectionsEntry(school, listOf(SectionWithFiltersEntry(news, listOf(sports)), SectionWithFiltersEntry(events, emptyList())))))
        assertEquals(
            listOf(SchoolWithSections(school, listOf(SectionWithFilters(news, listOf(sports)), SectionWithFilters(events, emptyList())))),
            dao.getAllSchools(),
        )

        // REPLACE deletes the old school row, and the foreign keys cascade to the sections it no longer has
        dao.insertSchools(listOf(SchoolWithSectionsEntry(school, listOf(SectionWithFiltersEntry(events, emptyList())))))
        // Only Events is left; News and its Sports filter are gone.
        assertEquals(listOf(SchoolWithSections(school, listOf(SectionWithFilters(events, emptyList())))), dao.getAllSchools())
    }
}
