package com.tallatra.radiofm.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatra.radiofm.R;

public class PrimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime);
    }
}
