/*
 * Robolectric tests of results, their analysis and bookmarks, where answers reach the portal
 * through the exam screen or through submit(), which posts the body the exam screen sends. Most
 * tests open the Results section, dashboard position 1, open a row's analysis in WebView_URL and
 * walk its Ques/Ans tab, whose AnswerKeysFragment keeps one card fragment per section in a pager;
 * bookmarks, position 2, are read the same way through BookmarkKeysFragment. Static fields of
 * these screens outlive an activity, so they are reset before each test. Taps are followed by
 * idling the main looper so that posted work runs before views are read.
 */
package com.tech.prayas;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitec.Activity.AnswerKeysFragment;
import com.zalvitec.Activity.BookmarkKeysFragment;
import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.Online_ExamActivity;
import com.zalvitec.Activity.ResultAnalysisCardFragment;
import com.zalvitec.Activity.Results;
import com.zalvitec.Activity.SectionWiseFragment;
import com.zalvitec.Activity.TestInstruction_Activity;
import com.zalvitec.Activity.TestList;
import com.zalvitec.Activity.WebView_URL;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Results, the analysis of a result and bookmarks, from the dashboard. In test
 * 201 student 1001 gets Physics Q1 right, one of Q2's two right options and leaves Q3; gets
 * Chemistry Q4 wrong and leaves Q5; student 1002 gets all right.
 */
@Config(qualifiers = "w400dp-h1200dp")
public class ResultsTest extends AppTestCase {

    /**
     * Question id and answer pairs, all correct; a comma joins the two options of a question with
     * two right answers, and a subjective answer is sent as its text.
     */
    private static final String[] RIGHT_201 = {"1101", "5102", "1102", "5105,5107", "1103",
            "A body stays at rest or in uniform motion unless a force acts on it", "1201", "5201", "1202", "5207"};

    @Before
    public void newProcess() {
        // Left at true from an earlier test, this flag would keep the Results section from
        // fetching again; the view types are reset so no review or bookmark list starts filtered.
        Results.isFetchTestResult = false;
        AnswerKeysFragment.currentViewType = AnswerKeysFragment.ALLQUESTIONS;
        BookmarkKeysFragment.currentViewType = BookmarkKeysFragment.ALLQUESTIONS;
        TestList.testStatus.clear();
        login("1001");
    }

    /** Sends a test's answers (question id, answer, ...) to the portal as the exam screen does. */
    private static void submit(String student, String test, String... answers) throws Exception {
        JSONArray list = new JSONArray();
        // Answers are read two at a time, so an odd count would index past the end of the array.
        for (int i = 0; i < answers.length; i += 2) {
            list.put(new JSONObject().put("QuestionId", answers[i]).put("Answer", answers[i + 1]));
        }
        HttpURLConnection post = (HttpURLConnection) new URL("http://api.examservice.example/api/SubmitTestAnswers").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(new JSONObject().put("StudentId", student).put("TestId", test).put("Answers", list)
                .toString().getBytes("UTF-8"));
        // Only a 200 reply lets a test go on, so a rejected submission fails here and not in a
        // later screen check.
        assertEquals(200, post.getResponseCode());
    }

