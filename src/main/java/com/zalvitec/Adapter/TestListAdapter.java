/*
 * Fills list rows with scheduled tests and turns a tap on a row into opening that test's
 * instruction screen, downloading the test first when needed. Online, a tap asks the server for
 * the test's version through getTestVersion. That reply picks setData, which downloads again, or
 * setLocalData, which opens a download that TestList already marks as done. Offline, a tap goes
 * straight to setLocalData. Both paths first ask getTestCurrentStatus whether the schedule allows
 * the test, and it leaves the alert text in the message field for them. Downloads share the static
 * TestList.isRunning flag and TestList.testStatus map with this adapter's Dialog and
 * currentposition fields.
 */
package com.zalvitec.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.FetchImages;
import com.tech.prayas.IResponseListener;
import com.tech.prayas.R;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.TestInstruction_Activity;
import com.zalvitec.Activity.TestList;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class TestListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Eaxm_db_bean> testItems;
    /**
     * Name of the private preferences file that holds each test's last stored version under the
     * key "Version" plus the test id.
     */
    public static final String QuestionsPrefName = "TestResultQuestions";
    private SharedPreferences mprePreferences;
    /**
     * Result codes of getTestCurrentStatus; for TIMELEFT and CONTACTYOURADMIN the callers show the
     * text left in message.
     */
    public static final int GOTOTEST = 0;
    public static final int CONTACTYOURADMIN = 1;
    public static final int TIMELEFT = 2;
    Database db;
    /**
     * Read from the default preferences key studentId each time a row view is inflated, and passed
     * to every download; it is null when that key is absent.
     */
    String studentID;
    /**
     * Progress dialog of the current download; a tap that passes the isRunning check replaces it,
     * and the callbacks dismiss whichever one is stored when they run.
     */
    ProgressDialog Dialog;
    private int currentposition = 0;
    /**
     * Written by getTestCurrentStatus only for its TIMELEFT and CONTACTYOURADMIN results and read
     * by the caller right after; a GOTOTEST result leaves the earlier text in place.
     */
    String message = "";

    public TestListAdapter(ArrayList<Eaxm_db_bean> testItems, Context ctx) {
        this.testItems = testItems;
        this.context = ctx;
        this.mprePreferences = ctx.getSharedPreferences(QuestionsPrefName, Context.MODE_PRIVATE);
    }

    /**
     * Replaces only the reference; rows show the new list after the adapter's data-changed
     * notification.
     */
    public void setList(ArrayList<Eaxm_db_bean> l) {
        this.testItems = l;
    }

    public int getCount() {
        return testItems.size();
    }

    public Object getItem(int pos) {
        return testItems.get(pos);
    }

    /**
     * The row id is simply its position.
     */
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Views of a new row are looked up once and kept in its ViewHolder tag; every call, recycled
     * or not, rebinds the texts and the click listener for pos.
     */
    public View getView(final int pos, View v, ViewGroup vg) {
        ViewHolder holder;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.test_list_item, null);
            // studentID changes only here, so it holds what was stored when the latest row view
            // was inflated, not when a row is tapped.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            studentID = pref.getString("studentId", null);

            //<editor-fold desc=" Widgets Initialization">
            holder = new ViewHolder();
            holder.tvTestName = (TextView) v.findViewById(R.id.tv_test_name1);
            holder.tvExam = (TextView) v.findViewById(R.id.tv_test_exam1);
            holder.tvDuration = (TextView) v.findViewById(R.id.tv_test_duration1);
            holder.tvMaxMarks = (TextView) v.findViewById(R.id.test_max_marks1);
            holder.tvAction = (TextView) v.findViewById(R.id.tv_action1);
            holder.tvScore = (TextView) v.findViewById(R.id.txtScore);
            holder.tvRank = (TextView) v.findViewById(R.id.txtRank);
            holder.tvProgres = (TextView) v.findViewById(R.id.txtProgress);
            holder.mainlayout = (LinearLayout) v.findViewById(R.id.mainlayout);
            //</editor-fold>

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        //<editor-fold desc=" Data Assignment to widgets">
        holder.tvTestName.setText(testItems.get(pos).getTestName());
        // The exam text view shows the test id.
        holder.tvExam.setText(testItems.get(pos).getTestID());
        holder.tvDuration.setText(testItems.get(pos).getTestDuration());
        holder.tvMaxMarks.setText(testItems.get(pos).getMaximumMarks());
        // Action and progress views are hidden in every row, and the score and rank views serve as
        // fixed "Duration" and "Marks" labels.
        holder.tvAction.setVisibility(View.GONE);
        holder.tvProgres.setVisibility(View.GONE);
        holder.tvScore.setText("Duration ");
        holder.tvRank.setText("Marks ");
        //</editor-fold>

        //<editor-fold desc="Linear Layout Click Listener">
        holder.mainlayout.setTag(pos);
        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a tap can only open a test whose schedule allows it and that TestList
                // already marks as downloaded.
                if (Connection.getInstance(context).isOnline())
                    getTestVersion(testItems.get(pos).getTestID(), v);
                else {
                    setLocalData(v);
                }
            }
        });
        //</editor-fold>
        return v;
    }

    private void setLocalData(View v) {
        // While any download runs, this whole branch is skipped and only the waiting toast at the
        // end is shown.
        if (!TestList.isRunning) {
            Dialog = new ProgressDialog(context);
            // Kept in a field so the download callbacks know which row to open; taps on other rows
            // are refused while that download runs.
            currentposition = (int) v.getTag();
            Eaxm_db_bean test = testItems.get((int) v.getTag());
            final String testId = test.getTestID();
            // The schedule is checked before anything else; a start time still in the future, for
            // instance, gives TIMELEFT, shows the start text in an alert and downloads nothing.
            int value = getTestCurrentStatus(test.scheduletypeid, test.selectedslotid, test.schedulestarttime, test.scheduleendtime);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.alert);
            builder.setCancelable(false);
            // The alert is not cancelable, so only its Close button dismisses it.
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            if (value == CONTACTYOURADMIN) {
                builder.setMessage(message);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            } else if (value == TIMELEFT) {
                builder.setMessage(message);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            } else if (value == GOTOTEST) {
                // A missing entry and a stored false both mean no complete download; onError
                // stores false, so the next tap retries.
                if (TestList.testStatus.get(testId) == null || !TestList.testStatus.get(testId)) {

                    // The online check is needed here because offline taps reach this method
                    // directly from getView.
                    if (!Connection.getInstance(context).isOnline()) {
                        Toast.makeText(context, "No Internet Connection Available. Try Again!", Toast.LENGTH_LONG).show();
                    } else {
                        Dialog.setMessage("Please wait your Test is loading...");
                        Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        Dialog.show();
                        Dialog.setCanceledOnTouchOutside(false);
                        // Set before FetchImages starts so any tap during the download is refused;
                        // each callback clears it.
                        TestList.isRunning = true;
                        // The numeric version is turned into a string by concatenating an empty
                        // string.
                        new FetchImages(context, testId, studentID, testItems.get((int) v.getTag()).version + "", new IResponseListener() {

                            @Override
                            public void onSuccess(String key) {
                                // The key handed back by the callback, not the captured testId, is
                                // what gets marked as downloaded.
                                TestList.testStatus.put(key, true);
                                TestList.isRunning = false;
                                if (Dialog != null)
                                    Dialog.dismiss();

                                String duration = testItems.get(currentposition).getTestDuration();
                                String testID = testItems.get(currentposition).getTestID();
                                String testName = testItems.get(currentposition).getTestName();
                                // Duration and test id go both into the default preferences and
                                // into the intent extras; the test name goes only into the extras.
                                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit();
                                e.putString("TotalDuration", duration);
                                e.putString("testId", testID);
                                e.apply();
                                Intent in = new Intent(context, TestInstruction_Activity.class);
                                in.putExtra("testId", testID);
                                in.putExtra("TotalDuration", duration);
                                in.putExtra("testName", testName);
                                context.startActivity(in);
                            }

                            @Override
                            public void onError(String key) {
                                TestList.testStatus.put(key, false);
                                TestList.isRunning = false;
                                if (Dialog != null) {
                                    Dialog.dismiss();
                                }
                                Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void progressUpdate(float currentVal) {
                                if (Dialog != null)
                                    if (Dialog.isShowing()) {
                                        // The float progress is truncated, so 42.7 shows as 42.
                                        Dialog.setProgress((int) currentVal);
                                    }

                            }
                        });
                    }

                } else if (TestList.testStatus.get(testId)) {
                    // Reached only when testStatus holds true for this test, so the cached
                    // download is opened without contacting the server.
                    String duration = testItems.get((int) v.getTag()).getTestDuration();
                    String testID = testId;
                    String testName = testItems.get((int) v.getTag()).getTestName();
                    SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context)
                            .edit();
                    e.putString("TotalDuration", duration);
                    e.putString("testId", testID);
                    e.apply();
                    Intent in = new Intent(context, TestInstruction_Activity.class);
                    in.putExtra("testId", testID);
                    in.putExtra("TotalDuration", duration);
                    in.putExtra("testName", testName);
                    context.startActivity(in);
                    // The instruction screen still opens offline; the toast only warns that cached
                    // data is in use.
                    if (!Connection.getInstance(context).isOnline())
                        Toast.makeText(context, "No Internet Connection Available, We are showing offline Data!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(context, "Test is downloading in background please wait for some moment !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always downloads the test from the server, even if it is already cached, once the schedule
     * allows it and no other download runs. It is used when the stored version differs or the
     * local files are missing.
     */
    private void setData(View v) {
        // The running check comes before Dialog and currentposition are replaced, so a download in
        // progress keeps its dialog and target row.
        if (TestList.isRunning) {
            Toast.makeText(context, "Test is downloading in background please wait for some moment !", Toast.LENGTH_LONG).show();
            return;
        }
        Dialog = new ProgressDialog(context);

        currentposition = (int) v.getTag();

        // Offline, nothing else happens here: no schedule check and no alert, only this toast.
        if (!Connection.getInstance(context).isOnline()) {
            Toast.makeText(context, "Test not Downloaded. Connect to internet!", Toast.LENGTH_LONG).show();
        } else {
            Eaxm_db_bean test = testItems.get((int) v.getTag());
            final String testId = test.getTestID();
            int value = getTestCurrentStatus(test.scheduletypeid, test.selectedslotid, test.schedulestarttime, test.scheduleendtime);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            if (value == CONTACTYOURADMIN) {
                builder.setMessage(message);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            } else if (value == TIMELEFT) {
                builder.setMessage(message);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            } else if (value == GOTOTEST) {
                Dialog.setMessage("Please wait your Test is loading...");
                Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                Dialog.show();
                Dialog.setCanceledOnTouchOutside(false);
                TestList.isRunning = true;
                System.out.println("TestListAdapter.setLocalData" + testId);
                // The callbacks behave as in setLocalData: success marks the key true and opens
                // the instruction screen for currentposition, error marks it false and shows a
                // toast.
                new FetchImages(context, testId, studentID, testItems.get((int) v.getTag()).version + "", new IResponseListener() {

                    @Override
                    public void onSuccess(String key) {
                        TestList.testStatus.put(key, true);
                        TestList.isRunning = false;
                        if (Dialog != null)
                            Dialog.dismiss();

                        String duration = testItems.get(currentposition).getTestDuration();
                        String testID = testItems.get(currentposition).getTestID();
                        String testName = testItems.get(currentposition).getTestName();
                        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context)
                                .edit();
                        e.putString("TotalDuration", duration);
                        e.putString("testId", testID);
                        e.apply();
                        Intent in = new Intent(context, TestInstruction_Activity.class);
                        in.putExtra("testId", testID);
                        in.putExtra("TotalDuration", duration);
                        in.putExtra("testName", testName);
                        context.startActivity(in);
                    }

                    @Override
                    public void onError(String key) {
                        TestList.testStatus.put(key, false);
                        TestList.isRunning = false;
                        if (Dialog != null) {
                            Dialog.dismiss();
                        }
                        Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void progressUpdate(float currentVal) {
                        if (Dialog != null)
                            if (Dialog.isShowing()) {
                                Dialog.setProgress((int) currentVal);
                            }

                    }
                });

            }
        }
    }

    /**
     * Asks the server for the test's version and makes the choice between setData and setLocalData
     * inside the reply listener, based on the stored version and the local files.
     */
    private String getTestVersion(final String pTestId, final View pView) {
        // A one-element array lets the anonymous listener write a value, since captured locals
        // must be effectively final.
        final String[] vTestVersion = {""};
        // The test id is trimmed before it is appended as the TestId query parameter.
        final String vUrl = "http://serviceapi.example/api/GetTestVersion?TestId=" + pTestId.trim();
        RestApiController.getInstance(context).get(context, vUrl, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray pResponse) {
                // A null reply does nothing: no test is opened and no message is shown.
                if (pResponse != null) {
                    try {
                        vTestVersion[0] = pResponse.toString();
                        // A matching version reuses local files only if the instruction or section
                        // file exists; if both are missing, the test is downloaded again.
                        // The version is the reply's one element, as AnswerKeysFragment also keeps it.
                        if (getTestVersion(pTestId).equalsIgnoreCase(pResponse.getString(0))) {
                            // Example: stored "3", reply ["3"], and neither T12Instr nor
                            // SectionT12 on disk gives a fresh download; if either file exists,
                            // the local data is opened.
                            if (!CommonUtils.isTestFileExist(context, pTestId + "Instr") && !CommonUtils.isTestFileExist(context, "Section" + pTestId)) {
                                setData(pView);
                            } else {
                                setLocalData(pView);
                            }
                        } else {
                            // A changed version downloads again; on the first visit nothing is
                            // stored, so the lookup gives "NA" and this branch is taken unless the
                            // server also replies "NA".
                            setData(pView);
                            // Saved once setData has been called, before any download result
                            // arrives; on the next online tap the versions match and the file
                            // check decides.
                            saveTestVersion(pResponse.getString(0), pTestId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while reading the reply, such as an empty array making
                        // getString(0) throw, falls back to a fresh download.
                        vTestVersion[0] = "NA";
                        setData(pView);
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMessage) {
                vTestVersion[0] = "NA";
                // After a failed request no test is opened; the user has to tap again.
                Toast.makeText(context, "Server Error, Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        return vTestVersion[0];
    }

    /**
     * Stores pVersion under "Version" plus the id, for example key VersionT12; apply() writes to
     * disk in the background.
     */
    public void saveTestVersion(String pVersion, String pTestId) {
        SharedPreferences.Editor e = mprePreferences
                .edit();
        e.putString("Version" + pTestId, pVersion);
        e.apply();
    }

    /**
     * Returns "NA" when nothing was stored for this test; the caller compares it
     * case-insensitively with the server's version.
     */
    public String getTestVersion(String pTestId) {
        return mprePreferences.getString("Version" + pTestId, "NA");
    }

    /**
     * Times arrive as epoch milliseconds in strings; a null or non-numeric one becomes a null
     * Calendar. For any schedule type other than 4, only a current time inside the inclusive
     * start-to-end window gives GOTOTEST, and only a time before a parsed start gives TIMELEFT;
     * every other case is CONTACTYOURADMIN. Type 4 gives GOTOTEST only when the start time cannot
     * be parsed.
     */
    public int getTestCurrentStatus(int pScheduleTypeId, String pSelectedSlotId, String pStartTime, String pEndTime) {
        Calendar vCurrentDateTime = Calendar.getInstance();
        System.out.println("TestListAdapter.getTestCurrentStatus" + vCurrentDateTime.getTimeInMillis());
        Calendar vScheduleStartDateTime = Calendar.getInstance();
        try {
            vScheduleStartDateTime.setTimeInMillis(Long.parseLong(pStartTime));
        } catch (Exception e) {
            vScheduleStartDateTime = null;
            e.printStackTrace();
        }
        Calendar vScheduleEndDateTime = Calendar.getInstance();
        try {
            vScheduleEndDateTime.setTimeInMillis(Long.parseLong(pEndTime));
        } catch (Exception e) {
            vScheduleEndDateTime = null;
            e.printStackTrace();
        }
        // Example with start 1000, end 2000 and type 1: now 1500 gives GOTOTEST, now 500 TIMELEFT,
        // and now 2500 with slot "5" CONTACTYOURADMIN; both bounds are inclusive, so now 2000
        // still gives GOTOTEST.
        if (pScheduleTypeId != 4 &&
                vScheduleStartDateTime != null && vScheduleEndDateTime != null &&
                vCurrentDateTime.getTimeInMillis() >= vScheduleStartDateTime.getTimeInMillis() &&
                vCurrentDateTime.getTimeInMillis() <= vScheduleEndDateTime.getTimeInMillis()) {//Goto Test
            return GOTOTEST;
        } else if (pScheduleTypeId != 4 && vScheduleStartDateTime != null &&
                vCurrentDateTime.getTimeInMillis() < vScheduleStartDateTime.getTimeInMillis()) {//Test will start on pStartTime and End on pEndTime
            // Here the end time may still be null; the message then gives the start alone.
            SimpleDateFormat vDateFormat = new SimpleDateFormat("dd-MMM-yyyy  hh:mm:ss");
            // The milliseconds are passed as a Long, which DateFormat.format accepts as a Number;
            // the pattern gives day, short month name, year and 12-hour time without an AM/PM
            // marker, in the default locale and time zone.
            message = " Test will start on " + vDateFormat.format(vScheduleStartDateTime.getTimeInMillis()) + (vScheduleEndDateTime == null ? "" : " and end on " + vDateFormat.format(vScheduleEndDateTime.getTimeInMillis()));
            return TIMELEFT;
        } else if ((pScheduleTypeId != 4 && "-1".equalsIgnoreCase(pSelectedSlotId)) || ((pScheduleTypeId != 4) && (vScheduleEndDateTime == null || vCurrentDateTime.getTimeInMillis() > vScheduleEndDateTime.getTimeInMillis()) && (pSelectedSlotId == null || !pSelectedSlotId.equalsIgnoreCase("0")))) {
            //Contact your Admin
            message = "Contact Your Admin";
            // Reached for slot "-1", or when the end is unparsed or already passed and the slot is
            // not "0".
            return CONTACTYOURADMIN;
        } else if (vScheduleStartDateTime == null && pScheduleTypeId == 4) {
            return GOTOTEST;
        }
        // Fallback for the remaining cases, such as type 4 with a parsed start, or a passed end
        // with slot "0".
        message = "Contact Your Admin";
        return CONTACTYOURADMIN;
    }

    /**
     * Views of one row, found once at inflation and kept in the row's tag.
     */
    static class ViewHolder {
        LinearLayout mainlayout;
        TextView tvTestName, tvExam, tvDuration, tvMaxMarks, tvAction, tvScore, tvRank, tvProgres;
    }
}
