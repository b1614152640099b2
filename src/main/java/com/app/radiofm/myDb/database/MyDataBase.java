package com.app.radiofm.myDb.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.app.radiofm.myDb.dao.UserTable;
import com.app.radiofm.myDb.entity.UserModel;

@Database(entities = {UserModel.class}, version = 1)
@TypeConverters({DateTypeConverter.class})
public abstract class MyDataBase extends RoomDatabase {

    private static MyDataBase instance;

    // Lazily builds one process-wide instance. The application context is used so the database
    // never holds on to the calling activity.
    public static MyDataBase getAppDatabase(Context context) {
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
