/*
 * Shows the chapters of one booklet and lets the user search them, switch to another booklet and
 * open a chapter. The chapters stored in the local Database for the current booklet are listed
 * first. When a connection is found, a request to the chapter service replaces that list and the
 * stored rows, and records the booklet's chapter version in SharedPreferences. The booklet list
 * read once in onCreate and the field pos, an index into it, are shared by the title, the version
 * lookup and the booklet picker, so pos must match bookletId. A text watcher filters what the
 * adapter shows, while taps are resolved against the full chapterList.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.zalvitec.Adapter.BookletChapterListAdapter;
import com.zalvitec.Bean.Booklet_bean;
import com.zalvitec.Bean.ChapterList;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @see In this class display the chapter list of booklet.
 */
public class BookletChapterList extends AppCompatActivity {

    public static final String TAG = "BookletChapterList";
    private CustomActionBarAll customActionBarAll;
    private ActionBar actionBar;
    /**
     * Full chapter list of the current booklet. It is replaced by a new object whenever a
     * booklet's stored chapters are read, so any adapter built on the old object must be rebuilt,
     * as the callers of getChapterList(String, int) do.
     */
    private ArrayList<ChapterList> chapterList;
    private LinearLayout descp_layout;

    ListView listView;
    String bookletId;
    /**
     * Index into bookletlist of the booklet on screen. It is set from the intent's position extra
     * and by the booklet picker, and used for the title, the description and the chapter version.
     */
    int pos;
    /**
     * Screen width in pixels, read in onCreate and used only to size the booklet picker dialog.
     */
    int width;
    BookletChapterListAdapter bookletAdapter;
    /**
     * Reused holder of search matches. It is cleared and refilled on every keystroke and handed to
     * the adapter in place of chapterList while a query is typed.
     */
    private ArrayList<ChapterList> chapterListtemp = new ArrayList<ChapterList>();
    /**
     * Booklets read from the local database in onCreate. pos indexes this list and the picker
     * dialog shows it.
     */
    private ArrayList<Booklet_bean> bookletlist;
    String studentID;
    private Database db;
    /**
     * True while the search field replaces the normal action bar items; read by
     * onCreateOptionsMenuCustom.
     */
    private boolean isSearchView;
    private Dialog mPopUpDialog;
    /**
     * Preferences file shared by name with BookletListStudyMaterial, holding one chapter version
     * per booklet.
     */
    SharedPreferences mprePreferences;

    /**
     * Each chapter name and the whole query are lowercased and compared by
     * CommonUtils.checkSearchString; typing "ALG" compares "alg" with every lowercased name.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            chapterListtemp.clear();
            // An empty query shows the full list again instead of an empty result.
            if (!s.toString().equalsIgnoreCase("")) {
                for (int i = 0; i < chapterList.size(); i++) {
                    if (CommonUtils.checkSearchString(chapterList.get(i).chaptername.toLowerCase(), s.toString().toLowerCase())) {
                        chapterListtemp.add(chapterList.get(i));
                    }
                }

                if (chapterListtemp != null && bookletAdapter != null) {
                    bookletAdapter.setList(chapterListtemp);
                    bookletAdapter.notifyDataSetChanged();
                }
            } else {
                if (chapterList != null && bookletAdapter != null) {
                    bookletAdapter.setList(chapterList);
                    bookletAdapter.notifyDataSetChanged();
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Set to true once a connection is found by getChapterList() or a refresh, and never set back
     * to false in this class. The response handler uses it to choose between replacing the adapter
     * and showing a local-data toast.
     */
    boolean isOnline = false;

    /**
     * Must run after actionBar is read, since the custom bar is built on it. The search watcher is
     * attached here so typing filters from the start.
     */
    private void setActionBarAll() {
        customActionBarAll = new CustomActionBarAll(this, actionBar);
        customActionBarAll.searchEditText.addTextChangedListener(textWatcher);
    }

