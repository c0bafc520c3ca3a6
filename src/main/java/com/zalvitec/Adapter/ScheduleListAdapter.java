/*
 * Binds Schedulemodel items to rows that show the period name, a faculty line, a time-and-place
 * line and a faculty picture. getView first builds both text lines. It then picks between a
 * placeholder row, used when the faculty name is exactly one space, and a normal row whose picture
 * is loaded through the shared ImageLoader.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.imageLoder.ImageLoader;
import com.tech.prayas.R;
import com.zalvitec.Bean.Schedulemodel;

import java.util.ArrayList;

public class ScheduleListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Schedulemodel> items;
    Drawable image=null;
    ImageLoader imageLoader;
    public ScheduleListAdapter(Context context, ArrayList<Schedulemodel> items) {
		this.context = context;
		this.items = items;
		this.imageLoader = new ImageLoader(context, false);


	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {// We must create a View:
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.schedule_list_item, null);
			holder = new Holder();
			holder.tvfaculty_name = (TextView) convertView
					.findViewById(R.id.tvschedule_faculty_Name);
			holder.tvstart_time = (TextView) convertView
					.findViewById(R.id.schedule_timing);
			holder.tvClass_Name = (TextView) convertView
					.findViewById(R.id.schedule_className);
			holder.periodname=(TextView)convertView.findViewById(R.id.periodname);
			holder.facultyImage = (ImageView) convertView.findViewById(R.id.image_view_round);
			convertView.setTag(holder);

		} else {// Otherwise we re-use the converView passed to us:
			holder = (Holder) convertView.getTag();
		}
String name = items.get(position).name;
		String FacultyNmae = items.get(position).facultyName;
		String LastNode = items.get(position).LastNode;
		// Builds "<LastNode> by <facultyName>", except that a LastNode equal to "BREAK" in any
		// case stands alone: "Break" gives just "Break".
		String facultyDetails = LastNode + " by " + FacultyNmae;
		if (LastNode.equalsIgnoreCase("BREAK")) {
			facultyDetails = LastNode;
		}
		// The time line reads "<start> - <end> at <location>".
		String TimeDetails = items.get(position).StartTimeOnly + " - " + items.get(position).EndTimeOnly + " at "
				+ items.get(position).Location;
		holder.tvfaculty_name.setText(facultyDetails);
		holder.tvstart_time.setText(TimeDetails);
		holder.periodname.setText(name);

		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);

		// Only a faculty name of exactly one space counts as no schedule, giving placeholder text,
		// an empty second line and the launcher bitmap. Otherwise the two lines are swapped from
		// the values set above, so the faculty TextView shows the time and the start-time TextView
		// shows the faculty line.
		if(items.get(position).facultyName.equalsIgnoreCase(" ")){
			holder.tvfaculty_name.setText("schedule is not created");
			holder.tvstart_time.setText("");
			holder.facultyImage.setImageBitmap(bm);
		}
		else
		{
			holder.tvfaculty_name.setText(TimeDetails);
			holder.tvstart_time.setText(facultyDetails);
			imageLoader.DisplayImage(items.get(position).FacultyImagePath, holder.facultyImage);
		}

		return convertView;
	}

	static class Holder {
		TextView tvfaculty_name;
		TextView tvstart_time;
		TextView tvEnd_time;
		TextView tvClass_Name;
		TextView periodname;
		ImageView facultyImage;
	}

}
