/*
 * Shows one test's result summary, using the local database first and the REST service only when
 * online and nothing is cached. onCreateView binds the text views, takes testId from the host
 * activity's intent and studentId from the default shared preferences, then picks a source.
 * getResultSummaryData fills sectionWise_bean from the first JSON object of the reply, stores it
 * in the database and then calls setSummaryData, which copies the bean's fields into the views.
 * sectionWise_bean is the state shared by both paths, and setSummaryData must run only after it
 * has been set or found to be null.
 */
package com.zalvitec.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.SectionWise_bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryFragment extends Fragment {
    private String testID, studentID;
    private Database db;
    private TableLayout table;
    /**
     * Holds the cached or downloaded summary; null means no data is known for this test yet.
     */
    SectionWise_bean sectionWise_bean;
    private TextView tvQmt,marks,percentile,correct,incorrect,overall,cutoff,partialcorrect,percentage,attempt;

    public SummaryFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_summary, container, false);
        tvQmt = (TextView) view.findViewById(R.id.Q_m_t_data);
        marks = (TextView) view.findViewById(R.id.marks_data);
        percentage = (TextView) view.findViewById(R.id.percentage_data);
        percentile = (TextView) view.findViewById(R.id.percentile_data);
        correct = (TextView) view.findViewById(R.id.correct_ans_data);
        incorrect = (TextView) view.findViewById(R.id.incorrect_data);
        partialcorrect = (TextView) view.findViewById(R.id.partial_correct_data);
        overall = (TextView) view.findViewById(R.id.overallrank_data);
        cutoff = (TextView) view.findViewById(R.id.cutoff_data);
        attempt = (TextView) view.findViewById(R.id.attempt_percent_data);
        // The test id comes from the activity's intent, so every fragment in that activity shows
        // the same test.
        testID = getActivity().getIntent().getStringExtra("testId");
        table= (TableLayout)view.findViewById(R.id.tableRow);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // If the preference is missing, studentID stays null and is sent as the text "null" in the
        // query.
        studentID = prefs.getString("studentId", null);
        db = new Database(getActivity());
        if (getActivity() != null) {
            // When online, a cached row is still preferred and the network is used only when the
            // database has nothing for this test.
            if (Connection.getInstance(getActivity()).isOnline()) {
                db.open();
                sectionWise_bean = db.getResultSummaryListdata(testID);
                db.close();
                if (sectionWise_bean != null) {
                    setSummaryData();
                } else {
                    getResultSummaryData();
                }
            } else {
                db.open();
                sectionWise_bean = db.getResultSummaryListdata(testID);
                db.close();
                // Offline, the display runs even when no row exists; setSummaryData then shows a
                // toast instead of values.
                setSummaryData();
            }
        }
        return view;
    }

    private void getResultSummaryData(){
        RestApiController restApiController = RestApiController.getInstance(getActivity());
        String url = "http://services.testportal.example/api/GetResultSummaryData";
        // Only TestID and StudentId vary. For example, testID "12" and studentID "34" give
        // "...&TestID=12&StudentId=34".
        String urlParams = "?PartnerId=YOUR_PARTNER_ID&TestID=" + testID + "&StudentId=" + studentID;
        restApiController.get(getActivity(), url + urlParams, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                try {
                    // An empty array leaves sectionWise_bean null, so setSummaryData below shows
                    // the no-data toast.
                    if (jsonArray.length() > 0) {
                        JSONObject jobj = jsonArray.getJSONObject(0);
                        sectionWise_bean = new SectionWise_bean();
                        // getString throws if a key is missing, which skips the save and the
                        // display through the outer catch. A JSON null comes back as the text
                        // "null", which is why CutOffStatus is later compared with "null".
                        sectionWise_bean.TotalQuestion = "" + jobj.getString("TotalQuestion");
                        sectionWise_bean.MaximumMarks = "" + jobj.getString("MaximumMarks");
                        sectionWise_bean.TotalDuration = "" + jobj.getString("TotalDurationInMinutes");
                        sectionWise_bean.Marks = "" + jobj.getString("Marks");
                        sectionWise_bean.Percentage = "" + jobj.getString("Percentage");
                        sectionWise_bean.Overallrank = "" + jobj.getString("OverallRank");
                        sectionWise_bean.CutOffStatus = "" + jobj.getString("CutOffStatus");
                        sectionWise_bean.CorrectAns = "" + jobj.getString("CorrectAns");
                        sectionWise_bean.PartialCorrect = "" + jobj.getString("PartialCorrectAns");
                        sectionWise_bean.InCorrect = "" + jobj.getString("IncorrectAns");
                        sectionWise_bean.Percentile = "" + jobj.getString("Percentile");
                        sectionWise_bean.weightAttempted = "" + jobj.getString("WeightedAttempt");
                        sectionWise_bean.weightedunattempt = "" + jobj.getString("WeightedUnAttempt");
                        sectionWise_bean.Attempted = "" + jobj.getString("Attempted");
                        // A failed insert is ignored and the summary is still shown; the finally
                        // block closes the database whether or not the insert worked.
                        try {
                            db.open();
                            db.insertResultSummaryList(testID, sectionWise_bean.TotalQuestion,
                                    sectionWise_bean.MaximumMarks, sectionWise_bean.TotalDuration, sectionWise_bean.Marks, sectionWise_bean.Percentage,
                                    sectionWise_bean.Overallrank, sectionWise_bean.CutOffStatus, sectionWise_bean.CorrectAns, sectionWise_bean.PartialCorrect,
                                    sectionWise_bean.InCorrect, sectionWise_bean.weightAttempted, sectionWise_bean.weightedunattempt, sectionWise_bean.Percentile,
                                    sectionWise_bean.Attempted);
                        } catch (Exception e) {
                        } finally {
                            db.close();
                        }
                    }
                    // The reply can arrive after the fragment is detached, and updating views then
                    // would fail, so the display is skipped.
                    if (getActivity() != null) {
                        setSummaryData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the views stay as inflated, with no values and no message.
            @Override
            public void onErrorResponse(String message) {

            }
        });
    }

    /**
     * Copies the bean into the views; the table is made visible before the null check, so the
     * empty table shows along with the toast.
     */
    private void setSummaryData() {
        if (getActivity() != null) {
            table.setVisibility(View.VISIBLE);
            if(sectionWise_bean==null){
                Toast.makeText(getActivity(),"No data found showing offline data!",Toast.LENGTH_LONG).show();
                return;
            }
            // Joins question count, maximum marks and duration in minutes, for example
            // "50/200/180".
            tvQmt.setText(sectionWise_bean.TotalQuestion + "/" + sectionWise_bean.MaximumMarks + "/" + sectionWise_bean.TotalDuration);
            marks.setText(sectionWise_bean.Marks);
            percentage.setText(sectionWise_bean.Percentage);

            // Percentile is parsed as HTML, so markup in that field is rendered rather than shown
            // as text.
            percentile.setText(Html.fromHtml(sectionWise_bean.Percentile));
            incorrect.setText(sectionWise_bean.InCorrect);
            // A real null and the text "null" both display as "NA".
            if (sectionWise_bean.CutOffStatus != null && !sectionWise_bean.CutOffStatus.equalsIgnoreCase("null"))
                cutoff.setText(sectionWise_bean.CutOffStatus);
            else
                cutoff.setText("NA");

            overall.setText(sectionWise_bean.Overallrank);
            correct.setText(sectionWise_bean.CorrectAns);
            partialcorrect.setText(sectionWise_bean.PartialCorrect);
            attempt.setText(sectionWise_bean.Attempted);
        }
    }
}