    private void setTitle(String title) {
        customActionBarAll.actionbartitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.restrictscreenshot(this);
        setContentView(R.layout.booklet_chapterlist);
        listView = (ListView) findViewById(R.id.chapter_listview);
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        // The student id goes into the request URL; if it is absent, string concatenation appends
        // the text "null".
        studentID = PreferenceManager.getDefaultSharedPreferences(this).getString("studentId", null);
        // The support bar is hidden and CustomActionBarAll's views are used in its place, though
        // the ActionBar reference is still passed to it.
        getSupportActionBar().hide();
        actionBar = getSupportActionBar();
        setActionBarAll();
        chapterList = new ArrayList<ChapterList>();
        mprePreferences = getSharedPreferences(BookletListStudyMaterial.StudyMaterialPrefName, MODE_PRIVATE);
        Intent intent = getIntent();
        intent.getBundleExtra("bundleData");
        // bookletId and position must refer to the same booklet, since pos indexes the locally
        // stored booklet list.
        bookletId = intent.getStringExtra("bookletId");
        pos = intent.getIntExtra("position", 0);
        setTitle(intent.getStringExtra("bookletName"));
        descp_layout = (LinearLayout) findViewById(R.id.descp_layout);
        db = new Database(BookletChapterList.this);
        TextView bookletdescp = (TextView) findViewById(R.id.bookletdescp);
        // The description block is hidden when the extra is missing, is the literal text "null",
        // or is shorter than five characters: "Intro" (5) is shown, "Math" (4) is hidden.
        if (getIntent().getStringExtra("bookletdescp") == null || (getIntent().getStringExtra("bookletdescp") != null && getIntent().getStringExtra("bookletdescp").equalsIgnoreCase("null")) || (getIntent().getStringExtra("bookletdescp") != null && getIntent().getStringExtra("bookletdescp").length() < 5)) {
            descp_layout.setVisibility(View.GONE);
        } else {
            descp_layout.setVisibility(View.VISIBLE);
        }

        // String.valueOf turns a missing extra into the text "null", but the layout is hidden in
        // that case.
        bookletdescp.setText(Html.fromHtml(String.valueOf(getIntent().getStringExtra("bookletdescp"))));
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        bookletlist = new ArrayList<Booklet_bean>();
        // Order matters: bookletlist must be loaded before getChapterList(String, int) reads it at
        // pos, and that call replaces chapterList before the adapter is built on it. A failure
        // here, such as pos lying outside the stored list, is caught and leaves the list view
        // without an adapter.
        try {
            db.open();
            bookletlist = db.getBookletListdata();
            db.close();
            getChapterList(bookletId, pos);
            bookletAdapter = new BookletChapterListAdapter(chapterList, BookletChapterList.this);
            listView.setAdapter(bookletAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.headercolor);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Connection.getInstance(BookletChapterList.this).isOnline()) {
                    // The screen may have been opened offline: the reply now replaces the list.
                    isOnline = true;

                    // A refresh always requests with the progress dialog, whatever is already
                    // listed.
                    String chapterver = bookletlist.get(pos).getChapterversion();
                    if (chapterver == null) {
                        chapterver = "";
                    }
                    getChapterDetailAsPerEbookletForAndroid(chapterver, true);
                } else {
                    Toast.makeText(BookletChapterList.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
                // The swipe spinner stops at once; the request shows its own dialog and updates
                // the list when the reply arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Runs after the local list is shown. It requests server data only when online, and shows
        // a dialog only if no chapters were stored.
        getChapterList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row may be of the filtered list, or of one read before chapterList was
                // replaced; the chapter is looked up by its id in the current full one.
                int tapped = ((ChapterList) parent.getItemAtPosition(position)).chapterid;
                position = 0;
                while (chapterList.get(position).chapterid != tapped) position++;
                // Online, the chapter opens at once. The position extra is its index in the full
                // chapterList, not in the filtered rows.
                if (Connection.getInstance(BookletChapterList.this).isOnline()) {
                    Intent intent = new Intent(BookletChapterList.this, BookletChaptercontent.class);
                    intent.putExtra("chapterid", chapterList.get(position).getChapterid());
                    intent.putExtra("bookletId", bookletId);
                    intent.putExtra("position", position);
                    intent.putExtra("chaptername", chapterList.get(position).getChaptername());
                    intent.putExtra("chapterdesc", chapterList.get(position).chaptDesc);
                    startActivity(intent);
                } else {
                    try {
                        db.open();
                        // offline: open the chapter only if its content is stored locally
                        if (db.getChapterContentListdata(chapterList.get(position).getChapterid()).size() != 0) {
                            Intent intent = new Intent(BookletChapterList.this, BookletChaptercontent.class);
                            intent.putExtra("chapterid", chapterList.get(position).getChapterid());
                            intent.putExtra("bookletId", bookletId);
                            intent.putExtra("position", position);
                            intent.putExtra("chaptername", chapterList.get(position).getChaptername());
                            intent.putExtra("chapterdesc", chapterList.get(position).chaptDesc);
                            startActivity(intent);
                        } else {
                            Toast.makeText(BookletChapterList.this, "No Offline Data Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The database is closed whether or not the lookup or the launch threw.
                        db.close();
                    }
                }
            }
        });
        // Sets up the custom action bar in its normal, non-search state.
        onCreateOptionsMenuCustom();
    }

    /**
     * Shows either the search field or the normal items, as chosen by isSearchView. Click
     * listeners are set only on a pass through the normal branch, which onCreate makes, so later
     * search passes keep them. Always returns true.
     */
    public boolean onCreateOptionsMenuCustom() {
        customActionBarAll.image_icnavigation.setVisibility(View.GONE);
        if (isSearchView) {
            customActionBarAll.searchview_main.setVisibility(View.VISIBLE);
            customActionBarAll.allitemsView.setVisibility(View.GONE);
        } else {
            customActionBarAll.searchview_main.setVisibility(View.GONE);
            customActionBarAll.allitemsView.setVisibility(View.VISIBLE);
            customActionBarAll.searchicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to search re-runs this method so the search field replaces the
                    // normal items.
                    isSearchView = true;
                    customActionBarAll.searchEditText.requestFocus();
                    CommonUtils.showKeyBoard(BookletChapterList.this);
                    onCreateOptionsMenuCustom();
                }
            });

