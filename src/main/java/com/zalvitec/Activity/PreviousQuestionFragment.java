/*
 * Builds the list of one tab's stored questions whose stored date is not today's and opens the
 * tapped one in Previous_Qestion. newInstance puts the tab id in the fragment's arguments, and
 * onCreateView reads it back, loads that tab's rows through Database open, getQuestionListData and
 * close, and turns each older row into a PreviousQuestionBean for the adapter. On a tap,
 * SetPreviousQuestion refills the public static arrayList with the matching database beans before
 * the activity is started.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tech.database.Database;
import com.tech.prayas.R;
import com.zalvitec.Adapter.PreviousQuestionAdapter;
import com.zalvitec.Bean.PreviousQuestionBean;
import com.zalvitec.Bean.QuestionList_db_bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists the stored questions of one tab whose date is not today's, and
 * opens the chosen one in Previous_Qestion.
 */
public class PreviousQuestionFragment extends Fragment implements AdapterView.OnItemClickListener{

	ListView lvPreviousQuestionList;
	ArrayList<PreviousQuestionBean> prevQuesList;
	PreviousQuestionAdapter adapter;
	
	/**
	 * Fragments should be created through this method, because onCreateView reads the "currenttab"
	 * argument and getArguments() is null when no arguments were set.
	 */
	public static PreviousQuestionFragment newInstance(String tabId) {
		PreviousQuestionFragment fragment = new PreviousQuestionFragment();
	    Bundle bundle = new Bundle();
	    bundle.putString("currenttab", tabId);
	    fragment.setArguments(bundle);
	    return fragment;
	}
	private String tabId;
	
	String que_body,que_date;
	Database db;
	String tabid,date;
	private ArrayList<QuestionList_db_bean> arrayList_local;
	/**
	 * Shared through the class rather than the instance. onCreateView resets it to empty, and
	 * SetPreviousQuestion refills it on every item click.
	 */
	public static ArrayList<QuestionList_db_bean> arrayList =  null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_previous_question, container,false);
		tabId = getArguments().getString("currenttab");
		arrayList = new ArrayList<QuestionList_db_bean>();
		lvPreviousQuestionList = (ListView) v.findViewById(R.id.lvprevious_QuestionList);
		db = new Database(getActivity());
		prevQuesList = new ArrayList<PreviousQuestionBean>();
		// When the argument is absent, tabid keeps its earlier value, which is null on a new
		// fragment, and that value is what getQuestionListData receives.
		if(tabId!=null){
			tabid=tabId;
		}
		db.open();
		arrayList_local = db.getQuestionListData(tabid);
		db.close();

		Calendar mCurrenttime = Calendar.getInstance();

		// With no stored rows, neither an adapter nor a click listener is attached, so the list
		// shows nothing and cannot be tapped.
		if(arrayList_local.size() > 0){
			for(int i = 0;i<arrayList_local.size();i++){

				que_body = arrayList_local.get(i).getBodyText();
				que_date = arrayList_local.get(i).getCurrenDate();

				// Today's date in the format the questions are stored with, e.g. "07-Mar-2020";
				// a question stored with it is left out as today's.
				String mDate = new SimpleDateFormat("dd-MMM-yyyy").format(mCurrenttime.getTime());
				// A row with a null date throws at trim(), and the empty catch drops just that
				// row. The comparison ignores case, so "07-mar-2020" also counts as today.
				try{
					String currentDate = que_date.trim();

					if(!currentDate.equalsIgnoreCase(mDate)){

						PreviousQuestionBean pb = new PreviousQuestionBean();
						pb.setQuestion(que_body);
						pb.setDate(que_date);
						pb.ansID = arrayList_local.get(i).getCorrectans() ;
						pb.selId = arrayList_local.get(i).getAnsSelected();
						pb.questId = arrayList_local.get(i).getQuestionId();
						pb.isMultiChoice = arrayList_local.get(i).ismultichoice;
						pb.questionType = arrayList_local.get(i).questiontype;
						prevQuesList.add(pb);
					}
				}
				catch(Exception e){}
			}

			adapter = new PreviousQuestionAdapter(prevQuesList, getActivity());
			lvPreviousQuestionList.setAdapter(adapter);
			lvPreviousQuestionList.setOnItemClickListener(this);
		}
		return v;
	}

	/**
	 * Rebuilds the shared static arrayList with the same date filter as onCreateView, but
	 * keeps the database beans themselves.
	 */
	public void SetPreviousQuestion(){

		// This relies on onCreateView having already filled arrayList_local. It applies the same
		// date test and the same skip-on-exception rule, so arrayList lines up position for
		// position with prevQuesList while the day stays the same.
		if (arrayList_local.size()>0) {

			arrayList = new ArrayList<QuestionList_db_bean>();
			Calendar mCurrenttime = Calendar.getInstance();
			for(int i = 0;i<arrayList_local.size();i++){

				que_date = arrayList_local.get(i).getCurrenDate();
				String mDate = new SimpleDateFormat("dd-MMM-yyyy").format(mCurrenttime.getTime());
				try{
					String currentDate = que_date.trim();

					if(!currentDate.equalsIgnoreCase(mDate)){

						arrayList.add(arrayList_local.get(i));
					}
				}
				catch(Exception e){}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SetPreviousQuestion();
		Intent intent = new Intent(getActivity(), Previous_Qestion.class);
		// The adapter was built from prevQuesList, so the clicked position indexes it directly.
		intent.putExtra("quesID", prevQuesList.get(position).questId);
		intent.putExtra("value", prevQuesList.get(position).getDate());
		startActivity(intent);
	}

}
