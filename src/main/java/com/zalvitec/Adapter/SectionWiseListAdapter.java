/*
 * Binds SectionWise_bean items to four-column summary rows with alternating background colours.
 * The type passed to the constructor picks which bean fields fill the columns, so one adapter
 * serves three kinds of summary. Type 0 also colours the name. Type 2 hides the last column.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.prayas.R;
import com.zalvitec.Bean.SectionWise_bean;

import java.util.ArrayList;

import lecho.lib.hellocharts.util.ChartUtils;

public class SectionWiseListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<SectionWise_bean> questionList;
	/**
	 * Reassigned on every getView call, so it always refers to the row currently being bound.
	 */
	ViewHolder holder; 
    int type=0;
	
	public SectionWiseListAdapter(ArrayList<SectionWise_bean> questionList,Context context,int type) {

		this.questionList=questionList;
		this.context=context;
		this.type=type;
		
	}

	@Override
	public int getCount() {
		return this.questionList.size();
	}

	
	@Override
	public Object getItem(int position) {
		return this.questionList.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sectionwise_sub_fragment_list, null);

			holder = new ViewHolder();
			holder.subname= (TextView)convertView.findViewById(R.id.subName);
			holder.correct_sub= (TextView)convertView.findViewById(R.id.correct);
			holder.incorrect_sub= (TextView)convertView.findViewById(R.id.incorrect);
			holder.left= (TextView)convertView.findViewById(R.id.leftcorrect);
			holder.total= (TextView)convertView.findViewById(R.id.total);
			holder.linear_bg=(LinearLayout)convertView.findViewById(R.id.linear_bg);
			convertView.setTag(holder);
		} 
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.subname.setText(questionList.get(position).Name);
		
		// Odd positions get the summary colour and even ones white, so rows alternate starting
		// with white at position 0.
		if(position%2!=0){
			holder.linear_bg.setBackgroundColor(context.getResources().getColor(R.color.color_textbgresultsummary));
		}else{
			holder.linear_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		/*
		 * Type ==0 for section wise... 
		 */
		
			if(type==0){
				// Type 0 cycles names through ChartUtils.COLORS by position modulo the array
				// length: with a five-entry array, position 7 takes COLORS[2].
				holder.left.setText(questionList.get(position).Left);
				holder.total.setText(questionList.get(position).Total);
				holder.correct_sub.setText(questionList.get(position).CorrectAns);
				holder.incorrect_sub.setText(questionList.get(position).InCorrect);
				holder.subname.setTextColor(ChartUtils.COLORS[position % ChartUtils.COLORS.length]);
			}else if(type==1){
				// Type 1 puts high, average, your and cut-off values into the same four TextViews
				// that type 0 uses for counts.
				holder.correct_sub.setText(questionList.get(position).High);
				holder.incorrect_sub.setText(questionList.get(position).Average);
				holder.left.setText(questionList.get(position).Your);
				holder.total.setText(questionList.get(position).CutOffStatus);
			}else if(type==2){
				holder.correct_sub.setText(questionList.get(position).Rank);
				holder.incorrect_sub.setText(questionList.get(position).Percentile);
				holder.left.setText(questionList.get(position).Aptitude);
				// A type other than 0, 1 or 2 sets none of the columns, so a recycled row keeps
				// the values it showed before.
				holder.total.setVisibility(View.GONE);
			}
		
		return convertView;
	}

	static class ViewHolder {
		TextView subname;
		TextView correct_sub;
		TextView incorrect_sub;
		TextView left;
		TextView total;
		LinearLayout linear_bg;
		
	}



}
