/*
 * Shows one piece of study content as HTML in a WebView, split into pages that Previous and Next
 * step through. The text is read from the local database first. When online, getContentData
 * compares a saved version with the chapter list entry; if they differ or the text is empty, it
 * fetches the text and the image URL list from the service, storing the text in the database and
 * the list in a file. Image downloads run in batches of up to 30: getContentDescription or the
 * image-list callback starts the first batch, and loadedComplete starts the next once every
 * started download has reported. When all images have downloaded, the page on screen is loaded
 * again against a file base URL in the content's folder, so its images come from local files.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.imageLoder.ImageLoaderHtml;
import com.tech.internetconnection.Connection;
import com.tech.prayas.CustomPopupStudyContent;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the download callback: the ImageDownLoader built in onCreate is given this
 * activity, and each finished download arrives in loadedComplete.
 */
public class WebViewHtmlContentActivity extends AppCompatActivity implements ImageLoadedComplete{

    /**
     * Screen size in pixels, filled in onCreate from the default display; public and static, so
     * they keep the values of the last activity that set them.
     */
    public static int Measuredwidth = 0;
    public static int Measuredheight = 0;
    CustomPopupStudyContent custompopup;
    private ProgressDialog progressDialog;
    private int position;
    WebView tvCorseBody;
    Database db;
    int chapterid;
    /**
     * Page template; every load passes its HTML through String.format into the %s slot, so what is
     * shown is this wrapper around it.
     */
    String text = "<!DOCTYPE html><body style=\"text-align:justify\"> %s </body></Html>";
    private String content = "";
    private ImageDownLoader downLoader;
    ImageLoaderHtml imageLoaderHtml;
    int index = 0;
    /**
     * Image URLs to download, filled from the cached list file or from the service response; their
     * order sets the batch order.
     */
    ArrayList<String> imageList = new ArrayList<String>();
    /**
     * Count of downloads that reported a non-null result other than NA; when it equals the list
     * size, the page is reloaded.
     */
    int totalDownloaded = 0;
    SharedPreferences mprePreferences;
    FileCache fileCache;
    private File path;
    int contentId;
    private RelativeLayout bottom_buttons;
    public Button btnNextnew, btnPrevious, btnSubmit;
    /**
     * imageIndex counts downloads started and imagesFinished counts callbacks received; a new
     * batch begins only when the two are equal.
     */
    int imageIndex = 0, imagesFinished = 0;
    /**
     * Set true once every image in the list has downloaded successfully.
     */
    boolean isLoaded = false;
    // Set once the text has come, so that an image list coming after it starts the downloads.
    boolean isDescribed = false;
    /**
     * Pages of the content after splitting on the page marker, with currentIndex pointing at the
     * page on screen; filled only when the content has more than one page.
     */
    private ArrayList<String> contentList = new ArrayList<>();
    private int currentIndex = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.restrictscreenshot(this);
        setContentView(R.layout.htmlcontentdisplay1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        progressDialog = new ProgressDialog(this);
        setTitle(getIntent().getStringExtra("contenttitle"));
        // position indexes the static chapter content list loaded below; contentId keys the
        // database row, the saved version, the image list file and the content folder.
        position = getIntent().getIntExtra("position", 0);
        contentId = getIntent().getIntExtra("contentid", -1);
        chapterid = getIntent().getIntExtra("chapterId", -1);

        tvCorseBody = (WebView) findViewById(R.id.text_body);
        // Pausing WebView timers applies to every WebView in the process, so timers paused
        // elsewhere, for instance by removeWebview, are resumed before this one loads.
        tvCorseBody.resumeTimers();
        CommonUtils.restrictdatafromcopy(tvCorseBody);
        tvCorseBody.setVisibility(View.VISIBLE);

        bottom_buttons = (RelativeLayout) findViewById(R.id.buttons);
        btnNextnew = (Button) findViewById(R.id.btnNext);
        btnPrevious = (Button) findViewById(R.id.btnPrev);

        isLoaded = false;
        db = new Database(this);
        db.open();
        // The list is stored in a static field; position must be a valid index into it, because
        // the content lookup below and getContentData both read the entry at that index.
        BookletChaptercontent.contentList = db.getChapterContentListdata(chapterid);
        db.close();
        downLoader = new ImageDownLoader(this, this, true, "" + contentId);
        mprePreferences = getSharedPreferences(BookletListStudyMaterial.StudyMaterialPrefName, MODE_PRIVATE);
        fileCache = new FileCache(this);
        path = CommonUtils.getContentImageFilePath(this);
        Point point = new Point();
        // getSize needs API 13; older devices fall back to the deprecated Display width and
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindowManager().getDefaultDisplay().getSize(point);
            Measuredwidth = point.x;
            Measuredheight = point.y;
        } else {
            Display d = getWindowManager().getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }
        totalDownloaded = 0;

