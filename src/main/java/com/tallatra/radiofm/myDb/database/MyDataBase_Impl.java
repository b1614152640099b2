/*
 * Room implementation of the database: it supplies the open helper that creates, checks and opens
 * the SQLite file, the invalidation tracker for the UserModel table, and a lazily created DAO. On
 * first creation createAllTables builds the tables. On every open, onOpen stores the connection
 * and starts invalidation tracking before running registered callbacks. After a migration,
 * validateMigration compares the real table with the expected schema. The identity hash passed to
 * RoomOpenHelper must match the one written into room_master_table, or Room treats the schema as
 * changed.
 */
package com.tallatra.radiofm.myDb.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import com.tallatra.radiofm.myDb.dao.UserTable;
import com.tallatra.radiofm.myDb.dao.UserTable_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class MyDataBase_Impl extends MyDataBase {
  /**
   * Declared volatile so the double-checked creation in userSessionDao publishes a fully built DAO
   * to other threads.
   */
  private volatile UserTable _userTable;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types follow the entity: int and boolean fields become INTEGER NOT NULL, String
        // fields stay nullable TEXT, and Date fields become nullable INTEGER through the
        // converter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserModel` (`u_Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userDetails` TEXT, `coins` INTEGER NOT NULL, `id` TEXT, `isAnySession` INTEGER NOT NULL, `endTime` INTEGER, `coinEndTime` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema hash in a single fixed-id row, and INSERT OR REPLACE keeps it to one
        // row if creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9005ab9085b0f5ba819fb0660ca6eeef\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored and the tracker initialised before callbacks run, so that
        // callbacks can query and observe changes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUserModel = new HashMap<String, TableInfo.Column>(7);
        // The last argument is the column's position in the primary key, so 1 marks u_Id as the
        // sole key column and 0 marks every other column as outside it.
        _columnsUserModel.put("u_Id", new TableInfo.Column("u_Id", "INTEGER", true, 1));
        _columnsUserModel.put("userDetails", new TableInfo.Column("userDetails", "TEXT", false, 0));
        _columnsUserModel.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0));
        _columnsUserModel.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsUserModel.put("isAnySession", new TableInfo.Column("isAnySession", "INTEGER", true, 0));
        _columnsUserModel.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0));
        _columnsUserModel.put("coinEndTime", new TableInfo.Column("coinEndTime", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserModel = new TableInfo("UserModel", _columnsUserModel, _foreignKeysUserModel, _indicesUserModel);
        final TableInfo _existingUserModel = TableInfo.read(_db, "UserModel");
        // Any difference in column names, types, nullability or key position fails fast here
        // rather than later during a query.
        if (! _infoUserModel.equals(_existingUserModel)) {
          throw new IllegalStateException("Migration didn't properly handle UserModel(com.tallatra.radiofm.myDb.entity.UserModel).\n"
                  + " Expected:\n" + _infoUserModel + "\n"
                  + " Found:\n" + _existingUserModel);
        }
      }
    }, "9005ab9085b0f5ba819fb0660ca6eeef");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every UserModel row but keeps the table and the room_master_table row.
   */
  @Override
  public void clearAllTables() {
    // Room 2's RoomDatabase declares this; nothing in the app calls it.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `UserModel`");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "UserModel");
  }

  @Override
  public UserTable userSessionDao() {
    // The unlocked fast path returns an existing DAO; the second null check under the lock stops
    // two threads from each creating one.
    if (_userTable != null) {
      return _userTable;
    } else {
      synchronized(this) {
        if(_userTable == null) {
          _userTable = new UserTable_Impl(this);
        }
        return _userTable;
      }
    }
  }
}
