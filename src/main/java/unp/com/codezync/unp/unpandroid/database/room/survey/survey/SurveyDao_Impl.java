/*
 * Implements SurveyDao on Room: it writes Survey objects into the survey table, deletes one row by
 * id or all rows, reads every row back as Survey objects, and counts rows. The constructor builds
 * one insertion adapter and two shared delete statements over the same RoomDatabase. Each of the
 * three write methods runs its statement inside a transaction on that database. Reads map columns
 * to Survey values by name, so the binding positions in the adapter and the column lookups in
 * getSurveyList must stay in step with the table's columns. Nullable columns are written as SQL
 * NULL and read back as null rather than as a number.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.survey;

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

public final class SurveyDao_Impl implements SurveyDao {
    /**
     * Shared by every method; all statements, queries and transactions go through this one
     * database.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for one Survey; only insertSurvey uses it.
     */
    private final EntityInsertionAdapter<Survey> __insertionAdapterOfSurvey;

    /**
     * Compiled once and reused across calls through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Same reuse pattern as the delete-by-id statement, for the unconditional delete.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SurveyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSurvey = new EntityInsertionAdapter<Survey>(__db) {
            @Override
            public String createQuery() {
                // The 24 placeholders follow the column list in order, and bind below must fill
                // the same positions. nullif(?, 0) turns an id of 0 into NULL so the table can
                // supply one; any other id is stored as given, and OR ABORT makes a constraint
                // clash throw and fail the insert.
                return "INSERT OR ABORT INTO `survey` (`id`,`PollingBoothNo`,`Gender`,`AgeGroup`,`CreatedDate`,`IsFirstTimeVoter`,`HasVotedBeforeForUnp`,`WillVoteForUnp`,`VoterNumber`,`DoNotWantUnp`,`DecesionReason`,`Longitude`,`Latitude`,`LocationText`,`Picture`,`isSink`,`Hash`,`ElectorateId`,`whyRejectUnp`,`WhyLikeUnp`,`Subscribe`,`SubscriberInfo`,`NoOfVote`,`EnumuratorOpenion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Survey value) {
                // Position 1 is the value nullif tests, so a Survey whose id is still 0 is written
                // with a NULL id.
                stmt.bindLong(1, value.getId());
                // Object-typed fields are checked and bound with bindNull, since bindString and
                // bindDouble are only given real values here.
                if (value.getPollingBoothNo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPollingBoothNo());
                }
                stmt.bindLong(3, value.getGender());
                stmt.bindLong(4, value.getAgeGroup());
                if (value.getCreatedDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCreatedDate());
                }
                final int _tmp;
                // Booleans are stored as 1 or 0; getSurveyList turns any nonzero value back into
                // true.
                _tmp = value.isFirstTimeVoter() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                stmt.bindLong(7, value.getHasVotedBeforeForUnp());
                stmt.bindLong(8, value.getWillVoteForUnp());
                if (value.getVoterNumber() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getVoterNumber());
                }
                stmt.bindLong(10, value.getDoNotWantUnp());
                stmt.bindLong(11, value.getDecesionReason());
                // Longitude and latitude are boxed Double, so a missing location stays NULL
                // instead of becoming 0.0.
                if (value.getLongitude() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, value.getLongitude());
                }
                if (value.getLatitude() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindDouble(13, value.getLatitude());
                }
                if (value.getLocationText() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getLocationText());
                }
                if (value.getPicture() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPicture());
                }
                // The column is named isSink while the value comes from getIsSinked; renaming
                // either side means changing both this INSERT column list and the lookup in
                // getSurveyList.
                stmt.bindLong(16, value.getIsSinked());
                if (value.getHash() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getHash());
                }
                // ElectorateId is at position 18 in column order, though the read side fills it
                // through a setter rather than the constructor.
                stmt.bindLong(18, value.getElectorateId());
                stmt.bindLong(19, value.getWhyRejectUnp());
                stmt.bindLong(20, value.getWhyLikeUnp());
                final int _tmp_1;
                _tmp_1 = value.isSubscribe() ? 1 : 0;
                stmt.bindLong(21, _tmp_1);
                if (value.getSubscriberInfo() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getSubscriberInfo());
                }
                // NoOfVote and EnumuratorOpenion are boxed Integer, so NULL is kept for them,
                // unlike primitive int columns such as Gender, which always store a number.
                if (value.getNoOfVote() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.getNoOfVote());
                }
                if (value.getEnumuratorOpenion() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, value.getEnumuratorOpenion());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Survey WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Survey";
                return _query;
            }
        };
    }

    @Override
    public void insertSurvey(final Survey survey) {
        // The insert runs in its own transaction; if the adapter throws, for example on an OR
        // ABORT conflict, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back before the exception reaches the caller.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSurvey.insert(survey);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * This matches the survey's own id column. It deletes at most one row, and none if the id is
     * absent.
     */
    @Override
    public void deleteById(final int id) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; releasing it in the finally block lets
        // later calls reuse it instead of compiling a new one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The int id is widened to long to fill the single placeholder.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // The changed-row count returned here is discarded, so callers cannot tell whether a
            // row was removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // The transaction is ended before the statement is released, so the statement goes
            // back for reuse only after the delete is committed or rolled back.
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Removes every survey row.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Same acquire, transaction and release order as deleteById, with no parameter to bind.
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
    public List<Survey> getSurveyList() {
        // The query has no arguments, hence the 0 passed to acquire; the pooled query and the
        // cursor are both released in the finally block even if mapping a row throws.
        final String _sql = "Select * from Survey";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks any of these columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPollingBoothNo = CursorUtil.getColumnIndexOrThrow(_cursor, "PollingBoothNo");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "Gender");
            final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "AgeGroup");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedDate");
            final int _cursorIndexOfIsFirstTimeVoter = CursorUtil.getColumnIndexOrThrow(_cursor, "IsFirstTimeVoter");
            final int _cursorIndexOfHasVotedBeforeForUnp = CursorUtil.getColumnIndexOrThrow(_cursor, "HasVotedBeforeForUnp");
            final int _cursorIndexOfWillVoteForUnp = CursorUtil.getColumnIndexOrThrow(_cursor, "WillVoteForUnp");
            final int _cursorIndexOfVoterNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "VoterNumber");
            final int _cursorIndexOfDoNotWantUnp = CursorUtil.getColumnIndexOrThrow(_cursor, "DoNotWantUnp");
            final int _cursorIndexOfDecesionReason = CursorUtil.getColumnIndexOrThrow(_cursor, "DecesionReason");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
            final int _cursorIndexOfLocationText = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationText");
            final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "Picture");
            final int _cursorIndexOfIsSinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isSink");
            final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "Hash");
            final int _cursorIndexOfElectorateId = CursorUtil.getColumnIndexOrThrow(_cursor, "ElectorateId");
            final int _cursorIndexOfWhyRejectUnp = CursorUtil.getColumnIndexOrThrow(_cursor, "whyRejectUnp");
            final int _cursorIndexOfWhyLikeUnp = CursorUtil.getColumnIndexOrThrow(_cursor, "WhyLikeUnp");
            final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "Subscribe");
            final int _cursorIndexOfSubscriberInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "SubscriberInfo");
            final int _cursorIndexOfNoOfVote = CursorUtil.getColumnIndexOrThrow(_cursor, "NoOfVote");
            final int _cursorIndexOfEnumuratorOpenion = CursorUtil.getColumnIndexOrThrow(_cursor, "EnumuratorOpenion");
            // Sized to the row count up front; an empty table gives an empty list, never null.
            final List<Survey> _result = new ArrayList<Survey>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpPollingBoothNo;
                _tmpPollingBoothNo = _cursor.getString(_cursorIndexOfPollingBoothNo);
                final int _tmpGender;
                _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                final int _tmpAgeGroup;
                _tmpAgeGroup = _cursor.getInt(_cursorIndexOfAgeGroup);
                final String _tmpCreatedDate;
                _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
                final boolean _tmpIsFirstTimeVoter;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFirstTimeVoter);
                // Any nonzero stored value reads as true, matching the 1 or 0 that bind writes.
                _tmpIsFirstTimeVoter = _tmp != 0;
                final int _tmpHasVotedBeforeForUnp;
                _tmpHasVotedBeforeForUnp = _cursor.getInt(_cursorIndexOfHasVotedBeforeForUnp);
                final int _tmpWillVoteForUnp;
                _tmpWillVoteForUnp = _cursor.getInt(_cursorIndexOfWillVoteForUnp);
                final String _tmpVoterNumber;
                _tmpVoterNumber = _cursor.getString(_cursorIndexOfVoterNumber);
                final int _tmpDoNotWantUnp;
                _tmpDoNotWantUnp = _cursor.getInt(_cursorIndexOfDoNotWantUnp);
                final int _tmpDecesionReason;
                _tmpDecesionReason = _cursor.getInt(_cursorIndexOfDecesionReason);
                final Double _tmpLongitude;
                // isNull is checked first because getDouble on a NULL column would not give null;
                // this keeps a missing coordinate as null.
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final String _tmpLocationText;
                _tmpLocationText = _cursor.getString(_cursorIndexOfLocationText);
                final String _tmpPicture;
                _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                final int _tmpIsSinked;
                _tmpIsSinked = _cursor.getInt(_cursorIndexOfIsSinked);
                final String _tmpHash;
                _tmpHash = _cursor.getString(_cursorIndexOfHash);
                final int _tmpWhyRejectUnp;
                _tmpWhyRejectUnp = _cursor.getInt(_cursorIndexOfWhyRejectUnp);
                final int _tmpWhyLikeUnp;
                _tmpWhyLikeUnp = _cursor.getInt(_cursorIndexOfWhyLikeUnp);
                final boolean _tmpSubscribe;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSubscribe);
                _tmpSubscribe = _tmp_1 != 0;
                final String _tmpSubscriberInfo;
                _tmpSubscriberInfo = _cursor.getString(_cursorIndexOfSubscriberInfo);
                final Integer _tmpNoOfVote;
                // Same null check for the boxed Integer columns, so a NULL vote count reads as
                // null, not 0.
                if (_cursor.isNull(_cursorIndexOfNoOfVote)) {
                    _tmpNoOfVote = null;
                } else {
                    _tmpNoOfVote = _cursor.getInt(_cursorIndexOfNoOfVote);
                }
                final Integer _tmpEnumuratorOpenion;
                if (_cursor.isNull(_cursorIndexOfEnumuratorOpenion)) {
                    _tmpEnumuratorOpenion = null;
                } else {
                    _tmpEnumuratorOpenion = _cursor.getInt(_cursorIndexOfEnumuratorOpenion);
                }
                // Arguments follow the constructor's own parameter order, which differs from
                // column order: CreatedDate is the third argument here but the fifth column in the
                // table.
                final Survey _item = new Survey(_tmpId,_tmpPollingBoothNo,_tmpCreatedDate,_tmpGender,_tmpAgeGroup,_tmpIsFirstTimeVoter,_tmpHasVotedBeforeForUnp,_tmpWillVoteForUnp,_tmpVoterNumber,_tmpDoNotWantUnp,_tmpDecesionReason,_tmpLongitude,_tmpLatitude,_tmpLocationText,_tmpPicture,_tmpIsSinked,_tmpHash,_tmpWhyRejectUnp,_tmpWhyLikeUnp,_tmpSubscribe,_tmpSubscriberInfo,_tmpNoOfVote,_tmpEnumuratorOpenion);
                // ElectorateId is not a constructor argument, so it is set afterwards from its own
                // column.
                _item.setElectorateId(_cursor.getInt(_cursorIndexOfElectorateId));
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
        final String _sql = "SELECT COUNT(*) FROM Survey";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) returns one row even for an empty table, giving 0 from that row; the else
            // branch only covers a cursor with no rows at all.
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
