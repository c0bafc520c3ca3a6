/*
 * Builds one view per stored question and adds them all to a single LinearLayout. Each view starts
 * from the question's saved pick in the database, and every change is written back at once through
 * saveAnswer. The two display flags are computed once in onCreateView by hasPassed, so a page left
 * open keeps its state after a time passes, until the view is rebuilt. Subjective questions get a
 * text box with a submit button; the others get radio buttons or check boxes inside one
 * RadioGroup.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.prayas.R;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.Bean.TabList_db_bean;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One page of the question of the day: the questions of one tab stored for today. The student's
 * pick is stored as soon as it changes, as the zero-based positions of the chosen options joined
 * by commas ("-1" for none), or the typed text of a subjective question. The correct answer shows
 * once the tab's AnswerDisplayTime has passed, and from then on the question can't be answered;
 * the explanation shows once ExplDisplayTime has passed.
 */
public class QuestionListFragment extends Fragment {

    /**
     * Compared as text with the stored questiontype, so a stored value of "2" selects the
     * subjective branch.
     */
    public static int QUESTIONTYPE_SUBJECTIVE = 2;
    /** The portal's times, as "2024-05-01T09:30:00". */
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private TabList_db_bean tabList_db_bean;
    private LinearLayout questionList;
    Database db;

