/*
 * Part of the portal stand-in (see PortalServer): students' accounts. Registration issues a
 * verification code by SMS (kept in Portal.smsOutbox); the code activates the account, and only
 * an active account logs in.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Accounts {

    private final Portal portal;
    private final JSONArray students;
    private final Map<String, String> codes = new HashMap<String, String>();
    /** Devices registered for notifications, by device id. */
    final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Portal portal) throws Exception {
        this.portal = portal;
        students = Portal.data("accounts").getJSONArray("students");
        portal.soap("StudentRegister", this::register);
        portal.soap("UserAuthenticate", this::authenticate);
        portal.soap("RegisterNotification", this::registerDevice);
        portal.rest("VerifyOTPAndActivateStudent", this::verify);
        portal.rest("ResentVerifyOTP", this::resend);
    }

    /** The student with this id, or null. */
    JSONObject student(String studentId) {
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.optJSONObject(i);
            if (student.optString("StudentID").equals(studentId)) {
                return student;
            }
        }
        return null;
    }

    private JSONObject byField(String field, String value) {
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.optJSONObject(i);
            if (student.optString(field).equalsIgnoreCase(value)) {
                return student;
            }
        }
        return null;
    }

    private static JSONArray status(String status, String message, String studentId) throws Exception {
        JSONObject reply = new JSONObject().put("Status", status).put("Message", message);
        if (studentId != null) {
            reply.put("StudentID", studentId);
        }
        return Portal.one(reply);
    }

    private Object register(Call call) throws Exception {
        String userName = call.param("sUserName").trim();
        String mobile = call.param("sMobileNo").trim();
        if (userName.isEmpty() || mobile.isEmpty() || call.param("sPassword").isEmpty()) {
            return status("0", "User name, mobile number and password are required", null);
        }
        if (byField("UserName", userName) != null) {
            return status("0", "This user name is already taken", null);
        }
        if (byField("MobileNo", mobile) != null) {
            return status("0", "This mobile number is already registered", null);
        }
        int next = 1001;
        for (int i = 0; i < students.length(); i++) {
            next = Math.max(next, students.optJSONObject(i).optInt("StudentID") + 1);
        }
        String studentId = String.valueOf(next);
        students.put(new JSONObject().put("StudentID", studentId).put("Name", call.param("sName"))
                .put("Gender", call.param("sGender")).put("Address", call.param("sAddress"))
                .put("MobileNo", mobile).put("EmailID", call.param("sEmailID"))
                .put("UserName", userName).put("Password", call.param("sPassword"))
                .put("DeviceID", call.param("sDeviceID")).put("Active", false));
        sendCode(studentId, mobile);
        return status("1", "Registered. Enter the verification code sent to " + mobile, studentId);
    }

    private void sendCode(String studentId, String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(studentId, code);
        portal.sms(mobile, "Your verification code is " + code);
    }

    private Object verify(Call call) throws Exception {
        String studentId = call.param("StudentId");
        JSONObject student = student(studentId);
        String code = codes.get(studentId);
        if (student == null || code == null || !code.equals(call.param("CODE").trim())) {
            return status("0", "Invalid verification code", studentId);
        }
        codes.remove(studentId);
        student.put("Active", true);
        return status("1", "Your account is verified", studentId);
    }

    private Object resend(Call call) throws Exception {
        JSONObject student = student(call.param("StudentId"));
        if (student == null || student.optBoolean("Active")) {
            return status("0", "No verification is pending for this student", null);
        }
        sendCode(student.getString("StudentID"), student.getString("MobileNo"));
        return status("1", "The verification code is sent again", null);
    }

    private Object authenticate(Call call) throws Exception {
        JSONObject student = byField("UserName", call.param("userid").trim());
        if (student == null || !student.optString("Password").equals(call.param("password"))) {
            return status("0", "Invalid user name or password", null);
        }
        if (!student.optBoolean("Active")) {
            return status("0", "Your account is not verified yet", null);
        }
        JSONObject reply = new JSONObject().put("Status", "1").put("Message", "Welcome " + student.optString("Name"))
                .put("StudentID", student.getString("StudentID")).put("MobileNo", student.optString("MobileNo"))
                .put("EmailID", student.optString("EmailID"));
        return Portal.one(reply);
    }

    private Object registerDevice(Call call) throws Exception {
        devices.put(call.param("deviceid"), new JSONObject().put("Model", call.param("model")).put("Brand", call.param("brand"))
                .put("MobileNo", call.param("mobileno")).put("EmailID", call.param("emailid")));
        return status("1", "Device registered", null);
    }
}
