/*
 * Shows the day's questions as a tab strip over a ViewPager, with one page per tab, filled either
 * from a local database cache or from two REST calls. onCreateView binds the views, records the
 * screen size in static fields and formats today's date. It then calls setOncreate, which loads
 * the cached tabs and today's cached questions. If the cached tab date equals today and both lists
 * are non-empty, the adapter is attached at once. Otherwise, when online, getListofQODTabs fetches
 * and stores the tabs and passes their comma-joined ids to getQODClass, which parses and stores
 * each question and then calls setAdaptorData. The database handle, currentDate, studentID and the
 * tab list are instance fields shared by these steps.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.Bean.TabList_db_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionListFragmentParent extends Fragment {

    public static final String TAG = "QuestionListFragmentParent";
    /**
     * Question type codes; getQODClass compares the response's QuestionType string with
     * QUESTIONTYPE_SUBJECTIVE + "", so a QuestionType of "2" takes the subjective path.
     */
    public static int QUESTIONTYPE_MCQ = 1;
    public static int QUESTIONTYPE_SUBJECTIVE = 2;
    public static int QUESTIONTYPE_MATRIX = 3;
    /**
     * Static, so these hold the display size from whichever instance last ran onCreateView.
     */
    public static int Measuredwidth = 0;
    public static int Measuredheight = 0;
    private Button btn_previous;
    /**
     * One-based position of the option being read in getQODClass, reset to 1 for each
     * non-subjective question.
     */
    private int count = 1;
    ArrayList<String> list;
    /**
     * Comma-joined QuestionOfDayId values of the fetched tabs, sent as TabID to the question
     * request.
     */
    private String tabid;
    TextView tabnametxt;
    ViewPager qod_pager;
    public static QuestionListFragmentParent newInstance() {
        return new QuestionListFragmentParent();
    }

    /**
     * Today's cached questions from setOncreate; here only its size takes part in the cache check.
     */
    private ArrayList<QuestionList_db_bean> arrayList;
    /**
     * Source for the pager adapter, which reads this field on every call instead of keeping its
     * own list, so it sees whichever list is assigned at the time.
     */
    private ArrayList<TabList_db_bean> tabList_db_been;
    MyPagerAdapter myPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_list_fragment_parent, container, false);

        qod_pager = (ViewPager) view.findViewById(R.id.qod_pager);
        // The session manager is needed before studentID is read, and studentID is later sent in
        // the question request.
        sessionManager = SessionManager.getInstance(getActivity());
        btn_previous = (Button) view.findViewById(R.id.btn_previous);
        tabnametxt = (TextView) view.findViewById(R.id.tabname);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        studentID = sessionManager.getStudentId();

        Point size = new Point();
        // getSize is used from API 13 on; older devices fall back to the Display width and height
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            Measuredwidth= size.x;
            Measuredheight= size.y;
        }else{
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }

        Calendar cal = Calendar.getInstance();
        // The formatted date is stored with every tab and question row and later compared with the
        // cached tab date, so all three must use this same pattern. MMM follows the default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

        currentDate = sdf.format(cal.getTime());
        // Both lists start empty so the size checks below still work when nothing is cached, and
        // so setOncreate's non-null check passes.
        arrayList = new ArrayList<QuestionList_db_bean>();
        tabList_db_been = new ArrayList<TabList_db_bean>();

        // Must run before the cache check below, because it sets date, arrayList and
        // tabList_db_been from the database.
        setOncreate();
        qod_pager.setPageMargin(5);
        qod_pager.setCurrentItem(0);
        qod_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Colours the selected tab's label blue and the others dark grey. Each child of
                // tabs is cast to a LinearLayout, and its child at index 2 is taken as the label,
                // so the tab layout must keep that structure or the cast fails.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    View rowView = tabs.getChildAt(i);
                    TextView tabnm = (TextView) ((LinearLayout) rowView).getChildAt(2);
                    if (i == position) {
                        tabnm.setTextColor(Color.BLUE);
                    } else {
                        tabnm.setTextColor(Color.DKGRAY);
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The cache is used only if the first cached tab was stored today and both tabs and
        // today's questions exist. Tabs stored on an earlier day make date differ, so fresh data
        // is fetched. When offline, only a toast is shown and the pager stays empty.
        if (date != null && date.equalsIgnoreCase(currentDate) && arrayList.size()>=1 && tabList_db_been.size()>=1) {
            setAdaptorData();
        } else {
            if (Connection.getInstance(getActivity()).isOnline()) {
                getListofQODTabs();
            } else {
                Toast toast = Toast.makeText(getActivity(), "No Internet Connection Available", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        return  view;
    }


    /*
        Attaches the pager adapter and tab strip once tab data is available
     */

    public void setAdaptorData() {
        // With no tabs nothing is attached. Each call builds a new adapter on the child fragment
        // manager, because the pages are fragments nested in this one.
        if(tabList_db_been.size()>0) {
            myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            qod_pager.setAdapter(myPagerAdapter);
            // The strip is bound only after the pager has its adapter.
            tabs.setViewPager(qod_pager);
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            qod_pager.setCurrentItem(0);
        }
    }

    /**
     * Reads the tab rows first. Only if there are any are today's questions read and date taken
     * from the first tab row. The connection is opened and closed around each read. Also makes the
     * previous button start PreviousQuestionsparent.
     */
    public void setOncreate() {


        /*
            check for offline data in Database
        */
        db = new Database(getActivity());
        db.open();
        // onCreateView assigns a non-null list before calling this, so on that path the tab rows
        // are always read. A null result from the read is handled by the check below.
        if(tabList_db_been!= null) {
            tabList_db_been = db.getTabListData();
        }
        db.close();

            /*
            if Database have Data
             */
        if (getActivity() != null && tabList_db_been!= null && tabList_db_been.size() > 0) {
            db.open();
            arrayList = db.getQuestionDetailDataByDate(currentDate);
            db.close();
            // Only the first tab's date is used. All tabs in one fetch are inserted with the same
            // currentDate in getListofQODTabs.
            date = tabList_db_been.get(0).currentDate;
        }
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PreviousQuestionsparent.class);
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * Gives one QuestionListFragment per tab bean, titled with its tabname. As a
     * FragmentStatePagerAdapter it may destroy off-screen pages and rebuild them through getItem,
     * so the list must still hold the same tabs then.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return QuestionListFragment.newInstance(tabList_db_been.get(position));
        }

        @Override
        public int getCount() {
            return tabList_db_been.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList_db_been.get(position).tabname;
        }
    }


    PagerSlidingTabStrip tabs;


    /*Method Is used for get All Ttabs*/

    private void getListofQODTabs() {
        RestApiController.getInstance(getActivity()).get(getActivity(), "https://api.quizservice.example/api/GetListOfQODTabs?PartnerId=YOUR_PARTNER_ID", new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                try {
                    int size = jsonArray.length();

                    // Old tab rows are removed only when the response has rows, so an empty array
                    // keeps the previous cache. Question rows are not touched here.
                    if (size > 0) {
                        db.open();
                        db.deleteAllTabData();
                        db.close();
                    }

                    // Replaced before parsing, so the pager and the id join below see only this
                    // response's tabs.
                    tabList_db_been = new ArrayList<>();
                    for(int i=0; i<size; i++){

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String message = jsonObject.getString("Message");

                        // A row whose Message is "No data found" gives a toast and adds no tab.
                        // Every row must have a Message key. Otherwise getString throws, the loop
                        // ends, and the tabs parsed so far are kept.
                        if (message.equalsIgnoreCase("No data found")) {

                            Toast toast = Toast.makeText(getActivity(), "No Question for Today", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {

                            TabList_db_bean tabList_db_bean = new TabList_db_bean();

                            String questionofday = jsonObject.getString("QuestionOfDayId");
                            String tabname = jsonObject.getString("TabName");
                            String starttime = jsonObject.getString("StartTime");
                            String endtime = jsonObject.getString("EndTime");
                            String AnswerDisplayTime = jsonObject.getString("AnswerDisplayTime");
                            String ExplDisplayTime = jsonObject.getString("ExplDisplayTime");

                            tabList_db_bean.questoinofday = questionofday;
                            tabList_db_bean.tabname = tabname;
                            tabList_db_bean.starttime = starttime;
                            tabList_db_bean.AnswerDisplayTime = AnswerDisplayTime;
                            tabList_db_bean.ExplDisplayTime = ExplDisplayTime;
                            tabList_db_bean.endtime = endtime;
                            tabList_db_been.add(tabList_db_bean);


                            db.open();
                            // Each tab row is stored with today's date, which setOncreate later
                            // reads back as date for the cache check.
                            db.insertTabList(questionofday, tabname, starttime, endtime, AnswerDisplayTime, ExplDisplayTime, currentDate);
                            db.close();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Joins tab ids in list order. Tabs with ids 11 and 12 give "11,12", and one tab
                // gives just its id.
                tabid = "";
                for (int i = 0; i < tabList_db_been.size(); i++) {

                    if (tabid.equalsIgnoreCase("")) {
                        tabid = tabList_db_been.get(i).questoinofday;
                    } else {
                        tabid = tabid +","+ tabList_db_been.get(i).questoinofday;
                    }
                }
                // Questions are requested only when there is at least one tab id. With no tabs,
                // the pager stays without an adapter.
                if (tabid.length() > 0) {
                    getQODClass(tabid);
                }
            }

            @Override
            public void onErrorResponse(String errorString) {

            }
        });
    }

    SessionManager sessionManager;
    private String currentDate;
    private String studentID;

    private void getQODClass(String tabid) {
        // The tab ids and student id are appended to the query string unencoded.
        RestApiController.getInstance(getActivity()).get(getActivity(), ("https://api.quizservice.example/api/GetGetQODQuestionClass" + "?PartnerId=YOUR_PARTNER_ID&TabID=" + tabid + "&StudentId=" + studentID), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                try {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Per-question parse state lives in fields, so it is reset here.
                        // correctAnsId null means no correct option has been found yet.
                        correctAnsId = null;
                        opt1 = opt2 = opt3 = opt4 = AnswerId = "";
                        QuestionId = jsonObject.getString("QuestionId");
                        BodyText = jsonObject.getString("BodyText");

                        jsonObject.getString("GroupId");
                        String GroupText = jsonObject.getString("GroupText");
                        String IsMultiChoice = jsonObject.getString("IsMultiChoice");
                        String QuestionType = jsonObject.getString("QuestionType");

                        String Options = jsonObject.getString("Options");
                        String QODId = jsonObject.getString("QODId");
                        jsonObject.getString("QURL");
                        userselectedid = jsonObject.optString("AnswerId");
                        // optString gives "" for a missing AnswerId, which splits into a single
                        // empty entry. "7,9" splits into "7" and "9".
                        List<String> userselectedids = Arrays.asList(userselectedid.split(","));

                        String selectedAns;

                        // Subjective questions take their correct answer from AnsText and skip the
                        // Options parsing, so nothing is marked selected. Other types parse
                        // Options as a JSON array string.
                        if (QuestionType.equalsIgnoreCase(QUESTIONTYPE_SUBJECTIVE + "")) {
                            correctAnsId = jsonObject.getString("AnsText");
                            selectedAns = "-1";
                        } else {
                            JSONArray jsonArray1 = new JSONArray(Options);
                            count = 1;
                            selectedAns = "-1";
                            // Options are handled by position. The first five map to letters (a)
                            // to (e) and indices 0 to 4. Later options only advance count. Correct
                            // letters are joined with ", ", and AnswerId ends as the index of the
                            // last correct option: if the second and fourth are correct,
                            // correctAnsId is "(b), (d)" and AnswerId is "3". opt1 to opt4 are
                            // only ever set to "". An AnswerId of exactly "0" skips selection
                            // matching.
                            for (int u = 0; u < jsonArray1.length(); u++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(u);
                                IsAnswer = jsonObject1.getString("IsAnswer");
                                if (count == 1) {
                                    opt1 = "";
                                    if (IsAnswer.equalsIgnoreCase("true")) {
                                        AnswerId = "0";
                                        correctAnsId = "(a)";
                                    }
                                    jsonObject1.getString("OptId");
                                    if (jsonObject1.getString("OptId") != null && !userselectedid.equals("0")) {
                                        // An option counts as selected when its OptId is one of
                                        // the comma-separated ids of AnswerId in the response.
                                        if (userselectedids.contains(jsonObject1.getString("OptId"))) {
                                            // selectedAns starts as "-1", meaning nothing is
                                            // selected, and collects the zero-based positions of
                                            // selected options joined by commas. If the first and
                                            // third options are selected, it becomes "0,2". The
                                            // first option can assign directly because nothing
                                            // comes before it.
                                            selectedAns = "0";
                                        }

                                    }
                                }

                                // From the second option on, a correct option is appended to
                                // earlier letters, or starts the string when correctAnsId is still
                                // null. Selected indices are appended the same way unless
                                // selectedAns is still "-1".
                                if (count == 2) {
                                    opt2 = "";
                                    if (IsAnswer.equalsIgnoreCase("true")) {

                                        if (correctAnsId == null) {
                                            correctAnsId = "(b)";
                                        } else {
                                            correctAnsId = correctAnsId + ", (b)";
                                        }
                                        AnswerId = "1";

                                    }
                                    if (jsonObject1.getString("OptId") != null && !userselectedid.equals("0")) {
                                        if (userselectedids.contains(jsonObject1.getString("OptId"))) {
                                            if (selectedAns.equalsIgnoreCase("-1")) {
                                                selectedAns = "1";
                                            } else {
                                                selectedAns = selectedAns + "," + "1";
                                            }
                                        }

                                    }
                                }
                                if (count == 3) {
                                    opt3 = "";

                                    if (IsAnswer.equalsIgnoreCase("true")) {
                                        if (correctAnsId == null) {
                                            correctAnsId = "(c)";
                                        } else {
                                            correctAnsId = correctAnsId + ", (c)";
                                        }
                                        AnswerId = "2";

                                    }
                                    if (jsonObject1.getString("OptId") != null && !userselectedid.equals("0")) {
                                        if (userselectedids.contains(jsonObject1.getString("OptId"))) {
                                            if (selectedAns.equalsIgnoreCase("-1")) {
                                                selectedAns = "2";
                                            } else {
                                                selectedAns = selectedAns + "," + "2";
                                            }
                                        }

                                    }
                                }
                                if (count == 4) {
                                    opt4 = "";
                                    if (IsAnswer.equalsIgnoreCase("true")) {
                                        if (correctAnsId == null) {
                                            correctAnsId = "(d)";
                                        } else {
                                            correctAnsId = correctAnsId + ", (d)";
                                        }
                                        AnswerId = "3";
                                    }
                                    if (jsonObject1.getString("OptId") != null && !userselectedid.equals("0")) {
                                        if (userselectedids.contains(jsonObject1.getString("OptId"))) {
                                            if (selectedAns.equalsIgnoreCase("-1")) {
                                                selectedAns = "3";
                                            } else {
                                                selectedAns = selectedAns + "," + "3";
                                            }
                                        }

                                    }

                                }
                                // The fifth option has no opt field of its own. Its correctness
                                // and selection still count.
                                if (count == 5) {
                                    if (IsAnswer.equalsIgnoreCase("true")) {
                                        if (correctAnsId == null) {
                                            correctAnsId = "(e)";
                                        } else {
                                            correctAnsId = correctAnsId + ", (e)";
                                        }
                                        AnswerId = "4";

                                    }
                                    if (jsonObject1.getString("OptId") != null && !userselectedid.equals("0")) {
                                        if (userselectedids.contains(jsonObject1.getString("OptId"))) {
                                            if (selectedAns.equalsIgnoreCase("-1")) {
                                                selectedAns = "4";
                                            } else {
                                                selectedAns = selectedAns + "," + "4";
                                            }
                                        }

                                    }

                                }


                                count = count + 1;

                            }
                        }

                        // These keys are read for every question type. A missing one throws and
                        // skips the remaining questions, while questions already stored stay
                        // stored.
                        explation = jsonObject.getString("Expl");
                        url = jsonObject.getString("QURL");
                        VedioURL = jsonObject.getString("VedioURL");
                        db.open();
                        // The old row for this QuestionId is deleted before inserting, so fetching
                        // again replaces the question instead of adding a duplicate.
                        db.deleteSingleQuestionDate(QuestionId);
                        // A question with no correct option is stored with an empty correct answer
                        // instead of null.
                        db.insertQuestionList(QuestionId, BodyText, opt1, opt2, opt3, opt4, Options, correctAnsId == null ? "" : correctAnsId, AnswerId, VedioURL, url, currentDate, explation, IsMultiChoice, QuestionType, GroupText, selectedAns,QODId);
                        // These fields are shared by the whole loop, so they are cleared to keep
                        // values from one question out of the next. opt1 to opt4 and AnswerId are
                        // cleared at the start of each question.
                        correctAnsId = null;
                        BodyText = null;
                        QuestionId = null;
                        db.close();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    // On a parse failure the connection is closed. Questions inserted before the
                    // failure remain in the database.
                    if (db != null) {
                        db.close();
                    }
                }
                try {
                    // Runs even after a parse failure, because the tabs were already set by
                    // getListofQODTabs. If attaching throws, a generic toast is shown.
                    setAdaptorData();
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getActivity(), "Something went wrong ....", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }

            @Override
            public void onErrorResponse(String errorString) {

            }
        });
    }


    private String BodyText;
    private String AnswerId;
    private String opt1;
    private String opt2;
    private String opt3;
    private String opt4;
    private String IsAnswer;
    /**
     * Its initial "" is overwritten with null at the start of each parsed question.
     */
    private String correctAnsId = "";
    private String explation;
    private String url;
    private String QuestionId;
    private String VedioURL;
    /**
     * Date stored with the first cached tab row; null when no tab rows are cached.
     */
    private String date;
    /**
     * Created in setOncreate and reused by both network callbacks. Each use opens and closes it.
     */
    Database db;
    int id = 0;
    /**
     * Raw AnswerId string of the current question.
     */
    private String userselectedid;
}
