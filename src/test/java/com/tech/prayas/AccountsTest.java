package com.tech.prayas;

import android.app.Activity;
import android.widget.EditText;

import com.zalvitec.Activity.DashBoard;
import com.zalvitec.Activity.MainActivity;
import com.zalvitec.Activity.Verification_code;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountsTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void registerVerifyLogOutAndLogInAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.link_to_register).performClick();
        type(main, R.id.etName, "Neha Rao");
        type(main, R.id.etAddress, "8 Park Street, Indore");
        type(main, R.id.etMobile, "9876511111");
        type(main, R.id.etEmail, "neha@mail.example");
        type(main, R.id.etRegUserName, "neha");
        type(main, R.id.etRegPassword, "neha@123");
        main.findViewById(R.id.btnRegister).performClick();
        Verification_code verification = next(main, Verification_code.class);

        String code = PortalServer.portal().lastSms("9876511111").replaceAll("\\D", "");
        type(verification, R.id.etOtp, code.equals("1234") ? "4321" : "1234");
        verification.findViewById(R.id.otpSubmit).performClick();
        waitForToast("Invalid verification code");
        type(verification, R.id.etOtp, "");
        verification.findViewById(R.id.otpSubmit).performClick();
        waitForToast("Please Enter valid Code");
        type(verification, R.id.etOtp, code);
        verification.findViewById(R.id.otpSubmit).performClick();
        DashBoard dashBoard = next(verification, DashBoard.class);
        assertTrue(SessionManager.getInstance(dashBoard).isLoggedIn());

        dashBoard.findViewById(R.id.logout).performClick();
        main = next(dashBoard, MainActivity.class);
        assertFalse(SessionManager.getInstance(main).isLoggedIn());
        type(main, R.id.etUserName, "neha");
        type(main, R.id.etPassword, "neha@123");
        main.findViewById(R.id.btnLogin).performClick();
        next(main, DashBoard.class);
        assertEquals("1003", SessionManager.getInstance(main).getStudentId());
    }
}
