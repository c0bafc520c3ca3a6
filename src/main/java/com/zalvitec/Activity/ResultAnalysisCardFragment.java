/*
 * Shows the answer key for one section of a finished test: it loads that section's questions with
 * the user's answers and status, then shows one question at a time with its group text,
 * explanation and up to five options, marking the correct option and the one the user chose. Data
 * comes either from the GetQuestionAnalysis service or from a copy the parent AnswerKeysFragment
 * saved earlier, and flows through getTestResult, setQuestionvalues, setQuestionData and finally
 * setQA. Each section is its own instance of this fragment inside the parent's pager. Next, Prev
 * and the filter popup can move into a sibling section by writing that sibling's questionIndex, or
 * calling its setQA, through parent.testResultObjects and then switching parent.pager. Static
 * flags for Hindi text, the parent's static currentViewType and the parent's running question
 * count are shared by all sections.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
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
import com.tech.imageLoder.Utils;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.NextandpreviousBean;
import com.zalvitec.Bean.QuestionAnswerBean;
import com.zalvitec.util.CommonUtils;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultAnalysisCardFragment extends Fragment implements Html.ImageGetter, ImageLoadedComplete {
    /**
     * Bundle key for the section id string, which the fragment keeps as position and sends to the
     * service as SectionId.
     */
    private static final String ARG_POSITION = "position";
    public static boolean isShowed;
    /**
     * Chosen by code outside this class; setQA reads it to pick the Hindi body, group, explanation
     * and option fields. Because it is static, one switch affects every section fragment at once.
     */
    public static boolean isTextinHindi;
    /**
     * Turned on by setQuestionvalues once any question's Hindi body is longer than five
     * characters, and never turned off here. setQuestionData uses it to show or hide the parent's
     * language control, and setMarkQuestion stores it as "true" or "false" with a bookmark.
     */
    public static boolean isTextinHindiSupported;
    public Button btnNext;
    public Button btnPrev;
    public Button btnSubmit;
    public Button btn_Priview;
    public ImageView answer_status;
    /**
     * Set to true by setQuestionvalues as soon as at least one question has been parsed into
     * questionAnswerList.
     */
    public boolean isLoaded = false;
    /**
     * setQA dismisses this dialog, if one is set, at the end of a non-subjective question; nothing
     * in this class creates it.
     */
    public ProgressDialog dialog;
    public TextView tvQuestion;
    public TextView tvTotalQues;
    public TextView tvQuestionCount;
    public TextView tvTime;
    public TextView tvquesStatus;
    public TextView tvRemainQues;
    /**
     * Zero-based index into questionAnswerList of the question on screen. Sibling sections write
     * it directly before paging here, and the filter scans in getNextQuestionIndex and
     * getPrevQuestionIndex start from it.
     */
    public int questionIndex = 0;
    public TextView correctanswer;
    public TextView uranswer;
    public TextView explanation;
    public TextView offlineData;
    public TextView testname;
    private ScrollView scrollview;
    /**
     * This section's questions in server order. Each bean's position is its list index plus one,
     * which the navigation code relies on.
     */
    ArrayList<QuestionAnswerBean> questionAnswerList;
    /**
     * Result list of the last filter, rebuilt in place by getPopupListQuestions. It holds reduced
     * copies of questions from every section, each carrying its section index and its test-wide
     * running number, and Filter_Adapter shows it directly.
     */
    public ArrayList<QuestionAnswerBean> questionAnswerListTemp;
    /**
     * Question type ids compared with getQuestiontypeid(); setQA only tests for the subjective
     * type, and any other value goes down the option path.
     */
    public static int QUESTIONTYPE_MCQ = 1;
    public static int QUESTIONTYPE_SUBJECTIVE = 2;
    public static int QUESTIONTYPE_MATRIX = 3;
    ArrayList<NextandpreviousBean> checkedlist;
    String ReceiveValuefromserver;
    FileCache fileCache;
    /**
     * Screen size in pixels, written in onCreate and read by LoadImage to decide whether an inline
     * image gets scaled. Being static, the last fragment created sets it for all.
     */
    public static int Measuredheight;
    public static int Measuredwidth;
    TextView noquestions;
    Filter_Adapter filteradapter;
    private String opt1;
    private String studentId;
    private String opt2;
    private String opt3;
    private String opt4;
    private String opt5;
    private String exp;
    private String OptId;
    private String OptId1;
    private String OptId2;
    private String OptId3;
    private String OptId4;
    private String GroupText, testId;
    private String BodyText, position;
    private String testnamenew;
    /**
     * Per-option status images found in the layout; the option marking in setQA works through the
     * checkbox drawables instead.
     */
    private ImageView correctImg1, correctImg3, correctImg5, correctImg2, correctImg4, filter_question;
    private CheckBox QuesRbutton1, QuesRbutton2, QuesRbutton3, QuesRbutton4, QuesRbutton5;
    /**
     * Collects questionId + "-" for each parsed question.
     */
    private ArrayList<String> optionList;
    /**
     * Values of the AnswerStatus field from the service: 0 not attempted, 1 correct, 2 incorrect,
     * 3 partly correct.
     */
    private static int CORRECT = 1;
    private static int INCORRECT = 2;
    private static int PARTIALCORRECT = 3;
    private static int UNATTEMPT = 0;
    /**
     * Plain-text (Spanned) rendering of options one to five, filled from the UI-thread runnables
     * in setQA.
     */
    private TextView textoption1, textoption2, textoption3, textoption4, textoption5;
    /**
     * Containers for the WebViews. setQA empties each one and adds a freshly built WebView every
     * time a question is shown.
     */
    private LinearLayout webView_groupques_linear = null,
            webView_ques_linear = null,
            webView_expl_linear = null,
            webView_opt1_linear = null,
            webView_opt2_linear = null,
            webView_opt3_linear = null,
            webView_opt4_linear = null,
            webView_opt5_linear = null;
    private WebView webView_groupques = null,
            webView_ques = null,
            webView_expl = null;
    private WebView webview_opt1, webview_opt2, webview_opt3, webview_opt4, webview_opt5;
    private ListView Filterlist;
    private Button allquestions, unattempquestions, correctques, markedquestions, incorrectquestions;
    Dialog mPopUpDialog;
    private RelativeLayout relative_5opt;
    /**
     * This fragment's index in the parent's pager and in parent.testResultObjects. It is also
     * stamped into each bean as fragindex.
     */
    private int currentSectionPos = 0;
    /**
     * Title used for the "No Questions Found!" alert in popupQuesList.
     */
    String selectedTypeHeader = "";
    /**
     * Wraps an HTML fragment into a page for the WebViews. The content is passed as the
     * String.format argument, not as the pattern, so a '%' inside question text does not disturb
     * formatting.
     */
    String text = "<html><body> %s </body></Html>";

    /**
     * static factory method
     */
    public static ResultAnalysisCardFragment newInstance(String position, int fragpos, String testId) {
        // Packs the section id, test id and pager index into the arguments, where onCreate reads
        // them back.
        ResultAnalysisCardFragment f = new ResultAnalysisCardFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, position);
        b.putString("testId", testId);
        b.putInt("fragpos", fragpos);
        f.setArguments(b);

        return f;
    }

    /**
     * Reads the arguments and saved student id before any view exists, so onCreateView and the
     * service call can use them. It also records the screen size for image scaling.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getString(ARG_POSITION);
        testId = getArguments().getString("testId");
        // Cache of downloaded test images, keyed by test id; LoadImage.getBitmap looks up files in
        // it.
        fileCache = new FileCache(getActivity(), testId);
        currentSectionPos = getArguments().getInt("fragpos");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Point size = new Point();
        // Display.getSize only exists from API 11; older devices use the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= 11) {
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            Measuredwidth = size.x;
            Measuredheight = size.y;
        } else {
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }

        // Sent as StudentId in the GetQuestionAnalysis request; if the preference is missing it is
        // null and goes into the URL as the text "null".
        studentId = prefs.getString("studentId", null);
        prefs.getString("startdate", null);

    }

    /**
     * Shared settings for every question, group, explanation and option WebView built in setQA. It
     * enables JavaScript, loads images automatically, turns off the app cache and form saving, and
     * installs a default WebChromeClient. It first passes the view to
     * CommonUtils.restrictdatafromcopy. The "Explanation Not Available" view and the filter-list
     * WebViews are built without this method.
     */
    public void setWebViewSetting(WebView mWebview) {
        WebSettings webSettings = mWebview.getSettings();
        CommonUtils.restrictdatafromcopy(mWebview);
        webSettings.setDefaultFontSize(12);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(false);
        mWebview.setWebChromeClient(new WebChromeClient());

    }

    /**
     * Binds all views, wires Next, Prev and the preview button, and starts loading the section
     * with getTestResult. It returns the card wrapped in a ZoomView, so the returned view is the
     * wrapper, not the inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.result_analysis_card, container, false);

        textoption1 = (TextView) v.findViewById(R.id.textoption1);
        textoption2 = (TextView) v.findViewById(R.id.textoption2);
        textoption3 = (TextView) v.findViewById(R.id.textoption3);
        textoption4 = (TextView) v.findViewById(R.id.textoption4);
        textoption5 = (TextView) v.findViewById(R.id.textoption5);

        webView_ques_linear = (LinearLayout) v.findViewById(R.id.webView_ques);
        webView_groupques_linear = (LinearLayout) v.findViewById(R.id.webView_groupques_linear);
        webView_opt1_linear = (LinearLayout) v.findViewById(R.id.webView_opt1);
        webView_opt2_linear = (LinearLayout) v.findViewById(R.id.webView_opt2);
        webView_opt3_linear = (LinearLayout) v.findViewById(R.id.webView_opt3);
        webView_opt4_linear = (LinearLayout) v.findViewById(R.id.webView_opt4);
        webView_opt5_linear = (LinearLayout) v.findViewById(R.id.webView_opt5);
        webView_expl_linear = (LinearLayout) v.findViewById(R.id.webView_expl);

        tvQuestion = (TextView) v.findViewById(R.id.tvQuestion);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        testname = (TextView) v.findViewById(R.id.test_name);
        tvquesStatus = (TextView) v.findViewById(R.id.tvquesStatus);
        // The test name comes from the host activity's intent extra "testName". The label is
        // hidden, but the value is kept in testnamenew for bookmark rows.
        testnamenew = getActivity().getIntent().getStringExtra("testName");
        testname.setText(testnamenew);
        testname.setVisibility(View.GONE);
        tvRemainQues = (TextView) v.findViewById(R.id.tvRemainQues);
        tvQuestionCount = (TextView) v.findViewById(R.id.tvQuestionCount);
        explanation = (TextView) v.findViewById(R.id.explanation);
        scrollview = (ScrollView) v.findViewById(R.id.scrollview);
        offlineData = (TextView) v.findViewById(R.id.offlineData);

        relative_5opt = (RelativeLayout) v.findViewById(R.id.relative_5opt);

        uranswer = (TextView) v.findViewById(R.id.urAnswer);
        correctanswer = (TextView) v.findViewById(R.id.correctAnswer);


        QuesRbutton1 = (CheckBox) v.findViewById(R.id.RradioAns1);
        QuesRbutton2 = (CheckBox) v.findViewById(R.id.RradioAns2);
        QuesRbutton3 = (CheckBox) v.findViewById(R.id.RradioAns3);
        QuesRbutton4 = (CheckBox) v.findViewById(R.id.RradioAns4);
        QuesRbutton5 = (CheckBox) v.findViewById(R.id.RradioAns5);

        correctImg1 = (ImageView) v.findViewById(R.id.imageView1);
        correctImg2 = (ImageView) v.findViewById(R.id.imageView2);
        correctImg3 = (ImageView) v.findViewById(R.id.imageView3);
        correctImg4 = (ImageView) v.findViewById(R.id.imageView4);
        correctImg5 = (ImageView) v.findViewById(R.id.imageView5);

        answer_status = (ImageView) v.findViewById(R.id.answer_status);
        v.findViewById(R.id.parentlayout);


        btnPrev = (Button) v.findViewById(R.id.btnPrev);
        btnNext = (Button) v.findViewById(R.id.btnNext);
        btn_Priview = (Button) v.findViewById(R.id.btn_priview);

        optionList = new ArrayList<String>();

        // A new list on every view creation. setQuestionvalues only appends, so each fresh view
        // starts empty before it is loaded again.
        questionAnswerList = new ArrayList<QuestionAnswerBean>();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        // Next first tries to move inside this section. When this is the last question, or no
        // later question matches the current filter, it moves to the first matching question of
        // the next section only; sections further on are not searched.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // For the all-questions view this is a step of 1. For every other view it is the
                // absolute index of the next matching question in this section, or -1 when there
                // is none.
                int index = getNextQuestionIndex(AnswerKeysFragment.currentViewType);
                if (questionIndex == questionAnswerList.size() - 1 || index == -1) {
                    AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                    //check if current tab is last than cannot move
                    if (currentSectionPos < (parent.testResultObjects.length - 1)) {
                        // if test is Null than can't go to next Tab
                        if ((parent.testResultObjects[currentSectionPos + 1] != null) && (parent.testResultObjects[currentSectionPos + 1].questionAnswerList != null && parent.testResultObjects[currentSectionPos + 1].questionAnswerList.size() > 0)) {
                            // The sibling's shown index is kept so it can be put back if the
                            // search below finds nothing.
                            int shownIndex = parent.testResultObjects[currentSectionPos + 1].questionIndex;
                            // Setting -1 makes the sibling's getNextQuestionIndex scan from its
                            // first question, because the loop starts at questionIndex + 1 = 0.
                            parent.testResultObjects[currentSectionPos + 1].questionIndex = -1;
                            int matchIndex = parent.testResultObjects[currentSectionPos + 1].getNextQuestionIndex(AnswerKeysFragment.currentViewType);
                            // No matching question in the next section: its index is restored and
                            // the user is told this is the last question, even if a later section
                            // would match.
                            if (matchIndex == -1) {
                                parent.testResultObjects[currentSectionPos + 1].questionIndex = shownIndex;
                                Toast.makeText(getActivity(), "You are on last question!", Toast.LENGTH_LONG).show();
                            } else {
                                scrollview.scrollTo(0, 0);
                                // A filtered view lands on the match found above; the
                                // all-questions view lands on the sibling's first question. The
                                // value is written before the pager switches pages.
                                if (AnswerKeysFragment.currentViewType != AnswerKeysFragment.ALLQUESTIONS)
                                    parent.testResultObjects[currentSectionPos + 1].questionIndex = matchIndex;
                                else
                                    parent.testResultObjects[currentSectionPos + 1].questionIndex = 0;
                                parent.pager.setCurrentItem(currentSectionPos + 1);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "You are on last question!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // for view type 4 the result is a step from the current question, otherwise an absolute index
                    if (AnswerKeysFragment.currentViewType != AnswerKeysFragment.ALLQUESTIONS) {
                        // For a filtered view the absolute index becomes the current question and
                        // the step becomes 0, so setQA(questionIndex, index) reaches the target in
                        // both views. Example: all questions at index 3 calls setQA(3, 1) and
                        // shows index 4; a filter whose next match is index 7 calls setQA(7, 0).
                        questionIndex = index;
                        index = 0;
                    }
                    // Guards against a questionIndex past the end before setQA reads from the
                    // list.
                    if (questionIndex <= questionAnswerList.size() - 1) {
                        setQA(questionIndex, index);
                        scrollview.scrollTo(0, 0);
                    }
                }
            }
        });

        // Mirror of Next. At the first question, or with no earlier match, it searches only the
        // previous section from its end.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same contract as for Next: a step of 1 for all questions, otherwise the absolute
                // index of the previous match, or -1.
                int index = getPrevQuestionIndex(AnswerKeysFragment.currentViewType);
                if (questionIndex == 0 ||
                        index == -1) {
                    AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                    if (currentSectionPos > 0) {
                        System.out.println("1989 index = " + (currentSectionPos - 1));
                        if ((parent.testResultObjects[currentSectionPos - 1] != null) && (parent.testResultObjects[currentSectionPos - 1].questionAnswerList != null && parent.testResultObjects[currentSectionPos - 1].questionAnswerList.size() > 0)) {
                            int shownIndex = parent.testResultObjects[currentSectionPos - 1].questionIndex;
                            // Setting the index to the list size makes the backward scan start at
                            // the last question. Example: with 10 questions the loop begins at i =
                            // 9.
                            parent.testResultObjects[currentSectionPos - 1].questionIndex = parent.testResultObjects[currentSectionPos - 1].questionAnswerList.size();
                            int matchIndex = parent.testResultObjects[currentSectionPos - 1].getPrevQuestionIndex(AnswerKeysFragment.currentViewType);

                            if (matchIndex == -1) {
                                parent.testResultObjects[currentSectionPos - 1].questionIndex = shownIndex;
                                Toast.makeText(getActivity(), "You are on first question!", Toast.LENGTH_LONG).show();
                            } else {
                                scrollview.scrollTo(0, 0);
                                // A filtered view lands on the match found; the all-questions view
                                // lands on the sibling's last question, at size - 1.
                                if (AnswerKeysFragment.currentViewType != AnswerKeysFragment.ALLQUESTIONS)
                                    parent.testResultObjects[currentSectionPos - 1].questionIndex = matchIndex;
                                else
                                    parent.testResultObjects[currentSectionPos - 1].questionIndex = parent.testResultObjects[currentSectionPos - 1].questionAnswerList.size() - 1;
                                parent.pager.setCurrentItem(currentSectionPos - 1);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "You are on first question!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // for view type 4 the result is a step back from the current question, otherwise an absolute index
                    if (AnswerKeysFragment.currentViewType != AnswerKeysFragment.ALLQUESTIONS) {
                        questionIndex = index;
                        index = 0;
                    }
                    if (questionIndex >= 0) {
                        // The step is negated, so the all-questions view calls
                        // setQA(questionIndex, -1). A filtered view has already moved
                        // questionIndex, and the step is 0.
                        setQA(questionIndex, -index);
                        scrollview.scrollTo(0, 0);
                    }
                }
            }
        });
        // Opens the filter popup, preselecting the view type currently in force.
        btn_Priview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupQuesList(AnswerKeysFragment.currentViewType, true);
            }
        });
        // May finish at once from a saved copy or later from a network callback; the first
        // question is only shown once data has arrived.
        getTestResult();

        // Wrapping the card in ZoomView makes the whole card zoomable; it is also the view handed
        // back to the fragment manager.
        ZoomView zv = new ZoomView(getActivity());

        zv.addView(v);


        return zv;
    }

    /**
     * Sets or clears the bookmark flag on the shown question in memory first, then mirrors it in
     * the parent's database. Marking inserts a full copy of the question, including both
     * languages, options, the user's answer and its test-wide number, stamped with the current
     * time, the section name and the test name. Unmarking deletes by question id, test id and
     * section id. The in-memory flag is still changed when the fragment has no activity or parent.
     */
    public void setMarkQuestion(boolean isMarked) {
        Toast.makeText(getActivity(), isMarked ? "Question added as Bookmark!" : "Question removed from Bookmark!", Toast.LENGTH_LONG).show();
        questionAnswerList.get(questionIndex).isMarked = isMarked;
        QuestionAnswerBean questionAnswerBean = questionAnswerList.get(questionIndex);
        if (isMarked) {
            if (getActivity() != null && getParentFragment() != null) {
                AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                // Falls back to an empty section name when the parent has no name array or fewer
                // names than this section's index.
                String sectionName = (parent.sectionNames != null && parent.sectionNames.length > currentSectionPos) ? parent.sectionNames[currentSectionPos] : "";
                parent.db.open();
                parent.db.insertBookMrkListData(questionAnswerBean.questionid, parent.testId, position, questionAnswerBean.bodytext,
                        questionAnswerBean.Hindibodytext,
                        questionAnswerBean.HindiGrouptxt,
                        questionAnswerBean.GroupText,
                        questionAnswerBean.IsMultiChoice,
                        questionAnswerBean.questiontypeid,
                        questionAnswerBean.Options,
                        questionAnswerBean.status,
                        questionAnswerBean.question_stat,
                        "true",
                        questionAnswerBean.selAnswers,
                        questionAnswerBean.Anstext,
                        questionAnswerBean.explanation,
                        questionAnswerBean.explain_hindi,
                        questionAnswerBean.questNumber,
                        isTextinHindiSupported ? "true" : "false",
                        System.currentTimeMillis() + "",
                        sectionName,
                        testnamenew);
                parent.db.close();
            }
        } else {
            if (getActivity() != null && getParentFragment() != null) {
                AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                parent.db.open();
                parent.db.deleteBookmarkDataList(questionAnswerBean.questionid, parent.testId, position);
                parent.db.close();

            }
        }
    }

    /**
     * Two modes. With isPopupDialog set it builds a new filter dialog on every call, with five
     * filter buttons and a list whose taps jump to that question. Without it, the filter of the
     * given type is applied at once and the view jumps to the first matching question, or an alert
     * is shown when nothing matches.
     */
    public void popupQuesList(int type, boolean isPopupDialog) {

        if (isPopupDialog) {

            mPopUpDialog = new Dialog(getActivity());
            mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPopUpDialog.setContentView(R.layout.filter_listview_question);

            // A tap on a row, or on its number button through Filter_Adapter, lands here.
            Filterlist = (ListView) mPopUpDialog.findViewById(R.id.gridViewfilter);
            // add a click listener to the list
            Filterlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    try {
                        // The copied bean keeps its position inside its own section, which is
                        // 1-based, so subtracting 1 gives the index in that section's list.
                        // fragindex says which section to show. Example: position 3 in section 1
                        // shows index 2 of the second page.
                        int index = questionAnswerListTemp.get(arg2).getPostion() - 1;
                        int fragindex = questionAnswerListTemp.get(arg2).fragindex;
                        if (getActivity() != null) {
                            System.out.println("123456 = " + currentSectionPos);
                            // the question belongs to another section, so show it there
                            if (currentSectionPos != fragindex) {
                                AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                                System.out.println("123456 before = " + parent.testResultObjects[fragindex].questionAnswerList);
                                // The sibling's setQA is called directly, before the pager moves,
                                // so the page already holds the chosen question when it appears.
                                if ((parent.testResultObjects[fragindex] != null) && (parent.testResultObjects[fragindex].questionAnswerList != null && parent.testResultObjects[fragindex].questionAnswerList.size() > 0)) {
                                    System.out.println("123456 inside = " + parent.testResultObjects[fragindex].questionAnswerList.size());
                                    parent.testResultObjects[fragindex].setQA
                                            (index, 0);
                                    parent.pager.setCurrentItem(fragindex);
                                }
                            } else {
                                setQA(index, 0);
                            }

                            // The dialog closes only after a question has been shown; with no
                            // activity it stays open.
                            mPopUpDialog.dismiss();

                        }
                    } catch (Exception e) {

                    }

                }
            });
            allquestions = (Button) mPopUpDialog.findViewById(R.id.allquestions);
            unattempquestions = (Button) mPopUpDialog.findViewById(R.id.unattempquestions);
            // The button with id attemptquestions is relabelled and used as the incorrect filter;
            // further down, skippedques serves as the correct filter.
            incorrectquestions = (Button) mPopUpDialog.findViewById(R.id.attemptquestions);
            incorrectquestions.setText(getActivity().getResources().getString(R.string.title_incorrect));
            markedquestions = (Button) mPopUpDialog.findViewById(R.id.markedquestions);
            markedquestions.setText(getActivity().getResources().getString(R.string.title_bookmark));
            correctques = (Button) mPopUpDialog.findViewById(R.id.skippedques);
            correctques.setText(getActivity().getResources().getString(R.string.title_correct));

            noquestions = (TextView) mPopUpDialog.findViewById(R.id.noquestions);
            // Each button rebuilds the list for its own filter. It becomes the current view type
            // only when its list is not empty.
            allquestions.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    setFilterListView(AnswerKeysFragment.ALLQUESTIONS, true);
                }
            });

            unattempquestions.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    setFilterListView(AnswerKeysFragment.UNATTEMPT, true);
                }
            });
            incorrectquestions.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    setFilterListView(AnswerKeysFragment.INCORRECT, true);
                }
            });
            markedquestions.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    setFilterListView(AnswerKeysFragment.BOOKMARKED, true);
                }
            });
            correctques.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    setFilterListView(AnswerKeysFragment.CORRECT, true);
                }
            });

            // Fills the list for the requested type before the dialog appears.
            setFilterListView(type, isPopupDialog);
            mPopUpDialog.show();
        } else {
            setFilterListView(type, isPopupDialog);

            // if list empty
            if (questionAnswerListTemp.size() < 1) {
                // Both a toast and an alert are shown, and the current view type stays as it was.
                Toast.makeText(getActivity(), "No Questions!", Toast.LENGTH_LONG).show();
                new AlertDialog.Builder(getActivity())
                        .setTitle(selectedTypeHeader)
                        .setMessage("No Questions Found!")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            } else {
                // The type becomes the current view type only when at least one question matches,
                // and the parent refreshes its own indicator through setViewSelected.
                AnswerKeysFragment.currentViewType = type;
                if (getActivity() != null)
                    ((AnswerKeysFragment) getParentFragment()).setViewSelected();
                //initially set value for the current section
                int index = questionAnswerListTemp.get(0).getPostion() - 1;
                // The first entry of the filtered list is the earliest match over all sections,
                // because getPopupListQuestions walks sections in pager order.
                int fragindex = questionAnswerListTemp.get(0).fragindex;

                if (getActivity() != null) {
                    // the question belongs to another section, so show it there
                    if (currentSectionPos != fragindex) {
                        AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                        if ((parent.testResultObjects[fragindex] != null) && (parent.testResultObjects[fragindex].questionAnswerList != null && parent.testResultObjects[fragindex].questionAnswerList.size() > 0)) {

                            parent.testResultObjects[fragindex].setQA(index, 0);
                            parent.pager.setCurrentItem(fragindex);
                        }
                    } else {
                        setQA(index, 0);
                    }
                }
            }
        }
    }

    /**
     * Returns all five filter buttons to their plain look, so that only the one
     * getPopupListQuestions highlights stands out.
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
     * Rebuilds questionAnswerListTemp for the filter given by index. In popup mode it also resets
     * the button colours, toggles the "no questions" label and sets a new adapter on the list. The
     * view type only changes in popup mode and only when the list is not empty; non-popup callers
     * do their own check.
     */
    private void setFilterListView(int index, boolean isPopup) {

        if (isPopup)
            setFilterButtonColorDefault();

        // This call also highlights the chosen button when isPopup is set, so it has to follow
        // setFilterButtonColorDefault.
        getPopupListQuestions(index, isPopup);
        if (isPopup) {
            if (questionAnswerListTemp.size() < 1) {
                noquestions.setVisibility(View.VISIBLE);
            } else {
                AnswerKeysFragment.currentViewType = index;
                if (getActivity() != null)
                    ((AnswerKeysFragment) getParentFragment()).setViewSelected();
                noquestions.setVisibility(View.GONE);
            }
            filteradapter = new Filter_Adapter(getActivity(), questionAnswerListTemp);
            Filterlist.setAdapter(filteradapter);
        }
    }

    /**
     * Clears the shared result list and refills it by walking every loaded section of the parent
     * in pager order, keeping the questions that pass the chosen filter. questionCount counts
     * every question, including the ones left out, so each copy carries its test-wide number.
     * Example: with 10 questions in section 0, the third question of section 1 is passed 13. A
     * section that is null or empty adds nothing to the list or to the count. An unknown type
     * leaves the list empty.
     */
    private void getPopupListQuestions(int index, boolean isPopup) {
        if (questionAnswerListTemp == null)
            questionAnswerListTemp = new ArrayList<QuestionAnswerBean>();
        questionAnswerListTemp.clear();
        switch (index) {
            case AnswerKeysFragment.ALLQUESTIONS:
                if (getActivity() != null) {
                    if (isPopup) {
                        allquestions.setBackgroundResource(R.drawable.button_filterquest_all);
                        allquestions.setTextColor(getActivity().getResources().getColor(R.color.white));

                    }
                    AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                    if (parent != null) {
                        int questionCount = 0;
                        for (int i = 0; i < parent.testResultObjects.length; i++) {
                            if ((parent.testResultObjects[i] != null) && (parent.testResultObjects[i].questionAnswerList != null && parent.testResultObjects[i].questionAnswerList.size() > 0)) {
                                for (QuestionAnswerBean questionAnswerBean : parent.testResultObjects[i].questionAnswerList) {
                                    questionCount++;
                                    // Each copy is built from section index, in-section position,
                                    // English body text and the running number, passed as the last
                                    // constructor argument.
                                    questionAnswerListTemp.add(new QuestionAnswerBean(questionAnswerBean.fragindex, questionAnswerBean.getPostion(), questionAnswerBean.getBodytext(), questionCount));
                                }
                            }
                        }
                    }
                }

                break;
            case AnswerKeysFragment.UNATTEMPT:
                if (getActivity() != null) {
                    if (isPopup) {
                        unattempquestions.setBackgroundResource(R.drawable.button_filterquest_unattemptd);
                        unattempquestions.setTextColor(getActivity().getResources().getColor(R.color.white));

                    }
                    AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                    if (parent != null) {
                        int questionCount = 0;
                        for (int i = 0; i < parent.testResultObjects.length; i++) {
                            if ((parent.testResultObjects[i] != null) && (parent.testResultObjects[i].questionAnswerList != null && parent.testResultObjects[i].questionAnswerList.size() > 0)) {
                                for (int j = 0; j < parent.testResultObjects[i].questionAnswerList.size(); j++) {
                                    questionCount++;
                                    QuestionAnswerBean questionAnswerBean = parent.testResultObjects[i].questionAnswerList.get(j);
                                    if (questionAnswerBean.status == UNATTEMPT)
                                        questionAnswerListTemp.add(new QuestionAnswerBean(questionAnswerBean.fragindex, questionAnswerBean.getPostion(), questionAnswerBean.getBodytext(), questionCount));
                                }
                            }
                        }
                    }
                }
                break;
            case AnswerKeysFragment.INCORRECT:
                if (getActivity() != null) {
                    if (isPopup) {
                        incorrectquestions.setBackgroundResource(R.drawable.button_filterquest_attempted);
                        incorrectquestions.setTextColor(getActivity().getResources().getColor(R.color.white));

                    }

                    AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                    if (parent != null) {
                        int questionCount = 0;
                        for (int i = 0; i < parent.testResultObjects.length; i++) {
                            if ((parent.testResultObjects[i] != null) && (parent.testResultObjects[i].questionAnswerList != null && parent.testResultObjects[i].questionAnswerList.size() > 0)) {
                                for (int j = 0; j < parent.testResultObjects[i].questionAnswerList.size(); j++) {
                                    questionCount++;
                                    QuestionAnswerBean questionAnswerBean = parent.testResultObjects[i].questionAnswerList.get(j);
                                    // This filter includes partly correct answers along with wrong
                                    // ones.
                                    if (questionAnswerBean.status == INCORRECT || questionAnswerBean.status == PARTIALCORRECT)
                                        questionAnswerListTemp.add(new QuestionAnswerBean(questionAnswerBean.fragindex, questionAnswerBean.getPostion(), questionAnswerBean.getBodytext(), questionCount));
                                }
                            }
                        }
                    }
                }


                break;
            case AnswerKeysFragment.BOOKMARKED:

                if (getActivity() != null) {
                    if (isPopup) {
                        markedquestions.setBackgroundResource(R.drawable.button_filterquest_marked);
                        markedquestions.setTextColor(getActivity().getResources().getColor(R.color.white));

                    }
                    AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                    if (parent != null) {
                        int questionCount = 0;
                        for (int i = 0; i < parent.testResultObjects.length; i++) {
                            if ((parent.testResultObjects[i] != null) && (parent.testResultObjects[i].questionAnswerList != null && parent.testResultObjects[i].questionAnswerList.size() > 0)) {
                                for (int j = 0; j < parent.testResultObjects[i].questionAnswerList.size(); j++) {
                                    questionCount++;
                                    QuestionAnswerBean questionAnswerBean = parent.testResultObjects[i].questionAnswerList.get(j);
                                    // Bookmarks come from isMarked, which setQuestionStatusValues
                                    // restores from the database and setMarkQuestion updates.
                                    if (questionAnswerBean.isMarked)
                                        questionAnswerListTemp.add(new QuestionAnswerBean(questionAnswerBean.fragindex, questionAnswerBean.getPostion(), questionAnswerBean.getBodytext(), questionCount));
                                }
                            }
                        }
                    }
                }
                break;
            case AnswerKeysFragment.CORRECT:


                if (getActivity() != null) {
                    if (isPopup) {
                        correctques.setBackgroundResource(R.drawable.button_filterquest_skipped);
                        correctques.setTextColor(getActivity().getResources().getColor(R.color.white));

                    }
                    AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                    if (parent != null) {
                        int questionCount = 0;
                        for (int i = 0; i < parent.testResultObjects.length; i++) {
                            if ((parent.testResultObjects[i] != null) && (parent.testResultObjects[i].questionAnswerList != null && parent.testResultObjects[i].questionAnswerList.size() > 0)) {
                                for (int j = 0; j < parent.testResultObjects[i].questionAnswerList.size(); j++) {
                                    questionCount++;
                                    QuestionAnswerBean questionAnswerBean = parent.testResultObjects[i].questionAnswerList.get(j);
                                    if (questionAnswerBean.status == CORRECT) {
                                        questionAnswerListTemp.add(new QuestionAnswerBean(questionAnswerBean.fragindex, questionAnswerBean.getPostion(), questionAnswerBean.getBodytext(), questionCount));
                                    }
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
     * For the all-questions view it returns the fixed step 1. For the other filters it scans this
     * section from just after questionIndex and returns position - 1 of the first match, which
     * equals that question's list index. It returns -1 when nothing later matches or the type is
     * unknown. Callers treat the result as a step or as an index depending on the view type.
     */
    private int getNextQuestionIndex(int type) {

        int next = -1;
        switch (type) {
            case AnswerKeysFragment.ALLQUESTIONS:
                next = 1;
                break;
            case AnswerKeysFragment.UNATTEMPT:
                // Starting at questionIndex + 1 skips the current question; if questionIndex is
                // the last index, the loop does not run and -1 comes back.
                for (int i = questionIndex + 1; i < questionAnswerList.size(); i++) {
                    QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
                    if (questionAnswerBean.status == UNATTEMPT) {
                        next = questionAnswerBean.getPostion() - 1;
                        break;
                    }
                }

                break;

            case AnswerKeysFragment.INCORRECT:
                for (int i = questionIndex + 1; i < questionAnswerList.size(); i++) {
                    QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
                    if (questionAnswerBean.status == INCORRECT || questionAnswerBean.status == PARTIALCORRECT) {
                        next = questionAnswerBean.getPostion() - 1;
                        break;
                    }
                }
                break;
            case AnswerKeysFragment.BOOKMARKED:
                for (int i = questionIndex + 1; i < questionAnswerList.size(); i++) {
                    QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
                    if (questionAnswerBean.isMarked) {
                        next = questionAnswerBean.getPostion() - 1;
                        break;
                    }
                }
                break;
            case AnswerKeysFragment.CORRECT:
                for (int i = questionIndex + 1; i < questionAnswerList.size(); i++) {
                    QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
                    if (questionAnswerBean.status == CORRECT) {
                        next = questionAnswerBean.getPostion() - 1;
                        break;
                    }
                }
                break;
            default:
                break;
        }
        return next;

    }

    /**
     * Backward version of getNextQuestionIndex. For the all-questions view it also returns 1, and
     * the Prev handler negates it into a step of -1. Otherwise it returns the list index of the
     * nearest earlier match, or -1.
     */
    private int getPrevQuestionIndex(int type) {

        int next = -1;
        switch (type) {
            case AnswerKeysFragment.ALLQUESTIONS:
                next = 1;
                break;
            case AnswerKeysFragment.UNATTEMPT:
                // Starting at questionIndex - 1 skips the current question; at index 0 the loop
                // does not run. When a sibling sets questionIndex to the list size beforehand, the
                // scan covers the whole section from its end.
                for (int i = questionIndex - 1; i >= 0; i--) {
                    QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
                    if (questionAnswerBean.status == UNATTEMPT) {
                        next = questionAnswerBean.getPostion() - 1;
                        break;
                    }
                }

                break;

            case AnswerKeysFragment.INCORRECT:
                for (int i = questionIndex - 1; i >= 0; i--) {
                    QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
                    if (questionAnswerBean.status == INCORRECT || questionAnswerBean.status == PARTIALCORRECT) {
                        next = questionAnswerBean.getPostion() - 1;
                        break;
                    }
                }
                break;
            case AnswerKeysFragment.BOOKMARKED:
                for (int i = questionIndex - 1; i >= 0; i--) {
                    QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
                    if (questionAnswerBean.isMarked) {
                        next = questionAnswerBean.getPostion() - 1;
                        break;
                    }
                }

                break;
            case AnswerKeysFragment.CORRECT:

                for (int i = questionIndex - 1; i >= 0; i--) {
                    QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
                    if (questionAnswerBean.status == CORRECT) {
                        next = questionAnswerBean.getPostion() - 1;
                        break;
                    }
                }
                break;
            default:
                break;
        }
        return next;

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
     * Clears the previous question before setQA fills the next one. Each checkbox gets back its
     * plain lettered drawable, is unchecked and hidden, and the status image, explanation and
     * status text are cleared. setQA then shows only the options present in the new question.
     */
    public void setDefaultStatus() {

        QuesRbutton1.setButtonDrawable(R.drawable.custom_radio_button_selector);
        QuesRbutton1.setChecked(false);

        QuesRbutton2.setButtonDrawable(R.drawable.custom_radio_button_selectorb);
        QuesRbutton2.setChecked(false);

        QuesRbutton3.setButtonDrawable(R.drawable.custom_radio_button_selectorc);
        QuesRbutton3.setChecked(false);

        QuesRbutton4.setButtonDrawable(R.drawable.custom_radio_button_selectord);
        QuesRbutton4.setChecked(false);

        QuesRbutton5.setButtonDrawable(R.drawable.custom_radio_button_selectore);
        QuesRbutton5.setChecked(false);

        answer_status.setImageBitmap(null);

        QuesRbutton1.setVisibility(View.GONE);
        QuesRbutton2.setVisibility(View.GONE);
        QuesRbutton3.setVisibility(View.GONE);
        QuesRbutton4.setVisibility(View.GONE);
        QuesRbutton5.setVisibility(View.GONE);
        explanation.setText("");
        tvquesStatus.setText("");
    }

    /**
     * Shows the question at i + ind and refreshes everything around it: offline banner, local and
     * test-wide numbers, bookmark box, question text, explanation, status icons, group text, and
     * either the subjective answers or the option list. There is no range check here, so callers
     * must pass a valid sum. Example: setQA(4, -1) shows index 3. The final dialog dismissal is
     * skipped for subjective questions because that branch returns early.
     */
    public void setQA(int i, int ind) {
        // The offline banner is shown when there is no activity or no connection, so the content
        // on screen may come from the saved copy.
        if ((getActivity() != null && Connection.getInstance(getActivity()).isOnline()))
            offlineData.setVisibility(View.GONE);
        else
            offlineData.setVisibility(View.VISIBLE);

        QuestionAnswerBean questionAnswerBean;
        // Both buttons are enabled again on every show; Next and Prev check the ends themselves.
        btnPrev.setEnabled(true);
        btnNext.setEnabled(true);
        // In-section index; it also becomes questionIndex below so later Next and Prev steps start
        // from it.
        int index = i + ind;
        setDefaultStatus();
        relative_5opt.setVisibility(View.GONE);
        questionAnswerBean = questionAnswerList.get(index);

        // Position inside this section only, for example "4/20".
        tvRemainQues.setText((index + 1) + "/" + questionAnswerList.size());

        questionIndex = index;
        if (getFragmentManager() != null) {

            AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
            if (parent != null) {
                // Test-wide number: the sizes of all sections before the pager's current page plus
                // the in-section index plus one. Example: sections of 10 and 8 questions, page 1,
                // index 2 gives 10 + 3 = 13. The sum uses the page the pager shows, not
                // currentSectionPos.
                int sectionIdx = parent.pager.getCurrentItem();
                parent.count = 0;
                //set the number of questions incrementally for each page
                for (int k = 0; k < sectionIdx; k++) {
                    if ((parent.testResultObjects[k].questionAnswerList != null && parent.testResultObjects[k].questionAnswerList.size() > 0)) {
                        parent.count = parent.count + parent.testResultObjects[k].questionAnswerList.size();
                    }
                }

                parent.count = parent.count + (index + 1);

                parent.tvRemainQues.setText("(" + questionAnswerList.size() + ")");
                tvQuestionCount.setText("(" + parent.count + ") ");

                // The number is stored on the bean so that a bookmark saved later records it.
                questionAnswerList.get(questionIndex).questNumber = parent.count;
                // The parent has one bookmark box, so only the fragment on the shown page updates
                // it; a sibling prepared before paging leaves it alone.
                if (sectionIdx == currentSectionPos) {
                    if (questionAnswerList.get(questionIndex).isMarked) {
                        parent.markquestion.setChecked(true);
                    } else {
                        parent.markquestion.setChecked(false);
                    }
                }
            }
        }

        if (isTextinHindi)
            BodyText = questionAnswerBean.getHindibodytext();
        else
            BodyText = questionAnswerBean.getBodytext();

        // Builds the plain-text copy for the TextView. The first pattern is "<", then the shortest
        // text up to the end of that line, and the line break itself; every match is replaced by a
        // space. The second pattern removes everything up to the first ">" once. Non-breaking
        // space and ampersand entities then become spaces.
        String MyFilterString = "<(.*?)\\\n";
        BodyText = BodyText.replaceAll(MyFilterString, " ");
        String Filterfordatabase = "(.*?)\\>";
        BodyText = BodyText.replaceFirst(Filterfordatabase, " ");
        BodyText = BodyText.replaceAll("&nbsp;", " ");
        BodyText = BodyText.replaceAll("&amp;", " ");
        // Html.fromHtml is given this fragment as ImageGetter, so every <img> goes through
        // getDrawable and its bitmap is loaded in the background.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Spanned text = Html.fromHtml(BodyText, ResultAnalysisCardFragment.this, null);
                tvQuestion.setText(text);
            }
        });
        // The stripped text was only for the TextView. The raw HTML is read again from the bean
        // for the WebView.
        if (isTextinHindi)
            BodyText = questionAnswerBean.getHindibodytext();
        else
            BodyText = questionAnswerBean.getBodytext();
        webView_ques_linear.removeAllViews();
        webView_ques = new WebView(getActivity());
        setWebViewSetting(webView_ques);
        String filepath = CommonUtils.getTestFileContentPath(getActivity(), "").getAbsolutePath();
        BodyText = BodyText.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/");
        webView_ques.loadDataWithBaseURL("", String.format(text, BodyText), "text/html", "utf-8", null);
        webView_ques_linear.addView(webView_ques);

        // A null explanation, or the literal text "null" in any letter case, counts as missing and
        // shows a fixed notice instead.
        if (questionAnswerBean.explanation != null && !questionAnswerBean.explanation.equalsIgnoreCase("null")) {

            if (isTextinHindi)
                exp = questionAnswerBean.explain_hindi;
            else
                exp = questionAnswerBean.explanation;

            // Same stripping as for the body text, for the plain explanation TextView.
            exp = exp.replaceAll(MyFilterString, " ");

            exp = exp.replaceFirst(Filterfordatabase, " ");

            exp = exp.replaceAll("&nbsp;", " ");

            exp = exp.replaceAll("&amp;", " ");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    Spanned text = Html.fromHtml(exp, ResultAnalysisCardFragment.this, null);
                    explanation.setText(text);
                }
            });
            // Raw explanation HTML is read again for the WebView after the stripped copy has gone
            // to the TextView.
            if (isTextinHindi)
                exp = questionAnswerBean.explain_hindi;
            else
                exp = questionAnswerBean.explanation;
            filepath = CommonUtils.getTestFileContentPath(getActivity(), "").getAbsolutePath();
            exp = exp.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/");
            webView_expl_linear.removeAllViews();
            webView_expl = new WebView(getActivity());
            setWebViewSetting(webView_expl);
            webView_expl.loadDataWithBaseURL("", String.format(text, exp), "text/html", "utf-8", null);
            webView_expl_linear.addView(webView_expl);
        } else {
            // This fallback WebView does not go through setWebViewSetting.
            webView_expl_linear.removeAllViews();
            webView_expl = new WebView(getActivity());
            webView_expl.loadDataWithBaseURL("", String.format(text, "Explanation Not Available"), "text/html", "utf-8", null);
            webView_expl_linear.addView(webView_expl);
        }
        if (getFragmentManager() != null) {
            AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
            if (parent != null) {
                // The parent's status icon is set only by section 0 while the parent's isFirstTime
                // is set; after that, any section sets it. An unknown status clears the icon.
                if (parent.isFirstTime && currentSectionPos == 0) {
                    if (questionAnswerBean.status == UNATTEMPT) {
                        parent.answer_status.setImageResource(R.drawable.notattempt);
                    } else if (questionAnswerBean.status == CORRECT) {
                        parent.answer_status.setImageResource(R.drawable.correct);
                    } else if (questionAnswerBean.status == INCORRECT) {
                        parent.answer_status.setImageResource(R.drawable.wreong);
                    } else if (questionAnswerBean.status == PARTIALCORRECT) {
                        // partially correct answers are shown as incorrect
                        parent.answer_status.setImageResource(R.drawable.wreong);
                    } else {
                        parent.answer_status.setImageBitmap(null);
                    }
                } else if (!parent.isFirstTime) {

                    if (questionAnswerBean.status == UNATTEMPT) {
                        parent.answer_status.setImageResource(R.drawable.notattempt);
                    } else if (questionAnswerBean.status == CORRECT) {
                        parent.answer_status.setImageResource(R.drawable.correct);
                    } else if (questionAnswerBean.status == INCORRECT) {
                        parent.answer_status.setImageResource(R.drawable.wreong);
                    } else if (questionAnswerBean.status == PARTIALCORRECT) {
                        // partially correct answers are shown as incorrect
                        parent.answer_status.setImageResource(R.drawable.wreong);
                    } else {
                        parent.answer_status.setImageBitmap(null);
                    }
                }
            }
        }

        // This card's own icon and sentence. Partly correct answers get the incorrect icon and
        // text. Any other status leaves both as cleared by setDefaultStatus.
        if (questionAnswerBean.status == UNATTEMPT) {
            answer_status.setImageResource(R.drawable.notattempt);
            tvquesStatus.setText("You have not attempted.");
        } else if (questionAnswerBean.status == CORRECT) {
            answer_status.setImageResource(R.drawable.correct);
            tvquesStatus.setText("Your answer is correct.");
        } else if (questionAnswerBean.status == INCORRECT) {
            answer_status.setImageResource(R.drawable.wreong);
            tvquesStatus.setText("Your answer is incorrect.");
        } else if (questionAnswerBean.status == PARTIALCORRECT) {
            answer_status.setImageResource(R.drawable.wreong);
            tvquesStatus.setText("Your answer is incorrect.");
        }

        // A group text is shared by several questions. It is always loaded, but its container is
        // shown only when the text is at least 10 characters long.
        if (isTextinHindi)
            GroupText = questionAnswerBean.getHindiGrouptxt();
        else
            GroupText = questionAnswerBean.getGroupText();
        webView_groupques_linear.removeAllViews();
        webView_groupques = new WebView(getActivity());
        setWebViewSetting(webView_groupques);
        GroupText = GroupText.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/");
        webView_groupques.loadDataWithBaseURL("", String.format(text, GroupText), "text/html", "utf-8", null);
        webView_groupques_linear.addView(webView_groupques);

        if (GroupText != null && !(GroupText.equalsIgnoreCase("")) && (GroupText.length() >= 10))
            webView_groupques_linear.setVisibility(View.VISIBLE);
        else
            webView_groupques_linear.setVisibility(View.GONE);

        // Subjective questions have no options. The five checkboxes stay hidden and the user's
        // answer and the correct answer are shown as text instead. The return ends setQA here,
        // before the dialog at the end is dismissed.
        if (questionAnswerBean.getQuestiontypeid() == QUESTIONTYPE_SUBJECTIVE) {

            QuesRbutton1.setVisibility(View.GONE);
            QuesRbutton2.setVisibility(View.GONE);
            QuesRbutton3.setVisibility(View.GONE);
            QuesRbutton4.setVisibility(View.GONE);
            QuesRbutton5.setVisibility(View.GONE);
            uranswer.setVisibility(View.VISIBLE);
            correctanswer.setVisibility(View.VISIBLE);

            // A null, empty or "null" answer is shown as unattempted.
            if (questionAnswerBean.selAnswers != null
                    && (!questionAnswerBean.selAnswers.equalsIgnoreCase(""))
                    && (!questionAnswerBean.selAnswers
                    .equalsIgnoreCase("null"))) {

                uranswer.setText("Your Answer = " + Html.fromHtml(questionAnswerBean.selAnswers));

            } else
                uranswer.setText("Your Answer = Unattempted");
            correctanswer.setText("Correct Answer =" + Html.fromHtml(questionAnswerBean.Anstext));
            return;

        } else {
            uranswer.setVisibility(View.GONE);
            correctanswer.setVisibility(View.GONE);
            try {
                // Options is a JSON array string. k counts elements from 1, and element k fills
                // option slot k, so only the first five elements are shown. Each element must have
                // OptionText or OptionTextHindi, OptId and IsAnswer, or the catch below ends the
                // option loop.
                JSONArray optionListJs = new JSONArray(questionAnswerBean.getOptions());
                int k = 1;
                for (int j = 0; j < optionListJs.length(); j++) {

                    final JSONObject c = optionListJs.getJSONObject(j);
                    // Slot 1. Slots 2 to 5 repeat the same steps with their own fields and views.
                    if (k == 1) {
                        if (isTextinHindi)
                            opt1 = c.getString("OptionTextHindi");
                        else
                            opt1 = c.getString("OptionText");
                        System.out.println("option1" + opt1);
                        OptId = c.getString("OptId");
                        QuesRbutton1.setTag(OptId);
                        QuesRbutton1.setText(opt1);
                        QuesRbutton1.setVisibility(View.VISIBLE);
                        // The correct option is drawn checked with the correct/incorrect drawable.
                        // Any other option whose id appears in the user's answer text, tested with
                        // String.contains on the raw selAnswers, gets the same drawable unchecked,
                        // which marks the user's wrong pick. All other options keep the plain
                        // lettered drawable.
                        if (c.getBoolean("IsAnswer")) {
                            QuesRbutton1
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton1.setChecked(true);
                        } else {
                            if (questionAnswerBean.selAnswers.contains(OptId)) {
                                QuesRbutton1
                                        .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                                QuesRbutton1.setChecked(false);
                            }
                            else{
                                QuesRbutton1
                                        .setButtonDrawable(R.drawable.custom_radio_button_selector);
                                QuesRbutton1.setChecked(false);
                            }

                        }
                        // The checkbox text is cleared and the option's stripped, Spanned form
                        // goes to the TextView next to it, using the same filters as the body
                        // text.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                // to remove html tags from option 1

                                String MyFilterString = "<(.*?)\\\n";
                                opt1 = opt1.replaceAll(MyFilterString, " ");

                                String Filterfordatabase = "(.*?)\\>";
                                opt1 = opt1.replaceFirst(Filterfordatabase, " ");

                                opt1 = opt1.replaceAll("&nbsp;", " ");

                                opt1 = opt1.replaceAll("&amp;", " ");

                                Spanned text = Html.fromHtml(opt1, ResultAnalysisCardFragment.this, null);
                                System.out.println("Spanned text = " + opt1);
                                QuesRbutton1.setText("");
                                textoption1.setText(text);

                            }
                        });

                        // opt1 is read raw again for the WebView copy, because the runnable above
                        // replaces it with the stripped version.
                        if (isTextinHindi)
                            opt1 = c.getString("OptionTextHindi");
                        else
                            opt1 = c.getString("OptionText");

                        webView_opt1_linear.removeAllViews();
                        webview_opt1 = new WebView(getActivity());
                        setWebViewSetting(webview_opt1);
                        opt1 = opt1.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/");
                        webview_opt1.loadDataWithBaseURL("", String.format(text, opt1), "text/html", "utf-8", null);
                        webView_opt1_linear.addView(webview_opt1);

                    }
                    // To set option value 2;

                    if (k == 2) {
                        if (isTextinHindi)
                            opt2 = c.getString("OptionTextHindi");
                        else
                            opt2 = c.getString("OptionText");

                        OptId1 = c.getString("OptId");
                        QuesRbutton2.setTag(OptId1);
                        QuesRbutton2.setText(opt2);
                        QuesRbutton2.setVisibility(View.VISIBLE);
                        // Same marking rule as option 1, with the second lettered drawable for an
                        // option that was neither correct nor picked.
                        if (c.getBoolean("IsAnswer")) {
                            QuesRbutton2
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton2.setChecked(true);
                        } else {
                            if (questionAnswerBean.selAnswers.contains(OptId1)) {
                                QuesRbutton2
                                        .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                                QuesRbutton2.setChecked(false);
                            }
                            else{
                                QuesRbutton2
                                        .setButtonDrawable(R.drawable.custom_radio_button_selectorb);
                                QuesRbutton2.setChecked(false);
                            }

                        }

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                // to remove html tags from option 2

                                String MyFilterString = "<(.*?)\\\n";
                                opt2 = opt2.replaceAll(MyFilterString, " ");

                                String Filterfordatabase = "(.*?)\\>";
                                opt2 = opt2.replaceFirst(Filterfordatabase, " ");

                                opt2 = opt2.replaceAll("&nbsp;", " ");

                                opt2 = opt2.replaceAll("&amp;", " ");

                                Spanned text = Html.fromHtml(opt2, ResultAnalysisCardFragment.this, null);
                                QuesRbutton2.setText("");
                                textoption2.setText(text);

                            }
                        });
                        // Reload of the raw option text for the WebView, as for option 1.
                        if (isTextinHindi)
                            opt2 = c.getString("OptionTextHindi");
                        else
                            opt2 = c.getString("OptionText");

                        webView_opt2_linear.removeAllViews();
                        webview_opt2 = new WebView(getActivity());
                        setWebViewSetting(webview_opt2);
                        opt2 = opt2.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/");
                        webview_opt2.loadDataWithBaseURL("", String.format(text, opt2), "text/html", "utf-8", null);
                        webView_opt2_linear.addView(webview_opt2);
                    }
                    // To set option value 3;
                    if (k == 3) {
                        if (isTextinHindi)
                            opt3 = c.getString("OptionTextHindi");
                        else
                            opt3 = c.getString("OptionText");

                        OptId2 = c.getString("OptId");
                        QuesRbutton3.setTag(OptId2);
                        QuesRbutton3.setText(opt3);
                        QuesRbutton3.setVisibility(View.VISIBLE);
                        // Same marking rule as option 1, using the third lettered drawable.
                        if (c.getBoolean("IsAnswer")) {
                            QuesRbutton3
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton3.setChecked(true);
                        } else {
                            if (questionAnswerBean.selAnswers.contains(OptId2)) {
                                QuesRbutton3
                                        .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                                QuesRbutton3.setChecked(false);
                            }
                            else {
                                QuesRbutton3
                                        .setButtonDrawable(R.drawable.custom_radio_button_selectorc);
                                QuesRbutton3.setChecked(false);
                            }

                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                // to remove html tags from option 3

                                String MyFilterString = "<(.*?)\\\n";
                                opt3 = opt3.replaceAll(MyFilterString, " ");

                                String Filterfordatabase = "(.*?)\\>";
                                opt3 = opt3.replaceFirst(Filterfordatabase, " ");

                                opt3 = opt3.replaceAll("&nbsp;", " ");

                                opt3 = opt3.replaceAll("&amp;", " ");

                                Spanned text = Html.fromHtml(opt3, ResultAnalysisCardFragment.this, null);
                                QuesRbutton3.setText("");
                                textoption3.setText(text);
                            }
                        });
                        if (isTextinHindi)
                            opt3 = c.getString("OptionTextHindi");
                        else
                            opt3 = c.getString("OptionText");

                        webView_opt3_linear.removeAllViews();
                        webview_opt3 = new WebView(getActivity());
                        setWebViewSetting(webview_opt3);
                        opt3 = opt3.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/");
                        webview_opt3.loadDataWithBaseURL("", String.format(text, opt3), "text/html", "utf-8", null);
                        webView_opt3_linear.addView(webview_opt3);
                    }
                    // To set option value 4;
                    if (k == 4) {
                        if (isTextinHindi)
                            opt4 = c.getString("OptionTextHindi");
                        else
                            opt4 = c.getString("OptionText");

                        OptId3 = c.getString("OptId");
                        QuesRbutton4.setTag(OptId3);
                        QuesRbutton4.setText(opt4);
                        QuesRbutton4.setVisibility(View.VISIBLE);
                        // Same marking rule as option 1, using the fourth lettered drawable.
                        if (c.getBoolean("IsAnswer")) {
                            QuesRbutton4
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton4.setChecked(true);
                        } else {
                            if (questionAnswerBean.selAnswers.contains(OptId3)) {

                                QuesRbutton4
                                        .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                                QuesRbutton4.setChecked(false);
                            }
                            else {
                                QuesRbutton4
                                        .setButtonDrawable(R.drawable.custom_radio_button_selectord);
                                QuesRbutton4.setChecked(false);
                            }

                        }

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                // to remove html tags from option 4

                                String MyFilterString = "<(.*?)\\\n";
                                opt4 = opt4.replaceAll(MyFilterString, " ");

                                String Filterfordatabase = "(.*?)\\>";
                                opt4 = opt4.replaceFirst(Filterfordatabase, " ");

                                opt4 = opt4.replaceAll("&nbsp;", " ");

                                opt4 = opt4.replaceAll("&amp;", " ");

                                Spanned text = Html.fromHtml(opt4, ResultAnalysisCardFragment.this, null);
                                QuesRbutton4.setText("");
                                textoption4.setText(text);
                            }
                        });
                        if (isTextinHindi)
                            opt4 = c.getString("OptionTextHindi");
                        else
                            opt4 = c.getString("OptionText");

                        webView_opt4_linear.removeAllViews();
                        webview_opt4 = new WebView(getActivity());
                        setWebViewSetting(webview_opt4);
                        opt4 = opt4.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/");
                        webview_opt4.loadDataWithBaseURL("", String.format(text, opt4), "text/html", "utf-8", null);
                        webView_opt4_linear.addView(webview_opt4);
                    }
                    // To set option value 5;
                    if (k == 5) {
                        if (isTextinHindi)
                            opt5 = c.getString("OptionTextHindi");
                        else
                            opt5 = c.getString("OptionText");

                        // The fifth slot and its row are shown only when the option text is not
                        // empty. setQA hid the row at the start, so questions with four options
                        // keep it hidden.
                        if (opt5 != null && (!opt5.equalsIgnoreCase(""))) {
                            QuesRbutton5.setVisibility(View.VISIBLE);
                            relative_5opt.setVisibility(View.VISIBLE);
                        } else {
                            QuesRbutton5.setVisibility(View.GONE);
                            relative_5opt.setVisibility(View.GONE);
                        }
                        OptId4 = c.getString("OptId");
                        QuesRbutton5.setTag(OptId4);
                        QuesRbutton5.setText(opt5);
                        // Same marking rule as option 1, using the fifth lettered drawable.
                        if (c.getBoolean("IsAnswer")) {
                            QuesRbutton5
                                    .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                            QuesRbutton5.setChecked(true);
                        } else {
                            if (questionAnswerBean.selAnswers.contains(OptId4)) {
                                QuesRbutton5
                                        .setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
                                QuesRbutton5.setChecked(false);
                            }
                            else {
                                QuesRbutton5
                                        .setButtonDrawable(R.drawable.custom_radio_button_selectore);
                                QuesRbutton5.setChecked(false);
                            }

                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                // to remove html tags from option 5

                                String MyFilterString = "<(.*?)\\\n";
                                opt5 = opt5.replaceAll(MyFilterString, " ");

                                String Filterfordatabase = "(.*?)\\>";
                                opt5 = opt5.replaceFirst(Filterfordatabase, " ");

                                opt5 = opt5.replaceAll("&nbsp;", " ");

                                opt5 = opt5.replaceAll("&amp;", " ");

                                Spanned text = Html.fromHtml(opt5, ResultAnalysisCardFragment.this, null);
                                QuesRbutton5.setText("");
                                textoption5.setText(text);

                            }
                        });
                        if (isTextinHindi)
                            opt5 = c.getString("OptionTextHindi");
                        else
                            opt5 = c.getString("OptionText");

                        webView_opt5_linear.removeAllViews();
                        webview_opt5 = new WebView(getActivity());
                        setWebViewSetting(webview_opt5);
                        opt5 = opt5.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/");
                        webview_opt5.loadDataWithBaseURL("", String.format(text, opt5), "text/html", "utf-8", null);
                        webView_opt5_linear.addView(webview_opt5);
                    }


                    // k advances once per array element, so element j always fills slot j + 1.
                    k++;
                }
            } catch (Exception e) {
                // A parse or field error leaves the options that were not reached hidden, as
                // setDefaultStatus left them.
                e.printStackTrace();
                System.out.println("123456Exception seQA method = " + e);

            }
        }

        // Reached only for non-subjective questions.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Picks the data source. Online with a new exam result, it always fetches from the service.
     * Online otherwise, it uses the parent's saved copy for this section and fetches only when
     * that copy is missing or fails to parse. Offline, only the saved copy is tried, and a toast
     * reports when it is missing or unreadable.
     */
    private void getTestResult() {
        if (getActivity() == null)
            return;
        if (Connection.getInstance(getActivity()).isOnline()) {
            if (Online_ExamActivity.isNew)
                getQuestionAnalysis();
            else {
                AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                String data = parent.getSavedTest(position);
                if (data != null) {
                    try {
                        setQuestionvalues(data);
                        setQuestionData();
                    } catch (JSONException e) {
                        getQuestionAnalysis();
                        e.printStackTrace();
                    }
                } else {
                    getQuestionAnalysis();
                }
            }
        } else {
            AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
            String data = parent.getSavedTest(position);
            if (data != null) {
                try {
                    setQuestionvalues(data);
                    setQuestionData();
                } catch (JSONException e) {
                    System.out.println("Exception = " + e);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "No data stored locally!", Toast.LENGTH_LONG).show();
                        }
                    });

                    e.printStackTrace();
                }
            } else
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "No data stored locally!", Toast.LENGTH_LONG).show();
                    }
                });
        }
    }

    /**
     * Shows the loaded section for the first time at the current questionIndex, closes the
     * parent's progress dialog, shows the language control only when Hindi text was found, and
     * sets the parent's isCountDownStarted flag. Any exception, for example from an empty question
     * list in setQA, ends in a "No Connection123!" toast.
     */
    private void setQuestionData() {
        if (getActivity() == null)
            return;
        try {
            // show the current question
            QuesRbutton1.setVisibility(View.VISIBLE);
            QuesRbutton2.setVisibility(View.VISIBLE);
            QuesRbutton3.setVisibility(View.VISIBLE);
            QuesRbutton4.setVisibility(View.VISIBLE);
            QuesRbutton5.setVisibility(View.VISIBLE);
            // questionIndex is 0 unless a sibling or the filter list set it before this page
            // loaded.
            setQA(questionIndex, 0);
            if (getFragmentManager() != null) {
                AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                parent.dismisscustomDialog();
                if (parent != null) {
                    if (isTextinHindiSupported)
                        parent.language.setVisibility(View.VISIBLE);
                    else
                        parent.language.setVisibility(View.GONE);
                }
            }
            AnswerKeysFragment.isCountDownStarted = true;

        } catch (Exception exp) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "No Connection123!", Toast.LENGTH_LONG).show();
            exp.printStackTrace();

        }
    }

    /**
     * Parses the service JSON array, one object per question, into beans appended to
     * questionAnswerList without clearing it. Each question's position is its array index plus one
     * and its fragindex is this section. Every key read with getString or getInt must be present,
     * otherwise a JSONException is thrown, which getTestResult answers by fetching again or by a
     * toast. Once all questions are parsed, saved bookmarks are applied.
     */
    public void setQuestionvalues(String response) throws JSONException {

        final JSONArray questionList = new JSONArray(response);
        for (int i = 0; i < questionList.length(); i++) {

            QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
            JSONObject c = questionList.getJSONObject(i);
            String questionsId = c.getString("QuestionId");
            String questionid = questionsId;
            int questiontypeid = c.getInt("QuestionType");
            String bodytext = c.getString("BodyText");
            String GroupId = c.getString("GroupId");
            String GroupText = c.getString("GroupText");
            String IsMultiChoice = c.getString("IsMultiChoice");
            String Options = c.getString("Options");
            questionAnswerBean.explanation = c.getString("Expl");
            questionAnswerBean.selAnswers = c.getString("UserAnswer");
            questionAnswerBean.status = c.getInt("AnswerStatus");
            questionAnswerBean.Anstext = c.getString("AnsText");
            questionAnswerBean.explain_hindi = c.getString("ExplHindi");
            String Hindibodytext = c.getString("BodyTextHindi");
            String HindiGrouptxt = c.getString("GroupTextHindi");

            questionAnswerBean.setQuestionid(questionid);
            questionAnswerBean.setBodytext(bodytext);
            questionAnswerBean.setQuestiontypeid(questiontypeid);
            questionAnswerBean.setGroupId(GroupId);
            questionAnswerBean.setGroupText(GroupText);
            questionAnswerBean.setIsMultiChoice(IsMultiChoice);
            questionAnswerBean.setOptions(Options);
            questionAnswerBean.setPostion(i + 1);
            questionAnswerBean.fragindex = this.currentSectionPos;
            // One Hindi body longer than five characters that is not the text "null" is enough to
            // mark Hindi as supported for every section.
            if ((Hindibodytext != null && (!Hindibodytext.equalsIgnoreCase("null")) && (Hindibodytext.length() > 5)) && !isTextinHindiSupported)
                isTextinHindiSupported = true;

            questionAnswerBean.setHindibodytext(Hindibodytext);
            questionAnswerBean.setHindiGrouptxt(HindiGrouptxt);
            String optionId = questionsId + "-";
            optionList.add(optionId);
            questionAnswerList.add(questionAnswerBean);

            isLoaded = true;
        }
        // restore the bookmark values saved locally
        setQuestionStatusValues();
    }

    /**
     * Copies the bookmark flag from the parent's database rows for this test and section onto the
     * matching questions. Question ids are compared ignoring case, and only isMarked is taken
     * over. Questions with no row keep their current flag, and nothing happens when the fragment
     * has no activity.
     */
    private void setQuestionStatusValues() {
        if (getActivity() != null) {
            AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
            parent.db.open();
            ArrayList<QuestionAnswerBean> bookMarkListData = parent.db.getBookmarkDetailData(parent.testId, position);
            parent.db.close();
            if ((bookMarkListData != null)) {
                for (int i = 0; i < questionAnswerList.size(); i++) {
                    for (int j = 0; j < bookMarkListData.size(); j++) {
                        if (bookMarkListData.get(j).questionid.equalsIgnoreCase(questionAnswerList.get(i).questionid)) {
                            questionAnswerList.get(i).isMarked = bookMarkListData.get(j).isMarked;
                            break;
                        }
                    }

                }
            }
            parent.db.close();
        }
    }

    /**
     * Requests this section's question analysis from the service with the test id (trimmed), the
     * student id and the section id. On success the raw JSON is parsed, saved through
     * parent.saveTest when it produced at least one question so offline viewing can reuse it, and
     * the first question is shown. Parse or display errors are only printed, and an error response
     * changes nothing.
     */
    private void getQuestionAnalysis() {
        String params = "?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim() + "&StudentId=" + studentId + "&SectionId=" + position;
        RestApiController.getInstance(getActivity()).get(getActivity(), "http://serviceapi.example/api/GetQuestionAnalysis" + params, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                try {
                    setQuestionvalues(result.toString());
                    if (questionAnswerList.size() > 0) {
                        AnswerKeysFragment parent = ((AnswerKeysFragment) getParentFragment());
                        parent.saveTest(result.toString(), position);
                    }
                    setQuestionData();
                } catch (Exception io) {
                    io.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }


    /**
     * Called by LoadImage once a bitmap has been placed into its drawable; this class does nothing
     * more at that point.
     */
    @Override

    public void loadedComplete(String url) {
    }

    /**
     * Called by Html.fromHtml for each image. It returns an empty LevelListDrawable at once and
     * lets LoadImage fill level 1 with the bitmap and set its bounds later.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        new LoadImage().execute(source, d);
        return d;
    }

    /**
     * Rows of the filter dialog: a button with the question's test-wide number and a small WebView
     * with its text. The list it shows is questionAnswerListTemp itself, so rebuilding that list
     * changes what the adapter reports.
     */
    public class Filter_Adapter extends BaseAdapter {
        private Context context;
        String QuestionName;
        private ArrayList<QuestionAnswerBean> testItems;
        Dialog dialog;

        public Filter_Adapter(
                FragmentActivity fragmentActivity,
                ArrayList<QuestionAnswerBean> testItems) {

            this.testItems = testItems;
            this.context = fragmentActivity;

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

        // Holds the views layout design
        public class ViewHolder {
            /**
             * Number button, container for the question preview, and the WebView put into that
             * container on each bind.
             */
            Button tvid;
            LinearLayout QuestionName;
            WebView Questioninnwebview;
        }

        /**
         * Reuses row views through ViewHolder. On every bind the container is emptied and a new
         * WebView is loaded with the question text after the same tag stripping as in setQA. Only
         * the English body is shown, because the filtered copies are built from getBodytext.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.filter_list_body, null);
                holder = new ViewHolder();
                holder.tvid = (Button) convertView
                        .findViewById(R.id.btn_item);
                holder.QuestionName = (LinearLayout) convertView
                        .findViewById(R.id.txt_QuestionName);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QuestionName = testItems.get(position).getBodytext();
            String MyFilterString = "<(.*?)\\\n";
            QuestionName = QuestionName.replaceAll(MyFilterString, " ");
            String Filterfordatabase = "(.*?)\\>";
            QuestionName = QuestionName.replaceFirst(Filterfordatabase, " ");
            QuestionName = QuestionName.replaceAll("&nbsp;", " ");
            QuestionName = QuestionName.replaceAll("&amp;", " ");
            // When getView runs on the UI thread, as list adapters normally do, the runnable runs
            // straight away, before the row is returned.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    holder.QuestionName.removeAllViews();
                    holder.Questioninnwebview = new WebView(getActivity());
                    holder.Questioninnwebview.loadDataWithBaseURL("", String.format(text, QuestionName), "text/html", "utf-8", null);
                    WebSettings webSettings = holder.Questioninnwebview.getSettings();
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    webSettings.setLoadsImagesAutomatically(true);
                    holder.QuestionName.addView(holder.Questioninnwebview);
                }
            });

            // Shows the number stored on the copy; for filtered lists it is the test-wide number,
            // not the position in the list.
            holder.tvid.setText(testItems.get(position).questNumber + "");
            holder.tvid.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // the same as a tap on the row: the question is shown in its own section
                    Filterlist.performItemClick(v, position, position);

                }
            });


            return convertView;
        }
    }


    /**
     * Loads an inline image for Html.fromHtml off the UI thread and then swaps it into the
     * placeholder drawable. It takes two arguments in order: the image URL and the
     * LevelListDrawable to fill.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            // Runs on the worker thread: local cache first, then the network.
            return getBitmap(source, testId);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap leaves the placeholder empty, so the image takes no space.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // Level 1 holds the loaded bitmap; setLevel(1) below makes it the visible one.
                mDrawable.addLevel(1, 1, d);
                System.out.println("1989Width height = " + d.getIntrinsicWidth() + "   height = " + d.getIntrinsicHeight() + " (0.05*Measuredwidth = " + (Measuredwidth * 0.05));
                d.getIntrinsicWidth();
                d.getIntrinsicHeight();

                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                if (getActivity() != null) {
                    float fontScale = getActivity().getResources().getConfiguration().fontScale;
                    System.out.println("1989Width be fore width = " + width + "   height = " + height);
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int densityDpi = metrics.densityDpi;
                    float pixelX = metrics.xdpi;
                    float pixelY = metrics.ydpi;

                    // scale small images by the screen density and font scale
                    if (width < Measuredwidth - 80) {
                        // The product is cast to int before the integer division by 200. Example:
                        // 100 px wide, xdpi 400 and font scale 1 give 40000 / 200 = 200 px. Images
                        // at least 80 px narrower than the screen get this scaling; wider ones
                        // keep their pixel size.
                        width = (int) (width * pixelX * fontScale) / 200;
                        height = (int) (height * pixelY * fontScale) / 200;
                        if (Measuredwidth < 720 || Measuredwidth > 1280 || Measuredwidth == 800) {
                            int screenWidth = Measuredwidth;
                        }
                        System.out.println("1989Width after scaling  = " + width + "   height = " + height);
                    }
                    // The bounds come from the possibly scaled size; only this branch, with an
                    // attached activity, sets the bounds and shows the bitmap.
                    mDrawable.setBounds(0, 0, width, height);
                    mDrawable.setLevel(1);
                    loadedComplete("");
                }

            }
        }


        /**
         * Returns the image from the test's file cache when it decodes. Otherwise it downloads it
         * with 30-second connect and read timeouts, following redirects, writes it into the same
         * cache file and decodes that file. Any Throwable during the download gives null.
         */
        private Bitmap getBitmap(String url, String testId) {
            File f = fileCache.getTestFile(url, testId);
            Bitmap b = decodeFile(f);

            if (b != null) {
                return b;
            }
            System.out.println("1989 Bitmap from sd = " + b);

            // Then download it
            try {
                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl
                        .openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                // The download goes straight into the cache file, so the next request for this URL
                // is served from disk.
                OutputStream os = new FileOutputStream(f);
                Utils.CopyStream(is, os);
                os.close();
                is.close();
                conn.disconnect();
                b = decodeFile(f);
                return b;
            } catch (Throwable ex) {
                ex.printStackTrace();
                return null;
            }
        }

        // Decodes image from the file
        private Bitmap decodeFile(File f) {
            // A first pass with inJustDecodeBounds reads only the image size. inSampleSize stays
            // 1, so the second pass decodes at full size. A missing file, meaning the image is not
            // cached yet, gives null without a stack trace, which sends getBitmap on to the
            // download.
            try {

                // Decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(f);
                BitmapFactory.decodeStream(fis, null, o);
                fis.close();

                int scale = 1;

                int width_tmp = o.outWidth;
                int height_tmp = o.outHeight;

                //Decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                FileInputStream fis2 = new FileInputStream(f);
                Bitmap b = BitmapFactory.decodeStream(fis2, null, o2);
                fis2.close();
                return b;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
