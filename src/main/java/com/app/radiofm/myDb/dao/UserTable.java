package com.app.radiofm.myDb.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.app.radiofm.myDb.entity.UserModel;

@Dao
public interface UserTable {

    @Insert
    void insert(UserModel userModel);

    @Delete
    void delete(UserModel userModel);

    @Update
    void update(UserModel userModel);

    @Query("Select * FROM UserModel")
    UserModel[] loadAll();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM UserModel WHERE id =:id")
    UserModel getUserById(String id);

    /**
     * Returns only the first matching row, or null if none match.
     */
    @Query("SELECT * FROM UserModel WHERE isAnySession =:act")
    UserModel getActUser(boolean act);
}
