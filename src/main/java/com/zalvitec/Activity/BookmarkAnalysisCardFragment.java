/*
 * Shows bookmarked questions one at a time. A background task reads the rows from the parent
 * fragment's database into questionAnswerList and numbers them, then setQA renders the question at
 * questionIndex: body, group text, explanation, status icon, and either the subjective answers or
 * up to five options with the correct one and the student's pick highlighted. The next and
 * previous buttons, the filter popup and bookmark removal all end in setQA. The filter type is
 * kept in the static BookmarkKeysFragment.currentViewType, which the navigation reads. In all mode
 * navigation steps by one; in every other mode it jumps to the next or previous matching question.
 * Images in HTML text come through getDrawable, which returns a placeholder that LoadImage fills
 * from a file cache or the network.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.customImageView.ZoomView;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.imageLoder.ImageLoader;
import com.tech.imageLoder.Utils;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.zalvitec.Bean.NextandpreviousBean;
import com.zalvitec.Bean.QuestionAnswerBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Html.ImageGetter so getDrawable can return placeholders that LoadImage fills later.
 * It also implements ImageLoadedComplete, whose loadedComplete callback runs after each image is
 * set; that callback does nothing here.
 */
public class BookmarkAnalysisCardFragment extends Fragment implements Html.ImageGetter, ImageLoadedComplete {

    /**
     * Status codes compared with QuestionAnswerBean.status. They are separate from the
     * BookmarkKeysFragment filter-type constants used as switch cases below, so a status and a
     * view type must not be confused. PARTIALCORRECT is always treated like INCORRECT: the same
     * icon, the same message and the same filter.
     */
    private static int CORRECT = 1, INCORRECT = 2, PARTIALCORRECT = 3;
    /**
     * Compared with getQuestiontypeid() in setQA. Only the subjective value changes behaviour;
     * every other type goes down the option-list path.
     */
    public static int QUESTIONTYPE_MCQ = 1, QUESTIONTYPE_SUBJECTIVE = 2,
            QUESTIONTYPE_MATRIX = 3;
    private static final String ARG_POSITION = "position";
    /**
     * Status of a question the student left blank. setQA shows the not-attempted icon for it, and
     * the UNATTEMPT filter and navigation select it.
     */
    private static int UNATTEMPT = 0;
    ArrayList<NextandpreviousBean> checkedlist;
    private CheckBox QuesRbutton1, QuesRbutton2, QuesRbutton3,
            QuesRbutton4, QuesRbutton5;
    private Button markedquestions, allquestions, unattempquestions;
    private Button incorrectquestions, correctques;
    Filter_Adapter filteradapter;
    private ImageView filter_question;
    private ListView Filterlist;
    private String studentId;
    String ReceiveValuefromserver;
    public Button btnNext;
    public Button btnPrev;
    private String position;
    public boolean isLoaded = false;
    /**
     * Index into questionAnswerList of the question on screen. setQA sets it to index plus step.
     * The filtered next and previous handlers overwrite it before calling setQA. setMarkQuestion
     * moves it back one when a bookmark is removed, so the reload lands on a neighbour.
     */
    public int questionIndex = 0;
    public ImageView answer_status;
    public Button btnSubmit, btn_Priview;
    public TextView testname, tvTime, uranswer, correctanswer;
    TextView noquestions;
    Dialog mPopUpDialog;
    public TextView tvquesStatus, tvRemainQues, tvQuestionCount,
            offlineData;
    /**
     * Bookmarked questions for this card. setQuestionStatusValues replaces the whole list on every
     * reload and gives each entry a position equal to its index plus one; navigation and filtering
     * rely on that when they subtract one.
     */
    ArrayList<QuestionAnswerBean> questionAnswerList;
    /**
     * Filter results built by getPopupListQuestions. It is created on first use, then cleared and
     * refilled rather than replaced. Each row is a light copy holding the section index, position,
     * body text and a running counter.
     */
    public ArrayList<QuestionAnswerBean> questionAnswerListTemp;
    private ScrollView scrollview;
    private WebView explation_webview, group_text_webview,
            tvQuestion_webview, webView_opt1, webView_opt2, webView_opt3,
            webView_opt4, webView_opt5;
    private RelativeLayout relative_5opt;
    private String BodyText, opt1, opt2, opt3, opt4, opt5, OptId, OptId1,
            OptId2, OptId3, OptId4;
    private String exp;
    private String GroupText;
    /**
     * Screen size in pixels, captured in onCreate. The fields are static, so the most recently
     * created card sets them for every instance. LoadImage compares the width against fixed
     * ranges.
     */
    public static int Measuredwidth = 0, Measuredheight = 0;
    ImageLoader imageLoader;

    private ImageView correctImg1, correctImg2, correctImg3, correctImg4,
            correctImg5;

    private ArrayList<String> optionList;

    public static boolean isShowed, isTextinHindiSupported, isTextinHindi;

    private int currentSectionPos = 0;
    private LinearLayout explanation_layouut = null,
            tvQuestion_lllayout = null, grouptext_lllayout = null,
            llayout_opt1 = null, llayout_opt2 = null, llayout_opt3 = null,
            llayout_opt4 = null, llayout_opt5 = null;

    FileCache fileCache;
    public ProgressDialog dialog;
    /**
     * HTML template used for every WebView in this card. String.format puts the cleaned text into
     * the %s inside a justified body.
     */
    String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";

    public BookmarkAnalysisCardFragment() {
        super();
    }

    /**
     * Packs the position string and the section slot fragpos into the arguments bundle that
     * onCreate reads back. A fragment made with the no-argument constructor and no arguments would
     * fail in onCreate when getArguments() returns null.
     */
    public static BookmarkAnalysisCardFragment newInstance(String position, int fragpos, String testId) {
        BookmarkAnalysisCardFragment mMyFragment = new BookmarkAnalysisCardFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(ARG_POSITION, position);
        mBundle.putInt("fragpos", fragpos);

        mMyFragment.setArguments(mBundle);
        return mMyFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used by LoadImage.getBitmap to map an image URL and test id to a file on disk.
        fileCache = new FileCache(getActivity());

        position = getArguments().getString(ARG_POSITION);
        // fragpos is this card's section slot in the parent pager. setQA uses it to decide whether
        // the parent's status icon changes. popupQuesList compares it with a match's fragindex to
        // decide whether to switch pages.
        currentSectionPos = getArguments().getInt("fragpos");

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        Point size = new Point();
        // Display.getSize is available from Honeycomb onwards. Older devices fall back to the
        // deprecated width and height getters; both give the default display's size in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            Measuredwidth = size.x;
            Measuredheight = size.y;
        } else {
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }

        // Stays null when no student id has been saved in the default preferences.
        studentId = prefs.getString("studentId", null);

