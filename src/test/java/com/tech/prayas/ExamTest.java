/*
 * Exercises taking a test from the dashboard's list through Online_ExamActivity. It covers
 * answering each question type, marking, moving between questions and sections, filtering,
 * changing the font and language, submitting, leaving and resuming, and running out of time.
 * Helpers reach the current question's views through the entry of testResultObjects at the pager's
 * position. Every tap runs the main looper, so the click's work finishes before the next check.
 * Scores and saved mid-test answers are read back from the PortalServer, so the asserted marks
 * follow its answer data for tests 201 and 204.
 */
package com.tech.prayas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.Online_ExamActivity;
import com.zalvitec.Activity.SuperAwesomeCardFragment;
import com.zalvitec.Activity.TestInstruction_Activity;
import com.zalvitec.Activity.TestList;
import com.zalvitec.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a test, reached from the dashboard's test list; on a tall screen. */
@Config(qualifiers = "w400dp-h1200dp")
public class ExamTest extends AppTestCase {

    @Before
    public void newProcess() {
        // These static fields keep their values across tests in one JVM, so each is reset before
        // student 1001 logs in.
        TestList.testStatus.clear();
        Online_ExamActivity.currentViewType = Online_ExamActivity.ALLQUESTIONS;
        SuperAwesomeCardFragment.fontType = Online_ExamActivity.FONT_TYPE_NORMAL;
        login("1001");
    }

