/*
 * Binds a list of ChapterList records to the rows of an Android list view. The list and context
 * given to the constructor are stored as references, not copies, and one ImageLoader is created
 * per adapter and shared by all rows. getView inflates the chapterlistadapter layout only when no
 * recycled row is offered. It keeps the row's child views in a ViewHolder stored as the row's tag.
 * On every call it fills the title, image, description and three counts from the item at that
 * position.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.imageLoder.ImageLoader;
import com.tech.prayas.R;
import com.zalvitec.Bean.ChapterList;

import java.util.ArrayList;

public class videocontentAdapter extends BaseAdapter{
    ArrayList<ChapterList> chapterlist;
    Context contxt;
    private ImageLoader imageLoader;
    public videocontentAdapter(ArrayList<ChapterList> data, Context cContext) {

        chapterlist=data;
        contxt=cContext;
        // The loader is built once here, so rows reuse it rather than creating one per getView
        // call.
        imageLoader = new ImageLoader(contxt, false);
    }

    @Override
    public int getCount() {
        // Reads the size of the stored list on every call, so it tracks later changes to that same
        // list; a null list would throw here.
        return chapterlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return chapterlist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView=null;
        final ViewHolder holder;


        // A null convertView means no row can be recycled, so the layout is inflated with
        // attachToRoot false because the list view adds the row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) contxt.getSystemService(contxt.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.chapterlistadapter, parent,false);
            holder = new ViewHolder();
            holder.bookletTitle=(TextView)rowView.findViewById(R.id.tvHeader);
            holder.boolletimage = (ImageView) rowView.findViewById(R.id.imageView1);
            holder.descrip=(TextView)rowView.findViewById(R.id.tvcreatedate);
            holder.chapterhtml=(TextView)rowView.findViewById(R.id.total_htmlchapter);
            holder.chapterfile=(TextView)rowView.findViewById(R.id.totalfilechapter);
            holder.chaptervideo=(TextView)rowView.findViewById(R.id.total_videoschapter);

            // Storing the holder as the tag lets a recycled row skip the six findViewById lookups.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        // Every view is set on every call, including the description's visibility, because a
        // recycled row still shows the previous item's values.
        holder.bookletTitle.setText(chapterlist.get(position).chaptername);
        imageLoader.DisplayImage(chapterlist.get(position).chapterimage, holder.boolletimage);
        // The description is shown only when it is non-null, non-empty and not the text "null" in
        // any letter case, so "NULL" also hides it; GONE frees the space it would take.
        if(chapterlist.get(position).chaptDesc!=null  && !chapterlist.get(position).chaptDesc.equalsIgnoreCase("") && !chapterlist.get(position).chaptDesc.equalsIgnoreCase("null") )
        {
            holder.descrip.setVisibility(View.VISIBLE);
            holder.descrip.setText(chapterlist.get(position).chaptDesc);
        }else{
            holder.descrip.setVisibility(View.GONE);
        }
        // Concatenating with "" makes the int a String, so setText takes text rather than treating
        // the number as a string resource id; e.g. 3 is shown as "3".
        holder.chapterhtml.setText(""+chapterlist.get(position).totalHtml);
        holder.chapterfile.setText(""+chapterlist.get(position).totalFile);
        holder.chaptervideo.setText(""+chapterlist.get(position).totalVideo);
        return rowView;
    }
    /**
     * Static, so each holder keeps no reference to the adapter.
     */
    static class ViewHolder
    {
        TextView bookletTitle,descrip,chapterhtml,chapterfile,chaptervideo;
        ImageView boolletimage;
    }
}
