/*
 * Shows the content items of one booklet chapter in a list, with a search filter, a chapter picker
 * and pull-to-refresh. On start the chapter list and the chapter's content are read from the local
 * database and shown; when the device is online the server is then asked for the chapter's
 * content, and a non-empty reply replaces the stored rows and the shown list. Tapping an item
 * opens a file, HTML or video screen according to its content type id. The static contentList is
 * the full list every step works on, while contentListtemp is a scratch list reused by the search
 * filter, the local load and the server reply.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.chaptercontentAdapter;
import com.zalvitec.Bean.ChapterContent_Bean;
import com.zalvitec.Bean.ChapterList;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookletChaptercontent extends AppCompatActivity {
    TextView abTitle;
    LinearLayout chapterlayout;
    String chapterDesc;
    private ListView listView;
    private chaptercontentAdapter contentAdapter;
    private int chapterid;
    String bookletId;
    Database db;
    /**
     * Full content list of the current chapter; it is public and static, so other screens can read
     * it, and onCreate replaces it with a new empty list each time this screen is created.
     */
    public static ArrayList<ChapterContent_Bean> contentList;
    /**
     * Scratch list shared by the search filter, the database load and the server reply; each of
     * them clears or replaces it before filling it.
     */
    private ArrayList<ChapterContent_Bean> contentListtemp = new ArrayList<>();
    /**
     * Compared with each item's contenttypeid on tap: 1 opens HTML, 2 opens a file, and both 3 and
     * 4 open the video screen.
     */
    public static int CONTENTTYPE_HTML = 1;
    public static int CONTENTTYPE_FILE = 2;
    public static int CONTENT_VIDEO = 3;
    public static int CONTENTTYPE_VIDEO = 4;
    private String studentID;
    int width;
    SharedPreferences mprePreferences;
    private Dialog mPopUpDialog;
    private ArrayList<ChapterList> chapterList;
    /**
     * Index into chapterList of the chapter now shown; it picks the contentversion read before
     * each server request.
     */
    private int position;
    private ActionBar actionBar;
    /**
     * True while the search bar replaces the normal action bar items; onCreateOptionsMenuCustom
     * reads it to choose which views to show.
     */
    private boolean isSearchView;
    private CustomActionBarAll customActionBarAll;
    private SwipeRefreshLayout swipeRefreshLayout;

    private boolean isRefreshCalled;

    /**
     * Builds the custom bar on the support action bar and hooks the search box to textWatcher, so
     * typing filters the list at once.
     */
    private void setActionBarAll() {
        customActionBarAll = new CustomActionBarAll(this, actionBar);
        customActionBarAll.searchEditText.setHint("Search Chapter Content");
        customActionBarAll.searchEditText.addTextChangedListener(textWatcher);
    }

    private void setTitle(String title) {
        customActionBarAll.actionbartitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screenshots are blocked before any layout is set, so no frame of this screen is shown
        // without it.
        super.onCreate(savedInstanceState);
        // Restricting ScreenShot in App
        CommonUtils.restrictscreenshot(this);

        setContentView(R.layout.chaptercontent);
        listView = (ListView) findViewById(R.id.booklet_listview);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.content_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light,
                android.R.color.transparent,
                android.R.color.transparent,
                android.R.color.transparent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, a pull does nothing but end the spinner; online, it marks the refresh
                // and asks the server again for the current chapter.
                Connection connection = Connection.getInstance(getApplicationContext());
                if (connection.isOnline()) {
                    isRefreshCalled = true;
                    // The screen may have been opened offline: the reply now replaces the list.
                    isOnline = true;
                    // Uses the version of the chapter at position; chapterList must already be
                    // loaded by getLocalData, or get throws.
                    String contentversion = chapterList.get(position).contentversion;
                    getContentByChapterId(contentversion, true);

                }
                // The spinner stops at once rather than when the reply arrives, since the request
                // is asynchronous.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The bar is hidden but still fetched below, because CustomActionBarAll is built on it.
        getSupportActionBar().hide();
        mprePreferences = getSharedPreferences(BookletListStudyMaterial.StudyMaterialPrefName, Context.MODE_PRIVATE);
        Display d = getWindowManager().getDefaultDisplay();
        width = d.getWidth();
        // With no extra the id is -1, and the database and server are asked for chapter -1.
        chapterid = getIntent().getIntExtra("chapterid", -1);
        bookletId = getIntent().getStringExtra("bookletId");
        contentList = new ArrayList<ChapterContent_Bean>();
        // Retrieving data from SharedPreference
        SharedPreferences studentCredentials = PreferenceManager
                .getDefaultSharedPreferences(this);
        studentID = studentCredentials.getString("studentId", null);

        actionBar = getSupportActionBar();
        setActionBarAll();
        setTitle(getIntent().getStringExtra("chaptername"));

        TextView chapterdescp = (TextView) findViewById(R.id.chapterdescp);
        chapterlayout = (LinearLayout) findViewById(R.id.chapterdesc_layout);

        // Defaults to 0, the first chapter in chapterList, when the caller passes no position.
        position = getIntent().getIntExtra("position", 0);
        chapterDesc = getIntent().getStringExtra("chapterdesc");
        // The description is hidden when missing, empty or the literal text "null"; otherwise it
        // is rendered as HTML.
        if (chapterDesc == null || chapterDesc.equalsIgnoreCase("") || chapterDesc.equalsIgnoreCase("null")) {
            chapterlayout.setVisibility(View.GONE);
        } else {
            chapterdescp.setText(Html.fromHtml(chapterDesc));
            chapterlayout.setVisibility(View.VISIBLE);
        }
        // An empty list guards against use before getLocalData loads the real one; db must be
        // created before that call opens it.
        chapterList = new ArrayList<>();
        db = new Database(this);
        // Loading locally saved data, then refreshing from the server when online
        getLocalData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                try {
                    // The row may be of the filtered list, or of one read before contentList was
                    // replaced; the item is looked up by its id in the current full one.
                    int tapped = ((ChapterContent_Bean) parent.getItemAtPosition(pos)).contentid;
                    // Linear search of the full list for the tapped id; if no item has it, get
                    // throws and the outer catch means nothing opens.
                    pos = 0;
                    while (contentList.get(pos).contentid != tapped) pos++;
                    // From here pos is the index in the full list, which is what is passed on as
                    // the "position" extra.
                    if (contentList.get(pos).contenttypeid == CONTENTTYPE_FILE) {
                        Intent intent = new Intent(BookletChaptercontent.this, BookletFileContentActivity.class);
                        intent.putExtra("contenttitle", contentList.get(pos).contenttitle);
                        intent.putExtra("content", contentList.get(pos).content);
                        intent.putExtra("fileNameLink", contentList.get(pos).fileNameLink);
                        intent.putExtra("position", pos);
                        startActivity(intent);

                    } else if (contentList.get(pos).contenttypeid == CONTENTTYPE_HTML) {
                        Connection connection = Connection.getInstance(BookletChaptercontent.this);
                        // Online, HTML content is opened directly. Offline, it is opened only when
                        // the database holds content for this item: the lookup gives "" when it
                        // holds none, and a stored JSON null reads as the text "null".
                        if (connection.isOnline()) {
                            Intent intent = new Intent(BookletChaptercontent.this, WebViewHtmlContentActivity.class);
                            intent.putExtra("contenttitle", contentList.get(pos).contenttitle);
                            intent.putExtra("contentid", contentList.get(pos).contentid);
                            intent.putExtra("chapterId", chapterid);
                            intent.putExtra("position", pos);
                            startActivity(intent);
                        } else {
                            try {
                                db.open();
                                if (contentList != null) {
                                    String stored = db.getContentDataOfContent(contentList.get(pos).contentid + "",
                                            contentList.get(pos).chapterid + "");
                                    if (!stored.equals("") && !stored.equalsIgnoreCase("null")) {
                                        Intent intent = new Intent(BookletChaptercontent.this, WebViewHtmlContentActivity.class);
                                        intent.putExtra("contenttitle", contentList.get(pos).contenttitle);
                                        intent.putExtra("contentid", contentList.get(pos).contentid);
                                        intent.putExtra("chapterId", chapterid);
                                        intent.putExtra("position", pos);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(BookletChaptercontent.this,
                                                "No Saved Local Data Found!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                db.close();
                            }
                        }
                    } else if (contentList.get(pos).contenttypeid == CONTENTTYPE_VIDEO ||
                            contentList.get(pos).contenttypeid == CONTENT_VIDEO) {
                        Intent intent = new Intent(BookletChaptercontent.this, Videocontent.class);
                        intent.putExtra("contenttitle", contentList.get(pos).contenttitle);
                        intent.putExtra("content", contentList.get(pos).content);
                        intent.putExtra("position", pos);
                        intent.putExtra("filenamelink", contentList.get(pos).fileNameLink);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        onCreateOptionsMenuCustom();
    }

    /**
     * Filters the shown list as the search text changes, without touching contentList itself.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The scratch list is emptied before each filter pass, so results never build up
            // across keystrokes.
            contentListtemp.clear();
            // An empty query restores the full list, which is how clearing the search box resets
            // the view.
            if (s.toString().equalsIgnoreCase("")) {
                if (contentList != null) {
                    if (contentAdapter != null) {
                        contentAdapter.setList(contentList);
                        contentAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Both title and query are lower-cased before CommonUtils.checkSearchString, so
                // the match ignores case; for example "Intro" matches the title "INTRODUCTION"
                // when that helper matches part of a title.
                for (int i = 0; i < contentList.size(); i++) {
                    if (CommonUtils.checkSearchString(contentList.get(i).contenttitle.toLowerCase(), s.toString().toLowerCase())) {
                        contentListtemp.add(contentList.get(i));
                    }
                }

                if (contentListtemp != null) {
                    if (contentAdapter != null) {
                        contentAdapter.setList(contentListtemp);
                        contentAdapter.notifyDataSetChanged();
                    }
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Toggles the custom bar between search mode and normal mode and wires its buttons; it calls
     * itself again after each toggle, so the listeners are set anew each time.
     */
    public boolean onCreateOptionsMenuCustom() {
        customActionBarAll.image_icnavigation.setVisibility(View.GONE);
        if (isSearchView) {
            customActionBarAll.searchview_main.setVisibility(View.VISIBLE);
            customActionBarAll.allitemsView.setVisibility(View.GONE);
            return true;
        } else {
            customActionBarAll.searchview_main.setVisibility(View.GONE);
            customActionBarAll.allitemsView.setVisibility(View.VISIBLE);
            // The search icon turns search mode on, focuses the box, shows the keyboard and
            // redraws the bar through this method.
            customActionBarAll.searchicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSearchView = true;
                    customActionBarAll.searchEditText.requestFocus();
                    CommonUtils.showKeyBoard(BookletChaptercontent.this);
                    onCreateOptionsMenuCustom();
                }
            });
        }
        // Leaving search clears the text, which through textWatcher already restores the full
        // list, and then sets that list on the adapter again.
        customActionBarAll.backbutton_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearchView = false;
                CommonUtils.hidekeyboard(BookletChaptercontent.this,customActionBarAll.searchEditText);
                customActionBarAll.searchEditText.setText("");
                onCreateOptionsMenuCustom();
                contentAdapter.setList(contentList);
                contentAdapter.notifyDataSetChanged();
            }
        });
        customActionBarAll.closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customActionBarAll.searchEditText.setText("");
                contentAdapter.setList(contentList);
                contentAdapter.notifyDataSetChanged();
            }
        });
        // The left button shows the menu icon and opens the chapter picker, while the askme view
        // is given the back icon and closes the screen.
        customActionBarAll.backbtn.setImageResource(R.drawable.ic_menu);
        customActionBarAll.backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupChapterList();
            }
        });
        customActionBarAll.askme.setImageResource(R.drawable.ic_action_back);
        customActionBarAll.askme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return true;
    }

    /**
     * Loads the chapter list and the current chapter's content from the database, shows that
     * content, then asks the server for fresh content when online. It depends on chapterid,
     * bookletId and position being set first.
     */
    private void getLocalData() {
        try {
            db.open();
            chapterList = db.getBookletChapterListdata(bookletId);

            // Replaces the scratch list with the stored rows for chapterid; if the database step
            // throws, the previous list remains and is still shown below.
            contentListtemp = db.getChapterContentListdata(chapterid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // The adapter is built on contentList, so later changes to that list show after a notify
        // call.
        try {
            if (contentListtemp != null) {
                contentList.clear();
                contentList.addAll(contentListtemp);
                contentAdapter = new chaptercontentAdapter(contentList, this);
                listView.setAdapter(contentAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline, only the stored rows are shown and no request is made.
        Connection connection = Connection.getInstance(this);
        if (connection.isOnline()) {
            isOnline = true;
            String contentversion = chapterList.get(position).contentversion;
            // Whatever the stored and current versions are, the request is forced only when no
            // stored content was found: for example three stored items give isForceCall false,
            // while none gives true.
            if (contentversion.equalsIgnoreCase("NA")) {
                if (contentList.size() != 0) {
                    getContentByChapterId(contentversion, false);
                } else {
                    getContentByChapterId(contentversion, true);
                }
            } else {
                if (contentversion.equalsIgnoreCase(getBookletContentVersion())) {
                    if (contentList.size() != 0) {
                        getContentByChapterId(contentversion, false);
                    } else {
                        getContentByChapterId(contentversion, true);
                    }
                } else {
                    if (contentList.size() != 0) {
                        getContentByChapterId(contentversion, false);
                    } else {
                        getContentByChapterId(contentversion, true);
                    }
                }
            }
        }
    }

    /**
     * Chooses, in the reply handler, whether a non-empty reply replaces the shown list or only a
     * toast is shown.
     */
    boolean isOnline = false;

    // Getting ChapterContent According to ChapterId
    private void getContentByChapterId(final String version, boolean isForceCall) {
        // Requests this chapter's content for the student and rebuilds the stored rows and the
        // shown list from the reply; isForceCall is passed to the controller unchanged.
        RestApiController controller = RestApiController.getInstance(this);
        String parameter = "?ChapterId=" + chapterid + "&StudentId=" + studentID;
        // The chapter id is captured at request time so a late reply can be compared with the
        // chapter shown now.
        final int chapter = chapterid;
        controller.get(this, "http://service.example/api/GetContentByChapterid" +
                parameter, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                // A reply for a chapter picked away from since is not this chapter's content.
                if (chapter != chapterid) return;
                try {
                    try {
                        db.open();
                        // Only a non-empty reply clears the old state: it saves the version and
                        // deletes the stored rows, so an empty reply leaves both as they were.
                        if (response.length() > 0) {
                            try {
                                contentListtemp.clear();
                                // The version is saved under a key built from the current
                                // chapterid, which is still the one this reply was asked for.
                                saveBookletContentVersion(version);
                                db.deleteChapterContentList(chapterid + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            ChapterContent_Bean bean = new ChapterContent_Bean();
                            bean.contentid = jsonObject.getInt("ContentID");
                            bean.chapterid = jsonObject.getInt("ChapterID");
                            // The id from the reply is overwritten with the requested chapterid,
                            // so every row is stored under the chapter it was fetched for.
                            bean.chapterid = chapterid;
                            bean.contenttitle = "" + jsonObject.getString("ContentTitle");
                            bean.contentimage = "" + jsonObject.getString("ContentCoverImage");
                            // Backslashes become forward slashes, for example "img\a.png" gives
                            // "img/a.png"; the same is done to the file names below.
                            bean.contentimage = bean.contentimage.replace("\\", "/");
                            bean.contentdescription = jsonObject.getString("ContentDescription");
                            bean.content = "" + jsonObject.getString("Content");
                            bean.contenttype = "" + jsonObject.getString("ContentType");
                            bean.downloadlink = "" + jsonObject.getString("DownloadLink");
                            bean.videourl = "" + jsonObject.getString("VideoUrl");
                            bean.embededcode = "" + jsonObject.getString("EmbededCode");
                            bean.createDate = "" + jsonObject.getString("CreateDate");
                            try {
                                // Keeps only the text between the first "(" and the next ")", for
                                // example "x(123)y" gives "123"; with no "(" the index is out of
                                // range and the date is set to "".
                                bean.createDate = bean.createDate.split("\\(")[1].split("\\)")[0];
                            } catch (Exception e) {
                                bean.createDate = "";
                            }
                            bean.contenttypeid = jsonObject.getInt("contenttypeid");
                            bean.contentVersion = jsonObject.getString("ContentVersion");
                            System.out.println("contentVersion = " + bean.contentVersion);
                            bean.fileNameLink = jsonObject.getString("FileNames");

                            // Type and version are stored in one column joined by "####", for
                            // example "T####2".
                            String typeAndVersion = bean.contenttype + "####" + bean.contentVersion;

                            bean.fileNameLink = bean.fileNameLink.replace("\\", "/");

                            // Each item is written to the database before it is added to the list,
                            // so the stored rows match what is shown.
                            db.insertBookletChapterContentList(bean.contentid, chapterid,
                                    bean.contenttitle, bean.content, typeAndVersion, bean.contenttypeid,
                                    bean.downloadlink, bean.videourl, bean.embededcode, bean.fileNameLink,
                                    bean.createDate, bean.contentimage, bean.contentdescription);
                            contentListtemp.add(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.close();
                    }

                    // A non-empty reply replaces contentList and builds a new adapter; an empty
                    // one only shows a toast and leaves the old list on screen.
                    if (contentListtemp.size() > 0) {
                        if (!isOnline) {
                            if (BookletChaptercontent.this != null) {
                                Toast.makeText(
                                        BookletChaptercontent.this,
                                        "No Internet Connection! Showing Locally Saved Data.",
                                        Toast.LENGTH_LONG).show();
                            }

                        } else {
                            if (BookletChaptercontent.this != null) {
                                contentList.clear();
                                contentList.addAll(contentListtemp);
                                contentAdapter = new chaptercontentAdapter(contentList, BookletChaptercontent.this);
                                listView.setAdapter(contentAdapter);
                                contentAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (!isOnline) {
                            if (BookletChaptercontent.this != null) {
                                Toast.makeText(BookletChaptercontent.this,
                                        "No Internet Connection! No Data Saved Locally!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (BookletChaptercontent.this != null) {
                                Toast.makeText(BookletChaptercontent.this, "No Data Found!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing: the list and the stored rows stay as they were.
            @Override
            public void onErrorResponse(String error) {

            }
        }, isForceCall);
    }

    /**
     * Shows the chapter list in a small dialog at the top right; picking a chapter switches the
     * screen to it and reloads its content.
     */
    public void popupChapterList() {
        mPopUpDialog = new Dialog(this);
        mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopUpDialog.setContentView(R.layout.filter_listview);
        ListView book_list = (ListView) mPopUpDialog
                .findViewById(R.id.gridViewfilter);
        // The adapter reads chapterList directly, so it shows the chapters of the last
        // getLocalData call.
        book_list.setAdapter(new Filter_Adapter(this, chapterList));
        book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chapter fields must be updated first, since getLocalData reads chapterid and
                // position.
                getChapterList(position);
                getLocalData();
                mPopUpDialog.dismiss();

            }
        });
        // The width is three eighths of the screen: for a 1080-pixel screen, 540 - 135 = 405
        // pixels.
        mPopUpDialog.getWindow().setLayout(width / 2 - width / 8,
                LayoutParams.WRAP_CONTENT);
        LayoutParams wmlp = mPopUpDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
        wmlp.y = 50;
        mPopUpDialog.show();
    }

    /**
     * Lists chapter names for the picker dialog; the item id is simply the row position.
     */
    public class Filter_Adapter extends BaseAdapter {
        String QuestionName;
        Dialog dialog;
        private Context context;
        private ArrayList<ChapterList> testItems;

        public Filter_Adapter(Activity context, ArrayList<ChapterList> testItems) {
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
            ViewHolder holder;
            // A new row view is inflated only when none is recycled; the holder kept in its tag
            // saves repeated lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.chapter_list_items, null);

                holder = new ViewHolder();

                holder.QuestionName = (TextView) convertView.findViewById(R.id.txt_QuestionName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.QuestionName.setText(testItems.get(position).chaptername);
            return convertView;
        }

        public class ViewHolder {
            TextView QuestionName;
        }
    }

    /**
     * Switches the screen state to the picked chapter: position, title, description and chapterid.
     * The content itself is loaded afterwards by getLocalData.
     */
    private void getChapterList(int position) {
        this.position = position;
        setTitle(chapterList.get(position).chaptername);
        chapterDesc = chapterList.get(position).chaptDesc;
        ((TextView) findViewById(R.id.chapterdescp)).setText(Html.fromHtml(String.valueOf(chapterDesc)));
        // String.valueOf turns a null description into "null", and that case hides the layout
        // together with empty text.
        chapterlayout.setVisibility(chapterDesc == null || chapterDesc.equalsIgnoreCase("") || chapterDesc.equalsIgnoreCase("null") ? View.GONE : View.VISIBLE);
        // chapterid is changed last; any reply still pending for the old chapter is then ignored
        // by the check in getContentByChapterId.
        chapterid = chapterList.get(position).chapterid;
    }

    /**
     * Stores the version per chapter under a key built from chapterid, for example
     * "bookletcontentversion7" for chapter 7; commit writes it before returning.
     */
    public void saveBookletContentVersion(String contentversion) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putString("bookletcontentversion" + chapterid, contentversion);
        editor.commit();
    }

    /**
     * Returns "NA" when no version has been saved yet for the current chapter.
     */
    public String getBookletContentVersion() {
        return mprePreferences.getString("bookletcontentversion" + chapterid, "NA");
    }

}
