/*
 * Hosts a two-page pager of test fragments, the package page at index 0 and the test list at index
 * 1, under two header tabs and a shared pull-to-refresh layout. The pages are created lazily by
 * the adapter or picked up in onAttachFragment, and the fragment keeps references to them. Refresh
 * and search requests are forwarded to whichever page is current. One scroll listener is attached
 * to the visible page's list so that pull-to-refresh is only possible at the top. A static
 * submitted flag on TestList makes the pager reload and show the list page.
 */
package com.zalvitec.Activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tech.internetconnection.Connection;
import com.tech.prayas.R;

public class TestCenter extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "TestCenter";
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Page references filled by getItem or onAttachFragment; they stay null until a page has been
     * created, so most uses check them first.
     */
    Fragment testpackage;
    Fragment testList;
    Fragment result;
    public SwipeRefreshLayout swipeRefreshLayout;
    private TextView head1, head2, head3;
    TextView nointernet;

    /**
     * Mutated, tinted copy of the left background, shared by both headers to mark the selected
     * tab; built once per view creation.
     */
    Drawable drawableSelected;

    public static TestCenter newInstance() {
        return new TestCenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.test_center, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.test_pager);
        // The child fragment manager keeps the pages nested in this fragment's lifecycle rather
        // than the activity's.
        mViewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
        nointernet = (TextView) rootView.findViewById(R.id.noInternet);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        head1 = (TextView) rootView.findViewById(R.id.head1);
        head3 = (TextView) rootView.findViewById(R.id.head3);

        // Page 0 is shown first, so head3 starts with the selected background.
        drawableSelected = changeDrawableColor(getActivity(), R.drawable.unselblue_left, getResources().getColor(R.color.colorPrimaryDark));
        head3.setBackgroundDrawable(drawableSelected);

        // Clears static flags left over from a previous visit, so a stale submission does not
        // trigger a reload or page jump.
        TestList.isTestSubmitted = false;
        Results.isFetchTestResult = false;


        if (!Connection.getInstance(getActivity()).isOnline()) {
            nointernet.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        // Only the first colour is visible; the other three are transparent, so the spinner shows
        // a single blue.
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any page movement turns pull-to-refresh off; onPageSelected and the list scroll
                // listener turn it back on.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onPageSelected(int page) {
                setDefaultSelection(page);
                if (page == 0) {
                    if (testpackage != null)
                        ((TestPackage) testpackage).listView.setOnScrollListener(scrollListener);
                    swipeRefreshLayout.setRefreshing(false);

                }
                if (page == 1) {
                    // A submitted test makes the list reload from local data once; clearing the
                    // flag stops it reloading again on the next selection.
                    if (TestList.isTestSubmitted) {
                        if (testList != null)
                            ((TestList) testList).getLocalTest(true);
                        TestList.isTestSubmitted = false;
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    if (testList != null)
                        ((TestList) testList).lvTestList.setOnScrollListener(scrollListener);
                    swipeRefreshLayout.setRefreshing(false);

                }
                // Runs for every page, so the indicator never stays spinning after a switch.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                swipeRefreshLayout.setEnabled(false);
            }
        });
        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // head1 maps to page 1 and head3 to page 0; the check avoids re-selecting the
                // current page.
                if (mViewPager.getCurrentItem() != 1)
                    mViewPager.setCurrentItem(1);
            }
        });

        head3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() != 0)
                    mViewPager.setCurrentItem(0);
            }
        });

        return rootView;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // After a recreation the pages come back from the fragment manager, not from getItem
        if (childFragment instanceof TestPackage)
            testpackage = childFragment;
        else if (childFragment instanceof TestList)
            testList = childFragment;
    }

    /**
     * Tints a drawable resource with a colour. mutate() gives this drawable its own state, so the
     * filter does not recolour other users of the same resource. SRC_IN keeps the shape's alpha
     * and replaces its colour.
     */
    public static Drawable changeDrawableColor(Context context, int icon, int newColor) {
        Drawable mDrawable = ContextCompat.getDrawable(context, icon).mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));

        return mDrawable;


    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The length of this array fixes the page count at 2, and getPageTitle indexes it
         * directly.
         */
        private final String[] TITLES = {"Test Package", "Test List"};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held instance when one exists, so the same fragment is not rebuilt on
            // every call.
            if (position == 0) {
                if (testpackage == null) {
                    testpackage = new TestPackage();
                }
                return testpackage;
            } else if (position == 1) {
                if (testList == null) {
                    testList = new TestList();
                }
                return testList;
            } else
                return null;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /**
     * Swaps the tab backgrounds for page 0 or 1; any other value leaves them unchanged.
     */
    public void setDefaultSelection(int selectedPage) {

        if (selectedPage == 0) {
            head1.setBackgroundResource(R.drawable.sel_grey_right);
            head3.setBackgroundDrawable(drawableSelected);
        }
        else if (selectedPage == 1) {
            head1.setBackgroundDrawable(drawableSelected);
            head3.setBackgroundResource(R.drawable.sel_grey_left);
        }
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Enables refresh only when the current page's list is at its top. For example,
        // firstVisibleItem 3 gives position 3 and disables it, while an empty list or
        // firstVisibleItem 0 gives 0 and enables it. A list that is not yet available also counts
        // as 0.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            AbsListView listView = null;
            int currentScrollPosition = 0;
            if (mViewPager.getCurrentItem() == 0) {
                if (testpackage != null)
                    listView = ((TestPackage) testpackage).listView;
            }
            if (mViewPager.getCurrentItem() == 1) {
                if (testList != null)
                    listView = ((TestList) testList).lvTestList;
            }
            if (listView != null) {
                if (listView.getChildCount() == 0) {
                    currentScrollPosition = 0;
                } else {
                    currentScrollPosition = firstVisibleItem;
                }
            }
            // Pull-to-refresh only while the list is scrolled to the top
            swipeRefreshLayout.setEnabled(currentScrollPosition <= 0);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Returning after a submission jumps straight to the list page, whose onPageSelected then
        // reloads it.
        if (TestList.isTestSubmitted) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Sends the search text to the visible page; any other index is ignored.
     */
    public void filterData(String query) {
        if (mViewPager.getCurrentItem() == 0) {
            ((TestPackage) testpackage).filterData(query);
        } else if (mViewPager.getCurrentItem() == 1) {
            ((TestList) testList).filterData(query);
        }
    }

    @Override
    public void onRefresh() {
        // The banner is hidden first, so it stays visible only when this check finds no
        // connection.
        nointernet.setVisibility(View.GONE);
        if (Connection.getInstance(getActivity()).isOnline()) {
            if (mViewPager.getCurrentItem() == 1) {
                ((TestList) testList).onRefresh();
            } else if (mViewPager.getCurrentItem() == 0) {
                ((TestPackage) testpackage).onRefresh();
            }
        } else {
            nointernet.setVisibility(View.VISIBLE);
        }
        // Cleared right after dispatch, so the spinner does not wait for the page's own refresh to
        // finish.
        swipeRefreshLayout.setRefreshing(false);

    }

}
