/*
 * The login and registration forms share one screen and switch through the two links. Each button
 * checks its required fields, then connectivity, before it starts a task. Both tasks extend
 * ServiceTask, which shows the dialog, runs the SOAP call off the main thread and hands the first
 * JSON object of the reply to onReply. A successful login stores the session and opens DashBoard.
 * A successful registration stores the new student id, goes back to the login form and opens
 * Verification_code.
 */
package com.zalvitec.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login and registration of a student through the portal's SOAP service.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout login_layout, register_layout;
    private EditText etUserName, etPassword;
    private EditText etName, etAddress, etMobile, etEmail, etRegUserName, etRegPassword;
    private RadioGroup rgGender;
    /**
     * The ANDROID_ID is sent with every call and, after login, passed to DashBoard as the deviceid
     * extra.
     */
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        login_layout = (LinearLayout) findViewById(R.id.login_layout);
        register_layout = (LinearLayout) findViewById(R.id.register_layout);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etName = (EditText) findViewById(R.id.etName);
        rgGender = (RadioGroup) findViewById(R.id.rgGender);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etRegUserName = (EditText) findViewById(R.id.etRegUserName);
        etRegPassword = (EditText) findViewById(R.id.etRegPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.link_to_register).setOnClickListener(this);
        findViewById(R.id.link_to_login).setOnClickListener(this);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link_to_register:
                showLogin(false);
                break;
            case R.id.link_to_login:
                showLogin(true);
                break;
            case R.id.btnLogin:
                // Fields are checked after trimming, so a field of only spaces counts as empty.
                if (isEmpty(etUserName) || isEmpty(etPassword)) {
                    Toast.makeText(this, "Please enter user name and password", Toast.LENGTH_LONG).show();
                } else if (isOnline()) {
                    // The order matters: LoginTask reads the user name as params[0] and the
                    // password as params[1].
                    new LoginTask().execute(text(etUserName), text(etPassword));
                }
                break;
            case R.id.btnRegister:
                // Address and email are optional; only these four fields are required.
                if (isEmpty(etName) || isEmpty(etMobile) || isEmpty(etRegUserName) || isEmpty(etRegPassword)) {
                    Toast.makeText(this, "Please fill name, mobile number, user name and password", Toast.LENGTH_LONG).show();
                } else if (isOnline()) {
                    // With no radio button checked, the id is not rbFemale, so the gender is sent
                    // as Male.
                    String gender = rgGender.getCheckedRadioButtonId() == R.id.rbFemale ? "Female" : "Male";
                    // doInBackground reads these by index, from name at 0 through password at 6,
                    // so the order must stay in step with it.
                    new RegisterTask().execute(text(etName), gender, text(etAddress), text(etMobile), text(etEmail),
                            text(etRegUserName), text(etRegPassword));
                }
                break;
        }
    }

    private void showLogin(boolean login) {
        login_layout.setVisibility(login ? View.VISIBLE : View.GONE);
        register_layout.setVisibility(login ? View.GONE : View.VISIBLE);
    }

    private boolean isOnline() {
        if (Connection.getInstance(this).isOnline()) {
            return true;
        }
        Toast toast = Toast.makeText(this, "No Internet Connection ! try again later", Toast.LENGTH_SHORT);
        // The toast is centred on the screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        return false;
    }

    private static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * A call to the portal's SOAP service off the main thread, behind a "Please wait..." dialog.
     * The portal answers with a JSON array whose first object holds Status ("1" on success),
     * Message and StudentID; anything else is an error text from the SOAP call.
     */
    private abstract class ServiceTask extends AsyncTask<String, Void, String> {
        /**
         * Each task is created for one execute call, so each gets its own dialog.
         */
        private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String reply) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // A reply that is not a JSON array whose first element is an object, such as an
                // error text from the SOAP call, throws and shows Network Error.
                onReply(new JSONArray(reply).getJSONObject(0));
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Network Error", Toast.LENGTH_LONG).show();
            }
        }

        abstract void onReply(JSONObject jresponse);
    }

    private class LoginTask extends ServiceTask {

        @Override
        protected String doInBackground(String... params) {
            ServiceCall serviceCall = new ServiceCall();
            // The device id and partner id go with the typed user name and password.
            String reply = serviceCall.getUserAuthenticate("UserAuthenticate", deviceId, "PARTNER_ID_PLACEHOLDER", params[0], params[1]);
            try {
                // The reply is parsed here only to decide on the notification call; onPostExecute
                // parses it again for the screen.
                JSONObject student = new JSONArray(reply).getJSONObject(0);
                if (student.getString("Status").equalsIgnoreCase("1")) {
                    // Registers this device for the student's notifications.
                    new ServiceCall().getRegisterNotification("RegisterNotification", "PARTNER_ID_PLACEHOLDER", deviceId,
                            Build.MODEL, Build.BRAND, student.optString("MobileNo"), student.optString("EmailID"));
                }
            } catch (Exception e) {
                // A parse or notification failure is only logged; the unchanged reply still
                // reaches onPostExecute.
                e.printStackTrace();
            }
            return reply;
        }

        @Override
        void onReply(JSONObject jresponse) {
            // optString gives an empty string when Status is missing, so a missing Status counts
            // as failure and shows the Message.
            if (jresponse.optString("Status").equalsIgnoreCase("1")) {
                SessionManager.getInstance(MainActivity.this).createLoginSession(jresponse.optString("StudentID"));
                Intent intent = new Intent(MainActivity.this, DashBoard.class);
                // DashBoard opens the section at position 0 when it starts fresh.
                intent.putExtra("position", 0);
                intent.putExtra("deviceid", deviceId);
                startActivity(intent);
                // Finishing takes the login screen off the back stack.
                finish();
            } else {
                Toast.makeText(MainActivity.this, jresponse.optString("Message"), Toast.LENGTH_LONG).show();
            }
        }
    }

    private class RegisterTask extends ServiceTask {

        @Override
        protected String doInBackground(String... params) {
            // The indices follow the order of the register button's execute call.
            return new ServiceCall().getStudentRegister("StudentRegister", params[0], params[1], params[2], params[3],
                    params[4], params[5], params[6], deviceId, "PARTNER_ID_PLACEHOLDER");
        }

        @Override
        void onReply(JSONObject jresponse) {
            // The Message is shown on both success and failure.
            Toast.makeText(MainActivity.this, jresponse.optString("Message"), Toast.LENGTH_LONG).show();
            if (jresponse.optString("Status").equalsIgnoreCase("1")) {
                // Verification_code reads the new student's id from here before the login.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                editor.putString(SessionManager.KEY_STUDENT_ID, jresponse.optString("StudentID"));
                // commit writes at once, so the id is stored before Verification_code starts and
                // reads it.
                editor.commit();
                // Showing the login form means that going back from verification lands on login.
                showLogin(true);
                startActivity(new Intent(MainActivity.this, Verification_code.class));
            }
        }
    }
}
