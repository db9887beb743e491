package dao

import app.db.dao.SchoolDao

/**
 * The schools DAO under the type that BlackHatDb_Impl gives its sectionDao; SchoolDaoImpl is one.
 */
interface SectionDao : SchoolDao
