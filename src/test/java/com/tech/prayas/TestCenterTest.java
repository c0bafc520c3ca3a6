/*
 * Drives the test-centre screens of the dashboard against the local portal server: the package
 * page, the Test List page, the instruction screen that a test row opens, and the pop-up adapter.
 * Each test builds a DashBoard at position 0, takes the TestCenter fragment from its frame
 * container and the child page it needs, then clicks rows it finds by their text. Stopping and
 * starting PortalServer, and setOnline(false), switch between fetched and cached data. Static
 * TestList.testStatus outlives an activity, so it is cleared before each test and before each
 * simulated restart. Results are awaited with waitFor, since several loads finish later than the
 * click that starts them.
 */
package com.tech.prayas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.TestCenter;
import com.zalvitec.Activity.TestInstruction_Activity;
import com.zalvitec.Activity.TestList;
import com.zalvitec.Activity.TestPackage;
import com.zalvitec.Adapter.PackagelistAdapter;
import com.zalvitec.Adapter.TestListAdapter;
import com.zalvitec.Adapter.TestPopUpAdapter;
import com.zalvitec.Bean.TestItem;
import com.zalvitec.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a tall screen, so that every row of the lists is shown. */
@Config(qualifiers = "w400dp-h1200dp")
public class TestCenterTest extends AppTestCase {

    /**
     * The one test row that downloads and opens; its id is 201, as the file names and the testId
     * extra asserted below show.
     */
    private static final String OPEN = "Physics and Chemistry Mock Test";

    @Before
    public void newProcess() {
        // The status map is static, so without this a test would see what the previous test left
        // in it; every test then starts logged in as user 1001.
        TestList.testStatus.clear();
        login("1001");
    }

    private static DashBoard dashBoard() {
        // Position 0 is the screen that center() reads back from R.id.frame_container as a
        // TestCenter; setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("position", 0)).setup().get();
    }

