package com.fentara.android.prizebond;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.onesignal.OneSignal;

/**
 * Starts the push service and keeps the one progress dialog that the screens show while a request
 * is under way.
 */
public class PrizbondApplication extends Application {

    private ProgressDialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        // An opened notification shows its message on NotificationActivity, under "message".
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(String message) {
                        Intent intent = new Intent(PrizbondApplication.this, NotificationActivity.class);
                        intent.putExtra("message", message);
                        // The activity is started from the application context, outside any
                        // activity, so it needs a new task. Without this flag startActivity
                        // throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .init();
    }

    public void showDialog(Context context) {
        // Each call replaces the stored dialog, so dismissDialog only reaches the dialog from the
        // latest call.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Back cannot close it. Only dismissDialog takes it down.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
