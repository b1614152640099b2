/*
 * Room DAO for the UserModel table with insert, delete and update by entity, plus queries for all
 * rows, one row by its id column, and one row by session flag.
 */
package com.tallatra.radiofm.myDb.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.tallatra.radiofm.myDb.entity.UserModel;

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
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM UserModel WHERE id =:id")
    UserModel getUserById(String id);

    @Query("SELECT * FROM UserModel WHERE isAnySession =:act")
    UserModel getActUser(boolean act);
}
