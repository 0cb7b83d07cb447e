/*
 * Implements VoteDao by binding VoteDB objects into the vote table and reading them back through
 * Android cursors. IsPostalVote is stored as an integer, 1 for true and 0 for false, and any
 * nonzero value reads back as true. The insert and the delete of all rows each run in a
 * transaction that commits only once the statement succeeds. The two queries each borrow a pooled
 * RoomSQLiteQuery, read a cursor, then close it and release the query in finally.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey;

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

public final class VoteDao_Impl implements VoteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VoteDB> __insertionAdapterOfVoteDB;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVote;

  public VoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoteDB = new EntityInsertionAdapter<VoteDB>(__db) {
      @Override
      public String createQuery() {
        // A VoteDB id of 0 is sent as NULL through nullif, while any other id is stored as given;
        // OR ABORT makes a clash throw, and the insert is rolled back.
        return "INSERT OR ABORT INTO `vote` (`id`,`HallNo`,`IsPostalVote`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoteDB value) {
        stmt.bindLong(1, value.getId());
        if (value.getHallNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHallNo());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isPostalVote() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__preparedStmtOfDeleteVote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vote";
        return _query;
      }
    };
  }

  @Override
  public void insertVote(final VoteDB vote) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVoteDB.insert(vote);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVote() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction, so it is
    // free for the next call even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVote.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVote.release(_stmt);
    }
  }

  @Override
  public List<VoteDB> getVoteList() {
    // With no ORDER BY, the list comes back in whatever order SQLite returns.
    final String _sql = "Select * from vote";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHallNo = CursorUtil.getColumnIndexOrThrow(_cursor, "HallNo");
      final int _cursorIndexOfIsPostalVote = CursorUtil.getColumnIndexOrThrow(_cursor, "IsPostalVote");
      // An empty table yields an empty list, never null.
      final List<VoteDB> _result = new ArrayList<VoteDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VoteDB _item;
        final String _tmpHallNo;
        _tmpHallNo = _cursor.getString(_cursorIndexOfHallNo);
        final boolean _tmpIsPostalVote;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPostalVote);
        // Any nonzero value reads as true: 1 gives true, 0 gives false, and 2 would also give
        // true.
        _tmpIsPostalVote = _tmp != 0;
        // The constructor takes only the hall number and the postal flag, so id is set afterwards
        // from its own column.
        _item = new VoteDB(_tmpHallNo,_tmpIsPostalVote);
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
  public boolean getByHallNo(final String hallNo) {
    final String _sql = "Select IsPostalVote from vote WHERE HallNo = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null hallNo binds NULL, which HallNo = NULL never matches, so the result is false.
    if (hallNo == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, hallNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Only the first row is read; if several rows share a hall number, the missing ORDER BY
      // leaves open which row decides.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // No matching row also yields false, so a caller cannot tell a missing hall number from a
        // non-postal vote.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
