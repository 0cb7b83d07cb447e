/*
 * Implements ElectroDao on a RoomDatabase, binding ElectorateDB fields into SQL statements and
 * turning cursor rows back into ElectorateDB objects. Each write runs in its own transaction,
 * which commits only once setTransactionSuccessful is reached, so if the statement throws,
 * endTransaction rolls it back. The insert adapter and the delete statement are created once in
 * the constructor and reused. The name lookup borrows a pooled RoomSQLiteQuery and returns it
 * after closing the cursor.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.Electro;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ElectroDao_Impl implements ElectroDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ElectorateDB> __insertionAdapterOfElectorateDB;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ElectroDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfElectorateDB = new EntityInsertionAdapter<ElectorateDB>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a dbId of 0 into NULL, so dbId 0 inserts as NULL and dbId 7 inserts as 7;
        // with OR ABORT, a constraint clash throws and undoes the statement.
        return "INSERT OR ABORT INTO `electorate_db` (`dbId`,`Id`,`Name`,`DistrictId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ElectorateDB value) {
        // Binding indexes 1 to 4 follow the column order in createQuery; changing one without the
        // other puts values into the wrong columns.
        stmt.bindLong(1, value.getDbId());
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getDistrictId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM electorate_db";
        return _query;
      }
    };
  }

  @Override
  public void insertElectorate(final ElectorateDB electorateDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfElectorateDB.insert(electorateDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ElectorateDB> getElectoralName(final String name) {
    final String _sql = "SELECT * FROM electorate_db WHERE Name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name is bound as NULL, and Name = NULL is never true in SQL, so a null name yields an
    // empty list.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once before the loop; getColumnIndexOrThrow throws if the table
      // lacks one of these columns.
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDistrictId = CursorUtil.getColumnIndexOrThrow(_cursor, "DistrictId");
      // With no matching rows the loop never runs and an empty list, not null, is returned.
      final List<ElectorateDB> _result = new ArrayList<ElectorateDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ElectorateDB _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpDistrictId;
        _tmpDistrictId = _cursor.getInt(_cursorIndexOfDistrictId);
        // The constructor takes only Id, Name and DistrictId, so dbId is filled in afterwards from
        // its own column.
        _item = new ElectorateDB(_tmpId,_tmpName,_tmpDistrictId);
        final int _tmpDbId;
        _tmpDbId = _cursor.getInt(_cursorIndexOfDbId);
        _item.setDbId(_tmpDbId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
