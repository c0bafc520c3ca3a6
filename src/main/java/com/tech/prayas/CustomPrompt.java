/*
 * Shows a modal alert titled "Notification" with the given message and an OK button. It also
 * removes the "isFromNotif" extra from the hosting activity's intent, so the context must be an
 * Activity.
 */
package com.tech.prayas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomPrompt {

    private Context context;
    AlertDialog alertDialog = null;

    public CustomPrompt(Context context) {
        this.context = context;
    }

    public void openDialogMessage(String message) {
        AlertDialog.Builder ad = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Notification");
        ad.setMessage(message);
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // The button only dismisses the dialog
            }

        });
        alertDialog = ad.create();
        // Back presses and taps outside do not close the alert, so OK is the only way to dismiss
        // it.
        alertDialog.setCancelable(false);
        ((Activity) context).getIntent().removeExtra("isFromNotif");
        alertDialog.show();
    }

}
