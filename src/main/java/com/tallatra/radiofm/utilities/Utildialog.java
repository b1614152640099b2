/*
 * Shows a plain alert dialog titled with the app name.
 */
package com.tallatra.radiofm.utilities;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.tallatra.radiofm.R;

public class Utildialog {

    /** A message dialog with an OK button. */
    public static void SetDiolog(Activity activity, String message) {
        // Needs an Activity to show the dialog. The OK button has no listener, so tapping it only
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.option_ok, null)
                .show();
    }
}
