/*
 * Fills the adapter from the local database first. Then, while the static isFetchTestResult is
 * false and the device is online, it runs ResultTask to fetch the student's results off the main
 * thread. The reply replaces the whole result table, and the adapter is reloaded from the
 * database. The flag is set only after a reply is stored in full, so a failed fetch runs again the
 * next time the section opens.
 */
package com.zalvitec.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.zalvitec.Adapter.ResultAdapter;
import com.zalvitec.Bean.Result_db_bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Results section of the dashboard: the student's submitted tests with marks, rank and
 * percentile. The stored list shows at once; when online the portal's list is fetched (once,
 * until TestCenter clears isFetchTestResult, as a test may be submitted there) and stored in its
 * place. A row opens the test's analysis.
 */
public class Results extends Fragment {

    /**
     * Static, so it lasts across openings of the section for the life of the process, and starts
     * as false.
     */
    public static boolean isFetchTestResult;

    private ResultAdapter adapter;
    private String studentID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.results, container, false);
        ListView listView = (ListView) myView.findViewById(R.id.result_list);
        listView.setEmptyView(myView.findViewById(R.id.result_empty));
        studentID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("studentId", null);
        adapter = new ResultAdapter(storedResults(), getActivity());
        listView.setAdapter(adapter);
        if (!isFetchTestResult && Connection.getInstance(getActivity()).isOnline()) {
            new ResultTask().execute();
        }
        return myView;
    }

    private ArrayList<Result_db_bean> storedResults() {
        Database db = new Database(getActivity());
        db.open();
        ArrayList<Result_db_bean> results = db.getResultListdata();
        db.close();
        return results;
    }

    private class ResultTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Its return value is handed to onPostExecute on the main thread.
            return new ServiceCall().getStudentResultList("StudentResultList", "PARTNER_ID_PLACEHOLDER", studentID);
        }

        @Override
        protected void onPostExecute(String reply) {
            // The task can finish after the section was left; without this check, getActivity
            // would be null for the Database below.
            if (!isAdded()) {
                return;
            }
            Database db = new Database(getActivity());
            db.open();
            try {
                JSONArray results = new JSONArray(reply);
                // Cleared only after the reply has parsed as an array, so a reply that isn't JSON
                // leaves the stored results intact.
                db.deleteResultTable();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject obj = results.getJSONObject(i);
                    // The three flags are stored as 1 or 0.
                    db.insertResultList(obj.getString("TestId"), obj.getString("TestName"), obj.getString("Marks"),
                            obj.getString("Rank"), obj.getString("Percentile"), obj.getString("Correct"),
                            obj.getString("InCorrect"), obj.getString("UnAttempted"), obj.getString("MaximumMarks"),
                            obj.getString("Url"), obj.getBoolean("ShowSummary") ? 1 : 0,
                            obj.getBoolean("ShowTopicAnalysis") ? 1 : 0, obj.getBoolean("ShowQuestionAnalysis") ? 1 : 0);
                }
                isFetchTestResult = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
            // Reloaded after a failure too, so the list always shows what is stored.
            adapter.setList(storedResults());
            adapter.notifyDataSetChanged();
        }
    }
}
