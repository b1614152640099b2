/*
 * Firestore-mappable record of a user's subscription: device id, unique id, user id, receipt data
 * and start, expiry and login dates. Each field has a getter and setter pair whose names follow
 * the underscored field names, so the Firestore object mapper reads and writes the fields under
 * those names.
 */
package com.tallatra.radiofm.models;

import com.google.firebase.firestore.IgnoreExtraProperties;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

/**
 * When a stored document has fields with no matching property here, mapping skips them instead of
 * reporting them.
 */
@IgnoreExtraProperties
public class UserSubscription {

    private String currentLoginUserDeviceId;
    private String uniqueId;
    private String user_id;
    private Date exp_date;
    private String receipt_data;
    private Date start_date;
    /**
     * If this field is null when the object is written, Firestore fills it with the server's write
     * time.
     */
    @ServerTimestamp
    private Date login_date;

    /**
     * Firestore's toObject mapping needs this no-argument constructor to build instances from
     * documents.
     */
    public UserSubscription() {}

    /**
     * Leaves uniqueId, user_id and login_date null; because login_date stays null, the server
     * timestamp is applied on write.
     */
    public UserSubscription(String currentLoginUserDeviceId, Date exp_date, String receipt_data, Date start_date) {
        this.currentLoginUserDeviceId = currentLoginUserDeviceId;
        this.exp_date = exp_date;
        this.receipt_data = receipt_data;
        this.start_date = start_date;
    }

    public String getCurrentLoginUserDeviceId() {
        return currentLoginUserDeviceId;
    }

    public void setCurrentLoginUserDeviceId(String currentLoginUserDeviceId) {
        this.currentLoginUserDeviceId = currentLoginUserDeviceId;
    }

    public Date getExp_date() {
        return exp_date;
    }

    public void setExp_date(Date exp_date) {
        this.exp_date = exp_date;
    }

    public Date getLogin_date() {
        return login_date;
    }

    public void setLogin_date(Date login_date) {
        this.login_date = login_date;
    }

    public String getReceipt_data() {
        return receipt_data;
    }

    public void setReceipt_data(String receipt_data) {
        this.receipt_data = receipt_data;
    }

    public Date getStart_date() {
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