        String json = prefs.getString("startdate", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the view is placed inside a
        // ZoomView before it is returned.
        View view = inflater.inflate(R.layout.result_analysis_card1, container,
                false);

        tvTime = (TextView) view.findViewById(R.id.tvTime);
        testname = (TextView) view.findViewById(R.id.test_name);
        tvquesStatus = (TextView) view.findViewById(R.id.tvquesStatus);

        testname.setText(getActivity().getIntent()
                .getStringExtra("testName"));
        testname.setVisibility(View.GONE);

        filter_question = (ImageView) view
                .findViewById(R.id.filter_question_image);
        tvRemainQues = (TextView) view.findViewById(R.id.tvRemainQues);
        tvQuestionCount = (TextView) view.findViewById(R.id.tvQuestionCount);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        offlineData = (TextView) view.findViewById(R.id.offlineData);

        relative_5opt = (RelativeLayout) view
                .findViewById(R.id.relative_5opt);

        uranswer = (TextView) view.findViewById(R.id.urAnswer);
        correctanswer = (TextView) view.findViewById(R.id.correctAnswer);

        QuesRbutton1 = (CheckBox) view.findViewById(R.id.RradioAns1);
        QuesRbutton2 = (CheckBox) view.findViewById(R.id.RradioAns2);
        QuesRbutton3 = (CheckBox) view.findViewById(R.id.RradioAns3);
        QuesRbutton4 = (CheckBox) view.findViewById(R.id.RradioAns4);
        QuesRbutton5 = (CheckBox) view.findViewById(R.id.RradioAns5);

        correctImg1 = (ImageView) view.findViewById(R.id.imageView1);

        tvQuestion_lllayout = (LinearLayout) view
                .findViewById(R.id.tvQuestion_lllayout);
        grouptext_lllayout = (LinearLayout) view
                .findViewById(R.id.grouptext_lllayout);

        llayout_opt1 = (LinearLayout) view.findViewById(R.id.llayout_opt1);
        llayout_opt2 = (LinearLayout) view.findViewById(R.id.llayout_opt2);
        llayout_opt3 = (LinearLayout) view.findViewById(R.id.llayout_opt3);
        llayout_opt4 = (LinearLayout) view.findViewById(R.id.llayout_opt4);
        llayout_opt5 = (LinearLayout) view.findViewById(R.id.llayout_opt5);

        explanation_layouut = (LinearLayout) view
                .findViewById(R.id.explanation);

        answer_status = (ImageView) view.findViewById(R.id.answer_status);
        view.findViewById(R.id.parentlayout);

        btnPrev = (Button) view.findViewById(R.id.btnPrev);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        btn_Priview = (Button) view.findViewById(R.id.btn_priview);

        optionList = new ArrayList<String>();
        questionAnswerList = new ArrayList<QuestionAnswerBean>();

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = sdf.format(cal.getTime());

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Filtered modes return the list index of the next match, all mode returns the
                // step 1, and -1 means nothing further. Example in correct mode: questionIndex is
                // 2 and the next correct question is at index 6. Then index is 6, questionIndex
                // becomes 6, index becomes 0, and setQA(6, 0) shows it.
                int index = getNextQuestionIndex(BookmarkKeysFragment.currentViewType);
                // The last-question test uses the index before the move. Example in all mode with
                // 10 questions: at index 3 the test passes and setQA(3, 1) shows index 4; at index
                // 9 the toast appears instead.
                if (questionIndex != questionAnswerList.size() - 1 && index != -1) {

                    // in "all" mode the index is a step relative to the current question
                    if (BookmarkKeysFragment.currentViewType != BookmarkKeysFragment.ALLQUESTIONS) {
                        questionIndex = index;
                        index = 0;
                    }

                    // The target may be the last index too. For example, with 10 questions and a
                    // target of 9, question 10 is shown.
                    if (questionIndex <= questionAnswerList.size() - 1) {
                        setQA(questionIndex, index);
                        // Resets the scroll so the new question opens at its top instead of
                        // keeping the previous question's offset.
                        scrollview.scrollTo(0, 0);
                    }

                } else {
                    Toast.makeText(getActivity(), "You are on last question!",
                            Toast.LENGTH_LONG).show();
                }
            }

        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same contract as the next handler, searched backwards. In all mode index is 1
                // and setQA gets -1 as the step, so from index 4 the card shows index 3. In a
                // filtered mode with no earlier match, -1 leads to the first-question toast.
                int index = getPrevQuestionIndex(BookmarkKeysFragment.currentViewType);

                System.out.println("1989 = Values = " + index);

