/*
 * Implements ElectionPollDao over the election_poll table, copying all eleven ElectionPoll columns
 * into an INSERT and back out of a cursor. The insert, the delete by id and the delete of all rows
 * each run in their own transaction. That transaction commits only once setTransactionSuccessful
 * is reached, so a throwing statement is rolled back by endTransaction. The insert adapter and
 * both delete statements are created once in the constructor and reused, while the list and count
 * queries each borrow a pooled RoomSQLiteQuery and release it after closing the cursor. Nullable
 * Integer and Double columns go in as NULL and come out through isNull checks, so absence survives
 * a round trip.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll;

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

@SuppressWarnings("unchecked")
public final class ElectionPollDao_Impl implements ElectionPollDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ElectionPoll> __insertionAdapterOfElectionPoll;

  /**
   * Holds the one-parameter DELETE by id; each call binds a fresh id before executing it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ElectionPollDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfElectionPoll = new EntityInsertionAdapter<ElectionPoll>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL so SQLite assigns a new key, e.g. id 0 gets a
        // fresh key while id 12 is stored as 12. If 12 already exists, OR ABORT throws and the
        // transaction rolls back.
        return "INSERT OR ABORT INTO `election_poll` (`id`,`PollingBoothNo`,`District`,`Electoral`,`VoterNumber`,`Electorate`,`DistrictName`,`NumberOfHouses`,`NumberofVotes`,`DaysRemaining`,`PercentageCompleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ElectionPoll value) {
        // Indexes 1 to 11 must follow the column order of createQuery.
        stmt.bindLong(1, value.getId());
        if (value.getPollingBoothNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPollingBoothNo());
        }
        stmt.bindLong(3, value.getDistrict());
        stmt.bindLong(4, value.getElectoral());
        stmt.bindLong(5, value.getVoterNumber());
        if (value.getElectorate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getElectorate());
        }
        if (value.getDistrictName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDistrictName());
        }
        // Checking null first is needed because bindLong takes a primitive, and unboxing a null
        // Integer would throw NullPointerException.
        if (value.getNumberOfHouses() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getNumberOfHouses());
        }
        if (value.getNumberofVotes() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getNumberofVotes());
        }
        if (value.getDaysRemaining() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDaysRemaining());
        }
        if (value.getPercentageCompleted() == null) {
          stmt.bindNull(11);
        } else {
          // PercentageCompleted is bound as a floating-point value through bindDouble, after the
          // same null check.
          stmt.bindDouble(11, value.getPercentageCompleted());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM election_poll WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM election_poll";
        return _query;
      }
    };
  }

  @Override
  public void insertElectionPoll(final ElectionPoll electionPoll) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfElectionPoll.insert(electionPoll);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // SQLite parameters count from 1, and the id is the only one.
    int _argIndex = 1;
    // Parameters are bound before the transaction starts; id is stored as a long.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is free for the next call even when the
      // delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ElectionPoll> getElectionPollList() {
    // With no ORDER BY, the list comes back in whatever order SQLite returns.
    final String _sql = "Select * from election_poll";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is found once before the loop; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPollingBoothNo = CursorUtil.getColumnIndexOrThrow(_cursor, "PollingBoothNo");
      final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "District");
      final int _cursorIndexOfElectoral = CursorUtil.getColumnIndexOrThrow(_cursor, "Electoral");
      final int _cursorIndexOfVoterNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "VoterNumber");
      final int _cursorIndexOfElectorate = CursorUtil.getColumnIndexOrThrow(_cursor, "Electorate");
      final int _cursorIndexOfDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "DistrictName");
      final int _cursorIndexOfNumberOfHouses = CursorUtil.getColumnIndexOrThrow(_cursor, "NumberOfHouses");
      final int _cursorIndexOfNumberofVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "NumberofVotes");
      final int _cursorIndexOfDaysRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "DaysRemaining");
      final int _cursorIndexOfPercentageCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "PercentageCompleted");
      // An empty table yields an empty list, never null.
      final List<ElectionPoll> _result = new ArrayList<ElectionPoll>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ElectionPoll _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPollingBoothNo;
        _tmpPollingBoothNo = _cursor.getString(_cursorIndexOfPollingBoothNo);
        final int _tmpDistrict;
        _tmpDistrict = _cursor.getInt(_cursorIndexOfDistrict);
        final int _tmpElectoral;
        _tmpElectoral = _cursor.getInt(_cursorIndexOfElectoral);
        final int _tmpVoterNumber;
        _tmpVoterNumber = _cursor.getInt(_cursorIndexOfVoterNumber);
        final String _tmpElectorate;
        _tmpElectorate = _cursor.getString(_cursorIndexOfElectorate);
        final String _tmpDistrictName;
        _tmpDistrictName = _cursor.getString(_cursorIndexOfDistrictName);
        final Integer _tmpNumberOfHouses;
        // getInt returns a primitive and cannot report NULL, so the isNull check keeps a missing
        // value null, e.g. NULL gives null and 15 gives 15.
        if (_cursor.isNull(_cursorIndexOfNumberOfHouses)) {
          _tmpNumberOfHouses = null;
        } else {
          _tmpNumberOfHouses = _cursor.getInt(_cursorIndexOfNumberOfHouses);
        }
        final Integer _tmpNumberofVotes;
        if (_cursor.isNull(_cursorIndexOfNumberofVotes)) {
          _tmpNumberofVotes = null;
        } else {
          _tmpNumberofVotes = _cursor.getInt(_cursorIndexOfNumberofVotes);
        }
        final Integer _tmpDaysRemaining;
        if (_cursor.isNull(_cursorIndexOfDaysRemaining)) {
          _tmpDaysRemaining = null;
        } else {
          _tmpDaysRemaining = _cursor.getInt(_cursorIndexOfDaysRemaining);
        }
        final Double _tmpPercentageCompleted;
        // The same check for the floating-point column keeps a NULL percentage null instead of
        // turning it into a number.
        if (_cursor.isNull(_cursorIndexOfPercentageCompleted)) {
          _tmpPercentageCompleted = null;
        } else {
          _tmpPercentageCompleted = _cursor.getDouble(_cursorIndexOfPercentageCompleted);
        }
        // Arguments must follow the constructor's parameter order; District, Electoral and
        // VoterNumber are all int, so swapping two would compile and silently mix their values.
        _item = new ElectionPoll(_tmpId,_tmpPollingBoothNo,_tmpDistrict,_tmpElectoral,_tmpVoterNumber,_tmpElectorate,_tmpDistrictName,_tmpNumberOfHouses,_tmpNumberofVotes,_tmpDaysRemaining,_tmpPercentageCompleted);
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
    final String _sql = "SELECT COUNT(*) FROM election_poll";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, giving 0; the else branch only covers a
      // cursor with no rows.
      if (_cursor.moveToFirst()) {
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
