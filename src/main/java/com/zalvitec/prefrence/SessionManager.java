/*
 * Reads and writes the login flag, the student id and the terms-agreement flag in the app's
 * default SharedPreferences, normally through one shared instance. createLoginSession sets the
 * flag and the id together, and logoutUser removes both. The getters fall back to false or null
 * when a key is absent. Every write uses commit, so the value is stored by the time the call
 * returns.
 */
package com.zalvitec.prefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

/**
 * Keeps the login session and the terms agreement in the default preferences, where the
 * screens read the student id under "studentId".
 */
public class SessionManager {

    public static final String KEY_STUDENT_ID = "studentId";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String AGREE_STATUS = "AgreeStatus";
    private static final String CONTACT_STATUS = "ContactStatus";

    /**
     * Created by the first getInstance call and then reused. It holds only the application
     * context, so no activity is kept alive.
     */
    private static SessionManager sessionManager;
    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (sessionManager == null) {
            sessionManager = new SessionManager(context);
        }
        return sessionManager;
    }

    public void createLoginSession(String studentId) {
        pref.edit().putBoolean(IS_LOGIN, true).putString(KEY_STUDENT_ID, studentId).commit();
    }

    public HashMap<String, String> getUserDetail() {
        HashMap<String, String> user = new HashMap<String, String>();
        // The map key is "studentID", not the preference key "studentId", so callers must ask for
        // that spelling.
        user.put("studentID", pref.getString(KEY_STUDENT_ID, null));
        return user;
    }

    public String getStudentId() {
        return pref.getString(KEY_STUDENT_ID, null);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean getContactStatus() {
        return pref.getBoolean(CONTACT_STATUS, false);
    }

    public boolean getAgreeStatus() {
        return pref.getBoolean(AGREE_STATUS, false);
    }

    public void setAgreeStatus(boolean agree) {
        pref.edit().putBoolean(AGREE_STATUS, agree).commit();
    }

    /** Ends the session; the terms agreement stays. */
    public void logoutUser() {
        pref.edit().remove(IS_LOGIN).remove(KEY_STUDENT_ID).commit();
    }
}
