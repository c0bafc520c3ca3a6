package com.zalvitec.Activity;

import android.support.v4.app.Fragment;

/**
 * The Results section of the dashboard. TestCenter clears isFetchTestResult when it opens.
 */
public class Results extends Fragment {

    public static boolean isFetchTestResult;
}
