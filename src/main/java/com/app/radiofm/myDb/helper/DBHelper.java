/*
 * A thin singleton that forwards reads and writes of user rows to the Room DAO, plus an end-time
 * check on the row found by its string id.
 */
package com.app.radiofm.myDb.helper;

import android.content.Context;

import com.app.radiofm.myDb.database.MyDataBase;
import com.app.radiofm.myDb.entity.UserModel;

import java.util.Date;

public class DBHelper {

    public static DBHelper dbHelper;
    static MyDataBase database;
    static Context context;

    /**
     * Each call stores the given context again and fetches the shared database again, but the
     * helper object is created only on the first call.
     */
    public static DBHelper getI(Context context) {
        DBHelper.context = context;
        database = MyDataBase.getAppDatabase(context);
        if (dbHelper == null) {
            dbHelper = new DBHelper();
        }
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

    public UserModel getUserById(String id) {
        return database.userSessionDao().getUserById(id);
    }

    /**
     * Returns false when no row has this id; otherwise returns true only if the stored endTime
     * lies after the current time, so an endTime one hour ahead gives true.
     */
    public boolean isExpired(String id) {
        UserModel userModel = database.userSessionDao().getUserById(id);
        if (userModel == null) {
            return false;
        }
        if (userModel.endTime.after(new Date())) {
           return true;
        }else return false;
    }
}
