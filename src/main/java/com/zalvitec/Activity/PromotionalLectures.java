/*
 * Shows a single promotional lecture entry with a fixed caption. Tapping its layout starts
 * OnlineVideo, passing a fixed title, the position 0 and a fixed video page address under
 * "videocode". A static helper asks YouTube's oEmbed service for the thumbnail address of a given
 * video page.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.prayas.R;

import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class PromotionalLectures extends AppCompatActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotional_lecture);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		LinearLayout promotion_layout = (LinearLayout)findViewById(R.id.promotion_layout);
		TextView prom_lecture = (TextView)findViewById(R.id.promotional_text_view) ;
		prom_lecture.setText("PROMOTIONAL LECTURE (BY ANIL VERMA)");
		ImageView img_view = (ImageView)findViewById(R.id.thumbnail);
		promotion_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent promovideo = new Intent(PromotionalLectures.this,OnlineVideo.class);
				promovideo.putExtra("contenttitle","PROMOTIONAL LECTURE (BY ANIL VERMA)");
				// This passes the four-letter string "null", not a null reference.
				promovideo.putExtra("content","null");
				promovideo.putExtra("position",0);
				promovideo.putExtra("videocode","https://www.youtube.com/watch?v=akJFptzDXFU");
				startActivity(promovideo);
			}
		});
	
	}
	/**
	 * This does a blocking network read through IOUtils.toString(URL), so on Android it must run
	 * off the main thread. ID is appended without encoding, so it is expected to be a full video
	 * page address. The method returns null for a null ID and for any failure, such as a malformed
	 * URL, a network error, bad JSON or a missing key.
	 */
	public static String getthumbnailQuietly(String ID) {
		if(ID!=null){
			try {
				URL embededURL = new URL(
						"http://www.youtube.com/oembed?url="
								+ ID + "&format=json");
				// The service's JSON reply is parsed, and only its "thumbnail_url" string is
				// returned.
				return new JSONObject(IOUtils
						.toString(embededURL)).getString(
								"thumbnail_url");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
