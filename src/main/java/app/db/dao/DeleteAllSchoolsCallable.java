/*
 * Deletes every row of the schools table as the body of a Callable, reusing the DAO's shared
 * delete statement inside one database transaction and returning Unit.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

public class DeleteAllSchoolsCallable implements Callable<Unit> {
    public final SchoolDaoImpl dao;

    public DeleteAllSchoolsCallable(SchoolDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDeleteAllSchools.acquire();
        dao.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The transaction is ended before the statement is released, so a failed delete rolls
            // back and the shared statement still goes back for reuse.
            dao.__db.endTransaction();
            dao.__preparedStmtOfDeleteAllSchools.release(_stmt);
        }
    }
}
