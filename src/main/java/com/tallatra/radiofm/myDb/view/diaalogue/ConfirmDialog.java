/*
 * Shows a centred, full-width dialog with a title, a message and two buttons, and reports the
 * confirm button back through `OnDialogClickListener`. The mode comes from the title: a title
 * equal to "tips" in any letter case turns the confirm button into a buy-coins button and reports
 * code 2, while any other title shows no/confirm and reports code 1. Both buttons close the
 * dialog.
 */
package com.tallatra.radiofm.myDb.view.diaalogue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallatra.radiofm.R;

public class ConfirmDialog extends AlertDialog implements android.view.View.OnClickListener {
    public Dialog d;
    public Activity c;
    public TextView tvMsg, tvTitle;
    String title = "", message = "";
    private final OnDialogClickListener listener;
    TextView ivCancel, ivSucc;

    public interface OnDialogClickListener {
        void onDialogImageRunClick(int Code);
    }

    public ConfirmDialog(AppCompatActivity a, OnDialogClickListener listener, String title, String message) {
        super(a);
        this.c = a;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    /**
     * Views are looked up only after `setContentView`, so the listeners and texts must be set here
     * rather than in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_dialog_cnfm_dialog);
        // Errors while styling the window are printed and ignored, so the dialog still opens with
        // default sizing.
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            final Window window = getWindow();
            final WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvMsg = findViewById(R.id.tvMsg);
        tvTitle = findViewById(R.id.tvTitle);
        ivCancel = findViewById(R.id.tvCancel);
        ivSucc = findViewById(R.id.tvSucc);
        ivCancel.setOnClickListener(this);
        ivSucc.setOnClickListener(this);
        tvTitle.setText(title);
        tvMsg.setText(message);

        // In "tips" mode the cancel button keeps the text set in the layout.
        if (title.equalsIgnoreCase("tips")) {
            ivSucc.setText(c.getString(R.string.buy_coins));
        } else {
            ivCancel.setText(c.getString(R.string.no));
            ivSucc.setText(c.getString(R.string.confirm));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                break;
            case R.id.tvSucc:
                if (title.equalsIgnoreCase("tips")) {
                    listener.onDialogImageRunClick(2);
                } else {
                    listener.onDialogImageRunClick(1);
                }
                break;
        }
        dismiss();
    }
}
