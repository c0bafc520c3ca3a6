package com.zalvitec.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tech.prayas.R;
import com.zalvitec.Bean.TestItem;

import java.util.ArrayList;

/**
 * Adapter for the test list. Row colours alternate and are set on every bind, so recycled rows
 * always get the right colour.
 */
public class TestCustomAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TestItem> testItems;
	public TestCustomAdapter(Context context, ArrayList<TestItem> testItems) {
		super();
		this.context = context;
		this.testItems = testItems;
	}

	@Override
	public int getCount() {
		// How many items are in the data set represented by this Adapter
		return testItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Get the data item associated with the specified position in the data set
		return testItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;// Get the row id associated with the specified position in the list.
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Get a View that displays the data at the specified position in the data set
		ViewHolder holder;
		if(convertView == null) {//We must create a View:
			LayoutInflater inflater = 
					(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = 
					inflater.inflate(R.layout.item_list_test, null);
			holder = new ViewHolder();
			holder.tvTestCode = (TextView) convertView.findViewById(R.id.tvTestCode);
			holder.tvTestName = (TextView) convertView.findViewById(R.id.tvTestName);
			holder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
			holder.tvMaxMarks = (TextView) convertView.findViewById(R.id.tvMaxMarks);

			convertView.setTag(holder);
		} else {//Otherwise we re-use the converView passed to use:
			holder = (ViewHolder) convertView.getTag();
		}
		// The background is set in both branches, so a recycled view never keeps the colour of its
		// previous position.
		if(position % 2 == 0) {
			// Ex: For even position rows
			convertView.setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#F0F0F0")));
		} else {
			// For odd position rows
			convertView.setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#00CC00")));
		}
		holder.tvTestCode.setText(testItems.get(position).getTestCode());
		holder.tvTestName.setText(testItems.get(position).getTestName());
		holder.tvDuration.setText(testItems.get(position).getDuration());
		holder.tvMaxMarks.setText(testItems.get(position).getMaxMarks());

		return convertView;
	}
	
	static class ViewHolder {
		TextView tvTestCode;
		TextView tvTestName;
		TextView tvDuration;
		TextView tvMaxMarks;
	}
}
