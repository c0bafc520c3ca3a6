package com.zalvitec.Activity;

import android.os.Bundle;

/**
 * The student's home: opens the dashboard on the section given by the "position" extra.
 */
public class DashBoard extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreate, the restored state keeps the section shown.
        if (savedInstanceState == null) {
            displayView(getIntent().getIntExtra("position", 0));
        }
    }
}
