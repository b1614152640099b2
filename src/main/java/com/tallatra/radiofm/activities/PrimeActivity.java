package com.tallatra.radiofm.activities;

import android.content.Intent;
import android.os.Bundle;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.fragments.FragmentPoint;
import com.tallatra.radiofm.myDb.BaseActivity;

/**
 * The Coin tab: the coins screen.
 */
public class PrimeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new FragmentPoint()).commit();
        }
    }

    /** Shares the app's store address. */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(intent);
    }
}
