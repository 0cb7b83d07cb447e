/*
 * Implements UserDao on Room for the user table. The constructor prepares one insertion adapter
 * and one shared delete statement over the same RoomDatabase. Both writes run inside a
 * transaction, and the read maps each row back to a UserDb by column name, setting the id after
 * construction.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.user;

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

public final class UserDao_Impl implements UserDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UserDb> __insertionAdapterOfUserDb;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserDb = new EntityInsertionAdapter<UserDb>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL so the table can supply one; OR ABORT
                // makes a constraint clash throw rather than replace a row. The four placeholders
                // match the column list and the bind positions below.
                return "INSERT OR ABORT INTO `user` (`id`,`username`,`profile`,`nic`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserDb value) {
                stmt.bindLong(1, value.getId());
                // Username, profile and nic may be null and are then bound as NULL explicitly.
                if (value.getUserName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserName());
                }
                if (value.getProfile() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getProfile());
                }
                if (value.getNic() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNic());
                }
            }
        };
        this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM user";
                return _query;
            }
        };
    }

    @Override
    public void insertUser(final UserDb userDb) {
        // A failed insert leaves the transaction unmarked, so endTransaction rolls it back and the
        // exception propagates to the caller.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserDb.insert(userDb);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUser() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is released only after the transaction ends, so the next call can
        // reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
        __db.beginTransaction();
        try {
            // Clears every user row; the affected-row count is dropped.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUser.release(_stmt);
        }
    }

    @Override
    public List<UserDb> getUserList() {
        final String _sql = "Select * from user";
        // The pooled query and the cursor are freed in the finally block even if mapping throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
            final int _cursorIndexOfNic = CursorUtil.getColumnIndexOrThrow(_cursor, "nic");
            // Nothing here limits the table to one row, so the list may hold zero or several
            // users; an empty table gives an empty list, not null.
            final List<UserDb> _result = new ArrayList<UserDb>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final String _tmpProfile;
                _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
                final String _tmpNic;
                _tmpNic = _cursor.getString(_cursorIndexOfNic);
                // UserDb is built from the three text columns; the id is not a constructor
                // argument and is set from its column afterwards.
                final UserDb _item = new UserDb(_tmpUserName,_tmpProfile,_tmpNic);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
