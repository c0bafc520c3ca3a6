/*
 * Runs a timed, sectioned online test. It loads the section list either from a locally saved copy
 * or from a REST request, gives each section a SuperAwesomeCardFragment page in a ViewPager, and
 * keeps a section spinner in step with the pager. When a list is parsed online, it also collects
 * image URLs for each section, downloads them in an AsyncTask, and rebuilds the pager once the
 * loadedComplete count reaches the number of URLs. startCountDown runs a CountDownTimer that
 * drives the clock, adds one second per tick to the current question's time, and calls the
 * fragment's submitAnswer when time runs out. Remaining time and each section's answer status are
 * written to the "TestQuestions" preferences in onStop and read back on the next launch.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.zalvitec.Bean.QuestionAnswerStatusData;
import com.zalvitec.Bean.TestSectionBean;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.ObjectSerializer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for three things: the swipe-to-refresh layout, the image downloader's
 * per-image completion callback, and the filter popup menu's item selection.
 */
public class Online_ExamActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,ImageLoadedComplete, OnMenuItemSelected {

	private PagerSlidingTabStrip tabs;
	public CustomViewPager pager;
	public String testname,studentId,testId;
	public TextView tvTime;
	public CountDownTimer mCountDownTimer;
	public long totalmiliseconds;
	public String TestDuration;
	private NumberFormat mNumberFormat;
	public TextView tvRemainQues;
	public CheckBox markquestion;
	/**
	 * Holds one fragment slot per section, using the same index as arrayList and the pager
	 * position. The array is replaced in setData and loadedComplete, and MyPagerAdapter fills each
	 * slot as its page is created, so a slot can be null until then.
	 */
	public SuperAwesomeCardFragment[] testResultObjects;
	public Spinner language;
	private ImageView image_filter;
	private TextView refreshonline;
	private SwipeRefreshLayout swipeonline;
	private CustomPopupMenuDialog popupMenuDialog;
	/**
	 * These status codes are passed to the current fragment's popupQuesList and compared in
	 * setViewSelected to pick the filter icon.
	 */
	public static final int MARKED = 2;
	public static final int UNATTEMPT = 1;
	public static final int SKIPPED = 0;
	public static final int ATTEMPTED = 3;
	public static final int ALLQUESTIONS = 4;
	/**
	 * These values are stored directly in SuperAwesomeCardFragment.fontType, and setDefaultView
	 * switches on them to highlight the chosen option.
	 */
	public static final int FONT_TYPE_SMALLEST = 13;
	public static final int FONT_TYPE_SMALLER = 15;
	public static final int FONT_TYPE_NORMAL = 17;
	public static final int FONT_TYPE_LARGER = 20;
	public static final int FONT_TYPE_LARGEST = 22;
	/**
	 * Static, so the selected filter type is shared by every instance and outlives the activity;
	 * setViewSelected reads it.
	 */
	public static int currentViewType = ALLQUESTIONS;
	private ImageView questionfontsize;
	/**
	 * Static gate: onCreate sets it false and startCountDown sets it true. Marking, language
	 * switching and the question filters do nothing until it is true.
	 */
	public static boolean isCountDownStarted;
	/**
	 * When true, getSection ignores the saved section list while online and always fetches a fresh
	 * one.
	 */
	public static boolean isNew;
	TextView smallest,smaller,normal,larger,largest;
	public Spinner tabsdropdown;
	public String[] sectionNames;
	String[] languages = {"English","Hindi"};
	public int count = 0;
	/**
	 * Runs each time the user lands on a section page, whether by swipe or through the spinner.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Shows the current Hindi/English choice in the language spinner, but only after the
			// test has started and only if Hindi text is supported.
			if (testResultObjects[position] != null && language != null) {
				if (SuperAwesomeCardFragment.isTextinHindiSupported && isCountDownStarted) {
					if (SuperAwesomeCardFragment.isTextinHindi) {
						language.setSelection(1);
					} else {
						language.setSelection(0);
					}
				}
			}
			// Loads questions lazily for a section reached for the first time. An empty list
			// triggers getQuestions; a null list is left alone.
			if (testResultObjects[position] != null && testResultObjects[position].questionAnswerList != null) {
				if (testResultObjects[position].questionAnswerList.size() < 1) {
					testResultObjects[position].getQuestions();
				}

			}
			// Keeps the spinner in step with the page. The spinner's own listener then calls
			// setCurrentItem with this same position.
			tabsdropdown.setSelection(position);
			
			// Redraws the current question of the newly shown section, so a font or language
			// change made on another page also applies here.
			if(testResultObjects[position] != null && testResultObjects[position].questionAnswerList!=null){
				if(testResultObjects[position].questionAnswerList.size()>0){
				testResultObjects[position].setQA(testResultObjects[position].questionIndex,0);}
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
        }
	};
	private MyPagerAdapter adapter;
	/**
	 * Holds the parsed sections in server order. MyPagerAdapter keeps a reference to this same
	 * list, so clearing it in setSectionValues also changes what the adapter sees.
	 */
	private ArrayList<TestSectionBean> arrayList;
	SharedPreferences mprePreferences;
    public Database db;
    private ProgressDialog progressDialog;
    private File path;
    public static final String QuestionsPrefName = "TestQuestions";
    private ImageDownLoader downLoader;
    /**
     * Counts loadedComplete callbacks. The pager is rebuilt when this count equals
     * imageList.size().
     */
    private int totalDownloaded = 0;
    ArrayList<String> imageList = new ArrayList<>();
    /**
     * Set before a list is parsed online. setSectionValues requests image URLs only when it is
     * true.
     */
    private boolean isFetchImages = false;
    /**
     * Incremented once for each section whose image-URL response has arrived.
     */
    int arrayListSize = 0;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online__exam);
        progressDialog = new ProgressDialog(this);
		db = new Database(this);
		// These flags are static and survive from a previous test, so each launch resets them to
		// English-only.
		SuperAwesomeCardFragment.isTextinHindiSupported = false;
		SuperAwesomeCardFragment.isTextinHindi = false;

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// -1 is the sentinel for "no saved time"; startCountDown then falls back to the full
		// TestDuration.
		totalmiliseconds = -1;
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.blue_light));
		tabs.setVisibility(View.GONE);
		pager = (CustomViewPager) findViewById(R.id.pager);

		refreshonline = (TextView) findViewById(R.id.noInternetonline);
		swipeonline = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layoutonline);
		swipeonline.setOnRefreshListener(this);
		swipeonline.setEnabled(false);

		mprePreferences = getSharedPreferences(QuestionsPrefName,Context.MODE_PRIVATE);

		arrayList = new ArrayList<TestSectionBean>();

		tvTime = (TextView) findViewById(R.id.tvTime);
		Typeface castFont = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
		tvTime.setTypeface(castFont);
		tvRemainQues = (TextView) findViewById(R.id.tvRemainQues);
		questionfontsize = (ImageView)findViewById(R.id.questionfontsize);
		
		tabsdropdown = (Spinner) findViewById(R.id.spinner1);
		
		image_filter = (ImageView) findViewById(R.id.image_filter);
				
		
		language = (Spinner) findViewById(R.id.spinner2);
		markquestion = (CheckBox) findViewById(R.id.markquestion);
		
		// A single dialog is reused for every opening; showdialog sets its content again each time
		// and rebinds the five size options.
		final Dialog dialog = new Dialog(Online_ExamActivity.this);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
				
		questionfontsize.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showdialog();
				// setDefaultView needs the TextViews that showdialog assigns, so it has to run
				// after showdialog.
				setDefaultView(SuperAwesomeCardFragment.fontType);
			}
			
			

			private void showdialog() {

				dialog.setContentView(R.layout.radiobutton_dialog);
				smallest = (TextView)dialog.findViewById(R.id.smallest);
				smaller = (TextView) dialog.findViewById(R.id.smaller);
				normal = (TextView) dialog.findViewById(R.id.normal);
				larger = (TextView) dialog.findViewById(R.id.larger);
				largest = (TextView) dialog.findViewById(R.id.largest);
				
				smallest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_SMALLEST);
						dialog.dismiss();
					}
				});
				smaller.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_SMALLER);
						dialog.dismiss();	
					}
				});
				normal.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_NORMAL);
						dialog.dismiss();
					}
				});
				larger.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_LARGER);
						dialog.dismiss();
					}
				});
				largest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_LARGEST);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		// A mark is recorded only once the countdown has started and the current section's
		// fragment has loaded; before that, the checkbox toggles visually but nothing is stored.
		markquestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean ischecked = markquestion.isChecked();
				if (testResultObjects != null && testResultObjects.length > 0) {
					if (testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
						testResultObjects[pager.getCurrentItem()].setMarkQuestion(ischecked);
					}
				}
			}
		});
		// Only the click listener reacts. Clearing the checked-change listener means that calling
		// setChecked from code does not record a mark.
		markquestion.setOnCheckedChangeListener(null);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		studentId = preferences.getString("studentId", null);
		testId = getIntent().getStringExtra("testId");

		// TotalDuration holds minutes as text; startCountDown converts it with Integer.parseInt.
		TestDuration = preferences.getString("TotalDuration", "");
		// Pads the clock fields to two digits, for example 5 becomes "05".
		mNumberFormat = new DecimalFormat("00");

		testname = getIntent().getStringExtra("TestName");
		setTitle(testname);
		isCountDownStarted = false;
		
		tabsdropdown.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) 
			  {
				pager.setCurrentItem(position);
			}
			
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
		});
		// The downloader is tagged with testId, and doInBackground passes testId again with each
		// URL.
		downLoader = new ImageDownLoader(this,Online_ExamActivity.this,true,""+testId);

		path = CommonUtils.getTestFilePath(this);

		image_filter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(popupMenuDialog!=null){
				popupMenuDialog.showPopup(image_filter);
				}
			}
		});
		// Loads the sections first. Then getTestTime restores any remaining time saved by an
		// earlier onStop, or returns -1 if none was saved.
		getSection();

		totalmiliseconds = getTestTime();
	}

	/**
	 * Resets all five options to the plain background, then highlights the one matching fontType.
	 * An unknown code leaves every option plain.
	 */
	public void setDefaultView(int fontType) {
		smallest.setBackgroundResource(R.drawable.roundcorner_edittext);
		smaller.setBackgroundResource(R.drawable.roundcorner_edittext);
		normal.setBackgroundResource(R.drawable.roundcorner_edittext);
		larger.setBackgroundResource(R.drawable.roundcorner_edittext);
		largest.setBackgroundResource(R.drawable.roundcorner_edittext);
		
		switch (fontType) {
		case FONT_TYPE_SMALLEST:
			smallest.setBackgroundResource(R.drawable.roundcorner_fontsize);
			smallest.setTextColor(Color.WHITE);
			break;
		case FONT_TYPE_SMALLER:
			smaller.setBackgroundResource(R.drawable.roundcorner_fontsize);
			smaller.setTextColor(Color.WHITE);
			break;
		case FONT_TYPE_NORMAL:
			normal.setBackgroundResource(R.drawable.roundcorner_fontsize);
			normal.setTextColor(Color.WHITE);
			break;
		case FONT_TYPE_LARGER:
			larger.setBackgroundResource(R.drawable.roundcorner_fontsize);
			larger.setTextColor(Color.WHITE);
			break;
		case FONT_TYPE_LARGEST:
			largest.setBackgroundResource(R.drawable.roundcorner_fontsize);
			largest.setTextColor(Color.WHITE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Stores the size in the fragment's static fontType, so every section uses it. Only the
	 * current page is redrawn now; other pages are redrawn by onPageSelected when shown.
	 */
	public void setFontIncrease(int fontSize) {
		SuperAwesomeCardFragment.fontType = fontSize;
		setDefaultView(SuperAwesomeCardFragment.fontType);
		if (testResultObjects != null && testResultObjects != null) {
			if (testResultObjects.length > pager.getCurrentItem()) {
				if (testResultObjects[pager.getCurrentItem()] != null) {
					testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex, 0);
				}
			}
		}
	}
	/**
	 * Each call builds a new timer from totalmiliseconds, which holds either the remaining time or
	 * the full duration when it is -1. For example, TestDuration "30" gives 1,800,000 ms. onResume
	 * calls this method again after onPause has cancelled the old timer, so the countdown
	 * continues from the last tick.
	 */
	public void startCountDown() {
		isCountDownStarted = true;
		if (totalmiliseconds == -1) {
			totalmiliseconds = TimeUnit.MINUTES.toMillis(Integer	.parseInt(TestDuration));
		}
		mCountDownTimer = new CountDownTimer(totalmiliseconds, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Remembering the last tick lets onPause, onStop and a later restart carry on from
				// this point instead of from the full duration.
				totalmiliseconds = millisUntilFinished;

				try {
					// Adds one second to the time spent on the question now shown in the current
					// section. The size check skips the tick when questionIndex is outside the
					// status list.
					if(testResultObjects[pager.getCurrentItem()]!=null && testResultObjects[pager.getCurrentItem()].questionAnswerStatus.size() > testResultObjects[pager.getCurrentItem()].questionIndex){
					testResultObjects[pager.getCurrentItem()].questionAnswerStatus.get(testResultObjects[pager.getCurrentItem()].questionIndex).timeinSecondsperQues++;
					}

					// Formats minutes and leftover seconds. For example, 754,000 ms is 12 whole
					// minutes, and 754 − 720 = 34 seconds, so the clock shows "12 : 34".
					tvTime.setText(""	+ mNumberFormat.format(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
									+ " : "
									+ mNumberFormat.format(TimeUnit.MILLISECONDS	.toSeconds(millisUntilFinished)	- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(millisUntilFinished))));

				} catch (IndexOutOfBoundsException e) {

				}
			}

			@Override
			public void onFinish() {
				tvTime.setText("Done!");
				testResultObjects[pager.getCurrentItem()].submitAnswer("Your Time is Over.\n");
			}
		};
		// Shows the current section's question count in brackets, for example "(25)".
		if (testResultObjects[pager.getCurrentItem()]!=null &&testResultObjects[pager.getCurrentItem()].questionAnswerList != null) {
			if(testResultObjects[pager.getCurrentItem()].questionAnswerList.size() > 0){
				tvRemainQues.setText("("+ testResultObjects[pager.getCurrentItem()].questionAnswerList.size() + ")");	
			} 
		}
		// The names and icons are parallel arrays, and onSelected matches the chosen name as text.
		// The "Language" entry, with icon -1, appears only when Hindi is supported, so this menu
		// must be rebuilt after that flag changes.
		if(SuperAwesomeCardFragment.isTextinHindiSupported){
			popupMenuDialog = new CustomPopupMenuDialog(this,getWindowManager().getDefaultDisplay().getWidth(),new String[]{"Language","Marked Questions","All Questions","Skipped",	"Attempted","UnAttempted",	"Calculator"},
                    new int[]{  -1, R.drawable.marked,R.drawable.question, R.drawable.skip,R.drawable.attempted, R.drawable.unmark, R.drawable.calculater}, this);
		}else {
			popupMenuDialog = new CustomPopupMenuDialog(this,
                    getWindowManager().getDefaultDisplay().getWidth(),
                    new String[]{"Marked Questions","All Questions",	"Skipped",	"Attempted","UnAttempted",	"Calculator"},
                    new int[]{R.drawable.marked,R.drawable.question, R.drawable.skip,
                            R.drawable.attempted, R.drawable.unmark,	R.drawable.calculater}, this);

		}
		mCountDownTimer.start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only a countdown that had already begun and still has time left; a test that
		// has not started stays stopped.
		if (isCountDownStarted && totalmiliseconds != 0 && mCountDownTimer != null) {
			startCountDown();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling keeps the clock from running while the activity is not in the foreground;
		// totalmiliseconds still holds the last tick for onResume.
		if (isCountDownStarted && mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override 
	protected void onStop() {
		super.onStop();
		// Progress is saved only while the test is not marked as submitted. Saving happens in
		// onStop, so it covers both leaving the app and finishing the activity after "Yes" in
		// onBackPressed.
		if (testResultObjects != null  && !TestList.isTestSubmitted) {
			saveTest(testResultObjects, testId, arrayList);
			if(testResultObjects[pager.getCurrentItem()]!=null) {
                testResultObjects[pager.getCurrentItem()].synchMiddleDataToserver(this.getApplicationContext());
            }
			saveTestTime(totalmiliseconds);
		}
	}
	/**
	 * Index i of the fragment array matches index i of the section list, so each status list is
	 * stored under its own section id. Null fragments and empty status lists are skipped.
	 */
	private void saveTest(SuperAwesomeCardFragment[] result, String id,ArrayList<TestSectionBean> arrSections) {
		for (int i = 0; i < result.length; i++) {
			if (result[i] != null) {

				if (result[i].questionAnswerStatus.size() > 0) {
					saveTestStatus(result[i].questionAnswerStatus,
							arrSections.get(i).getId());

				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the downloader before the activity is torn down.
		downLoader.stopdownDownloading();
		super.onDestroy();
	}
	/**
	 * Reads the raw section JSON that setSaveSection wrote under "Section"+testId. The callers
	 * treat null as "nothing saved".
	 */
	private String getSavedSection() {
		return CommonUtils.getTestFileData(this, "Section"+testId);
	}
	/**
	 * Online and not isNew: uses the saved copy if there is one, with image fetching on, and falls
	 * back to the network when it is missing or fails to parse. Online and isNew: always goes to
	 * the network. Offline: uses only the saved copy, and shows a toast if there is none or it
	 * cannot be parsed.
	 */
	private void getSection() {
		
		if(Connection.getInstance(this).isOnline()) {
			if (!isNew) {

				String savedSection = getSavedSection();
				try{
				if(savedSection!=null){
					isFetchImages = true;
					setSectionValues(savedSection);
				} else {
					getTestSection();
				}
				}catch (Exception ex){
					getTestSection();
                    ex.printStackTrace();
				}

			} else {
				getTestSection();
			}
		} else {
			String savedSection = getSavedSection();

try{
			if(savedSection!=null) {

				// Offline, setSectionValues skips saving and image requests because of its own
				// online check, so only the pager is built from the saved list.
				setSectionValues(savedSection);
				setData();
			} else {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Online_ExamActivity.this, "No data stored locally!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception ex) {

                }
			}
    } catch(JSONException e){
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Online_ExamActivity.this, "No data stored locally!", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception ex) {

        }
        e.printStackTrace();
    }

		}
	}

    /**
     * Builds the section name array, the spinner and the pager adapter from arrayList. It runs
     * after every parse and creates a fresh fragment array each time.
     */
    private void setData() {
        try {
            // Starts downloading only if URLs are already in imageList. The URL requests made by
            // setSectionValues finish asynchronously and may not have added any URLs yet.
            if (imageList.size() > 0)
            {
                new downloadImages().execute();
            }
            if (arrayList != null && arrayList.size() > 0) {
                testResultObjects = new SuperAwesomeCardFragment[arrayList.size()];
                sectionNames = new String[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    sectionNames[i] = arrayList.get(i).getName();

                    // Blank or missing names get a numbered label, for example a blank first
                    // section shows as "Section 1".
                    if (sectionNames[i] == null || sectionNames[i].trim().equalsIgnoreCase("")) {
                        sectionNames[i] = "Section " + (i + 1);
                    }
                }

                // Setting the offscreen limit to the section count keeps every section's page
                // alive, so the fragments referenced in testResultObjects stay attached.
                pager.setOffscreenPageLimit(arrayList.size());
                ArrayAdapter<String> items = new ArrayAdapter<String>(Online_ExamActivity.this, android.R.layout.simple_spinner_item, sectionNames);
                items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tabsdropdown.setAdapter(items);

                adapter = new MyPagerAdapter(getSupportFragmentManager(), arrayList);
                pager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                pager.setPageMargin(pageMargin);
                pager.setOffscreenPageLimit(arrayList.size());
                pager.setOnPageChangeListener(onPageChangeListener);
            } else if (arrayList != null && arrayList.size() < 1) {
                if (this != null) {
                    Toast.makeText(getApplicationContext(), "No Data Found. Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            if (this != null) {
                Toast.makeText(getApplicationContext(), "No Internet Connection Found!", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Requests the section list for testId (trimmed) and studentId. A successful response is
     * parsed as if it had been loaded from file. Errors are ignored, so the pager stays empty.
     */
    private void getTestSection()
	{
        isFetchImages = true;
		RestApiController restApiController = RestApiController.getInstance(Online_ExamActivity.this);
		String query = "?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim()+ "&StudentId="+studentId;
		String url = "http://api.examservice.example/api/GetTestSection" + query;
		restApiController.get(Online_ExamActivity.this, url,
				new IResponseListener() {

					@Override
					public void onSuccessResponse(JSONArray response) {
						try {
							setSectionValues(response.toString());
						} catch (Exception e) {

							e.printStackTrace();
						}

					}

					@Override
					public void onErrorResponse(String error) {

					}
				});
	}

	// fetches the image URLs of a section
	private void getImagesURLBySectionID(String sId ,final float fld) {
		RestApiController restApiController = RestApiController
				.getInstance(getApplicationContext());
		String query = "?PartnerId=YOUR_PARTNER_ID&SectionId=" + sId;
		String url = "http://api.examservice.example/api/GetImageUrlBySectionId" + query;
		restApiController.get(Online_ExamActivity.this, url,
				new IResponseListener() {

					@Override
					public void onSuccessResponse(JSONArray response) {

						try {
                            // Counts this response before parsing it. If any entry lacks "ImgUrl",
                            // getString throws, and the remaining entries of this response are
                            // skipped by the catch.
                            arrayListSize = arrayListSize +1;
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);

                                if (obj.getString("ImgUrl") != null) {
                                    imageList.add(obj.getString("ImgUrl"));
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("exception fetch images = "+e);
                            e.printStackTrace();

                        }
					}

					@Override
					public void onErrorResponse(String error) {
					}
				});
	}
	/**
	 * Parses an array of objects, each with "ID", "Name" and "Instruction". A missing key throws
	 * JSONException to the caller. arrayList is cleared first, so parsing again replaces the
	 * sections instead of appending to them.
	 */
	public void setSectionValues(String values) throws JSONException {
        JSONArray response = new JSONArray(values);

		arrayList.clear();
		for (int i = 0; i < response.length(); i++) {
			JSONObject obj = response.getJSONObject(i);
				
			TestSectionBean bean = new TestSectionBean();

			String id = obj.getString("ID");
			String name = obj.getString("Name");
			String instruction = obj.getString("Instruction");
			bean.setId(id);
			bean.setName(name);
			bean.setInstruction(instruction);

			arrayList.add(bean);
		}
		// Uses integer division: 3 sections give 20/3 = 6, so 6.0; an empty array gives 0.
		float fld = response.length() > 0 ? 20/(response.length()) : 0;

		if (arrayList.size() > 0) {
			// Online only: stores the raw JSON for later offline use, clears any earlier URLs, and
			// requests image URLs for each section when isFetchImages is set.
			if (Connection.getInstance(this).isOnline()) {
				imageList.clear();
				setSaveSection(values);
                if (isFetchImages) {
                    
                            for (int i = 0; i < arrayList.size(); i++) {
                                getImagesURLBySectionID(arrayList.get(i).getId(), fld);
                            }

                      
                    }
				}
		}
		// Runs even for an empty array, in which case setData shows the "No Data Found" toast.
		setData();

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow goes through the same cancel confirmation as the back key.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// Asks for confirmation before leaving. "Yes" finishes the activity, and onStop then saves
		// progress unless the test was submitted.
		new AlertDialog.Builder(this)
				.setTitle("Alert")
				.setMessage("Do you want to cancel your current test?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}

    /**
     * Stores a section's text in a test file named by testId followed by the section id.
     */
    public void saveTest(String result, String id) {

        CommonUtils.setTestFileData(this, testId+id, result);
    }

    /**
     * Serializes the status list with ObjectSerializer under "SectionTest"+testId+sectionId; for
     * example, testId "12" and section "5" give "SectionTest125". apply writes in the background,
     * and nothing is written when serialization yields null.
     */
    public void saveTestStatus(ArrayList<QuestionAnswerStatusData> status, String id) {
        String statusStr = null;
        if (status != null)
            statusStr = ObjectSerializer.serialize(status);
        if (statusStr != null) {
            SharedPreferences.Editor prefsPrivateEditor = mprePreferences.edit();
            prefsPrivateEditor.putString("SectionTest"+testId +id, statusStr);
            prefsPrivateEditor.apply();
        }
    }

    /**
     * Returns the list saved by saveTestStatus for this section, or null when nothing is stored
     * under that key.
     */
    public ArrayList<QuestionAnswerStatusData> getTestStatus(String id) {
        String statusStr = mprePreferences.getString("SectionTest"+testId+id, null);
        if (statusStr != null)
            return (ArrayList<QuestionAnswerStatusData>) ObjectSerializer.deserialize(statusStr);
        else
            return null;
    }

    /**
     * Written under the same name that getSavedSection reads, which lets an offline launch rebuild
     * the sections.
     */
    public void setSaveSection(String result) {

        CommonUtils.setTestFileData(this, "Section"+testId, result);

    }
	
	 /**
	  * Uses commit, so the remaining time is on disk before onStop returns.
	  */
	 public void saveTestTime(long totalmiliseconds) {
        SharedPreferences.Editor prefsPrivateEditor = mprePreferences.edit();
        prefsPrivateEditor.putLong("TestTime"+testId, totalmiliseconds);
        prefsPrivateEditor.commit();
    }

    /**
     * Returns -1 when no time is saved, which startCountDown reads as "use the full duration".
     */
    public long getTestTime() {
        return mprePreferences.getLong("TestTime"+testId, -1);
    }
	
	/**
	 * Pages over the shared section list and caches each created fragment in testResultObjects, so
	 * the activity can reach any section's fragment by index.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		ArrayList<TestSectionBean> arrayValue;

		public MyPagerAdapter(FragmentManager fm,ArrayList<TestSectionBean> value) {
			super(fm);
			arrayValue = value;
		}

		@Override
		public Fragment getItem(int index) {
			TestSectionBean sectionBean = arrayValue.get(index);
			// Instructions that are null, empty or shorter than 10 characters become "NA"; for
			// example, "Read" is replaced.
			if(sectionBean.getInstruction() == null ||sectionBean.getInstruction().equalsIgnoreCase("") || sectionBean.getInstruction().length()< 10 ){
				sectionBean.setInstruction("NA");
			}
			// Reuses a fragment already in the slot instead of creating a second one for the same
			// section.
			if(testResultObjects[index] == null) {
				testResultObjects[index] = SuperAwesomeCardFragment.newInstance(sectionBean.getId(),index,sectionBean.getInstruction());
            }
			return testResultObjects[index];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a recreation the pages come back from the fragment manager, not from getItem
			testResultObjects[position] = (SuperAwesomeCardFragment) super.instantiateItem(container, position);
			// Returns the fragment that was just stored in testResultObjects[position].
			return testResultObjects[position];
		}

		/**
		 * The empty body means the superclass never removes the fragment, so every section's
		 * fragment and its answers stay attached while the activity lives.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			

		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public int getCount() {
			// Follows the shared arrayList, so the page count changes when that list is refilled.
			return arrayValue.size();
		}

	}

	@Override
	public void onRefresh() {
		testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex,0);
		if (Connection.getInstance(Online_ExamActivity.this).isOnline()) {
			refreshonline.setVisibility(View.GONE);
		} else {
			refreshonline.setVisibility(View.VISIBLE);
		}
		swipeonline.setRefreshing(false);
		
	}
	/**
	 * Removes this test's saved data from the "TestQuestions" preferences: the section key, the
	 * remaining time, each section's text and status keys, and the "Instr" key. The per-section
	 * keys are built from the ids now in arrayList.
	 */
	public void removeTestInstandTime() {
    SharedPreferences.Editor prefsPrivateEditor = mprePreferences.edit();
        if (mprePreferences.contains("Section"+testId)) {
            prefsPrivateEditor.remove("Section"+testId);
        }
        if (mprePreferences.contains("TestTime"+testId)) {
            prefsPrivateEditor.remove("TestTime"+testId);
        }
        for (TestSectionBean bean:arrayList) {
            if (mprePreferences.contains(testId+bean.getId())) {
                prefsPrivateEditor.remove(testId+bean.getId());
            }
            if (mprePreferences.contains("SectionTest"+testId+bean.getId())) {
                prefsPrivateEditor.remove("SectionTest"+testId+bean.getId());
            }
        }
        if (mprePreferences.contains(testId+"Instr")) {
            prefsPrivateEditor.remove(testId+"Instr");
        }
        prefsPrivateEditor.commit();
    }

    /**
     * Shows a progress dialog, then downloads every URL in imageList one after another on a
     * background thread. A failed URL is logged and the loop moves on to the next.
     */
    private class downloadImages extends AsyncTask<Void,Void,String> {
        @Override
        protected void onPreExecute() {
            System.out.println("downloadImages.onPreExecute");
            progressDialog = new ProgressDialog(Online_ExamActivity.this);
            progressDialog.setMessage("Please Wait....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... s)
        {
            for (String mPath : imageList){
                try {
                    downLoader.downloadImage(mPath,testId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    @Override
    public void loadedComplete(String path) {

        totalDownloaded++;
        if (totalDownloaded == imageList.size()) {
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            testResultObjects = new SuperAwesomeCardFragment[arrayList.size()];
            sectionNames = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                sectionNames[i] = arrayList.get(i).getName();
            }
        

            ArrayAdapter<String> items = new ArrayAdapter<String>(Online_ExamActivity.this, android.R.layout.simple_spinner_item, sectionNames);
            items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tabsdropdown.setAdapter(items);
            adapter = new MyPagerAdapter(getSupportFragmentManager(), arrayList);
            pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);
            pager.setOnPageChangeListener(onPageChangeListener);
        }
    }

	/**
	 * Kept in a field so the single-choice click handler can dismiss the dialog that holds it.
	 */
	private AlertDialog levelDialog;
	@Override
	public void onSelected(String menuName) {
		if(menuName.equalsIgnoreCase("Language")){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(Online_ExamActivity.this);
			builder.setTitle("Choose Language");
			// -1 means no language is preselected. The choice applies only when Hindi is
			// supported, the test has started and the section has loaded, yet the dialog closes in
			// every case.
			builder.setSingleChoiceItems(languages, -1,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (testResultObjects!= null && testResultObjects.length > 0) {
						if (testResultObjects[pager.getCurrentItem()] != null && language != null) {
							if(SuperAwesomeCardFragment.isTextinHindiSupported  && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded){
								if(languages[item].equalsIgnoreCase("Hindi")) {
									SuperAwesomeCardFragment.isTextinHindi = true;
									testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex,0);
								} else  {
									SuperAwesomeCardFragment.isTextinHindi = false;
									testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex,0);
								}
							}
						}
					}
					levelDialog.dismiss();
				}
			});
			levelDialog = builder.create();
			levelDialog.show();
			
			
		} else if(menuName.equalsIgnoreCase("Calculator")){
			openCalculator();
		} else if(menuName.equalsIgnoreCase("All Questions")){
			if(testResultObjects != null && testResultObjects.length > 0) {
				if(testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "All Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(ALLQUESTIONS, false);
				}
			}
		} else if(menuName.equalsIgnoreCase("Marked Questions")){
			if (testResultObjects != null && testResultObjects.length > 0) {
				if(testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Marked Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(MARKED,false);
				}
			}
		} else if(menuName.equalsIgnoreCase("Skipped")){
			if (testResultObjects != null && testResultObjects.length > 0) {
				if(testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Skipped Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(SKIPPED, false);
				}
			}
		} else if(menuName.equalsIgnoreCase("UnAttempted")){
			
			if (testResultObjects != null && testResultObjects.length > 0) {
				if(testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "UnAttempted Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(UNATTEMPT, false);
				}
			}
		}
		 else if(menuName.equalsIgnoreCase("Attempted")){
			 if (testResultObjects != null && testResultObjects.length > 0) {
				if(testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].selectedTypeHeader = "Attempted Questions";
					testResultObjects[pager.getCurrentItem()].popupQuesList(ATTEMPTED,false);
				}
			}
		}
	}
	
	// launches the first installed app whose package name contains "calculato"
	public void openCalculator() {

		final ArrayList<HashMap<String, Object>> appList = new ArrayList<HashMap<String, Object>>();
		final PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo: packs) {
			String check = packageInfo.packageName.toString().toLowerCase();
			if(check.contains("calculato")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("appName", packageInfo.applicationInfo.loadLabel(pm));
			map.put("packageName", packageInfo.packageName);
			appList.add(map);
			}
		}

		try {
			// Only the first match is launched, in the order getInstalledPackages returns them. If
			// that package has no launch intent, nothing happens.
			if(appList.size() >= 1) {
			String packageName = (String) appList.get(0).get("packageName");
			Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

			if (launchIntent != null) {
				startActivity(launchIntent);
			}
			} else {
				Toast.makeText(Online_ExamActivity.this,"No Application found!", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			Toast.makeText(Online_ExamActivity.this,"No Application found!", Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Maps the static currentViewType to its filter icon; any other value leaves the icon
	 * unchanged.
	 */
	public void setViewSelected() {
		switch (currentViewType) {
		case ALLQUESTIONS:
			image_filter.setImageResource(R.drawable.filter_question);
			break;
		case ATTEMPTED:
			image_filter.setImageResource(R.drawable.attempted_menu);
			break;
		case MARKED:
			image_filter.setImageResource(R.drawable.marked_menu);
			break;
		case SKIPPED:
			image_filter.setImageResource(R.drawable.skip_menu);
			break;
		case UNATTEMPT:
			image_filter.setImageResource(R.drawable.unmark_menu);
			break;

		}

}
 
}
