/*
 * Shows the student's test packages as an expandable list, where each group is a package and its
 * children are the tests in it. Packages are first read from the local database and shown. A
 * server fetch then rewrites the stored package table and rebuilds the adapter. Tapping a package
 * fills its children from locally stored tests named in its TestList, then, when online, fetches
 * that package's tests from the server and expands or collapses the group. testpackage_beans is
 * the full list shared by all these paths: filterData only changes what the adapter shows, and the
 * group click maps back to the full list.
 */
package com.zalvitec.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.PackagelistAdapter;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.Bean.Testpackage_bean;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestPackage extends Fragment {

    public ExpandableListView listView;
    private PackagelistAdapter packagelistAdapter;
    /**
     * Full package list. getLocalTestPackage replaces it, and the server fetch clears and refills
     * it in place; the index arguments of settestList and getTestPackageData point into it.
     */
    private ArrayList<Testpackage_bean> testpackage_beans;
    /**
     * ID of the last tapped package; getTestPackageData sends this value rather than reading the
     * ID from its index argument.
     */
    int packageid;
    String studentID;
    Database db;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Reused holder for search matches; the adapter is given this same object while a query is
     * active, so filterData clears it at the start of each call.
     */
    private ArrayList<Testpackage_bean> testpackage_beanstemp;

    /**
     * Binds the list and swipe control, reads the student ID that every request sends, loads local
     * packages (which may start a server fetch) and installs the group-click handling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.testpackage, container, false);
        listView = (ExpandableListView) rootView.findViewById(R.id.lvpackageList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        
        testpackage_beans = new ArrayList<>();
        testpackage_beanstemp= new ArrayList<Testpackage_bean>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db = new Database(getActivity());
        // Null when no studentId is stored; string concatenation then sends the text null in
        // request URLs.
        studentID = prefs.getString("studentId", null);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Swipe refresh checks connectivity first; the swipe indicator is turned off at
                // once whichever branch runs, and the fetch is asked to show its loader instead.
                if(Connection.getInstance(getActivity()).isOnline()){
                    getListOfTestPackageForAndroid(true);
                }else{
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Must come after db and studentID are set, since it reads the database and may send the
        // package request straight away.
        getLocalTestPackage();

        // Runs only when nested in a parent, which is cast to TestCenter so list scrolling reaches
        // that parent's listener; any other parent type throws ClassCastException.
        if(getParentFragment()!=null) {
            TestCenter parentFragment = (TestCenter) getParentFragment();
            listView.setOnScrollListener(parentFragment.scrollListener);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // groupPosition counts the rows shown, which a search may have narrowed
                int i = testpackage_beans.indexOf(packagelistAdapter.getGroup(groupPosition));
                // i indexes the full list. For example, with a search showing only the full list's
                // third and fifth packages, a tap on shown row 1 gives i = 4.
                packageid = testpackage_beans.get(i).testpackageid;
                System.out.println("packageid" + packageid);
                // Children are rebuilt from scratch on every tap, starting with stored tests, so
                // the emptiness checks below mean that no stored test matched the package's
                // TestList.
                testpackage_beans.get(i).childitems = new ArrayList<Eaxm_db_bean>();
                settestList(i);
                if (Connection.getInstance(getActivity()).isOnline()) {

                    if (testpackage_beans.get(i).childitems == null || testpackage_beans.get(i).childitems.size() == 0) {

                        // Nothing stored locally: fetch with the loader, and that callback only
                        // ever expands the group.
                        getTestPackageData(i, true);

                    } else {
                        // Stored tests exist: toggle now, and when expanding also refresh quietly
                        // from the server; that callback toggles the group again by its state on
                        // the rebuilt list.
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        } else {
                            parent.expandGroup(groupPosition);
                            getTestPackageData(i, false);
                        }

                    }
                } else {
                    // Offline, stored tests are the only source, so a package with none gets a
                    // message and its group is left as it is.
                    if (testpackage_beans.get(i).childitems == null || testpackage_beans.get(i).childitems.size() == 0) {
                        Toast.makeText(getActivity(), "No Local Data Found for the Test", Toast.LENGTH_SHORT).show();

                    } else {
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        } else {
                            parent.expandGroup(groupPosition);
                        }


                    }
                }

                // Returning true stops ExpandableListView's own expand/collapse, so only the
                // branches above change the group state.
                return true;
            }
        });

        return rootView;
    }



    /**
     * Shows only packages whose lowercased name passes CommonUtils.checkSearchString against the
     * lowercased query; an empty query restores the full list. query must not be null, and nothing
     * changes on screen while no adapter exists yet.
     */
    public void filterData(String query) {
        testpackage_beanstemp.clear();
        if(query.equalsIgnoreCase("")){
            if(testpackage_beans!=null&&packagelistAdapter!=null) {
                packagelistAdapter.setList(testpackage_beans);
                packagelistAdapter.notifyDataSetChanged();
            }
        }else {
            for (int i = 0; i < testpackage_beans.size(); i++) {
                if (CommonUtils.checkSearchString(testpackage_beans.get(i).packagename.toLowerCase(), query.toLowerCase())) {
                    testpackage_beanstemp.add(testpackage_beans.get(i));
                }
            }

            if (testpackage_beanstemp != null && packagelistAdapter != null) {
                packagelistAdapter.setList(testpackage_beanstemp);
                packagelistAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Server refresh with the loader shown; unlike the swipe handler, it makes no connectivity
     * check.
     */
    public void onRefresh() {

        getListOfTestPackageForAndroid(true);
    }

    /**
     * Replaces testpackage_beans with the stored packages and shows them if there are any, then
     * chooses the next step by connectivity. Online with stored data refreshes without a loader;
     * online with none refreshes with the loader; offline only shows a centred message saying
     * whether offline data is on screen.
     */
    public void getLocalTestPackage() {
        db.open();
        // The database read sits outside the try, so its failures are not caught here.
        testpackage_beans = db.getPackageListData();
        db.close();
 try{

        // With no stored packages no adapter is set, so packagelistAdapter may stay null until a
        // fetch succeeds.
        if (testpackage_beans.size() > 0) {
            packagelistAdapter = new PackagelistAdapter(testpackage_beans, getActivity());
            listView.setAdapter(packagelistAdapter);
        }
        if (Connection.getInstance(getActivity()).isOnline() && testpackage_beans.size() != 0) {
            getListOfTestPackageForAndroid(false);
        } else if (Connection.getInstance(getActivity()).isOnline() && testpackage_beans.size() == 0) {
            getListOfTestPackageForAndroid(true);
        } else if (!Connection.getInstance(getActivity()).isOnline()) {
            Toast toast;

            if (testpackage_beans.size() > 0) {
                toast = Toast.makeText(getActivity(), "No Internet Connection! Showing Offline Data", Toast.LENGTH_SHORT);
            } else
                toast = Toast.makeText(getActivity(), "No Internet Connection! Try Again.", Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
 }catch (Exception e){
     e.printStackTrace();
 }
    }

    /**
     * Fetches the package list for studentID, rewrites the stored package table row by row, and
     * rebuilds the adapter from the full list, which also drops any active search filter.
     */
    private void getListOfTestPackageForAndroid(final boolean showLoader) {
        RestApiController objRestApiController = RestApiController.getInstance(getActivity());

        String _strUrlParameters = "?StudentId=" + studentID + "&PartnerId=" + "PARTNER_ID_PLACEHOLDER";
        objRestApiController.get(getActivity(), "http://api.testportal.example/api/GetListOfTestPackageForAndroid" + _strUrlParameters, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    if (response.length() >= 0) {
                        // Stored and in-memory packages are emptied before any row is read, so an
                        // empty array leaves no packages at all.
                        db.open();
                        db.deleteTestPackageList();
                        db.close();
                        testpackage_beans.clear();
                    }

                    ArrayList<Testpackage_bean> testpackage_beanList = new ArrayList<Testpackage_bean>();
                    for (int i = 0; i < response.length(); i++) {
                        try {
                        JSONObject jresponse = response.getJSONObject(i);
                        Testpackage_bean packageBean = new Testpackage_bean();
                        packageBean.testpackageid = jresponse.getInt("TestPackageId");
                        packageBean.packagename =jresponse.getString("PackageName");
                        packageBean.ExamGroupId = jresponse.getInt("ExamGroupId");
                        packageBean.ExamGroupName = jresponse.getString("ExamGroupName");
                        packageBean.description = jresponse.getString("Description");
                        // PackageCost alone is optional: a missing or non-numeric cost keeps the
                        // bean's default value, and the row is still kept.
                        try {
                            packageBean.packageCost = jresponse.getDouble("PackageCost");
                        } catch (Exception e) {

                        }
                        packageBean.currencycode = jresponse.getString("CurrencyCode");
                        packageBean.TestList = jresponse.getString("TestList");
                        // The database is opened and closed around each single insert.
                        db.open();
                        db.insertTestPackageList(packageBean);
                        db.close();
                        testpackage_beanList.add(packageBean);
                        } catch (Exception e) {
                            // A row that can't be read or stored is skipped, not the rest
                            e.printStackTrace();
                        }
                    }
                    testpackage_beans.addAll(testpackage_beanList);

                    // getActivity is null once the fragment is detached; the list is then still
                    // refilled, but no adapter is built.
                    if (testpackage_beans.size() > 0&&getActivity()!=null) {
                        packagelistAdapter = new PackagelistAdapter(testpackage_beans, getActivity());
                        listView.setAdapter(packagelistAdapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String response) {
                Toast.makeText(getActivity(), "Server Error. Try Again!", Toast.LENGTH_SHORT).show();
            }
        }, showLoader);
    }

    /**
     * Fills the children of package i from the local test table using its comma-separated
     * TestList. For example, "12, 15" gives lookups of "12" and "15", and IDs with no stored test
     * are skipped. childitems must already hold a list.
     */
    private void settestList(int i) {
        String[] testlist = testpackage_beans.get(i).TestList.split(",");
        db.open();
        for (int j = 0; j < testlist.length; j++) {
            Eaxm_db_bean eaxm_db_bean = db.getTestData(testlist[j].trim());
            if (eaxm_db_bean != null)
                testpackage_beans.get(i).childitems.add(eaxm_db_bean);
        }
        db.close();
    }

    /**
     * Loads the tests of the package whose ID is in packageid and stores them as children of index
     * i, which must refer to that same package.
     */
    private void getTestPackageData(final int i, final boolean isLoaderShow) {

        RestApiController objRestApiController = RestApiController.getInstance(getActivity());
        String _strUrlParameters = "?StudentId=" + studentID + "&PartnerId=" + "PARTNER_ID_PLACEHOLDER" + "&TestPackageId=" + packageid;
        objRestApiController.get(getActivity(), "http://api.testportal.example/api/GetTestNamedetailbyTestpackageIdForAndroid" + _strUrlParameters, new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {

                try {
                    // Local children are discarded here, so on success only server rows remain.
                    testpackage_beans.get(i).childitems= new ArrayList<Eaxm_db_bean>();
                    ArrayList<Eaxm_db_bean> testNames=new ArrayList<>();
                    // A row that throws ends the whole loop in the outer catch. Rows are added
                    // only after the loop, so childitems then stays empty.
                    for(int j=0;j<response.length();j++) {
                        Eaxm_db_bean eaxm_db_bean = new Eaxm_db_bean();
                        JSONObject jsonObject = response.getJSONObject(j);
                        eaxm_db_bean.testID= ""+jsonObject.getInt("TestId");
                        eaxm_db_bean.maximumMarks=""+jsonObject.getInt("MaximumMarks");
                        eaxm_db_bean.testDuration=""+jsonObject.getInt("Duration");
                        eaxm_db_bean.scheduletypeid= jsonObject.getInt("ScheduleTypeId");
                        eaxm_db_bean.testName=jsonObject.getString("TestName");
                        // the slot, schedule and version that a tap on the test checks, as TestList keeps them
                        eaxm_db_bean.selectedslotid = jsonObject.getString("SelectedSlotId");
                        eaxm_db_bean.version = jsonObject.getInt("TestVersion");
                        // The pattern carries no zone, so times are read in the device's default
                        // time zone and stored as epoch milliseconds in text form.
                        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        // Both stay the text null when the start time is missing or unparseable;
                        // if only the end fails, the start is already set.
                        eaxm_db_bean.schedulestarttime = eaxm_db_bean.scheduleendtime = "null";
                        try {
                            eaxm_db_bean.schedulestarttime = "" + sdfSource.parse(jsonObject.getString("ScheduleStartDateTime")).getTime();
                            eaxm_db_bean.scheduleendtime = "" + sdfSource.parse(jsonObject.getString("ScheduleEndDateTime")).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        testNames.add(eaxm_db_bean);
                    }
                    testpackage_beans.get(i).childitems.addAll(testNames);
                    testNames.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (getActivity() != null) {
                        if (testpackage_beans.get(i).childitems.size() > 0) {
                            // Rebuilding with the full list drops any search filter, which is why
                            // i also serves as the group position below.
                            packagelistAdapter = new PackagelistAdapter(testpackage_beans, getActivity());
                            listView.setAdapter(packagelistAdapter);
                            // With the loader, the group is only ever expanded; the quiet refresh
                            // toggles it by its current state.
                            if (isLoaderShow) {
                                if (!listView.isGroupExpanded(i))
                                    listView.expandGroup(i);
                            } else {

                                if (listView.isGroupExpanded(i)) listView.collapseGroup(i);
                                else listView.expandGroup(i);
                            }
                        } else {
                            // Reached when the server returned no rows or a row failed to parse.
                            Toast toast = Toast.makeText(getActivity(), "No Test List data for Test Package!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

                            toast.show();


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String response) {
                Toast.makeText(getActivity(), "Server Error. Try Again!", Toast.LENGTH_SHORT).show();

            }
        }, isLoaderShow);
    }
}
