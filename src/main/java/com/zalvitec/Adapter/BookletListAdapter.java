/*
 * Binds booklet records to list rows, each showing the booklet's name, chapter count, image,
 * creation date, an optional description and three totals. A row is inflated once and its child
 * views are cached in a ViewHolder kept as the row's tag. A recycled row takes its holder back
 * from that tag and is rebound from the booklet at its position, so each field is reset and none
 * of the previous booklet's values stay.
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
import com.zalvitec.Bean.Booklet_bean;

import java.util.ArrayList;

public class BookletListAdapter extends BaseAdapter {

	Context contxt;
	ArrayList<Booklet_bean> bookletlist;
	
	private ImageLoader imageLoader;
	
	public BookletListAdapter(ArrayList<Booklet_bean> list,Context contxt){
		this.bookletlist=list;
		this.contxt=contxt;
		imageLoader = new ImageLoader(contxt, false);
	}
	/**
	 * Only the list reference is swapped, so the caller has to notify the list view before any
	 * rows change.
	 */
	public void setList(ArrayList<Booklet_bean> bookletlist) {
		this.bookletlist = bookletlist;
	}
	@Override
	public int getCount() {
		return bookletlist.size();
	}

	@Override
	public Object getItem(int position) {
		return bookletlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.bookletadapter, parent, false);
			holder = new ViewHolder();
			holder.bookletTitle = (TextView) convertView.findViewById(R.id.tvHeader);
			holder.boolletimage=(ImageView)convertView.findViewById(R.id.imageView1);
			holder.createdate=(TextView)convertView.findViewById(R.id.tvcreatedate);
			holder.desc=(TextView)convertView.findViewById(R.id.descrip);
			holder.totalhtml=(TextView)convertView.findViewById(R.id.total_html);
			holder.totalfile=(TextView)convertView.findViewById(R.id.totalfile);
			holder.totalvideo= (TextView)convertView.findViewById(R.id.total_videos);
			holder.chaptercount= (TextView)convertView.findViewById(R.id.chaptercount);
			convertView.setTag(holder);
		} else//reuse the same view. 
		{
			holder = (ViewHolder) convertView.getTag(); 
		}
		holder.bookletTitle.setText(bookletlist.get(position).getBookletname());
		// The label carries a prefix, so a count of 5 reads "Total No. of chapter - 5".
		holder.chaptercount.setText("Total No. of chapter - "+bookletlist.get(position).getTotalchapters());
		imageLoader.DisplayImage(bookletlist.get(position).getBookletimage(), holder.boolletimage);
		// If setting the date throws, the row shows "NA" instead.
		try {
			holder.createdate.setText(bookletlist.get(position).getCreatedate());
		} catch (Exception e) {
			holder.createdate.setText("NA");
		}
		
		// A description that is null, empty or the literal text "null" in any case is hidden. Any
		// other value makes the view visible again, which a recycled row that was hidden needs.
		if(bookletlist.get(position).getDescrip()==null || bookletlist.get(position).getDescrip().equalsIgnoreCase("null")
				|| bookletlist.get(position).getDescrip().equalsIgnoreCase("")){
			holder.desc.setVisibility(View.GONE);
		}else{
			holder.desc.setVisibility(View.VISIBLE); 
		}
		// The text is set whatever the visibility, so a hidden view still holds the current
		// booklet's value.
		holder.desc.setText(bookletlist.get(position).getDescrip());
		// The totals are passed to setText as returned by the getters, with no conversion here.
		holder.totalhtml.setText(bookletlist.get(position).getTotalhtml());
		holder.totalfile.setText(bookletlist.get(position).getTotalfile());
		holder.totalvideo.setText(bookletlist.get(position).getTotalvideo());
		return convertView;
	}
	static class ViewHolder {
		TextView bookletTitle,createdate,desc,chaptercount;
		TextView totalhtml,totalfile,totalvideo;
		ImageView boolletimage;   
	} 
}
