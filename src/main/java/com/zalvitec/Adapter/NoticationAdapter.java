/*
 * Lists notification records, each row showing its text, concern date and an attachment button.
 * The button starts BookletFileContentActivity with the notice's name and file path. At each bind
 * the button's tag is set to the row position and read back at click time, so a recycled row opens
 * the notice it currently shows. The ll layout is hidden when a notice has no file path.
 */
package com.zalvitec.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.prayas.R;
import com.zalvitec.Activity.BookletFileContentActivity;
import com.zalvitec.Bean.Notification_db_bean;

import java.util.ArrayList;

public class NoticationAdapter extends BaseAdapter {

	private Context context;
	/**
	 * pdfUrl and date are shared by all rows and overwritten on every bind, so they only hold the
	 * values of the row bound last.
	 */
	String pdfUrl;
	String date;

	private ArrayList<Notification_db_bean> testItems;

	public NoticationAdapter(Context context,
			ArrayList<Notification_db_bean> testItems) {
		this.testItems = testItems;
		this.context = context;
	}

	/**
	 * Only the reference is swapped, so the caller must notify the list view afterwards.
	 */
	public void setList(ArrayList<Notification_db_bean> testItems) {
		this.testItems = testItems;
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

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			
			// With no parent given, the root's layout attributes are not resolved against the
			// list.
			convertView = inflater.inflate(R.layout.notification_list_item, null);
			holder = new ViewHolder();
			holder.noticeText = (TextView) convertView.findViewById(R.id.noticeText);
			holder.attach_btn=(ImageView)convertView.findViewById(R.id.attach);
			holder.concernDate=(TextView)convertView.findViewById(R.id.noticedate);
			holder.ll=(LinearLayout)convertView.findViewById(R.id.linear);
			convertView.setTag(holder);
		} else// reuse the same view.
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.noticeText.setText(testItems.get(position).getName());
	 	holder.attach_btn.setTag(position);
	 	holder.attach_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The attachment opens as a chapter's file does: fetched once, then a viewer.
				Notification_db_bean notice = testItems.get((Integer) v.getTag());
				Intent intent = new Intent(context, BookletFileContentActivity.class);
				intent.putExtra("contenttitle", notice.getName());
				intent.putExtra("fileNameLink", notice.getFilePath());
				context.startActivity(intent);
			}
		});
	 	pdfUrl=testItems.get(position).getFilePath();
	 	date =testItems.get(position).getConcerndate();
	 	holder.concernDate.setText(date);
		
	 	// A null or empty file path hides the ll layout. Any other value shows it again, which a
	 	// recycled row that was hidden needs.
	 	if(pdfUrl==null || pdfUrl.equalsIgnoreCase("")){
			 holder.ll.setVisibility(View.GONE);
		}else{
			 holder.ll.setVisibility(View.VISIBLE);
		}
		return convertView;
	}



	static class ViewHolder {
		TextView noticeText,concernDate;
		ImageView  attach_btn;
		LinearLayout ll;
	}

	

}
