/*
 * Shows one previously answered question for review: the question text, its options, the user's
 * answer, the correct answer and an explanation. It also lets the user step through the shared
 * question list held by PreviousQuestionFragment. onCreate finds the starting index from the
 * passed question ID. Each Prev or Next press moves that index and calls initValues, which resets
 * the option check boxes and then has databasegetvalue fill the views from the single entry in
 * arrayList. HTML text is rendered with this activity as the image getter, so each embedded image
 * starts empty. A LoadImage task then fills it from a cached file or a download and re-sets the
 * texts so the image is drawn.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.Utils;
import com.tech.prayas.R;
import com.zalvitec.Bean.QuestionList_db_bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Html.ImageGetter so that each Html.fromHtml call below resolves image sources through
 * getDrawable.
 */
public class Previous_Qestion extends AppCompatActivity implements Html.ImageGetter {

	/**
	 * Display size in pixels, written in onCreate each time the activity is created; because the
	 * fields are public and static, the most recently created instance decides their values.
	 */
	public static int Measuredwidth;
	public static int Measuredheight;
	private String QuestionId;
	private String BodyText;
	private String Grouptext;
	private String explanation;
	int id = 2;
	String quesId;
	String currentDate;
	private String correctans;
	private String opt1;
	private String opt2;
	private String opt3;
	private String opt4;
	private String opt5;
	private LinearLayout Linear_correct_pre;
	private LinearLayout radioGroup2_pre;
	private TextView questiondate;
	private TextView txt_question;
	private CheckBox txt_option1;
	private CheckBox txt_option2;
	private CheckBox txt_option3;
	private CheckBox txt_option4;
	private CheckBox txt_option5;
	private TextView txt_correctAns;
	private TextView txt_explation;
	private TextView uranswer;
	private TextView grouptext;
	private LinearLayout lnr_yourans;
	public Button btnPrev, btnNext, btnSubmit, btn_Priview;
	/**
	 * Holds only the current question, rebuilt as a one-element list from
	 * PreviousQuestionFragment.arrayList on every move; databasegetvalue reads index 0.
	 */
	private ArrayList<QuestionList_db_bean> arrayList;
	private ImageView answer_status;
	String date;
	/**
	 * The stored answer for the current question: for objective questions an option index "0" to
	 * "4" or a comma-separated list of them, "-1" when not attempted; for subjective questions the
	 * answer text itself.
	 */
	String selectedid = "-1";
	FileCache fileCache;
	File home;
	/**
	 * Index of the current question in PreviousQuestionFragment.arrayList.
	 */
	private int pos;
	private View view1;
	int item = 0;
	/**
	 * Letters of the options the user chose, such as "(a), (c)", rebuilt for each question and
	 * compared with the correct letters.
	 */
	String youranswer = "";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previous__qestion);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle("Previous Question");
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);
		radioGroup2_pre = (LinearLayout) findViewById(R.id.radioGroup2_pre);
		view1 = findViewById(R.id.view1);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		grouptext = (TextView) findViewById(R.id.group_text_question);
		btn_Priview = (Button) findViewById(R.id.btn_priview);
		Linear_correct_pre = (LinearLayout) findViewById(R.id.Linear_correct_pre);
		fileCache = new FileCache(this);
		Point size = new Point();
		/** Check screen size according to api level */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindowManager().getDefaultDisplay().getSize(size);
			Measuredwidth = size.x;
			Measuredheight = size.y;
		} else {
			// Before Honeycomb, Display.getSize is not available, so the older getWidth and
			// getHeight calls are used.
			Display d = getWindowManager().getDefaultDisplay();
			Measuredwidth = d.getWidth();
			Measuredheight = d.getHeight();
		}
		uranswer = (TextView) findViewById(R.id.urAnswer);
		txt_question = (TextView) findViewById(R.id.text_question_pre);
		txt_correctAns = (TextView) findViewById(R.id.txt_correctAns_pre);
		txt_explation = (TextView) findViewById(R.id.txt_explation_pre);
		questiondate = (TextView) findViewById(R.id.question_date);
		lnr_yourans = (LinearLayout) findViewById(R.id.Linear_yourAnswer);
		txt_option1 = (CheckBox) findViewById(R.id.text_option1_pre);
		txt_option2 = (CheckBox) findViewById(R.id.text_option2_pre);
		txt_option3 = (CheckBox) findViewById(R.id.text_option3_pre);
		txt_option4 = (CheckBox) findViewById(R.id.text_option4_pre);
		txt_option5 = (CheckBox) findViewById(R.id.text_option5_pre);
		answer_status = (ImageView) findViewById(R.id.answer_status);
		// The intent must carry extras: "quesID" picks the question to open and "value" is the
		// date shown above it.
		Bundle b = getIntent().getExtras();
		quesId = b.getString("quesID");
		currentDate = b.getString("value");
		// Falls back to index 0 when the ID is not found in the shared list.
		pos = getPosition();
		arrayList = new ArrayList<>();
		arrayList.add(PreviousQuestionFragment.arrayList.get(pos));
		initValues();
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prev moves toward the end of the shared list, to a higher index; at the last
				// index it only shows a toast.
				if (pos < PreviousQuestionFragment.arrayList.size() - 1) {
					pos++;
					arrayList = new ArrayList<>();
					arrayList.add(PreviousQuestionFragment.arrayList.get(pos));
					// The ID and date now come from the new entry, replacing the values read from
					// the intent.
					quesId = arrayList.get(0).getQuestionId();
					currentDate = arrayList.get(0).getCurrenDate();
					initValues();
				} else {
					Toast.makeText(Previous_Qestion.this,
							"You are on first question!", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next moves toward index 0; at index 0 it only shows a toast.
				if (pos > 0) {
					pos--;
					arrayList = new ArrayList<>();
					arrayList.add(PreviousQuestionFragment.arrayList.get(pos));
					quesId = arrayList.get(0).getQuestionId();
					currentDate = arrayList.get(0).getCurrenDate();
					initValues();
				} else {
					Toast.makeText(Previous_Qestion.this,
							"You are on last question!", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
	}

	/**
	 * Returns the index of the first entry whose ID matches quesId, ignoring case, or 0 when none
	 * matches; for example, IDs ["12","7"] with quesId "7" give 1.
	 */
	private int getPosition() {
		int i = 0;
		for (QuestionList_db_bean questionList_db_bean : PreviousQuestionFragment.arrayList) {
			if (questionList_db_bean.getQuestionId().equalsIgnoreCase(quesId)) {
				return i;
			}
			i++;
		}
		return 0;
	}

	/**
	 * The check boxes are reused when moving between questions. Drawables, checked states and the
	 * status icon are put back to their defaults first, so marks from the previous question never
	 * remain.
	 */
	private void initValues() {
		questiondate.setText(" Date -" + currentDate);
		txt_option1
				.setButtonDrawable(R.drawable.custom_radio_button_selector);
		txt_option2
				.setButtonDrawable(R.drawable.custom_radio_button_selectorb);
		txt_option3
				.setButtonDrawable(R.drawable.custom_radio_button_selectorc);
		txt_option4
				.setButtonDrawable(R.drawable.custom_radio_button_selectord);
		txt_option5
				.setButtonDrawable(R.drawable.custom_radio_button_selectore);
		txt_option1.setChecked(false);
		txt_option2.setChecked(false);
		txt_option3.setChecked(false);
		txt_option4.setChecked(false);
		txt_option5.setChecked(false);
		answer_status.setImageDrawable(null);
		databasegetvalue();
	}

	/**
	 * Fills the views from arrayList.get(0). It is called from onCreate and the button clicks,
	 * which run on the UI thread, so each runOnUiThread body here runs at once and in order. The
	 * explanation runnable therefore cleans explanation before the later branches render it.
	 */
	public void databasegetvalue() {
		try {
			String[] ansids;
			// Cleared first because answer letters are appended to it further down.
			youranswer = "";
			if (arrayList.size() > 0) {

				if (arrayList.get(0).questiontype
						.equalsIgnoreCase("" + QuestionListFragment.QUESTIONTYPE_SUBJECTIVE)) {
					selectedid = "";

				} else
					selectedid = "-1";

				QuestionId = arrayList.get(0).getQuestionId();
				BodyText = arrayList.get(0).getBodyText();
				date = arrayList.get(0).getCurrenDate();
				Grouptext = arrayList.get(0).grouptext;
				explanation = arrayList.get(0).getExplain();
				selectedid = arrayList.get(0).getAnsSelected();

				correctans = arrayList.get(0).getCorrectans();

				// Line breaks become spaces. replaceFirst then drops a tag at the very start, so
				// "<p>Hi" becomes " Hi". A non-breaking space becomes a space and "&amp;" a plain
				// '&'.
				BodyText = BodyText.replaceAll("\\\n", " ");
				BodyText = BodyText.replaceFirst("^<(.*?)\\>", " ");
				BodyText = BodyText.replaceAll("&nbsp;", " ");
				BodyText = BodyText.replaceAll("&amp;", "&");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each image tag in the body gets a placeholder from getDrawable, which is
						// filled in later.
						Spanned a = Html
								.fromHtml("<strong>Q).</strong> " + BodyText,
										Previous_Qestion.this, null);
						txt_question.setText(a);
					}
				});
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						explanation = explanation.replaceAll("\\\n", " ");
						explanation = explanation
								.replaceFirst("^<(.*?)\\>", " ");
						explanation = explanation.replaceAll("&nbsp;", " ");
						explanation = explanation.replaceAll("&amp;", "&");
						Spanned a = Html.fromHtml(explanation,
								Previous_Qestion.this, null);
						txt_explation.setText(a);
					}
				});
				//grouptext

				if (Grouptext != null&&Grouptext.length()>9) {
					grouptext.setVisibility(View.VISIBLE);
					Grouptext = Grouptext.replaceFirst("^<(.*?)\\>", " ");
					Grouptext = Grouptext.replaceAll("&nbsp;", " ");
					Grouptext = Grouptext.replaceAll("&amp;", "&");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Spanned a = Html.fromHtml(Grouptext,
									Previous_Qestion.this, null);
							grouptext.setText(a);
						}
					});

				} else {
					grouptext.setVisibility(View.GONE);
				}


				if (arrayList.get(0).questiontype.equalsIgnoreCase(""+QuestionListFragment.QUESTIONTYPE_SUBJECTIVE)) {
					radioGroup2_pre.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					txt_option1.setVisibility(View.GONE);
					txt_option2.setVisibility(View.GONE);
					txt_option3.setVisibility(View.GONE);
					txt_option4.setVisibility(View.GONE);
					txt_option5.setVisibility(View.GONE);
					// For subjective questions an empty selection, or the "-1" stored for no
					// answer, means not attempted. The correct answer and explanation are then
					// withheld.
					if (selectedid.equalsIgnoreCase("") || selectedid.equalsIgnoreCase("-1")) {
						Linear_correct_pre.setVisibility(View.GONE);
						txt_explation
								.setText("You have not attempted this question so you can't see correct answer and Explanation");
					} else {
						// The explanation counts as missing when it is null, blank, or the literal
						// text "null".
						boolean noExplanation = explanation == null ||explanation.trim().equalsIgnoreCase("")|| explanation.trim().equalsIgnoreCase("null");
						if (noExplanation) {
							txt_explation.setText("Not Available.");
						}
						uranswer.setText("" + selectedid);
						lnr_yourans.setVisibility(View.VISIBLE);
						if (!noExplanation)
							txt_explation.setText(Html.fromHtml(explanation, Previous_Qestion.this, null));
						txt_correctAns.setText(arrayList.get(0)
								.getCorrectans());
						Linear_correct_pre.setVisibility(View.VISIBLE);
					}
				} else{
					// Objective question: both answer boxes are hidden, and option five stays
					// hidden until the options loop shows it.
					lnr_yourans.setVisibility(View.GONE);
					Linear_correct_pre.setVisibility(View.GONE);
					radioGroup2_pre.setVisibility(View.VISIBLE);
					view1.setVisibility(View.VISIBLE);
					txt_option5.setVisibility(View.GONE);
					// Only multi-choice questions split the answer on commas, so "0,2" gives
					// ["0","2"]; a single-choice answer is kept whole as one entry.
					if (arrayList.get(0).ismultichoice
							.equalsIgnoreCase("true")) {
						if (selectedid.indexOf(",") == -1) {
							ansids = new String[]{selectedid};
						} else
							ansids = selectedid.split(",");
					} else {
						ansids = new String[]{selectedid};
					}
					// Each chosen index from 0 to 4 marks option a to e with the correct/incorrect
					// drawable, left unchecked, and appends its letter; ["0","2"] gives "(a),
					// (c)". An entry of "-1" stops the loop.
					for (int i = 0; i < ansids.length; i++) {
						if (ansids[i].equalsIgnoreCase("0")) {
							txt_option1
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option1.setChecked(false);
							if (!youranswer.equalsIgnoreCase("")) {
								youranswer = youranswer + ", (a)";
							} else
								youranswer = "(a)";
						}
						if (ansids[i].equalsIgnoreCase("1")) {
							txt_option2
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option2.setChecked(false);
							if (!youranswer.equalsIgnoreCase("")) {
								youranswer = youranswer + ", (b)";
							} else
								youranswer = "(b)";
						}
						if (ansids[i].equalsIgnoreCase("2")) {
							txt_option3
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option3.setChecked(false);
							if (!youranswer.equalsIgnoreCase("")) {
								youranswer = youranswer + ", (c)";
							} else
								youranswer = "(c)";
						}
						if (ansids[i].equalsIgnoreCase("3")) {
							txt_option4
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option4.setChecked(false);
							if (!youranswer.equalsIgnoreCase("")) {
								youranswer = youranswer + ", (d)";
							} else
								youranswer = "(d)";
						}
						if (ansids[i].equalsIgnoreCase("4")) {
							txt_option5
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option5.setChecked(false);
							if (!youranswer.equalsIgnoreCase("")) {
								youranswer = youranswer + ", (e)";
							} else
								youranswer = "(e)";
						}
						if (ansids[i].equalsIgnoreCase("-1")) {
							break;
						}
					}
					// Options are a JSON array of objects with "IsAnswer" and "OptionText". The
					// counter i starts at 1 and picks the check box, so only the first five
					// entries are shown.
					JSONArray jarr = new JSONArray(arrayList.get(0)
							.getOptions());
					String corectanswers = "";
					int i = 1;
					for (int j = 0; j < jarr.length(); j++) {
						JSONObject jobj = jarr.getJSONObject(j);
						String iscorrect = jobj.getString("IsAnswer");

						// Correct options get the same drawable but checked, while a chosen option
						// that is not correct stays unchecked with it, so the two states differ on
						// screen.
						if (i == 1) {
							txt_option1.setVisibility(View.VISIBLE);
							opt1 = jobj.getString("OptionText");
							if (iscorrect.equalsIgnoreCase("true")) {
								corectanswers = "(a)";
								txt_option1
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option1.setChecked(true);
							}
							// Option text is cleaned the same way as the question body before
							// rendering.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt1 = opt1.replaceAll("\\\n", " ");
									opt1 = opt1.replaceFirst("^<(.*?)\\>", " ");
									opt1 = opt1.replaceAll("&nbsp;", " ");
									opt1 = opt1.replaceAll("&amp;", "&");
									Spanned a = Html.fromHtml(opt1,
											Previous_Qestion.this, null);
									txt_option1.setText(a);
								}
							});

						}
						if (i == 2) {
							txt_option2.setVisibility(View.VISIBLE);
							opt2 = jobj.getString("OptionText");
							if (iscorrect.equalsIgnoreCase("true")) {
								if (!corectanswers.equalsIgnoreCase("")) {
									corectanswers = corectanswers + ", (b)";
								} else
									corectanswers = corectanswers + "(b)";
								txt_option2
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option2.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt2 = opt2.replaceAll("\\\n", " ");
									opt2 = opt2.replaceFirst("^<(.*?)\\>", " ");
									opt2 = opt2.replaceAll("&nbsp;", " ");
									opt2 = opt2.replaceAll("&amp;", "&");
									Spanned a = Html.fromHtml(opt2,
											Previous_Qestion.this, null);
									txt_option2.setText(a);
								}
							});

						}
						if (i == 3) {
							txt_option3.setVisibility(View.VISIBLE);
							opt3 = jobj.getString("OptionText");
							if (iscorrect.equalsIgnoreCase("true")) {
								if (!corectanswers.equalsIgnoreCase("")) {
									corectanswers = corectanswers + ", (c)";
								} else
									corectanswers = corectanswers + "(c)";
								txt_option3
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option3.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt3 = opt3.replaceAll("\\\n", " ");
									opt3 = opt3.replaceFirst("^<(.*?)\\>", " ");
									opt3 = opt3.replaceAll("&nbsp;", " ");
									opt3 = opt3.replaceAll("&amp;", "&");
									Spanned a = Html.fromHtml(opt3,
											Previous_Qestion.this, null);
									txt_option3.setText(a);
								}
							});

						}
						if (i == 4) {
							txt_option4.setVisibility(View.VISIBLE);
							opt4 = jobj.getString("OptionText");
							if (iscorrect.equalsIgnoreCase("true")) {
								if (!corectanswers.equalsIgnoreCase("")) {
									corectanswers = corectanswers + ", (d)";
								} else
									corectanswers = corectanswers + "(d)";
								txt_option4
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option4.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt4 = opt4.replaceAll("\\\n", " ");
									opt4 = opt4.replaceFirst("^<(.*?)\\>", " ");
									opt4 = opt4.replaceAll("&nbsp;", " ");
									opt4 = opt4.replaceAll("&amp;", "&");
									Spanned a = Html.fromHtml(opt4,
											Previous_Qestion.this, null);
									txt_option4.setText(a);
								}
							});

						}
						if (i == 5) {
							txt_option5.setVisibility(View.VISIBLE);
							opt5 = jobj.getString("OptionText");

							// Option five is hidden when its text is empty or the literal "null".
							if (opt5 == null || opt5.equalsIgnoreCase("")
									|| opt5.equalsIgnoreCase("null")) {
								txt_option5.setVisibility(View.GONE);
							} else {
								txt_option5.setVisibility(View.VISIBLE);
							}
							if (iscorrect.equalsIgnoreCase("true")) {
								if (!corectanswers.equalsIgnoreCase("")) {
									corectanswers = corectanswers + ", (e)";
								} else
									corectanswers = corectanswers + "(e)";
								txt_option5
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option5.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt5 = opt5.replaceAll("\\\n", " ");
									opt5 = opt5.replaceFirst("^<(.*?)\\>", " ");
									opt5 = opt5.replaceAll("&nbsp;", " ");
									opt5 = opt5.replaceAll("&amp;", "&");
									Spanned a = Html.fromHtml(opt5,
											Previous_Qestion.this, null);
									txt_option5.setText(a);
								}
							});

						}
						i++;
					}
					// Correct letters, such as "(a), (c)"; the correctans runnable after these
					// branches sets this view again.
					txt_correctAns.setText(corectanswers);
					// The question counts as attempted only when the stored answer is not "-1" and
					// produced at least one letter; an index outside 0 to 4 adds no letter.
					if (!selectedid.equalsIgnoreCase("-1")
							&& !youranswer.equalsIgnoreCase("")) {
						if (explanation == null
								|| explanation.trim().equalsIgnoreCase("")
								|| explanation.trim().equalsIgnoreCase("null")) {
							txt_explation.setText("Not Available.");
						} else
							txt_explation.setText(Html.fromHtml(explanation, Previous_Qestion.this, null));
						// This is an exact string match, so it holds only when the same letters
						// appear in the same order; for example, chosen "0,2" against correct
						// options a and c gives "(a), (c)" on both sides.
						if (youranswer.equalsIgnoreCase(corectanswers)) {
							answer_status.setImageResource(R.drawable.correct);
						} else {
							answer_status.setImageResource(R.drawable.wreong);
						}
					} else {
						// For an unattempted question, correctans is cleared, which leaves the
						// correct-answer view empty after the final runnable, and the options lose
						// their marks.
						correctans = "";
						txt_explation
								.setText("You have not attempted this question so you can't see correct answer and Explanation");
						answer_status.setImageResource(R.drawable.notattempt);
						txt_option1
								.setButtonDrawable(R.drawable.custom_radio_button_selector);
						txt_option2
								.setButtonDrawable(R.drawable.custom_radio_button_selectorb);
						txt_option3
								.setButtonDrawable(R.drawable.custom_radio_button_selectorc);
						txt_option4
								.setButtonDrawable(R.drawable.custom_radio_button_selectord);
						txt_option5
								.setButtonDrawable(R.drawable.custom_radio_button_selectore);
						txt_option1.setChecked(false);
						txt_option2.setChecked(false);
						txt_option3.setChecked(false);
						txt_option4.setChecked(false);
						txt_option5.setChecked(false);
						uranswer.setText("You have not Attempted this Question");

					}
				}


				// Runs after the branches above and sets txt_correctAns from the bean's
				// correctans, cleaned like the other HTML, replacing any text set earlier in this
				// call.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						correctans = correctans.replaceAll("\\\n", " ");
						correctans = correctans.replaceFirst("^<(.*?)\\>", " ");
						correctans = correctans.replaceAll("&nbsp;", " ");
						correctans = correctans.replaceAll("&amp;", "&");
						Spanned a = Html.fromHtml(correctans,
								Previous_Qestion.this, null);
						txt_correctAns.setText(a);
					}
				});
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns an empty LevelListDrawable at once so fromHtml can finish; LoadImage later adds the
	 * bitmap as level 1. Each image in each rendering starts its own task.
	 */
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();
		new LoadImage().execute(source, d);

		return d;
	}

	/**
	 * Takes two arguments in this order: the image URL and the placeholder drawable to fill.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... args) {
			String source = (String) args[0];
			mDrawable = (LevelListDrawable) args[1];
			try {
				// QuestionId is read from the activity when the task runs and, together with the
				// URL, picks the cache file.
				return getBitmap(source, QuestionId);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// When loading fails, the placeholder stays empty, with no level added.
			if (bitmap != null) {

				BitmapDrawable d = new BitmapDrawable(bitmap);

				mDrawable.addLevel(1, 1, d);
				int bheight = bitmap.getHeight();
				int bwidth = bitmap.getWidth();

				Configuration config = getResources().getConfiguration();
				float scale = config.fontScale;
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				float x = metrics.xdpi;
				float y = metrics.ydpi;

				// Scales the pixel size by screen dpi and font scale over 200; for example, a
				// 100x50 bitmap at 400 dpi with font scale 1.0 becomes 200x100.
				int width = (int) ((bwidth * x * scale) / 200);
				int height = (int) ((bheight * y * scale) / 200);

				mDrawable.setBounds(0, 0, width, height);

				// Level 1 selects the bitmap added above.
				mDrawable.setLevel(1);
				// re-set the texts so the views pick up the loaded image
				CharSequence t = txt_question.getText();
				// Every view that may contain images is reset, because the task does not record
				// which view holds this drawable.
				txt_question.setText(t);
				CharSequence t1 = txt_option1.getText();
				txt_option1.setText(t1);
				CharSequence t2 = txt_option2.getText();
				txt_option2.setText(t2);
				CharSequence t3 = txt_option3.getText();
				txt_option3.setText(t3);
				CharSequence t4 = txt_option4.getText();
				txt_option4.setText(t4);
				CharSequence t5 = txt_explation.getText();
				txt_explation.setText(t5);
				CharSequence t6 = txt_option5.getText();
				txt_option5.setText(t6);
				CharSequence t7 = grouptext.getText();
				grouptext.setText(t7);
			}
		}

		/**
		 * Looks in the cache file first, and downloads the URL into that same file only when the
		 * file decodes to nothing. Any error, including a 30-second connect or read timeout, gives
		 * null.
		 */
		private Bitmap getBitmap(String url, String num){
			File f=fileCache.getFilewithExtension(url, num);

			//from file cache
			Bitmap b = decodeFile(f);
			if(b!=null)
				return b;

			// Download Image from URL
			try {
				Bitmap bitmap=null;
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				// The download is written to the cache file, so a later call that maps to the same
				// file reads it from disk.
				OutputStream os = new FileOutputStream(f);
				Utils.CopyStream(is, os);
				os.close();
				is.close();
				conn.disconnect();
				bitmap = decodeFile(f);
				return bitmap;
			} catch (Throwable ex){
				ex.printStackTrace();
				return null;
			}
		}

		//decodes the cached image file


		private Bitmap decodeFile(File f){
			// The first pass reads only the image bounds. With scale fixed at 1, the second pass
			// decodes at full size. A missing file returns null, which getBitmap treats as a cache
			// miss.
			try {
				//decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream stream1=new FileInputStream(f);
				BitmapFactory.decodeStream(stream1,null,o);
				stream1.close();

				int width_tmp=o.outWidth, height_tmp=o.outHeight;
				int scale=1;


				//decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize=scale;
				FileInputStream stream2=new FileInputStream(f);
				Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
				stream2.close();
				return bitmap;
			} catch (FileNotFoundException e) {}
			   catch(IOException e){
			e.printStackTrace();
		}

			return null;
		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The up arrow closes this screen; the call still falls through to super.
			case android.R.id.home:
				finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
