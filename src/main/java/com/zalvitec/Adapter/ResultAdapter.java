/*
 * Binds Result_db_bean items to rows that show test id, name, rank, percentile and marks, and
 * opens WebView_URL when a row is tapped. Numbers are formatted with at most two decimals, and a
 * value that does not parse shows "NA". The click handler checks connectivity. Online, it launches
 * at once. Offline, it first asks the local Database for a result summary of that test and shows a
 * toast if there is none. The student id that completes the URL is read from default shared
 * preferences when a row is first inflated.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.zalvitec.Activity.WebView_URL;
import com.zalvitec.Bean.Result_db_bean;
import com.zalvitec.Bean.SectionWise_bean;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ResultAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Result_db_bean> resultItems;
	String studentID; 
	private NumberFormat nf;
	/**
	 * The formatter follows the default locale with at most two fraction digits, so in an English
	 * locale "87.456" shows as "87.46" and "12" as "12".
	 */
	public ResultAdapter(ArrayList<Result_db_bean> resultItems, Context context) {

		this.resultItems = resultItems;
		this.context = context;
		nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
	}
	/**
	 * Replaces the backing list without notifying; the caller has to call notifyDataSetChanged for
	 * the list to redraw.
	 */
	public void setList(ArrayList<Result_db_bean> items){
	    this.resultItems = items;
	}
	@Override
	public int getCount() {
		return resultItems.size();
	}

	@Override
	public Object getItem(int position) {
		return resultItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {// We must create a View:
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.test_list_item, null);
			// studentID is one field shared by all rows and is refreshed only here, when a new row
			// is inflated; recycled rows use the last value read.
			SharedPreferences prefrence= PreferenceManager.getDefaultSharedPreferences(context);
			studentID= prefrence.getString("studentId", null);

			holder = new ViewHolder();
			holder.tvTestName = (TextView) convertView.findViewById(R.id.tv_test_name1);
			holder.tvtestcode = (TextView) convertView.findViewById(R.id.tv_test_exam1);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tv_test_duration1);
			holder.tvRank = (TextView) convertView.findViewById(R.id.test_max_marks1);
			holder.tvProgres = (TextView) convertView.findViewById(R.id.tv_action1);
			holder.mainlayout = (LinearLayout) convertView
					.findViewById(R.id.mainlayout);
			convertView.setTag(holder);

		} else {// Otherwise we re-use the converView passed to use:
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored on the layout and read back in onClick; it is reset on every
		// bind, so a recycled row opens its current item.
		holder.mainlayout.setTag(position);
		holder.mainlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, the row opens only if the local database holds a summary for this test
				// id; the database is opened and closed around that single lookup.
				if (!Connection.getInstance(context).isOnline()) {
					Database db = new Database(context);
					db.open();
					SectionWise_bean bean = db
							.getResultSummaryListdata((resultItems
									.get(position).getTESTID()));
					db.close();
					if(bean!=null){
						int p = (Integer) v.getTag();

						// The URL is the item's base URL with the student id appended; the test
						// name, test id and the three Show flags travel as extras.
						String url = resultItems.get(p).getURL();
						url = resultItems.get(p).getURL() + studentID;
						Intent intent = new Intent(context, WebView_URL.class);
						intent.putExtra("url", url);
						intent.putExtra("testName", resultItems.get(p)
								.getTESTNAME());
						intent.putExtra("testId", resultItems.get(p)
								.getTESTID());
						intent.putExtra("ShowSummary", resultItems.get(p).ShowSummary);
						intent.putExtra("ShowTopicAnalysis", resultItems.get(p).ShowTopicAnalysis);
						intent.putExtra("ShowQuestionAnalysis", resultItems.get(p).ShowQuestionAnalysis);
						context.startActivity(intent);
					}else{
						Toast.makeText(
								context,
								"No Offline Data Available for "
										+ resultItems.get(position)
												.getTESTNAME()
										+ ". Check Internet Connection!",
								Toast.LENGTH_SHORT).show();
					}
					
				} else {
					int p = (Integer) v.getTag();

					String url = resultItems.get(p).getURL();
					url = resultItems.get(p).getURL() + studentID;
					Intent intent = new Intent(context, WebView_URL.class);
					intent.putExtra("url", url);
					intent.putExtra("testName", resultItems.get(p)
							.getTESTNAME());
					intent.putExtra("testId", resultItems.get(p)
							.getTESTID());
					intent.putExtra("ShowSummary", resultItems.get(p).ShowSummary);
					intent.putExtra("ShowTopicAnalysis", resultItems.get(p).ShowTopicAnalysis);
					intent.putExtra("ShowQuestionAnalysis", resultItems.get(p).ShowQuestionAnalysis);
					context.startActivity(intent);
				}

			}
		});
		
		holder.tvtestcode.setText(resultItems.get(position).getTESTID());
		holder.tvTestName.setText(resultItems.get(position).getTESTNAME());
		holder.tvRank.setText(resultItems.get(position).getRANK());
		// Double.parseDouble throws on null or non-numeric text; the catch turns either failure
		// into "NA" instead of stopping the bind.
		try{
			String Percentile = nf.format(Double.parseDouble(resultItems
					.get(position).getPERCENTILE()));
			holder.tvProgres.setText(Percentile);
		}catch(Exception e){
			e.printStackTrace();
			holder.tvProgres.setText("NA");
		}
		try{
			String Marks = nf.format(Double.parseDouble(resultItems
					.get(position).getMARKS()));
			holder.tvScore.setText(Marks);
		}catch(Exception e){
			e.printStackTrace();
			holder.tvScore.setText("NA");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tvTestName;
		TextView tvtestcode;
		TextView tvScore;
		TextView tvProgres;
		TextView tvRank;
		LinearLayout mainlayout;
	}
}
