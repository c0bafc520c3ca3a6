/*
 * Shows a title-less dialog at the top right that lists a chapter's content items; a tap opens the
 * matching content screen and finishes the current one. The list is the static
 * BookletChaptercontent.contentList. The adapter reads it for titles and the click handler reads
 * it for the tapped item, so it must stay the same between showing the dialog and the tap. The
 * handler picks the target by contenttypeid, and each target gets the item's fields as extras.
 * File items and the two video types open their own screens; HTML items open when online, and
 * offline only if the local database holds content for them.
 */
package com.tech.prayas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.BookletChaptercontent;
import com.zalvitec.Activity.BookletFileContentActivity;
import com.zalvitec.Activity.Videocontent;
import com.zalvitec.Activity.WebViewHtmlContentActivity;
import com.zalvitec.Bean.ChapterContent_Bean;

import java.util.ArrayList;

public class CustomPopupStudyContent {
    private Context             context;
    /**
     * Screen width in pixels supplied by the caller. It is used only to size the dialog.
     */
    int                         width;

    private Dialog              mPopUpDialog;

    public CustomPopupStudyContent(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    public void popupChapterContentList() {

        mPopUpDialog = new Dialog(context);
        mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopUpDialog.setContentView(R.layout.filter_listview);
        ListView gridViewfilter = (ListView) mPopUpDialog
                .findViewById(R.id.gridViewfilter);
        // The adapter holds the same list object the click handler reads, so a row's position
        // refers to the same item in both.
        gridViewfilter.setAdapter(new Filter_Adapter(context,
                BookletChaptercontent.contentList));

        gridViewfilter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Any exception thrown while reading the item or building and starting an intent
                // is swallowed here. Because the dismiss call sits outside this try, the dialog
                // still closes.
                try {
                    Intent intent;
                    // The content type decides the target activity; a type matching none of the
                    // constants does nothing apart from closing the dialog.
                    if (BookletChaptercontent.contentList.get(position).contenttypeid == BookletChaptercontent.CONTENTTYPE_FILE) {

                        intent = new Intent(context,
                                BookletFileContentActivity.class);
                        intent.putExtra("contenttitle",
                                BookletChaptercontent.contentList
                                        .get(position).contenttitle);
                        intent.putExtra("content",
                                BookletChaptercontent.contentList
                                        .get(position).content);
                        intent.putExtra("fileNameLink",
                                BookletChaptercontent.contentList
                                        .get(position).fileNameLink);
                        intent.putExtra("position", position);
                        // The new screen starts before the current one finishes. The cast needs
                        // context to be an Activity; if it is not, the exception is caught only
                        // after the new screen has already started.
                        context.startActivity(intent);
                        ((Activity) context).finish();


                    } else if (BookletChaptercontent.contentList.get(position).contenttypeid == BookletChaptercontent.CONTENTTYPE_HTML) {

                        // Online, an HTML item opens directly. Offline, it opens only when the
                        // database has stored content for its content id and chapter id.
                        if (Connection.getInstance(context).isOnline()) {
                            intent = new Intent(context,
                                    WebViewHtmlContentActivity.class);
                            intent.putExtra("contenttitle",
                                    BookletChaptercontent.contentList
                                            .get(position).contenttitle);
                            intent.putExtra("content",
                                    BookletChaptercontent.contentList
                                            .get(position).content);
                            intent.putExtra("contentid",
                                    BookletChaptercontent.contentList
                                            .get(position).contentid);
                            intent.putExtra("chapterId",
                                    BookletChaptercontent.contentList
                                            .get(position).chapterid);
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        } else {
                            Database db = null;
                            try {

                                // The database is opened for each offline tap and closed right
                                // after the single lookup, before any screen is started.
                                db = new Database(context);
                                db.open();
                                String result = "";

                                // Both ids are passed as strings built by concatenating with "",
                                // so a content id of 42 becomes "42".
                                result = db.getContentDataOfContent(
                                        ""
                                                + BookletChaptercontent.contentList
                                                        .get(position).contentid,
                                        ""
                                                + BookletChaptercontent.contentList
                                                        .get(position).chapterid);
                                db.close();
                                // The lookup gives "" when nothing is stored, and a stored JSON
                                // null reads as the text "null".
                                if (!result.equals("") && !result.equalsIgnoreCase("null")) {
                                    intent = new Intent(
                                            context,
                                            WebViewHtmlContentActivity.class);

                                    intent.putExtra("contenttitle",
                                            BookletChaptercontent.contentList
                                                    .get(position).contenttitle);
                                    intent.putExtra("content",
                                            BookletChaptercontent.contentList
                                                    .get(position).content);
                                    intent.putExtra("contentid",
                                            BookletChaptercontent.contentList
                                                    .get(position).contentid);
                                    intent.putExtra("chapterId",
                                            BookletChaptercontent.contentList
                                                    .get(position).chapterid);
                                    intent.putExtra("position", position);
                                    context.startActivity(intent);
                                    ((Activity) context).finish();

                                } else
                                    Toast.makeText(
                                            context,
                                            "No Saved Local Data Found!",
                                            Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                // A failed offline lookup is only logged. No toast appears, and
                                // the dialog still closes.
                                e.printStackTrace();
                            }
                        }

                    } else if (BookletChaptercontent.contentList.get(position).contenttypeid == BookletChaptercontent.CONTENTTYPE_VIDEO
                            || BookletChaptercontent.contentList.get(position).contenttypeid == BookletChaptercontent.CONTENT_VIDEO) {

                        // Two distinct type constants both lead to the video screen.
                        intent = new Intent(context, Videocontent.class);
                        intent.putExtra("contenttitle",
                                BookletChaptercontent.contentList
                                        .get(position).contenttitle);
                        intent.putExtra("content",
                                BookletChaptercontent.contentList
                                        .get(position).content);
                        // This branch uses the key "filenamelink" in lower case, while the file
                        // branch uses "fileNameLink". Extra keys are case-sensitive, so each must
                        // match the key its own target reads.
                        intent.putExtra("filenamelink",
                                BookletChaptercontent.contentList
                                        .get(position).fileNameLink);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                } catch (Exception e) {

                }
                // Closing here rather than inside each branch means the dialog also closes after
                // the offline toast.
                mPopUpDialog.dismiss();

            }
        });

        // The width is half minus an eighth of the given width, using integer division: 1080 gives
        // 540 - 135 = 405 pixels.
        mPopUpDialog.getWindow().setLayout((width / 2) - (width / 8),
                LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wmlp = mPopUpDialog.getWindow()
                .getAttributes();

        // With TOP gravity, the y value below is measured down from the top edge, so the dialog
        // sits near the top-right corner.
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 50; // new position from top
        mPopUpDialog.show();
    }

    public class Filter_Adapter extends BaseAdapter {

        private ArrayList<ChapterContent_Bean>  testItems;
        private Context                         context;
        Dialog                                  dialog;
        String                                  QuestionName;

        public Filter_Adapter(Context context,
                              ArrayList<ChapterContent_Bean> testItems) {
            this.testItems = testItems;
            this.context = context;
        }

        public class ViewHolder {
            TextView QuestionName;
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared list, so that list must be non-null when
            // the dialog is shown.
            return testItems.size();
        }

        @Override
        public Object getItem(int arg0) {

            return testItems.get(arg0);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated and its title lookup is cached in a ViewHolder tag only when
            // no recycled view is passed in.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.chapter_list_items,
                        null);

                holder = new ViewHolder();

                holder.QuestionName = (TextView) convertView
                        .findViewById(R.id.txt_QuestionName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the title is shown. The type, links and ids are read by the click handler
            // instead.
            holder.QuestionName.setText(testItems.get(position).contenttitle);

            return convertView;
        }
    }
}
