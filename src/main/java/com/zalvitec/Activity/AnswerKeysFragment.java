/*
 * Shows a test's answer key as one swipeable page per section, each page a
 * ResultAnalysisCardFragment, with a section dropdown kept in step with the pager. setsectionList
 * receives the sections and builds the page titles. When online, checkTestVersion compares the
 * server's test version with the stored one; on a mismatch it stores the new version and requests
 * image URLs for every section so they can be downloaded. In every branch that reaches it, setData
 * then binds the dropdown and pager. Filter and language choices from the popup menu go through
 * onSelected to the current page, and only act while isCountDownStarted is true and that page
 * reports isLoaded.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.prayas.CustomPopupMenuDialog;
import com.tech.prayas.OnMenuItemSelected;
import com.tech.prayas.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives image-download callbacks through ImageLoadedComplete, where loadedComplete does
 * nothing, and popup-menu choices through OnMenuItemSelected, which onSelected handles.
 */
public class AnswerKeysFragment extends Fragment implements ImageLoadedComplete, OnMenuItemSelected{
	private PagerSlidingTabStrip tabs;	
	public CustomViewPager pager;
	
	private MyPagerAdapter adapter;
	
	/**
	 * Name of the private preferences file that holds each test's stored version and saved test
	 * JSON, keyed by testId.
	 */
	public static final String QuestionsPrefName = "TestResultQuestions";
	
	/**
	 * View-type codes passed to popupQuesList and switched on in setViewSelected to pick the
	 * filter icon.
	 */
	public static final int CORRECT = 0; 
	public static final int UNATTEMPT = 1;
	public static final int BOOKMARKED = 2;
	public static final int INCORRECT = 3;
	public static final int ALLQUESTIONS = 4;
	
	/**
	 * Static, so one value is shared by every instance of this fragment; setViewSelected reads it.
	 */
	public static int currentViewType = ALLQUESTIONS; 
	
	/**
	 * One slot per section, sized in setsectionList; a slot stays null until the pager builds that
	 * page, which is why every caller checks the current slot for null first.
	 */
	public ResultAnalysisCardFragment[] testResultObjects;
	public CheckBox markquestion;
	public TextView tvRemainQues;
	public ImageView answer_status;
	public String[] sectionNames;
	public Spinner tabsdropdown,language;
	private ImageView image_filter;
	public String testId;
	public Fragment score;
	public Database db;
	
	/**
	 * Language choices; onSelected compares the chosen entry to "Hindi" by text, so the text
	 * matters, not the position.
	 */
	final String[] items = new String[] {"English", "Hindi"};	
	
	AlertDialog levelDialog;
	
	public boolean isFirstTime = true;
	
	/**
	 * Static gate shared across instances, reset to false on create and on destroy; the bookmark
	 * checkbox and every filter and language action do nothing unless it is true.
	 */
	public static boolean isCountDownStarted = false;
	public int count = 0;
	private ArrayList<SectionWise_bean> sectionwisearrayList = new ArrayList<SectionWise_bean>();
	public ArrayList<SectionWise_bean> arrayList;
	AsyncTask<Void, Void, Void> imageAsyncTask;
	/**
	 * Image URLs gathered from GetImageUrlBySectionId replies; checkTestVersion clears it before
	 * new requests, and setData starts getDownloadImage only when it is non-empty.
	 */
	ArrayList<String> imageList = new ArrayList<String>();
	
	private ImageDownLoader downLoader;
	private CustomPopupMenuDialog popupMenuDialog;
	
	SharedPreferences mprePreferences;
	
