/*
 * Implements UserFriendDao over a RoomDatabase. Writes go through a reusable insert adapter or a
 * shared DELETE statement inside a transaction. The three reads bind their arguments and share one
 * private query helper, which turns cursor rows into UserFriend objects. Every method asserts that
 * it is not inside a suspending transaction, and Room refuses main-thread access unless the
 * database allows it.
 */
package dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ixretor.whosfanglobal.chat.model.UserFriend;
import java.util.ArrayList;
import java.util.List;

/** Room's implementation of UserFriendDao, in the form its annotation processor generates. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserFriendDao_Impl implements UserFriendDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserFriend> __insertionAdapterOfUserFriend;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserFriendDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserFriend = new EntityInsertionAdapter<UserFriend>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the bind indices: 1 is userIdx, 2 is nickName, 3 is
        // profileUrl.
        return "INSERT OR REPLACE INTO `UserFriend` (`userIdx`,`nickName`,`profileUrl`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final UserFriend entity) {
        // userIdx is bound as given, while the two nullable columns bind SQL NULL when they are
        // null.
        statement.bindString(1, entity.getUserIdx());
        if (entity.getNickname() == null) statement.bindNull(2); else statement.bindString(2, entity.getNickname());
        if (entity.getProfileUrl() == null) statement.bindNull(3); else statement.bindString(3, entity.getProfileUrl());
      }
    };
    // The shared statement is compiled once and reused by deleteAll through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM UserFriend";
      }
    };
  }

  @Override
  public void insertAll(final List<UserFriend> friends) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction; if any insert throws, setTransactionSuccessful is skipped
      // and endTransaction rolls the whole list back.
      __insertionAdapterOfUserFriend.insert(friends);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally, so the statement goes back to the pool even when the delete
      // or the transaction throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UserFriend> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserFriend", 0);
    return query(_statement);
  }

  @Override
  public UserFriend find(final String userIdx) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserFriend WHERE userIdx = ?", 1);
    _statement.bindString(1, userIdx);
    final List<UserFriend> _result = query(_statement);
    // Takes the first row, or null when no friend has that userIdx.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<UserFriend> search(final String text) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserFriend WHERE nickName LIKE '%' || ? || '%'", 1);
    _statement.bindString(1, text);
    return query(_statement);
  }

  private List<UserFriend> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false turns off copying the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The indices are looked up once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfUserIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdx");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profileUrl");
      final List<UserFriend> _result = new ArrayList<UserFriend>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The nullable columns are checked with isNull first and map to null.
        _result.add(new UserFriend(_cursor.getString(_cursorIndexOfUserIdx),
            _cursor.isNull(_cursorIndexOfNickname) ? null : _cursor.getString(_cursorIndexOfNickname),
            _cursor.isNull(_cursorIndexOfProfileUrl) ? null : _cursor.getString(_cursorIndexOfProfileUrl)));
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the statement, on both the normal path and the throwing
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