                if (questionIndex != 0 && index != -1) {
                    if (BookmarkKeysFragment.currentViewType != BookmarkKeysFragment.ALLQUESTIONS) {
                        questionIndex = index;
                        index = 0;
                    }
                    // A target of index 0 is shown too.
                    if (questionIndex >= 0) {
                        setQA(questionIndex, -index);
                        scrollview.scrollTo(0, 0);
                    }


                } else {
                    Toast.makeText(getActivity(),
                            "You are on first question!", Toast.LENGTH_LONG)
                            .show();
                }
            }

        });

        btn_Priview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter dialog preset to the current view type, so that filter's button
                // is highlighted and its matches are listed when the dialog appears.
                popupQuesList(BookmarkKeysFragment.currentViewType, true);
            }

        });

        // Started after every view field above is bound, because onPostExecute calls setQA, which
        // writes to those views.
        new getTest().execute();
        ZoomView zoomView = new ZoomView(getActivity());
        // The inflated layout becomes the ZoomView's child, and the ZoomView is the view the
        // fragment shows, so zooming applies to the whole card.
        zoomView.addView(view);

        return zoomView;
    }

    /**
     * Toggles the bookmark of the question at questionIndex. Adding writes a full row to the
     * parent's database, including the current Hindi-support flag and the current time in
     * milliseconds as text. Removing deletes the row by question, test and section id and reloads
     * the list. Without a live activity and parent fragment, only the in-memory flag and the toast
     * change.
     */
    public void setMarkQuestion(boolean isMarked) {
        Toast.makeText(getActivity(),
                isMarked ? "Question added as Bookmark!" : "Question removed from Bookmark!",
                Toast.LENGTH_LONG).show();
        // The flag changes before any database call, so filters that read isMarked see the new
        // state even when the database branch is skipped.
        questionAnswerList.get(questionIndex).isMarked = isMarked;

        // Captured before questionIndex can change below, so the delete targets the question that
        // was on screen.
        QuestionAnswerBean model = questionAnswerList.get(questionIndex);

        if (isMarked) {
            if (getActivity() != null && getParentFragment() != null) {
                BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
                parent.db.open();
                parent.db.insertBookMrkListData(model.questionid, model.testId, model.sectionId,
                        model.bodytext, model.Hindibodytext, model.HindiGrouptxt, model.GroupText,
                        model.IsMultiChoice, model.questiontypeid, model.Options, model.status,
                        model.question_stat, "true", model.selAnswers, model.Anstext,
                        model.explanation, model.explain_hindi, model.questNumber,
                        (ResultAnalysisCardFragment.isTextinHindiSupported) ? "true" : "false",
                        ("" + System.currentTimeMillis()), model.sectionName, model.testName);
                parent.db.close();
            }
        } else {
            if (getActivity() != null && getParentFragment() != null) {
                // The deleted question drops out of the reloaded list, so stepping back one keeps
                // the index in range. Example: five bookmarks while viewing index 4; after removal
                // four remain and index 3 is shown. At index 0 the index stays 0 and the next
                // question moves into that slot. If none remain, the reload shows the parent's
                // empty message.
                if (questionIndex != 0) {
                    questionIndex--;
                }
                BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
                parent.db.open();
                parent.db.deleteBookmarkDataList(model.questionid, model.testId, model.sectionId);
                parent.db.close();
                // Re-reads the bookmarks in the background, then renders at the adjusted
                // questionIndex in onPostExecute.
                new getTest().execute();
            }
        }
    }

    /**
     * With isFilterClicked true, builds and shows the filter dialog for the chosen type. With
     * false, applies the filter without a dialog and jumps to the first match, or shows an alert
     * when there is none. Both paths call setFilterListView, which refills questionAnswerListTemp;
     * the non-dialog path reads that list afterwards.
     */
    public void popupQuesList(final int type, boolean isFilterClicked) {
        if (isFilterClicked) {
            mPopUpDialog = new Dialog(getActivity());
            mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPopUpDialog.setContentView(R.layout.filter_listview_question);
            // Filterlist and the filter buttons exist only after a dialog has been built here. The
            // helpers below touch them only when isFilterClicked is true.
            Filterlist = (ListView) mPopUpDialog.findViewById(R.id.gridViewfilter);

            Filterlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getActivity() != null) {
                        // the row's question, which the filter may have moved up the list
                        setQA(questionAnswerListTemp.get(position).getPostion() - 1, 0);
                        mPopUpDialog.dismiss();
                    }
                }
            });

            // All five filter buttons are hidden, so the dialog shows only the list and, when
            // needed, the no-questions notice. The view ids do not match the labels: the
            // attempted-questions button serves the incorrect filter and the skipped button serves
            // the correct filter.
            allquestions = (Button) mPopUpDialog.findViewById(R.id.allquestions);
            allquestions.setVisibility(View.GONE);
            unattempquestions = (Button) mPopUpDialog.findViewById(R.id.unattempquestions);
            unattempquestions.setVisibility(View.GONE);
            incorrectquestions = (Button) mPopUpDialog.findViewById(R.id.attemptquestions);
            incorrectquestions.setVisibility(View.GONE);
            incorrectquestions.setText(getActivity().getResources().getString(R.string.title_incorrect));
            markedquestions = (Button) mPopUpDialog.findViewById(R.id.markedquestions);
            markedquestions.setVisibility(View.GONE);
            markedquestions.setText(getActivity().getResources().getString(R.string.title_bookmark));
            correctques = (Button) mPopUpDialog.findViewById(R.id.skippedques);
            correctques.setVisibility(View.GONE);
            correctques.setText(getActivity().getResources().getString(R.string.title_correct));
            noquestions = (TextView) mPopUpDialog.findViewById(R.id.noquestions);
            noquestions.setVisibility(View.GONE);

            allquestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterListView(BookmarkKeysFragment.ALLQUESTIONS, true);
                }
            });

            unattempquestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterListView(BookmarkKeysFragment.UNATTEMPT, true);
                }
            });

            incorrectquestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterListView(BookmarkKeysFragment.INCORRECT, true);
                }
            });

            markedquestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterListView(BookmarkKeysFragment.BOOKMARKED, true);
                }
            });

            correctques.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterListView(BookmarkKeysFragment.CORRECT, true);
                }
            });

            // Fills and highlights for the requested type before show(), so the dialog opens
            // already filtered.
            setFilterListView(type, isFilterClicked);
            mPopUpDialog.show();
        } else {
            setFilterListView(type, isFilterClicked);

            // An empty result leaves the view type and the shown question unchanged. The alert's
            // title is selectedTypeHeader, which starts as an empty string.
            if (questionAnswerListTemp.size() < 1) {
                Toast.makeText(getActivity(), "No Questions!", Toast.LENGTH_LONG).show();
                new AlertDialog.Builder(getActivity()).setTitle(selectedTypeHeader)
                        .setMessage("No Questions Found!")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            } else {
                // Only a non-empty result changes the shared view type, which then steers the next
                // and previous buttons.
                BookmarkKeysFragment.currentViewType = type;

                if (getActivity() != null) {
                    ((BookmarkKeysFragment) getParentFragment()).setViewSelected();
                }
                // The first match in section-then-question order. Its position minus one is its
                // index inside its own section's list.
                int pos = questionAnswerListTemp.get(0).getPostion() - 1;
                int fragindex = questionAnswerListTemp.get(0).fragindex;

                if (getActivity() != null) {
                    // A match in another section is shown by that section's card: its setQA is
                    // called and the pager turns to it. If that card has no loaded list, nothing
                    // moves. Example: this card is section 0 and the first incorrect question is
                    // in section 2 at position 3. Section 2's card shows index 2 and the pager
                    // moves to page 2.
                    if (currentSectionPos != fragindex) {
                        BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
                        if (parent.testResultObjects[fragindex] != null
                                && parent.testResultObjects[fragindex].questionAnswerList != null
                                && parent.testResultObjects[fragindex].questionAnswerList.size() > 0) {
                            parent.testResultObjects[fragindex].setQA(pos, 0);
                            parent.pager.setCurrentItem(fragindex);
                        }
                    } else {
                        setQA(pos, 0);
                    }
                }
            }
        }
    }

    /**
     * Returns all five buttons to the default background with black text, so only the button that
     * getPopupListQuestions highlights next stands out.
     */
    private void setFilterButtonColorDefault() {
        allquestions.setBackgroundResource(R.drawable.button_filterquest);
        allquestions.setTextColor(Color.parseColor("#000000"));

        unattempquestions.setBackgroundResource(R.drawable.button_filterquest);
        unattempquestions.setTextColor(Color.parseColor("#000000"));

        incorrectquestions.setBackgroundResource(R.drawable.button_filterquest);
        incorrectquestions.setTextColor(Color.parseColor("#000000"));

        markedquestions.setBackgroundResource(R.drawable.button_filterquest);
        markedquestions.setTextColor(Color.parseColor("#000000"));

        correctques.setBackgroundResource(R.drawable.button_filterquest);
        correctques.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Title of the alert shown when a filter applied without the dialog finds nothing.
     */
    String selectedTypeHeader = "";

    /**
     * Order matters: reset the colours, rebuild the list (which highlights the chosen button),
     * then show either the empty notice or the list. The buttons, notice and list exist only once
     * the dialog is built, so each UI step checks isFilterClicked.
     */
    private void setFilterListView(final int type, boolean isFilterClicked) {
        if (isFilterClicked) {
            setFilterButtonColorDefault();
        }
        getPopupListQuestions(type, isFilterClicked);

        if (isFilterClicked) {
            if (questionAnswerListTemp.size() < 1) {
                noquestions.setVisibility(View.VISIBLE);
            } else {
                // In the dialog, a non-empty result switches the shared view type right away,
                // before any row is tapped, so navigation follows the chosen filter.
                BookmarkKeysFragment.currentViewType = type;

                if (getActivity() != null) {
                    ((BookmarkKeysFragment) getParentFragment()).setViewSelected();
                }
                noquestions.setVisibility(View.GONE);
            }
            // A new adapter over the refilled list is set each time, so the rows always reflect
            // the last filter.
            filteradapter = new Filter_Adapter(getActivity(), questionAnswerListTemp);
            Filterlist.setAdapter(filteradapter);
        }
    }

    // type: 0 correct, 1 unattempted, 2 marked, 3 incorrect, 4 all
    private void getPopupListQuestions(final int type, boolean isFilterClicked) {
        // Builds the result list from every section card the parent holds, in section order and
        // then question order. Entries that are null, have no list or have an empty list are
        // skipped and do not advance j. j counts every question scanned, matched or not, across
        // sections, and is passed as the last constructor argument. Example: sections with 3 and 2
        // questions; the second question of the second section gets j = 5 under any filter.
        if (questionAnswerListTemp == null) {
            questionAnswerListTemp = new ArrayList<QuestionAnswerBean>();
        }
        // Cleared on every call, so a type that matches nothing, or an unknown type reaching
        // default, leaves the list empty.
        questionAnswerListTemp.clear();
        int j = 0;
        switch (type) {
            case BookmarkKeysFragment.CORRECT:
                if (getActivity() != null) {
                    if (isFilterClicked) {
                        // Highlighting is skipped without the dialog, because the buttons are
                        // assigned only when the dialog is built.
                        correctques.setBackgroundResource(R.drawable.button_filterquest_skipped);
                        correctques.setTextColor(getActivity().getResources().getColor(
                                R.color.white));
                    }
                    BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
                    if (parent != null) {
                        for (int k = 0; k < parent.testResultObjects.length; k++) {
                            if (parent.testResultObjects[k] != null
                                    && parent.testResultObjects[k].questionAnswerList != null
                                    && parent.testResultObjects[k].questionAnswerList.size() > 0) {
                                for (int l = 0; l < parent.testResultObjects[k].questionAnswerList
                                        .size(); l++) {
                                    j++;
                                    final QuestionAnswerBean model = parent.testResultObjects[k].questionAnswerList
                                            .get(l);
                                    if (model.status == CORRECT) {
                                        questionAnswerListTemp.add(new QuestionAnswerBean(
                                                model.fragindex, model.getPostion(), model
                                                .getBodytext(), j));
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case BookmarkKeysFragment.UNATTEMPT:
                if (getActivity() != null) {
                    if (isFilterClicked) {
                        unattempquestions.setBackgroundResource(R.drawable.button_filterquest_unattemptd);
                        unattempquestions.setTextColor(getActivity().getResources().getColor(
                                R.color.white));
                    }
                    BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
                    if (parent != null) {
                        for (int k = 0; k < parent.testResultObjects.length; k++) {
                            if (parent.testResultObjects[k] != null
                                    && parent.testResultObjects[k].questionAnswerList != null
                                    && parent.testResultObjects[k].questionAnswerList.size() > 0) {
                                for (int l = 0; l < parent.testResultObjects[k].questionAnswerList.size(); l++) {
                                    j++;
                                    final QuestionAnswerBean model = parent.testResultObjects[k].questionAnswerList
                                            .get(l);
                                    // Selects questions whose status equals UNATTEMPT (0); any
                                    // status outside the four known codes matches no filter except
                                    // all.
                                    if (model.status == UNATTEMPT) {
                                        questionAnswerListTemp.add(new QuestionAnswerBean(
                                                model.fragindex, model.getPostion(), model
                                                .getBodytext(), j));
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case BookmarkKeysFragment.BOOKMARKED:
                if (getActivity() != null) {
                    if (isFilterClicked) {
                        markedquestions.setBackgroundResource(R.drawable.button_filterquest_marked);
                        markedquestions.setTextColor(getActivity().getResources().getColor(
                                R.color.white));
                    }
                    BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
                    if (parent != null) {
                        for (int k = 0; k < parent.testResultObjects.length; k++) {
                            if (parent.testResultObjects[k] != null
                                    && parent.testResultObjects[k].questionAnswerList != null
                                    && parent.testResultObjects[k].questionAnswerList.size() > 0) {
                                for (int l = 0; l < parent.testResultObjects[k].questionAnswerList.size(); l++) {
                                    j++;
                                    final QuestionAnswerBean model = parent.testResultObjects[k].questionAnswerList
                                            .get(l);
                                    // This filter reads the isMarked flag rather than the status
                                    // code, so a question can match it together with any status
                                    // filter.
                                    if (model.isMarked) {
                                        questionAnswerListTemp.add(new QuestionAnswerBean(
                                                model.fragindex, model.getPostion(), model
                                                .getBodytext(), j));
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case BookmarkKeysFragment.INCORRECT:
                if (getActivity() != null) {
                    if (isFilterClicked) {
                        incorrectquestions.setBackgroundResource(R.drawable.button_filterquest_attempted);
                        incorrectquestions.setTextColor(getActivity().getResources().getColor(
                                R.color.white));
                    }
                    BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
                    if (parent != null) {
                        for (int k = 0; k < parent.testResultObjects.length; k++) {
                            if (parent.testResultObjects[k] != null
                                    && parent.testResultObjects[k].questionAnswerList != null
                                    && parent.testResultObjects[k].questionAnswerList.size() > 0) {
                                for (int l = 0; l < parent.testResultObjects[k].questionAnswerList.size(); l++) {
                                    j++;
                                    final QuestionAnswerBean model = parent.testResultObjects[k].questionAnswerList
                                            .get(l);
                                    // Partially correct answers appear under the incorrect filter,
                                    // in line with the incorrect icon and text setQA gives them.
                                    if (model.status == INCORRECT
                                            || model.status == PARTIALCORRECT) {
                                        questionAnswerListTemp.add(new QuestionAnswerBean(
                                                model.fragindex, model.getPostion(), model
                                                .getBodytext(), j));
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case BookmarkKeysFragment.ALLQUESTIONS:
                if (getActivity() != null) {
                    if (isFilterClicked) {
                        allquestions.setBackgroundResource(R.drawable.button_filterquest_all);
                        allquestions.setTextColor(getActivity().getResources().getColor(
                                R.color.white));
                    }
                    BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
                    if (parent != null) {
                        for (int k = 0; k < parent.testResultObjects.length; k++) {
                            if (parent.testResultObjects[k] != null
                                    && parent.testResultObjects[k].questionAnswerList != null
                                    && parent.testResultObjects[k].questionAnswerList.size() > 0) {
                                // All mode copies every question of every loaded section with no
                                // status test, so its j values run from 1 to the total count.
                                for (QuestionAnswerBean model : parent.testResultObjects[k].questionAnswerList) {
                                    j++;
                                    questionAnswerListTemp.add(new QuestionAnswerBean(
                                            model.fragindex, model.getPostion(), model
                                            .getBodytext(), j));
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans forward from the question after questionIndex for the first match of the filter type
     * and returns its list index as position minus one. All mode returns the step 1 instead of an
     * index. No later match, or an unknown type, gives -1, which the next handler reports as being
     * on the last question.
     */
    private int getNextQuestionIndex(int type) {
        switch (type) {
            case BookmarkKeysFragment.CORRECT:
                for (int i = questionIndex + 1; i < questionAnswerList.size(); i++) {
                    QuestionAnswerBean model = questionAnswerList.get(i);
                    if (model.status == CORRECT) {
                        return model.getPostion() - 1;
                    }
                }
                break;
            case BookmarkKeysFragment.UNATTEMPT:
                for (int i = questionIndex + 1; i < questionAnswerList.size(); i++) {
                    QuestionAnswerBean model = questionAnswerList.get(i);
                    if (model.status == UNATTEMPT) {
                        return model.getPostion() - 1;
                    }
                }
                break;
            case BookmarkKeysFragment.BOOKMARKED:
                for (int i = questionIndex + 1; i < questionAnswerList.size(); i++) {
                    QuestionAnswerBean model = questionAnswerList.get(i);
                    if (model.isMarked) {
                        return model.getPostion() - 1;
                    }
                }
                break;
            case BookmarkKeysFragment.INCORRECT:
                for (int i = questionIndex + 1; i < questionAnswerList.size(); i++) {
                    QuestionAnswerBean model = questionAnswerList.get(i);
                    if (model.status == INCORRECT || model.status == PARTIALCORRECT) {
                        return model.getPostion() - 1;
                    }
                }
                break;
            case BookmarkKeysFragment.ALLQUESTIONS:
                return 1;
            default:
                break;
        }
        return -1;
    }

    /**
     * Backward counterpart of getNextQuestionIndex. At questionIndex 0 the loops do not run and -1
     * results, so a filtered previous from the first question shows the first-question toast.
     */
    private int getPrevQuestionIndex(int type) {
        switch (type) {
            case BookmarkKeysFragment.CORRECT:
                for (int i = (questionIndex - 1); i >= 0; i--) {
                    QuestionAnswerBean model = questionAnswerList.get(i);
                    if (model.status == CORRECT) {
                        return model.getPostion() - 1;
                    }
                }
                break;
            case BookmarkKeysFragment.UNATTEMPT:
                for (int i = (questionIndex - 1); i >= 0; i--) {
                    QuestionAnswerBean model = questionAnswerList.get(i);
                    if (model.status == UNATTEMPT) {
                        return model.getPostion() - 1;
                    }
                }
                break;
            case BookmarkKeysFragment.BOOKMARKED:
                for (int i = (questionIndex - 1); i >= 0; i--) {
                    QuestionAnswerBean model = questionAnswerList.get(i);
                    if (model.isMarked) {
                        return model.getPostion() - 1;
                    }
                }
                break;
            case BookmarkKeysFragment.INCORRECT:
                for (int i = (questionIndex - 1); i >= 0; i--) {
                    QuestionAnswerBean model = questionAnswerList.get(i);
                    if (model.status == INCORRECT || model.status == PARTIALCORRECT) {
                        return model.getPostion() - 1;
                    }
                }
                break;
            case BookmarkKeysFragment.ALLQUESTIONS:
                return 1;
            default:
                break;
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Restores each option button to its own letter drawable, unchecked, and clears the status
     * icon and text. setQA calls it first so highlighting from the previous question does not
     * carry over.
     */
    public void setDefaultStatus() {
        QuesRbutton1
                .setButtonDrawable(R.drawable.custom_radio_button_selector);
        QuesRbutton1.setChecked(false);
        QuesRbutton2
                .setButtonDrawable(R.drawable.custom_radio_button_selectorb);
        QuesRbutton2.setChecked(false);
        QuesRbutton3
                .setButtonDrawable(R.drawable.custom_radio_button_selectorc);
        QuesRbutton3.setChecked(false);
        QuesRbutton4
                .setButtonDrawable(R.drawable.custom_radio_button_selectord);
        QuesRbutton4.setChecked(false);
        QuesRbutton5
                .setButtonDrawable(R.drawable.custom_radio_button_selectore);
        QuesRbutton5.setChecked(false);

        answer_status.setImageBitmap(null);
        tvquesStatus.setText("");
    }

    /**
     * Shows the question at index + forward, so callers pass either an absolute index with step 0
     * or the current index with a step of 1 or -1. The sum must be a valid index into
     * questionAnswerList, otherwise get throws; the callers check the bounds. The method resets
     * the options, updates counters in this card and in the parent, then renders the body,
     * explanation, status, group text, and either the subjective answers or the options.
     */
    public void setQA(final int index, int forward) {
        // The offline banner is also shown when the activity is gone, because the online check is
        // skipped.
        if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
            offlineData.setVisibility(View.GONE);
        } else {
            offlineData.setVisibility(View.VISIBLE);
        }
        btnPrev.setEnabled(true);
        btnNext.setEnabled(true);

        int finalIndex = index + forward;

        setDefaultStatus();
        relative_5opt.setVisibility(View.GONE);

        QuestionAnswerBean model = questionAnswerList.get(finalIndex);

        // The counter is 1-based against the list size: index 2 of 10 questions reads 3/10.
        tvRemainQues.setText((finalIndex + 1) + "/" + questionAnswerList.size());
        questionIndex = finalIndex;

        // Mirrors the current question in the parent: count, total, section name and title. The
        // parent's bookmark checkbox is set from isMarked, so toggling it starts from the right
        // state.
        if (getFragmentManager() != null) {
            BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
            if (parent != null) {
                parent.count = finalIndex + 1;
                parent.tvRemainQues.setText("(" + questionAnswerList.size() + ")");
                tvQuestionCount.setText("(" + parent.count + ") ");
                parent.sectionname.setText(questionAnswerList.get(questionIndex).sectionName);
                parent.setTitleHeader(questionAnswerList.get(questionIndex).testName);
                if (questionAnswerList.get(questionIndex).isMarked) {
                    parent.markquestion.setChecked(true);
                } else {
                    parent.markquestion.setChecked(false);
                }
            }
        }

        // The language flag belongs to ResultAnalysisCardFragment and is static, and it picks the
        // language for every text in this method.
        if (ResultAnalysisCardFragment.isTextinHindi) {
            BodyText = model.getHindibodytext();
        } else {
            BodyText = model.getBodytext();
        }
        // Cleans the HTML in this order. First, each run from "<" to a newline is replaced by a
        // space. Then everything up to and including the first ">" becomes a space. Finally,
        // &nbsp; and &amp; each become a space. The same sequence is used for every text shown
        // below.
        BodyText = BodyText.replaceAll("<(.*?)\\\n", " ");
        BodyText = BodyText.replaceFirst("(.*?)\\>", " ");
        BodyText = BodyText.replaceAll("&nbsp;", " ");
        BodyText = BodyText.replaceAll("&amp;", " ");
        // runOnUiThread runs the action at once when called on the main thread, where the click
        // handlers and onPostExecute call setQA, so the runnable reads BodyText just after it is
        // set. Each render removes the old WebView and adds a new one.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tvQuestion_lllayout.removeAllViews();
                tvQuestion_webview = new WebView(getActivity());
                tvQuestion_webview.loadDataWithBaseURL("",
                        String.format(text, BodyText), "text/html", "utf-8",
                        null);


                WebSettings comSettings = tvQuestion_webview.getSettings();
                comSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                comSettings.setLoadsImagesAutomatically(true);
                tvQuestion_lllayout.addView(tvQuestion_webview);

            }
        });

        // A null explanation, or the literal text null, shows a fixed placeholder. The check reads
        // the English field in both languages.
        if (model.explanation != null
                && !model.explanation.equalsIgnoreCase("null")) {

            if (ResultAnalysisCardFragment.isTextinHindi) {
                exp = model.explain_hindi;
            } else {
                exp = model.explanation;
            }
            exp = exp.replaceAll("<(.*?)\\\n", " ");
            exp = exp.replaceFirst("(.*?)\\>", " ");
            exp = exp.replaceAll("&nbsp;", " ");
            exp = exp.replaceAll("&amp;", " ");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    explanation_layouut.removeAllViews();
                    explation_webview = new WebView(getActivity());
                    explation_webview.loadDataWithBaseURL("",
                            String.format(text, exp), "text/html",
                            "utf-8", null);
                    WebSettings comSettings1 = explation_webview.getSettings();
                    comSettings1.setCacheMode(WebSettings.LOAD_DEFAULT);
                    comSettings1.setLoadsImagesAutomatically(true);
                    explanation_layouut.addView(explation_webview);
                }
            });
        } else {
            // The placeholder is rendered directly on the calling thread rather than through
            // runOnUiThread.
            explanation_layouut.removeAllViews();
            explation_webview = new WebView(getActivity());
            explation_webview.loadDataWithBaseURL("",
                    String.format(text, "Explanation Not Available"), "text/html",
                    "utf-8", null);
            WebSettings comSettings1 = explation_webview.getSettings();
            comSettings1.setCacheMode(WebSettings.LOAD_DEFAULT);
            comSettings1.setLoadsImagesAutomatically(true);
            explanation_layouut.addView(explation_webview);
        }

        if (getFragmentManager() != null) {
            BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
            if (parent != null) {
                // The parent's icon follows this card's status in two cases: whenever
                // parent.isFirstTime is false, and while it is true only for the card in section
                // 0. A card in another section leaves the parent icon unchanged while isFirstTime
                // is true.
                if (parent.isFirstTime && currentSectionPos == 0) {
                    if (model.status == UNATTEMPT) {
                        parent.answer_status.setImageResource(R.drawable.notattempt);
                    } else if (model.status == CORRECT) {
                        parent.answer_status.setImageResource(R.drawable.correct);
                    } else if (model.status == INCORRECT) {
                        parent.answer_status.setImageResource(R.drawable.wreong);
                    } else if (model.status == PARTIALCORRECT) {
                        parent.answer_status.setImageResource(R.drawable.wreong);
                    } else {
                        parent.answer_status.setImageBitmap(null);
                    }

                } else if (!parent.isFirstTime) {
                    if (model.status == UNATTEMPT) {
                        parent.answer_status.setImageResource(R.drawable.notattempt);
                    } else if (model.status == CORRECT) {
                        parent.answer_status.setImageResource(R.drawable.correct);
                    } else if (model.status == INCORRECT) {
                        parent.answer_status.setImageResource(R.drawable.wreong);
                    } else if (model.status == PARTIALCORRECT) {
                        parent.answer_status.setImageResource(R.drawable.wreong);
                    } else {
                        parent.answer_status.setImageBitmap(null);
                    }
                }
            }
        }


        // Any other status leaves the icon and text cleared by setDefaultStatus.
        if (model.status == UNATTEMPT) {

            answer_status.setImageResource(R.drawable.notattempt);
            tvquesStatus.setText("You have not attempted.");
        } else if (model.status == CORRECT) {
            answer_status.setImageResource(R.drawable.correct);
            tvquesStatus.setText("Your answer is correct.");
        } else if (model.status == INCORRECT) {
            answer_status.setImageResource(R.drawable.wreong);
            tvquesStatus.setText("Your answer is incorrect.");
        } else if (model.status == PARTIALCORRECT) {
            answer_status.setImageResource(R.drawable.wreong);
            tvquesStatus.setText("Your answer is incorrect.");
        }

        // Group text is the shared passage for grouped questions. It is cleaned in the same way as
        // the body before the length test below.
        if (ResultAnalysisCardFragment.isTextinHindi) {
            GroupText = model.getHindiGrouptxt();
        } else {
            GroupText = model.getGroupText();
        }
        GroupText = GroupText.replaceAll("<(.*?)\\\n", " ");
        GroupText = GroupText.replaceFirst("(.*?)\\>", " ");
        GroupText = GroupText.replaceAll("&nbsp;", " ");
        GroupText = GroupText.replaceAll("&amp;", " ");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Shown only when the cleaned string has at least 10 characters. A shorter one,
                // such as a few spaces left after cleaning, hides the panel, so the previous
                // question's passage does not stay visible.
                if (GroupText != null && !GroupText.equalsIgnoreCase("")
                        && GroupText.length() >= 10) {

                    grouptext_lllayout.setVisibility(View.VISIBLE);
                    grouptext_lllayout.removeAllViews();
                    group_text_webview = new WebView(getActivity());
                    group_text_webview.loadDataWithBaseURL("",
                            String.format(text, GroupText), "text/html",
                            "utf-8", null);

                    WebSettings comSettings = group_text_webview.getSettings();
                    comSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    comSettings.setLoadsImagesAutomatically(true);
                    grouptext_lllayout.addView(group_text_webview);
                } else {
                    grouptext_lllayout.setVisibility(View.GONE);
                }
            }
        });

        // Subjective questions hide the option rows and show the answer texts instead; an
        // unattempted one still shows the correct answer.
        if (model.getQuestiontypeid() == QUESTIONTYPE_SUBJECTIVE) {
            llayout_opt1.setVisibility(View.GONE);
            llayout_opt2.setVisibility(View.GONE);
            llayout_opt3.setVisibility(View.GONE);
            llayout_opt4.setVisibility(View.GONE);
            llayout_opt5.setVisibility(View.GONE);

            uranswer.setVisibility(View.VISIBLE);
            correctanswer.setVisibility(View.VISIBLE);
            // A null, empty or literal null answer counts as unattempted. Html.fromHtml turns the
            // stored HTML into styled text, and string concatenation then reduces it to plain
            // characters.
            if (model.selAnswers != null
                    && !model.selAnswers.equalsIgnoreCase("")
                    && !model.selAnswers.equalsIgnoreCase("null")) {
                uranswer.setText("Your Answer = "
                        + Html.fromHtml(model.selAnswers));

            } else {
                uranswer.setText("Your Answer = Unattempted");
            }
            correctanswer.setText("Correct Answer ="
                    + Html.fromHtml(model.Anstext));
            // Returning here skips option parsing and the final dialog dismissal for subjective
            // questions.
            return;

        } else {

            // Reverses the subjective layout: the answer texts are hidden and all five option rows
            // are made visible before they are filled.
            uranswer.setVisibility(View.GONE);
            correctanswer.setVisibility(View.GONE);
            llayout_opt1.setVisibility(View.VISIBLE);
            llayout_opt2.setVisibility(View.VISIBLE);
            llayout_opt3.setVisibility(View.VISIBLE);
            llayout_opt4.setVisibility(View.VISIBLE);
            llayout_opt5.setVisibility(View.VISIBLE);
            try {
                // Options come as a JSON array of objects with OptionText, OptionTextHindi, OptId
                // and IsAnswer. p counts them from 1 and selects the slot, so only the first five
                // are shown; a sixth or later one advances p without matching any slot.
                JSONArray jArray = new JSONArray(model.getOptions());
                int p = 1;

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jobj = jArray.getJSONObject(i);

                    if (p == 1) {

                        if (ResultAnalysisCardFragment.isTextinHindi) {
                            opt1 = jobj.getString("OptionTextHindi");
                        } else {
                            opt1 = jobj.getString("OptionText");
                        }
                        System.out.println("option1" + opt1);

                        OptId = jobj.getString("OptId");
                        QuesRbutton1.setTag(OptId);
                        QuesRbutton1.setText("");
                        QuesRbutton1.setVisibility(View.VISIBLE);

                        // Each slot gets one of three looks. The correct option gets the
                        // correct/incorrect drawable, checked. A wrong option the student picked
                        // gets the same drawable, unchecked. Any other option keeps its letter
                        // drawable, unchecked. The pick test is a substring search of selAnswers
                        // for the OptId. Example: selAnswers "12,15" and options 12 (answer), 15
                        // and 17; 12 is checked, 15 is marked but unchecked, and 17 stays plain.
                        if (jobj.getBoolean("IsAnswer")) {
                            QuesRbutton1
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton1.setChecked(true);
                        } else if (model.selAnswers.contains(OptId)) {
                            QuesRbutton1
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton1.setChecked(false);
                        } else {
                            QuesRbutton1
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector);
                            QuesRbutton1.setChecked(false);
                        }

                        // Option text is cleaned inside the runnable, just before rendering,
                        // unlike the body and explanation, which are cleaned first.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                opt1 = opt1.replaceAll("<(.*?)\\\n", " ");
                                opt1 = opt1.replaceFirst("(.*?)\\>", " ");
                                opt1 = opt1.replaceAll("&nbsp;", " ");
                                opt1 = opt1.replaceAll("&amp;", " ");
                                llayout_opt1.removeAllViews();
                                webView_opt1 = new WebView(getActivity());
                                webView_opt1.loadDataWithBaseURL("",
                                        String.format(text, opt1),
                                        "text/html", "utf-8", null);
                                WebSettings comSettings1 = webView_opt1
                                        .getSettings();
                                comSettings1
                                        .setCacheMode(WebSettings.LOAD_DEFAULT);
                                comSettings1.setLoadsImagesAutomatically(true);
                                llayout_opt1.addView(webView_opt1);

                            }
                        });

                    }
                    if (p == 2) {
                        if (ResultAnalysisCardFragment.isTextinHindi) {
                            opt2 = jobj.getString("OptionTextHindi");
                        } else {
                            opt2 = jobj.getString("OptionText");
                        }

                        OptId1 = jobj.getString("OptId");
                        QuesRbutton2.setTag(OptId1);
                        QuesRbutton2.setText("");
                        QuesRbutton2.setVisibility(View.VISIBLE);

                        if (jobj.getBoolean("IsAnswer")) {
                            QuesRbutton2
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton2.setChecked(true);
                        } else if (model.selAnswers.contains(OptId1)) {
                            QuesRbutton2
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton2.setChecked(false);
                        } else {
                            QuesRbutton2
                                    .setButtonDrawable(R.drawable.custom_radio_button_selectorb);
                            QuesRbutton2.setChecked(false);
                        }

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                opt2 = opt2.replaceAll("<(.*?)\\\n", " ");
                                opt2 = opt2.replaceFirst("(.*?)\\>", " ");
                                opt2 = opt2.replaceAll("&nbsp;", " ");
                                opt2 = opt2.replaceAll("&amp;", " ");
                                llayout_opt2.removeAllViews();
                                webView_opt2 = new WebView(getActivity());
                                webView_opt2.loadDataWithBaseURL("",
                                        String.format(text, opt2),
                                        "text/html", "utf-8", null);
                                WebSettings comSettings2 = webView_opt2
                                        .getSettings();
                                comSettings2
                                        .setCacheMode(WebSettings.LOAD_DEFAULT);
                                comSettings2.setLoadsImagesAutomatically(true);
                                llayout_opt2.addView(webView_opt2);
                            }
                        });

                    }
                    if (p == 3) {
                        if (ResultAnalysisCardFragment.isTextinHindi) {
                            opt3 = jobj.getString("OptionTextHindi");
                        } else {
                            opt3 = jobj.getString("OptionText");
                        }

                        OptId2 = jobj.getString("OptId");
                        QuesRbutton3.setTag(OptId2);
                        QuesRbutton3.setText("");
                        QuesRbutton3.setVisibility(View.VISIBLE);

                        if (jobj.getBoolean("IsAnswer")) {
                            QuesRbutton3
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton3.setChecked(true);
                        } else if (model.selAnswers.contains(OptId2)) {
                            QuesRbutton3
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton3.setChecked(false);
                        } else {
                            QuesRbutton3
                                    .setButtonDrawable(R.drawable.custom_radio_button_selectorc);
                            QuesRbutton3.setChecked(false);
                        }

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                opt3 = opt3.replaceAll("<(.*?)\\\n", " ");
                                opt3 = opt3.replaceFirst("(.*?)\\>", " ");
                                opt3 = opt3.replaceAll("&nbsp;", " ");
                                opt3 = opt3.replaceAll("&amp;", " ");
                                llayout_opt3.removeAllViews();
                                webView_opt3 = new WebView(getActivity());
                                webView_opt3.loadDataWithBaseURL("",
                                        String.format(text, opt3),
                                        "text/html", "utf-8", null);
                                WebSettings comSettings3 = webView_opt3
                                        .getSettings();
                                comSettings3
                                        .setCacheMode(WebSettings.LOAD_DEFAULT);
                                comSettings3.setLoadsImagesAutomatically(true);
                                llayout_opt3.addView(webView_opt3);
                            }
                        });

                    }
                    if (p == 4) {
                        if (ResultAnalysisCardFragment.isTextinHindi) {
                            opt4 = jobj.getString("OptionTextHindi");
                        } else {
                            opt4 = jobj.getString("OptionText");
                        }
                        OptId3 = jobj.getString("OptId");
                        QuesRbutton4.setTag(OptId3);
                        QuesRbutton4.setText("");
                        QuesRbutton4.setVisibility(View.VISIBLE);

                        if (jobj.getBoolean("IsAnswer")) {
                            QuesRbutton4
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton4.setChecked(true);
                        } else if (model.selAnswers.contains(OptId3)) {
                            QuesRbutton4
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton4.setChecked(false);
                        } else {
                            QuesRbutton4
                                    .setButtonDrawable(R.drawable.custom_radio_button_selectord);
                            QuesRbutton4.setChecked(false);
                        }

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                opt4 = opt4.replaceAll("<(.*?)\\\n", " ");
                                opt4 = opt4.replaceFirst("(.*?)\\>", " ");
                                opt4 = opt4.replaceAll("&nbsp;", " ");
                                opt4 = opt4.replaceAll("&amp;", " ");
                                llayout_opt4.removeAllViews();
                                webView_opt4 = new WebView(getActivity());
                                webView_opt4.loadDataWithBaseURL("",
                                        String.format(text, opt4),
                                        "text/html", "utf-8", null);
                                WebSettings comSettings4 = webView_opt4
                                        .getSettings();
                                comSettings4
                                        .setCacheMode(WebSettings.LOAD_DEFAULT);
                                comSettings4.setLoadsImagesAutomatically(true);
                                llayout_opt4.addView(webView_opt4);
                            }
                        });

                    }
                    if (p == 5) {
                        if (ResultAnalysisCardFragment.isTextinHindi) {
                            opt5 = jobj.getString("OptionTextHindi");
                        } else {
                            opt5 = jobj.getString("OptionText");
                        }

                        // The fifth slot and its row appear only when the option text is
                        // non-empty. relative_5opt is hidden at the start of setQA, so four-option
                        // questions keep it hidden.
                        if (opt5 != null && !opt5.equalsIgnoreCase("")) {
                            QuesRbutton5.setVisibility(View.VISIBLE);
                            relative_5opt.setVisibility(View.VISIBLE);
                        } else {
                            QuesRbutton5.setVisibility(View.GONE);
                            relative_5opt.setVisibility(View.GONE);
                        }
                        OptId4 = jobj.getString("OptId");
                        QuesRbutton5.setTag(OptId4);
                        QuesRbutton5.setText("");

                        if (jobj.getBoolean("IsAnswer")) {
                            QuesRbutton5
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton5.setChecked(true);
                        } else if (model.selAnswers.contains(OptId4)) {
                            QuesRbutton5
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton5.setChecked(false);
                        } else {
                            QuesRbutton5
                                    .setButtonDrawable(R.drawable.custom_radio_button_selectore);
                            QuesRbutton5.setChecked(false);
                        }

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                opt5 = opt5.replaceAll("<(.*?)\\\n", " ");
                                opt5 = opt5.replaceFirst("(.*?)\\>", " ");
                                opt5 = opt5.replaceAll("&nbsp;", " ");
                                opt5 = opt5.replaceAll("&amp;", " ");
                                llayout_opt5.removeAllViews();
                                webView_opt5 = new WebView(getActivity());
                                webView_opt5.loadDataWithBaseURL("",
                                        String.format(text, opt5),
                                        "text/html", "utf-8", null);
                                WebSettings comSettings5 = webView_opt5
                                        .getSettings();
                                comSettings5
                                        .setCacheMode(WebSettings.LOAD_DEFAULT);
                                comSettings5.setLoadsImagesAutomatically(true);
                                llayout_opt5.addView(webView_opt5);
                            }
                        });

                    }
                    p++;
                }
            } catch (Exception ex) {
                // A malformed array, a missing key or a null selAnswers ends the loop here. Slots
                // already filled for this question stay on screen.
                ex.printStackTrace();
            }
        }

        // Dismisses the dialog kept by getTest, if one exists; the subjective path has already
        // returned before this point.
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the AsyncTask's background thread and touches no views. It reads every bookmark row
     * from the parent's database, reverses the order, and numbers the rows 1 to n so that position
     * minus one is always the list index. Example: rows A, B, C become C, B, A with positions 1,
     * 2, 3. Without a live activity, the previous list is kept.
     */
    private void setQuestionStatusValues() {
        if (getActivity() != null) {
            BookmarkKeysFragment parent = ((BookmarkKeysFragment) getParentFragment());
            parent.db.open();
            questionAnswerList = parent.db.getBookmarkDetailData();
            Collections.reverse(questionAnswerList);
            // each question's 1-based place in the list, as the filters read it
            for (int i = 0; i < questionAnswerList.size(); i++) {
                questionAnswerList.get(i).setPostion(i + 1);
            }
            parent.db.close();
        }
    }

    /**
     * Loads bookmarks off the main thread, then on the main thread shows either a question or the
     * empty message. Each run creates a new ProgressDialog in onPreExecute and stores it in the
     * dialog field, which setQA also dismisses.
     */
    public class getTest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(getActivity());
            System.out.println("123456789 = onPreExecute called ");
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // An empty list shows the parent's "No Bookmarked Questions!" message, which the
                // layout puts in place of the card; the card itself is left as it was.
                if (questionAnswerList.size() > 0) {
                    if (getFragmentManager() != null) {
                        ((BookmarkKeysFragment) getParentFragment()).dismisscustomDialog();
                        ((BookmarkKeysFragment) getParentFragment()).nodata.setVisibility(View.GONE);
                    }
                    // Sets the parent's static flag before the first render, so the parent sees
                    // this card as loaded.
                    BookmarkKeysFragment.isCountDownStarted = true;
                    llayout_opt1.setVisibility(View.VISIBLE);
                    llayout_opt2.setVisibility(View.VISIBLE);
                    llayout_opt3.setVisibility(View.VISIBLE);
                    llayout_opt4.setVisibility(View.VISIBLE);
                    llayout_opt5.setVisibility(View.VISIBLE);
                    // Renders at the current questionIndex. On first load that is 0; after a
                    // bookmark removal it is the neighbour chosen by setMarkQuestion.
                    setQA(questionIndex, 0);
                } else {
                    if (getFragmentManager() != null) {
                        ((BookmarkKeysFragment) getParentFragment()).nodata.setVisibility(View.VISIBLE);
                        ((BookmarkKeysFragment) getParentFragment()).nodata.setText("No Bookmarked Questions!");
                    }
                }
            } catch (Exception e) {
                // Any exception while rendering ends here. The toast appears only if the activity
                // is still attached, and the card keeps whatever was drawn before the failure.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "No Connection!", Toast.LENGTH_LONG).show();
                }
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the database read happens here; all view work waits for onPostExecute on the
            // main thread.
            setQuestionStatusValues();
            return null;
        }
    }

    /**
     * Lists filter results in the dialog. Each row has a button showing the question number and a
     * container that gets a fresh WebView with the cleaned body text. It holds a reference to
     * questionAnswerListTemp itself, so its rows follow that list.
     */
    public class Filter_Adapter extends BaseAdapter {
        private Context context;
        private ArrayList<QuestionAnswerBean> testItems;
        Dialog dialog;
        String QuestionName;

        public Filter_Adapter(FragmentActivity context,
                              ArrayList<QuestionAnswerBean> testItems) {
            this.testItems = testItems;
            this.context = context;
        }

        @Override
        public int getCount() {
            return testItems.size();
        }

        @Override
        public Object getItem(int position) {
            return testItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            final ViewHolder holder;

            // Standard holder pattern: a recycled row reuses the holder stored in its tag. The
            // WebView inside is still rebuilt on every bind.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.filter_list_body, null);
                holder = new ViewHolder();
                holder.tvid = (Button) convertView.findViewById(R.id.btn_item);
                holder.QuestionName = (LinearLayout) convertView
                        .findViewById(R.id.txt_QuestionName);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // QuestionName is one field shared by all rows. getView runs on the main thread, where
            // runOnUiThread executes at once, so each row's runnable reads its own text before the
            // next row overwrites it.
            QuestionName = testItems.get(position).getBodytext();
            QuestionName = QuestionName.replaceAll("<(.*?)\\\n", " ");
            QuestionName = QuestionName.replaceFirst("(.*?)\\>", " ");
            QuestionName = QuestionName.replaceAll("&nbsp;", " ");
            QuestionName = QuestionName.replaceAll("&amp;", " ");

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    holder.QuestionName.removeAllViews();
                    holder.Questioninnwebview = new WebView(getActivity());
                    holder.Questioninnwebview.loadDataWithBaseURL("",
                            String.format(text, QuestionName), "text/html",
                            "utf-8", null);
                    WebSettings comSettings = holder.Questioninnwebview
                            .getSettings();
                    comSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    comSettings.setLoadsImagesAutomatically(true);
                    holder.QuestionName.addView(holder.Questioninnwebview);
                }
            });

            holder.tvid.setText(testItems.get(position).questNumber + "");

            return convertView;
        }

        public class ViewHolder {
            Button tvid;
            WebView Questioninnwebview;
            LinearLayout QuestionName;
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        // Html calls this for each img tag when given an image getter. It returns an empty
        // LevelListDrawable at once and starts LoadImage, which adds the picture at level 1 and
        // switches to it when ready.
        LevelListDrawable d = new LevelListDrawable();
        new LoadImage().execute(source, d);

        return d;

    }

    /**
     * Fetches one image for a placeholder drawable: from the cache file if present, otherwise from
     * the URL, then sizes the drawable for the screen.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            String source = (String) args[0];

            mDrawable = (LevelListDrawable) args[1];
            // Reads the test id of whichever question is current when the task runs, so the cache
            // file is keyed to that test.
            return getBitmap(source,
                    questionAnswerList.get(questionIndex).testId);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed fetch leaves the placeholder empty at its default level, so no image shows
            // for that tag.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                int width = d.getIntrinsicWidth();
                int height = d.getIntrinsicHeight();
                int drawableheight;
                int drawablewidth;
                height = bitmap.getHeight();
                width = bitmap.getWidth();

                if (getActivity() != null) {
                    Resources res = getActivity().getResources();
                    float fontScale = res.getConfiguration().fontScale;

                    DisplayMetrics metrics = new DisplayMetrics();

                    int screenDensity;
                    float dpi, xDpi, yDpi;

                    getActivity().getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);

                    screenDensity = metrics.densityDpi;
                    dpi = screenDensity;
                    xDpi = metrics.xdpi;
                    yDpi = metrics.ydpi;
                    // The cast covers the whole product, and integer division by 200 follows.
                    // Example: a 100 by 50 bitmap, xdpi and ydpi of 320 and a font scale of 1.0
                    // give 100·320/200 = 160 wide and 50·320/200 = 80 high.
                    int screenWidth = (int) (width * xDpi * fontScale) / 200;
                    int screenHeight = (int) (height * yDpi * fontScale) / 200;

                    if (Measuredwidth < 720 || Measuredwidth > 1280
                            || Measuredwidth == 800) {
                        drawableheight = Measuredheight;
                        drawablewidth = Measuredwidth;
                    } else {
                        drawableheight = height;
                        drawablewidth = width;
                    }
                    // Bounds come from the scaled sizes computed above. setLevel(1) switches the
                    // drawable from empty to the bitmap added earlier at that level.
                    mDrawable.setBounds(0, 0, screenWidth, screenHeight);
                    mDrawable.setLevel(1);

                    loadedComplete("");
                }
            }
        }

        /**
         * Checks the cache file for this URL and test first. On a miss it downloads into that file
         * and decodes from it, so the next request is served from the cache.
         */
        private Bitmap getBitmap(String url, String testId) {
            File f = fileCache.getFilewithExtension(url, testId);

            // from SD cache
            Bitmap b = decodeFile(f);
            if (b != null)
                return b;

            // from web

            try {
                Bitmap bitmap = null;
                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl
                        .openConnection();
                // Connect and read timeouts of 30 seconds each; redirects are followed.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                // The response is written straight into the cache file before decoding. Any
                // Throwable, including a failed decode, is printed and gives null.
                OutputStream os = new FileOutputStream(f);
                Utils.CopyStream(is, os);
                os.close();
                conn.disconnect();
                bitmap = decodeFile(f);
                return bitmap;
            } catch (Throwable ex) {
                ex.printStackTrace();
                return null;
            }
        }

        // decodes the cached image file at full size
        private Bitmap decodeFile(File f) {
            // A bounds-only pass reads the dimensions first, then the file is read again with a
            // sample size of 1. A missing file returns null silently, which is how getBitmap
            // detects a cache miss. Other read errors are printed and also give null.
            try {
                // decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                FileInputStream stream1 = new FileInputStream(f);
                BitmapFactory.decodeStream(stream1, null, o);
                stream1.close();

                int width_tmp = o.outWidth, height_tmp = o.outHeight;
                int scale = 1;
                // decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                FileInputStream stream2 = new FileInputStream(f);
                Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
                stream2.close();
                return bitmap;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Callback from ImageLoadedComplete, called by LoadImage with an empty string after each image
     * is set. The body does nothing.
     */
    @Override
    public void loadedComplete(String url) {

    }
}
