/*
 * Base activity that keeps its own context and offers a helper that stores a coin count for a
 * single Room user row keyed by the user_id string resource. The helper creates the row if it is
 * missing and otherwise overwrites that row's coin count.
 */
package com.tallatra.radiofm.myDb;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.myDb.database.MyDataBase;
import com.tallatra.radiofm.myDb.entity.UserModel;

import java.util.Date;

public class BaseActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        context = BaseActivity.this;
    }

    /**
     * Sets the coin total rather than adding to it; context is assigned only in onCreate, so this
     * must run after onCreate.
     */
    public void insertAsGuestWithCoins(int coins) {
        MyDataBase dataBase = MyDataBase.getAppDatabase(context);
        UserModel userModel = dataBase.userSessionDao().getUserById(getString(R.string.user_id));
        if (userModel == null) {
            userModel = new UserModel(getString(R.string.user_id), "UserNm", coins, new Date());
            dataBase.userSessionDao().insert(userModel);
        } else {
            // The alias is the same fetched object, so the row keeps its other columns and only
            // coins changes; update matches the row by its u_Id.
            UserModel userModelUpdated = userModel;
            userModelUpdated.coins = coins;
            dataBase.userSessionDao().update(userModelUpdated);
        }
    }


}
