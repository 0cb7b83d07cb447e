/*
 * Runs HouseDao against a RoomDatabase. The constructor prepares a reusable insert adapter and a
 * shared delete statement, and insertHouse and deleteAll each run theirs inside a transaction. The
 * two list reads bind any argument into a pooled query and rebuild each cursor row as a
 * HouseTable, while getCount reads a single value. Every method first checks that it is not inside
 * a suspending transaction. Each cursor, pooled query and shared statement taken here is closed or
 * released in a finally block, so an exception still returns it.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.house;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class HouseDao_Impl implements HouseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HouseTable> __insertionAdapterOfHouseTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HouseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHouseTable = new EntityInsertionAdapter<HouseTable>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL, so a new HouseTable with id 0 gets its key from SQLite
        // if id is an integer primary key, while id 7 is stored as 7; OR ABORT makes a conflicting
        // row throw.
        return "INSERT OR ABORT INTO `house` (`id`,`HouseNo`,`VoteCount`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HouseTable value) {
        stmt.bindLong(1, value.getId());
        // An unset HouseNo or VoteCount is bound as SQL NULL; a null VoteCount would otherwise
        // throw when unboxed for bindLong.
        if (value.getHouseNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHouseNo());
        }
        if (value.getVoteCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVoteCount());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM house";
        return _query;
      }
    };
  }

  @Override
  public void insertHouse(HouseTable house) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHouseTable.insert(house);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and also on failure, so the shared statement can be borrowed
      // again.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<HouseTable> getHouseList() {
    final String _sql = "Select * from house";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHouseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "HouseNo");
      final int _cursorIndexOfVoteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "VoteCount");
      // Sized to the row count; an empty result gives an empty list, never null.
      final List<HouseTable> _result = new ArrayList<HouseTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HouseTable _item;
        final String _tmpHouseNo;
        _tmpHouseNo = _cursor.getString(_cursorIndexOfHouseNo);
        final Integer _tmpVoteCount;
        // getInt would read NULL as 0, so this check keeps an unset VoteCount apart from a real 0.
        if (_cursor.isNull(_cursorIndexOfVoteCount)) {
          _tmpVoteCount = null;
        } else {
          _tmpVoteCount = _cursor.getInt(_cursorIndexOfVoteCount);
        }
        // The constructor takes no id, so the row id is applied afterwards with setId.
        _item = new HouseTable(_tmpHouseNo,_tmpVoteCount);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HouseTable> getByHouseNo(String houseNo) {
    final String _sql = "SELECT * FROM house WHERE HouseNo = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null houseNo binds NULL, and HouseNo = NULL is never true in SQL, so the result is then an
    // empty list.
    if (houseNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, houseNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHouseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "HouseNo");
      final int _cursorIndexOfVoteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "VoteCount");
      final List<HouseTable> _result = new ArrayList<HouseTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HouseTable _item;
        final String _tmpHouseNo;
        _tmpHouseNo = _cursor.getString(_cursorIndexOfHouseNo);
        final Integer _tmpVoteCount;
        if (_cursor.isNull(_cursorIndexOfVoteCount)) {
          _tmpVoteCount = null;
        } else {
          _tmpVoteCount = _cursor.getInt(_cursorIndexOfVoteCount);
        }
        _item = new HouseTable(_tmpHouseNo,_tmpVoteCount);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM house";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, giving 0 there; the else branch covers a
      // cursor with no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
