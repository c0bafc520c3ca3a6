/*
 * Shows the bookmarked-question review screen as a pager with exactly one page, and routes
 * popup-menu choices to that page. onCreateView inflates the layout, hides the tab strip and
 * filter icon, resets the static Hindi flags on ResultAnalysisCardFragment and the static
 * isCountDownStarted, and wires the bookmark checkbox. It then calls setsectionList, which
 * installs MyPagerAdapter; the adapter creates the one BookmarkAnalysisCardFragment and caches it
 * in testResultObjects. Every other method reaches the page through that cache at
 * pager.getCurrentItem(). onSelected acts on the page only when it exists, is loaded and
 * isCountDownStarted is true, and this class only ever sets that flag to false.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.prayas.CustomPopupMenuDialog;
import com.tech.prayas.OnMenuItemSelected;
import com.tech.prayas.R;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkKeysFragment extends Fragment implements OnMenuItemSelected {

    public static final String TAG = BookmarkKeysFragment.class
            .getSimpleName();
    /**
     * View-type codes passed to BookmarkAnalysisCardFragment.popupQuesList and switched on in
     * setViewSelected, e.g. the "InCorrect" menu entry sends INCORRECT (3).
     */
    public static final int CORRECT = 0, UNATTEMPT = 1, BOOKMARKED = 2,
            INCORRECT = 3, ALLQUESTIONS = 4;
    /**
     * Static, so every instance shares it; setViewSelected reads it to pick the filter icon.
     */
    public static int currentViewType = ALLQUESTIONS;
    /**
     * Static gate for showcustomDialog and for every onSelected branch except Calculator;
     * onCreateView resets it to false each time a view is built.
     */
    public static boolean isCountDownStarted = false;
    public static final String QuestionsPrefName = "TestResultQuestions";
    public ImageView answer_status;
    public TextView sectionname;
    public Spinner tabsdropdown, language;
    public CustomViewPager pager;
    public Database db;
    /**
     * One slot per pager page, filled by getItem and instantiateItem and always indexed with
     * pager.getCurrentItem().
     */
    public BookmarkAnalysisCardFragment[] testResultObjects;
    public ArrayList<SectionWise_bean> arrayList;
    public TextView nodata;
    public Fragment score, questCount, peerIndices;
    /**
     * onSelected matches items[item] against the text "Hindi", so renaming an entry changes which
     * branch a click takes.
     */
    final String items[] = { "English", "Hindi" };
    public boolean isFirstTime = true;
    ProgressDialog dialog;
    AlertDialog levelDialog;
    public boolean isDialogShown = false;
    /**
     * Passed to BookmarkAnalysisCardFragment.newInstance; nothing in this class assigns it, so the
     * page gets whatever value is set before the adapter builds it.
     */
    public String testId;
    public CheckBox markquestion;
    public TextView tvRemainQues;
    AsyncTask<Void, Void, Void> imageAsyncTask;
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    private ImageView image_filter;
    public int count = 0;

    /**
     * No arguments bundle is attached; fields such as testId must be set on the returned instance
     * directly.
     */
    public static BookmarkKeysFragment newInstance() {
        BookmarkKeysFragment fragment = new BookmarkKeysFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sectionwise_summary1, container,
                false);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs1);
        tabs.setVisibility(View.GONE);
        nodata = (TextView) view.findViewById(R.id.nodata);
        LinearLayout tabslayout = (LinearLayout) view.findViewById(R.id.tabs);
        tabslayout.setVisibility(View.GONE);
        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.relative_top);
        layout.setVisibility(View.VISIBLE);
        image_filter = (ImageView) view.findViewById(R.id.image_filter);
        markquestion = (CheckBox) view.findViewById(R.id.markquestion);
        db = new Database(getActivity());

        // This first language dialog only dismisses itself when an item is picked; onSelected
        // replaces levelDialog with a dialog that also applies the choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose Language");
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        levelDialog.dismiss();
                    }
                });
        levelDialog = builder.create();

        pager = (CustomViewPager) view.findViewById(R.id.pager);
        // A new view starts without Hindi text and without Hindi support, so dismisscustomDialog
        // builds the menu without the "Language" entry until something sets support to true.
        ResultAnalysisCardFragment.isTextinHindiSupported = false;
        ResultAnalysisCardFragment.isTextinHindi = false;
        answer_status = (ImageView) view.findViewById(R.id.answer_status);
        isCountDownStarted = false;
        tvRemainQues = (TextView) view.findViewById(R.id.tvRemainQues);
        sectionname = (TextView) view.findViewById(R.id.section_name_bookmark);
        sectionname.setVisibility(View.VISIBLE);
        tabsdropdown = (Spinner) view.findViewById(R.id.spinner1);
        language = (Spinner) view.findViewById(R.id.spinner2);
        // The returned value is discarded, so this call leaves the fragment's state unchanged.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(
                "studentId", null);
        image_filter.setVisibility(View.GONE);

        markquestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // CheckBox toggles itself before the click listener runs, so status is already the
                // new state.
                boolean status = markquestion.isChecked();
                // Only a page with a non-empty questionAnswerList can be marked; otherwise the
                // toggle is undone and a toast explains why.
                if (testResultObjects != null
                        && testResultObjects.length > 0
                        && testResultObjects[pager.getCurrentItem()] != null
                        && testResultObjects[pager.getCurrentItem()].questionAnswerList != null
                        && testResultObjects[pager.getCurrentItem()].questionAnswerList
                                .size() > 0) {
                    testResultObjects[pager.getCurrentItem()]
                            .setMarkQuestion(status);
                } else {
                    markquestion.setChecked(false);
                    Toast.makeText(getActivity(), "No Questions to Bookmark!",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        // Removes any checked-change listener, so only the click handler reacts and the
        // setChecked(false) in its else branch triggers nothing.
        markquestion.setOnCheckedChangeListener(null);

        // Must run after pager is looked up, because it sets the pager's adapter.
        setsectionList();

        return view;
    }

    /**
     * Shows the wait dialog only while the countdown has not started; each call builds a new
     * ProgressDialog and replaces the field, and outside taps are blocked once it is showing.
     */
    public void showcustomDialog() {

        if (isCountDownStarted == false) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);

        }

    }

    /**
     * The popup built here is a local of its branch and is not kept; the dismiss below closes the
     * wait dialog of the ProgressDialog field. With Hindi support the menu gains a leading
     * "Language" entry whose icon is -1.
     */
    public void dismisscustomDialog() {
        if (ResultAnalysisCardFragment.isTextinHindiSupported) {
            CustomPopupMenuDialog dialog = new CustomPopupMenuDialog(this.getActivity(),
                    this.getActivity().getWindowManager().getDefaultDisplay()
                            .getWidth(),
                    new String[] { "Language", "All Questions", "Correct",
                            "InCorrect", "UnAttempted", "Bookmarked Questions" },
                    new int[] { -1, R.drawable.question, R.drawable.correct_ques,
                            R.drawable.incorrect_ques, R.drawable.unmark,
                            R.drawable.bookmark_ques }, this);
        } else {
            CustomPopupMenuDialog dialog = new CustomPopupMenuDialog(this.getActivity(),
                    this.getActivity().getWindowManager().getDefaultDisplay()
                            .getWidth(),
                    new String[] { "All Questions", "Correct",
                            "InCorrect", "UnAttempted", "Bookmarked Questions" },
                    new int[] { R.drawable.question, R.drawable.correct_ques,
                            R.drawable.incorrect_ques, R.drawable.unmark,
                            R.drawable.bookmark_ques }, this);
        }
        // The field is null when showcustomDialog never ran or skipped because isCountDownStarted
        // was already true.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Casts the host to NavigationActivity and writes into its action bar title; nothing happens
     * while the fragment is detached.
     */
    public void setTitleHeader(String items) {
        if (getActivity() != null)
            ((NavigationActivity) getActivity()).customActionBarAll.actionbartitle
                    .setText(items);
    }

    /**
     * The array length of 1 matches getCount. Each call makes a fresh array and adapter, dropping
     * earlier page references, and the child fragment manager ties the page to this fragment's
     * lifecycle.
     */
    public void setsectionList() {
        testResultObjects = new BookmarkAnalysisCardFragment[1];
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // With one page the current item is always 0, which keeps every
            // testResultObjects[pager.getCurrentItem()] lookup in bounds.
            return 1;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            // Creates the page lazily with "0" and its position, and reuses the cached page on
            // later calls.
            if (testResultObjects[position] == null)
                testResultObjects[position] = BookmarkAnalysisCardFragment
                        .newInstance("0", position, testId);
            return testResultObjects[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pages come back from the fragment manager, not from getItem
            testResultObjects[position] = (BookmarkAnalysisCardFragment) super.instantiateItem(container, position);
            return testResultObjects[position];
        }

        // Pages are kept alive in testResultObjects, so nothing is destroyed here
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }
    }

    @Override
    public void onSelected(String item) {
        // Dispatches on the menu label, case-insensitively. The labels must match the strings
        // built in dismisscustomDialog, e.g. "InCorrect" leads to INCORRECT with header "Incorrect
        // Questions".
        if (item.equalsIgnoreCase("Language")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Choose Language");
            builder.setSingleChoiceItems(items, -1,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            // If any condition fails, including a missing language spinner or
                            // Hindi support being off, the dialog just closes and nothing changes.
                            if (testResultObjects != null
                                    && testResultObjects.length > 0
                                    && testResultObjects[pager.getCurrentItem()] != null
                                    && language != null
                                    && ResultAnalysisCardFragment.isTextinHindiSupported
                                    && isCountDownStarted
                                    && testResultObjects[pager.getCurrentItem()].isLoaded) {

                                // Both branches set the static flag, then redraw the current
                                // question through setQA(questionIndex, 0) so the page shows the
                                // chosen language.
                                if (items[item]
                                        .equalsIgnoreCase("Hindi")) {
                                    ResultAnalysisCardFragment.isTextinHindi = true;
                                    testResultObjects[pager.getCurrentItem()]
                                            .setQA(testResultObjects[pager
                                                    .getCurrentItem()].questionIndex,
                                                    0);

                                } else {
                                    ResultAnalysisCardFragment.isTextinHindi = false;
                                    testResultObjects[pager.getCurrentItem()]
                                            .setQA(testResultObjects[pager
                                                    .getCurrentItem()].questionIndex,
                                                    0);
                                }
                            }

                            levelDialog.dismiss();

                        }
                    });
            levelDialog = builder.create();
            levelDialog.show();
        } else if (item.equalsIgnoreCase("Calculator")) {

            openCalculator();

        } else if (item.equalsIgnoreCase("All Questions")) {

            // Each filter branch has the same guard. It sets the header text first and then calls
            // popupQuesList with the matching view-type code and false.
            if (testResultObjects != null && testResultObjects.length > 0
                    && testResultObjects[pager.getCurrentItem()] != null
                    && isCountDownStarted
                    && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "All Questions";
                testResultObjects[pager.getCurrentItem()].popupQuesList(
                        ALLQUESTIONS, false);
            }

        }

        else if (item.equalsIgnoreCase("Bookmarked Questions")) {

            if (testResultObjects != null && testResultObjects.length > 0
                    && testResultObjects[pager.getCurrentItem()] != null
                    && isCountDownStarted
                    && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Bookmarked Questions";
                testResultObjects[pager.getCurrentItem()].popupQuesList(
                        BOOKMARKED, false);
            }

        }

        else if (item.equalsIgnoreCase("Correct")) {

            if (testResultObjects != null && testResultObjects.length > 0
                    && testResultObjects[pager.getCurrentItem()] != null
                    && isCountDownStarted
                    && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Correct";
                testResultObjects[pager.getCurrentItem()].popupQuesList(CORRECT,
                        false);
            }

        } else if (item.equalsIgnoreCase("UnAttempted")) {

            if (testResultObjects != null && testResultObjects.length > 0
                    && testResultObjects[pager.getCurrentItem()] != null
                    && isCountDownStarted
                    && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Unattempted Questions";
                testResultObjects[pager.getCurrentItem()].popupQuesList(
                        UNATTEMPT, false);
            }

        } else if (item.equalsIgnoreCase("InCorrect")) {

            if (testResultObjects != null && testResultObjects.length > 0
                    && testResultObjects[pager.getCurrentItem()] != null
                    && isCountDownStarted
                    && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Incorrect Questions";
                testResultObjects[pager.getCurrentItem()].popupQuesList(
                        INCORRECT, false);
            }

        }
    }

    /**
     * Collects every installed package whose lowercased name contains "calculato", then launches
     * the first match. No match, or an exception while launching, gives a toast; a match without a
     * launch intent does nothing.
     */
    public void openCalculator() {

        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

        PackageManager manager = getActivity().getPackageManager();
        List<PackageInfo> apps = manager.getInstalledPackages(0);
        for (PackageInfo info : apps) {
            if (info.packageName.toString().toLowerCase().contains("calculato")) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("appName", info.applicationInfo.loadLabel(manager));
                item.put("packageName", info.packageName);
                data.add(item);

            }
        }

        try {
            if (data.size() >= 1) {
                Intent launch = manager.getLaunchIntentForPackage((String) data.get(0)
                        .get("packageName"));
                if (launch != null) {
                    startActivity(launch);
                }
            } else {
                Toast.makeText(getActivity(), "No Application found!",
                        Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            Toast.makeText(getActivity(), "No Application found!", Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Maps currentViewType to the filter icon; any value outside 0–4 leaves the icon unchanged.
     */
    public void setViewSelected() {
        switch (currentViewType) {
        case BookmarkKeysFragment.CORRECT:
            image_filter.setImageResource(R.drawable.correct_menu);
            break;
        case BookmarkKeysFragment.UNATTEMPT:
            image_filter.setImageResource(R.drawable.unmark_menu);
            break;
        case BookmarkKeysFragment.BOOKMARKED:
            image_filter.setImageResource(R.drawable.bookmark_menu);
            break;
        case BookmarkKeysFragment.INCORRECT:
            image_filter.setImageResource(R.drawable.incorrect_menu);
            break;
        case BookmarkKeysFragment.ALLQUESTIONS:
            image_filter.setImageResource(R.drawable.filter_question);
            break;
        default:
            break;
        }
    }
}