    /** The instructions of a test opened (and downloaded) from the dashboard's test list. */
    private static TestInstruction_Activity instructions(String testName) throws Exception {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("position", 0)).setup().get();
        dashBoard.findViewById(R.id.head1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = dashBoard.findViewById(R.id.lvTestList);
        // Waits until all four rows exist, so the loop below sees every row.
        waitFor(() -> list.getChildCount() == 4);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row with a matching name is clicked. If none matches, nothing starts, and next
            // fails after its 15-second wait.
            if (testName.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_test_name1)).getText())) {
                list.getChildAt(i).findViewById(R.id.mainlayout).performClick();
            }
        }
        TestInstruction_Activity instruction = next(dashBoard, TestInstruction_Activity.class);
        // Returning only once Start is enabled means callers never press a disabled button.
        waitFor(() -> instruction.findViewById(R.id.btn_start).isEnabled());
        return instruction;
    }

    /** Presses Start and waits for the first section's questions. */
    private static ActivityController<Online_ExamActivity> start(TestInstruction_Activity instruction) throws Exception {
        instruction.findViewById(R.id.btn_start).performClick();
        // The intent is taken straight from the shadow, without next's class check, and opened as
        // an exam.
        return open(shadowOf(instruction).getNextStartedActivity());
    }

    private static ActivityController<Online_ExamActivity> open(Intent intent) throws Exception {
        ActivityController<Online_ExamActivity> controller = Robolectric.buildActivity(Online_ExamActivity.class, intent).setup();
        Online_ExamActivity exam = controller.get();
        // Section 0 counts as ready once its object exists and reports isLoaded; later sections
        // are not waited for.
        waitFor(() -> exam.testResultObjects != null && exam.testResultObjects[0] != null && exam.testResultObjects[0].isLoaded);
        return controller;
    }

    private static View view(Online_ExamActivity exam, int id) {
        // Each section's object holds its own view, so lookups follow whichever section the pager
        // shows.
        return exam.testResultObjects[exam.pager.getCurrentItem()].getView().findViewById(id);
    }

    private static void tap(Online_ExamActivity exam, int id) {
        view(exam, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView shown(Online_ExamActivity exam, int id) {
        // The question area is a container whose first child is the WebView.
        return (WebView) ((ViewGroup) view(exam, id)).getChildAt(0);
    }

    private static String question(Online_ExamActivity exam) {
        // The HTML last given to loadDataWithBaseURL, which includes the question text and its
        // image paths.
        return shadowOf(shown(exam, R.id.webView_ques)).getLastLoadDataWithBaseURL().data;
    }

    private static boolean checked(Online_ExamActivity exam, int id) {
        return ((CheckBox) view(exam, id)).isChecked();
    }

    /** Picks an entry of the exam's menu (the filter icon). */
    private static void menu(Online_ExamActivity exam, String entry) {
        // Entries are matched by their exact text. An unknown name clicks nothing, and only the
        // looper runs.
        exam.findViewById(R.id.image_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.gridViewfilter);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The question numbers the preview lists under a filter button. */
    private static List<String> preview(Dialog dialog, int button) {
        // Each filter button refills the same list, so its numbers are read right after the click.
        dialog.findViewById(button).performClick();
        ListView list = dialog.findViewById(R.id.gridViewfilter);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter rather than taken from the list's children, so
            // rows off screen are counted too.
            numbers.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.btn_item)).getText().toString());
        }
        return numbers;
    }

    private static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog submitted() throws Exception {
        // Matches only an alert titled "Test Submitted", not the confirmation shown before it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Test Submitted".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void answerMarkMoveFilterRestyleAndSubmit() throws Exception {
        Online_ExamActivity exam = start(instructions("Physics and Chemistry Mock Test")).get();
        assertTrue(question(exam).contains("A body starts from rest"));
        assertTrue(question(exam).contains("file://" + CommonUtils.getTestFileContentPath(context(), "/201") + "/tests/201/q1101.png"));

        exam.findViewById(R.id.questionfontsize).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.largest).performClick();
        // The chosen font constant is compared with the WebView's default font size, so it serves
        // as a point size.
        assertEquals(Online_ExamActivity.FONT_TYPE_LARGEST, shown(exam, R.id.webView_ques).getSettings().getDefaultFontSize());
        menu(exam, "Language");
        // Item 1 of the language list shows the Hindi text; item 0 brings the first language back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(question(exam).contains("एक वस्तु विराम से"));
        menu(exam, "Language");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        menu(exam, "Calculator");
        // With no calculator app on the device, the menu reports it by toast.
        assertEquals("No Application found!", ShadowToast.getTextOfLatestToast());

        // Single choice keeps one option; multi-choice keeps all ticked; the mark; a typed answer.
        tap(exam, R.id.RradioAns1);
        // A second choice on a single-choice question clears the first.
        tap(exam, R.id.RradioAns2);
        assertFalse(checked(exam, R.id.RradioAns1));
        tap(exam, R.id.btnNext);
        // The second question is multi-choice, so options 1 and 3 both stay ticked, and it is also
        // marked.
        tap(exam, R.id.RradioAns1);
        tap(exam, R.id.RradioAns3);
        exam.markquestion.performClick();
        tap(exam, R.id.btnNext);
        ((EditText) view(exam, R.id.edt_answer)).setText("A body stays at rest, or in uniform motion, unless a force acts on it");
        // Next on the last question of section 0 moves the pager to section 1.
        tap(exam, R.id.btnNext);
        assertEquals(1, exam.pager.getCurrentItem());
        assertTrue(question(exam).contains("atomic number of carbon"));
        // Prev from the first question of section 1 returns to the last question of section 0,
        // with its typed answer kept.
        tap(exam, R.id.btnPrev);
        assertEquals(0, exam.pager.getCurrentItem());
        assertTrue(((EditText) view(exam, R.id.edt_answer)).getText().toString().startsWith("A body stays"));
        tap(exam, R.id.btnPrev);
        assertTrue(checked(exam, R.id.RradioAns1) && checked(exam, R.id.RradioAns3) && !checked(exam, R.id.RradioAns2));
        assertTrue(exam.markquestion.isChecked());
        // Choosing section 1 in the dropdown shows question 4 again, so it counts as seen but
        // unanswered.
        exam.tabsdropdown.setSelection(1);
        waitFor(() -> exam.pager.getCurrentItem() == 1);

        // Question 4 was seen and skipped, question 5 never seen.
        tap(exam, R.id.btn_priview);
        Dialog lists = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("2"), preview(lists, R.id.markedquestions));
        assertEquals(Arrays.asList("4"), preview(lists, R.id.skippedques));
        assertEquals(Arrays.asList("1", "2", "3"), preview(lists, R.id.attemptquestions));
        assertEquals(Arrays.asList("5"), preview(lists, R.id.unattempquestions));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), preview(lists, R.id.allquestions));
        lists.dismiss();
        menu(exam, "Marked Questions");
        // The Marked Questions filter leaves only question 2, shown at pager position 0, so Next
        // finds no further question.
        assertEquals(0, exam.pager.getCurrentItem());
        assertTrue(question(exam).contains("vector quantities"));
        tap(exam, R.id.btnNext);
        assertEquals("You are on last question!", ShadowToast.getTextOfLatestToast());
        // All Questions restores the full set before submitting.
        menu(exam, "All Questions");

        tap(exam, R.id.btnSubmit);
        // The first alert asks for confirmation; the second is the submitted notice.
        yes(ShadowAlertDialog.getLatestAlertDialog());
        yes(submitted());
        // Submission finishes the exam and sets TestList's static isTestSubmitted flag.
        assertTrue(exam.isFinishing() && TestList.isTestSubmitted);
        // 4 (single) + 4 (multi) + 2 (subjective) + 0 (skipped) + 0 (not seen)
        assertEquals(10.0, PortalServer.portal().exams.marks("1001", "201"), 0);
    }

    @Test
    public void backAsksResumeKeepsAnswersAndTimeThenTimeOutSubmits() throws Exception {
        TestInstruction_Activity instruction = instructions("General Aptitude Test");
        instruction.findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(instruction).getNextStartedActivity();
        // The intent is kept so the same test can be opened again after this activity is
        // destroyed.
        ActivityController<Online_ExamActivity> first = open(intent);
        Online_ExamActivity exam = first.get();
        tap(exam, R.id.RradioAns2);
        // Ten simulated minutes leave 35:00 on the clock, so this test runs 45 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("35 : 00", exam.tvTime.getText().toString());

        exam.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to cancel your current test?", shadowOf(ask).getMessage().toString());
        yes(ask);
        assertTrue(exam.isFinishing());
        // Runs the rest of the lifecycle, after which the saved answer is expected to reach the
        // portal.
        first.pause().stop().destroy();
        // Waits until the portal holds the saved answer to question 4101 of test 204.
        waitFor(() -> "8102".equals(PortalServer.portal().exams.midTestAnswer("1001", "204", "4101")));

        Online_ExamActivity again = open(intent).get();
        assertTrue(checked(again, R.id.RradioAns2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The clock resumes from the saved time: one more second after 35:00 gives 34:59.
        assertEquals("34 : 59", again.tvTime.getText().toString());
        tap(again, R.id.btnNext);
        ((EditText) view(again, R.id.edt_answer)).setText("60 km/h");
        // Thirty-five simulated minutes use up the remaining time, so the timer submits the test
        // by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(35));
        assertTrue(shadowOf(submitted()).getMessage().toString().startsWith("Your Time is Over.\n"));
        assertEquals(5.0, PortalServer.portal().exams.marks("1001", "204"), 0);
    }

    @Test
    public void clockRunsOnASectionWithoutQuestions() throws Exception {
        TestInstruction_Activity instruction = instructions("Physics and Chemistry Mock Test");
        // Replaces the downloaded file 20112 with an empty JSON array before Start reads it.
        CommonUtils.setTestFileData(context(), "20112", "[]");
        Online_ExamActivity exam = start(instruction).get();
        exam.tabsdropdown.setSelection(1);
        waitFor(() -> exam.pager.getCurrentItem() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds off this test's 60:00 gives 59:57, so the clock keeps running while
        // section 1 is shown.
        assertEquals("59 : 57", exam.tvTime.getText().toString());
    }

    @Test
    public void aRecreationKeepsTheSection() throws Exception {
        ActivityController<Online_ExamActivity> controller = start(instructions("Physics and Chemistry Mock Test"));
        controller.get().tabsdropdown.setSelection(1);
        waitFor(() -> controller.get().pager.getCurrentItem() == 1);
        // The activity is destroyed and rebuilt, and the new one must come back on section 1.
        controller.recreate();
        Online_ExamActivity again = controller.get();
        // Waits for section 1's object, because open's wait covers only section 0.
        waitFor(() -> again.testResultObjects[1] != null && again.testResultObjects[1].isLoaded);
        assertEquals(1, again.pager.getCurrentItem());
        assertTrue(question(again).contains("atomic number of carbon"));
    }
}
