/*
 * Drives the app's start through Robolectric. It reads the terms page, ticks the accept box and
 * checks that the agreement is stored and skips the terms next time. It then answers the splash
 * screen's permission request and checks where the app goes for each answer, with and without a
 * logged-in student. Each step takes the activity started next through next(...) and checks that
 * screen or the intent that opened it.
 */
package com.tech.prayas;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.MainActivity;
import com.zalvitec.Activity.SplashActivity;
import com.zalvitec.Activity.TermsAndConditionsActivity;
import com.zalvitec.Activity.TermsConditionsActivity;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void termsAreReadAcceptedAndRemembered() throws Exception {
        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        // Tapping this text opens the full terms, which load from a bundled HTML asset into a
        // WebView.
        terms.findViewById(R.id.ttextView3).performClick();
        TermsAndConditionsActivity page = next(terms, TermsAndConditionsActivity.class);
        assertEquals("file:///android_asset/termsandcon.html",
                shadowOf((WebView) page.findViewById(R.id.course_text_Message)).getLastLoadedUrl());

        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the box alone is enough to start the splash screen and to store the agreement.
        next(terms, SplashActivity.class);
        assertTrue(SessionManager.getInstance(terms).getAgreeStatus());

        // A fresh terms screen now goes straight on to the splash screen, because the stored
        // agreement is read at start.
        terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        next(terms, SplashActivity.class);
    }

    /** The splash asks for the permissions, then goes on whether they are granted or not. */
    private static SplashActivity answerPermissions(int result) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper 1.5 seconds ahead so that the permission request has been made
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        // Every permission asked gets the same result, and 101 is passed as the request code.
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, result);
        splash.onRequestPermissionsResult(101, asked, results);
        return splash;
    }

    @Test
    public void splashGoesToLoginUnlessLoggedIn() throws Exception {
        // Without a login, both a grant and a denial lead to the login screen.
        next(answerPermissions(PackageManager.PERMISSION_GRANTED), MainActivity.class);
        next(answerPermissions(PackageManager.PERMISSION_DENIED), MainActivity.class);
        login("1001");
        // After a login the dashboard opens instead, and its position extra is 0, its first page.
        DashBoard dashBoard = next(answerPermissions(PackageManager.PERMISSION_GRANTED), DashBoard.class);
        assertEquals(0, dashBoard.getIntent().getIntExtra("position", -1));
    }
}