    public static QuestionListFragment newInstance(TabList_db_bean tabList_db_bean) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", tabList_db_bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_list_fragment, container, false);
        questionList = (LinearLayout) view.findViewById(R.id.question_list);
        // Set only by newInstance; a fragment created any other way has no arguments, and
        // getArguments returns null.
        tabList_db_bean = (TabList_db_bean) getArguments().getSerializable("tab");
        // Questions are stored under the day they were fetched, in the format of
        // QuestionListFragmentParent.
        String currentDate = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
        db = new Database(getActivity());
        db.open();
        ArrayList<QuestionList_db_bean> questions = db.getQuestionDetailData(tabList_db_bean.questoinofday, currentDate);
        db.close();
        boolean showAnswer = hasPassed(tabList_db_bean.AnswerDisplayTime);
        boolean showExplanation = hasPassed(tabList_db_bean.ExplDisplayTime);
        for (QuestionList_db_bean question : questions) {
            questionList.addView(getQuestionView(inflater, question, showAnswer, showExplanation));
        }
        return view;
    }

    private View getQuestionView(LayoutInflater inflater, final QuestionList_db_bean question,
                                 boolean showAnswer, boolean showExplanation) {
        View row = inflater.inflate(R.layout.question_list_item, questionList, false);
        TextView grouptext = (TextView) row.findViewById(R.id.qod_group_text);
        // Blank text, or the literal word "null", counts as no group, and the view stays as the
        // layout set it.
        if (question.grouptext != null && question.grouptext.trim().length() > 0
                && !question.grouptext.trim().equalsIgnoreCase("null")) {
            grouptext.setVisibility(View.VISIBLE);
            grouptext.setText(Html.fromHtml(question.grouptext));
        }
        ((TextView) row.findViewById(R.id.qod_question)).setText(Html.fromHtml(question.getBodyText()));

        db.open();
        // A question never answered gives null, which becomes the "-1" no-answer value so both
        // branches compare against one value.
        String selected = db.getQuestionAnswerSelected(question.grouptext, question.getQuestionId());
        db.close();
        if (selected == null) {
            selected = "-1";
        }
        if (question.questiontype.equalsIgnoreCase("" + QUESTIONTYPE_SUBJECTIVE)) {
            final EditText answer = (EditText) row.findViewById(R.id.qod_subjective_answer);
            Button submit = (Button) row.findViewById(R.id.qod_submit);
            answer.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            // The no-answer value leaves the box empty instead of showing "-1".
            if (!selected.equals("-1")) {
                answer.setText(selected);
            }
            // After the answer time the box and button are disabled, so a saved answer can't
            // change once the correct answer shows.
            answer.setEnabled(!showAnswer);
            submit.setEnabled(!showAnswer);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = answer.getText().toString().trim();
                    // Blank input stores "-1", the same no-answer value the option branch uses.
                    saveAnswer(text.length() > 0 ? text : "-1", question.getQuestionId());
                    Toast.makeText(getActivity(), R.string.qod_saved, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            final RadioGroup options = (RadioGroup) row.findViewById(R.id.qod_options);
            options.setVisibility(View.VISIBLE);
            // For example, a stored "0,2" checks options (a) and (c); "-1" matches no index and
            // checks none.
            List<String> picks = Arrays.asList(selected.split(","));
            // Anything but "true" in any letter case, including null, means single choice.
            boolean multiChoice = "true".equalsIgnoreCase(question.ismultichoice);
            try {
                JSONArray jsonArray = new JSONArray(question.getOptions());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A single-choice question's options are radio buttons, so the group keeps
                    // one of them checked.
                    CompoundButton option = multiChoice ? new CheckBox(getActivity()) : new RadioButton(getActivity());
                    // The letter comes from the index: 0 gives (a), 1 gives (b).
                    option.setText(Html.fromHtml("(" + (char) ('a' + i) + ") "
                            + jsonArray.getJSONObject(i).getString("OptionText")));
                    // Checked before the listener is attached, so restoring a saved pick doesn't
                    // save it again.
                    option.setChecked(picks.contains("" + i));
                    option.setEnabled(!showAnswer);
                    option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            String picked = "";
                            // The group holds only these options, so child position j is the same
                            // option index the picks are read with. The answer is rebuilt from
                            // every child, for example "1,3", not only from the one that changed.
                            for (int j = 0; j < options.getChildCount(); j++) {
                                if (((CompoundButton) options.getChildAt(j)).isChecked()) {
                                    picked = picked.equals("") ? "" + j : picked + "," + j;
                                }
                            }
                            saveAnswer(picked.equals("") ? "-1" : picked, question.getQuestionId());
                        }
                    });
                    options.addView(option);
                }
            } catch (Exception e) {
                // Unreadable options leave whatever buttons were added before the failure.
                e.printStackTrace();
            }
        }

        TextView answerText = (TextView) row.findViewById(R.id.qod_answer);
        TextView explanation = (TextView) row.findViewById(R.id.qod_explanation);
        if (showAnswer) {
            // The stored correct answer is HTML; it is flattened to plain text and trimmed before
            // going into the string.
            answerText.setText(getString(R.string.qod_answer, Html.fromHtml(question.getCorrectans()).toString().trim()));
        } else {
            // Until the time has come, the row shows when the answer will appear instead.
            answerText.setText(getString(R.string.qod_answer_at, getDisplayTime(tabList_db_bean.AnswerDisplayTime)));
        }
        if (showExplanation) {
            explanation.setText(Html.fromHtml(question.getExplain()));
        } else {
            explanation.setText(getString(R.string.qod_explanation_at, getDisplayTime(tabList_db_bean.ExplDisplayTime)));
        }
        return row;
    }

    /**
     * Opens and closes the database around each write, so every change is stored as it happens.
     */
    private void saveAnswer(String answer, String questionId) {
        db.open();
        db.setQuestionAnswerSelected(answer, questionId);
        db.close();
    }

    /** Whether the portal's time has come; a time that can't be read never has. */
    private static boolean hasPassed(String time) {
        // A time equal to now counts as passed, since only a strictly later time returns false.
        // The format has no zone, so the device's time zone is used. Null or malformed text lands
        // in the catch.
        try {
            return !new SimpleDateFormat(TIME_FORMAT).parse(time).after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    private static String getDisplayTime(String time) {
        try {
            // For example, a portal time of 21:05 shows as "09:05 PM" in an English locale; text
            // that won't parse is shown as it came.
            return new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat(TIME_FORMAT).parse(time));
        } catch (Exception e) {
            return time;
        }
    }
}
