/*
 * Screen where a student enters the verification code sent to them; a correct code opens a login
 * session and moves to DashBoard. A 60-second countdown keeps the resend link dimmed and without a
 * click listener until it ends, and resending restarts the same timer. The student ID read from
 * preferences goes with both the verify and the resend request, and the login link clears the
 * session and closes the screen.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Verification_code extends AppCompatActivity implements View.OnClickListener {
    Button submit;
    JSONArray jArray;
    String studentID;
    SessionManager session;
    /**
     * Message holds the latest server message and is shared between the verify and resend
     * responses.
     */
    String Message,ReceiveValuefromserver,reciveStudentID,otpUser,status;
    EditText etOtp;
    private TextView resend_otp,otp_timer;
    /**
     * Set on the first tick and never reset, so onResume starts the countdown only once per
     * activity instance.
     */
    private  boolean isShowing=false;


    /**
     * Counts down one minute in one-second ticks. For example, 42,300 ms left shows 00:42, and
     * below ten seconds the digit is not padded, as in 00:7 for 7,999 ms.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            otp_timer.setText("00:"+millisUntilFinished / 1000);
            isShowing=true;
        }

        @Override
        public void onFinish() {

            // The resend link gets its click listener and full opacity only when the countdown
            // ends.
            otp_timer.setVisibility(View.INVISIBLE);
            resend_otp.setAlpha(1);
            resend_otp.setOnClickListener(Verification_code.this);



        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.verification_code);
        etOtp = (EditText)findViewById(R.id.etOtp);
        resend_otp = (TextView)findViewById(R.id.resend_otp);
        otp_timer = (TextView)findViewById(R.id.otp_timer);
        View linkToLogin = findViewById(R.id.link_to_login);
        linkToLogin.setOnClickListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        studentID = prefs.getString("studentId", null);
        session = SessionManager.getInstance(getApplicationContext());

        submit=(Button)findViewById(R.id.otpSubmit);
        submit.setOnClickListener(this);
        // Initial timer text and a dimmed resend link; the link has no listener yet, so taps on it
        // do nothing until onFinish.
        otp_timer.setText("01:00");
        otp_timer.setVisibility(View.VISIBLE);
        resend_otp.setAlpha(.5f);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the countdown on the first resume; later resumes leave it running, and after
        // onDestroy the null check skips it.
        if(countDownTimer!=null&&!isShowing) {
            countDownTimer.start();
        }
    }
    @Override

    public void onPause()  {

        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
        // Nulling the timer lets a resend response that arrives later skip restarting it.
        countDownTimer=null;
        super.onDestroy();
    }
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link_to_login:
                SessionManager.getInstance(this).logoutUser();
                finish();
                break;
            case R.id.otpSubmit:
                otpUser = etOtp.getText().toString();
                // Only an empty field is refused; any other text, spaces included, is sent as
                // typed.
                if (etOtp.toString().isEmpty()||etOtp.length()==0||etOtp.equals("")||etOtp==null) {
                    Toast.makeText(this, "Please Enter valid Code", Toast.LENGTH_LONG).show();
                 }
                else {

                    verifyOTP();
                }
                break;
                case R.id.resend_otp:

                    // Resend checks connectivity first; without it a centred message is shown and
                    // the timer state is left unchanged.
                    if(Connection.getInstance(this).isOnline()){
                        resentVerifyOTP();}
                    else {
                        Toast toast = Toast.makeText(this, "No Internet Connection ! try again later", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        break;
                    }

        }
    }


    /**
     * Sends the typed code with studentID. For each returned row, Status 1 stores the returned
     * StudentID as the login session, opens DashBoard and finishes; any other status only shows
     * the server message. A parse failure shows a generic error, and a request error shows the
     * error text.
     */
    private void verifyOTP() {
        RestApiController objRestApiController= RestApiController.getInstance(this);
        String _strUrlParameters ="?StudentId="+studentID+"&CODE="+etOtp.getText().toString()+"&PartnerID="+"PARTNER_ID_PLACEHOLDER";

        objRestApiController.get(this, "https://api.testportal.example/api/VerifyOTPAndActivateStudent"+_strUrlParameters, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {

                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jresponse = response.getJSONObject(i);
                        status=jresponse.getString("Status");
                        Message = jresponse.getString("Message");
                        reciveStudentID = jresponse.getString("StudentID");
                        if(status.equalsIgnoreCase("1")){
                                session.createLoginSession(reciveStudentID);
                            Intent intent = new Intent(Verification_code.this, DashBoard.class);
                            startActivity(intent);
                            Verification_code.this.finish();
                            Toast.makeText(Verification_code.this, Message, Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(Verification_code.this, Message, Toast.LENGTH_LONG).show();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Verification_code.this, "Server Error. Try Again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String response) {
                Toast.makeText(Verification_code.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Asks the server to send a new code. On success the countdown display is reset and restarted,
     * and the link's listener is removed so no second resend can start meanwhile. The last row's
     * message is then shown, or the earlier Message value when no row came back.
     */
    private void resentVerifyOTP() {
        RestApiController objRestApiController= RestApiController.getInstance(this);
        String _strUrlParameters ="StudentId="+studentID+"&PartnerID="+"PARTNER_ID_PLACEHOLDER";

        objRestApiController.get(this, "http://api.testportal.example/api/ResentVerifyOTP?"+_strUrlParameters, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {

                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jresponse = response.getJSONObject(i);
                        Message = jresponse.getString("Message");



                    }
                    otp_timer.setText("01:00");
                    otp_timer.setVisibility(View.VISIBLE);
                    resend_otp.setOnClickListener(null);
                    resend_otp.setAlpha(.5f);
                    if(countDownTimer!=null) {
                        countDownTimer.start();
                    }
                    Toast.makeText(Verification_code.this, Message, Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Verification_code.this, "Server Error. Try Again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String response) {
                Toast.makeText(Verification_code.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }
}
