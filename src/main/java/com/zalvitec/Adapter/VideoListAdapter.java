/*
 * Shows one row per Videolist_Bean with its title and a cover image that Picasso fetches from the
 * bean's icon URL. Row views are reused through the ViewHolder kept in each view's tag.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tech.prayas.R;
import com.zalvitec.Bean.Videolist_Bean;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<Videolist_Bean> mBeans;

	public VideoListAdapter(Context context,
			ArrayList<Videolist_Bean> beanslist) {
		this.mContext = context;
		this.mBeans = beanslist;
	}

	/**
	 * Replaces only the reference; rows show the new list after the adapter's data-changed
	 * notification.
	 */
	public void setList(ArrayList<Videolist_Bean> list) {
		this.mBeans = list;
	}

	public int getCount() {
		return mBeans.size();
	}

	public Object getItem(int pos) {
		return mBeans.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View v, ViewGroup vg) {
		ViewHolder holder;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attachToRoot false gives the row the parent's layout
			// parameters without adding it to the parent.
			v = inflater.inflate(R.layout.video_list_item, vg, false);

			holder = new ViewHolder();
			holder.videocover = (ImageView) v.findViewById(R.id.video_cover);
			holder.tvVideoTitle = (TextView) v.findViewById(R.id.tvHeader);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Each bind starts a new Picasso request for the same ImageView, which replaces any
		// earlier one on a recycled row; the image is resized to 230 by 160 pixels, and
		// default_img shows while loading and on failure.
		Picasso.with(mContext).load(mBeans.get(pos).icon)
				.resize(230, 160)
				.error(R.drawable.default_img)
				.placeholder(R.drawable.default_img)
				.into(holder.videocover);

		holder.tvVideoTitle.setText(mBeans.get(pos).title);

		return v;
	}

	static class ViewHolder {
		ImageView videocover;
		TextView tvVideoTitle;
	}

}
