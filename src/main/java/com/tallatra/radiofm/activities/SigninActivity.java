package com.tallatra.radiofm.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Where the subscription screen sends a user who is not signed in. No sign-in service is joined.
 */
public class SigninActivity extends AppCompatActivity {
}