        WebSettings settings = tvCorseBody.getSettings();
        settings.setDefaultFontSize(12);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);

        settings.setLoadsImagesAutomatically(true);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        // Pages are loaded from a file base URL, and these two settings keep script in such a page
        // from reading other file URLs.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // API 19 and later render the WebView on a hardware layer; earlier versions use a software
        // layer.
        if (Build.VERSION.SDK_INT >= 19) {
            tvCorseBody.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            tvCorseBody.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The resource cache is cleared before the clients are set, so pages are not served from
        // an earlier cache.
        tvCorseBody.clearCache(true);
        tvCorseBody.setWebViewClient(new ViewClient());
        tvCorseBody.setWebChromeClient(new ChromeClient());

        imageLoaderHtml = new ImageLoaderHtml(this, true, this);
        db.open();
        if (BookletChaptercontent.contentList != null)
            content = db.getContentDataOfContent("" + contentId, "" + BookletChaptercontent.contentList.get(position).chapterid);
        db.close();
        // Empty text, blank text or the literal text null all count as no content. Offline there
        // is no way to fetch it, so a placeholder is shown; online, getContentData below fetches
        // it instead.
        if (null == content || content.equalsIgnoreCase("null") || content.trim().equalsIgnoreCase("")) {
            if (!Connection.getInstance(WebViewHtmlContentActivity.this).isOnline()) {
                tvCorseBody.loadDataWithBaseURL("", String.format(text, "No Description!"), "text/html", "utf-8", null);
            }
        } else {
            setListData();
        }

        // Both buttons move through contentList; loadData stops at either end with a toast instead
        // of moving.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        btnNextnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });

        // Runs after the local content has been shown, so a network reply can replace it later.
        getContentData();

        // The popup opened from the chapter menu item is given the display width.
        custompopup = new CustomPopupStudyContent(WebViewHtmlContentActivity.this, getWindowManager().getDefaultDisplay().getWidth());
}

    private void setListData() {
        // Pages of one content are separated by "#PAGE#" markers
        String[] contentTextArray = content.split("#PAGE#");
        // Example: "A#PAGE#B#PAGE#C" gives three pages, shows the buttons and loads A; text with
        // no marker gives one element and is loaded whole with the buttons hidden.
        if (contentTextArray.length > 1) {
            bottom_buttons.setVisibility(View.VISIBLE);
            btnNextnew.setVisibility(View.VISIBLE);
            btnPrevious.setVisibility(View.VISIBLE);

            contentList.clear();
            contentList.addAll(Arrays.asList(contentTextArray));

            currentIndex = 0;
            loadContentInWebview(contentList.get(currentIndex));
        } else {
            btnNextnew.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);

            loadContentInWebview(content);
        }
    }

    /**
     * Resets a WebView to a blank page and drops its history and cache; pauseTimers affects every
     * WebView in the process, which is why onCreate resumes them.
     */
    private void removeWebview(WebView webView) {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
        }
    }

    /**
     * Serves local .gz files to the WebView decompressed; any other request returns null, which
     * lets the WebView load it normally.
     */
    private class ViewClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uri = request.getUrl();

                // Only file URLs whose path ends in .gz are handled; for example page.html.gz is
                // read through GZIPInputStream and typed from page.html, which gives text/html.
                if ("file".equals(uri.getScheme()) && uri.getPath().endsWith(".gz")) {
                    Log.d("", "Trying to decompress " + uri + " on the fly");

                    try {
                        GZIPInputStream in =
                                new GZIPInputStream(getContentResolver().openInputStream(uri));
                        // The type is that of the file inside, named by the path without ".gz".
                        WebResourceResponse response = new WebResourceResponse(
                                URLConnection.guessContentTypeFromName(uri.getPath().replaceAll("\\.gz$", "")), "utf-8", in);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            response.setStatusCodeAndReasonPhrase(200, "OK");
                        }

                        return (response);
                    } catch (IOException e) {
                        // Returning null on failure lets the WebView try the request itself.
                        Log.w("", "Failed to decompress; falling back", e);

                        return (null);
                    }
                }
            }

            return (null);
        }

        @Override
        public void onPageFinished(WebView webView, String title) {
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    /**
     * Moves one page back or forward and loads it. Example with three pages: at index 0 Previous
     * shows the first-topic toast and Next goes to 1, and at index 2 Next shows the last-topic
     * toast. With no pages, Next shows the last-topic toast and Previous the first-topic one,
     * since currentIndex stays 0.
     */
    private void loadData(boolean goToPrev) {
        if (goToPrev) {
            if (currentIndex == 0) {
                Toast toast = Toast.makeText(this, "You are on first Topic.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                currentIndex--;
                loadContentInWebview(contentList.get(currentIndex));
            }
        } else {
            if (contentList.size() == 0 || currentIndex == (contentList.size() - 1)) {
                Toast toast = Toast.makeText(this, "You are on Last Topic.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                currentIndex++;
                loadContentInWebview(contentList.get(currentIndex));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chapterlistcommon, menu);
        // The shared menu's back item is hidden here; the home button finishes the activity
        // instead.
        menu.findItem(R.id.chapterback).setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the downloader's pending image downloads before the activity is destroyed.
        downLoader.stopdownDownloading();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.chaptermenu:

                // Opens the popup list of chapter contents built in onCreate.
                custompopup.popupChapterContentList();


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Decides what to fetch. Online, a list entry version other than NA that equals the saved
     * version means the stored text is current, so only the image list is needed: from its file,
     * or from the service if the file gives none. Any other version refetches both the image list
     * and the text. Empty stored text fetches the text as well, even when that means a second
     * request. Offline, only the cached image list is read.
     */
    private void getContentData() {
        if (Connection.getInstance(WebViewHtmlContentActivity.this).isOnline()) {
            String contentVersion = BookletChaptercontent.contentList.get(position).contentVersion;
            if (!contentVersion.equalsIgnoreCase("NA") && contentVersion.equalsIgnoreCase(getContentDataVersion())) {
                getContentDataImages();

                if (imageList.size() < 1) {
                    getImagesURLByContentID("" + contentId);
                }
            } else {
                getImagesURLByContentID("" + contentId);
                getContentDescription(contentVersion);
            }

            if (null == content || content.trim().equalsIgnoreCase("null") || content.trim().equalsIgnoreCase("")) {
                getContentDescription(contentVersion);
            }

        } else {
            getContentDataImages();
        }
    }

    /**
     * Fetches the content text by contentId. Each object's Content overwrites the field and the
     * database row, so the last object wins; the version is saved only if the whole loop completes
     * without an exception.
     */
    private void getContentDescription(final String contentVersion) {
        RestApiController restApiController = RestApiController.getInstance(WebViewHtmlContentActivity.this);
        String url = "https://serviceapi.example/api/GetContentDescriptionAsPerContentId";
        String param = "?ContentId=" + contentId;
        restApiController.get(WebViewHtmlContentActivity.this, url + param, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                try {
                    if (WebViewHtmlContentActivity.this != null) {
                        // A fresh Database is built for the callback before the rows are written.
                        db = new Database(WebViewHtmlContentActivity.this);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        content = object.getString("Content");
                        db.open();
                        db.updateChapterContentDesc(content, "" + contentId, "" + BookletChaptercontent.contentList.get(position).chapterid);
                        db.close();
                    }
                    saveContentDataVersion(contentVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Empty text shows the placeholder. Otherwise isDescribed is set so a later
                // image-list reply starts downloads; if the list is already here, the first batch
                // starts at once, and the pages are then rebuilt from the new text.
                if (null == content || content.equalsIgnoreCase("null") || content.trim().equalsIgnoreCase("")) {
                    tvCorseBody.loadDataWithBaseURL("", String.format(text, "No Description!"), "text/html", "utf-8", null);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (imageList.size() < 1 && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    isDescribed = true;
                    imageIndex = 0;
                    // Start downloading the first batch of up to 30 images
                    for (int i = imageIndex; i < imageList.size(); i++) {
                        try {
                            downLoader.downloadImage(imageList.get(imageIndex), "" + contentId);
                            imageIndex++;
                            // A batch ends at 30 started downloads; loadedComplete starts the rest
                            // as earlier ones finish.
                            if (imageIndex == 30) {
                                break;
                            }

                        } catch (Exception exception) {
                            System.out.println("1234 Exception = " + exception);
                        }
                    }
                    if (array != null) {
                        setListData();
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMessage) {

            }
        });
    }

    /**
     * Replaces any file of that name in the directory with the given text and returns its absolute
     * path, or null if an IOException occurs.
     */
    public String writeStringAsFile(final String fileContents, String directory, String fileName) {
        try {
            File file = new File(directory + "/", fileName);
            if (file.exists()) file.delete();

            file.createNewFile();

            FileWriter out = new FileWriter(file);
            out.write(fileContents);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Fetches the image URL list for the given id, which getContentData passes as contentId. The
     * raw JSON is saved to the list file before parsing, so an offline start can rebuild imageList
     * from it.
     */
    private void getImagesURLByContentID(final String chapterId) {
        RestApiController restApiController = RestApiController.getInstance(WebViewHtmlContentActivity.this);
        String url = "https://serviceapi.example/api/GetImageUrlByChapterId";
        String param = "?PartnerId=" + "YOUR_PARTNER_ID" + "&ChapterId=" + chapterId;
        restApiController.get(WebViewHtmlContentActivity.this, url + param, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                try {
                    saveContentDataImages(array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.getString("ImageUrl") != null) {
                            imageList.add(object.getString("ImageUrl"));
                            System.out.println("imageList = " + imageList.size());
                        }
                    }
                    // The text came first, with no image to download yet: the first batch starts now.
                    while (isDescribed && imageIndex < imageList.size() && imageIndex < 30) {
                        downLoader.downloadImage(imageList.get(imageIndex++), "" + contentId);
                    }
                } catch (Exception exception) {
                    System.out.println("exception fetch images = " + exception);
                    // On a parse failure the pages are rebuilt from the text already held, so the
                    // current content still shows.
                    setListData();
                    exception.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String errorMessage) {

            }
        });
    }

    /**
     * The version is stored per content under bookletcontentdetail plus the id, for example
     * bookletcontentdetail12 for contentId 12.
     */
    public void saveContentDataVersion(String contentDataVertion) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putString("bookletcontentdetail" + contentId, contentDataVertion);
        editor.commit();

    }

    /**
     * Returns NA when nothing was saved, and getContentData never treats NA as a match.
     */
    public String getContentDataVersion() {
        return mprePreferences.getString("bookletcontentdetail" + contentId, "NA");
    }

    /**
     * The list file sits in the content image folder and is named from chapterid and contentId;
     * for example chapter 5 and content 12 give 5imagelist12.
     */
    public void saveContentDataImages(String imageObjList) {
        CommonUtils.writeStringAsFile(path, imageObjList, chapterid + "imagelist" + contentId);
    }

    /**
     * Adds each ImageUrl from the cached list file to imageList and returns the raw text; parsing
     * errors are caught and logged, keeping any URLs added before the error.
     */
    public String getContentDataImages() {
        String json = CommonUtils.readStringAsFile(path, chapterid + "imagelist" + contentId);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.getString("ImageUrl") != null) {
                    imageList.add(object.getString("ImageUrl"));
                    System.out.println("1989 Image Url = " + object.getString("ImageUrl"));
                }
            }
        } catch (Exception exception) {
            System.out.println("exception fetch images = " + exception);
            exception.printStackTrace();
        }
        return json;
    }

    @Override
    public void loadedComplete(String response) {
        // Null or NA means the download failed; it still counts as finished, so batching moves on.
        if (response != null && !response.equalsIgnoreCase("NA")) {
            totalDownloaded++;
        }
        imagesFinished++;
        // When the current batch has finished, start the next batch of up to 30 images
        if (imageIndex == imagesFinished) {
            for (int i = imageIndex; i < imageList.size(); i++) {
                try {
                    downLoader.downloadImage(imageList.get(imageIndex), "" + contentId);
                    imageIndex++;
                    if (imageIndex % 30 == 0) {
                        break;
                    }
                } catch (Exception exception) {
                    System.out.println("1234 Exception = " + exception);
                }
            }
        }

        // The dialog closes once every image has succeeded or every download has been started.
        if (progressDialog != null && progressDialog.isShowing() && (totalDownloaded == imageList.size() || imageIndex == imageList.size())) {
            progressDialog.dismiss();
        }

        // Only when every image has succeeded is the page reloaded, so the WebView picks up the
        // files now on disk; the last response, stripped of the base URL, must name a file that
        // exists in the content folder.
        if (totalDownloaded == imageList.size()) {
            if (null != content && !content.equalsIgnoreCase("null") && !content.trim().equalsIgnoreCase("")) {
                String path = CommonUtils.getTestFileContentPath(this, "/" + contentId).getAbsolutePath();
                System.out.println("path = " + path);
                String contentText = response.replaceAll(FileCache.testbaseurl, "");
                File file = new File(path + "/" + contentText);
                System.out.println("WebViewHtmlContentActivity.loadedComplete" + contentText);
                if (file.exists()) {
                    // Content with several pages reloads the page on screen; single-page content
                    // reloads the whole text.
                    if (contentList.size() > 0) {
                        loadContentInWebview(contentList.get(currentIndex));
                    } else {
                        loadContentInWebview(content);
                    }
                }

                System.out.println("WebViewHtmlContentActivity.loadedComplete path" + path);
            }
            isLoaded = true;
        }
    }

    /**
     * Ignores empty, blank or null text. Strips FileCache.testbaseurl from the HTML so image
     * references become relative, and the file base URL then resolves them inside this content's
     * folder.
     */
    private void loadContentInWebview(String contentText) {

        if (null != contentText && !contentText.equalsIgnoreCase("null") && !contentText.trim().equalsIgnoreCase("")) {


            final String path = CommonUtils.getTestFileContentPath(this, "/" + contentId).getAbsolutePath();
            System.out.println("path = " + path);
            contentText = contentText.replaceAll(FileCache.testbaseurl, "");
            System.out.println("WebViewHtmlContentActivity.loadedComplete path" + path);
            tvCorseBody.removeAllViews();

            final String content = "<html><body style=\"text-align:justify\"> " + contentText + " </body></Html>";
            // The load is queued on the WebView's message queue rather than run at once, after
            // removeAllViews above.
            tvCorseBody.post(new Runnable() {
                @Override
                public void run() {

                    tvCorseBody.loadDataWithBaseURL("file://" + path + "/", String.format(text, content), "text/html", "utf-8", null);
                }
            });
        }
    }

}
