/*
 * Binds a list of PreviousQuestionBean items to rows that show the question as HTML, a two-line
 * date, and a background colour for the stored selection: not answered, matching the answer, or
 * not matching. getView cleans the question text, then renders it through Html.fromHtml with this
 * adapter as the ImageGetter. Each image tag gets an empty LevelListDrawable from getDrawable
 * while a LoadImage task downloads the bitmap. When the bitmap arrives, the task fills that
 * drawable and re-sets the row's text so the image is drawn.
 */
package com.zalvitec.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.prayas.R;
import com.zalvitec.Bean.PreviousQuestionBean;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PreviousQuestionAdapter extends BaseAdapter implements Html.ImageGetter {

	private Context context;
	private ArrayList<PreviousQuestionBean> questionList;
	String question;
	/**
	 * Holds the holder of whichever row was bound last; the posted text update reads this field,
	 * and an image load keeps the holder it had when its row's text was set.
	 */
	ViewHolder holder;

	public PreviousQuestionAdapter(
			ArrayList<PreviousQuestionBean> questionList, Context context) {

		this.questionList = questionList;
		this.context = context;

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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		// Inflates a row and caches its three views only when no recycled view is offered; a
		// recycled row reuses its holder, so any view not reset below keeps the value of the row
		// that used it before.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.previous_question_list_new,
					null);

			holder = new ViewHolder();
			holder.tvpreviousQues = (TextView) convertView
					.findViewById(R.id.tvprev_question);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvques_date);

			holder.mainlayout = (LinearLayout) convertView
					.findViewById(R.id.mainlayout);
			
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		this.question = questionList.get(position).getQuestion();
		
	      // Each line break becomes one space.
			question = question.replaceAll("\\\n", " "); // replace a line break with a space
			// Drops a tag at the very start of the question; text before a first tag stays.
			question = question.replaceFirst("^<(.*?)\\>", " ");  // replace a leading tag
			question = question.replaceAll("&nbsp;", " "); // replace &nbsp;
			question = question.replaceAll("&amp;", "&"); // replace &amp;
		
		
		
	    ((Activity) context).runOnUiThread(new Runnable() {

	        // Called on the UI thread, runOnUiThread runs this at once; from another thread it is
	        // posted and then reads the shared question and holder fields as they stand when it
	        // runs.
	        @Override
	        public void run() {
	        	 // This adapter is the ImageGetter, so each <img> loads through getDrawable.
	        	 Spanned htmlSpan = Html.fromHtml(question, PreviousQuestionAdapter.this, null);
	        	 // Images still loading show as zero-size placeholders here, because their
	        	 // drawables have no bounds until LoadImage sets them.
	        	 holder.tvpreviousQues.setText(htmlSpan);
	        }
	    });
		
		 
		
		
		// Only a date with at least three dash-separated parts is shown, second part above the
		// first: for "x-y-z" the view reads "y", a line break, then "x". With fewer parts the
		// recycled text is left unchanged.
		String date[] = questionList.get(position).getDate().split("-");
		if (date.length > 2) {
			holder.tvDate.setText(date[1] + "\n" + date[0]);
		}
		String Id = questionList.get(position).selId;
		if (Id == null) {
			Id = "-1";
		}
		String selIds[];
		// Only multi-choice questions split the selection on commas; on a single-choice question
		// "0,2" stays whole, matches no option, and yields an empty label rather than null.
		if (questionList.get(position).isMultiChoice.equalsIgnoreCase("true")) {
			if (Id.indexOf(",") == -1) {
				selIds = new String[] { Id };
			} else {
				selIds = Id.split(",");
			}

		} else {
			selIds = new String[] { Id };
		}
		// Builds a label from ids "0" to "4" in selection order, so "2,0" gives "(c), (a)"; other
		// ids are skipped, and any "-1" sets the label to null and stops, even after earlier
		// matches.
		String yourAnswer = "";
		for (int i = 0; i < selIds.length; i++) {
			if (selIds[i].equalsIgnoreCase("0")) {
				if (!yourAnswer.equalsIgnoreCase("")) {
					yourAnswer = yourAnswer + ", (a)";
				} else {
					yourAnswer = "(a)";
				}

			}
			if (selIds[i].equalsIgnoreCase("1")) {
				if (!yourAnswer.equalsIgnoreCase("")) {
					yourAnswer = yourAnswer + ", (b)";
				} else {
					yourAnswer = "(b)";
				}

			}
			if (selIds[i].equalsIgnoreCase("2")) {
				if (!yourAnswer.equalsIgnoreCase("")) {
					yourAnswer = yourAnswer + ", (c)";
				} else {
					yourAnswer = "(c)";
				}

			}
			if (selIds[i].equalsIgnoreCase("3")) {
				if (!yourAnswer.equalsIgnoreCase("")) {
					yourAnswer = yourAnswer + ", (d)";
				} else {
					yourAnswer = "(d)";
				}

			}
			if (selIds[i].equalsIgnoreCase("4")) {
				if (!yourAnswer.equalsIgnoreCase("")) {
					yourAnswer = yourAnswer + ", (e)";
				} else {
					yourAnswer = "(e)";
				}

			}
			if (selIds[i].equalsIgnoreCase("-1")) {
				yourAnswer = null;
				break;
			}
		}

		// Null gives pink; otherwise the label is compared with ansID ignoring case, so ansID must
		// use the same "(a), (c)" form to turn the row green instead of orange.
		if (yourAnswer == null) {
			holder.mainlayout
					.setBackgroundResource(R.drawable.round_corner_listview_pink);
		} else if (yourAnswer.equalsIgnoreCase(questionList.get(position).ansID)) {
			holder.mainlayout
					.setBackgroundResource(R.drawable.round_corner_listview_green);

		} else {
			holder.mainlayout
					.setBackgroundResource(R.drawable.round_corner_listview_orangenew);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvDate;
		TextView tvpreviousQues;
		LinearLayout mainlayout;

	}

	/**
	 * Returns the empty drawable at once so parsing can continue; the span keeps this same object,
	 * which LoadImage fills later.
	 */
	@SuppressLint("NewApi")
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable drawable = new LevelListDrawable();
 	    new LoadImage().execute(source, drawable);
 
 	    return drawable;
	}
	/**
	 * args must be the source URL string followed by the LevelListDrawable to fill; the download
	 * runs off the UI thread.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;
		private ViewHolder rowHolder = holder;
		 
		@Override
		protected Bitmap doInBackground(Object... args) {
			Bitmap bitmap = null;
			String source = (String) args[0];
			mDrawable = (LevelListDrawable) args[1]; 
			// Any caught I/O failure, such as a bad URL or a missing file, ends in null, which
			// onPostExecute treats as no image.
			try {
				InputStream is = new URL(source).openStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The bitmap goes in at level 1 with bounds of its pixel size, and setLevel(1) makes
			// it the drawn layer; a null bitmap leaves the placeholder empty.
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, d);
				mDrawable.setBounds(0, 0, bitmap.getWidth(),
						bitmap.getHeight());
				mDrawable.setLevel(1);
				// re-set the text so the loaded image gets drawn
				CharSequence t = rowHolder.tvpreviousQues.getText();
				rowHolder.tvpreviousQues.setText(t);
			}
		}
	}
}
