/*
 * Shows a list of lecture titles and, when a row is tapped, opens the OnlineVideo screen for that
 * lecture. Titles and video codes arrive as two parallel arrays linked only by index, so the title
 * at position n plays the code at position n.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.prayas.R;
import com.zalvitec.Activity.OnlineVideo;

public class EnglishLectureAdapter extends BaseAdapter {
	String[] englishTitle;
	String[] linkList;
	Context contxt;

	public EnglishLectureAdapter(String[] title,String[] linkList, Context contxt) {
		this.englishTitle = title;
		this.linkList=linkList;
		this.contxt = contxt;

	}

	/**
	 * Only the titles are replaced and the video-code array stays, so new titles must still line
	 * up with it by index.
	 */
	public void setList(String[] englishTitle) {
		this.englishTitle = englishTitle;
	}

	@Override
	public int getCount() {
		return englishTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return englishTitle[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView title;
		LinearLayout layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) contxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.promotional_lecture,
					parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.promotional_text_view);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.promotion_layout);
			convertView.setTag(holder);
		} else
		// reuse the same view.
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// An exception here is swallowed, and the row keeps whatever title and listener it had
		// before.
		try {
			holder.title.setText(englishTitle[position]);
			// A new listener is set on each bind, so a recycled row opens the video for the
			// position it now shows rather than the one it first held.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(contxt, OnlineVideo.class);
					i.putExtra("contenttitle", englishTitle[position]);
					// This extra is the four-letter string "null", not a null value.
					i.putExtra("content", "null");
					i.putExtra("position", position);
					i.putExtra("videocode",linkList[position]);
					contxt.startActivity(i);
				}
			});
		} catch (Exception e) {
		}

		return convertView;
	}
}
