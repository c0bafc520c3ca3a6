/*
 * Shows a test's name, duration and instructions before it starts, then launches the exam screen.
 * The test id and name come from the intent and the student id from default preferences. On
 * creation an AsyncTask clears Online_ExamActivity.isNew in the background. Then, on the UI
 * thread, it loads the instruction JSON from a cached file keyed by test id plus "Instr", or
 * requests it from the server and caches a successful reply. The start button records a start
 * timestamp under "startdate", opens Online_ExamActivity with the id and name, and closes this
 * screen.
 */
package com.zalvitec.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestInstruction_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView txtDuration;
    private Button btn_start_exam;
    private TextView txtName;
    private WebView txtInstruction;
    private String testId;
    private String TestName;
    private String studentId;
    String testVersion;
    private String instruction = null;
    SharedPreferences mprePreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.restrictscreenshot(TestInstruction_Activity.this);

        setContentView(R.layout.activity_test_instruction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        txtInstruction = (WebView) findViewById(R.id.txt_instruction);

        CommonUtils.restrictdatafromcopy(txtInstruction);
        btn_start_exam = (Button) findViewById(R.id.btn_start);
        // Separate preference file holding a version string per test, keyed "Version" plus the
        // test id.
        mprePreferences = getSharedPreferences("TestQuestions", MODE_PRIVATE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        testId = getIntent().getStringExtra("testId");
        TestName = getIntent().getStringExtra("testName");
        studentId = prefs.getString("studentId", null);
        txtInstruction.getSettings().setLoadsImagesAutomatically(true);
        setTitle(TestName);
        // Starts loading the instructions as soon as the views and ids are in place.
        new getInstructtionfromserver().execute();
        btn_start_exam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Calendar c = Calendar.getInstance();
                // Produces a zero-padded, 24-hour local timestamp, for example year-month-day then
                // hours:minutes:seconds.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = df.format(c.getTime());
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TestInstruction_Activity.this).edit();
                editor.putString("startdate", formattedDate);
                // commit writes synchronously, so the value is stored before the exam activity is
                // started.
                editor.commit();
                Intent intent = new Intent(TestInstruction_Activity.this, Online_ExamActivity.class);
                intent.putExtra("testId", testId);
                intent.putExtra("TestName", TestName);
                startActivity(intent);
                // finish removes this screen, so Back from the exam does not return to the
                // instructions.
                finish();
            }
        });
    }

    /**
     * Returns whatever testVersion holds at the moment it is called. The request callback later
     * sets it to the response text, or to "NA" on error.
     */
    private String getTestVersion1() {
        String url = "https://api.exam-service.example/api/GetTestVersion?TestId=" + testId.trim();
        RestApiController.getInstance(TestInstruction_Activity.this).get(this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (response != null) {
                    try {
                        testVersion = response.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        testVersion = "NA";
                    }
                }
            }

            @Override
            public void onErrorResponse(String message) {
                testVersion = "NA";
            }
        });
        return testVersion;
    }

    private void getTestInstruction() {
        // The query carries the trimmed test id and the stored student id.
        String paramStr = "?PartnerId=YOUR_PARTNER_ID" +
                "&TestID=" + testId.trim() +
                "&StudentId=" + studentId;

        String url = "https://api.exam-service.example/api/GetTestInstruction" + paramStr;
        RestApiController.getInstance(TestInstruction_Activity.this).get(this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {

                try {
                    // The reply is parsed and shown first; it is cached only when instruction is
                    // non-null afterwards, and a parse exception skips the save.
                    setInstructValues(response.toString());
                    if (instruction != null)
                        saveInstruction(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Parses a JSON array of test records and shows each one; with several elements the last one
     * wins. getString throws JSONException when a key is missing, including TestId, whose value is
     * otherwise unused.
     */
    private void setInstructValues(String response) throws JSONException {
        JSONArray jsonarry = new JSONArray(response);
        for (int i = 0; i < jsonarry.length(); i++) {
            JSONObject jsonObj = jsonarry.getJSONObject(i);
            jsonObj.getString("TestId");
            final String testname = jsonObj.getString("TestName");
            final String instructionText = instruction = jsonObj.getString("Instruction");
            String durationInMin = jsonObj.getString("TestDurationInMinutes");
            // The duration is split into hours and minutes: 135 gives 2 and 15, shown as "Total
            // Duration: 2H:15M Hours".
            final int hours = Integer.parseInt(durationInMin) / 60;
            final int min = Integer.parseInt(durationInMin) % 60;
            // The views are updated through runOnUiThread, so this method can be called from any
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtName.setText(testname);
                    txtDuration.setText("Total Duration: " + hours + "H:" + min + "M" + " Hours");
                    // The instruction text is placed as raw HTML inside a justified body.
                    txtInstruction.loadData(String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", instructionText), "text/html", "utf-8");
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveInstruction(String data) {
        // The cache key appends "Instr" to the test id, and getSavedInstruction reads the same
        // key.
        CommonUtils.setTestFileData(TestInstruction_Activity.this, testId + "Instr", data);
    }

    public String getSavedInstruction() {
        return CommonUtils.getTestFileData(TestInstruction_Activity.this, testId + "Instr");
    }


    public void saveTestVersion(String data) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putString("Version" + testId, data);
        editor.commit();
    }

    public String getTestVersion() {
        // "NA" is returned when no version has been stored for this test.
        return mprePreferences.getString("Version" + testId, "NA");
    }

    private class getInstructtionfromserver extends AsyncTask<Void, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(TestInstruction_Activity.this);

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Please wait...");
            Dialog.show();
            Dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Use the cached instruction if present, otherwise fetch it from the server
            String saveInstruc = getSavedInstruction();
            if (saveInstruc != null) {
                try {
                    setInstructValues(saveInstruc);
                } catch (JSONException e) {
                    getTestInstruction();
                    e.printStackTrace();
                }
            } else {
                getTestInstruction();
            }
            try {
                // The start button is enabled and restyled only while the dialog is still showing;
                // the dialog is dismissed here without waiting for the network reply.
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                    btn_start_exam.setEnabled(true);
                    btn_start_exam.setTextColor(Color.WHITE);
                    btn_start_exam.setBackgroundColor(Color.BLACK);
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error....", Toast.LENGTH_LONG).show();
                Dialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The only background work is clearing the exam screen's isNew flag before the
            // instructions load.
            Online_ExamActivity.isNew = false;
            return null;
        }
    }

    @Override
    public void onRefresh() {

    }
}
