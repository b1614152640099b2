/*
 * Shows one user's coin balance and end time from the local database and lets the user spend coins
 * on one of six fixed packages that push the end time forward. onCreate first builds the package
 * list, then calls insertAsGuestWithCoins(100) if no row exists for the user id string resource,
 * then fills the three text views through fetchDb. Tapping a package changes the user row, writes
 * it back through DBHelper and calls fetchDb again. Tapping tvTest only shows a toast chosen by
 * DBHelper.isExpired.
 */
package com.tallatra.radiofm.activities;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.myDb.BaseActivity;
import com.tallatra.radiofm.myDb.entity.UserModel;
import com.tallatra.radiofm.myDb.helper.DBHelper;
import com.tallatra.radiofm.myDb.view.adapter.AdListAdapter;
import com.tallatra.radiofm.myDb.view.adapter.AdsModel;

import java.util.ArrayList;
import java.util.Date;

public class CoinActivity extends BaseActivity {

    @BindView(R.id.rvAds)
    RecyclerView rvAds;
    Context context;
    ArrayList<AdsModel> alAds = new ArrayList<>();
    AdListAdapter adListAdapter;
    @BindView(R.id.tvTest)
    TextView tvTest;
    @BindView(R.id.tvUserId)
    TextView tvUserId;
    @BindView(R.id.tvCoins)
    TextView tvCoins;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db);
        ButterKnife.bind(this);
        // Must be set before setCourierRateMsg runs, because the layout manager and the adapter
        // are both given context.
        context = this;
        // This needs rvAds, so it has to run after ButterKnife.bind.
        setCourierRateMsg();
        // fetchDb reads userModel.id with no null check, so the row must exist before it runs.
        if (DBHelper.getI(context).getUserById(getString(R.string.user_id)) == null) {
            insertAsGuestWithCoins(100);
        }
        fetchDb();
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DBHelper.getI(context).isExpired(getString(R.string.user_id))) {
                    Toast.makeText(context, "Hide ads..", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(context, "Show ads..", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Each entry pairs a coin price with an amount and a unit string. Each call replaces alAds and
     * builds a new adapter.
     */
    public void setCourierRateMsg() {
        alAds = new ArrayList<>();
        alAds.add(new AdsModel(100, 10, "min"));
        alAds.add(new AdsModel(160, 20, "min"));
        alAds.add(new AdsModel(400, 50, "min"));
        alAds.add(new AdsModel(800, 1, "days"));
        alAds.add(new AdsModel(1800, 2, "days"));
        alAds.add(new AdsModel(4000, 1, "week"));

        rvAds.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adListAdapter = new AdListAdapter(alAds, context, new AdListAdapter.Callbacklisten() {
            @Override
            public void onAddDel(AdsModel model) {

            }


            @Override
            public void clickitem(int pos, AdsModel model) {
                UserModel userModel = DBHelper.getI(context).getUserById(getString(R.string.user_id));
                // If no row is found, the tap does nothing.
                if (userModel != null) {

                    // A balance equal to the price passes this check. For example, 100 coins
                    // buying the 100-coin package leaves 0.
                    if (userModel.coins < model.getCoins()) {
                        Toast.makeText(context, "Insuffiecient coins..", Toast.LENGTH_LONG).show();
                    } else {

                        Date currDate = new Date();
                        userModel.u_Id = userModel.u_Id;
                        userModel.coins = userModel.coins - model.getCoins();

                        // extend a still running period, otherwise start a new one from now
                        if (userModel.endTime.after(currDate)) {
                            // The added value is treated as milliseconds. An end five minutes
                            // ahead plus 600000 ends fifteen minutes ahead.
                            long t = userModel.endTime.getTime();
                            // setTime changes the Date held by userModel in place, so
                            // updateUserSession stores the new end.
                            userModel.endTime.setTime(t+ model.getTimeStaamp());

                        } else {
                            userModel.endTime.setTime(currDate.getTime() + model.getTimeStaamp());
                        }

                        // This write must come before fetchDb, because fetchDb reads the row again
                        // from the database.
                        DBHelper.getI(context).updateUserSession(userModel);
                        fetchDb();
                    }
                }
            }
        });
        rvAds.setAdapter(adListAdapter);
        rvAds.setNestedScrollingEnabled(false);
    }

    public void fetchDb() {
        // The row is read again on every call rather than reusing an edited model, so the views
        // show what was stored.
        UserModel userModel = DBHelper.getI(context).getUserById(getString(R.string.user_id));
        tvUserId.setText("User Id : " + userModel.id);
        tvCoins.setText(userModel.coins + " Coins");
        tvEndTime.setText("End Time " + userModel.endTime.toString());
    }


}
