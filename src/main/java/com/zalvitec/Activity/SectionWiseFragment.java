/*
 * Loads per-section results for one test and shows them in a three-page pager whose pages are
 * SectionQuesCountSubFragment instances. onCreateView reads the test id from the activity intent
 * and the student id from default shared preferences. It then takes the section list from the
 * local database, or from the section-summary web service when online with no stored rows. Parsed
 * rows are written back to the database. The pages read the public arrayList field directly, so
 * the adapter is set only after that list is filled and non-empty. The arrow buttons and the page
 * listener keep the header text in step with the current page.
 */
package com.zalvitec.Activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.internetconnection.Connection;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.SectionWise_bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionWiseFragment extends Fragment {
	public CustomViewPager_Graph pager;
	private MyPagerAdapter adapter;

	/**
	 * Shared with the child pages, which read it through getParentFragment(); it is replaced or
	 * refilled before the adapter is created.
	 */
	public ArrayList<SectionWise_bean> arrayList;
	/**
	 * Page instances cached by MyPagerAdapter.getItem, so each kind is created at most once per
	 * SectionWiseFragment instance.
	 */
	public Fragment questCount, score, peerIndices;
	private ImageView arrow_left,arrow_right;
	LinearLayout tabs_layout;
	TextView head1, head2, head3;
	private String testId, studentId, ReceiveValuefromserver;
	private Database db;


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.sectionwise_summary, container, false);

		pager = (CustomViewPager_Graph)rootView. findViewById(R.id.pager1);
		pager.setVisibility(View.VISIBLE);
		tabs_layout = (LinearLayout) rootView.findViewById(R.id.tabs);
		head2 =(TextView) rootView.findViewById(R.id.head2);
		arrow_left=(ImageView)rootView.findViewById(R.id.arrow_left);
		arrow_right=(ImageView)rootView.findViewById(R.id.arrow_right);

		RelativeLayout relative_top=(RelativeLayout)rootView.findViewById(R.id.relative_top);
		// The top bar and the second pager in this layout are hidden; only pager1 is used.
		relative_top.setVisibility(View.GONE);
		CustomViewPager viewPager=(CustomViewPager)rootView.findViewById(R.id.pager);
		viewPager.setVisibility(View.GONE);
		
		SharedPreferences preferences1 = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		testId = getActivity().getIntent().getStringExtra("testId");
		studentId = preferences1.getString("studentId", null);

		db = new Database(getActivity());
		// The left arrow steps back one page; on page 0 it does nothing.
		arrow_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pager.getCurrentItem() == 1) {
					pager.setCurrentItem(0);
				} else if (pager.getCurrentItem() == 2) {
					pager.setCurrentItem(1);
				}
			}
		});
		// The right arrow steps forward one page; on the last page, 2, it does nothing.
		arrow_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pager.getCurrentItem() == 0) {
					pager.setCurrentItem(1);
				} else if (pager.getCurrentItem() == 1) {
					pager.setCurrentItem(2);
				}
			}
		});



		// Starts empty so the field is non-null even when no activity is attached.
		arrayList = new ArrayList<SectionWise_bean>();
		if(getActivity()!=null) {
			// When online, stored rows are shown directly if any exist, otherwise the list is
			// fetched. When offline, stored rows are shown; if there are none, the pager gets no
			// adapter.
			if (Connection.getInstance(getActivity()).isOnline()) {
				db.open();
				arrayList = db.getResultAnalysisListdata(testId);
				db.close();
				if(arrayList.size()!=0) {
					// The task does no background work; its onPostExecute binds the rows just read
					// from the database.
					new getSectionFromServer().execute();
				}
				else
				{
					getTestSectionWiseSummary();
				}
			} else {
				db.open();
				arrayList = db.getResultAnalysisListdata(testId);
				db.close();
				new getSectionFromServer().execute();
			}
		}
		return rootView;
	}





	/**
	 * Updates the header text whenever the user changes page.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			setDefaultSelection(arg0);

		}
	};

	/**
	 * Maps a page index to the header text; indices outside 0 to 2 leave the text unchanged.
	 */
	public void setDefaultSelection(int arg0)
	{
		if(arg0==0)
		{
			head2.setText("QUESTION COUNT");
		}
		else if(arg0==1)
		{
			head2.setText("SCORE");

		}
		else if(arg0==2){
			head2.setText("PEER INDICES");

		}

	}

	/**
	 * Requests the section summary for testId and studentId. On success the response is parsed and
	 * stored, then handed to the activity and used to build the pager, but only if at least one
	 * section came back.
	 */
	private void getTestSectionWiseSummary() {

		RestApiController restApiController = RestApiController.getInstance(getActivity());

		String urlParams ="?PartnerId=YOUR_PARTNER_ID&TestID="+testId.trim()+"&StudentId="+studentId;
		String url = "http://service.example/api/GetTestSectionWiseSummary" + urlParams;
		restApiController.get(getActivity(), url, new IResponseListener() {
			@Override
			public void onSuccessResponse(JSONArray response) {
				try
				{
					setSectionValues(response.toString());
					if (arrayList != null && arrayList.size() > 0) {
						((WebView_URL)getActivity()).setsectionList(arrayList);
						adapter = new MyPagerAdapter(getChildFragmentManager(), arrayList);
						pager.setAdapter(adapter);
						System.out.println("arraylistnew=" + arrayList.size());
						pager.setOnPageChangeListener(onPageChangeListener);
						// setAdapter does not report the initial page to the listener, so the
						// header for page 0 is set here.
						setDefaultSelection(0);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String error) {

			}
		});
	}

	/**
	 * Parses the JSON array into beans appended to arrayList and inserts each one into the
	 * database. Every listed key is required: a missing key makes getString throw JSONException,
	 * which stops the loop with the earlier rows already added and stored.
	 */
	public void setSectionValues(String response) throws JSONException {
		System.out.println("12345 resp test = " + response);
		JSONArray jsonArray = new JSONArray(response);
		// The old list is cleared only when the response has rows, so an empty array keeps the
		// previous entries.
		if (jsonArray.length() > 0) {
			if(arrayList!=null)
				arrayList.clear();
		}

		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject jsonObj = jsonArray.getJSONObject(j);
			SectionWise_bean bean = new SectionWise_bean();
			bean.SectionId = "" + jsonObj.getString("SectionId");
			bean.Name = "" + jsonObj.getString("Name");
			bean.CorrectAns = "" + jsonObj.getString("Correct");
			bean.InCorrect = "" + jsonObj.getString("InCorrect");
			bean.PartialCorrect = "" + jsonObj.getString("PartialCorrect");
			bean.Left = "" + jsonObj.getString("Left");
			bean.Total = "" + jsonObj.getString("Total");

			bean.High = "" + jsonObj.getString("High");
			bean.Average = "" + jsonObj.getString("Average");
			bean.Your = "" + jsonObj.getString("Your");
			bean.CutOffStatus = "" + jsonObj.getString("CutOffStatus");

			bean.Rank = "" + jsonObj.getString("Rank");
			bean.Percentile = "" + jsonObj.getString("Percentile");
			bean.Aptitude = "" + jsonObj.getString("Aptitude");

			arrayList.add(bean);
			try {
				db.open();
				// The row key joins testId and SectionId with "####"; test 12 and section 5 give
				// 12####5. Insert failures are ignored, and the database is closed after every
				// row.
				db.insertResultAnalysisList(
						testId,
						testId + "####" + bean.SectionId,
						bean.Name,
						bean.CorrectAns,
						bean.InCorrect,
						bean.PartialCorrect,
						bean.Left,
						bean.Total, bean.High, bean.Average, bean.Your, bean.CutOffStatus, bean.Rank, bean.Percentile, bean.Aptitude);
			} catch (Exception e) {
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Serves three fixed pages, with the count taken from TITLES. getItem reuses the fragments
	 * cached in the outer fields and passes the page index as the "position" argument that selects
	 * the page kind.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private final String[] TITLES = { "Question Count", "Score", "Peer Indices" };
		ArrayList<SectionWise_bean> arrayValue;

		public MyPagerAdapter(FragmentManager fm, ArrayList<SectionWise_bean> list ) {
			super(fm);
			this.arrayValue=list;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				if (questCount == null) {
					questCount = new SectionQuesCountSubFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("position", 0);
					questCount.setArguments(bundle);

				}
				return questCount;
			} else if (position == 1) {
				if (score == null) {
					score = new SectionQuesCountSubFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("position", 1);
					score.setArguments(bundle);
				}
				return score;
			} else if (position == 2) {
				if (peerIndices == null) {
					peerIndices = new SectionQuesCountSubFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("position", 2);
					peerIndices.setArguments(bundle);
				}
				return peerIndices;
			} 
			else {
				return null;
			}
		}

		/**
		 * Both destroyItem overloads are empty, so the base class's removal and state saving do
		 * not run; the three fragments stay attached while the adapter is in use.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	/**
	 * doInBackground does nothing. onPostExecute runs on the main thread and binds whatever
	 * arrayList already holds to the pager, as the network path does.
	 */
	private class getSectionFromServer extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				if (arrayList != null && arrayList.size() > 0) {
					((WebView_URL)getActivity()).setsectionList(arrayList);
					adapter = new MyPagerAdapter(getChildFragmentManager(), arrayList);
					pager.setAdapter(adapter);
					pager.setOnPageChangeListener(onPageChangeListener);
					setDefaultSelection(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Eception = " + e);
				// The toast is shown only while the fragment is attached, since getActivity()
				// returns null after detach.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "Error....",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
}