    private static TestCenter center(DashBoard dashBoard) {
        return (TestCenter) dashBoard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static <T extends Fragment> T page(DashBoard dashBoard, Class<T> type) {
        // The package and test-list pages live in TestCenter's child fragment manager, not the
        // activity's; when no attached page has the class, the test fails with an AssertionError.
        for (Fragment fragment : center(dashBoard).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The Test List page, once its delayed load has shown this many rows. */
    private static ListView testList(DashBoard dashBoard, final int rows) throws Exception {
        // head1 switches the centre to the Test List page, and the click comes first so that
        // page() can find the TestList fragment.
        dashBoard.findViewById(R.id.head1).performClick();
        final ListView list = page(dashBoard, TestList.class).lvTestList;
        // Moving the main looper's clock on by one second lets the page's delayed load fire; the
        // row count awaited is then 4 with the server up, or 0 with it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /** The shown row whose view of this id has this text, or null. */
    private static View row(ViewGroup list, int id, String text) {
        // Only laid-out children are searched, which is why the class runs on a 1200dp-tall
        // screen; in an ExpandableListView these mix group rows and test rows, and a row without
        // the id is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // contentEquals accepts any CharSequence, so styled text from getText() still matches.
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapPackage(ExpandableListView list, String name) {
        View group = row(list, R.id.packagename, name);
        // Clicking at the row's adapter position toggles that group as a user tap would; the name
        // must be on a shown row, since row() returns null otherwise.
        list.performItemClick(group, list.getPositionForView(group), 0);
    }

    private static void waitForRow(final ViewGroup list, final String testName) throws Exception {
        waitFor(() -> row(list, R.id.tv_test_name1, testName) != null);
    }

    private static CharSequence alertAfterTap(ViewGroup list, String testName) throws Exception {
        // mainlayout is the clickable area of a test row.
        row(list, R.id.tv_test_name1, testName).findViewById(R.id.mainlayout).performClick();
        // A ProgressDialog is also an AlertDialog, so it is excluded here; otherwise a download
        // spinner could be taken for the gate message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing leaves no alert open for the next tap, and the shadow still returns the
        // message afterwards.
        alert.dismiss();
        return shadowOf(alert).getMessage();
    }

    /** The last progress dialog of a test download shown, and in count[0] how many were shown. */
    private static ProgressDialog lastDownload(int[] count) {
        // Every dialog shown during the test is scanned, but only progress dialogs carrying the
        // download text are counted; with none, the result is null and count[0] is 0.
        ProgressDialog last = null;
        count[0] = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog
                    && "Please wait your Test is loading...".contentEquals(shadowOf((ProgressDialog) dialog).getMessage())) {
                last = (ProgressDialog) dialog;
                count[0]++;
            }
        }
        return last;
    }

    private static TestInstruction_Activity openTest(DashBoard dashBoard, ListView list) throws Exception {
        row(list, R.id.tv_test_name1, OPEN).findViewById(R.id.mainlayout).performClick();
        // The tap downloads test 201 when needed and then starts the instruction screen, which the
        // helper checks by its start button turning enabled and its title matching OPEN.
        final TestInstruction_Activity instruction = next(dashBoard, TestInstruction_Activity.class);
        waitFor(() -> instruction.findViewById(R.id.btn_start).isEnabled());
        assertEquals(OPEN, ((TextView) instruction.findViewById(R.id.txt_name)).getText().toString());
        return instruction;
    }

    @Test
    public void packagesRefreshDescribeExpandSearchAndStayOffline() throws Exception {
        // With the server stopped before the dashboard is built, the package list gets no adapter
        // and a server-error toast; a refresh after restarting loads both packages.
        PortalServer.stop();
        DashBoard dashBoard = dashBoard();
        final ExpandableListView list = page(dashBoard, TestPackage.class).listView;
        assertNull(list.getExpandableListAdapter());
        assertTrue(ShadowToast.showedToast("Server Error. Try Again!"));
        PortalServer.start();
        center(dashBoard).onRefresh();
        waitFor(() -> list.getChildCount() == 2);
        // The Engineering package shows no description icon, while Medical's icon opens a
        // Description alert quoting its text.
        assertEquals(View.GONE, row(list, R.id.packagename, "Engineering Entrance Series").findViewById(R.id.showinstruction).getVisibility());

        row(list, R.id.packagename, "Medical Entrance Series").findViewById(R.id.showinstruction).performClick();
        AlertDialog description = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Description", shadowOf(description).getTitle().toString());
        assertTrue(shadowOf(description).getMessage().toString().contains("full-length tests of Biology"));
        description.dismiss();

        // Expanding Engineering adds its test rows beneath it, OPEN among them.
        tapPackage(list, "Engineering Entrance Series");
        waitForRow(list, "Chemistry Practice Test");
        assertTrue(row(list, R.id.tv_test_name1, OPEN) != null);

        // The search narrows the list; the row shown again gets its own icon and opens its own package.
        dashBoard.customActionBarAll.searchicon.performClick();
        dashBoard.customActionBarAll.searchEditText.setText("medical");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, row(list, R.id.packagename, "Medical Entrance Series").findViewById(R.id.showinstruction).getVisibility());
        tapPackage(list, "Medical Entrance Series");
        waitForRow(list, "Biology Weekly Test");
        assertNull(row(list, R.id.tv_test_name1, "Chemistry Practice Test"));
        // A test fetched with its package carries its schedule, so its gate answers.
        assertTrue(alertAfterTap(list, "Biology Weekly Test").toString().contains("Test will start on"));

        // A fresh dashboard, with no network and no server, still lists both packages from what
        // the earlier fetch stored, and a toast says so.
        setOnline(false);
        PortalServer.stop();
        final ExpandableListView offline = page(dashBoard(), TestPackage.class).listView;
        waitFor(() -> offline.getChildCount() == 2);
        assertEquals("No Internet Connection! Showing Offline Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testListRefreshSearchAndOfflineCache() throws Exception {
        // No server gives zero rows and the no-test label; a refresh after restarting gives all 4
        // tests, and the search text aptitude leaves 1.
        PortalServer.stop();
        DashBoard dashBoard = dashBoard();
        final ListView list = testList(dashBoard, 0);
        assertEquals(View.VISIBLE, dashBoard.findViewById(R.id.txt_notest).getVisibility());
        PortalServer.start();
        center(dashBoard).onRefresh();
        waitFor(() -> list.getChildCount() == 4);

        dashBoard.customActionBarAll.searchicon.performClick();
        dashBoard.customActionBarAll.searchEditText.setText("aptitude");
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(row(list, R.id.tv_test_name1, "General Aptitude Test") != null);

        setOnline(false);
        PortalServer.stop();
        // Rebuilt offline, the page shows the 4 cached rows together with the noInternet banner.
        DashBoard offline = dashBoard();
        testList(offline, 4);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.noInternet).getVisibility());
    }

    @Test
    public void openTestGatesDownloadsInstructsStartsAndReopensOffline() throws Exception {
        DashBoard dashBoard = dashBoard();
        ListView list = testList(dashBoard, 4);
        // Biology is scheduled for later and Chemistry has no schedule, so each answers with an
        // alert instead of opening; the leading space belongs to the expected message.
        assertTrue(alertAfterTap(list, "Biology Weekly Test").toString().startsWith(" Test will start on "));
        assertEquals("Contact Your Admin", alertAfterTap(list, "Chemistry Practice Test").toString());

        TestInstruction_Activity instruction = openTest(dashBoard, list);
        // The download dialog ends at 100, and the instruction file, the section file, two
        // question files and an image of test 201 are on disk.
        assertEquals(100, lastDownload(new int[1]).getProgress());
        for (String file : new String[]{"201Instr", "Section201", "20111", "20112"}) {
            assertTrue(file, CommonUtils.isTestFileExist(context(), file));
        }
        assertTrue(new File(CommonUtils.getTestFileContentPath(context(), "/201"), "tests/201/q1201.png").length() > 0);
        assertEquals("Total Duration: 1H:0M Hours", ((TextView) instruction.findViewById(R.id.txtDuration)).getText().toString());
        assertTrue(shadowOf((WebView) instruction.findViewById(R.id.txt_instruction)).getLastLoadData().data.contains("two sections"));
        instruction.findViewById(R.id.btn_start).performClick();
        // Start launches the exam activity with testId 201; getNextStartedActivity reads that
        // intent without running the activity.
        Intent exam = shadowOf(instruction).getNextStartedActivity();
        assertEquals("com.zalvitec.Activity.Online_ExamActivity", exam.getComponent().getClassName());
        assertEquals("201", exam.getStringExtra("testId"));

        // Clearing the static status as a restart would means the offline open has to read the
        // saved files, and it shows the offline toast.
        TestList.testStatus.clear();
        setOnline(false);
        PortalServer.stop();
        DashBoard offline = dashBoard();
        openTest(offline, testList(offline, 4));
        assertEquals("No Internet Connection Available, We are showing offline Data!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedTestIsNotDownloadedAgainAfterRestartAndResultReview() throws Exception {
        DashBoard dashBoard = dashBoard();
        openTest(dashBoard, testList(dashBoard, 4));
        // After a restart, with the version as the result review (AnswerKeysFragment) keeps it.
        TestList.testStatus.clear();
        context().getSharedPreferences("TestResultQuestions", 0).edit().putString("Version201", "3").commit();
        DashBoard again = dashBoard();
        openTest(again, testList(again, 4));
        // Across both opens only one download dialog may be counted, so the second open reuses the
        // stored files.
        int[] downloads = new int[1];
        lastDownload(downloads);
        assertEquals(1, downloads[0]);
    }

    @Test
    public void packageTapDuringAFailedSilentRefreshUsesTheShownList() throws Exception {
        // The first dashboard fetches and stores the packages; the second, with the server down,
        // shows the stored list, and a tap on a package during its failing refresh must still end
        // with the server-error toast.
        final ExpandableListView first = page(dashBoard(), TestPackage.class).listView;
        waitFor(() -> first.getChildCount() == 2);
        PortalServer.stop();
        final ExpandableListView list = page(dashBoard(), TestPackage.class).listView;
        waitFor(() -> list.getChildCount() == 2);
        tapPackage(list, "Engineering Entrance Series");
        waitFor(() -> "Server Error. Try Again!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshAfterARecreationAndBeforeTheDelayedLoad() throws Exception {
        ActivityController<DashBoard> controller = Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("position", 0)).setup();
        // recreate() destroys and rebuilds the activity, so page() and center() read the new
        // instances, and a refresh on them must fill the package list.
        controller.recreate();
        final ExpandableListView packages = page(controller.get(), TestPackage.class).listView;
        center(controller.get()).onRefresh();
        waitFor(() -> packages.getChildCount() == 2);

        // The refreshed list arrives while the first local load still waits for its second.
        DashBoard dashBoard = dashBoard();
        dashBoard.findViewById(R.id.head1).performClick();
        // The refresh comes right after the tab click, before the one-second delayed load, and the
        // list must still end at 4 rows.
        center(dashBoard).onRefresh();
        final ListView list = page(dashBoard, TestList.class).lvTestList;
        waitFor(() -> list.getChildCount() == 4);
    }

    @Test
    public void testsNoLongerListedLeaveTheOfflineList() throws Exception {
        DashBoard dashBoard = dashBoard();
        testList(dashBoard, 4);
        // The portal's tests field is emptied by reflection, calling its length() and remove(int);
        // the refresh then finds no tests and shows the no-data toast.
        Object tests = ReflectionHelpers.getField(PortalServer.portal().testCenter, "tests");
        while (ReflectionHelpers.<Integer>callInstanceMethod(tests, "length") > 0) {
            ReflectionHelpers.callInstanceMethod(tests, "remove", ReflectionHelpers.ClassParameter.from(int.class, 0));
        }
        center(dashBoard).onRefresh();
        waitFor(() -> "No Data Found!".equals(ShadowToast.getTextOfLatestToast()));

        // Offline, the cache no longer holds the removed tests, so the list is empty and shows the
        // no-test label.
        setOnline(false);
        DashBoard offline = dashBoard();
        testList(offline, 0);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.txt_notest).getVisibility());
    }

