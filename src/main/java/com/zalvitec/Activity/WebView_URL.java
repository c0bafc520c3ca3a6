/*
 * Shows a test's result analysis as up to three swipeable pages, Summary, Quick Stats and
 * Ques/Ans, with a matching header above the pager for each. Each page is switched on by an intent
 * flag that defaults to true. onCreate builds the titles and fragments in that fixed order, so
 * page indices shift when a page is left out, and the header clicks and page changes map between
 * headers and pages. When the Quick Stats page is off, the activity fetches per-section scores
 * itself, stores each row in the local Database and hands the list to the Ques/Ans fragment
 * through setsectionList. TITLES and tabFragments are parallel lists that the adapter and every
 * handler index by the same position.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebView_URL  extends AppCompatActivity {

    SectionsPagerAdapter mSectionsPagerAdapter;
     CustomViewPager mViewPager;
    private TextView head1,head2,head3;
    String testId,studentId;
    /**
     * Kept parallel to TITLES: index i holds the fragment for the page titled TITLES.get(i), and
     * the adapter overwrites entries with the instances the fragment manager hands back.
     */
    ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();
    private ArrayList<String> TITLES = new ArrayList<String>();
    /**
     * Decide which pages are built; ShowTopicAnalysis also decides whether this activity loads the
     * section summary itself.
     */
    boolean ShowSummary=false,ShowTopicAnalysis=false,ShowQuestionAnalysis=false;
    /**
     * Filled by setSectionValues and created only when the Quick Stats page is off, so it stays
     * null otherwise.
     */
    public ArrayList<SectionWise_bean> arrayList;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.restrictscreenshot(this);
        setContentView(R.layout.result_analysis);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        String testname = getIntent().getStringExtra("testName");
        ShowSummary=(getIntent().getBooleanExtra("ShowSummary",true));
        ShowTopicAnalysis=(getIntent().getBooleanExtra("ShowTopicAnalysis",true));
        ShowQuestionAnalysis=(getIntent().getBooleanExtra("ShowQuestionAnalysis",true));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        testId = getIntent().getStringExtra("testId");
        // studentId comes from the default shared preferences rather than the intent, and is null
        // if it was never saved.
        studentId = pref.getString("studentId", null);
        setTitle(testname);
        head1 = (TextView) findViewById(R.id.head1);
        head3 = (TextView) findViewById(R.id.head3);
        head2 = (TextView) findViewById(R.id.head2);
        mViewPager = (CustomViewPager) findViewById(R.id.resultanalysis_pager);
        // All headers start hidden and each one is shown only if its page is added below, so no
        // visible header points to a missing page.
        head1.setVisibility(View.GONE);
        head2.setVisibility(View.GONE);
        head3.setVisibility(View.GONE);
        tabFragments.clear();
        TITLES.clear();

        // Pages are added in a fixed order; with ShowSummary false, for example, Quick Stats
        // becomes page 0 and Ques/Ans page 1.
        if(ShowSummary){
            head1.setVisibility(View.VISIBLE);

            TITLES.add("Summary");
            tabFragments.add(new SummaryFragment());
        }
        if(ShowTopicAnalysis){
            head2.setVisibility(View.VISIBLE);
            TITLES.add("Quick Stats");
            tabFragments.add(new SectionWiseFragment());
        }
        if(ShowQuestionAnalysis){
            head3.setVisibility(View.VISIBLE);

            TITLES.add("Ques/Ans");
            tabFragments.add(new AnswerKeysFragment());
        }


        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // An offscreen limit equal to the page count makes the pager instantiate every page and
        // keep it, rather than only the neighbours of the current one.
        mViewPager.setOffscreenPageLimit(tabFragments.size());
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Without the Quick Stats page the section data is loaded here, so the Ques/Ans page still
        // receives it through setsectionList.
        if(!ShowTopicAnalysis){
            arrayList=new ArrayList<>();
            getTestSectionWiseSummary();
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                setDefaultSelection(position);
                // Each time the Ques/Ans page is selected, its fragment is asked to show its
                // dialog.
                if(tabFragments.get(position)!=null&&tabFragments.get(position)instanceof AnswerKeysFragment){
                    ((AnswerKeysFragment) tabFragments.get(position)).showcustomDialog();
                }
            }
        });

        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header goes to its own tab's page, which moves up when a tab before it is
                // hidden; Summary, when shown, is always page 0.
                if(mViewPager.getCurrentItem()!=0){
                    mViewPager.setCurrentItem(0);
                }

            }
        });
        head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the page up by title because its index depends on which earlier pages were
                // added; with Summary off, Quick Stats is index 0.
                if(mViewPager.getCurrentItem()!=TITLES.indexOf("Quick Stats")){
                    mViewPager.setCurrentItem(TITLES.indexOf("Quick Stats"));
                }
            }
        });
        head3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mViewPager.getCurrentItem()!=TITLES.indexOf("Ques/Ans")){
                    mViewPager.setCurrentItem(TITLES.indexOf("Ques/Ans"));
                }

            }
        });

    }

    /**
     * Paints the selected page's header with the blue drawable and the other two grey, choosing by
     * the fragment's type rather than by position; in this file it is called only from
     * onPageSelected.
     */
    public void setDefaultSelection(int position) {
        if(tabFragments.get(position)!=null&&tabFragments.get(position)instanceof SummaryFragment){
            head1.setBackgroundResource(R.drawable.unselblue_left);
            head2.setBackgroundResource(R.drawable.sel_grey_center);
            head3.setBackgroundResource(R.drawable.sel_grey_right);
        }
        else if(tabFragments.get(position)!=null&&tabFragments.get(position)instanceof SectionWiseFragment){
            head1.setBackgroundResource(R.drawable.sel_grey_left);
            head2.setBackgroundResource(R.drawable.unselblue_center);
            head3.setBackgroundResource(R.drawable.sel_grey_right);
        }else if(tabFragments.get(position)!=null&&tabFragments.get(position)instanceof AnswerKeysFragment){
            head1.setBackgroundResource(R.drawable.sel_grey_left);
            head2.setBackgroundResource(R.drawable.sel_grey_center);
            head3.setBackgroundResource(R.drawable.unselblue_right);
        }

    }

    /**
     * Serves pages straight from tabFragments and TITLES, so both lists must be complete before
     * setAdapter runs.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pages come back from the fragment manager, not from getItem
            tabFragments.set(position, (Fragment) super.instantiateItem(container, position));
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from TITLES and matches tabFragments because onCreate appends to
            // both together.
            return TITLES.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES.get(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards the section list and testId to every Ques/Ans fragment in the pager; pages of other
     * types get nothing.
     */
    public void setsectionList(ArrayList<SectionWise_bean> sectionwise_beans) {
        for (int i = 0; i < tabFragments.size(); i++) {
            if(tabFragments.get(i)!=null&&tabFragments.get(i)instanceof AnswerKeysFragment){
                ((AnswerKeysFragment) tabFragments.get(i)).setsectionList(sectionwise_beans, testId);
            }
        }
    }

    /**
     * Needs testId from the intent, or trim() throws. A missing studentId is sent as the text
     * "null". A failure is shown in a toast, and the section list stays empty.
     */
    private void getTestSectionWiseSummary() {
        RestApiController restApiController = RestApiController.getInstance(this);
        String urlParams = "?PartnerId=YOUR_PARTNER_ID" + "&TestID="+testId.trim()+"&StudentId="+studentId;
        String url = "http://service.example/api/GetTestSectionWiseSummary" + urlParams;
        restApiController.get(this,url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray responseJsonArr) {
                try {
                    // The array is turned back into text and parsed again by setSectionValues; any
                    // parse or forwarding error is only printed.
                    setSectionValues(responseJsonArr.toString());
                    // An empty reply leaves the fragments untouched.
                    if (arrayList != null && arrayList.size() > 0) {
                        setsectionList(arrayList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                Toast.makeText(WebView_URL.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Needs arrayList to be non-null whenever the reply has rows, or add throws. The list is
     * cleared only for a non-empty reply, so an empty reply keeps the previous rows. Every listed
     * key must be present, or getString throws JSONException and stops the loop partway through,
     * leaving the earlier rows added and saved.
     */
    public void setSectionValues(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        Database  database=new Database(getApplicationContext());
        if (jsonArray.length() > 0 && arrayList != null)
            arrayList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            SectionWise_bean listItem = new SectionWise_bean();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Each value is kept as text, whatever its JSON type.
            listItem.SectionId = "" + jsonObject.getString("SectionId");
            System.out.println("sectionid" + listItem.SectionId);
            listItem.Name = "" + jsonObject.getString("Name");
            listItem.CorrectAns = "" + jsonObject.getString("Correct");
            listItem.InCorrect = "" + jsonObject.getString("InCorrect");
            listItem.PartialCorrect = "" + jsonObject.getString("PartialCorrect");
            listItem.Left = "" + jsonObject.getString("Left");
            listItem.Total = "" + jsonObject.getString("Total");
            listItem.High = "" + jsonObject.getString("High");
            listItem.Average = "" + jsonObject.getString("Average");
            listItem.Your = "" + jsonObject.getString("Your");
            listItem.CutOffStatus = "" + jsonObject.getString("CutOffStatus");
            listItem.Rank = "" + jsonObject.getString("Rank");
            listItem.Percentile = "" + jsonObject.getString("Percentile");
            listItem.Aptitude = "" + jsonObject.getString("Aptitude");
            arrayList.add(listItem);

            // Each row is saved under the key testId, four hashes, then SectionId; test "T7" and
            // section "3" give "T7####3". The database is opened and closed for each row, and a
            // failed insert is dropped silently while the row stays in arrayList.
            try {
                database.open();
                database.insertResultAnalysisList(testId, testId+"####"+listItem.SectionId, listItem.Name, listItem.CorrectAns, listItem.InCorrect, listItem.PartialCorrect, listItem.Left, listItem.Total, listItem.High, listItem.Average, listItem.Your, listItem.CutOffStatus, listItem.Rank, listItem.Percentile, listItem.Aptitude);


            } catch (Exception e) {

            } finally {
                database.close();
            }

        }
    }
}
