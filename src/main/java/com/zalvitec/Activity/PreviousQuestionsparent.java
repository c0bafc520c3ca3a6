/*
 * Shows previous questions in a swipeable pager with one tab for each tab row stored in the
 * database. onCreate first loads the rows through setOncreate and only then checks their count.
 * When no rows exist, no pager adapter is set and the tab strip is not bound. Each page is a
 * PreviousQuestionFragment created with that row's questoinofday value.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.tech.database.Database;
import com.tech.prayas.R;
import com.zalvitec.Bean.TabList_db_bean;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

public class PreviousQuestionsparent extends AppCompatActivity{

	private PagerSlidingTabStrip tabs;
	private ViewPager qod_tabpager;
	private PreviousQuestionListAdapter myPagerAdapter;

	private ArrayList<TabList_db_bean> tabList_db_been;
	Database db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.restrictscreenshot(this);
		setContentView(R.layout.activity_previous_questionsparent);
		qod_tabpager = (ViewPager) findViewById(R.id.previous_qod_pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.previous_tabs);
		tabList_db_been = new ArrayList<TabList_db_bean>();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Previous Questions");
		
		// This must run before the size check below, because until it runs tabList_db_been is the
		// empty list created above.
		setOncreate();

		qod_tabpager.setPageMargin(5);
		qod_tabpager.setCurrentItem(0);
		if (tabList_db_been.size()>0) {
			myPagerAdapter = new PreviousQuestionListAdapter(getSupportFragmentManager());
			qod_tabpager.setAdapter(myPagerAdapter);
			tabs.setViewPager(qod_tabpager);
		}
	}

	/**
	 * Loads the tab list from the database.
	 */
	private void setOncreate() {
		db = new Database(this);
		db.open();
		tabList_db_been = db.getTabListData();
		db.close();
	}

	/**
	 * All three overrides read tabList_db_been by the same position, so page count, page contents
	 * and titles stay in step. getItem builds a new fragment whenever the state adapter needs a
	 * page that it has not kept.
	 */
	public class PreviousQuestionListAdapter extends FragmentStatePagerAdapter{

		public PreviousQuestionListAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return PreviousQuestionFragment.newInstance(tabList_db_been.get(position).questoinofday);
		}

		@Override
		public int getCount() {
			return tabList_db_been.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabList_db_been.get(position).tabname;
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow simply closes this activity rather than navigating to a declared parent.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
