/*
 * Implements the UserTable DAO over a RoomDatabase with explicit SQL. The constructor builds three
 * statement adapters that map each UserModel field to a numbered parameter, converting the boolean
 * to 0 or 1 and the two Date fields to Long through DateTypeConverter. Insert, delete and update
 * each run one adapter inside its own transaction. The three read methods run a query, look up
 * every column index by name, and copy cursor rows back into new UserModel objects, reversing the
 * same conversions. Each read releases its cursor and query object in a finally block.
 */
package com.tallatra.radiofm.myDb.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.tallatra.radiofm.myDb.database.DateTypeConverter;
import com.tallatra.radiofm.myDb.entity.UserModel;

@SuppressWarnings("unchecked")
public class UserTable_Impl implements UserTable {
  /**
   * Database shared by all three adapters and every query; all statements and transactions go
   * through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserModel;

  public UserTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserModel = new EntityInsertionAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of a u_Id of 0, so an entity whose u_Id was never set
        // is not stored with key 0, while a value such as 5 is bound as is. OR ABORT makes a
        // constraint violation fail this statement.
        return "INSERT OR ABORT INTO `UserModel`(`u_Id`,`userDetails`,`coins`,`id`,`isAnySession`,`endTime`,`coinEndTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        // Parameter numbers follow the column order in createQuery; changing one without the other
        // would put values into the wrong columns.
        stmt.bindLong(1, value.u_Id);
        // Strings may be null, so they are bound as SQL NULL instead of being passed to
        // bindString, which rejects null.
        if (value.userDetails == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userDetails);
        }
        stmt.bindLong(3, value.coins);
        if (value.id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.id);
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        _tmp = value.isAnySession ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final Long _tmp_1;
        // Dates pass through DateTypeConverter, and a null Long from it is bound as NULL so an
        // absent time stays absent.
        _tmp_1 = DateTypeConverter.toLong(value.endTime);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateTypeConverter.toLong(value.coinEndTime);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfUserModel = new EntityDeletionOrUpdateAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by u_Id, so the entity needs the key it was read with; its other
        // fields play no part.
        return "DELETE FROM `UserModel` WHERE `u_Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        stmt.bindLong(1, value.u_Id);
      }
    };
    this.__updateAdapterOfUserModel = new EntityDeletionOrUpdateAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose u_Id equals the entity's, and parameter 8
        // supplies that key for the WHERE clause.
        return "UPDATE OR ABORT `UserModel` SET `u_Id` = ?,`userDetails` = ?,`coins` = ?,`id` = ?,`isAnySession` = ?,`endTime` = ?,`coinEndTime` = ? WHERE `u_Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        stmt.bindLong(1, value.u_Id);
        if (value.userDetails == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userDetails);
        }
        stmt.bindLong(3, value.coins);
        if (value.id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.id);
        }
        final int _tmp;
        _tmp = value.isAnySession ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final Long _tmp_1;
        _tmp_1 = DateTypeConverter.toLong(value.endTime);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateTypeConverter.toLong(value.coinEndTime);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        // The WHERE key comes from the same field as parameter 1, so this statement never moves a
        // row to a different u_Id.
        stmt.bindLong(8, value.u_Id);
      }
    };
  }

  @Override
  public void insert(UserModel userModel) {
    // setTransactionSuccessful is reached only if the adapter returns without throwing; otherwise
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserModel.insert(userModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserModel userModel) {
    __db.beginTransaction();
    try {
      // A u_Id that matches no row deletes nothing.
      __deletionAdapterOfUserModel.handle(userModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserModel userModel) {
    __db.beginTransaction();
    try {
      // Because of OR ABORT, a constraint clash such as a duplicate key throws here, which skips
      // setTransactionSuccessful so the update is rolled back.
      __updateAdapterOfUserModel.handle(userModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserModel[] loadAll() {
    final String _sql = "Select * FROM UserModel";
    // acquire takes the SQL and its parameter count, zero here; the pooled query object has to be
    // released after use, which happens in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once per query, and getColumnIndexOrThrow fails if
      // any of these seven columns is absent.
      final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("u_Id");
      final int _cursorIndexOfUserDetails = _cursor.getColumnIndexOrThrow("userDetails");
      final int _cursorIndexOfCoins = _cursor.getColumnIndexOrThrow("coins");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsAnySession = _cursor.getColumnIndexOrThrow("isAnySession");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfCoinEndTime = _cursor.getColumnIndexOrThrow("coinEndTime");
      // The array is sized from getCount before the loop, so an empty table yields a zero-length
      // array rather than null.
      final UserModel[] _result = new UserModel[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final UserModel _item;
        _item = new UserModel();
        _item.u_Id = _cursor.getInt(_cursorIndexOfUId);
        _item.userDetails = _cursor.getString(_cursorIndexOfUserDetails);
        _item.coins = _cursor.getInt(_cursorIndexOfCoins);
        _item.id = _cursor.getString(_cursorIndexOfId);
        final boolean _tmp;
        // Any nonzero integer reads back as true, matching the 1 or 0 the adapters write.
        _tmp = _cursor.getInt(_cursorIndexOfIsAnySession) != 0;
        _item.isAnySession = _tmp;
        final Long _tmp_1;
        // A NULL column is handed to DateTypeConverter as a null Long instead of being read as a
        // number with getLong.
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.endTime = DateTypeConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCoinEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCoinEndTime);
        }
        _item.coinEndTime = DateTypeConverter.toDate(_tmp_2);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserModel getUserById(String id) {
    final String _sql = "SELECT * FROM UserModel WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id is bound as NULL, and since SQL's = never matches NULL, the query then finds no
    // row and the method returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("u_Id");
      final int _cursorIndexOfUserDetails = _cursor.getColumnIndexOrThrow("userDetails");
      final int _cursorIndexOfCoins = _cursor.getColumnIndexOrThrow("coins");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsAnySession = _cursor.getColumnIndexOrThrow("isAnySession");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfCoinEndTime = _cursor.getColumnIndexOrThrow("coinEndTime");
      final UserModel _result;
      // Only the first matching row is read; if several rows share the id the rest are ignored,
      // and if none match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new UserModel();
        _result.u_Id = _cursor.getInt(_cursorIndexOfUId);
        _result.userDetails = _cursor.getString(_cursorIndexOfUserDetails);
        _result.coins = _cursor.getInt(_cursorIndexOfCoins);
        _result.id = _cursor.getString(_cursorIndexOfId);
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAnySession) != 0;
        _result.isAnySession = _tmp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _result.endTime = DateTypeConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCoinEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCoinEndTime);
        }
        _result.coinEndTime = DateTypeConverter.toDate(_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserModel getActUser(boolean act) {
    final String _sql = "SELECT * FROM UserModel WHERE isAnySession =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The flag is bound as 1 or 0 to match how isAnySession is stored.
    _tmp = act ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("u_Id");
      final int _cursorIndexOfUserDetails = _cursor.getColumnIndexOrThrow("userDetails");
      final int _cursorIndexOfCoins = _cursor.getColumnIndexOrThrow("coins");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsAnySession = _cursor.getColumnIndexOrThrow("isAnySession");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfCoinEndTime = _cursor.getColumnIndexOrThrow("coinEndTime");
      final UserModel _result;
      // Many rows can share one flag value, and without ORDER BY the SQL does not fix which of
      // them comes first, yet only that first row is returned.
      if(_cursor.moveToFirst()) {
        _result = new UserModel();
        _result.u_Id = _cursor.getInt(_cursorIndexOfUId);
        _result.userDetails = _cursor.getString(_cursorIndexOfUserDetails);
        _result.coins = _cursor.getInt(_cursorIndexOfCoins);
        _result.id = _cursor.getString(_cursorIndexOfId);
        final boolean _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAnySession) != 0;
        _result.isAnySession = _tmp_1;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _result.endTime = DateTypeConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCoinEndTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCoinEndTime);
        }
        _result.coinEndTime = DateTypeConverter.toDate(_tmp_3);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and releases the statement even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