    private static void idle(int seconds) {
        // idleFor runs the main looper's tasks that fall due within the given time while advancing
        // its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static DashBoard section(int position) {
        // The intent names no component; buildActivity supplies the class, and the position extra
        // picks the section.
        return Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("position", position)).setup().get();
    }

    /** The Results section once it lists this many tests. */
    private static ListView results(int count) throws Exception {
        ListView list = section(1).findViewById(R.id.result_list);
        // getChildCount counts rows laid out on screen, not adapter items, so the wait also
        // depends on the screen height set by the class's qualifiers.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the analysis of a row of the result list. */
    private static WebView_URL open(ListView list, int row) throws Exception {
        list.getChildAt(row).findViewById(R.id.mainlayout).performClick();
        // The list's context is its activity, which started WebView_URL from the row's click.
        return next((FragmentActivity) list.getContext(), WebView_URL.class);
    }

    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // Only the activity's own fragments are searched, not nested ones; null when none matches
        // the type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The Ques/Ans tab once the questions of all its sections are loaded. */
    private static AnswerKeysFragment review(WebView_URL result) throws Exception {
        // head3 selects the Ques/Ans tab.
        result.findViewById(R.id.head3).performClick();
        AnswerKeysFragment keys = fragment(result, AnswerKeysFragment.class);
        // The wait needs the card fragment of the last section loaded and the fragment's static
        // countdown flag set; only then are all sections' cards usable.
        waitFor(() -> keys.testResultObjects != null && keys.testResultObjects[keys.testResultObjects.length - 1] != null
                && keys.testResultObjects[keys.testResultObjects.length - 1].isLoaded && AnswerKeysFragment.isCountDownStarted);
        idle(1);
        return keys;
    }

    private static View card(AnswerKeysFragment keys) {
        // The card is the fragment of the pager's current section, so card() follows moves between
        // sections.
        return keys.testResultObjects[keys.pager.getCurrentItem()].getView();
    }

    private static void tap(View view) {
        view.performClick();
        idle(1);
    }

    private static String shown(View card, int id) {
        // The first child of the given container is taken as a WebView, and the HTML it was last
        // loaded with is what the card shows.
        return shadowOf((WebView) ((ViewGroup) card.findViewById(id)).getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    private static String question(AnswerKeysFragment keys) {
        return shown(card(keys), R.id.webView_ques);
    }

    /** Picks an entry of the review's menu (its filter icon); returns the menu's list. */
    private static ListView menu(AnswerKeysFragment keys, String entry) {
        // Each entry equal to the given text is clicked; a text that matches none, such as "none"
        // below, only opens the menu so its list can be read.
        keys.getView().findViewById(R.id.image_filter).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, 0);
            }
        }
        idle(1);
        return list;
    }

    /** Picks a filter button of the review's preview list, then closes it. */
    private static void filter(AnswerKeysFragment keys, int button) {
        // The preview dialog is dismissed after the button is clicked so a later dialog lookup
        // does not return it.
        tap(card(keys).findViewById(R.id.btn_priview));
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(button).performClick();
        preview.dismiss();
    }

    @Test
    public void resultListAfterSubmittingInTheAppAndOffline() throws Exception {
        DashBoard dashBoard = section(0);
        dashBoard.findViewById(R.id.head1).performClick();
        idle(1);
        ListView tests = dashBoard.findViewById(R.id.lvTestList);
        // Four tests are listed, and the one to take is found by name, so its row position does
        // not matter.
        waitFor(() -> tests.getChildCount() == 4);
        for (int i = 0; i < tests.getChildCount(); i++) {
            if (text(tests.getChildAt(i), R.id.tv_test_name1).equals("Physics and Chemistry Mock Test")) {
                tests.getChildAt(i).findViewById(R.id.mainlayout).performClick();
            }
        }
        TestInstruction_Activity instruction = next(dashBoard, TestInstruction_Activity.class);
        waitFor(() -> instruction.findViewById(R.id.btn_start).isEnabled());
        instruction.findViewById(R.id.btn_start).performClick();
        Online_ExamActivity exam = next(instruction, Online_ExamActivity.class);
        waitFor(() -> exam.testResultObjects[0] != null && exam.testResultObjects[0].isLoaded);
        // Each tap hits the card of the current section: it picks on Q1 and on Q2, passes Q3,
        // moves on into Chemistry to pick on Q4, and submits, which leaves Q5 unanswered.
        for (int option : new int[]{R.id.RradioAns2, R.id.btnNext, R.id.RradioAns1, R.id.btnNext, R.id.btnNext, R.id.RradioAns2, R.id.btnSubmit}) {
            tap(exam.testResultObjects[exam.pager.getCurrentItem()].getView().findViewById(option));
        }
        // The positive button confirms submission; the wait then needs the dialog titled Test
        // Submitted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Test Submitted".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Student 1002's full marks and a second test, 204, give the list two rows and a rank to
        // compare against.
        submit("1002", "201", RIGHT_201);
        submit("1001", "204", "4101", "8102");

        // 4 + 4 / 2 + 0 - 1 + 0 of 18; 1002 has more.
        ListView list = results(2);
        View row = list.getChildAt(0);
        // Joined row texts: score 5 for test 201, rank 2 of the two students, percentile 50.
        assertEquals("Physics and Chemistry Mock Test 201 Score 5 Rank 2 Percentile 50", String.join(" ",
                text(row, R.id.tv_test_name1), text(row, R.id.tv_test_exam1), text(row, R.id.txtScore), text(row, R.id.tv_test_duration1),
                text(row, R.id.txtRank), text(row, R.id.test_max_marks1), text(row, R.id.txtProgress), text(row, R.id.tv_action1)));
        // Row 1 is test 204, the one 1001 submitted through submit().
        assertEquals("2 1 100", text(list.getChildAt(1), R.id.tv_test_duration1) + " "
                + text(list.getChildAt(1), R.id.test_max_marks1) + " " + text(list.getChildAt(1), R.id.tv_action1));
        // Opening the review while the portal is up keeps the analysis data used once the portal
        // is down.
        review(open(list, 0));

        // With the portal down the seen analysis opens from what was kept, online and offline;
        // offline the stored list opens too and the unseen analysis is refused.
        PortalServer.stop();
        assertTrue(question(review(open(list, 0))).contains("A body starts from rest"));
        // Without Quick Stats the analysis asks for the sections itself, and tells of a failure.
        Robolectric.buildActivity(WebView_URL.class, new Intent().putExtra("testId", "201").putExtra("ShowTopicAnalysis", false)).setup();
        waitFor(() -> ShadowToast.showedToast("Network Error"));
        // From here the app sees no network; the fetch flag is cleared so the Results list loads
        // again, now from what is stored.
        setOnline(false);
        Results.isFetchTestResult = false;
        list = results(2);
        list.getChildAt(1).findViewById(R.id.mainlayout).performClick();
        // Test 204's analysis was never opened, so nothing of it is stored and the row is refused.
        assertEquals("No Offline Data Available for General Aptitude Test. Check Internet Connection!", ShadowToast.getTextOfLatestToast());
        WebView_URL result = open(list, 0);
        waitFor(() -> text(result.findViewById(R.id.tableRow), R.id.marks_data).equals("5"));
        AnswerKeysFragment keys = review(result);
        assertTrue(question(keys).contains("A body starts from rest"));
        // The offlineData view marks a card shown from stored data.
        assertEquals(View.VISIBLE, card(keys).findViewById(R.id.offlineData).getVisibility());
    }

    @Test
    public void summaryQuickStatsAndAnswersWithLanguage() throws Exception {
        // Q1 right, one of Q2's two right options, Q4 wrong, the rest left: 4 + 2 - 1 = 5 marks.
        submit("1001", "201", "1101", "5102", "1102", "5105", "1201", "5202");
        submit("1002", "201", RIGHT_201);
        WebView_URL result = open(results(1), 0);
        waitFor(() -> text(result.findViewById(R.id.tableRow), R.id.marks_data).equals("5"));
        View summary = result.findViewById(R.id.tableRow);
        // Worked: 5 of 18 is 27.78 percent; one correct, one partly correct and one incorrect;
        // rank 2 of two students; 3 of 5 questions attempted is 60.
        assertEquals("5/18/60 27.78 50 1 1 1 2 60 NA", String.join(" ", text(summary, R.id.Q_m_t_data), text(summary, R.id.percentage_data),
                text(summary, R.id.percentile_data), text(summary, R.id.correct_ans_data), text(summary, R.id.partial_correct_data),
                text(summary, R.id.incorrect_data), text(summary, R.id.overallrank_data), text(summary, R.id.attempt_percent_data),
                text(summary, R.id.cutoff_data)));

        // Quick Stats: counts per section (names coloured as their bars), scores beside High and
        // Average of both students (legend coloured as the bars), then rank and percentile.
        result.findViewById(R.id.head2).performClick();
        SectionWiseFragment stats = fragment(result, SectionWiseFragment.class);
        waitFor(() -> stats.questCount != null);
        for (int page = 0; page < 3; page++) {
            idle(1);
            // Page 0 is question counts, 1 scores and 2 peer indices; each pass ends with
            // arrow_right, which moves on to the next page.
            View shown = new Fragment[]{stats.questCount, stats.score, stats.peerIndices}[page].getView();
            ViewGroup rows = shown.findViewById(R.id.linear_sectionlist);
            ViewGroup legend = shown.findViewById(R.id.linear_sectionname);
            // Peer indices has no bar chart, so the colour checks run only on the first two pages.
            if (page < 2) {
                Column first = ((ColumnChartView) shown.findViewById(R.id.chart)).getColumnChartData().getColumns().get(0);
                for (int i = 0; i < 2; i++) {
                    int bar = first.getValues().get(i).getColor();
                    assertEquals(ChartUtils.COLORS[i], bar);
                    assertEquals(bar, page == 0 ? ((TextView) rows.getChildAt(i).findViewById(R.id.subName)).getCurrentTextColor()
                            : ((ColorDrawable) legend.getChildAt(i).findViewById(R.id.color_item).getBackground()).getColor());
                }
            }
            // Worked for page 0: Physics has Q1 correct, none incorrect, Q3 left, 3 in all; page 2
            // has no total column, so none is appended.
            assertEquals(new String[]{"1 0 1 3", "10 8 6 NA", "2 50 60"}[page], text(rows.getChildAt(0), R.id.correct) + " "
                    + text(rows.getChildAt(0), R.id.incorrect) + " " + text(rows.getChildAt(0), R.id.leftcorrect)
                    + (page < 2 ? " " + text(rows.getChildAt(0), R.id.total) : ""));
            result.findViewById(R.id.arrow_right).performClick();
        }

        // Ques/Ans: each answer marked, then the language of the menu. The images of a new
        // version are kept, also those of questions not shown yet.
        AnswerKeysFragment keys = review(result);
        // The image file of Q5, id 1202, must be stored before the review reaches that question.
        waitFor(() -> new File(CommonUtils.getTestFileContentPath(context(), ""), "tests/201/q1202.png").exists());
        // The statuses follow Q1 to Q5 in order; Q2, only partly right, counts as incorrect here.
        String[] status = {"Your answer is correct.", "Your answer is incorrect.", "You have not attempted.",
                "Your answer is incorrect.", "You have not attempted."};
        for (int i = 0; i < 5; i++) {
            assertEquals(status[i], text(card(keys), R.id.tvquesStatus));
            if (i == 2) {
                assertEquals("Correct Answer =A body stays at rest or in uniform motion unless a force acts on it.",
                        text(card(keys), R.id.correctAnswer));
            }
            // The five Next taps cross from Physics into Chemistry; the last one, at the last
            // question, does not move.
            tap(card(keys).findViewById(R.id.btnNext));
        }
        assertEquals(1, keys.pager.getCurrentItem());
        assertTrue(((CheckBox) card(keys).findViewById(R.id.RradioAns3)).isChecked());
        menu(keys, "All Questions");
        assertTrue(((CheckBox) card(keys).findViewById(R.id.RradioAns2)).isChecked());
        menu(keys, "Language");
        // Item 1 of the language dialog switches the question text to Hindi.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle(1);
        assertTrue(question(keys).contains("एक वस्तु विराम से"));
        // After the switch the menu's language row names Hindi.
        ListView entries = menu(keys, "none");
        assertEquals("Hindi", text(entries.getAdapter().getView(0, null, entries), R.id.txt_languagename));

        // Turned, the screen keeps to the pages it restored.
        keys = review(Robolectric.buildActivity(WebView_URL.class, result.getIntent()).setup().recreate().get());
        tap(card(keys).findViewById(R.id.btnNext));
        assertEquals(status[1], text(card(keys), R.id.tvquesStatus));
    }

    @Test
    public void previewNumbersAndFilteredNextPrevAcrossSections() throws Exception {
        submit("1001", "201", "1101", "5102", "1102", "5105", "1201", "5202");
        AnswerKeysFragment keys = review(open(results(1), 0));
        // The preview's number 4 is the first question of Chemistry.
        tap(card(keys).findViewById(R.id.btn_priview));
        ListView preview = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter);
        // Numbers run across sections: Physics takes 1 to 3, so row index 3, number 4, opens
        // Chemistry's first card, pager item 1.
        preview.getAdapter().getView(3, null, preview).findViewById(R.id.btn_item).performClick();
        idle(1);
        assertEquals(1, keys.pager.getCurrentItem());
        assertTrue(question(keys).contains("atomic number of carbon"));

        // A match that is the section's last (first) question is shown.
        filter(keys, R.id.unattempquestions);
        // With the unattempted filter, Next from Q4 goes to Q5, Chemistry's last question.
        tap(card(keys).findViewById(R.id.btnNext));
        assertTrue(question(keys).contains("Which gas"));
        filter(keys, R.id.attemptquestions);
        // With the attempted filter, Prev from Q5 goes back to Q4, Chemistry's first question.
        tap(card(keys).findViewById(R.id.btnPrev));
        assertTrue(question(keys).contains("atomic number of carbon"));

        // With no correct answer in Chemistry, Next stays in Physics and Chemistry keeps its place.
        menu(keys, "Correct");
        // Choosing Correct moves the pager to Physics, the only section with a correct answer.
        assertEquals(0, keys.pager.getCurrentItem());
        tap(card(keys).findViewById(R.id.btnNext));
        assertEquals("You are on last question!", ShadowToast.getTextOfLatestToast());
        // Chemistry is still on the card it showed before the filter.
        keys.tabsdropdown.setSelection(1);
        waitFor(() -> keys.pager.getCurrentItem() == 1);
        assertTrue(question(keys).contains("atomic number of carbon"));
        // Likewise Prev, with the one bookmark in Chemistry.
        keys.markquestion.performClick();
        filter(keys, R.id.markedquestions);
        tap(card(keys).findViewById(R.id.btnPrev));
        assertEquals("You are on first question!", ShadowToast.getTextOfLatestToast());
        keys.tabsdropdown.setSelection(0);
        waitFor(() -> keys.pager.getCurrentItem() == 0);
        assertTrue(question(keys).contains("A body starts from rest"));
    }

    @Test
    public void bookmarkFromTheReviewAndRemoveIt() throws Exception {
        // Only Q1 is answered; it is the card the review opens on and the one bookmarked.
        submit("1001", "201", "1101", "5102");
        AnswerKeysFragment keys = review(open(results(1), 0));
        keys.markquestion.performClick();
        assertEquals("Question added as Bookmark!", ShadowToast.getTextOfLatestToast());

        DashBoard dashBoard = section(2);
        BookmarkKeysFragment bookmarks = fragment(dashBoard, BookmarkKeysFragment.class);
        waitFor(() -> bookmarks.testResultObjects[0] != null && BookmarkKeysFragment.isCountDownStarted);
        View card = bookmarks.testResultObjects[0].getView();
        assertTrue(shown(card, R.id.tvQuestion_lllayout).contains("A body starts from rest"));
        // The card's section name joined with the action bar title, which shows the test's name.
        assertEquals("Physics Physics and Chemistry Mock Test", bookmarks.sectionname.getText() + " "
                + dashBoard.customActionBarAll.actionbartitle.getText());
        assertTrue(bookmarks.markquestion.isChecked());
        // Removing the last bookmark replaces the list with the empty message.
        bookmarks.markquestion.performClick();
        waitFor(() -> "No Bookmarked Questions!".contentEquals(bookmarks.nodata.getText()));
        // The message stands in place of the card and its bar.
        idle(1);
        int[] message = new int[2], bar = new int[2], pager = new int[2];
        bookmarks.nodata.getLocationInWindow(message);
        bookmarks.markquestion.getLocationInWindow(bar);
        bookmarks.pager.getLocationInWindow(pager);
        // Index 1 of each location is the y coordinate: the message must start at or above the bar
        // and end at or below the pager's bottom.
        assertTrue(message[1] <= bar[1] && message[1] + bookmarks.nodata.getHeight() >= pager[1] + bookmarks.pager.getHeight());
    }

    @Test
    public void filteredAndTurnedBookmarks() throws Exception {
        submit("1001", "201", "1101", "5102", "1102", "5105", "1201", "5202");
        AnswerKeysFragment keys = review(open(results(1), 0));
        // Q2 (partly right), Q1 and Q4 (wrong) bookmarked: listed the latest first.
        tap(card(keys).findViewById(R.id.btnNext));
        keys.markquestion.performClick();
        tap(card(keys).findViewById(R.id.btnPrev));
        keys.markquestion.performClick();
        keys.tabsdropdown.setSelection(1);
        waitFor(() -> keys.pager.getCurrentItem() == 1);
        keys.markquestion.performClick();

        BookmarkKeysFragment bookmarks = fragment(section(2), BookmarkKeysFragment.class);
        waitFor(() -> bookmarks.testResultObjects[0] != null && BookmarkKeysFragment.isCountDownStarted);
        View card = bookmarks.testResultObjects[0].getView();
        // As the filter of the incorrect ones (Q4, Q2) sets it: Next goes to the last, Prev to the
        // first, and the preview's second row is Q2.
        BookmarkKeysFragment.currentViewType = BookmarkKeysFragment.INCORRECT;
        tap(card.findViewById(R.id.btnNext));
        assertTrue(shown(card, R.id.tvQuestion_lllayout).contains("vector quantities"));
        tap(card.findViewById(R.id.btnPrev));
        assertTrue(shown(card, R.id.tvQuestion_lllayout).contains("atomic number of carbon"));
        tap(card.findViewById(R.id.btn_priview));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter)).performItemClick(null, 1, 1);
        idle(1);
        assertTrue(shown(card, R.id.tvQuestion_lllayout).contains("vector quantities"));

        // Turned, the screen keeps to the page it restored.
        BookmarkKeysFragment turned = fragment(Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("position", 2))
                .setup().recreate().get(), BookmarkKeysFragment.class);
        waitFor(() -> turned.testResultObjects[0] != null && BookmarkKeysFragment.isCountDownStarted);
        // The restored screen's mark button must still act on a bookmarked question and remove it.
        turned.markquestion.performClick();
        assertEquals("Question removed from Bookmark!", ShadowToast.getTextOfLatestToast());
    }

    /** The Time Table section on the coming Monday, once it lists this many periods. */
    private static DashBoard monday(int periods) throws Exception {
        DashBoard dashBoard = section(5);
        // next_day is clicked until the date text starts with Mon; the loop has no other bound.
        while (!text(dashBoard.findViewById(R.id.frame_container), R.id.schedule_date).startsWith("Mon")) {
            dashBoard.findViewById(R.id.next_day).performClick();
        }
        ListView list = dashBoard.findViewById(R.id.schedule_list);
        waitFor(() -> list.getAdapter().getCount() == periods);
        return dashBoard;
    }

    @Test
    public void theNextStudentSeesNoneOfTheLoggedOutOnesData() throws Exception {
        // Q1 right, the subjective Q3 answered wrongly: 4 marks.
        submit("1001", "201", "1101", "5102", "1103", "The law of inertia");
        submit("1002", "201", RIGHT_201);
        WebView_URL result = open(results(1), 0);
        waitFor(() -> text(result.findViewById(R.id.tableRow), R.id.marks_data).equals("4"));
        AnswerKeysFragment keys = review(result);
        keys.markquestion.performClick();
        // Student 1001 has three periods on Monday; the logout is taken from that screen.
        monday(3).findViewById(R.id.logout).performClick();

        login("1002");
        // After a login the dashboard opens on Test Center, which lets Results fetch again.
        section(0);
        // Student 1002 sees one period and none of 1001's bookmarks or answers.
        monday(1);
        BookmarkKeysFragment bookmarks = fragment(section(2), BookmarkKeysFragment.class);
        waitFor(() -> "No Bookmarked Questions!".contentEquals(bookmarks.nodata.getText()));
        WebView_URL own = open(results(1), 0);
        waitFor(() -> text(own.findViewById(R.id.tableRow), R.id.marks_data).equals("18"));
        keys = review(own);
        // Two Next taps from Q1 reach Q3, whose answer shown must be 1002's own text.
        tap(card(keys).findViewById(R.id.btnNext));
        tap(card(keys).findViewById(R.id.btnNext));
        assertTrue(text(card(keys), R.id.urAnswer).contains("A body stays at rest"));
    }

    @Test
    public void bookmarkedSubjectiveQuestionsAndTheHeadersOfATestWithoutSummary() throws Exception {
        submit("1001", "201", "1103", "The law of inertia");
        submit("1001", "204", "4101", "8102");
        ListView list = results(2);
        // Test 204 shows no Summary: Quick Stats is its first page, Ques/Ans its second.
        WebView_URL result = open(list, 1);
        ViewPager tabs = result.findViewById(R.id.resultanalysis_pager);
        AnswerKeysFragment keys = review(result);
        // Without a Summary page, the Ques/Ans tab is pager page 1.
        assertEquals(1, tabs.getCurrentItem());
        keys.markquestion.performClick();
        tap(card(keys).findViewById(R.id.btnNext));
        // Bookmarks Q1 and then Q2 of test 204.
        keys.markquestion.performClick();
        result.findViewById(R.id.head2).performClick();
        // head2, Quick Stats, is page 0 for this test.
        assertEquals(0, tabs.getCurrentItem());
        keys = review(open(list, 0));
        // Two Next taps from Q1 reach Q3 of 201, the last bookmark made.
        tap(card(keys).findViewById(R.id.btnNext));
        tap(card(keys).findViewById(R.id.btnNext));
        keys.markquestion.performClick();

        // The latest first: Q3 of 201 (answered), Q2 of 204 (not answered), Q1 of 204 (choices).
        BookmarkKeysFragment bookmarks = fragment(section(2), BookmarkKeysFragment.class);
        waitFor(() -> bookmarks.testResultObjects[0] != null && BookmarkKeysFragment.isCountDownStarted);
        View card = bookmarks.testResultObjects[0].getView();
        // The first card is Q3 of 201, the latest bookmark.
        assertEquals("Correct Answer =A body stays at rest or in uniform motion unless a force acts on it.", text(card, R.id.correctAnswer));
        // The language flag the parent resets and its menu sets.
        ResultAnalysisCardFragment.isTextinHindi = true;
        tap(card.findViewById(R.id.btnNext));
        // Q2 of 204, not answered, shows its correct answer and Hindi text under the flag set
        // above.
        assertEquals("Correct Answer =60 km/h", text(card, R.id.correctAnswer));
        assertTrue(shown(card, R.id.tvQuestion_lllayout).contains("एक ट्रेन 2 घंटे में"));
        tap(card.findViewById(R.id.btnNext));
        // Q1 of 204 is a choice question, so its option rows are shown.
        assertEquals(View.VISIBLE, card.findViewById(R.id.llayout_opt1).getVisibility());
    }
}
