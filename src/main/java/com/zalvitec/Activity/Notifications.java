/*
 * Reads notices of type NOTIFICATION_TYPE from the local database into the list straight away.
 * When the device is online, it then asks the portal for that type, for the student saved in
 * default preferences. A successful reply replaces the stored rows of that type, with each
 * ConcernDate reformatted for display, and the list is reread from the database and given to the
 * adapter. The loader shows only if nothing was stored yet, and errors are ignored, which leaves
 * the stored list on screen.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.CustomPrompt;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.NoticationAdapter;
import com.zalvitec.Bean.Notification_db_bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The institute's notices: the stored list at once, then the portal's when online (stored in
 * place of the old ones). A tapped notice shows its text in the prompt.
 */
public class Notifications extends Fragment {

    /** The notification type of the institute's notices. */
    public static final String NOTIFICATION_TYPE = "1";

    private ArrayList<Notification_db_bean> notificationList = new ArrayList<Notification_db_bean>();
    private NoticationAdapter adapter;
    private Database db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.notifications, container, false);
        ListView listView = (ListView) myView.findViewById(R.id.notification_list);
        // The empty view shows while the adapter has no rows, for example on first launch while
        // offline.
        listView.setEmptyView(myView.findViewById(R.id.notification_empty));
        db = new Database(getActivity());
        db.open();
        // The db field is opened and closed for each use; the network callback reopens the same
        // object.
        notificationList = db.getNotificationListdata(NOTIFICATION_TYPE);
        db.close();
        adapter = new NoticationAdapter(getActivity(), notificationList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field at tap time; after a refresh it holds the same list the adapter
                // was given, so a tap matches the row shown.
                new CustomPrompt(getActivity()).openDialogMessage(notificationList.get(position).getDescription());
            }
        });
        if (Connection.getInstance(getActivity()).isOnline()) {
            getNotifications(notificationList.size() == 0);
        }
        return myView;
    }

    private void getNotifications(boolean showloader) {
        String studentID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("studentId", null);
        RestApiController.getInstance(getActivity()).get(getActivity(), "http://api.testportal.example/api/GetNotificationListForAndroid"
                + "?PartnerId=YOUR_PARTNER_ID&StudentId=" + studentID + "&NotificationTypeId=" + NOTIFICATION_TYPE, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                // Drops a reply that arrives after the fragment has left its activity, so neither
                // the database nor the adapter is touched for a screen no longer shown.
                if (!isAdded()) {
                    return;
                }
                // Locale.US keeps month names in English; a value like "...T09:30:00" keeps only
                // the day, the month abbreviation and the year.
                SimpleDateFormat iparser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                SimpleDateFormat oparser = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
                db.open();
                try {
                    // Old rows of this type are deleted before the inserts. If a required key is
                    // missing, the loop stops in the catch: the rows inserted so far stay stored,
                    // and the screen keeps its earlier list.
                    db.deleteNotificationTable(NOTIFICATION_TYPE);
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        String concernDate = obj.getString("ConcernDate");
                        try {
                            concernDate = oparser.format(iparser.parse(concernDate));
                        } catch (Exception e) {
                            concernDate = "NA";
                        }
                        db.insertNotificationList(obj.getString("Id"), obj.getString("Name"), obj.getString("Description"),
                                obj.getString("FilePath"), obj.getString("FileName"), obj.getString("CreateDate"),
                                obj.getString("ExpiryDate"), obj.getString("IsActive"), obj.getString("IsDelete"),
                                obj.getString("IsNew"), obj.getString("NotificationTypeId"), concernDate,
                                obj.getString("PublishDate"), obj.getString("EditedOn"));
                    }
                    notificationList = db.getNotificationListdata(NOTIFICATION_TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the database whether or not parsing succeeded.
                    db.close();
                }
                adapter.setList(notificationList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(String errorResponse) {
            }
        }, showloader);
    }
}
