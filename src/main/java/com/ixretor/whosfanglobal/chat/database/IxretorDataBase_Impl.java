/*
 * Room drives this class: when the database opens, RoomOpenHelper uses the delegate's callbacks to
 * create, check or migrate the schema against the identity hash given here. The schema is one
 * table, UserFriend, keyed by userIdx. The UserFriendDao is built lazily, once per database
 * instance. clearAllTables empties that table in one transaction, and the invalidation tracker
 * watches the same table so that observers learn of changes.
 */
package com.ixretor.whosfanglobal.chat.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import dao.UserFriendDao;
import dao.UserFriendDao_Impl;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Room's implementation of IxretorDataBase, in the form its annotation processor generates (Room.databaseBuilder loads it by name). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IxretorDataBase_Impl extends IxretorDataBase {
  // Volatile so the unlocked read in getUserFriendDao sees a fully built DAO once another thread
  // has set it.
  private volatile UserFriendDao _userFriendDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version that the open helper compares with the stored one to choose
    // between create and upgrade.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // userIdx is the NOT NULL primary key; nickName and profileUrl may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserFriend` (`userIdx` TEXT NOT NULL, `nickName` TEXT, `profileUrl` TEXT, PRIMARY KEY(`userIdx`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash lets a later open tell whether the on-disk schema matches this
        // code.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e493732b77b568ff0b6add305572fd4')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Room calls this for a destructive migration; only UserFriend is dropped here.
        db.execSQL("DROP TABLE IF EXISTS `UserFriend`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Sets up the tracker on this connection so that writes to UserFriend reach observers.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        // The third argument is NOT NULL; the fourth is the column's position in the primary key,
        // 1 for userIdx and 0 for columns outside it.
        _columns.put("userIdx", new TableInfo.Column("userIdx", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("profileUrl", new TableInfo.Column("profileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("UserFriend", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(db, "UserFriend");
        // TableInfo equality compares columns, foreign keys and indices, so any difference fails
        // validation, and the message carries both descriptions.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "UserFriend(com.ixretor.whosfanglobal.chat.model.UserFriend).\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4e493732b77b568ff0b6add305572fd4", "4e493732b77b568ff0b6add305572fd4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the builder configuration supplies the actual SQLite open helper.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so UserFriend is the only watched table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "UserFriend");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      // DELETE instead of DROP, so the table and its schema remain.
      _db.execSQL("DELETE FROM `UserFriend`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public UserFriendDao getUserFriendDao() {
    // Double-checked locking: once the DAO exists, the volatile read skips the lock, and the
    // second null check inside the lock stops two threads from building two DAOs.
    if (_userFriendDao != null) return _userFriendDao;
    synchronized (this) {
      if (_userFriendDao == null) _userFriendDao = new UserFriendDao_Impl(this);
      return _userFriendDao;
    }
  }
}