	/**
	 * Directory from CommonUtils.getResultFilePath; every saved test file is created and read
	 * under it.
	 */
	File path = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 View rootView = inflater.inflate(
				R.layout.sectionwise_summary, container, false);
		 tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs1);
		 tabs.setVisibility(View.GONE);
		((LinearLayout)rootView.findViewById(R.id.tabs)).setVisibility(View.GONE);
		((RelativeLayout)rootView.findViewById(R.id.relative_top)).setVisibility(View.VISIBLE);
		 
		 image_filter = (ImageView) rootView.findViewById(R.id.image_filter);
		 markquestion = (CheckBox) rootView.findViewById(R.id.markquestion);
		 
		db = new Database(getActivity());
		
		// This first dialog only closes when a choice is made; onSelected replaces levelDialog
		// with one that actually applies the language.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Choose Language");
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
		    
		    levelDialog.dismiss();
		}
		});
		levelDialog = builder.create();
		 
		 pager = (CustomViewPager) rootView.findViewById(R.id.pager);
		 // Both flags are static and shared with ResultAnalysisCardFragment, so they are reset
		 // here to keep an earlier screen's language state from carrying over.
		 ResultAnalysisCardFragment.isTextinHindiSupported = false;
		ResultAnalysisCardFragment.isTextinHindi = false;
		
		 answer_status = (ImageView) rootView.findViewById(R.id.answer_status);
		 isCountDownStarted = false;
		 
		 tvRemainQues = (TextView) rootView.findViewById(R.id.tvRemainQues);
		 tabsdropdown = (Spinner) rootView.findViewById(R.id.spinner1);
		 language = (Spinner) rootView.findViewById(R.id.spinner2);
		 
		 path = CommonUtils.getResultFilePath(getActivity());
		 
		 mprePreferences = getActivity().getSharedPreferences(QuestionsPrefName, Context.MODE_PRIVATE);	
		 arrayList =new ArrayList<>();
		 
		 SharedPreferences mSharedPrefStart = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			// testId comes from the host activity's intent; it prefixes every preference key and
			// file name and is passed to each card page.
			testId = getActivity().getIntent().getStringExtra("testId");
			
			mSharedPrefStart.getString("studentId", null);
			downLoader = new ImageDownLoader(getActivity(), this);
		 
		 // On a page change, the language dropdown is brought in line with the static Hindi flag,
		 // the section dropdown moves to the same index, and the page's current question is drawn
		 // again.
		 tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				
				if (testResultObjects[position] != null) {
					if (language != null && ResultAnalysisCardFragment.isTextinHindiSupported && isCountDownStarted) {
						if (ResultAnalysisCardFragment.isTextinHindi) {
							language.setSelection(1);
						}
						else {
							language.setSelection(0);
						}
					}
				}
				isFirstTime = false;
				// Selecting the dropdown fires its listener, which calls pager.setCurrentItem with
				// this same index; the pager is already on that page.
				tabsdropdown.setSelection(position);
				if (testResultObjects[position].questionAnswerList != null && testResultObjects[position].questionAnswerList.size() > 0) {
					
					// Drawing the current questionIndex again makes the page pick up the current
					// language flag.
					testResultObjects[position].setQA(testResultObjects[position].questionIndex, 0);	
					
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		 
		 // Choosing a section in the dropdown moves the pager, the reverse of the page-change
		 // listener above, so the two stay in step in both directions.
		 tabsdropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View arg1,
						int position, long id) {					
						pager.setCurrentItem(position);					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}

			});
		 
		 image_filter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// popupMenuDialog stays null until dismisscustomDialog builds it, so a tap
					// before that does nothing.
					if (popupMenuDialog != null) {
						
						popupMenuDialog.showPopup(image_filter);
						
					}					
				}
			});
			
			markquestion.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				boolean isChecked = markquestion.isChecked();
				
				// The current page must exist, the countdown flag must be set, and the page must
				// report isLoaded before the bookmark state changes.
				if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted) {
					
					if (testResultObjects[pager.getCurrentItem()].isLoaded)
					testResultObjects[pager.getCurrentItem()].setMarkQuestion(isChecked);
				}
			}
		});
		// Only the click listener reacts to the checkbox, so calling setChecked from code does not
		// toggle the bookmark on the page.
		markquestion.setOnCheckedChangeListener(null);
		return rootView;
	}
	
	/**
	 * Builds the filter popup. The "Language" entry, which has the icon -1, is offered only when
	 * Hindi text is supported. Labels are matched by text in onSelected, so they must stay in step
	 * with it.
	 */
	public void dismisscustomDialog()
	{
		if (ResultAnalysisCardFragment.isTextinHindiSupported) {
			popupMenuDialog = new CustomPopupMenuDialog(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(), 
					new String[] {"Language","All Questions","Correct","InCorrect","UnAttempted","Bookmarked Questions"},
					new int[] {-1,R.drawable.question,R.drawable.correct_ques,R.drawable.incorrect_ques,R.drawable.unmark,R.drawable.bookmark_ques}, this);
		} else {
			popupMenuDialog = new CustomPopupMenuDialog(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(), 
					new String[] {"All Questions","Correct","InCorrect","UnAttempted","Bookmarked Questions"},
					new int[] {R.drawable.question,R.drawable.correct_ques,R.drawable.incorrect_ques,R.drawable.unmark,R.drawable.bookmark_ques}, this);
		}
	}
	
	@Override
	public void onDestroy() {
		
			
		// Background image work and the downloader are stopped, and the shared countdown flag is
		// cleared, before the fragment goes away.
		if (imageAsyncTask != null) {
			imageAsyncTask.cancel(true);
		}
		
		isCountDownStarted = false;
		
		downLoader.stopdownDownloading();
		
		
		super.onDestroy();
	}
	
	/**
	 * Copies the sections and sizes testResultObjects and sectionNames to match them. A null or
	 * blank name becomes "Section n" with n counted from 1; for example, a blank name at index 2
	 * becomes "Section 3". With an empty list, no request is sent and setData is never reached.
	 */
	public void setsectionList(ArrayList<SectionWise_bean> section,String testIDD)
	{
		if (sectionwisearrayList != null) {
			
			sectionwisearrayList.clear();
		}
		sectionwisearrayList.addAll(section);
		
		testResultObjects = new ResultAnalysisCardFragment[sectionwisearrayList.size()];
		sectionNames = new String[sectionwisearrayList.size()];
		
		for(int i=0; i< sectionwisearrayList.size(); i++)
		{
			sectionNames[i]=sectionwisearrayList.get(i).Name;
			
			if(sectionNames[i]==null || sectionNames[i].trim().equalsIgnoreCase("")){
				sectionNames[i]  = "Section " + (i+1);
			}
		}
		
		if(sectionwisearrayList.size()  > 0){
			getSectionImages(testIDD.trim());
		}
	}
	
	/**
	 * Resets isNew before any check. Online, the version check decides whether images are fetched
	 * before setData; offline, setData runs at once; with no activity attached, nothing happens.
	 */
	private void getSectionImages(String testIDD){
		Online_ExamActivity.isNew = false;
		if (getActivity() != null) {
			if(Connection.getInstance(getActivity()).isOnline()){
				checkTestVersion(testIDD);
			}else{
				setData();
			}
		}
	}
	
	/**
	 * For one section, every ImgUrl in the reply is recorded in imageList and its download starts
	 * right away; an error reply is ignored.
	 */
	private void getImagesURLBySectionID(String sectionId){
		System.out.println("AnswerKeysFragment.getImagesURLBySectionID");
		RestApiController restApiController = RestApiController.getInstance(getActivity());
		String params = "?PartnerId=YOUR_PARTNER_ID&SectionId=" + sectionId;
		restApiController.get(
				getActivity(),
				"http://serviceapi.example/api/GetImageUrlBySectionId" +
				params,
				new IResponseListener() {
			
					@Override
					public void onSuccessResponse(JSONArray jsonArray) {
						
						try {
							for (int count = 0; count < jsonArray.length(); count++) {
								JSONObject jsonObj = jsonArray.getJSONObject(count);
								// getString throws when "ImgUrl" is missing, and the catch below
								// then ends the loop, so the remaining entries of that reply are
								// skipped.
								if (jsonObj.getString("ImgUrl") != null) {
									imageList.add(jsonObj.getString("ImgUrl"));
									downLoader.downloadImage(jsonObj.getString("ImgUrl"), testId);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onErrorResponse(String string) {
						
					}
				});
	}
	
	/**
	 * Asks the service for the test's version list and compares it with the stored one. Because
	 * the stored default is "NA", the first visit always counts as new. An error reply goes
	 * straight to setData.
	 */
	private void checkTestVersion(String testIDD){
		RestApiController restApiController = RestApiController.getInstance(getActivity());
		restApiController.get(
				getActivity(),
				"http://serviceapi.example/api/GetTestVersion?TestId="+testIDD,
				new IResponseListener() {
			
					@Override
					public void onSuccessResponse(JSONArray jsonArray) {
						
						
						 if(jsonArray != null){								
							 try {
										for (int count = 0; count < jsonArray.length(); count++) {
											// Example: stored "NA" and reply ["3"] do not match,
											// so isNew becomes true and "3" is saved; on the next
											// visit "3" matches and the entry is skipped.
											if (jsonArray.getString(count).equalsIgnoreCase(getTestVersion())) {
												continue;
											} else {
												Online_ExamActivity.isNew = true;												
												saveTestVersion(jsonArray.getString(count));
											}
										}
								} catch (Exception e) {
									e.printStackTrace();
								}
									 // Cleared here so that only URLs from this round's replies
									 // are collected.
									 if(imageList != null){
										 imageList.clear(); 
									 }
									 
									 if(Online_ExamActivity.isNew){
											for (int count = 0; count < sectionwisearrayList.size(); count++) {
												if (getActivity() != null) {
													if (sectionwisearrayList.get(count).SectionId != null) {
														try {
															// Section ids may carry a "####" prefix; the real id follows it
															if (sectionwisearrayList.get(count).SectionId.indexOf("##") != -1) {
																getImagesURLBySectionID(sectionwisearrayList.get(count).SectionId.split("####")[1]);
															}
															else {
																getImagesURLBySectionID(sectionwisearrayList.get(count).SectionId);
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												}
											}
											// setData runs as soon as the requests are sent, not
											// when their replies arrive; images from those replies
											// start downloading in getImagesURLBySectionID itself.
											setData();
									 }else{
										 setData();
									 }
						 }
					}
					
					@Override
					public void onErrorResponse(String string) {
						setData();
					}
				});
	}
	
	/**
	 * Binds the fallback-filled sectionNames to the dropdown, attaches a new pager adapter and the
	 * tab strip, then downloads any collected images in the background; any exception is printed
	 * and the rest of the steps are skipped.
	 */
	private void setData() {
		try{
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sectionNames);
			arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			if(tabsdropdown != null){
				tabsdropdown.setAdapter(arrayAdapter);
			}
			
			adapter = new MyPagerAdapter(getChildFragmentManager());	
			 
			if(adapter !=null)	{
				
				pager.setAdapter(adapter);			
				// Setting the offscreen limit to the section count, together with the empty
				// destroyItem, keeps every section page alive, so testResultObjects entries stay
				// usable after swiping away.
				pager.setOffscreenPageLimit(sectionwisearrayList.size());		
				
				tabs.setViewPager(pager);
				
			}	
			 
			if(imageList.size() > 0){
				 imageAsyncTask = new getDownloadImage().execute();
			 }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * FileWriter without append replaces any earlier content of the file; an IOException is
	 * swallowed silently.
	 */
	public void writeStringAsFile(String fileContents, String fileName) {
		try {
			File file = new File(path, fileName);
			file.createNewFile();
			
			FileWriter out = new FileWriter(file);
			out.write(fileContents);
			out.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Reads the file line by line and adds '\n' after every line, including the last, so "a\r\nb"
	 * comes back as "a\nb\n". Returns null on any IOException, which includes a missing file.
	 */
	public String readStringAsFile(String fileName) {
		try {
			
			StringBuilder builder = new StringBuilder();
			File file = new File(path, fileName);
			
			BufferedReader in = new BufferedReader(new FileReader(
					file));
			String line;
			while ((line = in.readLine()) != null) {
				builder.append(line);
				builder.append('\n');
			}
			
			in.close();
			
			return builder.toString();
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Stored under "Version" plus testId; apply writes in the background.
	 */
	public void saveTestVersion(String jsonVersion) {
		SharedPreferences.Editor prefsEditor = mprePreferences.edit();
		prefsEditor.putString("Version"+testId, jsonVersion);
		prefsEditor.apply();
	}
	
	public String getTestVersion() {
		// Returns "NA" when this test has no stored version.
		return mprePreferences.getString("Version"+testId, "NA");
	}
	
	/**
	 * Writes the same JSON to a file and to preferences under testId plus identifier; commit
	 * writes synchronously.
	 */
	public void saveTest(String jsonTest, String identifire) {
		writeStringAsFile(jsonTest, testId+identifire);
		SharedPreferences.Editor prefsEditor = mprePreferences.edit();
		prefsEditor.putString(testId+identifire, jsonTest);
		prefsEditor.commit();
	}
	
	/**
	 * Reads only from the file. Any "####" prefix is removed here but not in saveTest, so a test
	 * must be saved under the part after the prefix for this read to find it.
	 */
	public String getSavedTest(String identifire) {
		
		if (identifire.indexOf("####") != -1) {
			return readStringAsFile(testId+identifire.split("####")[1]);
		}
		else {
			return readStringAsFile(testId+identifire);
		}
		
	}

	@Override
	public void loadedComplete(String fileName) {
		
	}
	
	/**
	 * Serves one card page per section and keeps a reference to each page in testResultObjects.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		 

		public MyPagerAdapter(FragmentManager fm) {

			super(fm);

		}

 

		@Override

		public CharSequence getPageTitle(int position) {

			// Returns the raw section name, which can be null or blank, unlike the "Section n"
			// fallbacks in sectionNames.
			return sectionwisearrayList.get(position).Name;

		}

 

		@Override

		public int getCount() {

			return sectionwisearrayList.size();

		}



		@Override
		public Fragment getItem(int pos) {

			 // Pages are created once and reused; the part after any "####" prefix is used as the
			 // section id. If creation throws, the slot stays null and null is returned.
			 if (testResultObjects[pos] == null) {
									
					try {
						
						if (sectionwisearrayList.get(pos).SectionId.indexOf("##") != -1) {
							testResultObjects[pos] = ResultAnalysisCardFragment.newInstance(sectionwisearrayList.get(pos).SectionId.split("####")[1], pos,testId);
						}
						else {
							testResultObjects[pos] = ResultAnalysisCardFragment.newInstance(sectionwisearrayList.get(pos).SectionId, pos,testId);
						}	
					} catch (Exception e) {
						e.printStackTrace();
					}							
				}							
				return testResultObjects[pos];		
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a recreation the pages come back from the fragment manager, not from getItem
			testResultObjects[position] = (ResultAnalysisCardFragment) super.instantiateItem(container, position);
			return testResultObjects[position];
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			 //left empty so that pages are never removed
		 }
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			 //left empty so that pages are never removed
		}



}
	
	/**
	 * Downloads every URL in imageList again, but only while attached and online; a failure on one
	 * URL is ignored and the loop moves on.
	 */
	private class getDownloadImage extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			if(getActivity() != null){
				if (Connection.getInstance(getActivity()).isOnline()) {
					for (String imgUrl : imageList) {
						try {
							downLoader.downloadImage(imgUrl, testId);
						} catch (Exception e) {
							
						}
					}
				}
			}
			
			return null;
		}		
	}

	/**
	 * Matches menu labels case-insensitively and applies each choice to the page the pager
	 * currently shows.
	 */
	@Override
	public void onSelected(String value) {
		
		if(value.equalsIgnoreCase("Language")) {
			// Replaces levelDialog with a dialog whose choice sets the static Hindi flag and
			// redraws the current question. Nothing changes unless the language dropdown exists,
			// Hindi is supported, the countdown flag is set and the page is loaded; the dialog
			// closes in every case.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Choose Language");
			builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				
				if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null) {
					if (language != null && ResultAnalysisCardFragment.isTextinHindiSupported && isCountDownStarted) {
														
						if (testResultObjects[pager.getCurrentItem()].isLoaded) {
							
						
						if (items[item].equalsIgnoreCase("Hindi")) {
							ResultAnalysisCardFragment.isTextinHindi = true;
							testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex, 0);
						}
						else {
							ResultAnalysisCardFragment.isTextinHindi = false;
							testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex, 0);
						}
						
						}
					}
				}
				
			    levelDialog.dismiss();
			}
			});
			levelDialog = builder.create();
			levelDialog.show();
		}else if(value.equalsIgnoreCase("Calculator")) {
			openCalculator();
		}else if(value.equalsIgnoreCase("All Questions")) {
			// Each filter branch sets the page's header text and calls popupQuesList with the
			// matching code; the headers can differ from the menu labels, for example
			// "UnAttempted" shows "Unattempted Questions".
			if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted) {
				
				if (testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "All Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(ALLQUESTIONS, false);
				}
			}
			
		}else if(value.equalsIgnoreCase("Bookmarked Questions")) {
			if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted) {
				
				if (testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Bookmarked Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(BOOKMARKED, false);
				}

			}
			
		}else if(value.equalsIgnoreCase("Correct")) {
			if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted) {
				
				if (testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Correct";
					testResultObjects[pager.getCurrentItem()].popupQuesList(CORRECT, false);
				}

			}
			
		}else if(value.equalsIgnoreCase("UnAttempted")) {
			if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted) {
				
				if (testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Unattempted Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(UNATTEMPT, false);
				}

			}
			
		}else if(value.equalsIgnoreCase("InCorrect")) {
			if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted) {
				
				if (testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Incorrect Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(INCORRECT, false);
				}

			}
			
		}
	}
	
	public void showcustomDialog()
	{
		
	}
	
	/**
	 * Collects installed packages whose lowercased name contains "calculato", so a name holding
	 * "Calculator" matches, and launches the first one found. With no match, or on an exception, a
	 * toast is shown; when the first match has no launch intent, nothing happens.
	 */
	public void openCalculator()
	{
		ArrayList<HashMap<String, Object>> mlistApp=new ArrayList<HashMap<String,Object>>();

		 PackageManager packageManager = getActivity().getPackageManager();
		  List<PackageInfo> packinfo =  packageManager.getInstalledPackages(0);

		for(PackageInfo i : packinfo)
		    {
		     if(i.packageName.toString().toLowerCase().contains("calculato") )


		     {
		      HashMap<String, Object> hmp= new HashMap<String, Object>();

		      hmp.put("appName", i.applicationInfo.loadLabel(packageManager));


		      hmp.put("packageName", i.packageName);

		      mlistApp.add(hmp);

		     }
		     } 

		try{

		   if (mlistApp.size() >= 1) {

		      HashMap<String, Object> hmp1 = mlistApp.get(0);

		      Intent launchIntent =   packageManager.getLaunchIntentForPackage((String) hmp1.get("packageName"));

		      if (launchIntent!=null) {

		         startActivity(launchIntent);

		      } 

		   } else {

		     Toast.makeText(getActivity(),"No Application found!", Toast.LENGTH_LONG).show();

		   }

		  } catch(Exception ex) {
		      Toast.makeText(getActivity(),"No Application found!", Toast.LENGTH_LONG).show();
		  }
	}
	
	/**
	 * Sets the filter icon from the shared currentViewType; a value outside the five codes leaves
	 * the icon unchanged.
	 */
	public void setViewSelected() {
		
		switch (currentViewType) {
		case CORRECT:
			image_filter.setImageResource(R.drawable.correct_menu);
			break;
		case UNATTEMPT:
			image_filter.setImageResource(R.drawable.unmark_menu);
			
			break;
		case BOOKMARKED:
			image_filter.setImageResource(R.drawable.bookmark_menu);
			
			break;
		case INCORRECT:
			image_filter.setImageResource(R.drawable.incorrect_menu);
			
			break;
		case ALLQUESTIONS:
			image_filter.setImageResource(R.drawable.filter_question);
			
			break;
			
			
		}
	}
}
