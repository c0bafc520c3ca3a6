/*
 * Shows a centred, title-less dialog that lists menu entries and passes the chosen entry's text to
 * a callback before closing. The caller supplies the labels and a parallel array of image
 * resources, both indexed by list position, and the nested adapter binds each row from them. A row
 * labelled "Language" (in any case) shows the current language name instead of an icon. That name
 * comes from a static flag on one of two fragments, chosen by the callback's runtime type. Each
 * call to showPopup builds and shows a fresh dialog.
 */
package com.tech.prayas;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitec.Activity.Online_ExamActivity;
import com.zalvitec.Activity.ResultAnalysisCardFragment;
import com.zalvitec.Activity.SuperAwesomeCardFragment;

public class CustomPopupMenuDialog {
    private PopupWindow      popup;
    private Context          context;
    int                      width;
    /**
     * Row labels in display order. A row's position indexes both this array and pop_image, and the
     * chosen label string is what the callback receives.
     */
    private String[]         menuList;
    /**
     * Drawable resource ids matched to menuList by position. Only rows whose label is not
     * "Language" read it, so it needs an entry at each such position.
     */
    private int[]            pop_image;
    private Dialog           mPopUpDialog;
    /**
     * Receives the selected label. Its runtime type also decides which fragment's language flag
     * the "Language" row displays.
     */
    private OnMenuItemSelected onMenuItemSelected;


    public CustomPopupMenuDialog(Context context, int width, String[] menuList, int[] pop_image, OnMenuItemSelected onMenuItemSelected) {
        this.context = context;
        this.width = width;
        this.menuList = menuList;
        this.pop_image = pop_image;
        this.onMenuItemSelected = onMenuItemSelected;
    }

    public void showPopup(View layout) {

        // A new Dialog is made on every call and replaces the stored reference, so the click
        // handler dismisses the dialog most recently shown.
        mPopUpDialog = new Dialog(context);
        mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopUpDialog.setContentView(R.layout.filter_listview);
        ListView gridViewfilter = (ListView) mPopUpDialog.findViewById(R.id.gridViewfilter);
        gridViewfilter.setAdapter(new Filter_Adapter(context,menuList,pop_image));

        gridViewfilter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The callback runs before the dialog closes.
                onMenuItemSelected.onSelected(menuList[position]);
                mPopUpDialog.dismiss();

            }
        });

        // The dialog is the given width divided by 1.2 and truncated: a width of 1080 gives 900
        // pixels, with the height fitted to the list.
        mPopUpDialog.getWindow().setLayout((int) (width/1.2), LayoutParams.WRAP_CONTENT);
        mPopUpDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        mPopUpDialog.show();
    }

    public class Filter_Adapter extends BaseAdapter {

        private String[] menuItems;
        private Context  context;
        Dialog           dialog;
        String           QuestionName;
        private         int[] pop_image;
        public Filter_Adapter(Context context,String[] menuItems,int[] pop_image){
            this.menuItems = menuItems;
            this.context = context;
            this.pop_image=pop_image;
        }

        public class ViewHolder {
            TextView QuestionName;
            TextView txt_languagename;
            TextView txt_chooselang;
            ImageView image;
        }

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int arg0) {

            return menuItems[arg0];
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A view is inflated and its child lookups are cached in a
            // ViewHolder tag only when no view is passed in; later calls reuse the tagged holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater
                        .inflate(R.layout.testmenu_list_items, null);

                holder = new ViewHolder();

                holder.QuestionName = (TextView) convertView
                        .findViewById(R.id.txt_QuestionName);

                holder.txt_chooselang = (TextView) convertView
                        .findViewById(R.id.txt_chooselang);

                holder.txt_languagename = (TextView) convertView
                        .findViewById(R.id.txt_languagename);

                holder.image = (ImageView) convertView
                        .findViewById(R.id.popup_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each branch sets the visibility of all three views because a recycled row may come
            // from the other kind of row. Leaving one out would keep stale labels or icons
            // visible.
            if(menuItems[position].equalsIgnoreCase("Language")){
                holder.txt_chooselang.setVisibility(View.VISIBLE);
                holder.txt_languagename.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // The label reflects the static flag of the menu's screen (the exam's, or the
                // result review's) at the time the row is bound.
                if(onMenuItemSelected instanceof Online_ExamActivity ? SuperAwesomeCardFragment.isTextinHindi : ResultAnalysisCardFragment.isTextinHindi)
                    holder.txt_languagename.setText("Hindi");
                else
                    holder.txt_languagename.setText("English");
            }else {
                holder.txt_chooselang.setVisibility(View.GONE);
                holder.txt_languagename.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(pop_image[position]);
            }
            holder.QuestionName.setText(menuItems[position]);
            return convertView;
        }
    }
}
