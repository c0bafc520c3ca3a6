/*
 * Tests account flows end to end through the real activities under Robolectric. Registering leads
 * to the verification screen, and a code read from the PortalServer's SMS outbox activates the
 * student. The tests then log out and back in and check the stored session. Helpers type into
 * fields by view id and wait for a toast or the next activity by running the main looper. Each
 * test starts from the fresh app and portal that AppTestCase sets up, so the outbox and accounts
 * belong to that test alone.
 */
package com.tech.prayas;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.MainActivity;
import com.zalvitec.Activity.Verification_code;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on AppTestCase for the per-test reset and for its next, waitFor and requestedUrls
 * helpers.
 */
public class AccountsTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so the text must be the most recent toast at one of the
     * polls; waitFor idles the looper between checks.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Registers a student from the login screen and returns the verification screen. */
    private static Verification_code register(String name, String mobile, String userName) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.link_to_register).performClick();
        type(main, R.id.etName, name);
        type(main, R.id.etAddress, "8 Park Street, Indore");
        type(main, R.id.etMobile, mobile);
        type(main, R.id.etEmail, userName + "@mail.example");
        type(main, R.id.etRegUserName, userName);
        // The password is userName followed by "@123", so "neha" later logs in with "neha@123".
        type(main, R.id.etRegPassword, userName + "@123");
        main.findViewById(R.id.btnRegister).performClick();
        // Registration must open Verification_code; next fails the test if another activity
        // starts.
        return next(main, Verification_code.class);
    }

    @Test
    public void registerVerifyLogOutAndLogInAgain() throws Exception {
        Verification_code verification = register("Neha Rao", "9876511111", "neha");
        // Listening starts after registration, so urls.get(0) below is the first request sent from
        // the verification screen.
        final List<String> urls = requestedUrls();

        // \\D removes every non-digit, leaving only the digits of the SMS as the code.
        String code = PortalServer.portal().lastSms("9876511111").replaceAll("\\D", "");
        // Picks a code sure to differ from the real one: "4321" when the real code is "1234",
        // otherwise "1234".
        type(verification, R.id.etOtp, code.equals("1234") ? "4321" : "1234");
        verification.findViewById(R.id.otpSubmit).performClick();
        waitForToast("Invalid verification code");
        assertTrue(urls.get(0).startsWith("https://api.testportal.example/api/VerifyOTPAndActivateStudent?"));
        // An empty entry gets its own message, separate from a wrong code.
        type(verification, R.id.etOtp, "");
        verification.findViewById(R.id.otpSubmit).performClick();
        waitForToast("Please Enter valid Code");
        type(verification, R.id.etOtp, code);
        verification.findViewById(R.id.otpSubmit).performClick();
        // The correct code must lead straight to DashBoard with the session marked as logged in.
        DashBoard dashBoard = next(verification, DashBoard.class);
        assertTrue(SessionManager.getInstance(dashBoard).isLoggedIn());

        dashBoard.findViewById(R.id.logout).performClick();
        MainActivity main = next(dashBoard, MainActivity.class);
        assertFalse(SessionManager.getInstance(main).isLoggedIn());
        type(main, R.id.etUserName, "neha");
        type(main, R.id.etPassword, "neha@123");
        main.findViewById(R.id.btnLogin).performClick();
        next(main, DashBoard.class);
        // The test expects the portal to give the newly registered student the id 1003, stored at
        // login.
        assertEquals("1003", SessionManager.getInstance(main).getStudentId());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.etUserName, "asha");
        type(main, R.id.etPassword, "wrong");
        main.findViewById(R.id.btnLogin).performClick();
        waitForToast("Invalid user name or password");
        // A refused login must leave the session logged out.
        assertFalse(SessionManager.getInstance(main).isLoggedIn());
    }

    @Test
    public void codeIsSentAgainOnlyAfterTheCountdown() throws Exception {
        Verification_code verification = register("Kiran Das", "9876522222", "kiran");
        final String first = PortalServer.portal().lastSms("9876522222");

        verification.findViewById(R.id.resend_otp).performClick();
        // A resend pressed during the countdown sends nothing, so the last SMS is still the first
        // one.
        assertEquals(first, PortalServer.portal().lastSms("9876522222"));
        // Sixty-one seconds of simulated main-looper time run past the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The outbox is counted before the second press, so exactly one new SMS can be checked.
        final int sent = PortalServer.portal().smsOutbox.size();
        verification.findViewById(R.id.resend_otp).performClick();
        waitForToast("The verification code is sent again");
        assertEquals(sent + 1, PortalServer.portal().smsOutbox.size());
    }
}