    @Test
    public void scheduleGateWithoutEndOrSlot() {
        // Now plus 3600000 milliseconds is one hour ahead. With "1" as second argument and that
        // time as third, both adapters answer TIMELEFT although the last is the text "null"; with
        // null and "null" they answer CONTACTYOURADMIN.
        String later = "" + (System.currentTimeMillis() + 3600000);
        TestListAdapter tests = new TestListAdapter(new ArrayList<>(), context());
        PackagelistAdapter packages = new PackagelistAdapter(new ArrayList<>(), context());
        assertEquals(TestListAdapter.TIMELEFT, tests.getTestCurrentStatus(1, "1", later, "null"));
        assertEquals(PackagelistAdapter.TIMELEFT, packages.getTestCurrentStatus(1, "1", later, "null"));
        assertEquals(TestListAdapter.CONTACTYOURADMIN, tests.getTestCurrentStatus(1, null, "null", "null"));
        assertEquals(PackagelistAdapter.CONTACTYOURADMIN, packages.getTestCurrentStatus(1, null, "null", "null"));
    }

    @Test
    public void secondTapDuringADownloadOpensTheFirstTest() throws Exception {
        DashBoard dashBoard = dashBoard();
        ListView list = testList(dashBoard, 4);
        row(list, R.id.tv_test_name1, OPEN).findViewById(R.id.mainlayout).performClick();
        // One message at a time, so that the second tap comes while the first download runs.
        for (long end = System.currentTimeMillis() + 15000; !TestList.isRunning && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        row(list, R.id.tv_test_name1, "General Aptitude Test").findViewById(R.id.mainlayout).performClick();
        TestInstruction_Activity instruction = next(dashBoard, TestInstruction_Activity.class);
        // The second tap has no effect: the instruction screen that opens belongs to test 201, and
        // by then the download dialog is closed.
        assertEquals("201", instruction.getIntent().getStringExtra("testId"));
        assertFalse(lastDownload(new int[1]).isShowing());
    }

    @Test
    public void instructionsNotSavedComeOverHttps() throws Exception {
        // The first instruction screen, built with the server down, shows Network Error; the
        // second fetches and saves 201Instr, and the first recorded request must use the https
        // address.
        final List<String> urls = requestedUrls();
        Intent intent = new Intent().putExtra("testId", "201").putExtra("testName", OPEN);
        PortalServer.stop();
        Robolectric.buildActivity(TestInstruction_Activity.class, intent).setup();
        waitFor(() -> ShadowToast.showedToast("Network Error"));
        PortalServer.start();
        final TestInstruction_Activity instruction = Robolectric.buildActivity(TestInstruction_Activity.class, intent).setup().get();
        waitFor(() -> CommonUtils.isTestFileExist(context(), "201Instr"));
        assertTrue(urls.get(0).startsWith("https://api.exam-service.example/api/GetTestInstruction?"));
        assertTrue(shadowOf((WebView) instruction.findViewById(R.id.txt_instruction)).getLastLoadData().data.contains("two sections"));
    }

    @Test
    public void popUpRowsLeaveOnePopupOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each getView call shows a popup for its row; building the second row must close the
        // first popup, so only the latest one is showing.
        TestPopUpAdapter adapter = new TestPopUpAdapter(new ArrayList<>(Arrays.asList(new TestItem(), new TestItem())), activity);
        ListView list = new ListView(activity);
        adapter.getView(0, null, list);
        PopupWindow first = shadowOf(activity.getApplication()).getLatestPopupWindow();
        adapter.getView(1, null, list);
        assertFalse(first.isShowing());
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }
}
