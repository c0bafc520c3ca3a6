/*
 * Lists ChapterContent_Bean items, showing each one's title, an image that ImageLoader fetches
 * from its contentimage value, and a creation date formatted from epoch milliseconds. Row views
 * are reused through the ViewHolder kept in each view's tag. One ImageLoader made in the
 * constructor serves every row.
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
import com.zalvitec.Bean.ChapterContent_Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class chaptercontentAdapter extends BaseAdapter {
	Context contxt;
	ArrayList<ChapterContent_Bean> contentlist;
	private ImageLoader imageLoader;

	public chaptercontentAdapter(ArrayList<ChapterContent_Bean> list,
			Context context) {
		this.contentlist = list;
		this.contxt = context;
		imageLoader = new ImageLoader(context, false);
	}

	/**
	 * Replaces only the reference; rows show the new list after the adapter's data-changed
	 * notification.
	 */
	public void setList(ArrayList<ChapterContent_Bean> l) {
		this.contentlist = l;
	}

	public int getCount() {
		return contentlist.size();
	}

	public Object getItem(int pos) {
		return contentlist.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View v, ViewGroup vg) {
		final ViewHolder holder;
		if (v == null) {
			LayoutInflater inflater;

			inflater = (LayoutInflater) contxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attachToRoot false gives the row the parent's layout
			// parameters without adding it to the parent.
			v = inflater.inflate(R.layout.contentlistadapter, vg, false);

			holder = new ViewHolder();

			holder.contenttTitle = (TextView) v
					.findViewById(R.id.contenttitle);
			holder.contentimage = (ImageView) v.findViewById(R.id.imageView1);
			holder.createdate = (TextView) v.findViewById(R.id.tvcreatedate);
			holder.contentdesc = (TextView) v.findViewById(R.id.descrip);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Any other exception while binding is swallowed, so a failing row keeps the texts already
		// set on it, which on a reused view may belong to an earlier item.
		try {
			holder.contenttTitle.setText(contentlist.get(pos).contenttitle);
			imageLoader.DisplayImage(contentlist.get(pos).contentimage,
					holder.contentimage);
			System.out.println("contentimage"+ contentlist.get(pos).contentimage);
			Calendar createDateTime = Calendar.getInstance();

			try {
				// createDate must be epoch milliseconds as text; a null or non-numeric value shows
				// "NA" instead.
				createDateTime.setTimeInMillis(Long
						.parseLong(contentlist.get(pos).createDate));
				// The pattern gives full weekday and month names, day, year and 12-hour time with
				// an AM/PM marker, in the default locale and time zone.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"EEE, MMMM d, yyyy, h:mm a");
				holder.createdate.setText(dateFormat.format(createDateTime
						.getTime()));
			} catch (Exception e) {
				holder.createdate.setText("NA");
			}
		} catch (Exception e) {

		}
		return v;
	}

	/**
	 * Views of one row, found once at inflation and kept in the row's tag.
	 */
	static class ViewHolder {
		TextView contenttTitle, totalfile, totalhtml, totalvideo, contentdesc,
				createdate;
		ImageView contentimage;

	}
}
