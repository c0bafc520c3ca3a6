/*
 * Shows test packages as groups and their tests as children, and turns a tap on a test into an
 * alert, a FetchImages download or a launch of TestInstruction_Activity. Online taps pass through
 * a server version check, offline taps go straight to setLocalData; both paths reach
 * getTestCurrentStatus for the schedule decision. The static TestList.isRunning flag and
 * TestList.testStatus map are shared with TestList, while the fields Dialog, message and
 * currentposition carry state from a tap into the asynchronous download callbacks. Versions
 * persist in a private preferences file; the launched test's duration and id go to the default
 * preferences.
 */
package com.zalvitec.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.internetconnection.Connection;
import com.tech.prayas.FetchImages;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.TestInstruction_Activity;
import com.zalvitec.Activity.TestList;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.Bean.Testpackage_bean;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Groups come from testpackage_beans and children from each group's childitems list, so every
 * lookup indexes testpackage_beans by group position and then childitems by child position.
 */
public class PackagelistAdapter extends BaseExpandableListAdapter {
    private ArrayList<Testpackage_bean> testpackage_beans;
    private Context context;
    /**
     * Progress dialog for a running download; setData and setLocalData replace it with a new
     * instance on each permitted tap, and the download callbacks act on whichever instance this
     * field holds when they run.
     */
    ProgressDialog Dialog;
    /**
     * Alert text written by getTestCurrentStatus for the TIMELEFT and CONTACTYOURADMIN results and
     * read right after that call; a GOTOTEST result leaves the previous text in place.
     */
    String message = "";
    /**
     * Child index of the last tapped test, taken from the row's tag; the download success
     * callbacks read it to pick the test to launch, and TestList.isRunning keeps another download
     * tap from changing it meanwhile.
     */
    int currentposition;
    /**
     * Result codes of getTestCurrentStatus, switched on in setData and setLocalData.
     */
    public static final int GOTOTEST = 0;
    public static final int CONTACTYOURADMIN = 1;
    public static final int TIMELEFT = 2;
    /**
     * Name of the private preferences file that holds each test's last seen server version under
     * the key "Version" + testId.
     */
    public static final String QuestionsPrefName = "TestResultQuestions";
    private SharedPreferences mprePreferences;
    /**
     * Student id passed to FetchImages; filled from the default preferences key "studentId" when a
     * child row is inflated, and null if that key is absent.
     */
    String studentID;


    /**
     * The list is stored by reference, so later changes the caller makes to it show up here.
     */
    public PackagelistAdapter(ArrayList<Testpackage_bean> testpackage_beans, Context context) {
        this.testpackage_beans = testpackage_beans;
        this.context = context;
        // Initial instance only; setData and setLocalData create a new dialog before they show
        // one.
        Dialog = new ProgressDialog(context);
        mprePreferences = context.getSharedPreferences(QuestionsPrefName, Context.MODE_PRIVATE);
    }

    /**
     * Only swaps the reference; the view shows the new list once notifyDataSetChanged is called on
     * this adapter.
     */
    public void setList(ArrayList<Testpackage_bean> testpackage_beans) {
        this.testpackage_beans = testpackage_beans;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return testpackage_beans.get(groupPosition).childitems.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position serves as the id within its group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int position, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated only when no recycled row is supplied; the holder stored as the tag
        // lets reused rows skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.test_list_item, null);

            // Read here, so studentID is refreshed only when a new row is inflated, not when a
            // recycled row is bound.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            studentID = sp.getString("studentId", null);
            holder = new ViewHolder();
            holder.tvTestName = (TextView) convertView.findViewById(R.id.tv_test_name1);
            holder.tvExam = (TextView) convertView.findViewById(R.id.tv_test_exam1);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tv_test_duration1);
            holder.tvMaxMarks = (TextView) convertView.findViewById(R.id.test_max_marks1);
            holder.tvAction = (TextView) convertView.findViewById(R.id.tv_action1);
            holder.tvScore = (TextView) convertView.findViewById(R.id.txtScore);
            holder.tvRank = (TextView) convertView.findViewById(R.id.txtRank);
            holder.tvProgres = (TextView) convertView.findViewById(R.id.txtProgress);


