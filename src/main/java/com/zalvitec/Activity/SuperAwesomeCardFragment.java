/*
 * Each instance holds one section's questions in two parallel lists with the same indexes:
 * questionAnswerList for display, and questionAnswerStatus for answers and status; questionIndex
 * is the question on screen. Loading parses the section JSON into both lists and lays over them
 * any status the host saved for the section; setQuestionData then draws the current question and
 * starts the host's countdown once. Taps, typed text and marking go through setAnswer or
 * setMarkQuestion to setStatus, which recomputes the status. Navigation, the preview list and
 * submission all walk the host's testResultObjects array, so they reach across every section that
 * has been created.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.imageLoder.FileCache;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.QuestionAnswerBean;
import com.zalvitec.Bean.QuestionAnswerStatusData;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One section of the exam, a page of Online_ExamActivity. It loads the section's questions from
 * the downloaded test (or from the portal when online and the test is new), shows one at a time
 * with its group text and options (single-choice, multi-choice, or a text box for a subjective
 * one) and keeps each question's answer, mark, time and status (1 to 5, see
 * QuestionAnswerStatusData) in questionAnswerStatus, which the host stores and restores by
 * section. The first section loaded starts the host's countdown.
 */
public class SuperAwesomeCardFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    private static final String API = "http://api.examservice.example/api/";
    /**
     * Static, so the language choice applies to every section at once; text() reads it each time a
     * question is drawn.
     */
    public static boolean isTextinHindi;
    public static boolean isTextinHindiSupported;
    /**
     * Passed to setDefaultFontSize for each new WebView.
     */
    public static int fontType = Online_ExamActivity.FONT_TYPE_NORMAL;
    public static int QUESTIONTYPE_SUBJECTIVE = 2;
    /**
     * setStatus picks among 2 to 5; NOT_VISITED is only tested for, in setQA and isInList.
     */
    private static final int NOT_VISITED = 1, NOT_ANSWERED = 2, ANSWERED = 3, MARKED = 4, ANSWERED_MARKED = 5;
    /**
     * Kept index-aligned with questionAnswerStatus; setQuestionvalues clears and refills both
     * together.
     */
    public ArrayList<QuestionAnswerBean> questionAnswerList = new ArrayList<QuestionAnswerBean>();
    public ArrayList<QuestionAnswerStatusData> questionAnswerStatus = new ArrayList<QuestionAnswerStatusData>();
    /**
     * A scratch list that getPopupListQuestions rebuilds for every filter; its entries are new
     * beans holding the section index, position, text and overall number.
     */
    public ArrayList<QuestionAnswerBean> questionAnswerListTemp = new ArrayList<QuestionAnswerBean>();
    /**
     * move and showListed set this on another section before switching the pager to it, so that
     * section names the question to show.
     */
    public int questionIndex = 0;
    /**
     * True only once the section has at least one question; it guards setQA, setQuestionData and
     * the text watcher.
     */
    public boolean isLoaded = false;
    public String selectedTypeHeader = "";
    private String sectionId, instruction, testId, studentId;
    private int currentSectionPos;
    /**
     * True while setQA fills the controls, so the watcher doesn't record the redraw as an answer.
     */
    private boolean isDrawing;
    private ScrollView scrollview;
    private TextView tvQuestionCount;
    private LinearLayout webView_groupques_linear, webView_ques_linear;
    /**
     * Five fixed option slots: options past the fifth in the JSON are not shown, and unused slots
     * are hidden for each question.
     */
    private final CheckBox[] options = new CheckBox[5];
    private final LinearLayout[] optionViews = new LinearLayout[5];
    private EditText edtAnswer;
    private Dialog mPopUpDialog;
    private ListView Filterlist;
    private TextView noquestions;
    /** The preview's filter buttons and their colours, by the host's list types 0 to 4. */
    private final Button[] filterButtons = new Button[5];
    /**
     * Index t must match the host's list type t, since setFilterListView passes the button index
     * on as the type.
     */
    private static final int[] FILTER_BUTTONS = {R.id.skippedques, R.id.unattempquestions, R.id.markedquestions, R.id.attemptquestions, R.id.allquestions};
    private static final int[] FILTER_COLOURS = {R.drawable.button_filterquest_skipped, R.drawable.button_filterquest_unattemptd,
            R.drawable.button_filterquest_marked, R.drawable.button_filterquest_attempted, R.drawable.button_filterquest_all};

    /**
     * static factory method
     */
    public static SuperAwesomeCardFragment newInstance(String sectionId, int fragpos, String instruction) {
        // The section id goes under ARG_POSITION and the pager index under "fragpos"; onCreate
        // reads them back under the same keys.
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, sectionId);
        b.putInt("fragpos", fragpos);
        b.putString("instruction", instruction);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sectionId = getArguments().getString(ARG_POSITION);
        currentSectionPos = getArguments().getInt("fragpos");
        instruction = getArguments().getString("instruction");
        studentId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("studentId", null);
    }

    private Online_ExamActivity host() {
        // Cast to Online_ExamActivity for the shared exam state; null once the fragment is
        // detached.
        return (Online_ExamActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.exam_card, container, false);
        scrollview = (ScrollView) v.findViewById(R.id.scrollview);
        tvQuestionCount = (TextView) v.findViewById(R.id.tvQuestionCount);
        webView_groupques_linear = (LinearLayout) v.findViewById(R.id.webView_groupques_linear);
        webView_ques_linear = (LinearLayout) v.findViewById(R.id.webView_ques);
        edtAnswer = (EditText) v.findViewById(R.id.edt_answer);
        TextView tvInstruction = (TextView) v.findViewById(R.id.sectionInstruction);
        // The literal "NA" means no instruction and hides the view.
        if ("NA".equals(instruction))
            tvInstruction.setVisibility(View.GONE);
        else
            tvInstruction.setText(Html.fromHtml(instruction));

        int[] boxes = {R.id.RradioAns1, R.id.RradioAns2, R.id.RradioAns3, R.id.RradioAns4, R.id.RradioAns5};
        int[] views = {R.id.webView_opt1, R.id.webView_opt2, R.id.webView_opt3, R.id.webView_opt4, R.id.webView_opt5};
        for (int k = 0; k < options.length; k++) {
            options[k] = (CheckBox) v.findViewById(boxes[k]);
            optionViews[k] = (LinearLayout) v.findViewById(views[k]);
            // Copied to a final local so each listener keeps its own slot number.
            final int option = k;
            // A click listener rather than a checked-change one, so setChecked calls from setQA
            // and setOptionAnswer don't call back into setOptionAnswer. By the time the click
            // runs, the box has already toggled, so setOptionAnswer reads its new state.
            options[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setOptionAnswer(option);
                }
            });
        }
        edtAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while setQA sets the text and before questions load, so only the
                // student's typing becomes an answer; an emptied box stores an empty answer, which
                // setStatus counts as unanswered.
                if (!isDrawing && isLoaded)
                    setAnswer(s.toString().trim());
            }
        });
        v.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                move(1);
            }
        });
        v.findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                move(-1);
            }
        });
        v.findViewById(R.id.btn_priview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the preview on the list type that Next and Prev currently follow.
                popupQuesList(Online_ExamActivity.currentViewType, true);
            }
        });
        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Submit Test")
                        .setMessage("Do you want to submit your test?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With an empty prefix the notice starts with the submission text
                                // itself.
                                submitAnswer("");
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
        // Loading may finish asynchronously, after this view has been returned.
        getQuestions();
        return v;
    }

    /** Loads the section's questions: from the portal when online and new (or not stored), else from the stored test. */
    public void getQuestions() {
        // Without an activity there is no context for files, the network or the host, so nothing
        // is loaded.
        if (getActivity() == null)
            return;
        testId = host().testId;
        // Stored by test and section together; for example, test "12" and section "3" read the key
        // "123".
        String data = CommonUtils.getTestFileData(getActivity(), testId + sectionId);
        // A new test is fetched again while online even when a copy is stored; offline, or for a
        // test that isn't new, the stored copy is used if there is one.
        if (Connection.getInstance(getActivity()).isOnline() && (Online_ExamActivity.isNew || data == null)) {
            String params = "?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim() + "&StudentId=" + studentId + "&SectionId=" + sectionId;
            RestApiController.getInstance(getActivity()).get(getActivity(), API + "GetQuestionsBySectionId" + params, new IResponseListener() {
                @Override
                public void onSuccessResponse(JSONArray result) {
                    try {
                        // The reply may arrive after the user has left the exam.
                        if (getActivity() == null)
                            return;
                        setQuestionvalues(result.toString());
                        // An empty reply is not handed to the host to save.
                        if (questionAnswerList.size() > 0)
                            host().saveTest(result.toString(), sectionId);
                        setQuestionData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "No Internet Connection Found!", Toast.LENGTH_LONG).show();
                }
            });
        } else if (data != null) {
            try {
                // Same parsing as the network path; a corrupt stored copy lands in the catch with
                // the no-data notice.
                setQuestionvalues(data);
                setQuestionData();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "No data stored locally!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "No data stored locally!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the reply in array order; positions are 1-based, so array item i gets position i + 1,
     * which showListed turns back into an index with getPostion() - 1.
     */
    private void setQuestionvalues(String response) throws JSONException {
        JSONArray questionList = new JSONArray(response);
        questionAnswerList.clear();
        questionAnswerStatus.clear();
        for (int i = 0; i < questionList.length(); i++) {
            JSONObject c = questionList.getJSONObject(i);
            QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
            questionAnswerBean.setQuestionid(c.getString("QuestionId"));
            questionAnswerBean.setQuestiontypeid(c.getInt("QuestionType"));
            questionAnswerBean.setBodytext(c.getString("BodyText"));
            // optString gives "" for a missing Hindi field where getString would throw, so only
            // the English fields are required.
            questionAnswerBean.setHindibodytext(c.optString("BodyTextHindi"));
            questionAnswerBean.setGroupId(c.getString("GroupId"));
            questionAnswerBean.setGroupText(c.getString("GroupText"));
            questionAnswerBean.setHindiGrouptxt(c.optString("GroupTextHindi"));
            questionAnswerBean.setIsMultiChoice(c.getString("IsMultiChoice"));
            questionAnswerBean.setOptions(c.getString("Options"));
            questionAnswerBean.setPostion(i + 1);
            // Every bean carries its section's pager index and ids, so list entries built later
            // can lead back to their section.
            questionAnswerBean.fragindex = currentSectionPos;
            questionAnswerBean.sectionId = sectionId;
            questionAnswerBean.testId = testId;
            // A question counts as Hindi only when its Hindi text is present, isn't "null" and is
            // longer than five characters.
            questionAnswerBean.isHindiSupported = isText(questionAnswerBean.Hindibodytext) && questionAnswerBean.Hindibodytext.length() > 5;
            if (questionAnswerBean.isHindiSupported)
                isTextinHindiSupported = true;
            questionAnswerList.add(questionAnswerBean);

            QuestionAnswerStatusData status = new QuestionAnswerStatusData();
            status.questionid = questionAnswerBean.questionid;
            status.questype = questionAnswerBean.questiontypeid;
            questionAnswerStatus.add(status);
        }
        // the answers of an earlier sitting of this test
        ArrayList<QuestionAnswerStatusData> saved = host().getTestStatus(sectionId);
        // Saved statuses replace the new ones by question id, not by position, and questions
        // missing from the saved set keep their new status; the result is then copied onto the
        // display beans. With no saved statuses (null) the loop doesn't run.
        for (int i = 0; saved != null && i < questionAnswerStatus.size(); i++) {
            for (QuestionAnswerStatusData status : saved) {
                if (questionAnswerStatus.get(i).questionid.equals(status.questionid))
                    questionAnswerStatus.set(i, status);
            }
            QuestionAnswerBean questionAnswerBean = questionAnswerList.get(i);
            questionAnswerBean.isMarked = questionAnswerStatus.get(i).isMarked;
            questionAnswerBean.question_stat = questionAnswerStatus.get(i).question_stat;
            questionAnswerBean.selAnswers = questionAnswerStatus.get(i).answerselected;
        }
        // An empty reply leaves isLoaded false, which keeps setQA, the watcher and setQuestionData
        // from indexing an empty list.
        isLoaded = questionAnswerList.size() > 0;
    }

    private void setQuestionData() {
        if (getActivity() == null || !isLoaded)
            return;
        // Resumes at questionIndex, which another section may have set before this one loaded.
        setQA(questionIndex, 0);
        // The static flag lets only the first section to load start the countdown.
        if (!Online_ExamActivity.isCountDownStarted)
            host().startCountDown();
    }

    private static boolean isText(String text) {
        // The literal text "null" counts as no text.
        return text != null && text.length() > 0 && !text.equalsIgnoreCase("null");
    }

    /** The Hindi text when Hindi is chosen and the question has it, else the English one. */
    private static String text(String hindi, String english) {
        return isTextinHindi && isText(hindi) ? hindi : english;
    }

    private void setWebViewSetting(WebView mWebview) {
        WebSettings webSettings = mWebview.getSettings();
        CommonUtils.restrictdatafromcopy(mWebview);
        webSettings.setDefaultFontSize(fontType);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(false);
    }

    /** Shows the HTML in a new WebView in the layout, its images from the downloaded test. */
    private void showHtml(LinearLayout layout, String html) {
        // Image references under the test base URL are rewritten to paths in the test's downloaded
        // folder, which setAllowFileAccess lets the WebView read.
        String filepath = CommonUtils.getTestFileContentPath(getActivity(), "/" + testId).getAbsolutePath();
        WebView webView = new WebView(getActivity());
        setWebViewSetting(webView);
        webView.loadDataWithBaseURL("", "<html><body> " + html.replaceAll(FileCache.testbaseurl, "file://" + filepath + "/") + " </body></Html>",
                "text/html", "utf-8", null);
        // A new WebView replaces the previous one each time, so the layout holds at most one.
        layout.removeAllViews();
        layout.addView(webView);
    }

    /** Shows question i + ind; the shown page's question counts as visited. */
    public void setQA(int i, int ind) {
        if (getActivity() == null || !isLoaded)
            return;
        // Every call in this class passes ind as 0.
        int index = i + ind;
        questionIndex = index;
        QuestionAnswerBean questionAnswerBean = questionAnswerList.get(index);
        QuestionAnswerStatusData status = questionAnswerStatus.get(index);
        Online_ExamActivity parent = host();
        // A section drawn while it isn't the pager's current page leaves the status and the host's
        // shared views alone.
        boolean isShown = parent.pager.getCurrentItem() == currentSectionPos;
        if (isShown && status.question_stat == NOT_VISITED)
            setStatus(index);

        // The overall number adds the sizes of all earlier sections to the position here; for
        // example, sections of 10 and 15 questions before this one and index 2 give 10 + 15 + 3 =
        // 28. Sections not yet created count as zero.
        parent.count = 0;
        for (int k = 0; k < currentSectionPos; k++) {
            if (parent.testResultObjects[k] != null)
                parent.count = parent.count + parent.testResultObjects[k].questionAnswerList.size();
        }
        parent.count = parent.count + (index + 1);
        questionAnswerBean.questNumber = parent.count;
        // For example, "Q. 28  (3/20)" for the third of twenty questions in this section.
        tvQuestionCount.setText("Q. " + parent.count + "  (" + (index + 1) + "/" + questionAnswerList.size() + ")");
        if (isShown) {
            parent.tvRemainQues.setText("(" + questionAnswerList.size() + ")");
            parent.markquestion.setChecked(status.isMarked);
        }

        showHtml(webView_ques_linear, text(questionAnswerBean.Hindibodytext, questionAnswerBean.bodytext));
        String groupText = text(questionAnswerBean.HindiGrouptxt, questionAnswerBean.GroupText);
        // Group text shorter than ten characters is treated as none, and its view is hidden.
        if (groupText != null && groupText.length() >= 10) {
            showHtml(webView_groupques_linear, groupText);
            webView_groupques_linear.setVisibility(View.VISIBLE);
        } else {
            webView_groupques_linear.setVisibility(View.GONE);
        }

        isDrawing = true;
        boolean isSubjective = questionAnswerBean.questiontypeid == QUESTIONTYPE_SUBJECTIVE;
        edtAnswer.setVisibility(isSubjective ? View.VISIBLE : View.GONE);
        // For a question that isn't subjective, the box is cleared as well as hidden.
        edtAnswer.setText(isSubjective && status.answerselected != null ? status.answerselected : "");
        // Stays empty for subjective questions or unreadable options, which hides all five slots
        // below.
        JSONArray optionList = new JSONArray();
        try {
            if (!isSubjective)
                optionList = new JSONArray(questionAnswerBean.getOptions());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] checked = checkedOptions(status);
        for (int k = 0; k < options.length; k++) {
            // optJSONObject returns null past the end of the array, so slots beyond the question's
            // options are hidden.
            JSONObject option = optionList.optJSONObject(k);
            ((View) options[k].getParent()).setVisibility(option == null ? View.GONE : View.VISIBLE);
            if (option != null) {
                // The tag holds the option's OptId, which becomes the answer text; the check
                // follows the saved status slot at this position.
                options[k].setTag(option.optString("OptId"));
                options[k].setChecked(checked[k] != null);
                showHtml(optionViews[k], text(option.optString("OptionTextHindi"), option.optString("OptionText")));
            }
        }
        isDrawing = false;
    }

    /**
     * Slot k of the array is the status field checkedIndex numbered k + 1; for example, slot 0 is
     * checkedIndex1.
     */
    private static String[] checkedOptions(QuestionAnswerStatusData status) {
        return new String[]{status.checkedIndex1, status.checkedIndex2, status.checkedIndex3, status.checkedIndex4, status.checkedIndex5};
    }

    /** Option k was tapped: a single-choice question keeps only it, a multi-choice one all ticked. */
    private void setOptionAnswer(int k) {
        QuestionAnswerStatusData status = questionAnswerStatus.get(questionIndex);
        boolean isMultiChoice = "true".equalsIgnoreCase(questionAnswerList.get(questionIndex).IsMultiChoice);
        String[] checked = checkedOptions(status);
        StringBuilder answer = new StringBuilder();
        for (int j = 0; j < options.length; j++) {
            // For single choice every other box is unchecked, while the tapped box keeps the state
            // the tap gave it, so a second tap clears the answer.
            if (j != k && !isMultiChoice)
                options[j].setChecked(false);
            // A checked box adds its OptId; for example, ticking the options tagged "7" and "9"
            // gives the answer "7,9", in slot order.
            checked[j] = options[j].isChecked() ? (String) options[j].getTag() : null;
            if (checked[j] != null)
                answer.append(answer.length() > 0 ? "," : "").append(checked[j]);
        }
        // Written back field by field, because changing the array's elements doesn't change the
        // status fields.
        status.checkedIndex1 = checked[0];
        status.checkedIndex2 = checked[1];
        status.checkedIndex3 = checked[2];
        status.checkedIndex4 = checked[3];
        status.checkedIndex5 = checked[4];
        // Empty when nothing is ticked, which setStatus counts as unanswered.
        setAnswer(answer.toString());
    }

    private void setAnswer(String answer) {
        questionAnswerStatus.get(questionIndex).answerselected = answer;
        // Both lists are updated, so the display beans match the statuses sent on submit.
        questionAnswerList.get(questionIndex).selAnswers = answer;
        setStatus(questionIndex);
    }

    /** The status of a visited question from its answer and mark. */
    private void setStatus(int index) {
        QuestionAnswerStatusData status = questionAnswerStatus.get(index);
        // A null or empty answer counts as unanswered; answered and marked gives 5, marked only
        // gives 4, answered only gives 3, and neither gives 2.
        boolean isAnswered = status.answerselected != null && status.answerselected.length() > 0;
        status.question_stat = isAnswered ? (status.isMarked ? ANSWERED_MARKED : ANSWERED) : (status.isMarked ? MARKED : NOT_ANSWERED);
        questionAnswerList.get(index).question_stat = status.question_stat;
    }

    public void setMarkQuestion(boolean isMarked) {
        // Acts on the question on screen; setStatus then moves, for example, an answered question
        // from 3 to 5.
        questionAnswerStatus.get(questionIndex).isMarked = isMarked;
        questionAnswerList.get(questionIndex).isMarked = isMarked;
        setStatus(questionIndex);
    }

    /** Whether question i is in the host's list of this type. */
    private boolean isInList(int i, int type) {
        // The marked list covers 4 and 5, skipped covers 2, attempted covers 3 and 5, and
        // unattempted covers 1; any other type matches every question.
        int stat = questionAnswerStatus.get(i).question_stat;
        switch (type) {
            case Online_ExamActivity.MARKED:
                return stat == MARKED || stat == ANSWERED_MARKED;
            case Online_ExamActivity.SKIPPED:
                return stat == NOT_ANSWERED;
            case Online_ExamActivity.ATTEMPTED:
                return stat == ANSWERED || stat == ANSWERED_MARKED;
            case Online_ExamActivity.UNATTEMPT:
                return stat == NOT_VISITED;
            default:
                return true;
        }
    }

    /** Next (1) or Prev (-1) within the chosen list, on to the next or previous sections. */
    private void move(int step) {
        int type = Online_ExamActivity.currentViewType;
        // First searches this section, from the next index in the step's direction.
        for (int i = questionIndex + step; i >= 0 && i < questionAnswerList.size(); i += step) {
            if (isInList(i, type)) {
                setQA(i, 0);
                scrollview.scrollTo(0, 0);
                return;
            }
        }
        Online_ExamActivity parent = host();
        // Then searches later sections going forward, from each one's first question, or earlier
        // ones going back, from each one's last; sections not yet created have size 0 and are
        // passed over.
        for (int s = currentSectionPos + step; s >= 0 && s < parent.testResultObjects.length; s += step) {
            SuperAwesomeCardFragment section = parent.testResultObjects[s];
            int size = section == null ? 0 : section.questionAnswerList.size();
            for (int i = step > 0 ? 0 : size - 1; i >= 0 && i < size; i += step) {
                if (section.isInList(i, type)) {
                    // Set before switching pages, so that section's questionIndex names the
                    // question found.
                    section.questionIndex = i;
                    parent.pager.setCurrentItem(s);
                    return;
                }
            }
        }
        // Reached only when no question of the chosen list lies further in that direction.
        Toast.makeText(getActivity(), step > 0 ? "You are on last question!" : "You are on first question!", Toast.LENGTH_LONG).show();
    }

    /** Shows a question of the list, in its own section. */
    private void showListed(QuestionAnswerBean listed) {
        Online_ExamActivity parent = host();
        // A question in another section is shown by pointing that section's questionIndex at it
        // and switching the pager; positions are 1-based, hence the -1.
        if (listed.fragindex != currentSectionPos) {
            parent.testResultObjects[listed.fragindex].questionIndex = listed.getPostion() - 1;
            parent.pager.setCurrentItem(listed.fragindex);
        } else {
            setQA(listed.getPostion() - 1, 0);
            scrollview.scrollTo(0, 0);
        }
    }

    /**
     * The questions of all sections in the list of this type: shown in the preview dialog with
     * the list's buttons, or else taken as the list that Next and Prev follow, from its first.
     */
    public void popupQuesList(int type, boolean isPopupDialog) {
        if (isPopupDialog) {
            mPopUpDialog = new Dialog(getActivity());
            mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPopUpDialog.setContentView(R.layout.filter_listview_question);
            Filterlist = (ListView) mPopUpDialog.findViewById(R.id.gridViewfilter);
            noquestions = (TextView) mPopUpDialog.findViewById(R.id.noquestions);
            Filterlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    showListed(questionAnswerListTemp.get(arg2));
                    mPopUpDialog.dismiss();
                }
            });
            // Button t filters by list type t, the same index used for its colour.
            for (int t = 0; t < filterButtons.length; t++) {
                final int listType = t;
                filterButtons[t] = (Button) mPopUpDialog.findViewById(FILTER_BUTTONS[t]);
                filterButtons[t].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        setFilterListView(listType);
                    }
                });
            }
            // Opens on the given type, with its button highlighted.
            setFilterListView(type);
            mPopUpDialog.show();
        } else {
            getPopupListQuestions(type);
            // An empty list leaves currentViewType unchanged, so Next and Prev keep following the
            // previous list.
            if (questionAnswerListTemp.size() < 1) {
                Toast.makeText(getActivity(), "No Questions!", Toast.LENGTH_LONG).show();
                new AlertDialog.Builder(getActivity())
                        .setTitle(selectedTypeHeader)
                        .setMessage("No Questions Found!")
                        .setPositiveButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            } else {
                Online_ExamActivity.currentViewType = type;
                host().setViewSelected();
                // Jumps to the first listed question, in another section if need be.
                showListed(questionAnswerListTemp.get(0));
            }
        }
    }

    /**
     * The chosen button takes its list's colour and white text, while the others reset to the
     * plain style and black text.
     */
    private void setFilterListView(int type) {
        for (int t = 0; t < filterButtons.length; t++) {
            filterButtons[t].setBackgroundResource(t == type ? FILTER_COLOURS[t] : R.drawable.button_filterquest);
            filterButtons[t].setTextColor(t == type ? Color.WHITE : Color.BLACK);
        }
        getPopupListQuestions(type);
        // An empty list shows the no-questions text and leaves the followed list unchanged; a
        // non-empty one becomes the list that Next and Prev follow.
        if (questionAnswerListTemp.size() < 1) {
            noquestions.setVisibility(View.VISIBLE);
        } else {
            Online_ExamActivity.currentViewType = type;
            host().setViewSelected();
            noquestions.setVisibility(View.GONE);
        }
        // A new adapter over the shared scratch list each time.
        Filterlist.setAdapter(new Filter_Adapter(getActivity(), questionAnswerListTemp));
    }

    /**
     * Walks the sections in pager order and counts every question, listed or not, to give its
     * number across the test; for example, the second question of a section that follows 10
     * questions gets 12. Sections not yet created add nothing to the count.
     */
    private void getPopupListQuestions(int type) {
        questionAnswerListTemp.clear();
        int questionCount = 0;
        for (SuperAwesomeCardFragment section : host().testResultObjects) {
            for (int j = 0; section != null && j < section.questionAnswerList.size(); j++) {
                questionCount++;
                QuestionAnswerBean questionAnswerBean = section.questionAnswerList.get(j);
                if (section.isInList(j, type))
                    questionAnswerListTemp.add(new QuestionAnswerBean(questionAnswerBean.fragindex, questionAnswerBean.getPostion(), questionAnswerBean.getBodytext(), questionCount));
            }
        }
    }

    /** The answers of all sections as the portal takes them, with the test and the student. */
    private Map<String, Object> getAnswers() {
        Online_ExamActivity parent = host();
        JSONArray answers = new JSONArray();
        try {
            for (SuperAwesomeCardFragment section : parent.testResultObjects) {
                for (int i = 0; section != null && i < section.questionAnswerStatus.size(); i++) {
                    QuestionAnswerStatusData status = section.questionAnswerStatus.get(i);
                    // One entry for every question of every loaded section, including unanswered
                    // ones, which send an empty Answer.
                    answers.put(new JSONObject().put("SectionId", section.sectionId).put("QuestionId", status.questionid)
                            .put("Answer", status.answerselected == null ? "" : status.answerselected)
                            .put("IsMarked", status.isMarked).put("QuestionStatus", status.question_stat)
                            .put("TimeTaken", status.timeinSecondsperQues));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parent);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("PartnerId", "YOUR_PARTNER_ID");
        param.put("StudentId", studentId);
        param.put("TestId", parent.testId.trim());
        // The start date saved under "startdate" in default preferences, or empty if there is
        // none.
        param.put("StartDate", prefs.getString("startdate", ""));
        // The host's remaining time, as held in totalmiliseconds.
        param.put("RemainingTime", parent.totalmiliseconds);
        param.put("Answers", answers);
        return param;
    }

    /**
     * Sends the answers of the test to the portal; once it has them the test is over: it leaves
     * the test list, its stored answers and time are cleared, and the message (as "Your Time is
     * Over.\n") leads the notice that closes the screen.
     */
    public void submitAnswer(final String message) {
        final Online_ExamActivity parent = host();
        // Null once the fragment is detached, and then nothing is sent.
        if (parent == null)
            return;
        RestApiController.getInstance(parent).postJson(parent, API + "SubmitTestAnswers", getAnswers(), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // TestList's static fields are told which test was submitted.
                TestList.isTestSubmitted = true;
                TestList.TestId = parent.testId;
                if (parent.mCountDownTimer != null)
                    parent.mCountDownTimer.cancel();
                parent.removeTestInstandTime();
                // The notice can't be cancelled, so the only way out is OK, which closes the exam
                // screen.
                new AlertDialog.Builder(parent)
                        .setTitle("Test Submitted")
                        .setMessage(message + "Your test has been submitted successfully.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                parent.finish();
                            }
                        }).show();
            }

            @Override
            public void onErrorResponse(String messageToShow) {
                // On failure nothing is cleared and the timer keeps running, so the student can
                // submit again.
                Toast.makeText(parent, message + "Your test could not be submitted. Please check your Internet!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Sends the answers given so far, as the screen is left. */
    public void synchMiddleDataToserver(Context context) {
        // Skipped when offline or detached; the reply and any error are ignored, so a failed save
        // isn't retried.
        if (host() == null || !Connection.getInstance(context).isOnline())
            return;
        RestApiController.getInstance(context).postJson(API + "SaveMiddleTestAnswers", getAnswers(), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
            }

            @Override
            public void onErrorResponse(String messageToShow) {
            }
        });
    }

    /**
     * Lists the preview entries; tapping a row's number button, or the row through the list's own
     * listener, opens that question and closes the dialog.
     */
    public class Filter_Adapter extends BaseAdapter {
        private Context context;
        private ArrayList<QuestionAnswerBean> testItems;

        public Filter_Adapter(Context context, ArrayList<QuestionAnswerBean> testItems) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row gets one TextView added to its name layout; recycled rows reuse it as
            // child 0.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.filter_list_body, parent, false);
                TextView questionName = new TextView(context);
                ((LinearLayout) convertView.findViewById(R.id.txt_QuestionName)).addView(questionName);
            }
            Button tvid = (Button) convertView.findViewById(R.id.btn_item);
            TextView questionName = (TextView) ((LinearLayout) convertView.findViewById(R.id.txt_QuestionName)).getChildAt(0);
            // Shows the overall question number worked out in getPopupListQuestions.
            tvid.setText(testItems.get(position).questNumber + "");
            questionName.setText(Html.fromHtml(testItems.get(position).getBodytext()));
            // Set again on every bind, so a recycled row's button opens the question now at this
            // position.
            tvid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showListed(testItems.get(position));
                    mPopUpDialog.dismiss();
                }
            });
            return convertView;
        }
    }
}
