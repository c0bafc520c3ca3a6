/*
 * Exercises the question-of-the-day section, opened as dashboard position 4, whose section
 * fragment holds one child page per tab. The helpers find a tab's question list through the
 * TabList_db_bean each page carries, and read texts and the check states of options. The first
 * test checks that answers and explanations appear once a tab's times have passed and that picks
 * persist while the portal is down. previousQuestions fetches with the default time zone moved a
 * day back, so the app stores the questions under yesterday, then restores the zone and reopens
 * today before opening the previous list. The last test moves one stored question's date to the
 * same day of an earlier month and expects it listed.
 */
package com.tech.prayas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.database.Database;
import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.PreviousQuestionsparent;
import com.zalvitec.Activity.Previous_Qestion;
import com.zalvitec.Bean.TabList_db_bean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionOfTheDayTest extends AppTestCase {

    /** Opens the Question of the Day section and waits for the page of the first tab. */
    private static DashBoard questionOfTheDay(final String firstTab) throws Exception {
        final DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class,
                new Intent(context(), DashBoard.class).putExtra("position", 4)).setup().get();
        // The wait goes through page(), so it ends only when the named tab's fragment exists and
        // has a view, the first moment its question_list can be read.
        waitFor(() -> page(dashBoard, firstTab) != null);
        return dashBoard;
    }

    /** The questions on the page of this tab. */
    private static LinearLayout page(DashBoard dashBoard, String tabName) {
        // Tab pages are child fragments of the section fragment in frame_container, not of the
        // activity, so they are looked up in its child fragment manager.
        Fragment section = dashBoard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        for (Fragment page : section.getChildFragmentManager().getFragments()) {
            // Pages whose view is not created yet are skipped, so null means the tab is not ready;
            // the callers wait on that.
            if (((TabList_db_bean) page.getArguments().getSerializable("tab")).tabname.equals(tabName) && page.getView() != null) {
                return (LinearLayout) page.getView().findViewById(R.id.question_list);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Index i of the returned list is the i-th child of qod_options, and every child is cast to
     * CompoundButton.
     */
    private static List<Boolean> checked(View question) {
        LinearLayout options = (LinearLayout) question.findViewById(R.id.qod_options);
        List<Boolean> checked = new ArrayList<Boolean>();
        for (int i = 0; i < options.getChildCount(); i++) {
            checked.add(((CompoundButton) options.getChildAt(i)).isChecked());
        }
        return checked;
    }

    @Test
    public void todaysQuestionsShowTheirAnswersAfterTheTabsTimes() throws Exception {
        login("1001");
        DashBoard dashBoard = questionOfTheDay("Aptitude");
        // Aptitude's times have passed: answer and explanation show, and the pick the student
        // made on the portal (option id "12", not "1" or "2") stays as it was. The withdrawn
        // question has no correct option.
        LinearLayout aptitude = page(dashBoard, "Aptitude");
        assertEquals(2, aptitude.getChildCount());
        View train = aptitude.getChildAt(0);
        assertEquals("Answer: (a)", text(train, R.id.qod_answer));
        assertTrue(text(train, R.id.qod_explanation).contains("10 m/s = 36 km/h"));
        assertEquals(Arrays.asList(false, false, true, false), checked(train));
        // The first option being disabled shows that picks can no longer be changed once the
        // answer is shown.
        assertFalse(((LinearLayout) train.findViewById(R.id.qod_options)).getChildAt(0).isEnabled());
        assertTrue(text(aptitude.getChildAt(1), R.id.qod_explanation).contains("withdrawn"));

        // General Studies' times are later today; its first question is subjective.
        LinearLayout studies = page(dashBoard, "General Studies");
        assertEquals(2, studies.getChildCount());
        View rivers = studies.getChildAt(1);
        assertTrue(text(rivers, R.id.qod_answer).startsWith("The answer will be shown at "));
        assertTrue(text(rivers, R.id.qod_explanation).startsWith("The explanation will be shown at "));
        LinearLayout options = (LinearLayout) rivers.findViewById(R.id.qod_options);
        // Two options of the same question are clicked; the check after the restart expects both,
        // the first and third of its five, still checked.
        options.getChildAt(0).performClick();
        options.getChildAt(2).performClick();

        // Back later with the portal down: today's stored questions and the answer are there.
        PortalServer.stop();
        studies = page(questionOfTheDay("Aptitude"), "General Studies");
        assertEquals(Arrays.asList(true, false, true, false, false), checked(studies.getChildAt(1)));
    }

    /** Yesterday's questions, fetched then, in the list of previous questions opened today. */
    private static PreviousQuestionsparent previousQuestions() throws Exception {
        login("1001");
        // Yesterday (the app's calendar, in the default time zone, a day back) only Aptitude
        // had questions.
        TimeZone zone = TimeZone.getDefault();
        // A SimpleTimeZone with the current offset minus 24 hours keeps the zone id but puts local
        // time one day back, so the app's calendar reads yesterday while this fetch runs.
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) - 24 * 3600 * 1000, zone.getID()));
        try {
            questionOfTheDay("Aptitude");
        } finally {
            // The zone is restored in finally, even when the wait fails, since later code and
            // tests read the default zone.
            TimeZone.setDefault(zone);
        }
        // Opening again under the real zone makes today's fetch; the previous list then holds what
        // was stored under yesterday.
        DashBoard dashBoard = questionOfTheDay("Aptitude");
        dashBoard.findViewById(R.id.btn_previous).performClick();
        PreviousQuestionsparent previous = next(dashBoard, PreviousQuestionsparent.class);
        waitFor(() -> previous.findViewById(R.id.lvprevious_QuestionList) != null);
        return previous;
    }

    @Test
    public void previousQuestionsShowHowTheyWereAnswered() throws Exception {
        PreviousQuestionsparent previous = previousQuestions();
        ListView rows = (ListView) previous.findViewById(R.id.lvprevious_QuestionList);
        // Newest first: the subjective one not answered, the multi-choice one wrong, x = 5 right.
        int[] colours = {R.drawable.round_corner_listview_pink, R.drawable.round_corner_listview_orangenew,
                R.drawable.round_corner_listview_green};
        assertEquals(3, rows.getCount());
        for (int i = 0; i < 3; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // getCreatedFromResId names the drawable resource the background came from, so each
            // row's colour is compared by resource id, not by pixels.
            assertEquals(colours[i], shadowOf(row.findViewById(R.id.mainlayout).getBackground()).getCreatedFromResId());
        }

        // The click passes a freshly inflated row at position 0 with id 0, which opens the detail
        // screen on the newest question.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Previous_Qestion question = next(previous, Previous_Qestion.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The date is formatted dd-MMM-yyyy for the day before today under the restored zone, the
        // same day the fetch was moved to.
        assertTrue(text(question, R.id.question_date).contains(new SimpleDateFormat("dd-MMM-yyyy").format(yesterday.getTime())));
        assertEquals(View.GONE, question.findViewById(R.id.Linear_correct_pre).getVisibility());
        assertTrue(text(question, R.id.txt_explation_pre).startsWith("You have not attempted"));
        // Prev walks down the newest-first list: from the subjective question at 0 to the wrong
        // multi-choice one with a fifth option, then to the x = 5 one with four options and the
        // correct icon; one more Prev, at the oldest, only toasts.
        question.btnPrev.performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.radioGroup2_pre).getVisibility());
        assertEquals(View.VISIBLE, question.findViewById(R.id.text_option5_pre).getVisibility());
        assertEquals(R.drawable.wreong, statusIcon(question));
        question.btnPrev.performClick();
        assertEquals(View.GONE, question.findViewById(R.id.text_option5_pre).getVisibility());
        assertEquals(R.drawable.correct, statusIcon(question));
        assertTrue(text(question, R.id.txt_explation_pre).contains("x = 5"));
        question.btnPrev.performClick();
        assertEquals("You are on first question!", ShadowToast.getTextOfLatestToast());
        // Two Next taps go back from the oldest to the unattempted subjective question, which
        // shows no status drawable.
        question.btnNext.performClick();
        question.btnNext.performClick();
        assertNull(((ImageView) question.findViewById(R.id.answer_status)).getDrawable());
    }

    @Test
    public void previousQuestionsShowTheirWholeText() throws Exception {
        PreviousQuestionsparent previous = previousQuestions();
        ListView rows = (ListView) previous.findViewById(R.id.lvprevious_QuestionList);
        // Rows 0 and 1 must start with the question's full opening words, and row 2's text must
        // carry an image span that gets filled.
        assertTrue(text(rows.getAdapter().getView(0, null, rows), R.id.tvprev_question).startsWith("What is the next number: 2, 6"));
        assertTrue(text(rows.getAdapter().getView(1, null, rows), R.id.tvprev_question).startsWith("Which of these numbers"));
        imageLoads((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tvprev_question));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Previous_Qestion question = next(previous, Previous_Qestion.class);
        // The detail screen puts its own prefix before the same question text.
        assertTrue(text(question, R.id.text_question_pre).startsWith("Q). What is the next number: 2, 6"));
        question.btnPrev.performClick();
        assertTrue(text(question, R.id.text_question_pre).startsWith("Q). Which of these numbers"));
        imageLoads((TextView) question.findViewById(R.id.txt_explation_pre));
    }

    /** Waits for the image in the text to be loaded into it. */
    private static void imageLoads(TextView view) throws Exception {
        // Takes the first ImageSpan over the whole text; with none, the array index throws. The
        // wait ends when that span's drawable reports level 1.
        Drawable image = ((Spanned) view.getText()).getSpans(0, view.length(), ImageSpan.class)[0].getDrawable();
        waitFor(() -> image.getLevel() == 1);
    }

    private static int statusIcon(Previous_Qestion question) {
        return shadowOf(((ImageView) question.findViewById(R.id.answer_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aQuestionOfThisDayOfAnEarlierMonthIsAPreviousOne() throws Exception {
        login("1001");
        DashBoard dashBoard = questionOfTheDay("Aptitude");
        // The question is moved to this day of an earlier month, as if it had been fetched then.
        Calendar calendar;
        int months = 0;
        // Calendar.add clamps the day to the target month's length, so on the 31st one month back
        // can land on the 30th or on February's last day; the loop keeps going back until the day
        // of month matches today's, for example from 31 March to 31 January.
        do {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -++months);
        } while (calendar.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        Database db = new Database(context());
        db.open();
        // The date is written in the same dd-MMM-yyyy form the list's dates use, for question 701
        // only.
        db.updateSingleQuestionDate(new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime()), "701");
        db.close();
        dashBoard.findViewById(R.id.btn_previous).performClick();
        PreviousQuestionsparent previous = next(dashBoard, PreviousQuestionsparent.class);
        waitFor(() -> previous.findViewById(R.id.lvprevious_QuestionList) != null);
        // A count of 1 shows that the moved question, which has today's day number in an earlier
        // month, counts as previous, so the list compares the whole date and not only the day.
        assertEquals(1, ((ListView) previous.findViewById(R.id.lvprevious_QuestionList)).getCount());
    }
}