            holder.mainlayout = (LinearLayout) convertView.findViewById(R.id.mainlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Bound on every call, recycled or new, because a recycled row still shows its previous
        // test.
        holder.tvTestName.setText(testpackage_beans.get(groupPosition).childitems.get(position).testName);
        holder.tvExam.setText(testpackage_beans.get(groupPosition).childitems.get(position).testID);
        holder.tvDuration.setText(testpackage_beans.get(groupPosition).childitems.get(position).testDuration);
        holder.tvMaxMarks.setText(testpackage_beans.get(groupPosition).childitems.get(position).maximumMarks);
        // The action and progress views are hidden, and the score and rank views serve as the
        // "Duration " and "Marks " labels.
        holder.tvAction.setVisibility(View.GONE);
        holder.tvProgres.setVisibility(View.GONE);
        holder.tvScore.setText("Duration ");
        holder.tvRank.setText("Marks ");

        // The child position stored on the row layout is what setData and setLocalData read back
        // as currentposition; the group position reaches them through the final parameter instead.
        holder.mainlayout.setTag(position);
        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Online taps go through the server version check, which may reuse downloaded
                // files or download again; offline taps go straight to setLocalData, which opens a
                // test only if TestList.testStatus marks it as downloaded.
                if(Connection.getInstance(context).isOnline()){
                    final String testId = testpackage_beans.get(groupPosition).childitems.get(position).getTestID();
                    getTestVersion(testId,v, groupPosition);
                }
                else {
                    setLocalData(v,groupPosition);
                }
            }
        });
        return convertView;

    }

    /**
     * This asks the server for the test's version and compares it (the reply's one element, as
     * AnswerKeysFragment also keeps it) with the stored value. If the text matches and either the instruction file (testId + "Instr") or the section
     * file ("Section" + testId) exists, the local copy is opened. In every other case the test is
     * downloaded again. The work is done inside the callbacks, so callers act on those results
     * rather than on the returned string.
     */
    private String getTestVersion(final String testId, final View v, final int groupPosition) {
        // A one-element array lets the anonymous listener assign the value, since a captured local
        // must be effectively final.
        final String[] testVersion = {""};
        // The id is trimmed before it goes into the query string.
        RestApiController.getInstance(context).get(context, "http://testservice.example/api/GetTestVersion?TestId=" + testId.trim(), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // A null reply does nothing: no dialog, no toast and no launch.
                if (jsonArray != null) {
                    try {
                        testVersion[0] = jsonArray.toString();
                        // Same version as stored: reuse the downloaded files if present
                        if (getTestVersion(testId).equalsIgnoreCase(jsonArray.getString(0))){
                            // Files are checked through CommonUtils.isTestFileExist under two
                            // names; either one is enough to treat the test as present.
                            if (CommonUtils.isTestFileExist(context, testId + "Instr") || CommonUtils.isTestFileExist(context, "Section" + testId)) {
                                setLocalData(v,groupPosition);
                            } else {
                                setData(v,groupPosition);
                            }
                        }
                        else {
                            // Example: on the first tap the stored value is the default "NA", so a
                            // reply of ["3"] differs, setData starts a download and "3" is saved;
                            // a later reply of ["3"] then matches at the check above, case
                            // ignored.
                            setData(v,groupPosition);
                            saveTestVersion(jsonArray.getString(0),testId);
                        }

                    } catch (Exception e) {
                        // Any exception, such as an empty array making getString(0) throw a
                        // JSONException, falls back to a fresh download through setData.
                        e.printStackTrace();
                        testVersion[0] = "NA";
                        setData(v,groupPosition);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // On a request error only a toast is shown; the tap neither opens the local copy
                // nor downloads.
                testVersion[0] = "NA";
                Toast.makeText(context, "Server Error, Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        return testVersion[0];
    }

    /**
     * apply writes to disk asynchronously, but the new value is visible to getTestVersion at once.
     */
    public void saveTestVersion(String version, String testID) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putString("Version" + testID, version);
        editor.apply();

    }

    /**
     * Returns "NA" for a test whose version was never saved, so it matches no server value except
     * "NA" in any case.
     */
    public String getTestVersion(String testID) {
        return mprePreferences.getString("Version" + testID, "NA");
    }


    /**
     * A fresh ProgressDialog replaces the field on every call that no running download refuses.
     * The FetchImages callbacks read the field, so they act on whichever dialog was created last.
     */
    private void setData(View v,int groupPosition) {
        // Offline, nothing is downloaded and only a toast appears.
        if (Connection.getInstance(context).isOnline()) {
            // TestList.isRunning is a static flag set below when a download starts and cleared by
            // either FetchImages callback, so this adapter starts at most one download at a time.
            if (!TestList.isRunning) {
                Dialog = new ProgressDialog(context);
                // The row tag holds the child position set in getChildView.
                currentposition = (Integer) v.getTag();
                Eaxm_db_bean test = testpackage_beans.get(groupPosition).childitems.get(currentposition);
                String testId = test.getTestID();
                // Must run before the switch, because the alert cases read the message it sets.
                int currentstatus = getTestCurrentStatus(test.scheduletypeid, test.selectedslotid, test.schedulestarttime, test.scheduleendtime);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                // Closing only dismisses the alert; nothing is retried.
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                switch (currentstatus) {
                    case GOTOTEST:
                        // A horizontal ProgressDialog has a default maximum of 100, which
                        // progressUpdate fills.
                        Dialog.setMessage("Please wait your Test is loading...");
                        Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        Dialog.show();
                        Dialog.setCanceledOnTouchOutside(false);
                        // Set before the download starts so a second tap while it runs gets the
                        // "downloading in background" toast.
                        TestList.isRunning = true;

                        // The version becomes a string through concatenation with "", e.g. a
                        // version of 2 is passed as "2".
                        new FetchImages(context, testId, studentID, "" + testpackage_beans.get(groupPosition).childitems.get((Integer) v.getTag()).version, new com.tech.prayas.IResponseListener() {
                            @Override
                            public void onSuccess(String testId) {
                                // Records the download as complete so setLocalData can later open
                                // the test without downloading again.
                                TestList.testStatus.put(testId, true);
                                TestList.isRunning = false;
                                if (Dialog != null && Dialog.isShowing())
                                    Dialog.dismiss();
                                // The test is looked up through the currentposition field, so the
                                // values come from the row tapped when the download began.
                                String totalduration = testpackage_beans.get(groupPosition).childitems.get(currentposition).getTestDuration();
                                String testID = testpackage_beans.get(groupPosition).childitems.get(currentposition).getTestID();
                                String testName = testpackage_beans.get(groupPosition).childitems.get(currentposition).getTestName();
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = sp.edit();
                                // The default preferences get the duration and id of the launched
                                // test, and the same values go as intent extras.
                                editor.putString("TotalDuration", totalduration);
                                editor.putString("testId", testID);
                                editor.apply();
                                Intent intent = new Intent(context, TestInstruction_Activity.class);
                                intent.putExtra("testId", testID);
                                intent.putExtra("TotalDuration", totalduration);
                                intent.putExtra("testName", testName);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(String testId) {
                                // A failed download is recorded as false, which setLocalData
                                // treats the same as never downloaded.
                                TestList.testStatus.put(testId, false);
                                TestList.isRunning = false;
                                if (Dialog != null && Dialog.isShowing())
                                    Dialog.dismiss();
                                Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void progressUpdate(float progress) {
                                // The float is truncated to an int, e.g. 42.9 shows as 42.
                                if (Dialog != null && Dialog.isShowing())
                                    Dialog.setProgress((int) (progress));
                            }
                        });

                        break;
                    case TIMELEFT:
                        // TIMELEFT and CONTACTYOURADMIN both show the same alert and differ only
                        // in the message getTestCurrentStatus set.
                        builder.setMessage(message);
                        builder.create().show();
                        break;
                    case CONTACTYOURADMIN:
                        builder.setMessage(message);
                        builder.create().show();
                        break;
                }
            } else {
                Toast.makeText(context, "Test is downloading in background please wait for some moment !", Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(context, "Test not Downloaded. Connect to internet!", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens a test from the state in TestList.testStatus, downloading only when that map has no
     * true entry for the test; it is reached offline straight from a tap and online after a
     * version match with local files.
     */
    private void setLocalData(View v, int groupPosition) {
        if (!TestList.isRunning) {
            Dialog = new ProgressDialog(context);
            currentposition = (Integer) v.getTag();
            Eaxm_db_bean test = testpackage_beans.get(groupPosition).childitems.get(currentposition);
            String testId = test.getTestID();
            int currentstatus = getTestCurrentStatus(test.scheduletypeid, test.selectedslotid, test.schedulestarttime, test.scheduleendtime);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            switch (currentstatus) {
                case GOTOTEST:
                    // A missing entry and false both count as not downloaded; the map is keyed by
                    // test id.
                    if (TestList.testStatus.get(testId) == null || !TestList.testStatus.get(testId)){
                        // Without a connection nothing can be fetched, so the tap ends with a
                        // toast.
                        if(Connection.getInstance(context).isOnline()) {
                            Dialog.setMessage("Please wait your Test is loading...");
                            Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            Dialog.show();
                            Dialog.setCanceledOnTouchOutside(false);
                            TestList.isRunning = true;

                            new FetchImages(context, testId, studentID, "" + testpackage_beans.get(groupPosition).childitems.get((Integer) v.getTag()).version, new com.tech.prayas.IResponseListener() {
                                @Override
                                public void onSuccess(String testId) {
                                    TestList.testStatus.put(testId, true);
                                    TestList.isRunning = false;
                                    if (Dialog != null && Dialog.isShowing())
                                        Dialog.dismiss();
                                    String totalduration = testpackage_beans.get(groupPosition).childitems.get(currentposition).getTestDuration();
                                    String testID = testpackage_beans.get(groupPosition).childitems.get(currentposition).getTestID();
                                    String testName = testpackage_beans.get(groupPosition).childitems.get(currentposition).getTestName();
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("TotalDuration", totalduration);
                                    editor.putString("testId", testID);
                                    editor.apply();
                                    Intent intent = new Intent(context, TestInstruction_Activity.class);
                                    intent.putExtra("testId", testID);
                                    intent.putExtra("TotalDuration", totalduration);
                                    intent.putExtra("testName", testName);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onError(String testId) {
                                    TestList.testStatus.put(testId, false);
                                    TestList.isRunning = false;
                                    if (Dialog != null && Dialog.isShowing())
                                        Dialog.dismiss();
                                    Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void progressUpdate(float progress) {
                                    if (Dialog != null && Dialog.isShowing())
                                        Dialog.setProgress((int) (progress));
                                }
                            });
                        }
                        else{
                            Toast.makeText(context, "No Internet Connection Available. Try Again!", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        // The recorded copy opens at once without touching TestList.isRunning,
                        // using the tapped row's values from the view tag.
                        String totalduration = testpackage_beans.get(groupPosition).childitems.get((Integer) v.getTag()).getTestDuration();
                        String testName = testpackage_beans.get(groupPosition).childitems.get((Integer) v.getTag()).getTestName();
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("TotalDuration", totalduration);
                        editor.putString("testId", testId);
                        editor.apply();
                        Intent intent = new Intent(context, TestInstruction_Activity.class);
                        intent.putExtra("testId", testId);
                        intent.putExtra("TotalDuration", totalduration);
                        intent.putExtra("testName", testName);
                        context.startActivity(intent);
                        // The test is launched either way; offline the user is also told that
                        // stored data is shown.
                        if (!Connection.getInstance(context).isOnline()) {
                            Toast.makeText(context, "No Internet Connection Available, We are showing offline Data!", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case TIMELEFT:
                    builder.setMessage(message);
                    builder.create().show();
                    break;
                case CONTACTYOURADMIN:
                    builder.setMessage(message);
                    builder.create().show();
                    break;
            }
        } else {
            Toast.makeText(context, "Test is downloading in background please wait for some moment !", Toast.LENGTH_LONG).show();
        }
    }

    // Decides from the schedule whether the test can be opened now; sets message for the other cases
    public int getTestCurrentStatus(int scheduletypeid, String selectedslotid, String schedulestarttime, String scheduleendtime) {
        // The bounds are epoch milliseconds held in strings; a string that does not parse,
        // including null, leaves that bound null.
        Calendar currenttimestamp = Calendar.getInstance();
        System.out.println("PackagelistAdapter.getTestCurrentStatus" + currenttimestamp);
        Calendar calender1 = null;
        Calendar calender2 = null;
        calender1 = Calendar.getInstance();
        try {
            // Long.parseLong throws NumberFormatException on null or non-numeric text, which the
            // catch turns into a missing bound.
            calender1.setTimeInMillis(Long.parseLong(schedulestarttime));
        } catch (Exception e) {
            calender1 = null;
        }

        calender2 = Calendar.getInstance();
        try {
            calender2.setTimeInMillis(Long.parseLong(scheduleendtime));
        } catch (Exception e) {
            calender2 = null;
        }
        System.out.println("1989selecteldslotid = " + schedulestarttime + " end dateAllotedSetId = " + scheduleendtime + "  create date = " + currenttimestamp);
        // Both bounds are inclusive: with start 1000, end 5000 and now 5000 the result is
        // GOTOTEST, while at 5001 it is not.
        if (scheduletypeid != 4 && calender1 != null && calender2 != null && currenttimestamp.getTimeInMillis() >= calender1.getTimeInMillis() && currenttimestamp.getTimeInMillis() <= calender2.getTimeInMillis()) {
            return GOTOTEST;
        } else if (scheduletypeid != 4 && (calender1 != null && (currenttimestamp.getTimeInMillis() < calender1.getTimeInMillis()))) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy  hh:mm:ss");
            message = " Test will start on " + dateFormat.format(Long.valueOf(calender1.getTimeInMillis())) + (calender2 == null ? "" : " and end on " + dateFormat.format(Long.valueOf(calender2.getTimeInMillis())));
            return TIMELEFT;
        } else if (scheduletypeid != 4 && "-1".equalsIgnoreCase(selectedslotid)) {
            message = "Contact Your Admin";
            return CONTACTYOURADMIN;
        }
        // For schedule types other than 4 every path from here returns CONTACTYOURADMIN; slot "0"
        // skips this return only to reach the final one below.
        if (scheduletypeid != 4 && (calender2 == null || currenttimestamp.getTimeInMillis() > calender2.getTimeInMillis())) {
            if (selectedslotid != null && selectedslotid.equalsIgnoreCase("0")) {
            } else {
                message = "Contact Your Admin";
                return CONTACTYOURADMIN;
            }
        }

        // Type 4 opens only when the start time is missing or unparseable: type 4 with start
        // "1000" gives CONTACTYOURADMIN, and with a null start gives GOTOTEST regardless of the
        // end.
        if (calender1 != null && scheduletypeid == 1) {
        } else if (calender1 != null && scheduletypeid == 4) {
        } else if (scheduletypeid == 4) {
            return GOTOTEST;
        } else {
            message = "Contact Your Admin";
            return CONTACTYOURADMIN;
        }
        message = "Contact Your Admin";
        return CONTACTYOURADMIN;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose childitems is null is shown with no children.
        return testpackage_beans.get(groupPosition).childitems != null ? testpackage_beans.get(groupPosition).childitems.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return testpackage_beans.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return testpackage_beans.size();

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows follow the same holder pattern as child rows.
        Testpackage_bean Testpackage_bean = (Testpackage_bean) getGroup(groupPosition);
        final PackageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PackageViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.package_list_item, null);
            viewHolder.TestpackageName = (TextView) convertView.findViewById(R.id.packagename);
            viewHolder.showinstruction = (ImageView) convertView.findViewById(R.id.showinstruction);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PackageViewHolder) convertView.getTag();
        }
        viewHolder.TestpackageName.setText(Testpackage_bean.packagename);
        // The group position is stored on the icon so the click handler reads the current group
        // even after the row is recycled.
        viewHolder.showinstruction.setTag(groupPosition);
        // A description shorter than 5 characters hides the info icon.
        if (testpackage_beans.get(groupPosition).description.length() < 5)
            viewHolder.showinstruction.setVisibility(View.GONE);
        else
            viewHolder.showinstruction.setVisibility(View.VISIBLE);
        viewHolder.showinstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Description");
                builder.setCancelable(false);
                // The description is rendered as HTML, so tags in it format the text rather than
                // appear in it.
                builder.setMessage(Html.fromHtml(testpackage_beans.get(tag).description));
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The message view is looked up after show(), once the dialog's views exist, and
                // its text size is then reduced.
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                textView.setTextSize(14);
            }
        });
        viewHolder.showinstruction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parent not to intercept a touch that starts on the icon; returning
                // false leaves the event to the icon's click listener.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions returned by getGroupId and getChildId.
        return true;
    }



    /**
     * Caches a child row's views so binding a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView tvTestName;
        TextView tvExam;
        TextView tvDuration;
        TextView tvMaxMarks;
        TextView tvAction;
        TextView tvScore;
        TextView tvRank;
        TextView tvProgres;
        LinearLayout mainlayout;
    }

    /**
     * Same caching for a group row's name and info icon.
     */
    static class PackageViewHolder {
        public TextView TestpackageName;
        public ImageView showinstruction;
    }
}
