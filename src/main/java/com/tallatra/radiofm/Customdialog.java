/*
 * Shows a dialog of four bonus values as tappable labels, keeps one of them marked as selected,
 * and on claim adds the selected value to the stored user's coin count. The constructor builds the
 * Coin list. onCreate inflates one label per entry in list order, so child i of llCoins matches
 * coins.get(i), and showSelection depends on that match. claim reads the user row, writes it back,
 * then calls the callback before closing.
 */
package com.tallatra.radiofm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tallatra.radiofm.models.Coin;
import com.tallatra.radiofm.myDb.entity.UserModel;
import com.tallatra.radiofm.myDb.helper.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The coin bonus popup: the user picks one of the bonus values and claims it.
 */
public class Customdialog extends Dialog {

    public interface tvcoines {
        void tvCoines();
    }

    private final Activity activity;
    private final tvcoines callback;
    private final List<Coin> coins = new ArrayList<>();

    public Customdialog(Activity activity, tvcoines callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        for (String value : new String[]{"5", "10", "20", "50"}) {
            // coins.isEmpty() is true only on the first pass, so "5" starts selected and the other
            // three start unselected. Every entry starts not complete.
            coins.add(new Coin(value, coins.isEmpty(), false));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bonus);
        LinearLayout llCoins = findViewById(R.id.llCoins);
        for (Coin coin : coins) {
            TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_bonus_coin, llCoins, false);
            view.setText(coin.getCoin());
            view.setOnClickListener(v -> {
                // Selection is decided by object identity, so after any tap exactly the tapped
                // entry is selected and all others are cleared.
                for (Coin other : coins) {
                    other.setSelect(other == coin);
                }
                showSelection(llCoins);
            });
            llCoins.addView(view);
        }
        // Paints the starting state, so the preselected first label is highlighted before any tap.
        showSelection(llCoins);
        findViewById(R.id.btnClaim).setOnClickListener(v -> claim());
    }

    private void showSelection(LinearLayout llCoins) {
        // Index i colours child i, which assumes llCoins holds only the labels added in onCreate,
        // in list order.
        for (int i = 0; i < coins.size(); i++) {
            llCoins.getChildAt(i).setBackgroundColor(ContextCompat.getColor(activity, coins.get(i).isSelect() ? R.color.colorAccent : R.color.grey));
        }
    }

    /** Adds the chosen bonus to the user's coins once, then lets the screen refresh. */
    private void claim() {
        UserModel user = DBHelper.getI(activity).getUserById(activity.getString(R.string.user_id));
        for (Coin coin : coins) {
            // The complete flag stops the same value from being added twice while this dialog
            // lives. A null user skips the body, but the callback and dismiss still run. Example:
            // a user with 120 coins and "10" selected ends with 130.
            if (coin.isSelect() && !coin.isComplete() && user != null) {
                coin.setComplete(true);
                user.coins += Integer.parseInt(coin.getCoin());
                DBHelper.getI(activity).updateUserSession(user);
            }
        }
        callback.tvCoines();
        dismiss();
    }
}
