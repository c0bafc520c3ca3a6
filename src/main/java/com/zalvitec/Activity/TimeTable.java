/*
 * Shows one day's periods, with the calendar field as the state that the arrow buttons and the
 * loader share. Each load turns the calendar into a yyyy-MM-dd key, lists the stored periods for
 * that key and, when online, starts a background fetch for the same key. The fetch stores what the
 * service returns and then lists that key again, unless another day is shown by then.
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
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.zalvitec.Adapter.ScheduleListAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The student's time table for one day, today at first; the arrows step a day back or on. The
 * stored periods of the day show at once; when online the portal's are fetched and stored.
 */
public class TimeTable extends Fragment {

    /**
     * Both arrows change this in place; Calendar.add carries across months and years, so one step
     * back from the first of a month gives the last day of the month before.
     */
    private final Calendar day = Calendar.getInstance();
    /**
     * The database query, the service call and the check in showDay all use this key form, so
     * changing it changes all three.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private ListView listView;
    private TextView dateView;
    private String studentID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.timetable, container, false);
        listView = (ListView) myView.findViewById(R.id.schedule_list);
        listView.setEmptyView(myView.findViewById(R.id.schedule_empty));
        dateView = (TextView) myView.findViewById(R.id.schedule_date);
        // Null when no id was saved; it goes to the service unchanged.
        studentID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("studentId", null);
        myView.findViewById(R.id.previous_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.add(Calendar.DATE, -1);
                loadDay();
            }
        });
        myView.findViewById(R.id.next_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.add(Calendar.DATE, 1);
                loadDay();
            }
        });
        loadDay();
        return myView;
    }

    private void loadDay() {
        String date = dateFormat.format(day.getTime());
        dateView.setText(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US).format(day.getTime()));
        // Stored data shows first, so the list fills before any reply arrives; each arrow click
        // can start another fetch, so fetches may overlap.
        showDay(date);
        if (Connection.getInstance(getActivity()).isOnline()) {
            new ScheduleTask().execute(date);
        }
    }

    /** Lists the stored periods of the date, if it is still the one shown. */
    private void showDay(String date) {
        // A fetch may finish after the arrows have moved on; its rows are still stored, but the
        // list keeps showing the current day.
        if (!date.equals(dateFormat.format(day.getTime()))) {
            return;
        }
        Database db = new Database(getActivity());
        db.open();
        listView.setAdapter(new ScheduleListAdapter(getActivity(), db.getScheduleData(date)));
        db.close();
    }

    private class ScheduleTask extends AsyncTask<String, Void, String> {
        private String date;

        @Override
        protected String doInBackground(String... params) {
            // Kept so onPostExecute refreshes the day this fetch was for.
            date = params[0];
            return new ServiceCall().getTimeTableData("TimeTableData", "PARTNER_ID_PLACEHOLDER", date, studentID);
        }

        @Override
        protected void onPostExecute(String reply) {
            // Once detached, getActivity gives null, so nothing is stored or shown.
            if (!isAdded()) {
                return;
            }
            Database db = new Database(getActivity());
            db.open();
            try {
                JSONArray periods = new JSONArray(reply);
                for (int i = 0; i < periods.length(); i++) {
                    JSONObject obj = periods.getJSONObject(i);
                    // A period already stored keeps its row (Id is the table's key).
                    db.insertScheduleData(obj.getString("Id"), obj.getString("status"), obj.getString("name"),
                            obj.getString("Location"), obj.getString("LastNode"), obj.getString("StartTimeOnly"),
                            obj.getString("EndTimeOnly"), obj.getString("AttendanceStatus"), obj.getString("FacultyName"),
                            obj.getString("FacultyImagePath"), obj.getString("TimeTableDate"));
                }
            } catch (Exception e) {
                // A reply that is not a JSON array, or a period with a missing key, ends the loop;
                // periods stored before that stay stored and the list still refreshes.
                e.printStackTrace();
            } finally {
                db.close();
            }
            showDay(date);
        }
    }
}
