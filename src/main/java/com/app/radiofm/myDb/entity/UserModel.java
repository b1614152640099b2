package com.app.radiofm.myDb.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.util.Date;

@Entity
public class UserModel {


    @PrimaryKey(autoGenerate = true)
    public int u_Id;

    @ColumnInfo(name = "userDetails")
    public String userDetails="";

    @ColumnInfo(name = "coins")
    public int coins=0;

    @ColumnInfo(name = "id")
    public String id;

    @ColumnInfo(name = "isAnySession")
    public boolean isAnySession;

    @ColumnInfo(name = "endTime")
    public Date endTime =new Date();

    @ColumnInfo(name = "coinEndTime")
    public Date coinEndTime =new Date();

    public UserModel() {
    }

    /**
     * Leaves u_Id at 0 so Room assigns a key on insert, while isAnySession stays false and
     * coinEndTime keeps its construction-time default.
     */
    public UserModel(String id, String userDetails, int coins, Date endTime) {
        this.userDetails = userDetails;
        this.coins = coins;
        this.id = id;
        this.endTime = endTime;
    }

}