            customActionBarAll.backbutton_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSearchView = false;
                    CommonUtils.hidekeyboard(BookletChapterList.this, customActionBarAll.searchEditText);
                    // Clearing the text runs the watcher, which already restores the full list;
                    // the setList call below does the same again.
                    customActionBarAll.searchEditText.setText("");
                    onCreateOptionsMenuCustom();
                    bookletAdapter.setList(chapterList);
                    bookletAdapter.notifyDataSetChanged();
                }
            });
            customActionBarAll.closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the query but stays in search mode.
                    customActionBarAll.searchEditText.setText("");
                    bookletAdapter.setList(chapterList);
                    bookletAdapter.notifyDataSetChanged();
                }
            });

            // backbtn is given the menu icon and opens the booklet picker, while askme is given
            // the back icon and closes the screen.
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

        }
        return true;
    }

    /*
    * @see Method to get the Chaptername of particular booklet
    * */
    private void getChapterList() {
        // Offline, nothing is requested, so the list stays as it was read from the database.
        if (Connection.getInstance(this).isOnline()) {
            isOnline = true;
            String chaptereBookletversion = bookletlist.get(pos).getChapterversion();
            if (chaptereBookletversion == null) {
                chaptereBookletversion = "";
            }
            // Both branches make the same request. The dialog is shown only when no stored
            // chapters are listed, so a screen that already shows data updates quietly. The server
            // version passed on is saved only if the reply holds chapters.
            if (!chaptereBookletversion.equalsIgnoreCase("NA") && !chaptereBookletversion.equalsIgnoreCase(getBookletChapterVersion())) {
                if (chapterList.size() != 0) {
                    getChapterDetailAsPerEbookletForAndroid(chaptereBookletversion, false);
                } else {
                    getChapterDetailAsPerEbookletForAndroid(chaptereBookletversion, true);
                }
            } else {
                if (chapterList.size() != 0) {
                    getChapterDetailAsPerEbookletForAndroid(chaptereBookletversion, false);
                } else {
                    getChapterDetailAsPerEbookletForAndroid(chaptereBookletversion, true);
                }
            }
        }
    }

    /*
   * @see Method for getting the chapter detail as per booklet.
   * */
    public void getChapterDetailAsPerEbookletForAndroid(final String chaptereBookletversion, final boolean isShowdialog) {
        // The request names partner, student and booklet; the chapter version is not sent and is
        // only stored after a reply.
        RestApiController restApiController = RestApiController.getInstance(getApplicationContext());

        String parameter = "?PartnerId=YOUR_PARTNER_ID"
                + "&StudentId=" + studentID
                + "&EbookletId=" + bookletId;
        // Captures the booklet that was asked for, so the reply can be checked against bookletId
        // when it arrives.
        final String booklet = bookletId;

        restApiController.get(this, "https://serviceapi.example/api/GetChapterDetailAsPerEbookletForAndroid" + parameter, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // A reply for a booklet picked away from since is not this booklet's chapters.
                if (!TextUtils.equals(booklet, bookletId)) return;
                try {
                    db.open();
                    // Only a non-empty reply clears the list, saves the version and deletes the
                    // stored chapters; an empty one leaves both the list and the database
                    // untouched. Failures of the save or the delete are ignored and parsing goes
                    // on.
                    if (jsonArray.length() > 0) {
                        if (chapterList != null)
                            chapterList.clear();

                        try {
                            saveBookletChapterVersion(chaptereBookletversion);

                            db.deleteBookChapterList(bookletId);
                        } catch (Exception e) {
                        }
                    }

                    // Each object becomes one ChapterList and one database row. A missing or
                    // mistyped key throws and ends the loop; chapters parsed before it stay in the
                    // list and in the database.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ChapterList chapter = new ChapterList();
                        chapter.chapterid = jsonObject.getInt("ChapterID");
                        chapter.chaptername = jsonObject.getString("ChapterName");
                        chapter.chaptDesc = jsonObject.getString("ChapterDescription");
                        boolean isActive = jsonObject.getBoolean("IsActive");
                        // The active flag is held as the text "true" or "false".
                        chapter.isActive = "false";
                        if (isActive) {
                            chapter.isActive = "true";
                        }
                        chapter.createDate = jsonObject.getString("ChapterCreateDate");
                        try {
                            // Reformats the server's date-time into day, short month name, comma
                            // and four-digit year, in US locale; a value that does not fit the
                            // input pattern is stored as "NA".
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
                            chapter.createDate = outputFormat.format(inputFormat.parse(chapter.createDate));
                        } catch (Exception e) {
                            e.printStackTrace();
                            chapter.createDate = "NA";
                        }
                        chapter.activeTill = jsonObject.getString("ActiveTill");
                        chapter.examGroupName = jsonObject.getString("ExamGroupName");
                        chapter.totalAssign = jsonObject.getInt("TotalAssign");
                        chapter.totalRead = jsonObject.getInt("ChapterTotalRead");
                        chapter.totalUnread = jsonObject.getInt("ChapterTotalUnRead");
                        chapter.totalHtml = jsonObject.getInt("ChapterTotalHtml");
                        chapter.chapterimage = jsonObject.getString("ChapterCoverImage");
                        chapter.chapterimage = chapter.chapterimage.replace("\\", "/");
                        chapter.totalFile = jsonObject.getInt("ChapterTotalFile");
                        chapter.totalVideo = jsonObject.getInt("ChapterTotalVideo");
                        chapter.fileSizes = jsonObject.getInt("ChapterFileSizes");
                        chapter.contentversion = jsonObject.getString("ContentVersion");
                        chapter.chapterNotesLink = jsonObject.getString("ChapterNotes");
                        // The active flag and content version share one stored column, joined by
                        // "####": an active chapter with version 2 gives "true####2".
                        String activeAndVersion = chapter.isActive + "####" + chapter.contentversion;

                        db.insertBookletChapterList(chapter.chapterid, bookletId, chapter.chaptername, chapter.chaptDesc,
                                chapter.createDate, chapter.activeTill, chapter.examGroupName, chapter.chapterNotesLink, chapter.chapterimage,
                                chapter.totalRead, chapter.totalUnread, chapter.totalVideo, chapter.totalHtml,
                                chapter.totalFile, chapter.fileSizes, chapter.totalAssign, activeAndVersion);

                        // The list is filled in place, so the rows appear only once the new
                        // adapter below is set.
                        chapterList.add(chapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }

                // Reached even after a parsing failure, with whatever chapters were added before
                // it.
                try {
                    if (chapterList.size() > 0) {
                        // isOnline is set to true only by getChapterList() or a refresh when a
                        // connection is found. If this callback runs without that, the chapters are
                        // reported as local data and the adapter is not replaced.
                        if (!isOnline) {
                            if (BookletChapterList.this != null) {
                                Toast.makeText(BookletChapterList.this, "No Internet Connection! Showing Locally Saved Data.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (BookletChapterList.this != null) {
                                // A new adapter on chapterList replaces any filtered list the old
                                // adapter showed, though any search text stays in the field.
                                bookletAdapter = new BookletChapterListAdapter(chapterList, BookletChapterList.this);
                                listView.setAdapter(bookletAdapter);
                                bookletAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {

                        if (!isOnline) {
                            if (BookletChapterList.this != null) {
                                Toast.makeText(BookletChapterList.this, "No Internet Connection! No Data Saved Locally!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (BookletChapterList.this != null) {
                                Toast.makeText(BookletChapterList.this, "No Data Found!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {

            }
        }, isShowdialog);
    }

    /*
    * @see This method is used for show the dialog for choosing a booklet
    * */
    public void popupChapterList() {
        // The booklet picker is built fresh on each call from bookletlist.
        mPopUpDialog = new Dialog(this);
        mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopUpDialog.setContentView(R.layout.filter_listview);
        final ListView gridViewfilter = (ListView) mPopUpDialog.findViewById(R.id.gridViewfilter);
        gridViewfilter.setAdapter(new Filter_Adapter(BookletChapterList.this, bookletlist));
        gridViewfilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The chosen booklet's locally stored chapters are shown first. A server refresh
                // then follows when a connection is available; offline, a booklet with none stored
                // shows a toast.
                pos = position;
                getChapterList(bookletlist.get(position).getBookletid(), position);
                // getChapterList(String, int) replaced chapterList with a new object, so a new
                // adapter is needed for the list to show it.
                bookletAdapter = new BookletChapterListAdapter(chapterList, BookletChapterList.this);
                listView.setAdapter(bookletAdapter);
                // Offline with stored chapters, getChapterList() makes no request and the stored
                // list stays.
                if (chapterList.size() != 0 || Connection.getInstance(BookletChapterList.this).isOnline()) {
                    getChapterList();
                } else {
                    Toast.makeText(BookletChapterList.this, "No Offline Data Available", Toast.LENGTH_SHORT).show();
                }
                mPopUpDialog.dismiss();
            }
        });
        // The dialog width uses integer steps of the screen width: on a 1080-pixel screen, 540 -
        // 108 = 432 pixels; its height wraps its rows.
        mPopUpDialog.getWindow().setLayout((width / 2) - (width / 10), WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wmlp = mPopUpDialog.getWindow().getAttributes();
        // The dialog is placed at the top-right corner, 50 pixels down.
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 50;   //y position
        mPopUpDialog.show();


    }

    /*
    *
    * @see This class is the adapter for the booklet list in the dialog.
    * */
    public class Filter_Adapter extends BaseAdapter {

        /**
         * Holds the same list object that was passed in, here bookletlist.
         */
        public ArrayList<Booklet_bean> testItems;
        String QuestionName;
        Dialog dialog;
        private Context context;

        public Filter_Adapter(Activity context, ArrayList<Booklet_bean> testitemsArray) {
            super();

            this.testItems = testitemsArray;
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
            // The row index doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused; the holder keeps the name view, so
            // findViewById runs only on inflation.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.chapter_list_items, null);
                holder = new ViewHolder();
                holder.QuestionName = (TextView) convertView.findViewById(R.id.txt_QuestionName);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.QuestionName.setText(testItems.get(position).getBookletname());
            return convertView;
        }

        public class ViewHolder {

            TextView QuestionName;

        }
    }

    /*
    * @see Method to get the locally saved chapters of a booklet
    * */
    private void getChapterList(String bookletid, int position) {
        // bookletId changes before any request, so a reply still pending for the previous booklet
        // is dropped by the check in the response handler.
        this.bookletId = bookletid;
        // The header comes from bookletlist at the field pos, not from the position parameter.
        // Callers must set pos first, as the booklet picker does.
        setTitle(bookletlist.get(pos).getBookletname());
        String descp = bookletlist.get(pos).getDescrip();
        ((TextView) findViewById(R.id.bookletdescp)).setText(Html.fromHtml(String.valueOf(descp)));
        // Same visibility rule as in onCreate: hidden for null, the text "null" or fewer than five
        // characters.
        descp_layout.setVisibility(descp == null || descp.equalsIgnoreCase("null") || descp.length() < 5 ? View.GONE : View.VISIBLE);
        db.open();
        // Replaces chapterList with a new list read from the database. Database exceptions are not
        // caught here: onCreate catches them, the picker does not.
        chapterList = db.getBookletChapterListdata(bookletid);
        db.close();
    }


    /**
     * Stored per booklet under "bookletchapterversion" plus bookletId, so booklet 12 uses the key
     * "bookletchapterversion12". commit writes synchronously.
     */
    public void saveBookletChapterVersion(String BookletChapterversion) {
        SharedPreferences.Editor edit = mprePreferences.edit();
        edit.putString("bookletchapterversion" + bookletId, BookletChapterversion);
        edit.commit();
    }

    /**
     * Returns "NA" when no version was saved for the current booklet.
     */
    public String getBookletChapterVersion() {
        return mprePreferences.getString("bookletchapterversion" + bookletId, "NA");
    }
}
