/*
 * Binds chapter records to list rows, one per chapter, showing its name, creation date, image, an
 * optional description and three counts. A row is inflated once and its child views are cached in
 * a ViewHolder kept as the row's tag. A recycled row gets its holder back from that tag and is
 * rebound from the chapter at its position.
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

public class BookletChapterListAdapter extends BaseAdapter {

	private Context contxt;
	private ArrayList<ChapterList> chapterlist;
	
	private ImageLoader imageLoader;
	
	public BookletChapterListAdapter(ArrayList<ChapterList> list,Context contxt){
		this.chapterlist=list;
		this.contxt=contxt;
		// One image loader per adapter, built from the same context, loads the picture for every
		// row.
		imageLoader = new ImageLoader(contxt,false);
	}
	/**
	 * Only the list reference is swapped, so the rows on screen keep their old data until the
	 * owning list view is told the data changed.
	 */
	public void setList(ArrayList<ChapterList> chapterlist) {
		this.chapterlist = chapterlist;
	}
	@Override
	public int getCount() {
		return chapterlist.size();
	}

	@Override
	public Object getItem(int position) {
		return chapterlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so an id does not stay with a chapter when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.chapterlistadapter, parent, false);
			holder = new ViewHolder();
			holder.bookletTitle = (TextView) convertView.findViewById(R.id.tvHeader);
			holder.chapterimage=(ImageView)convertView.findViewById(R.id.imageView1);
			holder.createdate=(TextView)convertView.findViewById(R.id.tvcreatedate);
			holder.descrip=(TextView)convertView.findViewById(R.id.descp);
			holder.chapterhtml=(TextView)convertView.findViewById(R.id.total_htmlchapter);
			holder.chapterfile=(TextView)convertView.findViewById(R.id.totalfilechapter);
			holder.chaptervideo= (TextView)convertView.findViewById(R.id.total_videoschapter);
			convertView.setTag(holder);
		} else//reuse the same view. 
		{
			holder = (ViewHolder) convertView.getTag(); 
		}
		// Any exception in this block stops binding of the title, date, image and description for
		// the row, but the three counts below are still set.
		try {
			holder.bookletTitle.setText(chapterlist.get(position).chaptername);
			try {
				holder.createdate.setText(chapterlist.get(position).createDate);
			} catch (Exception e) {
				holder.createdate.setText("NA");
			}
		  
			imageLoader.DisplayImage(chapterlist.get(position).chapterimage,holder.chapterimage);
			System.out.println("chapterimage"+chapterlist.get(position).chapterimage);
			// A description that is null, empty or the text "null" in any case (for example
			// "NULL") hides the view, so no blank line is left.
			if(chapterlist.get(position).chaptDesc==null || chapterlist.get(position).chaptDesc.equalsIgnoreCase("")||chapterlist.get(position).chaptDesc.equalsIgnoreCase("null")){
				holder.descrip.setVisibility(View.GONE);
			}else{
				holder.descrip.setVisibility(View.VISIBLE);
				holder.descrip.setText(chapterlist.get(position).chaptDesc);
			}
		} catch (Exception e) {
		}
		// Concatenation turns each count into text before it is shown, so 4 becomes "4".
		holder.chapterhtml.setText(chapterlist.get(position).totalHtml+"");
		holder.chapterfile.setText(chapterlist.get(position).totalFile+"");
		holder.chaptervideo.setText(chapterlist.get(position).totalVideo+"");
		return convertView;
	}
	static class ViewHolder {
		TextView bookletTitle,createdate,descrip;
		TextView chapterhtml,chapterfile,chaptervideo;
		ImageView chapterimage;   
	} 
	
}
