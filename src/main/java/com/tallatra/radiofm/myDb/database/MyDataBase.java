/*
 * Room database declaring the UserModel table, with Date fields converted by DateTypeConverter;
 * getAppDatabase lazily builds one shared instance whose DAO the helper uses.
 */
package com.tallatra.radiofm.myDb.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import android.content.Context;

import com.tallatra.radiofm.myDb.dao.UserTable;
import com.tallatra.radiofm.myDb.entity.UserModel;

@Database(entities = {UserModel.class}, version = 1)
@TypeConverters({DateTypeConverter.class})
public abstract class MyDataBase extends RoomDatabase {

    private static MyDataBase instance;

    public static MyDataBase getAppDatabase(Context context) {
        // The database is built from the application context so the cached instance holds no
        // activity, and main-thread queries are allowed because the helper's methods query
        // synchronously on the caller's thread.
        if (instance == null) {
            instance =
                    Room.databaseBuilder(context.getApplicationContext(), MyDataBase.class, "AppDB")
                            // allow queries on the main thread.
                            .allowMainThreadQueries()
                            .build();
        }
        return instance;
    }

    public abstract UserTable userSessionDao();

}
