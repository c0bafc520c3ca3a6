/*
 * Shows the booklet list in a swipe-to-refresh list view. The list is filled first from the local
 * database and then replaced from a remote service. On creation the stored rows go into the
 * adapter. When the device is online, fetchBookletVersion asks for the current version, then
 * getEBookLetDetailForAndroid downloads every booklet, rewrites the database table, refills
 * bookletlist and tells the adapter to redraw. Tapping a row opens the chapter screen for that
 * booklet; offline, it opens only if that booklet's chapters are stored locally. filterData
 * narrows the shown rows by name without changing the full list.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.BookletListAdapter;
import com.zalvitec.Bean.Booklet_bean;
import com.zalvitec.Bean.ChapterList;
import com.zalvitec.util.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookletListStudyMaterial extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Name of the private preferences file where saveBookletVersion keeps the last booklet version
     * under the key "bookletversion".
     */
    public static final String StudyMaterialPrefName = "StudyMaterialData";
    /**
     * Joins total videos, total chapters and chapter version into the one value stored per
     * booklet; see the insert in getEBookLetDetailForAndroid.
     */
    public static final String SEPARATORVIDEO_TOTCHAP = "####";
    public static final String TAG = "BookletListStudyMaterial";

    /**
     * bookletlist is the full list from the database or the last download; bookletlistTemp holds
     * filterData's matches and is cleared at the start of each filter.
     */
    private ArrayList<Booklet_bean> bookletlist, bookletlistTemp;
    BookletListAdapter bookletAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    SharedPreferences mprePreferences;
    String studentID;

    /**
     * Set to true by fetchBookletVersion and never reset in this class, so it is already true
     * whenever a detail response is handled.
     */
    boolean isOnline = false;

    /**
     * Opened just before each read or write and closed right after, not kept open between calls.
     */
    Database db;

    public static BookletListStudyMaterial newInstance() {
        BookletListStudyMaterial fragment = new BookletListStudyMaterial();
        return fragment;
    }

    @SuppressLint("ShowToast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.booklet_studymaterial, container, false);

        listView = (ListView) myView.findViewById(R.id.booklet_listview);

        swipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.booklet_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light,
                android.R.color.transparent,
                android.R.color.transparent,
                android.R.color.transparent);

        // Must be assigned before saveBookletVersion or getBookletVersion run, since both use it
        // without a null check.
        mprePreferences = getActivity().getSharedPreferences(StudyMaterialPrefName,
                Context.MODE_PRIVATE);

        // Null when no id has been stored; string concatenation then puts the text "null" into the
        // detail request.
        studentID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("studentId", null);

        db = new Database(getActivity());

        bookletlist = new ArrayList<>();
        bookletlistTemp = new ArrayList<>();

        // If reading the table throws, the exception is dropped, bookletlist stays the empty list
        // made above and no adapter is set.
        try {
            db.open();
            bookletlist = db.getBookletListdata();
            bookletAdapter = new BookletListAdapter(bookletlist, getActivity());
            listView.setAdapter(bookletAdapter);

        } catch (Exception e) {

        } finally {
            db.close();
        }

        // Offline, only the stored rows are shown. The loader is asked for only when nothing
        // stored is on screen meanwhile.
        if (Connection.getInstance(getActivity()).isOnline()) {

            if (bookletlist.size() > 0) {
                fetchBookletVersion(false);
            } else {
                fetchBookletVersion(true);
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                try {
                    // The row may be of the filtered list, or of one read before bookletlist was
                    // refreshed; the booklet is looked up by its id in the current full one.
                    String tapped = ((Booklet_bean) parent.getItemAtPosition(position)).getBookletid();
                    // position is reused as the index into bookletlist, so the "position" extra is
                    // the booklet's index in the full list, not the index of the tapped row.
                    position = 0;
                    while (!bookletlist.get(position).getBookletid().equals(tapped)) position++;

                    if (Connection.getInstance(getActivity()).isOnline()) {
                        Intent intent = new Intent(getActivity(), BookletChapterList.class);
                        intent.putExtra("bookletId", bookletlist.get(position).getBookletid());
                        intent.putExtra("bookletName", bookletlist.get(position).getBookletname());
                        intent.putExtra("bookletdescp", bookletlist.get(position).getDescrip());
                        intent.putExtra("position", position);
                        getActivity().startActivity(intent);
                    } else {
                        // Offline: open the booklet only if its chapters are stored locally
                        ArrayList<ChapterList> chaplist = new ArrayList<>();
                        // The shared database is opened here only for this lookup and closed again
                        // before any screen is started.
                        db.open();
                        chaplist = db.getBookletChapterListdata(bookletlist.get(position).getBookletid());
                        db.close();

                        if (chaplist.size() > 0) {
                            Intent intent = new Intent(getActivity(), BookletChapterList.class);
                            intent.putExtra("bookletId", bookletlist.get(position).getBookletid());
                            intent.putExtra("bookletName", bookletlist.get(position).getBookletname());
                            intent.putExtra("bookletdescp", bookletlist.get(position).getDescrip());
                            intent.putExtra("position", position);
                            getActivity().startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "No Offline Data Available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return myView;
    }

    /**
     * An empty query puts the full list back. Otherwise each booklet whose lowercased name passes
     * CommonUtils.checkSearchString against the lowercased query is added to bookletlistTemp, and
     * the adapter shows that list. Neither branch changes bookletlist, so taps and downloads still
     * work on the full list.
     */
    public void filterData(String query) {
        bookletlistTemp.clear();

        if (query.equalsIgnoreCase("")) {
            if (bookletlist != null && bookletAdapter != null) {
                bookletAdapter.setList(bookletlist);
                bookletAdapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < bookletlist.size(); i++) {
                if (CommonUtils.checkSearchString(bookletlist.get(i).getBookletname().toLowerCase(), query.toLowerCase())) {
                    bookletlistTemp.add(bookletlist.get(i));
                }
            }
            if (bookletlistTemp != null && bookletAdapter != null) {
                bookletAdapter.setList(bookletlistTemp);
                bookletAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * First of two requests. Its success callback always goes on to getEBookLetDetailForAndroid;
     * on error nothing further happens.
     */
    private void fetchBookletVersion(final boolean showloader) {

        isOnline = true;
        // A one-element array lets the anonymous callback assign the value. "NA" matches the
        // default of getBookletVersion.
        final String[] bookletVersion = {"NA"};

        RestApiController.getInstance(getActivity()).get(getActivity(), "https://api.studyhub.example/api/GetEookletVersion?PartnerId=YOUR_PARTNER_ID", new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {

                    for (int j = 0; j < response.length(); j++) {
                        // Only the last array element survives the loop. If the array is empty or
                        // the read throws, bookletVersion[0] stays "NA", as for no version.
                        bookletVersion[0] = response.getString(j);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Both branches make the same call, so the details are fetched whether or not the
                // version changed. Only the loader flag depends on the state, and it is shown only
                // when no booklets are held. The version passed on may still be "NA".
                if (!bookletVersion[0].equalsIgnoreCase("NA") && !bookletVersion[0].equalsIgnoreCase(getBookletVersion())) {
                    if (bookletlist.size() != 0) {
                        getEBookLetDetailForAndroid(bookletVersion[0], false);
                    } else {
                        getEBookLetDetailForAndroid(bookletVersion[0], true);
                    }
                } else {
                    if (bookletlist.size() != 0) {
                        getEBookLetDetailForAndroid(bookletVersion[0], false);
                    } else {
                        getEBookLetDetailForAndroid(bookletVersion[0], true);
                    }
                }
            }

            // On error nothing changes, and the rows already on screen stay shown.
            @Override
            public void onErrorResponse(String errorResponse) {

            }
        }, showloader);
    }

    /**
     * Downloads all booklets. When at least one row arrives, it replaces both the database table
     * and bookletlist, and version is saved to the preferences.
     */
    private void getEBookLetDetailForAndroid(final String version, final boolean showloader) {

        String parameter = "?PartnerId=YOUR_PARTNER_ID&StudentId=" + studentID;

        RestApiController.getInstance(getActivity()).get(getActivity(), "https://api.studyhub.example/api/GetEBookLetDetailForAndroid" + parameter, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {

                try {

                    db.open();

                    // An empty response leaves the list, the table and the saved version as they
                    // were. The "No Data Found!" toast follows only if the list was already empty.
                    if (response.length() > 0) {
                        if (bookletlist != null) {
                            bookletlist.clear();
                        }
                        try {
                            // The version is saved before the rows are written; a row below that
                            // can't be read or stored is skipped, and the others are kept.
                            saveBookletVersion(version);
                            db.deleteBookletList();
                        } catch (Exception e) {
                            System.out.println("Exception = " + e);
                        }
                    }
                    for (int i = 0; i < response.length(); i++) {
                        try {
                        final JSONObject obj = response.getJSONObject(i);

                        // The numeric id is stored as text, so the later id comparisons in
                        // onItemClick are string equality.
                        String bookletId = obj.getInt("EBookletId") + "";
                        String bookletName = obj.getString("BookletName");
                        String bookletImage = obj.getString("BookletCoverImage");
                        String bookletdesc = obj.getString("BookletDescription");
                        String bookletCreatedDate = obj.getString("EBookletCreateDate");

                        // The fractional part is read as milliseconds ("SSS"). Any parse failure
                        // stores "NA" instead of a date.
                        DateFormat iparser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                        DateFormat oparser = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
                        try {
                            bookletCreatedDate = oparser.format(iparser.parse(bookletCreatedDate));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bookletCreatedDate = "NA";
                        }

                        String totalHtml = obj.getString("EbookletTotalHtml");
                        String totalFile = obj.getString("EbookletTotalFile");
                        String totalVideo = obj.getString("EbookletTotalVideo");
                        String totalChapters = obj.getString("EbookletTotalChapters");
                        String chapversion = obj.getString("ChapterVersion");

                        Booklet_bean bean = new Booklet_bean();

                        bean.setBookletid(bookletId);
                        bean.setBookletname(bookletName);
                        bean.setBookletimage(bookletImage);
                        bean.setCreatedate(bookletCreatedDate);
                        bean.setTotalhtml(totalHtml);
                        bean.setTotalfile(totalFile);
                        bean.setTotalvideo(totalVideo);
                        bean.setDescrip(bookletdesc);
                        bean.setTotalchapters(totalChapters);
                        bean.setChapterversion(chapversion);

                        // For example, totalVideo "4", totalChapters "10" and chapversion "2" are
                        // stored as "4####10####2", while totalHtml and totalFile keep their own
                        // columns.
                        String videosChaptersVersion = totalVideo + SEPARATORVIDEO_TOTCHAP + totalChapters + SEPARATORVIDEO_TOTCHAP + chapversion;

                        db.insertBookletList(bookletId, bookletName, bookletImage, bookletCreatedDate,
                                totalHtml, totalFile, videosChaptersVersion, bookletdesc);

                        // The bean is added only after the insert succeeds, so a row that fails to
                        // store is not shown either.
                        bookletlist.add(bean);
                        } catch (Exception e) {
                            // A row that can't be read or stored is skipped, not the rest
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }

                // Runs after the database is closed. A non-empty list only triggers a redraw; an
                // empty one gives a toast.
                try {

                    if (bookletlist.size() > 0) {

                        // Because isOnline is already true at this point, the branch taken is the
                        // one that follows the else.
                        if (!isOnline) {

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No Internet Connection! Showing Locally Saved Data.",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // getActivity() is null once the fragment is detached; then the redraw
                            // and the toasts are skipped.
                            if (getActivity() != null) {
                                bookletAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {

                        if (!isOnline) {

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No Internet Connection! No Data Saved Locally!",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String errorResponse) {

            }
        }, showloader);


    }

    /**
     * Swipe handler. Online, it reloads with the loader shown, because the user asked for it.
     */
    @Override
    public void onRefresh() {

        if (Connection.getInstance(getActivity()).isOnline()) {
            fetchBookletVersion(true);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // The swipe spinner is cleared here, right after the request is made, not in a response
        // callback.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * apply() stores the value in the background and does not report failure. The saved value is
     * compared in fetchBookletVersion on the next load.
     */
    public void saveBookletVersion(String version) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putString("bookletversion", version);
        editor.apply();
    }

    /**
     * Returns "NA" when no version has been saved, the same text fetchBookletVersion treats as no
     * version.
     */
    public String getBookletVersion() {
        return mprePreferences.getString("bookletversion", "NA");
    }

}
