/*
 * Sets up the dashboard screen. Drawer taps go to displayView, which either swaps a fragment into
 * frame_container and retitles the custom bar, or starts another activity. The isSearchView flag
 * is the only state the bar's two modes share: onCreateOptionsMenuCustom reads it to show either
 * the search box or the title row, and closeSearch resets it. Typed search text goes through the
 * watcher to filterData, which passes it to the fragment now in the container if that fragment can
 * filter.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tech.database.Database;
import com.tech.prayas.R;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

/**
 * The dashboard's frame: the custom action bar with its search box, the drawer of sections and
 * logout. A section is a fragment shown in frame_container, or a screen of its own.
 */
public class NavigationActivity extends AppCompatActivity {

    public CustomActionBarAll customActionBarAll;
    private DrawerLayout mDrawerLayout;
    private View mDrawerMenu;
    private String[] navMenuTitles;
    private boolean isSearchView;

    /**
     * Fires on every keystroke and passes the whole current text, not just the change, so each
     * edit filters again from scratch.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterData(s.toString());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform bar is hidden before the custom bar is built from it.
        getSupportActionBar().hide();
        setContentView(R.layout.dashboard);
        customActionBarAll = new CustomActionBarAll(this, getSupportActionBar());
        // Attached once here, so the watcher stays live while the search box is hidden, and
        // clearing the box from code also triggers it.
        customActionBarAll.searchEditText.addTextChangedListener(textWatcher);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerMenu = findViewById(R.id.drawer_menu);
        // Drawer row positions equal indexes into this array, and displayView uses the same index
        // for the title.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        ListView mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, navMenuTitles));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance(NavigationActivity.this).logoutUser();
                // The cache holds this student's data, and the stored result versions would keep the
                // next student's from being fetched: both go, so the next student's comes from the portal.
                Database db = new Database(NavigationActivity.this);
                db.open();
                db.deleteAll();
                db.close();
                getSharedPreferences(AnswerKeysFragment.QuestionsPrefName, MODE_PRIVATE).edit().clear().commit();
                Intent intent = new Intent(NavigationActivity.this, MainActivity.class);
                // Starts a new task and clears the old one, so Back from MainActivity can't return
                // to the dashboard of the student who logged out.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        customActionBarAll.linear_drawerclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mDrawerMenu);
            }
        });
        customActionBarAll.backbtn.setVisibility(View.GONE);
        customActionBarAll.askme.setVisibility(View.GONE);
        // The first call runs with isSearchView false, which shows the title row and wires the
        // search, back and clear buttons.
        onCreateOptionsMenuCustom();
    }

    /** Switches the custom action bar between the search box and the title row. */
    public boolean onCreateOptionsMenuCustom() {
        if (isSearchView) {
            customActionBarAll.searchview_main.setVisibility(View.VISIBLE);
            customActionBarAll.allitemsView.setVisibility(View.GONE);
        } else {
            customActionBarAll.searchview_main.setVisibility(View.GONE);
            customActionBarAll.allitemsView.setVisibility(View.VISIBLE);
            // These listeners are set on each pass through the title branch; setting one again
            // replaces the previous listener.
            customActionBarAll.searchicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the recursive call so that call takes the search branch and shows
                    // the box.
                    isSearchView = true;
                    customActionBarAll.searchEditText.requestFocus();
                    CommonUtils.showKeyBoard(NavigationActivity.this);
                    onCreateOptionsMenuCustom();
                }
            });
            customActionBarAll.backbutton_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSearch();
                }
            });
            customActionBarAll.closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watcher, which sends an empty query to the
                    // section on screen.
                    customActionBarAll.searchEditText.setText("");
                }
            });
        }
        return true;
    }

    /**
     * The flag is cleared before the redraw so the title row comes back; clearing the box sends an
     * empty query to the current section.
     */
    private void closeSearch() {
        isSearchView = false;
        CommonUtils.hidekeyboard(this, customActionBarAll.searchEditText);
        customActionBarAll.searchEditText.setText("");
        onCreateOptionsMenuCustom();
    }

    /** Shows the section at this position of the drawer. */
    public void displayView(int position) {
        // Stays null for positions 8 and 9, which start their own activities, and for any unknown
        // position, so no swap or retitle happens for them.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = TestCenter.newInstance();
                break;
            case 1:
                fragment = new Results();
                break;
            case 2:
                fragment = BookmarkKeysFragment.newInstance();
                break;
            case 3:
                fragment = BookletListStudyMaterial.newInstance();
                break;
            case 4:
                fragment = QuestionListFragmentParent.newInstance();
                break;
            case 5:
                fragment = new TimeTable();
                break;
            case 6:
                fragment = new Notifications();
                break;
            case 7:
                fragment = new Profile();
                break;
            case 8:
                startActivity(new Intent(this, video.class));
                break;
            case 9:
                startActivity(new Intent(this, PromotionalLectures.class));
                break;
            default:
                break;
        }
        // Runs before the swap, so the empty query from clearing the box goes to the section being
        // left.
        if (isSearchView) {
            closeSearch();
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
            // For example, position 1 shows Results under the title navMenuTitles[1].
            customActionBarAll.actionbartitle.setText(navMenuTitles[position]);
        }
        // The drawer closes on every path, including the two that start an activity.
        mDrawerLayout.closeDrawer(mDrawerMenu);
    }

    /** Hands the search text to the section on screen. */
    public void filterData(String query) {
        // A null result, or any section other than these two, ignores the query.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment instanceof TestCenter) {
            ((TestCenter) fragment).filterData(query);
        } else if (fragment instanceof BookletListStudyMaterial) {
            ((BookletListStudyMaterial) fragment).filterData(query);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the search box, and only then leaves the activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(mDrawerMenu);
        } else if (isSearchView) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
