/*
 * Room entity for table actUser, one row per user keyed by the string id, with a details text, a
 * session flag, a coin balance and two timestamps.
 */
package com.tallatra.radiofm.myDb.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "actUser")
public class UserModel {
    public int u_Id;
    @PrimaryKey
    @NonNull
    public String id;
    public String userDetails = "";
    public boolean isAnySession;
    public int  coins = 0;
    public Date endTime = new Date();
    public Date coinEndTime = new Date();

    @Ignore
    public UserModel() {
    }

    /**
     * Room builds rows through this constructor because the empty one is marked ignored; u_Id,
     * isAnySession and coinEndTime are then filled through their public fields.
     */
    public UserModel(String id, String userDetails, int coins, Date endTime) {
        this.userDetails = userDetails;
        this.coins = coins;
        this.id = id;
        this.endTime = endTime;
    }

}
