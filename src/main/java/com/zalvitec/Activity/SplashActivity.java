/*
 * Shows a full-screen splash, waits 1.5 seconds, requests runtime permissions where the platform
 * needs them, then sends the user to the dashboard or to MainActivity based on the stored session.
 * onCreate reads the student id and device id into fields that doLogin uses later. doLogin is
 * reached either straight from the delayed Runnable or through the onPermissionsGranted callback
 * of the Permission base class.
 */
package com.zalvitec.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.tech.prayas.R;
import com.zalvitec.Bean.Db_Bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.Permission;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class SplashActivity extends Permission {

    HashMap<String, String> user;
    String student;
    SessionManager session;
    String deviceId;
    boolean contactstatus;
    String status,ReceiveValuefromserver;
    JSONArray jArray;
    ArrayList<Db_Bean> arraylist;
    ArrayList<String> arrayContactName,arrayContactPhoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        arraylist = new ArrayList<>();
        arrayContactName = new ArrayList<>();
        arrayContactPhoneNo = new ArrayList<>();
        session = new SessionManager(getApplicationContext());
        user = session.getUserDetail();
        student = user.get("studentID");
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        contactstatus=session.getContactStatus();
        // The value just read from the session is replaced at once, so contactstatus is true
        // whatever was stored.
        contactstatus=true;
        // The 1500 ms delay keeps the splash on screen before any permission prompt or navigation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // On API 23 and later, permissions must be asked for at runtime; request code 101
                // leads back to onPermissionsGranted, which calls doLogin. Older versions grant
                // them at install, so doLogin runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_CONTACTS
                    };
                    SplashActivity.super.requestAppPermissions(permissions,
                            101);
                } else {
                    doLogin();
                }
            }

        }, 1500);

    }

    private void doLogin() {
        // All three must hold: a student id that is not null, not blank after trimming, and a
        // logged-in session; any other case goes to MainActivity.
        if (student != null && !student.trim().equalsIgnoreCase("") && SessionManager.getInstance(SplashActivity.this).isLoggedIn()) {

                try {
                    Intent intent = new Intent(SplashActivity.this, DashBoard.class);
                    intent.putExtra("position",0);
                    intent.putExtra("deviceid",deviceId);
                    startActivity(intent);
                    // Finishing the splash keeps it out of the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, boolean permissionGranted) {
        // doLogin runs whatever permissionGranted says, so navigation continues even if a
        // permission is refused.
        doLogin();
    }
}
