/*
 * Binds the views of a custom action bar that is already inflated in an Activity's window and
 * sizes that bar to the theme's action bar height. The constructor casts the context to Activity
 * and searches its decor view, so it must run after a layout containing these ids has been set.
 * Fields are public so screens can drive the bar directly, as BookmarkKeysFragment.setTitleHeader
 * does with actionbartitle.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.prayas.R;

public class CustomActionBarAll {
	public LinearLayout linear_drawerclick,allitemsView,mainview;
	public RelativeLayout searchview_main;
	public ImageView backbutton_search,closebtn,searchicon;
	public ImageView askme;
	public ImageView backbtn,actionbar_title;
	public ImageView image_icnavigation;
	public EditText searchEditText;
	public TextView actionbartitle;
	private Context context;
	private LayoutInflater inflater;

	public CustomActionBarAll
	
	(Context context, ActionBar actionbar)
	{
		this.context = context;


		Activity a = (Activity) context;
		View view = a.getWindow().getDecorView();
		
		linear_drawerclick=(LinearLayout) view.findViewById(R.id.linear_drawerclick);
		allitemsView = (LinearLayout)view.findViewById(R.id.allitemsView);
		mainview = (LinearLayout)view.findViewById(R.id.mainview);
		searchview_main=(RelativeLayout)view.findViewById(R.id.searchview_main);
		backbutton_search=(ImageView)view.findViewById(R.id.backbutton_search);
		closebtn=(ImageView)view.findViewById(R.id.closebtn);
		 searchicon=(ImageView)view.findViewById(R.id.searchicon);
		askme=(ImageView)view.findViewById(R.id.askme);
		 backbtn = (ImageView)view.findViewById(R.id.backbtn);
		 actionbar_title=(ImageView)view.findViewById(R.id.actionbar_title);
		 image_icnavigation=(ImageView)view.findViewById(R.id.image_icnavigation);
		 searchEditText=(EditText)view.findViewById(R.id.edit_searchtext);
		 searchEditText.setTextColor(0xff000000);
		 actionbartitle=(TextView)view.findViewById(R.id.actionbartitle);
		 // These colors are set after the black color above, so the search text ends up white with
		 // an off-white hint.
		 searchEditText.setTextColor(context.getResources().getColor(R.color.white));
		 searchEditText.setHintTextColor(context.getResources().getColor(R.color.offwhite));

		int heightInPixels = 0;

		// Size the bar to the theme's action bar height
		TypedValue typedValue1 = new TypedValue();
		// Resolves the theme's actionBarSize with reference following; getDimensionPixelSize then
		// converts that dimension resource to pixels for this screen.
		context.getTheme().resolveAttribute(android.R.attr.actionBarSize,
				typedValue1,  true);
		heightInPixels = context.getResources().getDimensionPixelSize(typedValue1.resourceId);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightInPixels);
		// Changes the title image's own params object in place, making it a square 15 px smaller
		// than the bar, e.g. a 56 px bar gives 41×41.
		LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)actionbar_title.getLayoutParams();
		params2.width = heightInPixels-15;
		params2.height=heightInPixels-15;
		// The main bar spans the full width at exactly the resolved action bar height.
		mainview.setLayoutParams(params);

	}

}
