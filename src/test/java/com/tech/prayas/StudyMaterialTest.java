/*
 * Tests the study material screens: the booklet list on the dashboard, a booklet's chapters, a
 * chapter's contents, and the HTML, file and video viewers opened from them. Each test logs in as
 * student 1001 and walks down through the screens with next(...), waiting on list row counts
 * because the portal's replies arrive asynchronously. Searches, picks from the menu dialog and
 * pull-to-refresh are driven through the views and listeners themselves. Online and offline runs
 * share stored data: what was opened online is expected to open offline, and anything not opened
 * is expected to raise a toast.
 */
package com.tech.prayas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.zalvitec.Activity.BookletChapterList;
import com.zalvitec.Activity.BookletChaptercontent;
import com.zalvitec.Activity.BookletFileContentActivity;
import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.Activity.Videocontent;
import com.zalvitec.Activity.WebViewHtmlContentActivity;
import com.zalvitec.Bean.Booklet_bean;
import com.zalvitec.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyMaterialTest extends AppTestCase {

    /**
     * Waits until the list has an adapter with exactly count rows, so a count of 0 means an
     * adapter has been set and is empty, not that nothing has loaded yet.
     */
    private static ListView rows(Activity activity, int id, final int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The search icon is clicked first so that the search field is in use before the query is
     * typed into it.
     */
    private static void search(Activity activity, String query) {
        activity.findViewById(R.id.searchicon).performClick();
        ((TextView) activity.findViewById(R.id.edit_searchtext)).setText(query);
    }

    /** Picks a row of the picker dialog that the menu button opens. */
    private static void pick(Activity activity, int row) {
        // The menu button opens the picker dialog, and row serves as both the position and the id
        // of the click.
        activity.findViewById(R.id.backbtn).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter)).performItemClick(null, row, row);
    }

    /** Pulls the screen's list down to refresh it. */
    private static void refresh(Activity activity, int id) {
        // SwipeRefreshLayout keeps its listener in the private field mListener, so it is read by
        // reflection and called directly, as a pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(id), "mListener").onRefresh();
    }

    /**
     * Only the latest toast is compared, so an earlier toast with other text does not end the
     * wait.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Position 3 opens the dashboard on its study material page, whose title the first test
     * checks.
     */
    private static DashBoard studyMaterial() {
        login("1001");
        return Robolectric.buildActivity(DashBoard.class, new Intent().putExtra("position", 3)).setup().get();
    }

    /** The contents of the first booklet's first chapter, "The Cell". */
    private static BookletChaptercontent firstChapter() throws Exception {
        // Both lists are expected to hold two rows, and row 0 is opened at each level.
        DashBoard dashBoard = studyMaterial();
        rows(dashBoard, R.id.booklet_listview, 2).performItemClick(null, 0, 0);
        BookletChapterList chapters = next(dashBoard, BookletChapterList.class);
        rows(chapters, R.id.chapter_listview, 2).performItemClick(null, 0, 0);
        return next(chapters, BookletChaptercontent.class);
    }

    /**
     * Returns null until the WebView has been given data, which lets callers wait on the first
     * page.
     */
    private static ShadowWebView.LoadDataWithBaseURL page(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void bookletsAreListedWithCoversAndSearched() throws Exception {
        DashBoard dashBoard = studyMaterial();
        assertEquals("Study Material", text(dashBoard, R.id.actionbartitle));
        final ListView booklets = rows(dashBoard, R.id.booklet_listview, 2);
        assertEquals("Biology Basics", ((Booklet_bean) booklets.getAdapter().getItem(0)).getBookletname());
        // Rows are drawn with default_img at first, so this waits until the second row's cover has
        // been replaced by a downloaded one.
        waitFor(() -> booklets.getChildCount() == 2 && shadowOf(((ImageView) booklets.getChildAt(1)
                .findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId() != R.drawable.default_img);

        search(dashBoard, "physics");
        // A pull to refresh puts new booklets in place of those the search shows.
        final int[] changes = {0};
        // Counting changes to the adapter's data shows when the refreshed booklets have arrived.
        booklets.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        ((SwipeRefreshLayout.OnRefreshListener) dashBoard.getSupportFragmentManager().findFragmentById(R.id.frame_container)).onRefresh();
        waitFor(() -> changes[0] > 0);
        // After the refresh only the physics booklet is listed, because the search typed before it
        // still filters the new data.
        rows(dashBoard, R.id.booklet_listview, 1).performItemClick(null, 0, 0);
        BookletChapterList chapters = next(dashBoard, BookletChapterList.class);
        assertEquals("Physics Formulae", text(chapters, R.id.actionbartitle));
    }

    @Test
    public void bookletsAreListedWhenThePortalGivesNoVersion() throws Exception {
        // The portal's REST handlers live in its map field rest; the booklet version method is
        // given the chapter contents handler, which answers with an empty array.
        Map<String, Object> methods = ReflectionHelpers.getField(PortalServer.portal(), "rest");
        methods.put("GetEookletVersion", methods.get("GetContentByChapterid")); // [] for no chapter
        // Both booklets must still be listed when no version comes back.
        rows(studyMaterial(), R.id.booklet_listview, 2);
    }

    @Test
    public void bookletChaptersAreSearchedAndAnotherBookletPicked() throws Exception {
        DashBoard dashBoard = studyMaterial();
        rows(dashBoard, R.id.booklet_listview, 2).performItemClick(null, 0, 0);
        BookletChapterList chapters = next(dashBoard, BookletChapterList.class);
        ListView list = rows(chapters, R.id.chapter_listview, 2);
        assertEquals("Cells, their parts and how they divide.", text(chapters, R.id.bookletdescp));
        final int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        // Building a row view must not notify observers, because a notification there would make
        // the list redraw again and again.
        list.getAdapter().getView(0, null, list);
        assertEquals(0, changes[0]);

        // Only Cell Division matches, so the single row opens it.
        search(chapters, "division");
        rows(chapters, R.id.chapter_listview, 1).performItemClick(null, 0, 0);
        assertEquals("Cell Division", next(chapters, BookletChaptercontent.class).getIntent().getStringExtra("chaptername"));

        // The search is closed first so that the full chapter list of the next booklet is shown.
        chapters.findViewById(R.id.backbutton_search).performClick();
        // Row 1 of the picker is Physics Formulae, whose one chapter is Motion, and its title and
        // description replace the first booklet's.
        pick(chapters, 1);
        rows(chapters, R.id.chapter_listview, 1).performItemClick(null, 0, 0);
        assertEquals("Motion", next(chapters, BookletChaptercontent.class).getIntent().getStringExtra("chaptername"));
        assertEquals("Physics Formulae", text(chapters, R.id.actionbartitle));
        assertEquals("The formulae of mechanics, at a glance.", text(chapters, R.id.bookletdescp));
        // Picking row 0 brings back the first booklet with its two chapters.
        pick(chapters, 0);
        rows(chapters, R.id.chapter_listview, 2);
        assertEquals("Biology Basics", text(chapters, R.id.actionbartitle));

        // Opened without the booklet's description, the screen shows the stored one.
        chapters = Robolectric.buildActivity(BookletChapterList.class, new Intent().putExtra("bookletId", "21")).setup().get();
        assertEquals("Cells, their parts and how they divide.", text(chapters, R.id.bookletdescp));
    }

    /** Opens the screen started next and picks a row offline before its first reply, held back till then. */
    private static <T extends Activity> T pickBeforeTheReply(Activity from, Class<T> type, int row) throws Exception {
        // While the portal object's monitor is held, its first reply is kept back, so opening the
        // screen, capturing the loading dialog, going offline and picking all happen before that
        // reply.
        T activity;
        final Dialog loading;
        synchronized (PortalServer.portal()) {
            activity = next(from, type);
            loading = ShadowDialog.getLatestDialog();
            setOnline(false);
            pick(activity, row);
        }
        // The pick is done once the loading dialog closes, whichever way the late reply is
        // handled.
        waitFor(() -> !loading.isShowing());
        return activity;
    }

    /** A reply for the booklet or chapter shown before a pick is not taken for the picked one. */
    @Test
    public void aReplyComingAfterAnOfflinePickIsLeft() throws Exception {
        DashBoard dashBoard = studyMaterial();
        rows(dashBoard, R.id.booklet_listview, 2).performItemClick(null, 0, 0);
        // Booklet 1 is picked offline while the reply for booklet 0 is still pending, and the list
        // must end empty rather than show booklet 0's chapters.
        BookletChapterList chapters = pickBeforeTheReply(dashBoard, BookletChapterList.class, 1);
        rows(chapters, R.id.chapter_listview, 0);

        setOnline(true);
        // Back online, picking booklet 0 again loads its two chapters.
        pick(chapters, 0);
        rows(chapters, R.id.chapter_listview, 2).performItemClick(null, 0, 0);
        // The same check one level down: chapter 1 is picked offline, so no rows are shown, but
        // its name is taken as the title.
        BookletChaptercontent contents = pickBeforeTheReply(chapters, BookletChaptercontent.class, 1);
        rows(contents, R.id.booklet_listview, 0);
        assertEquals("Cell Division", text(contents, R.id.actionbartitle));
    }

    /** Opened offline, the chapters and the contents take the portal's once a refresh reaches it. */
    @Test
    public void openedOfflineAndRefreshedOnline() throws Exception {
        // Opening the first chapter online stores its four contents, which the offline part of the
        // test then reads.
        rows(firstChapter(), R.id.booklet_listview, 4);
        setOnline(false);
        DashBoard dashBoard = studyMaterial();
        rows(dashBoard, R.id.booklet_listview, 2).performItemClick(null, 0, 0);
        BookletChapterList chapters = next(dashBoard, BookletChapterList.class);
        final ListView chapterRows = rows(chapters, R.id.chapter_listview, 2);
        chapterRows.performItemClick(null, 0, 0);
        BookletChaptercontent contents = next(chapters, BookletChaptercontent.class);
        final ListView contentRows = rows(contents, R.id.booklet_listview, 4);
        // The adapters shown offline are kept so that a refresh can be seen as an adapter replaced
        // by another.
        final Object[] shown = {chapterRows.getAdapter(), contentRows.getAdapter()};

        setOnline(true);
        ShadowToast.reset();
        refresh(chapters, R.id.swipeToRefresh);
        refresh(contents, R.id.content_refresh_layout);
        waitFor(() -> chapterRows.getAdapter() != shown[0] && contentRows.getAdapter() != shown[1]);
        assertEquals(2, chapterRows.getAdapter().getCount());
        assertEquals(4, contentRows.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chapterContentsAreSearchedAndAnotherChapterPicked() throws Exception {
        BookletChaptercontent contents = firstChapter();
        rows(contents, R.id.booklet_listview, 4);
        assertEquals("The Cell", text(contents, R.id.actionbartitle));
        assertEquals("What a cell is made of.", text(contents, R.id.chapterdescp));

        // Only the notes file matches the search, and it opens the file screen.
        search(contents, "notes");
        rows(contents, R.id.booklet_listview, 1).performItemClick(null, 0, 0);
        BookletFileContentActivity file = next(contents, BookletFileContentActivity.class);
        // Its download ends within this test, not in the next one.
        waitFor(file::isFinishing);
        assertEquals("Cell Notes", file.getIntent().getStringExtra("contenttitle"));

        contents.findViewById(R.id.backbutton_search).performClick();
        // Picker row 1 is the chapter Cell Division, which has one content row.
        pick(contents, 1);
        rows(contents, R.id.booklet_listview, 1);
        assertEquals("Cell Division", text(contents, R.id.actionbartitle));
        assertEquals("Mitosis and meiosis.", text(contents, R.id.chapterdescp));
    }

    @Test
    public void htmlContentShowsItsPagesWithTheLocalImage() throws Exception {
        BookletChaptercontent contents = firstChapter();
        rows(contents, R.id.booklet_listview, 4).performItemClick(null, 0, 0);
        final WebViewHtmlContentActivity html = next(contents, WebViewHtmlContentActivity.class);
        // Downloaded images are saved under the content's directory for id 2101, with the relative
        // path the HTML uses.
        final File image = new File(CommonUtils.getTestFileContentPath(html, "/2101"), "Booklets/21/cell.png");
        waitFor(() -> image.exists() && page(html, R.id.text_body) != null);
        // The base URL is that directory with a trailing slash, so the relative img src resolves
        // to the saved file.
        assertEquals("file://" + CommonUtils.getTestFileContentPath(html, "/2101") + "/", page(html, R.id.text_body).baseUrl);
        assertTrue(page(html, R.id.text_body).data.contains("<img src=\"Booklets/21/cell.png\"/>"));

        // The first Next shows the second page, The Nucleus, and a second Next on that last page
        // only raises a toast.
        html.findViewById(R.id.btnNext).performClick();
        waitFor(() -> page(html, R.id.text_body).data.contains("The Nucleus"));
        html.findViewById(R.id.btnNext).performClick();
        waitForToast("You are on Last Topic.");

        shadowOf(html).clickMenuItem(R.id.chaptermenu);
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter);
        // The chapter menu lists all four contents, and row 3 is the video.
        assertEquals(4, items.getAdapter().getCount());
        items.performItemClick(null, 3, 3);
        assertEquals("Inside a Cell", next(html, Videocontent.class).getIntent().getStringExtra("contenttitle"));

        // Back in the chapter, whose list the HTML screen read anew, a tapped row opens.
        rows(contents, R.id.booklet_listview, 4).performItemClick(null, 2, 2);
        BookletFileContentActivity file = next(contents, BookletFileContentActivity.class);
        // Its download ends within this test, not in the next one.
        waitFor(file::isFinishing);
        assertEquals("Cell Notes", file.getIntent().getStringExtra("contenttitle"));
    }

    /** The image list may come after the text, over https as the text does. */
    @Test
    public void imagesAreDownloadedWhenTheirListComesAfterTheText() throws Exception {
        // The image list is held back until the text has come, which the screen asks for twice.
        final List<String> urls = new CopyOnWriteArrayList<String>();
        // The latch is set to two because the screen asks for the text twice, and the image list
        // waits for both replies.
        final CountDownLatch texts = new CountDownLatch(2);
        final BasicNetwork network = new BasicNetwork(new HurlStack());
        // Each request's URL is recorded, an image list request waits up to 10 seconds for the
        // latch, and a text reply counts it down after the real network call has returned.
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            urls.add(request.getUrl());
            try {
                if (request.getUrl().contains("GetImageUrlByChapterId")) texts.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            NetworkResponse response = network.performRequest(request);
            if (request.getUrl().contains("GetContentDescriptionAsPerContentId")) texts.countDown();
            return response;
        });
        queue.start();
        // The app's own request queue is replaced by reflection, so the screens send their
        // requests through this one.
        ReflectionHelpers.setField(MainApplication.getInstance(), "mRequestQueue", queue);

        BookletChaptercontent contents = firstChapter();
        rows(contents, R.id.booklet_listview, 4).performItemClick(null, 0, 0);
        WebViewHtmlContentActivity html = next(contents, WebViewHtmlContentActivity.class);
        final File image = new File(CommonUtils.getTestFileContentPath(html, "/2101"), "Booklets/21/cell.png");
        // The image is saved even though its list came after the text, and both requests went over
        // https.
        waitFor(image::exists);
        assertTrue(urls.contains("https://serviceapi.example/api/GetContentDescriptionAsPerContentId?ContentId=2101"));
        assertTrue(urls.contains("https://serviceapi.example/api/GetImageUrlByChapterId?PartnerId=YOUR_PARTNER_ID&ChapterId=2101"));
    }

    @Test
    public void fileGoesToAViewerAndVideoPlays() throws Exception {
        BookletChaptercontent contents = firstChapter();
        ListView list = rows(contents, R.id.booklet_listview, 4);
        // With activity checking on, starting a viewer that no app can handle fails, and the file
        // screen reports it with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.performItemClick(null, 2, 2);
        next(contents, BookletFileContentActivity.class);
        waitForToast("No application found to open this file!");

        // With checking off, the viewer intent goes out and can be read back from the file screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        list.performItemClick(null, 2, 2);
        Intent view = shadowOf(next(contents, BookletFileContentActivity.class)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer is given read permission on the URI, and the first four bytes read through it
        // must be the PDF signature.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] head = new byte[4];
        context().getContentResolver().openInputStream(view.getData()).read(head);
        assertEquals("%PDF", new String(head));

        list.performItemClick(null, 3, 3);
        Videocontent video = next(contents, Videocontent.class);
        // The video screen embeds the file's URL as the src of a WebView page.
        assertTrue(page(video, R.id.videoview).data.contains("src=\"http://files.testportal.example/Videos/inside-a-cell.mp4\""));
    }

    @Test
    public void offlineWhatWasOpenedOpensAgain() throws Exception {
        BookletChaptercontent contents = firstChapter();
        rows(contents, R.id.booklet_listview, 4).performItemClick(null, 0, 0);
        WebViewHtmlContentActivity html = next(contents, WebViewHtmlContentActivity.class);
        final File image = new File(CommonUtils.getTestFileContentPath(html, "/2101"), "Booklets/21/cell.png");
        // The HTML page is opened online only until its image is saved, then the portal is stopped
        // and the app is set offline.
        waitFor(image::exists);
        PortalServer.stop();
        setOnline(false);

        DashBoard dashBoard = studyMaterial();
        ListView booklets = rows(dashBoard, R.id.booklet_listview, 2);
        // Booklet 1 was never opened, so offline it has no stored chapters and only a toast
        // appears.
        booklets.performItemClick(null, 1, 1);
        waitForToast("No Offline Data Available!");
        booklets.performItemClick(null, 0, 0);
        BookletChapterList chapters = next(dashBoard, BookletChapterList.class);
        ListView list = rows(chapters, R.id.chapter_listview, 2);
        // Chapter 1 and content 1 were never opened either, so each of them gives its own toast.
        list.performItemClick(null, 1, 1);
        waitForToast("No Offline Data Available");
        list.performItemClick(null, 0, 0);
        contents = next(chapters, BookletChaptercontent.class);
        list = rows(contents, R.id.booklet_listview, 4);
        list.performItemClick(null, 1, 1);
        waitForToast("No Saved Local Data Found!");

        list.performItemClick(null, 0, 0);
        final WebViewHtmlContentActivity offline = next(contents, WebViewHtmlContentActivity.class);
        waitFor(() -> page(offline, R.id.text_body) != null);
        // The image sits at the content directory plus Booklets/21/cell.png, so three steps up
        // from it lead back to the same directory that served as the base URL online.
        assertEquals("file://" + image.getParentFile().getParentFile().getParent() + "/", page(offline, R.id.text_body).baseUrl);
        assertTrue(page(offline, R.id.text_body).data.contains("<img src=\"Booklets/21/cell.png\"/>"));
        ShadowToast.reset();
        // The offline page's chapter menu also refuses content 1, which was never saved.
        shadowOf(offline).clickMenuItem(R.id.chaptermenu);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter)).performItemClick(null, 1, 1);
        waitForToast("No Saved Local Data Found!");
        // Picking booklet 1 from the chapters screen offline gives the same toast as tapping it in
        // the booklet list.
        pick(chapters, 1);
        waitForToast("No Offline Data Available");
    }
}
