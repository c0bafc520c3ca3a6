package com.zalvitec.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Build stand-in for the exam screen until com/zalvitec/Activity/Online_ExamActivity.java (issue
 * 4) compiles: TestInstruction_Activity starts it and clears isNew. It sits outside its package's
 * folder so that the excluded real file keeps its place; delete this file when that one joins
 * the build.
 */
public class Online_ExamActivity extends AppCompatActivity {

    public static boolean isNew;
}
