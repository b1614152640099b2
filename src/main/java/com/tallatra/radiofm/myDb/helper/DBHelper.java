/*
 * A thin access layer over the Room user DAO: getI binds the context and database, and each
 * instance method forwards one lookup or write of UserModel rows.
 */
package com.tallatra.radiofm.myDb.helper;

import android.content.Context;

import com.tallatra.radiofm.myDb.database.MyDataBase;
import com.tallatra.radiofm.myDb.entity.UserModel;

import java.util.Date;

public class DBHelper {
    static Context context;
    static MyDataBase database;
    public static DBHelper dbHelper;


    /**
     * Must be called before any other method, since they all read the static database. Each call
     * replaces context and database, but the DBHelper instance is created only once and reused.
     */
    public static DBHelper getI(Context context) {
        DBHelper.context = context;
        DBHelper.database = MyDataBase.getAppDatabase(context);
        if (dbHelper == null)
            dbHelper = new DBHelper();
        return dbHelper;
    }


    public UserModel getCurrentUserModel() {
        return database.userSessionDao().getActUser(true);
    }

    public void updateUserSession(UserModel userModel) {
        database.userSessionDao().update(userModel);
    }

    public void insertUserSession(UserModel userModel) {
        database.userSessionDao().insert(userModel);
    }

    public UserModel getUserById(String u_id) {
        return database.userSessionDao().getUserById(u_id);
    }

    public boolean isExpired(String id) {
        UserModel userModel = database.userSessionDao().getUserById(id);
        // An id with no stored row yields false.
        if (userModel == null)
            return false;
        else return userModel.endTime.after(new Date());
    }


}
