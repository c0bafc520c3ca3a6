/*
 * Shows the logged-in student's tests in a list, loading them from a local database table and
 * refreshing that table from a web service. When the view is created, the views are wired up, the
 * student id is read from default preferences, and one second later the cached rows are loaded and
 * shown. When the device is online, the service is then called: each returned row is written back
 * to the table, then turned into a bean for a new adapter. The static fields testStatus, TestId,
 * isRunning and isTestSubmitted hold state that outlives a single fragment instance and can be
 * read by other classes. filterData narrows the shown rows by test name.
 */
package com.zalvitec.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.TestListAdapter;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestList extends Fragment {
    public ListView lvTestList;
    protected ArrayList<Eaxm_db_bean> arrayList = new ArrayList<Eaxm_db_bean>();
    private TestListAdapter adapter;
    private TextView txt_notest;
    Database db;
    /**
     * Static, so it is shared by every instance and survives view recreation; keys are test ids as
     * strings, and this class only ever puts true into it, never removing entries.
     */
    public static HashMap<String, Boolean> testStatus = new HashMap<String, Boolean>();
    /**
     * Reset to false on every view creation.
     */
    public static boolean isRunning;
    /**
     * Cleared each time the list is reloaded from the table or from the server.
     */
    public static boolean isTestSubmitted;
    private SharedPreferences mPreferences;
    /**
     * Built in onCreateView; this class only dismisses it, after a successful response, if it is
     * showing.
     */
    private ProgressDialog Dialog;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the filtered subset; it is cleared and refilled on every filterData call, and the
     * adapter may be holding it at the time.
     */
    protected ArrayList<Eaxm_db_bean> arrayListTemp;
    String studentID;
    /**
     * When set, a getLocalTest(true) call deletes that test's row from the table before reloading;
     * it is reset to null each time the view is created.
     */
    public static String TestId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_list, container, false);
        lvTestList = (ListView) view.findViewById(R.id.lvTestList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        txt_notest = (TextView) view.findViewById(R.id.txt_notest);
        txt_notest.setVisibility(View.GONE);
        // Clearing it here means a refresh from a fresh view deletes no row until other code sets
        // an id.
        TestId = null;
        // These preferences hold each test's stored version under the key "Version" followed by
        // the test id, which getTestVersion reads.
        mPreferences = getActivity().getSharedPreferences("TestQuestions", Context.MODE_PRIVATE);
        Dialog = new ProgressDialog(getActivity());

        SharedPreferences mSharedpreference = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // If no "studentId" was saved, this is null and ends up in the request URL as the text
        // "null".
        studentID = mSharedpreference.getString("studentId", null);
        db = new Database(getActivity());
        isRunning = false;

        arrayListTemp = new ArrayList<Eaxm_db_bean>();

        // The cast only succeeds when the parent is a TestCenter; any other parent fragment type
        // throws ClassCastException here.
        if (getParentFragment() != null) {
            TestCenter myfrag = (TestCenter) getParentFragment();
            lvTestList.setOnScrollListener(myfrag.scrollListener);
        }

        // The first load runs one second after view creation, on the thread that created the
        // Handler, and may go on to call the service.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLocalTest(false);
            }
        }, 1000);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the request is asynchronous; offline,
                // only a toast is shown and the list stays as it is.
                if (Connection.getInstance(getActivity()).isOnline()) {
                    asyncCallWS(true);

                } else
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Returns "NA" when no version is stored, so such a test never matches a numeric version; for
     * example, test 12 at version 3 matches only if "Version12" holds "3".
     */
    public String getTestVersion(String testid) {
        return mPreferences.getString("Version" + testid, "NA");

    }

    /**
     * Text must not be null. Empty text puts the full list back into the adapter; any other text
     * keeps rows whose lowercased name passes CommonUtils.checkSearchString against the lowercased
     * text. Nothing visible changes while the adapter is still null.
     */
    public void filterData(String text) {
        arrayListTemp.clear();
        if (text.equalsIgnoreCase("")) {
            if (arrayList != null && adapter != null) {
                adapter.setList(arrayList);
                adapter.notifyDataSetChanged();
            }
        } else if (!text.equalsIgnoreCase("")) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (CommonUtils.checkSearchString(arrayList.get(i).getTestName().toLowerCase(), text.toLowerCase()))
                    arrayListTemp.add(arrayList.get(i));
            }
            if (arrayListTemp != null && adapter != null) {
                adapter.setList(arrayListTemp);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Unlike the swipe listener, this forces a server fetch with the dialog flag set and no
     * connectivity check.
     */
    public void onRefresh() {
        asyncCallWS(true);
    }

    /**
     * With isRefresh true, it optionally deletes the TestId row, reloads, shows the list or the
     * empty message, and returns without marking versions or calling the server. With false, it
     * marks matching versions, shows the rows, and, when online, fetches from the server, showing
     * the dialog only when the cache was empty.
     */
    public void getLocalTest(boolean isRefresh) {
        // The database is opened and closed around each group of calls, here and in the response
        // handler.
        db.open();
        if (isRefresh && TestId != null)
            db.deleteTestFromTable(TestId);
        // Replaces arrayList with the table's current rows, so any list filterData used before now
        // points to old data until the adapter is rebuilt below.
        arrayList = db.getEaxmProgramListdata();
        db.close();
        isTestSubmitted = false;
        if (isRefresh) {
            if (arrayList.size() > 0) {
                adapter = new TestListAdapter(arrayList, getActivity());
                lvTestList.setAdapter(adapter);
                txt_notest.setVisibility(View.GONE);
                lvTestList.setVisibility(View.VISIBLE);
            } else {
                txt_notest.setVisibility(View.VISIBLE);
                lvTestList.setVisibility(View.GONE);
            }

            return;
        }
        // Mark tests whose stored version matches the listed version
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (("" + arrayList.get(i).version).equalsIgnoreCase(getTestVersion(arrayList.get(i).getTestID()))) {
                    testStatus.put(arrayList.get(i).getTestID(), true);
                }
            }
        }
        if (arrayList.size() > 0) {
            adapter = new TestListAdapter(arrayList, getActivity());
            lvTestList.setAdapter(adapter);
            txt_notest.setVisibility(View.GONE);
            lvTestList.setVisibility(View.VISIBLE);
        } else {
            // The offline toast appears only when the cache is empty; either way, the no-test text
            // replaces the list.
            if (!Connection.getInstance(getActivity()).isOnline()) {
                Toast.makeText(getActivity(), "You have no offline data!!!!", Toast.LENGTH_LONG).show();
            }
            txt_notest.setVisibility(View.VISIBLE);
            lvTestList.setVisibility(View.GONE);
        }

        // Offline, no request is made; online with an empty cache, the request shows a dialog;
        // online with cached rows, it refreshes silently.
        if (Connection.getInstance(getActivity()).isOnline() && arrayList.size() == 0) {
            asyncCallWS(true);
        } else if (Connection.getInstance(getActivity()).isOnline() && arrayList.size() != 0)
            asyncCallWS(false);

    }

    /**
     * Requests the student's test list with the student id as a query parameter; showDialog is
     * passed through to RestApiController.get. The JSON array is handled in two passes over the
     * same rows: the first writes them into the table, the second builds beans for the adapter.
     */
    private void asyncCallWS(boolean showDialog) {

        RestApiController restApiController = RestApiController.getInstance(getActivity());
        String serviceURL = "http://api.example/api/GetTestListForMobileAppNew";
        String parameter = "?partnerId=YOUR_PARTNER_ID&studentid="
                + studentID;
        serviceURL += parameter;

        restApiController.get(getActivity(), serviceURL, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray successResponse) {
                // No tests for the student: the cached list goes
                if (successResponse.length() == 0) {
                    // An empty array also leads the second pass to show the "No Data Found!" toast
                    // and the empty view.
                    db.open();
                    db.deleteEaxmProgramList();
                    db.close();
                }

                // Replace the cached test list with the server response
                if (successResponse != null && successResponse != null) {
                    try {
                        // With rows, the cached list is replaced by them; an empty array wiped it above.
                        if (successResponse.length() > 0) {
                            // The table is cleared once, before any insert, so only rows from this
                            // response remain.
                            db.open();
                            db.deleteEaxmProgramList();
                            db.close();

                            int i = 0;
                            ArrayList<Eaxm_db_bean> aList = new ArrayList<>();
                            while (i < successResponse.length()) {
                                try {
                                JSONObject json = successResponse.getJSONObject(i);
                                // getInt and getString throw JSONException when a key is missing
                                // or cannot be converted, which sends this row to the per-row
                                // catch below.
                                int studentId = json.getInt("StudentID");
                                int testId = json.getInt("TestID");
                                String testName = json.getString("TestName");
                                int testDuration = json.getInt("TestDurationMinutes");
                                int maxMarks = json.getInt("MaximumMarks");
                                int totalQuestions = json.getInt("TotalQuestion");
                                int partnerId = json.getInt("PartnerID");
                                String mappedUrl = json.getString("MappedUrl");
                                int version = json.getInt("TestVersion");

                                String spslotid = json.getString("SelectedSlotId");
                                String spsetid = json.getString("AllotedSetId");

                                String startdate = json.getString("ScheduleStartDateTime");
                                String enddate = json.getString("ScheduleEndDateTime");
                                int scheduleType = json.getInt("ScheduleTypeId");
                                String craetedDate = json.getString("CreatedDateTime");
                                // Schedule times are parsed without milliseconds and the created
                                // time with them, both in the device's default time zone, since no
                                // zone is set.
                                SimpleDateFormat sdfSource = new SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                SimpleDateFormat sdfSource2 = new SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);

                                SimpleDateFormat sdfDest = new SimpleDateFormat(
                                        "d MMM, yyyy", Locale.US);

                                Date date;
                                // Unlike the second pass, end and created times start as the
                                // server's strings; one that can't be parsed becomes "null".
                                String start_time = "null", end_time = enddate, created_time = craetedDate;
                                try {
                                    // A JSON null comes back from getString as the text "null", so
                                    // that case keeps the default value instead of being parsed.
                                    if (json.getString("ScheduleStartDateTime") != null && !json.getString("ScheduleStartDateTime").equalsIgnoreCase("null")) {
                                        date = sdfSource.parse(json.getString("ScheduleStartDateTime"));
                                        // Times are stored as epoch milliseconds in decimal text.
                                        start_time = "" + date.getTime();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (json.getString("ScheduleEndDateTime") != null && !json.getString("ScheduleEndDateTime").equalsIgnoreCase("null")) {
                                        date = sdfSource.parse(json.getString("ScheduleEndDateTime"));
                                        end_time = "" + date.getTime();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    end_time = "null";
                                }
                                try {
                                    if (json.getString("CreatedDateTime") != null && !json.getString("CreatedDateTime").equalsIgnoreCase("null")) {
                                        date = sdfSource2.parse(json.getString("CreatedDateTime"));
                                        created_time = "" + date.getTime();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    created_time = "null";
                                }
                                    // A test is marked as soon as its server version equals the
                                    // version held in preferences; the key is the id as a string,
                                    // the same form getLocalTest uses.
                                    if (("" + version).equalsIgnoreCase(getTestVersion("" + testId))) {
                                        testStatus.put("" + testId, true);
                                    }
                                    db.open();
                                    // All values go in as strings except scheduleType and version,
                                    // which are passed as ints.
                                    db.insertEaxmProgramList(String.valueOf(studentId), String.valueOf(testId), testName, String.valueOf(testDuration), String.valueOf(maxMarks), String
                                            .valueOf(totalQuestions), String.valueOf(partnerId), mappedUrl, spslotid, spsetid, start_time, end_time, scheduleType, created_time, version);
                                    db.close();
                                    i++;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A row that can't be read or stored is skipped, not the rest
                                    i++;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The second pass rereads the array with no per-row catch, so one unreadable row
                // stops the whole pass and drops into the catch at the end, which shows the empty
                // view.
                if (successResponse != null) {
                    try {
                        if (successResponse != null && successResponse.length() > 0) {
                            int i = 0;
                            ArrayList<Eaxm_db_bean> aList = new ArrayList<>();
                            while (i < successResponse.length()) {
                                JSONObject json = successResponse.getJSONObject(i);
                                int studentId = json.getInt("StudentID");
                                int testId = json.getInt("TestID");
                                String testName = json.getString("TestName");
                                int testDuration = json.getInt("TestDurationMinutes");
                                int maxMarks = json.getInt("MaximumMarks");
                                int totalQuestions = json.getInt("TotalQuestion");
                                int partnerId = json.getInt("PartnerID");
                                String mappedUrl = json.getString("MappedUrl");

                                int version = json.getInt("TestVersion");


                                String spslotid = json.getString("SelectedSlotId");
                                String spsetid = json.getString("AllotedSetId");

                                int scheduleType = json.getInt("ScheduleTypeId");
                                // Writes the slot and set ids to standard output for each row.
                                System.out.println("selecteldslotid = " + spslotid + " AllotedSetId = " + spsetid);
                                SimpleDateFormat sdfSource = new SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                SimpleDateFormat sdfSource2 = new SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);

                                SimpleDateFormat sdfDest = new SimpleDateFormat(
                                        "d MMM, yyyy", Locale.US);

                                Date date;
                                // Here all three times start as "null", so a time that is missing
                                // or cannot be parsed stays "null" in the bean.
                                String start_time = "null", end_time = "null", created_time = "null";
                                try {
                                    if (json.getString("ScheduleStartDateTime") != null && !json.getString("ScheduleStartDateTime").equalsIgnoreCase("null")) {
                                        date = sdfSource.parse(json.getString("ScheduleStartDateTime"));
                                        start_time = "" + date.getTime();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (json.getString("ScheduleEndDateTime") != null && !json.getString("ScheduleEndDateTime").equalsIgnoreCase("null")) {
                                        date = sdfSource.parse(json.getString("ScheduleEndDateTime"));
                                        end_time = "" + date.getTime();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (json.getString("CreatedDateTime") != null && !json.getString("CreatedDateTime").equalsIgnoreCase("null")) {
                                        date = sdfSource2.parse(json.getString("CreatedDateTime"));
                                        created_time = "" + date.getTime();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Each bean carries the same fields as the table row written in
                                // the first pass.
                                Eaxm_db_bean eaxm_db_bean = new Eaxm_db_bean();
                                eaxm_db_bean.setStudentID(String.valueOf(studentId));
                                eaxm_db_bean.setTestName(testName);
                                eaxm_db_bean.setTestDuration("" + testDuration);
                                eaxm_db_bean.setMaximumMarks("" + maxMarks);
                                eaxm_db_bean.setMappedUrl(mappedUrl);
                                Boolean status = testStatus.get(testId);
                                eaxm_db_bean.setTestID("" + testId);
                                eaxm_db_bean.selectedslotid = spslotid;
                                eaxm_db_bean.allotedsetid = spsetid;
                                eaxm_db_bean.schedulestarttime = start_time;
                                eaxm_db_bean.scheduleendtime = end_time;
                                eaxm_db_bean.scheduletypeid = scheduleType;
                                eaxm_db_bean.createddatetime = created_time;
                                eaxm_db_bean.version = version;
                                aList.add(eaxm_db_bean);
                                i++;
                            }

                            // arrayList is refilled in place, so filterData and the new adapter
                            // both read this same object.
                            isTestSubmitted = false;
                            arrayList.clear();
                            arrayList.addAll(aList);
                            aList.clear();

                            // After the fragment is detached, getActivity returns null; the list
                            // is still updated, but the views are left alone.
                            if (getActivity() != null) {
                                adapter = new TestListAdapter(arrayList, getActivity());
                                lvTestList.setAdapter(adapter);
                                txt_notest.setVisibility(View.GONE);
                                lvTestList.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Reached when the array is empty; the table was already cleared at
                            // the start of this handler.
                            Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_LONG).show();
                            txt_notest.setVisibility(View.VISIBLE);
                            lvTestList.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure in the second pass empties the shown list and shows the
                        // no-test text, but rows already written in the first pass stay in the
                        // table and come back on the next local load.
                        if (arrayList != null && arrayList.size() > 0) {
                            arrayList.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }

                        // Mark tests whose stored version matches the listed version
                        if (arrayList.size() > 0) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (("" + arrayList.get(i).version).equalsIgnoreCase(getTestVersion(arrayList.get(i).getTestID()))) {
                                    testStatus.put(arrayList.get(i).getTestID(), true);
                                }
                            }
                        }
                        txt_notest.setVisibility(View.VISIBLE);
                        lvTestList.setVisibility(View.GONE);

                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet Available!", Toast.LENGTH_LONG).show();
                }

                // The dialog is dismissed on this success path whether it was shown for this
                // request or for an earlier one.
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                }
            }

            // Errors are not acted on, so the list and views keep whatever they showed before the
            // request.
            @Override
            public void onErrorResponse(String errorMsg) {

            }
        }, showDialog);

    }

    /**
     * Nothing is reloaded on resume; the list changes only through the delayed first load, a
     * swipe, or onRefresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
